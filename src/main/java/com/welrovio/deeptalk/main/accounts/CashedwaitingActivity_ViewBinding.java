package com.welrovio.deeptalk.main.accounts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of CashedwaitingActivity's layout into its @BindView fields and sends clicks on its
 * OnClick views to it through debouncing listeners. Every view is required: a missing
 * id, or a view of another type, throws IllegalStateException at bind time.
 */
public class CashedwaitingActivity_ViewBinding<T extends CashedwaitingActivity> implements Unbinder {
  protected T target;

  private View btnOkView;

  @UiThread
  public CashedwaitingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", TextView.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.waiting_Money = Utils.findRequiredViewAsType(source, R.id.waiting_money, "field 'waiting_Money'", TextView.class);
    target.waiting_Time = Utils.findRequiredViewAsType(source, R.id.waiting_time, "field 'waiting_Time'", TextView.class);
    target.text_cashswitch = Utils.findRequiredViewAsType(source, R.id.text_cashswitch, "field 'text_cashswitch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnOk = null;
    target.waiting_Money = null;
    target.waiting_Time = null;
    target.text_cashswitch = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;

    this.target = null;
  }
}
