/*
 * Binds the layout R.layout.activity_buscar_onu to an AppCompatButton and a RecyclerView held
 * under a LinearLayout root. inflate creates the tree and bind looks up both children before
 * building the instance. A missing child stops bind with an exception naming it, so both public
 * fields are set whenever an instance exists.
 */
package com.evvaren.meytamcorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvaren.meytamcorp.R;

public final class ActivityBuscarOnuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnActualizar;

  @NonNull
  public final RecyclerView listaOnus;

  private ActivityBuscarOnuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnActualizar, @NonNull RecyclerView listaOnus) {
    this.rootView = rootView;
    this.btnActualizar = btnActualizar;
    this.listaOnus = listaOnus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuscarOnuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuscarOnuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself. When attachToParent is true, the parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_buscar_onu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuscarOnuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // btnActualizar is checked first, so when both ids are missing the error names btnActualizar.
    missingId: {
      id = R.id.btnActualizar;
      AppCompatButton btnActualizar = ViewBindings.findChildViewById(rootView, id);
      if (btnActualizar == null) {
        break missingId;
      }

      id = R.id.listaOnus;
      RecyclerView listaOnus = ViewBindings.findChildViewById(rootView, id);
      if (listaOnus == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the inflated root has a different
      // type.
      return new ActivityBuscarOnuBinding((LinearLayout) rootView, btnActualizar, listaOnus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
