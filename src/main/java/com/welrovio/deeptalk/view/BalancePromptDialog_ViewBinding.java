/*
 * Binds a BalancePromptDialog's title, content, go and continue views from its inflated layout and
 * sends both buttons' clicks to its onViewClicked. The constructor looks each view up by id on the
 * source view and stores it in the target's fields. It keeps the two clickable views so that
 * unbind can detach their listeners. unbind then clears every field and the target, so a second
 * call throws.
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

public class BalancePromptDialog_ViewBinding<T extends BalancePromptDialog> implements Unbinder {
  protected T target;

  private View view2131821092;

  private View view2131821083;

  @UiThread
  public BalancePromptDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field if the id is absent or the view
    // is of another type.
    target.balanceTitle = Utils.findRequiredViewAsType(source, R.id.balance_title, "field 'balanceTitle'", TextView.class);
    target.balanceContent = Utils.findRequiredViewAsType(source, R.id.balance_content, "field 'balanceContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.balance_go, "field 'balanceGo' and method 'onViewClicked'");
    target.balanceGo = Utils.castView(view, R.id.balance_go, "field 'balanceGo'", Button.class);
    view2131821092 = view;
    // Both buttons share one handler, and the dialog tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.balance_continue, "field 'balanceContinue' and method 'onViewClicked'");
    target.balanceContinue = Utils.castView(view, R.id.balance_continue, "field 'balanceContinue'", Button.class);
    view2131821083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached only on a repeated unbind, because the target is set to null at the very end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.balanceTitle = null;
    target.balanceContent = null;
    target.balanceGo = null;
    target.balanceContinue = null;

    view2131821092.setOnClickListener(null);
    view2131821092 = null;
    view2131821083.setOnClickListener(null);
    view2131821083 = null;

    this.target = null;
  }
}
