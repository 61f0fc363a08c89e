/*
 * Withdrawal screen. On each resume it fetches the user's bank cards and cash balance from
 * PayService, using the account stored in the "userinfo" preferences. It shows the card at
 * card_position, or a prompt to add a card when there is none. The amount field is limited to two
 * decimals and decides whether the submit button is enabled. Submitting a positive amount fetches
 * the stored withdrawal-password digest, which leads either to a set-password prompt or to a
 * password dialog whose match calls withdrawals. Picking another card on CardListActivity returns
 * a position through onActivityResult, and the platform runs that before onResume, so the next
 * card fetch shows the picked card.
 */
package com.welrovio.deeptalk.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.personal.ResetWithdrawPwdActivity;
import com.welrovio.deeptalk.pay.adapter.CashAdapter;
import com.welrovio.deeptalk.pay.model.Balance;
import com.welrovio.deeptalk.pay.model.CardBean;
import com.welrovio.deeptalk.pay.model.CardItem;
import com.welrovio.deeptalk.pay.model.CashBean;
import com.welrovio.deeptalk.pay.utils.BankCardUtils;
import com.welrovio.deeptalk.pay.utils.SecurityPasswordEditText;
import com.welrovio.deeptalk.serverapi.pay.BalanceListener;
import com.welrovio.deeptalk.serverapi.pay.CardlistListener;
import com.welrovio.deeptalk.serverapi.pay.GetCashpasswordListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;

import java.text.DecimalFormat;
import java.util.List;

public class WithdrawalsActivity extends MainBaseAcitivity implements View.OnClickListener {
    @BindView(R.id.card_pic)
    ImageView cardPic;
    @BindView(R.id.card_name)
    TextView cardName;
    @BindView(R.id.card_content)
    TextView cardContent;
    @BindView(R.id.left_img)
    ImageView leftimg;
    @BindView(R.id.price_title)
    TextView priceTitle;
    @BindView(R.id.textView11)
    TextView textView11;
    @BindView(R.id.price)
    EditText price;
    @BindView(R.id.textView12)
    TextView textView12;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.card_list_layout)
    RelativeLayout card_list_layout;

    private RecyclerView history_recycleView;
    private CashAdapter cashAdapter;
    private String TAG = "TalkHistotyFragment";
    /**
     * Cards from the last successful listCard response, replaced on each fetch.
     */
    private List<CardItem> list_card;
    private Context mContext;
    private PayService payService;
    private CashBean mCashBean = new CashBean();
    private DecimalFormat df;
    private LinearLayout layout_all;
    /**
     * Id of the card currently shown, sent to CardListActivity as "cardId"; it stays null until
     * the first successful card fetch.
     */
    private String cardid;
    /**
     * Index into list_card of the card to show. It defaults to the first card and is overwritten
     * by the "position" extra returned from CardListActivity.
     */
    private int card_position = 0;
    /**
     * NO_CARD and NO_PASSWORD select which text and which target screen showNocard uses.
     */
    private final String NO_CARD = "no_card";
    private final String NO_PASSWORD = "no_password";

    /**
     * Withdrawal-password digest returned by getcashpassword, which the password dialog compares
     * against the digest of the typed password. It holds "-1" until a fetch succeeds.
     */
    private String password_md5 = "-1";

    /**
     * Read from the "userinfo" preferences in onCreate; when it is empty, every server call in
     * this class is skipped.
     */
    private String account;
    private SharedPreferences preferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawals);
        ButterKnife.bind(this);
        setTitle("现金提现");
        setBackText("关闭");

        hideMoreIcon();
        mContext = this;
        preferences = mContext.getSharedPreferences("userinfo", MODE_PRIVATE);
        account = preferences.getString("account", "");
        loge("进入Fragment");
        history_recycleView = (RecyclerView) findViewById(R.id.history_recycleview);
        layout_all = (LinearLayout) findViewById(R.id.layout_all);
        payService = PayService.getInstance(mContext);
        // Formats with at least one integer digit and exactly two decimals, e.g. 12.5 becomes
        // "12.50" and 0.5 becomes "0.50".
        df = new DecimalFormat("######0.00");
        // Submit starts disabled because the amount field is empty; the watcher below enables it
        // once text is entered.
        commit.setEnabled(false);
        // Numeric input with a decimal point allowed and no sign.
        price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp1 = editable.toString();
                // A lone dot is rejected: the error shows, and setText("") re-enters this watcher
                // with empty text, which takes the branch below and disables submit.
                if (".".equals(temp1)) {
                    price.setError(Html.fromHtml("<font color=#FFFFFF>第一个不能输入小数点</font>"));
                    price.setText("");
                } else {
                    int posDot = temp1.indexOf(".");
                    if (posDot >= 0) {
                        // 最多保留两位小数
                        if (temp1.length() - posDot - 1 > 2) {
                            editable.delete(posDot + 3, posDot + 4);
                        }
                    }
                    // Re-read after the possible deletion so that the button state reflects the
                    // trimmed text.
                    String temp = editable.toString();
                    if ("".equals(temp)) {
                        commit.setEnabled(false);
                        commit.setTextColor(Color.parseColor("#BBBBBB"));
                        commit.setBackgroundResource(R.drawable.pay_button_un);
                    } else {
                        commit.setEnabled(true);
                        commit.setTextColor(Color.parseColor("#FFFFFF"));
                        commit.setBackgroundResource(R.drawable.pay_button);

                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fetches rerun on every resume, so returning from the add-card, password or
        // card-list screens refreshes the shown card and balance.
        getCardlist(account);
        getbalance(account);
    }

    private void loge(String message) {
        Log.e("PayedActivity", message);
    }

    /**
     * Shows a dialog that touches outside cannot dismiss, for a missing card or a missing
     * withdrawal password; any other type keeps the layout's default text. Cancel also closes this
     * screen. Submit opens the screen that supplies the missing item, and onResume refetches on
     * return.
     */
    public void showNocard(String tpye) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Light_Dialog);
        dialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.no_card_dialog, null);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancle);
        TextView content = (TextView) dialogView.findViewById(R.id.content);
        TextView submit = (TextView) dialogView.findViewById(R.id.commit);
        if (NO_CARD.equals(tpye)) {
            content.setText("您还没有可用于与提现的银行卡,请先添加一张储蓄卡。");
            submit.setText("添加银行卡");
        } else if (NO_PASSWORD.equals(tpye)) {
            content.setText("你还未设置提现密码，请先设置提现密码。");
            submit.setText("设置提现密码");
        }

        Window window = dialog.getWindow();
        // Stretch the dialog to full width, wrap its height and centre it.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(dialogView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (NO_CARD.equals(tpye)) {
                    Intent intent = new Intent(WithdrawalsActivity.this, AddCardActivity.class);
                    startActivity(intent);

                } else if (NO_PASSWORD.equals(tpye)) {
                    Intent intent = new Intent(WithdrawalsActivity.this, ResetWithdrawPwdActivity.class);
                    startActivity(intent);
                }
            }
        });
        dialog.show();

    }

    /**
     * Opens the password dialog in check mode, where only the onWithdrawalsPassword callback acts.
     * A typed password whose digest equals password_md5 closes the dialog and calls withdrawals; a
     * mismatch shows an error toast and calls setCleanNum on the entry view. The forgot-password
     * link closes the dialog and opens ResetWithdrawPwdActivity.
     */
    public void showWithdrawalsPassword() {

        final Dialog dialog = new Dialog(this, R.style.Theme_Light_Dialog);
        dialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.withdrawals_password_dialog, null);
        ImageView cancel = (ImageView) dialogView.findViewById(R.id.cancle);
        SecurityPasswordEditText passwordEditText = (SecurityPasswordEditText) dialogView.findViewById(R.id.password);
        TextView forget_password = (TextView) dialogView.findViewById(R.id.forget_password);
        passwordEditText.setPama(SecurityPasswordEditText.MODE_CHECK, new SecurityPasswordEditText.PasswordListener() {
            @Override
            public void onFirstPasword(String text) {

            }

            @Override
            public void onSecondPassword(String text) {

            }

            @Override
            public void onWithdrawalsPassword(String presentPassword) {
                // Empty input is ignored.
                if (!TextUtils.isEmpty(presentPassword)) {

                    // 与服务器返回的提现密码摘要比对
                    if (Utils.md5(presentPassword).equals(password_md5)) {
                        dialog.dismiss();
                        withdrawals(account);
                    } else {
                        Toast.makeText(mContext, "密码输入错误，请重试", Toast.LENGTH_SHORT).show();
                        passwordEditText.setCleanNum();
                    }
                }
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.FILL_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(dialogView);
        // Keeps the soft keyboard up while the dialog is shown, so the password can be typed at
        // once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(WithdrawalsActivity.this, ResetWithdrawPwdActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    /**
     * Only submit, the card image and the card row have cases here; taps on the other listed views
     * do nothing. The card image also fires the no-argument onViewClicked below, because both
     * methods are bound to it.
     */
    @OnClick({R.id.card_pic, R.id.card_name, R.id.card_content, R.id.price_title, R.id.price, R.id.commit, R.id.card_list_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit:
                String amountText = price.getText().toString();
                // Example: "0.00" parses to 0 and shows the must-be-positive toast, while "12.5"
                // goes on to the password lookup.
                double amount = Double.parseDouble(amountText);
                if (amount - 0.00 > 0) {
                    getCardPassword(account);
                } else {

                    Toast.makeText(mContext, "提现金额必须大于0", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.card_pic:
            case R.id.card_list_layout:
                // Request code 100 is the one onActivityResult checks for the returned card
                // position.
                Intent intent = new Intent(this, CardListActivity.class);
                intent.putExtra("cardId", cardid);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @OnClick(R.id.card_pic)
    public void onViewClicked() {

    }

    private void withdrawals(String account) {
        String orderprice = price.getText().toString();
        // Stops with a toast when the amount field is empty.
        if (orderprice == null || "".equals(orderprice)) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(account)) {
            Toast.makeText(mContext,"支付被暂停",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the balance for a non-empty account and shows its cash balance in the price title. A
     * null balance leaves the title unchanged, and either error callback shows the same toast.
     */
    private void getbalance(String account) {
        if (!TextUtils.isEmpty(account)) {
            payService.getBalance(account, new BalanceListener() {
                @Override
                public void onSuccess(Balance balance) {
                    if (balance != null) {
                        double cashbalance = balance.getCashbalance();
                        priceTitle.setText("可提起现金余额：" + df.format(cashbalance) + "元");
                    }
                }

                @Override
                public void onError(int errCode) {
                    Toast.makeText(mContext, "获取余额失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(int errCode, String msg) {
                    Toast.makeText(mContext, "获取余额失败", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Fetches the account's cards. An empty or missing list opens the no-card dialog and hides the
     * main layout. Otherwise the card at card_position is shown, its id is kept in cardid, and its
     * bank icon is set when BankCardUtils.BankPic has an entry for the bank name; if not, the
     * previous image stays.
     */
    private void getCardlist(String account) {
        if (!TextUtils.isEmpty(account)) {

            PayService.getInstance(this).listCard(account, new CardlistListener() {
                @Override
                public void onSuccess(CardBean cardBean) {
                    list_card = cardBean.getCardItems();
                    if (list_card == null || list_card.size() == 0) {
                        showNocard(NO_CARD);
                        layout_all.setVisibility(View.INVISIBLE);
                        return;
                    }
                    CardItem cardItem = list_card.get(card_position);
                    layout_all.setVisibility(View.VISIBLE);
                    cardName.setText(cardItem.getBankname());
                    cardContent.setText("尾号为" + cardItem.getCardno());
                    cardid = cardItem.getCardid();
                    if (BankCardUtils.BankPic.get(cardItem.getBankname()) != null) {
                        cardPic.setImageResource(BankCardUtils.BankPic.get(cardItem.getBankname()).intValue());
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    Toast.makeText(mContext, "获取银行卡列表失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Asks the server for the stored withdrawal-password digest. An empty string means no password
     * is set and opens the set-password prompt; otherwise the digest is kept for the dialog's
     * comparison. Errors show the server's message.
     */
    private void getCardPassword(String account) {
        if (!TextUtils.isEmpty(account)) {
            payService.getcashpassword(account, new GetCashpasswordListener() {
                @Override
                public void onSuccess(String result) {
                    if ("".equals(result)) {
                        showNocard(NO_PASSWORD);
                    } else {
                        password_md5 = result;
                        showWithdrawalsPassword();
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned position takes effect in the card-list fetch in onResume, which the
        // platform runs after this callback.
        if (resultCode == RESULT_OK && requestCode == 100) {
            CardItem cardItem = (CardItem) data.getSerializableExtra("cardItem");
            card_position = data.getIntExtra("position", 0);
        }

    }
}
