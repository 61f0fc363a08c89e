/*
 * The constructor finds the close button and five text views under source and stores them in the
 * target. Only close gets a click listener, and it calls target.onViewClicked() without the view,
 * since there is only one clickable view. closeView is kept so unbind can detach that listener.
 * unbind nulls the six fields and the kept view; after that target is null, so a second call
 * throws.
 */
package com.welrovio.deeptalk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of TipDialog's layout into its @BindView fields and sends clicks on its
 * OnClick views to it through debouncing listeners. Every view is required: a missing
 * id, or a view of another type, throws IllegalStateException at bind time.
 */
public class TipDialog_ViewBinding<T extends TipDialog> implements Unbinder {
  /**
   * Cleared by unbind, whose null check then rejects any further call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its listener.
   */
  private View closeView;

  @UiThread
  public TipDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string ends up in the exception message if the id is missing.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", Button.class);
    closeView = view;
    // Debouncing drops repeat clicks in quick succession, so a double tap closes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The text views have no handlers and are found and cast in one call each.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.balanceSubTitle = Utils.findRequiredViewAsType(source, R.id.balance_subtitle, "field 'balanceSubTitle'", TextView.class);
    target.balanceContent = Utils.findRequiredViewAsType(source, R.id.balance_content, "field 'balanceContent'", TextView.class);
    target.balanceContent2 = Utils.findRequiredViewAsType(source, R.id.balance_content2, "field 'balanceContent2'", TextView.class);
    target.total_number_of_participants = Utils.findRequiredViewAsType(source, R.id.total_number_of_participants, "field 'total_number_of_participants'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.close = null;
    target.title = null;
    target.balanceSubTitle = null;
    target.balanceContent = null;
    target.balanceContent2 = null;
    target.total_number_of_participants = null;

    // Detaching the listener keeps a late click from reaching a target whose fields are already
    // null.
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
