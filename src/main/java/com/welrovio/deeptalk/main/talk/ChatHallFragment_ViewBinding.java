/*
 * Fills ChatHallFragment's four view fields when constructed and sets them back to null in unbind.
 */
package com.welrovio.deeptalk.main.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of ChatHallFragment's layout into its @BindView fields. Every view is required:
 * a missing id, or a view of another type, throws IllegalStateException at bind time.
 */
public class ChatHallFragment_ViewBinding<T extends ChatHallFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to tell whether it has already run.
   */
  protected T target;

  @UiThread
  public ChatHallFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewStub, "field 'viewStub'", ViewStub.class);
    // The pager is found by R.id.mpager although the field is mViewPager; ids and field names here
    // need not match.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mpager, "field 'mViewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so the owner must call unbind once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content = null;
    target.viewStub = null;
    target.mViewPager = null;
    target.magicIndicator = null;

    // Dropping the reference marks the binding cleared and keeps it from holding on to the
    // fragment.
    this.target = null;
  }
}
