/*
 * Binds the layout R.layout.activity_edit_profile to a Button, an ImageView and a ProgressBar
 * under a LinearLayout root. Both inflate overloads end in bind. bind checks each required child
 * by id, in field order, before calling the private constructor. The result is returned only when
 * all three views exist, and any missing one raises a NullPointerException carrying its resource
 * name.
 */
package com.evvaren.meytamcorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvaren.meytamcorp.R;

public final class ActivityEditProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ProgressBar progressUpload;

  private ActivityEditProfileBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull ImageView imgAvatar, @NonNull ProgressBar progressUpload) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.imgAvatar = imgAvatar;
    this.progressUpload = progressUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. Whether the root joins it is decided by
    // attachToParent just below.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each successful lookup overwrites id before the next check, so at the break id always
    // identifies the view that was not found. For example, if only progressUpload is absent, the
    // first two lookups pass and the message names progressUpload.
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.progressUpload;
      ProgressBar progressUpload = ViewBindings.findChildViewById(rootView, id);
      if (progressUpload == null) {
        break missingId;
      }

      // All three views are known to be present at this point. The cast to LinearLayout is the
      // remaining condition the layout must meet.
      return new ActivityEditProfileBinding((LinearLayout) rootView, btnSave, imgAvatar,
          progressUpload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
