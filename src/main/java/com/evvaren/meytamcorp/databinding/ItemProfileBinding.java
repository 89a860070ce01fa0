/*
 * Holds typed references to the views of the item_profile layout: a ConstraintLayout root, two
 * image views and a name text view. The inflate overloads inflate the layout and call bind, which
 * looks up the children by ID and throws naming the first one missing.
 */
package com.evvaren.meytamcorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvaren.meytamcorp.R;

public final class ItemProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final ImageView imgProfile;

  /**
   * Refers to the same view as the root returned by getRoot, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout rootProfile;

  @NonNull
  public final TextView txtName;

  private ItemProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnEdit,
      @NonNull ImageView imgProfile, @NonNull ConstraintLayout rootProfile,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.imgProfile = imgProfile;
    this.rootProfile = rootProfile;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnEdit;
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      ImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      // The layout's root carries this ID itself, so no lookup is made and id is left unchanged; a
      // failure on txtName below still reports txtName.
      ConstraintLayout rootProfile = (ConstraintLayout) rootView;

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as rootProfile, so both fields point
      // at the same ConstraintLayout.
      return new ItemProfileBinding((ConstraintLayout) rootView, btnEdit, imgProfile, rootProfile,
          txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
