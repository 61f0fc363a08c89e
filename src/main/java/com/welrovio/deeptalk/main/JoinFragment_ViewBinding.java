/*
 * Binds views from a layout to a JoinFragment's fields through Butter Knife and sends clicks on
 * the balance-continue view to the fragment's onViewClicked. The constructor fills every field and
 * fails if a required view is missing or has the wrong type. unbind clears those fields and the
 * click listener and may run only once per binding.
 */
package com.welrovio.deeptalk.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.pay.utils.NumberEditText;
import com.welrovio.deeptalk.shop.cycleview.MyRelativeLayout;

public class JoinFragment_ViewBinding<T extends JoinFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View balanceContinueView;

  @UiThread
  public JoinFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the type doesn't match, and the
    // message names the field.
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", NumberEditText.class);
    view = Utils.findRequiredView(source, R.id.balance_continue, "field 'balanceContinue' and method 'onViewClicked'");
    target.balanceContinue = Utils.castView(view, R.id.balance_continue, "field 'balanceContinue'", ImageView.class);
    balanceContinueView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
    target.balanceTitle = Utils.findRequiredViewAsType(source, R.id.balance_title, "field 'balanceTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.myRelativeLayout = Utils.findRequiredViewAsType(source, R.id.myRelativeLayout, "field 'myRelativeLayout'", MyRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.number = null;
    target.balanceContinue = null;
    target.topic = null;
    target.balanceTitle = null;
    target.mRecyclerView = null;
    target.myRelativeLayout = null;

    // Removing the listener drops its reference to target, so the view no longer holds the
    // fragment.
    balanceContinueView.setOnClickListener(null);
    balanceContinueView = null;

    this.target = null;
  }
}
