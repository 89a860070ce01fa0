/*
 * Wraps the scanner_frame layout, whose root is a ConstraintLayout with no child views referenced
 * here. inflate inflates the layout and calls bind, which only checks the view and casts it, so
 * the binding exposes nothing but getRoot.
 */
package com.evvaren.meytamcorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evvaren.meytamcorp.R;

public final class ScannerFrameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ScannerFrameBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scanner_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerFrameBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only failure bind reports by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws if the root of the given view is not a ConstraintLayout.
    return new ScannerFrameBinding((ConstraintLayout) rootView);
  }
}
