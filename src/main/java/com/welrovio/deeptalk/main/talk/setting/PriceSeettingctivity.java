/*
 * Lets the user pick one of two communication payment options and one of two reward options with
 * an amount, then returns the choices to the calling fragment. newInstance packs the current
 * values as string extras; onCreate restores them by checking the matching boxes, which fires
 * onCheckedChanged to keep each pair exclusive and enable the chosen row, then loads the platform
 * price shown in both payment rows. Text watchers limit each amount while typing, and onRightClick
 * reads the checked boxes and fields back into a result Intent under the same keys.
 */
package com.welrovio.deeptalk.main.talk.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.talk.service.RoomPriceListener;
import com.welrovio.deeptalk.tools.ToastUtils;

/**
 * Implements OnCheckedChangeListener itself so all four checkboxes share one handler that switches
 * on the view id.
 */
public class PriceSeettingctivity extends MainBaseAcitivity implements CompoundButton.OnCheckedChangeListener {


    /**
     * The chat type, price type and price keys serve both as launch extras and as result extras,
     * so the caller reads results under the names it sent; every value is a string.
     */
    public static final String EXTRA_CHAT_TYPE = "com.welrovio.deeptalk.main.talk.setting.PriceSeettingctivity.EXTRA_CHAT_TYPE";
    public static final String EXTRA_PRICE_TYPE = "com.welrovio.deeptalk.main.talk.setting.PriceSeettingctivity.EXTRA_PRICE_TYPE";
    public static final String EXTRA_PRICE = "com.welrovio.deeptalk.main.talk.setting.PriceSeettingctivity.EXTRA_PRICE";
    public static final String EXTRA_ACCOUNT = "com.welrovio.deeptalk.main.talk.setting.PriceSeettingctivity.EXTRA_ACCOUNT";

    private final String TAG = "PriceSeettingctivity";
    @BindView(R.id.checkbox_subsidy)
    CheckBox checkboxSubsidy;
    @BindView(R.id.checkbox_take)
    CheckBox checkboxTake;
    @BindView(R.id.free_join_checkbox)
    CheckBox freeJoinCheckBox;
    @BindView(R.id.free_join_title_textview)
    TextView freeJoinTitleTextView;
    @BindView(R.id.free_join_pay_textview)
    TextView freeJoinPayTextView;
    @BindView(R.id.free_join_unit_textview)
    TextView freeJoinUnitTextView;
    @BindView(R.id.aa_pay_checkbox)
    CheckBox aaPayCheckBox;
    @BindView(R.id.aa_pay_title_textview)
    TextView aaPayTitleTextView;
    @BindView(R.id.aa_pay_textview)
    TextView aaPayTextView;
    @BindView(R.id.aa_pay_unit_textview)
    TextView aaPayUnitTextView;
    @BindView(R.id.subsidy_title_textview)
    TextView subsidyTitleTextView;
    @BindView(R.id.price_subsidy)
    EditText priceSubsidy;
    @BindView(R.id.price_subsidy_unit)
    TextView priceSubsidyUnit;
    @BindView(R.id.take_title_textview)
    TextView takeTitleTextView;
    @BindView(R.id.price_take)
    EditText priceTake;
    @BindView(R.id.price_take_nuit)
    TextView priceTakeUnit;
    /**
     * Read from the launch Intent in onCreate and passed to the platform price request; it is not
     * put into the result.
     */
    private String account;

    /**
     * Starts the screen through the fragment, so the result arrives in that fragment's
     * onActivityResult with requestCode. communicateType is matched against "0" or "1" and
     * priceType against "1" or "2"; any other value leaves that pair unchecked.
     */
    public static void newInstance(Context context, Fragment fragment, String account, String communicateType, String priceType, String price, int requestCode) {
        Intent intent = new Intent(context, PriceSeettingctivity.class);
        intent.putExtra(EXTRA_CHAT_TYPE, communicateType);
        intent.putExtra(EXTRA_PRICE_TYPE, priceType);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_PRICE, price);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_seettingctivity);
        ButterKnife.bind(this);
        setBackText("关闭");
        setTitle("设置通讯支付方式和打赏标准");
        setRightText("确定");

        // The true flag makes the 10 a dip size, so both hints render smaller than typed text; the
        // span covers the whole hint string.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(10, true);
        SpannableString ss0 = new SpannableString("请填写打赏元数量（默认为0）");
        ss0.setSpan(ass, 0, ss0.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        priceTake.setHint(new SpannedString(ss0));
        SpannableString ss = new SpannableString("请填写打赏元数量（默认为0）");
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        priceSubsidy.setHint(new SpannedString(ss));

        checkboxSubsidy.setOnCheckedChangeListener(this);
        checkboxTake.setOnCheckedChangeListener(this);
        aaPayCheckBox.setOnCheckedChangeListener(this);
        freeJoinCheckBox.setOnCheckedChangeListener(this);

        // After each edit, a value above 1000 or more than two digits after the point drops the
        // last character. Example: typing 5 after 1000 gives 10005, which becomes 1000; 12.345
        // splits into 12 and 345, three decimals, so it becomes 12.34. setText re-enters this
        // watcher with the shorter text until both rules hold. Empty text or a lone point makes
        // Double.valueOf throw NumberFormatException, which is caught, leaving the field
        // unchanged.
        priceSubsidy.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    try {
                        Double price = Double.valueOf(s.toString());
                        if (price > 1000) {
                            priceSubsidy.setText(s.subSequence(0, s.length() - 1));
                            priceSubsidy.setSelection(priceSubsidy.getText().length());
                        }
                        if (s.toString().contains(".")) {
                            String[] a = s.toString().split("\\.");
                            if (a.length == 2) {
                                if (a[1] != null && a[1].length() > 2) {
                                    priceSubsidy.setText(s.subSequence(0, s.length() - 1));
                                    priceSubsidy.setSelection(priceSubsidy.getText().length());
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same limits for the reward amount; a trailing point such as 12. splits into a single
        // part because split drops trailing empty strings, so it is kept.
        priceTake.addTextChangedListener(new OnTextChangedListener() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    try {
                        Double price = Double.valueOf(s.toString());
                        if (price > 1000) {
                            priceTake.setText(s.subSequence(0, s.length() - 1));
                            priceTake.setSelection(priceTake.getText().length());
                        }
                        if (s.toString().contains(".")) {
                            String[] a = s.toString().split("\\.");
                            if (a.length == 2) {
                                if (a[1] != null && a[1].length() > 2) {
                                    priceTake.setText(s.subSequence(0, s.length() - 1));
                                    priceTake.setSelection(priceTake.getText().length());
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // With no launch Intent there is nothing to restore, so the screen closes at once.
        Intent intent = getIntent();
        if (intent == null) {
            Log.w(TAG, "");
            finish();
        } else {
            // Checking a box here fires onCheckedChanged, which unchecks the other payment box and
            // enables this row's views.
            String chatType = intent.getStringExtra(EXTRA_CHAT_TYPE);
            if (TextUtils.equals(chatType, "0")) {
                freeJoinCheckBox.setChecked(true);
            } else if (TextUtils.equals(chatType, "1")) {
                aaPayCheckBox.setChecked(true);
            }

            String priceType = intent.getStringExtra(EXTRA_PRICE_TYPE);
            String price = intent.getStringExtra(EXTRA_PRICE);
            // A missing or empty price is shown as 0.00.
            if (TextUtils.isEmpty(price))
                price = "0.00";
            account = intent.getStringExtra(EXTRA_ACCOUNT);
            // setChecked runs first so the listener empties the other amount field and enables
            // this one before it is filled; the incoming text then passes the watcher, so a price
            // above 1000 is trimmed.
            if (TextUtils.equals(priceType, "1")) {
                checkboxSubsidy.setChecked(true);
                priceSubsidy.requestFocus();
                priceSubsidy.setText(price);
                priceSubsidy.setSelection(price.length());
                // Delayed 100 ms so the keyboard request runs after onCreate has returned and the
                // field is laid out and focused.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            priceSubsidy.requestFocus();
                            inputMethodManager.showSoftInput(priceSubsidy, 0);
                        }
                    }
                }, 100);
            } else if (TextUtils.equals(priceType, "2")) {
                checkboxTake.setChecked(true);
                priceTake.requestFocus();
                priceTake.setText(price);
                priceTake.setSelection(price.length());
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            priceTake.requestFocus();
                            inputMethodManager.showSoftInput(priceTake, 0);
                        }
                    }
                }, 100);
            }
            // Runs on every launch that has an Intent, using the account just read.
            getPricePlatform();
        }

    }

    /**
     * Asks for the platform price for account; on success the same value fills both payment rows,
     * formatted by String.valueOf(double), so 2 shows as 2.0. On error the returned message is
     * shown as a toast and the rows keep their current text.
     */
    private void getPricePlatform() {
        ChatRoomService.getInstance(this).getPricePlatform(account, new RoomPriceListener() {
            @Override
            public void onSuccess(double price) {
                freeJoinPayTextView.setText(String.valueOf(price));
                aaPayTextView.setText(String.valueOf(price));
            }

            @Override
            public void onError(int errCode, String message) {
                ToastUtils.toast(getApplicationContext(), message);
            }
        });
    }

    /**
     * A result is built only when one payment box and one reward box are checked; otherwise a
     * toast is shown and the screen stays open with no result set.
     */
    @Override
    protected void onRightClick() {
        super.onRightClick();
        Intent data = new Intent();
        // onCheckedChanged keeps at most one box of the pair checked, so the order of these tests
        // does not change the outcome.
        if (freeJoinCheckBox.isChecked()) {
            data.putExtra(EXTRA_CHAT_TYPE, "0");
        } else if (aaPayCheckBox.isChecked()) {
            data.putExtra(EXTRA_CHAT_TYPE, "1");
        } else {
            toast("请选择通讯费");
            return;
        }

        if (checkboxSubsidy.isChecked()) {
            // The amount is returned as typed, already limited by the watcher; an empty field
            // becomes 0.00.
            String price = priceSubsidy.getText().toString();
            if (TextUtils.isEmpty(price))
                price = "0.00";
            data.putExtra(EXTRA_PRICE_TYPE, "1");
            data.putExtra(EXTRA_PRICE, price);
            // setResult comes before finish so the data reaches the caller.
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (checkboxTake.isChecked()) {
            String price = priceTake.getText().toString();
            if (TextUtils.isEmpty(price))
                price = "0.00";
            data.putExtra(EXTRA_PRICE_TYPE, "2");
            data.putExtra(EXTRA_PRICE, price);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            toast("请选择打赏设置");
        }
    }

    /**
     * Acts only when a box becomes checked. Unchecking the partner re-enters with isChecked false
     * and does nothing, so the pair does not loop; tapping a checked box clears it with no partner
     * selected, which onRightClick then reports.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                // Payment rows: the chosen row's title, amount and unit are enabled and the other
                // row's are disabled.
                case R.id.free_join_checkbox:
                    aaPayCheckBox.setChecked(false);
                    aaPayTextView.setEnabled(false);
                    aaPayTitleTextView.setEnabled(false);
                    aaPayUnitTextView.setEnabled(false);
                    freeJoinPayTextView.setEnabled(true);
                    freeJoinTitleTextView.setEnabled(true);
                    freeJoinUnitTextView.setEnabled(true);
                    break;
                case R.id.aa_pay_checkbox:
                    freeJoinCheckBox.setChecked(false);
                    freeJoinPayTextView.setEnabled(false);
                    freeJoinTitleTextView.setEnabled(false);
                    freeJoinUnitTextView.setEnabled(false);
                    aaPayTextView.setEnabled(true);
                    aaPayTitleTextView.setEnabled(true);
                    aaPayUnitTextView.setEnabled(true);
                    break;
                // Reward rows: the other amount field is emptied, disabled and unfocused, so only
                // one amount can be returned; units turn dark (#333333) when active and light grey
                // (#c8c8c8) when not.
                case R.id.checkbox_subsidy:
                    checkboxTake.setChecked(false);
                    subsidyTitleTextView.setEnabled(true);
                    priceTake.setText("");
                    takeTitleTextView.setEnabled(false);
                    priceTake.setEnabled(false);
                    priceTake.clearFocus();
                    priceSubsidy.setEnabled(true);
                    priceSubsidy.requestFocus();

                    // Focus is requested again inside the delayed task because it may have moved
                    // by the time the task runs.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                priceSubsidy.requestFocus();
                                inputMethodManager.showSoftInput(priceSubsidy, 0);
                            }
                        }
                    }, 100);
                    priceTakeUnit.setTextColor(Color.parseColor("#c8c8c8"));
                    priceSubsidyUnit.setTextColor(Color.parseColor("#333333"));
                    break;
                case R.id.checkbox_take:
                    checkboxSubsidy.setChecked(false);
                    subsidyTitleTextView.setEnabled(false);
                    takeTitleTextView.setEnabled(true);
                    // Emptying the subsidy field passes through its watcher, where the empty text
                    // fails to parse and is ignored.
                    priceSubsidy.setText("");
                    priceSubsidy.clearFocus();
                    priceSubsidy.setEnabled(false);
                    priceTake.setEnabled(true);

                    // Unlike the subsidy case, focus for the reward field is requested only in
                    // this delayed task.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                priceTake.requestFocus();
                                inputMethodManager.showSoftInput(priceTake, 0);
                            }
                        }
                    }, 100);
                    priceTakeUnit.setTextColor(Color.parseColor("#333333"));
                    priceSubsidyUnit.setTextColor(Color.parseColor("#c8c8c8"));
                    break;
            }
        }
    }

    /**
     * Adapter with empty beforeTextChanged and onTextChanged so each watcher above supplies only
     * afterTextChanged.
     */
    private abstract class OnTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }
}
