/*
 * Connects the annotated view fields of OwnChartInfoActivity to views in a layout and later clears
 * them. The constructor looks up each view by id in source and stores it in the matching field of
 * the target. unbind sets those fields to null and drops the target, so a second unbind throws.
 */
package com.welrovio.deeptalk.main.accounts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

public class OwnChartInfoActivity_ViewBinding<T extends OwnChartInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind uses it to detect a repeated
   * call.
   */
  protected T target;

  @UiThread
  public OwnChartInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type, so the layout must contain all eight views.
    target.textviewTopic = Utils.findRequiredViewAsType(source, R.id.textview_topic, "field 'textviewTopic'", TextView.class);
    target.textviewTxf = Utils.findRequiredViewAsType(source, R.id.textview_txf, "field 'textviewTxf'", TextView.class);
    target.textviewPrice = Utils.findRequiredViewAsType(source, R.id.textview_price, "field 'textviewPrice'", TextView.class);
    target.textviewRate = Utils.findRequiredViewAsType(source, R.id.textview_rate, "field 'textviewRate'", TextView.class);
    target.textviewDetailsCount = Utils.findRequiredViewAsType(source, R.id.textview_details_count, "field 'textviewDetailsCount'", TextView.class);
    target.pay_tpye = Utils.findRequiredViewAsType(source, R.id.pay_tpye, "field 'pay_tpye'", TextView.class);
    target.payTpye_Layout = Utils.findRequiredViewAsType(source, R.id.pay_tpye_layout, "field 'payTpye_Layout'", LinearLayout.class);
    target.recyclerViewInfo = Utils.findRequiredViewAsType(source, R.id.recyclerView_info, "field 'recyclerViewInfo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textviewTopic = null;
    target.textviewTxf = null;
    target.textviewPrice = null;
    target.textviewRate = null;
    target.textviewDetailsCount = null;
    target.pay_tpye = null;
    target.payTpye_Layout = null;
    target.recyclerViewInfo = null;

    this.target = null;
  }
}
