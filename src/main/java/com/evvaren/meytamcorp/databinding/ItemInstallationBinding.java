/*
 * Holds typed references to the views of the item_installation layout: a CardView root, one button
 * and six text views. Both inflate overloads inflate the layout and pass the root to bind, which
 * finds each required child by ID in a fixed order and builds the instance. bind can also be
 * called directly on a view already inflated from this layout. Fields are final and set once by
 * the private constructor, so a binding exists only through these static factories.
 */
package com.evvaren.meytamcorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvaren.meytamcorp.R;

public final class ItemInstallationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnAttend;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvClientCode;

  @NonNull
  public final TextView tvClientName;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPlan;

  @NonNull
  public final TextView tvServiceType;

  private ItemInstallationBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnAttend,
      @NonNull TextView tvAddress, @NonNull TextView tvClientCode, @NonNull TextView tvClientName,
      @NonNull TextView tvDate, @NonNull TextView tvPlan, @NonNull TextView tvServiceType) {
    this.rootView = rootView;
    this.btnAttend = btnAttend;
    this.tvAddress = tvAddress;
    this.tvClientCode = tvClientCode;
    this.tvClientName = tvClientName;
    this.tvDate = tvDate;
    this.tvPlan = tvPlan;
    this.tvServiceType = tvServiceType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_installation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInstallationBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so when one fails and breaks out of the
    // labelled block, the error below names exactly that view.
    int id;
    missingId: {
      id = R.id.btnAttend;
      AppCompatButton btnAttend = ViewBindings.findChildViewById(rootView, id);
      if (btnAttend == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvClientCode;
      TextView tvClientCode = ViewBindings.findChildViewById(rootView, id);
      if (tvClientCode == null) {
        break missingId;
      }

      id = R.id.tvClientName;
      TextView tvClientName = ViewBindings.findChildViewById(rootView, id);
      if (tvClientName == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvPlan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      id = R.id.tvServiceType;
      TextView tvServiceType = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceType == null) {
        break missingId;
      }

      // Reached only when all seven children were found; the root is cast to CardView, so binding
      // a view whose root is another type fails here.
      return new ItemInstallationBinding((CardView) rootView, btnAttend, tvAddress, tvClientCode,
          tvClientName, tvDate, tvPlan, tvServiceType);
    }
    // Converts the numeric ID to its resource name, so a missing tvDate is reported by name rather
    // than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
