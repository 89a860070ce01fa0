/*
 * Binds the admin screen layout to typed view references. inflate builds the tree from
 * R.layout.activity_admin and passes its root to bind. bind finds the five MaterialCardView
 * children by id and hands them, with the ScrollView root, to the private constructor. Because
 * bind is the only caller of that constructor, every public field is non-null once an instance
 * exists.
 */
package com.evvaren.meytamcorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.evvaren.meytamcorp.R;

public final class ActivityAdminBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCardView btnReportes;

  @NonNull
  public final MaterialCardView btnSalir;

  @NonNull
  public final MaterialCardView btnSecretaria;

  @NonNull
  public final MaterialCardView btnTecnicos;

  @NonNull
  public final MaterialCardView btnUsuarios;

  private ActivityAdminBinding(@NonNull ScrollView rootView, @NonNull MaterialCardView btnReportes,
      @NonNull MaterialCardView btnSalir, @NonNull MaterialCardView btnSecretaria,
      @NonNull MaterialCardView btnTecnicos, @NonNull MaterialCardView btnUsuarios) {
    this.rootView = rootView;
    this.btnReportes = btnReportes;
    this.btnSalir = btnSalir;
    this.btnSecretaria = btnSecretaria;
    this.btnTecnicos = btnTecnicos;
    this.btnUsuarios = btnUsuarios;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive the root's layout params from it, but
    // attachToRoot stays false and the view is attached by hand below. With attachToParent true
    // and a null parent, addView throws.
    View root = inflater.inflate(R.layout.activity_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks past the return to the throw, with id still holding the id that
    // failed. Only the first missing view in field order is reported. For example, if
    // btnSecretaria is absent, the message ends in <package>:id/btnSecretaria.
    missingId: {
      id = R.id.btnReportes;
      MaterialCardView btnReportes = ViewBindings.findChildViewById(rootView, id);
      if (btnReportes == null) {
        break missingId;
      }

      id = R.id.btnSalir;
      MaterialCardView btnSalir = ViewBindings.findChildViewById(rootView, id);
      if (btnSalir == null) {
        break missingId;
      }

      id = R.id.btnSecretaria;
      MaterialCardView btnSecretaria = ViewBindings.findChildViewById(rootView, id);
      if (btnSecretaria == null) {
        break missingId;
      }

      id = R.id.btnTecnicos;
      MaterialCardView btnTecnicos = ViewBindings.findChildViewById(rootView, id);
      if (btnTecnicos == null) {
        break missingId;
      }

      id = R.id.btnUsuarios;
      MaterialCardView btnUsuarios = ViewBindings.findChildViewById(rootView, id);
      if (btnUsuarios == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView. Any other root type throws
      // ClassCastException, even after all five lookups succeed.
      return new ActivityAdminBinding((ScrollView) rootView, btnReportes, btnSalir, btnSecretaria,
          btnTecnicos, btnUsuarios);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
