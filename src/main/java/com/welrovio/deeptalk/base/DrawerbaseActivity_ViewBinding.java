/*
 * Butter Knife's binder for DrawerbaseActivity. The constructor looks up five views under source
 * and stores them in the target's fields. unbind nulls those fields and the stored target so that
 * the view tree can be released. Each binder instance can be unbound only once.
 */
package com.welrovio.deeptalk.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of DrawerbaseActivity's layout into its @BindView fields. Every view is required:
 * a missing id, or a view of another type, throws IllegalStateException at bind time.
 */
public class DrawerbaseActivity_ViewBinding<T extends DrawerbaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DrawerbaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup searches source by id, so source must be the root of the inflated activity
    // layout.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first call already set target to null on the
    // last line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drawerLayout = null;
    target.navView = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.content = null;

    this.target = null;
  }
}
