/*
 * Wires sixteen view fields of PriceSeettingctivity from the source view: the subsidy and take
 * rows (checkbox, amount field, title and unit) and the aaPay and freeJoin rows (text, checkbox,
 * title and unit). Each lookup fails with an exception naming the field if its id is missing or
 * the view has a different type, so the layout must contain all sixteen ids. No click listeners
 * are attached here, so unbind only nulls the fields and clears target.
 */
package com.welrovio.deeptalk.main.talk.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

public class PriceSeettingctivity_ViewBinding<T extends PriceSeettingctivity> implements Unbinder {
  /**
   * Becomes null after unbind, and a later unbind throws IllegalStateException.
   */
  protected T target;

  @UiThread
  public PriceSeettingctivity_ViewBinding(T target, View source) {
    this.target = target;

    target.checkboxSubsidy = Utils.findRequiredViewAsType(source, R.id.checkbox_subsidy, "field 'checkboxSubsidy'", CheckBox.class);
    target.priceSubsidy = Utils.findRequiredViewAsType(source, R.id.price_subsidy, "field 'priceSubsidy'", EditText.class);
    target.checkboxTake = Utils.findRequiredViewAsType(source, R.id.checkbox_take, "field 'checkboxTake'", CheckBox.class);
    target.takeTitleTextView = Utils.findRequiredViewAsType(source, R.id.take_title_textview, "field 'takeTitleTextView'", TextView.class);
    target.priceTake = Utils.findRequiredViewAsType(source, R.id.price_take, "field 'priceTake'", EditText.class);
    target.subsidyTitleTextView = Utils.findRequiredViewAsType(source, R.id.subsidy_title_textview, "field 'subsidyTitleTextView'", TextView.class);
    target.priceSubsidyUnit = Utils.findRequiredViewAsType(source, R.id.price_subsidy_unit, "field 'priceSubsidyUnit'", TextView.class);
    // priceTakeUnit is read from the id price_take_nuit, as in PriceSeettingctivity1_ViewBinding.
    target.priceTakeUnit = Utils.findRequiredViewAsType(source, R.id.price_take_nuit, "field 'priceTakeUnit'", TextView.class);
    target.aaPayTextView = Utils.findRequiredViewAsType(source, R.id.aa_pay_textview, "field 'aaPayTextView'", TextView.class);
    target.aaPayCheckBox = Utils.findRequiredViewAsType(source, R.id.aa_pay_checkbox, "field 'aaPayCheckBox'", CheckBox.class);
    target.aaPayTitleTextView = Utils.findRequiredViewAsType(source, R.id.aa_pay_title_textview, "field 'aaPayTitleTextView'", TextView.class);
    target.aaPayUnitTextView = Utils.findRequiredViewAsType(source, R.id.aa_pay_unit_textview, "field 'aaPayUnitTextView'", TextView.class);
    target.freeJoinPayTextView = Utils.findRequiredViewAsType(source, R.id.free_join_pay_textview, "field 'freeJoinPayTextView'", TextView.class);
    target.freeJoinCheckBox = Utils.findRequiredViewAsType(source, R.id.free_join_checkbox, "field 'freeJoinCheckBox'", CheckBox.class);
    target.freeJoinTitleTextView = Utils.findRequiredViewAsType(source, R.id.free_join_title_textview, "field 'freeJoinTitleTextView'", TextView.class);
    target.freeJoinUnitTextView = Utils.findRequiredViewAsType(source, R.id.free_join_unit_textview, "field 'freeJoinUnitTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // The fields are nulled in the same order they were bound, so the view references are released
    // once the activity is gone.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkboxSubsidy = null;
    target.priceSubsidy = null;
    target.checkboxTake = null;
    target.takeTitleTextView = null;
    target.priceTake = null;
    target.subsidyTitleTextView = null;
    target.priceSubsidyUnit = null;
    target.priceTakeUnit = null;
    target.aaPayTextView = null;
    target.aaPayCheckBox = null;
    target.aaPayTitleTextView = null;
    target.aaPayUnitTextView = null;
    target.freeJoinPayTextView = null;
    target.freeJoinCheckBox = null;
    target.freeJoinTitleTextView = null;
    target.freeJoinUnitTextView = null;

    this.target = null;
  }
}
