/*
 * Wraps one inflated installation-form layout whose outermost view is a ScrollView, and holds
 * direct references to its buttons, checkbox, editable fields and read-only text views so callers
 * need no further id lookups. Either inflate overload builds the layout and passes the root to
 * bind; a caller that already has an inflated root calls bind directly. bind looks up each child
 * id in a fixed order and calls the private constructor only when every lookup succeeds, so each
 * public field of a returned instance is non-null. A layout lacking any of the ids makes bind
 * throw instead of returning a partly filled object.
 */
package com.evvaren.meytamcorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvaren.meytamcorp.R;

public final class ActivityInstallationWorkBinding implements ViewBinding {
  /**
   * Outermost view of the layout, held under its ScrollView type so getRoot can return it without
   * a cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The public view fields are final and set only in the constructor, so each keeps pointing to
   * the same widget for the life of the binding; whatever the user types or checks lives in the
   * widgets themselves, not in this object.
   */
  @NonNull
  public final ImageButton btnBuscarOnu;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final Button btnGps;

  @NonNull
  public final Button btnSignature;

  @NonNull
  public final EditText cRapidos;

  @NonNull
  public final EditText cRg6;

  @NonNull
  public final EditText cajanap;

  @NonNull
  public final CheckBox chkContrato;

  @NonNull
  public final EditText conRg6;

  @NonNull
  public final TextView gpsAccuracy;

  @NonNull
  public final EditText grapas;

  @NonNull
  public final EditText latitude;

  @NonNull
  public final EditText longitude;

  @NonNull
  public final EditText mDrop;

  @NonNull
  public final EditText micronodo;

  @NonNull
  public final EditText nodo;

  @NonNull
  public final EditText onuBrand;

  @NonNull
  public final EditText onuSerial;

  @NonNull
  public final EditText pOptico;

  @NonNull
  public final EditText pRed;

  @NonNull
  public final EditText passwordOnu;

  @NonNull
  public final EditText pigtel;

  @NonNull
  public final EditText pppoeUserManual;

  @NonNull
  public final EditText precintos;

  @NonNull
  public final EditText roseta;

  @NonNull
  public final EditText signalLevel;

  @NonNull
  public final EditText technicalNotes;

  @NonNull
  public final EditText triplexor;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvDni;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPlan;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null; the constructor only stores them.
   */
  private ActivityInstallationWorkBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton btnBuscarOnu, @NonNull Button btnFinish, @NonNull Button btnGps,
      @NonNull Button btnSignature, @NonNull EditText cRapidos, @NonNull EditText cRg6,
      @NonNull EditText cajanap, @NonNull CheckBox chkContrato, @NonNull EditText conRg6,
      @NonNull TextView gpsAccuracy, @NonNull EditText grapas, @NonNull EditText latitude,
      @NonNull EditText longitude, @NonNull EditText mDrop, @NonNull EditText micronodo,
      @NonNull EditText nodo, @NonNull EditText onuBrand, @NonNull EditText onuSerial,
      @NonNull EditText pOptico, @NonNull EditText pRed, @NonNull EditText passwordOnu,
      @NonNull EditText pigtel, @NonNull EditText pppoeUserManual, @NonNull EditText precintos,
      @NonNull EditText roseta, @NonNull EditText signalLevel, @NonNull EditText technicalNotes,
      @NonNull EditText triplexor, @NonNull TextView tvAddress, @NonNull TextView tvCode,
      @NonNull TextView tvDni, @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvPlan, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnBuscarOnu = btnBuscarOnu;
    this.btnFinish = btnFinish;
    this.btnGps = btnGps;
    this.btnSignature = btnSignature;
    this.cRapidos = cRapidos;
    this.cRg6 = cRg6;
    this.cajanap = cajanap;
    this.chkContrato = chkContrato;
    this.conRg6 = conRg6;
    this.gpsAccuracy = gpsAccuracy;
    this.grapas = grapas;
    this.latitude = latitude;
    this.longitude = longitude;
    this.mDrop = mDrop;
    this.micronodo = micronodo;
    this.nodo = nodo;
    this.onuBrand = onuBrand;
    this.onuSerial = onuSerial;
    this.pOptico = pOptico;
    this.pRed = pRed;
    this.passwordOnu = passwordOnu;
    this.pigtel = pigtel;
    this.pppoeUserManual = pppoeUserManual;
    this.precintos = precintos;
    this.roseta = roseta;
    this.signalLevel = signalLevel;
    this.technicalNotes = technicalNotes;
    this.triplexor = triplexor;
    this.tvAddress = tvAddress;
    this.tvCode = tvCode;
    this.tvDni = tvDni;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvPlan = tvPlan;
    this.tvStatus = tvStatus;
  }

  /**
   * Returns the same ScrollView on each call; the narrower return type than the ViewBinding
   * interface declares spares callers a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds the layout with no parent container and attaches nothing, so the caller must place
   * getRoot() itself.
   */
  @NonNull
  public static ActivityInstallationWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static ActivityInstallationWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand keeps the return value the inflated root rather than the
    // parent, which is what bind needs; parent is still given so the root gets layout parameters
    // for that container type.
    View root = inflater.inflate(R.layout.activity_installation_work, parent, false);
    if (attachToParent) {
      // addView runs before bind, so if an id is missing the exception is thrown after the root
      // has already been added to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root from any source; rootView must be a ScrollView or the cast before the
   * constructor call throws ClassCastException, though only after every id lookup has succeeded.
   */
  @NonNull
  public static ActivityInstallationWorkBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Because the block ends in a return, control can only leave it early through a break, so the
    // code after the block runs only on a failed lookup, with id holding that lookup's id.
    missingId: {
      // Lookups run in this fixed order and each reassigns id first; if btnFinish and cajanap were
      // both absent, btnFinish would be reported and cajanap never looked up. findChildViewById
      // searches the root's descendants but not the root itself.
      id = R.id.btnBuscarOnu;
      ImageButton btnBuscarOnu = ViewBindings.findChildViewById(rootView, id);
      if (btnBuscarOnu == null) {
        break missingId;
      }

      id = R.id.btnFinish;
      Button btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btnGps;
      Button btnGps = ViewBindings.findChildViewById(rootView, id);
      if (btnGps == null) {
        break missingId;
      }

      id = R.id.btnSignature;
      Button btnSignature = ViewBindings.findChildViewById(rootView, id);
      if (btnSignature == null) {
        break missingId;
      }

      id = R.id.c_rapidos;
      EditText cRapidos = ViewBindings.findChildViewById(rootView, id);
      if (cRapidos == null) {
        break missingId;
      }

      id = R.id.c_rg6;
      EditText cRg6 = ViewBindings.findChildViewById(rootView, id);
      if (cRg6 == null) {
        break missingId;
      }

      id = R.id.cajanap;
      EditText cajanap = ViewBindings.findChildViewById(rootView, id);
      if (cajanap == null) {
        break missingId;
      }

      id = R.id.chkContrato;
      CheckBox chkContrato = ViewBindings.findChildViewById(rootView, id);
      if (chkContrato == null) {
        break missingId;
      }

      id = R.id.con_rg6;
      EditText conRg6 = ViewBindings.findChildViewById(rootView, id);
      if (conRg6 == null) {
        break missingId;
      }

      id = R.id.gps_accuracy;
      TextView gpsAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (gpsAccuracy == null) {
        break missingId;
      }

      id = R.id.grapas;
      EditText grapas = ViewBindings.findChildViewById(rootView, id);
      if (grapas == null) {
        break missingId;
      }

      id = R.id.latitude;
      EditText latitude = ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }

      id = R.id.longitude;
      EditText longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

      id = R.id.m_drop;
      EditText mDrop = ViewBindings.findChildViewById(rootView, id);
      if (mDrop == null) {
        break missingId;
      }

      id = R.id.micronodo;
      EditText micronodo = ViewBindings.findChildViewById(rootView, id);
      if (micronodo == null) {
        break missingId;
      }

      id = R.id.nodo;
      EditText nodo = ViewBindings.findChildViewById(rootView, id);
      if (nodo == null) {
        break missingId;
      }

      id = R.id.onu_brand;
      EditText onuBrand = ViewBindings.findChildViewById(rootView, id);
      if (onuBrand == null) {
        break missingId;
      }

      id = R.id.onu_serial;
      EditText onuSerial = ViewBindings.findChildViewById(rootView, id);
      if (onuSerial == null) {
        break missingId;
      }

      id = R.id.p_optico;
      EditText pOptico = ViewBindings.findChildViewById(rootView, id);
      if (pOptico == null) {
        break missingId;
      }

      id = R.id.p_red;
      EditText pRed = ViewBindings.findChildViewById(rootView, id);
      if (pRed == null) {
        break missingId;
      }

      id = R.id.password_onu;
      EditText passwordOnu = ViewBindings.findChildViewById(rootView, id);
      if (passwordOnu == null) {
        break missingId;
      }

      id = R.id.pigtel;
      EditText pigtel = ViewBindings.findChildViewById(rootView, id);
      if (pigtel == null) {
        break missingId;
      }

      id = R.id.pppoe_user_manual;
      EditText pppoeUserManual = ViewBindings.findChildViewById(rootView, id);
      if (pppoeUserManual == null) {
        break missingId;
      }

      id = R.id.precintos;
      EditText precintos = ViewBindings.findChildViewById(rootView, id);
      if (precintos == null) {
        break missingId;
      }

      id = R.id.roseta;
      EditText roseta = ViewBindings.findChildViewById(rootView, id);
      if (roseta == null) {
        break missingId;
      }

      id = R.id.signal_level;
      EditText signalLevel = ViewBindings.findChildViewById(rootView, id);
      if (signalLevel == null) {
        break missingId;
      }

      id = R.id.technical_notes;
      EditText technicalNotes = ViewBindings.findChildViewById(rootView, id);
      if (technicalNotes == null) {
        break missingId;
      }

      id = R.id.triplexor;
      EditText triplexor = ViewBindings.findChildViewById(rootView, id);
      if (triplexor == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvDni;
      TextView tvDni = ViewBindings.findChildViewById(rootView, id);
      if (tvDni == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvPlan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null widgets; the cast assumes the layout's
      // outermost element is a ScrollView.
      return new ActivityInstallationWorkBinding((ScrollView) rootView, btnBuscarOnu, btnFinish,
          btnGps, btnSignature, cRapidos, cRg6, cajanap, chkContrato, conRg6, gpsAccuracy, grapas,
          latitude, longitude, mDrop, micronodo, nodo, onuBrand, onuSerial, pOptico, pRed,
          passwordOnu, pigtel, pppoeUserManual, precintos, roseta, signalLevel, technicalNotes,
          triplexor, tvAddress, tvCode, tvDni, tvName, tvPhone, tvPlan, tvStatus);
    }
    // Turns the integer id back into its full resource name, in the form package:type/entry, so
    // the message names the view instead of giving a number; a missing tvStatus would be reported
    // by its tvStatus entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null being returned, so callers either get a
    // fully populated binding or none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
