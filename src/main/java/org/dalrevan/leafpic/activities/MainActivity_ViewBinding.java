/*
 * Connects five MainActivity view fields to views in the inflated layout by id, and unbind later
 * clears them again. Each lookup uses ButterKnife's required variant, which fails at bind time if
 * the id is missing or the view has another type.
 */
package org.dalrevan.leafpic.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gallery.quickpic.lite.art.gallery.R;

import org.dalrevan.leafpic.views.navigation_drawer.NavigationDrawer;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity activity;

  /**
   * Keeps the activity so that unbind can null the same fields later.
   */
  public MainActivity_ViewBinding(MainActivity activity, View source) {
    this.activity = activity;

    activity.fab = Utils.findRequiredViewAsType(source, R.id.fab_camera, "field 'fab'", ImageView.class);
    activity.navigationDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'navigationDrawer'", DrawerLayout.class);
    activity.navigationDrawerView = Utils.findRequiredViewAsType(source, R.id.home_navigation_drawer, "field 'navigationDrawerView'", NavigationDrawer.class);
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.mainLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_main_layout, "field 'mainLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity activity = this.activity;
    // Only one unbind is allowed per binding; after the first one the activity reference is gone,
    // so a second call throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.fab = null;
    activity.navigationDrawer = null;
    activity.navigationDrawerView = null;
    activity.toolbar = null;
    activity.mainLayout = null;
  }
}
