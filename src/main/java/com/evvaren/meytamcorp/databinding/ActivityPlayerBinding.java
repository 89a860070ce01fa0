/*
 * Binds a layout whose outermost view is a DrawerLayout and exposes typed references to its player
 * view, side-menu list and containers, search field, drawer button and two text views. inflate
 * passes the root to bind, which resolves each child by id in turn and throws NullPointerException
 * naming the first missing one. The root is exposed twice: as the private rootView returned by
 * getRoot and as the public drawerLayout field, both the same object.
 */
package com.evvaren.meytamcorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvaren.meytamcorp.R;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageButton btnOpenDrawer;

  /**
   * Same object as rootView; it is taken from the root by a cast, not found by an id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout overlay;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RecyclerView recyclerSideMenu;

  @NonNull
  public final LinearLayout sideMenuContainer;

  @NonNull
  public final TextView txtChannel;

  @NonNull
  public final TextView txtStatus;

  private ActivityPlayerBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageButton btnOpenDrawer, @NonNull DrawerLayout drawerLayout,
      @NonNull EditText etSearch, @NonNull LinearLayout overlay, @NonNull PlayerView playerView,
      @NonNull RecyclerView recyclerSideMenu, @NonNull LinearLayout sideMenuContainer,
      @NonNull TextView txtChannel, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.btnOpenDrawer = btnOpenDrawer;
    this.drawerLayout = drawerLayout;
    this.etSearch = etSearch;
    this.overlay = overlay;
    this.playerView = playerView;
    this.recyclerSideMenu = recyclerSideMenu;
    this.sideMenuContainer = sideMenuContainer;
    this.txtChannel = txtChannel;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the root is added with parent.addView
   * after inflating with attach set to false.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // btnOpenDrawer is looked up first, then the drawer is taken from the root, then the remaining
    // ids follow; the drawer step does no lookup and so cannot cause a break.
    missingId: {
      id = R.id.btnOpenDrawer;
      ImageButton btnOpenDrawer = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenDrawer == null) {
        break missingId;
      }

      // findChildViewById never matches the root view itself, so the DrawerLayout, being the root,
      // is obtained by casting; this cast throws ClassCastException at once if the root is another
      // type, before the remaining lookups run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.overlay;
      LinearLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.recyclerSideMenu;
      RecyclerView recyclerSideMenu = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSideMenu == null) {
        break missingId;
      }

      id = R.id.sideMenuContainer;
      LinearLayout sideMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuContainer == null) {
        break missingId;
      }

      id = R.id.txtChannel;
      TextView txtChannel = ViewBindings.findChildViewById(rootView, id);
      if (txtChannel == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // The same DrawerLayout object is passed twice, once as rootView and once as drawerLayout.
      return new ActivityPlayerBinding((DrawerLayout) rootView, btnOpenDrawer, drawerLayout,
          etSearch, overlay, playerView, recyclerSideMenu, sideMenuContainer, txtChannel,
          txtStatus);
    }
    // Converts the failing id into its full package:type/entry resource name for the exception
    // message, so the report names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
