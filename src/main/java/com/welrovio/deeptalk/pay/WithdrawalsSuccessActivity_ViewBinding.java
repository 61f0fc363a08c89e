/*
 * Binds WithdrawalsSuccessActivity's finish button to onViewClicked through a debounced listener
 * without assigning any field. Unbind detaches that listener and clears the target, and it throws
 * if called twice.
 */
package com.welrovio.deeptalk.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

public class WithdrawalsSuccessActivity_ViewBinding<T extends WithdrawalsSuccessActivity> implements Unbinder {
  protected T target;

  private View finishView;

  @UiThread
  public WithdrawalsSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no finish view.
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Detaches the click listener so it cannot reach the activity after unbinding.
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
