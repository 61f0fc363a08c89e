package com.welrovio.deeptalk.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of MainTalkActivity's layout into its @BindView fields. Every view is required:
 * a missing id, or a view of another type, throws IllegalStateException at bind time.
 */
public class MainTalkActivity_ViewBinding<T extends MainTalkActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainTalkActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.maincontent = Utils.findRequiredViewAsType(source, R.id.maincontent, "field 'maincontent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.bottomLine = null;
    target.maincontent = null;

    this.target = null;
  }
}
