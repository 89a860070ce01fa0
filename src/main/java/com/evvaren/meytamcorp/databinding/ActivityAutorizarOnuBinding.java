/*
 * Binds the layout R.layout.activity_autorizar_onu to two Button and eight TextView references
 * under a ScrollView root. The two inflate overloads create the view tree and delegate to bind.
 * bind resolves every id in a fixed order and constructs the instance only after all ten are
 * found. A caller therefore either gets a fully populated object or an exception naming the first
 * absent id, never a partly filled one.
 */
package com.evvaren.meytamcorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvaren.meytamcorp.R;

public final class ActivityAutorizarOnuBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnAutorizar;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final TextView txtCliente;

  @NonNull
  public final TextView txtFrame;

  @NonNull
  public final TextView txtPassword;

  @NonNull
  public final TextView txtPlan;

  @NonNull
  public final TextView txtPppoe;

  @NonNull
  public final TextView txtPuerto;

  @NonNull
  public final TextView txtSerial;

  @NonNull
  public final TextView txtSlot;

  private ActivityAutorizarOnuBinding(@NonNull ScrollView rootView, @NonNull Button btnAutorizar,
      @NonNull Button btnCancelar, @NonNull TextView txtCliente, @NonNull TextView txtFrame,
      @NonNull TextView txtPassword, @NonNull TextView txtPlan, @NonNull TextView txtPppoe,
      @NonNull TextView txtPuerto, @NonNull TextView txtSerial, @NonNull TextView txtSlot) {
    this.rootView = rootView;
    this.btnAutorizar = btnAutorizar;
    this.btnCancelar = btnCancelar;
    this.txtCliente = txtCliente;
    this.txtFrame = txtFrame;
    this.txtPassword = txtPassword;
    this.txtPlan = txtPlan;
    this.txtPppoe = txtPppoe;
    this.txtPuerto = txtPuerto;
    this.txtSerial = txtSerial;
    this.txtSlot = txtSlot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutorizarOnuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from any container. Such params
    // are supplied only when the three-argument form is given a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutorizarOnuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root itself rather
    // than the parent. Attaching happens through addView instead, and bind then receives the root
    // in either case.
    View root = inflater.inflate(R.layout.activity_autorizar_onu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutorizarOnuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The ten lookups run in the same order as the fields. If txtPlan and txtSlot are both
    // missing, id is left at R.id.txtPlan and only that name appears in the message.
    missingId: {
      id = R.id.btnAutorizar;
      Button btnAutorizar = ViewBindings.findChildViewById(rootView, id);
      if (btnAutorizar == null) {
        break missingId;
      }

      id = R.id.btnCancelar;
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.txtCliente;
      TextView txtCliente = ViewBindings.findChildViewById(rootView, id);
      if (txtCliente == null) {
        break missingId;
      }

      id = R.id.txtFrame;
      TextView txtFrame = ViewBindings.findChildViewById(rootView, id);
      if (txtFrame == null) {
        break missingId;
      }

      id = R.id.txtPassword;
      TextView txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.txtPlan;
      TextView txtPlan = ViewBindings.findChildViewById(rootView, id);
      if (txtPlan == null) {
        break missingId;
      }

      id = R.id.txtPppoe;
      TextView txtPppoe = ViewBindings.findChildViewById(rootView, id);
      if (txtPppoe == null) {
        break missingId;
      }

      id = R.id.txtPuerto;
      TextView txtPuerto = ViewBindings.findChildViewById(rootView, id);
      if (txtPuerto == null) {
        break missingId;
      }

      id = R.id.txtSerial;
      TextView txtSerial = ViewBindings.findChildViewById(rootView, id);
      if (txtSerial == null) {
        break missingId;
      }

      id = R.id.txtSlot;
      TextView txtSlot = ViewBindings.findChildViewById(rootView, id);
      if (txtSlot == null) {
        break missingId;
      }

      // The constructor is reached only when every local is non-null, which is what keeps the
      // @NonNull field annotations true.
      return new ActivityAutorizarOnuBinding((ScrollView) rootView, btnAutorizar, btnCancelar,
          txtCliente, txtFrame, txtPassword, txtPlan, txtPppoe, txtPuerto, txtSerial, txtSlot);
    }
    // getResourceName turns the numeric id into the package:type/entry form, so the message shows
    // a readable name like <package>:id/txtPuerto instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
