/*
 * Holds typed references to the views of the item_onu layout: a LinearLayout root, one button and
 * four text views. The inflate overloads inflate the layout and hand the root to bind, which
 * resolves every child by ID and fails fast if any is absent. Callers read the public final fields
 * after getting an instance from inflate or bind.
 */
package com.evvaren.meytamcorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvaren.meytamcorp.R;

public final class ItemOnuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAgregar;

  @NonNull
  public final TextView txtEstado;

  @NonNull
  public final TextView txtFsp;

  @NonNull
  public final TextView txtSerial;

  @NonNull
  public final TextView txtSerialDisplay;

  private ItemOnuBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnAgregar,
      @NonNull TextView txtEstado, @NonNull TextView txtFsp, @NonNull TextView txtSerial,
      @NonNull TextView txtSerialDisplay) {
    this.rootView = rootView;
    this.btnAgregar = btnAgregar;
    this.txtEstado = txtEstado;
    this.txtFsp = txtFsp;
    this.txtSerial = txtSerial;
    this.txtSerialDisplay = txtSerialDisplay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to the check below, so the inflater uses the parent only for layout
    // params; attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.item_onu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnuBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so the exception after the block can name whichever of
    // the five views was missing.
    int id;
    missingId: {
      id = R.id.btnAgregar;
      AppCompatButton btnAgregar = ViewBindings.findChildViewById(rootView, id);
      if (btnAgregar == null) {
        break missingId;
      }

      id = R.id.txtEstado;
      TextView txtEstado = ViewBindings.findChildViewById(rootView, id);
      if (txtEstado == null) {
        break missingId;
      }

      id = R.id.txtFsp;
      TextView txtFsp = ViewBindings.findChildViewById(rootView, id);
      if (txtFsp == null) {
        break missingId;
      }

      id = R.id.txtSerial;
      TextView txtSerial = ViewBindings.findChildViewById(rootView, id);
      if (txtSerial == null) {
        break missingId;
      }

      id = R.id.txtSerialDisplay;
      TextView txtSerialDisplay = ViewBindings.findChildViewById(rootView, id);
      if (txtSerialDisplay == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemOnuBinding((LinearLayout) rootView, btnAgregar, txtEstado, txtFsp, txtSerial,
          txtSerialDisplay);
    }
    // Only reached through a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
