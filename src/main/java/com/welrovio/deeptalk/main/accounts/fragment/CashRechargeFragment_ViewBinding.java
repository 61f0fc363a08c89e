/*
 * Wires the recharge screen's views into a CashRechargeFragment and later releases them. The
 * constructor looks up each view by resource id in the inflated layout and stores it in the
 * fragment's package-visible fields. unbind reverses every one of those assignments. The two calls
 * must run in order: one constructor call, then at most one unbind.
 */
package com.welrovio.deeptalk.main.accounts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

public class CashRechargeFragment_ViewBinding<T extends CashRechargeFragment> implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind. Its null state is how
   * a second unbind call is detected.
   */
  protected T target;

  @UiThread
  public CashRechargeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required. ButterKnife's Utils throws if the id is absent from source or the
    // view is not of the requested class. The quoted field description appears in that error
    // message. Field names and ids match here, but the layout must still declare each of these 19
    // ids.
    target.recharge_num1 = Utils.findRequiredViewAsType(source, R.id.recharge_num1, "field 'recharge_num1'", TextView.class);
    target.recharge_num2 = Utils.findRequiredViewAsType(source, R.id.recharge_num2, "field 'recharge_num2'", TextView.class);
    target.recharge_num3 = Utils.findRequiredViewAsType(source, R.id.recharge_num3, "field 'recharge_num3'", TextView.class);
    target.recharge_num4 = Utils.findRequiredViewAsType(source, R.id.recharge_num4, "field 'recharge_num4'", TextView.class);
    target.recharge_num5 = Utils.findRequiredViewAsType(source, R.id.recharge_num5, "field 'recharge_num5'", TextView.class);
    target.recharge_num6 = Utils.findRequiredViewAsType(source, R.id.recharge_num6, "field 'recharge_num6'", TextView.class);
    target.recharge_layout1 = Utils.findRequiredViewAsType(source, R.id.recharge_layout1, "field 'recharge_layout1'", LinearLayout.class);
    target.recharge_layout2 = Utils.findRequiredViewAsType(source, R.id.recharge_layout2, "field 'recharge_layout2'", LinearLayout.class);
    target.recharge_layout3 = Utils.findRequiredViewAsType(source, R.id.recharge_layout3, "field 'recharge_layout3'", LinearLayout.class);
    target.recharge_layout4 = Utils.findRequiredViewAsType(source, R.id.recharge_layout4, "field 'recharge_layout4'", LinearLayout.class);
    target.recharge_layout5 = Utils.findRequiredViewAsType(source, R.id.recharge_layout5, "field 'recharge_layout5'", LinearLayout.class);
    target.recharge_layout6 = Utils.findRequiredViewAsType(source, R.id.recharge_layout6, "field 'recharge_layout6'", LinearLayout.class);
    target.send_num1 = Utils.findRequiredViewAsType(source, R.id.send_num1, "field 'send_num1'", TextView.class);
    target.send_num2 = Utils.findRequiredViewAsType(source, R.id.send_num2, "field 'send_num2'", TextView.class);
    target.send_num3 = Utils.findRequiredViewAsType(source, R.id.send_num3, "field 'send_num3'", TextView.class);
    target.send_num4 = Utils.findRequiredViewAsType(source, R.id.send_num4, "field 'send_num4'", TextView.class);
    target.send_num5 = Utils.findRequiredViewAsType(source, R.id.send_num5, "field 'send_num5'", TextView.class);
    target.send_num6 = Utils.findRequiredViewAsType(source, R.id.send_num6, "field 'send_num6'", TextView.class);
    target.balance_textview = Utils.findRequiredViewAsType(source, R.id.balance_textview, "field 'balance_textview'", TextView.class);
  }

  /**
   * Nulls every field the constructor assigned. After this the fragment no longer references views
   * from a layout that is being torn down.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind is one-shot. Calling it again after the target was cleared fails fast instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recharge_num1 = null;
    target.recharge_num2 = null;
    target.recharge_num3 = null;
    target.recharge_num4 = null;
    target.recharge_num5 = null;
    target.recharge_num6 = null;
    target.recharge_layout1 = null;
    target.recharge_layout2 = null;
    target.recharge_layout3 = null;
    target.recharge_layout4 = null;
    target.recharge_layout5 = null;
    target.recharge_layout6 = null;
    target.send_num1 = null;
    target.send_num2 = null;
    target.send_num3 = null;
    target.send_num4 = null;
    target.send_num5 = null;
    target.send_num6 = null;
    target.balance_textview = null;

    // Clearing the stored target last is what arms the guard above for any later call.
    this.target = null;
  }
}
