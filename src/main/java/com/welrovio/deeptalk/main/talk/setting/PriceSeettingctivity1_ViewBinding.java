/*
 * Wires PriceSeettingctivity1's view fields by looking up each id in the source view and casting
 * it to the field's type. The lookup fails with an exception naming the field if a view is missing
 * or has the wrong type. The commit view also gets a debounced click listener that calls
 * onViewClicked. unbind reverses all of this: it nulls every field, detaches the listener and
 * clears target, so a second unbind throws.
 */
package com.welrovio.deeptalk.main.talk.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

public class PriceSeettingctivity1_ViewBinding<T extends PriceSeettingctivity1> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Holds the commit view so unbind can remove its click listener.
   */
  private View view2131820900;

  @UiThread
  public PriceSeettingctivity1_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.checkboxFree = Utils.findRequiredViewAsType(source, R.id.checkbox_free, "field 'checkboxFree'", CheckBox.class);
    target.checkboxSubsidy = Utils.findRequiredViewAsType(source, R.id.checkbox_subsidy, "field 'checkboxSubsidy'", CheckBox.class);
    target.priceSubsidy = Utils.findRequiredViewAsType(source, R.id.price_subsidy, "field 'priceSubsidy'", EditText.class);
    target.checkboxTake = Utils.findRequiredViewAsType(source, R.id.checkbox_take, "field 'checkboxTake'", CheckBox.class);
    target.priceTake = Utils.findRequiredViewAsType(source, R.id.price_take, "field 'priceTake'", EditText.class);
    // The commit view is looked up once as a plain View because it serves both as a field and as
    // the click source, and it is cast afterwards.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    view2131820900 = view;
    // The debouncing listener ignores a click that arrives right after another one, so a quick
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.priceSubsidyUnit = Utils.findRequiredViewAsType(source, R.id.price_subsidy_unit, "field 'priceSubsidyUnit'", TextView.class);
    target.priceTakeUnit = Utils.findRequiredViewAsType(source, R.id.price_take_nuit, "field 'priceTakeUnit'", TextView.class);
    target.subsidyHolder = Utils.findRequiredViewAsType(source, R.id.subsidy_holder, "field 'subsidyHolder'", LinearLayout.class);
    target.tackHolder = Utils.findRequiredViewAsType(source, R.id.tack_holder, "field 'tackHolder'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkboxFree = null;
    target.checkboxSubsidy = null;
    target.priceSubsidy = null;
    target.checkboxTake = null;
    target.priceTake = null;
    target.commit = null;
    target.priceSubsidyUnit = null;
    target.priceTakeUnit = null;
    target.subsidyHolder = null;
    target.tackHolder = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the finished activity.
    view2131820900.setOnClickListener(null);
    view2131820900 = null;

    this.target = null;
  }
}
