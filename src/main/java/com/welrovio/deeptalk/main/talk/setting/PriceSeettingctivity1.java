/*
 * Lets the user pick one of three meeting rate modes (free, subsidy with an amount, or take with
 * an amount) and hands the choice back to the caller as an activity result. onCheckedChanged keeps
 * the three checkboxes mutually exclusive, enables only the amount field that belongs to the
 * checked box, and clears and greys the other. onCreate preselects a box from the "price_type"
 * extra, so the listeners have to be registered first for that preselection to update the fields.
 * Both the title-bar confirm button and the commit view submit through the same checks.
 */
package com.welrovio.deeptalk.main.talk.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.tools.ToastUtils;

/**
 * Registers itself as the checked-change listener for all three checkboxes, so a single callback
 * drives every state change.
 */
public class PriceSeettingctivity1 extends MainBaseAcitivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * These views are injected by ButterKnife.bind in onCreate and are null before that call.
	 */
	@BindView(R.id.checkbox_free)
	CheckBox checkboxFree;
	@BindView(R.id.checkbox_subsidy)
	CheckBox checkboxSubsidy;
	@BindView(R.id.price_subsidy)
	EditText priceSubsidy;
	@BindView(R.id.checkbox_take)
	CheckBox checkboxTake;
	@BindView(R.id.price_take)
	EditText priceTake;
	@BindView(R.id.commit)
	TextView commit;
	@BindView(R.id.price_subsidy_unit)
	TextView priceSubsidyUnit;
	@BindView(R.id.price_take_nuit)
	TextView priceTakeUnit;
	/**
	 * The holders frame the two amount rows, and the checked row gets the orange border.
	 */
	@BindView(R.id.subsidy_holder)
	LinearLayout subsidyHolder;
	@BindView(R.id.tack_holder)
	LinearLayout tackHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_seettingctivity1);
		ButterKnife.bind(this);
		setBackText("关闭");
		setTitle("设置会议费率");
		setRightText("确定");
		// Both amount fields start disabled, and only onCheckedChanged enables one of them.
		priceSubsidy.setEnabled(false);
		priceTake.setEnabled(false);
		checkboxFree.setOnCheckedChangeListener(this);
		checkboxSubsidy.setOnCheckedChangeListener(this);
		checkboxTake.setOnCheckedChangeListener(this);
		// "0" selects free, "1" selects subsidy and "2" selects take. A missing or unknown value
		// leaves no box checked. For example, price_type "2" with price "50" checks take, which
		// enables and focuses the take field, and then shows 50 in it.
		if (getIntent() != null) {
			if ("0".equals(getIntent().getStringExtra("price_type"))) {
				checkboxFree.setChecked(true);
			} else if ("1".equals(getIntent().getStringExtra("price_type"))) {
				checkboxSubsidy.setChecked(true);
				priceSubsidy.setText(getIntent().getStringExtra("price"));
			} else if ("2".equals(getIntent().getStringExtra("price_type"))) {
				checkboxTake.setChecked(true);
				priceTake.setText(getIntent().getStringExtra("price"));
			}
		}


	}

	/**
	 * Handles the title-bar confirm button with the same rules as onViewClicked. If no box is
	 * checked, nothing happens and the activity stays open.
	 */
	@Override
	protected void onRightClick() {
		super.onRightClick();

		Intent intent = new Intent();
		// The result always carries "checkbox" ("checkboxFree", "checkboxSubsidy" or
		// "checkboxTake"), and the two paid modes also carry "price" as the raw text.
		if (checkboxFree.isChecked()){
			intent.putExtra("checkbox","checkboxFree");
			setResult(RESULT_OK,intent);
			finish();
		}else if (checkboxSubsidy.isChecked()){
			// isEmpty only checks the length, so any non-empty text is accepted here without
			// parsing it as a number. An empty field shows a toast and keeps the activity open.
			if (TextUtils.isEmpty(priceSubsidy.getText())){
				ToastUtils.toast(getBaseContext(),"请输入补贴金额！");
			}else {
				intent.putExtra("checkbox","checkboxSubsidy");
				intent.putExtra("price",priceSubsidy.getText().toString());
				setResult(RESULT_OK,intent);
				finish();
			}
		}else if (checkboxTake.isChecked()){
			if (TextUtils.isEmpty(priceTake.getText())){
				ToastUtils.toast(getBaseContext(),"请输入补贴金额！");
			}else {
				intent.putExtra("checkbox","checkboxTake");
				intent.putExtra("price",priceTake.getText().toString());
				setResult(RESULT_OK,intent);
				finish();
			}
		}

	}

	/**
	 * Wired to the commit view through the binding class's debounced click listener.
	 */
	@OnClick(R.id.commit)
	public void onViewClicked() {

		Intent intent = new Intent();
		if (checkboxFree.isChecked()){
			intent.putExtra("checkbox","checkboxFree");
			setResult(RESULT_OK,intent);
			finish();
		}else if (checkboxSubsidy.isChecked()){
			if (TextUtils.isEmpty(priceSubsidy.getText())){
				ToastUtils.toast(getBaseContext(),"请输入补贴金额！");
			}else {
				intent.putExtra("checkbox","checkboxSubsidy");
				intent.putExtra("price",priceSubsidy.getText().toString());
				setResult(RESULT_OK,intent);
				finish();
			}
		}else if (checkboxTake.isChecked()){
			if (TextUtils.isEmpty(priceTake.getText())){
				ToastUtils.toast(getBaseContext(),"请输入补贴金额！");
			}else {
				intent.putExtra("checkbox","checkboxTake");
				intent.putExtra("price",priceTake.getText().toString());
				setResult(RESULT_OK,intent);
				finish();
			}
		}

	}

	/**
	 * Only reacts when a box becomes checked. The setChecked(false) calls made inside re-enter
	 * this method with isChecked false and are ignored, so there is no loop. Unchecking a box by
	 * hand changes nothing, so its field stays enabled.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.checkbox_free:
					checkboxTake.setChecked(false);
					checkboxSubsidy.setChecked(false);
					priceTake.setText("");
					priceSubsidy.setText("");
					priceSubsidy.clearFocus();
					priceSubsidy.setEnabled(false);
					priceTake.clearFocus();
					priceTake.setEnabled(false);
					// Inactive unit labels turn grey (#c8c8c8), and the active one turns dark
					// (#333333).
					priceTakeUnit.setTextColor(Color.parseColor("#c8c8c8"));
					priceSubsidyUnit.setTextColor(Color.parseColor("#c8c8c8"));
					subsidyHolder.setBackground(null);
					tackHolder.setBackground(null);
					break;
				case R.id.checkbox_subsidy:
					checkboxTake.setChecked(false);
					checkboxFree.setChecked(false);
					// Switching modes erases the other field's amount, so switching back starts
					// from an empty field.
					priceTake.setText("");
					priceTake.setEnabled(false);
					priceTake.clearFocus();
					priceSubsidy.setEnabled(true);
					priceSubsidy.requestFocus();
					priceTakeUnit.setTextColor(Color.parseColor("#c8c8c8"));
					priceSubsidyUnit.setTextColor(Color.parseColor("#333333"));
					subsidyHolder.setBackground(getResources().getDrawable(R.drawable.orange_border_pressed));
					tackHolder.setBackground(null);

					break;
				case R.id.checkbox_take:

					checkboxFree.setChecked(false);
					checkboxSubsidy.setChecked(false);
					priceSubsidy.setText("");
					priceSubsidy.clearFocus();
					priceSubsidy.setEnabled(false);
					priceTake.setEnabled(true);
					priceTake.requestFocus();
					priceTakeUnit.setTextColor(Color.parseColor("#333333"));
					priceSubsidyUnit.setTextColor(Color.parseColor("#c8c8c8"));
					subsidyHolder.setBackground(null);
					tackHolder.setBackground(getResources().getDrawable(R.drawable.orange_border_pressed));

					break;
			}
		}
	}
}
