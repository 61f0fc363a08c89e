/*
 * Recharge screen where the user picks WeChat or Alipay, types an amount and taps the pay button,
 * which sends the saved account and the typed amount to PayService.rechargeWX. A TextWatcher on
 * the amount field trims input to two decimals, switches the pay button on or off through
 * setPayTextView, and previews the bonus coupon as the amount times largesspecentNum. pay_canClick
 * is the flag shared by the watcher and onClick: it is cleared when a request starts and set again
 * when the request fails or the amount is edited. Payment results arrive later through onNewIntent
 * as an errCode extra and are only reported with a toast.
 */
package com.welrovio.deeptalk.pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.pay.model.WXOrderinfo;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.serverapi.pay.WXPayListener;

import java.text.DecimalFormat;

public class PayActivity extends MainBaseAcitivity implements View.OnClickListener{
    private EditText pay_num_editText;
    private TextView ticket_num;
    private TextView textview_pay;
    private TextView textview_coupon;
    private RelativeLayout weixin_pay_layout;
    private RelativeLayout zhifubao_pay_layout;
    private ImageView bank_pay;
    private String TAG = "PayActivity";
    private double payNum;
    private Double coupon,ticket;
    private ImageView weixin_pay;
    private ImageView zhifubao_pay;
    private Context mContext;
    /**
     * Defaults to "wx" to match the WeChat icon preselected in onCreate; onClick switches it
     * between "wx" and "alipay".
     */
    private String payType = "wx";
    /**
     * The only gate onClick checks before sending an order; written only by setPayTextView.
     */
    private boolean pay_canClick;
    private SharedPreferences preferences;
    private String account;
    private final int WEIXINPAY = 0;
    private final int  ZHIFUBAOPAY = 1;
    private final int BANKPAY = 2;
    private WeixinPay mWeixinPay;
    private String orderid = null;
    private String guid = null;
    private PayService payService;
    private String largess_end_time;
    private String largesspecent;
    /**
     * Rate applied to the typed amount for the coupon preview; it starts at 0, so the preview
     * reads 0.00 until it is given another value.
     */
    private double largesspecentNum = 0;
    /**
     * Stays -1 until onNewIntent stores the incoming result code.
     */
    private int errCode = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: " );
        setContentView(R.layout.activity_pay);
        setTitle("现金充值");
        setBackIcon(R.mipmap.actionbar_back);
        hideMoreIcon();
        mContext = this;
        payService = PayService.getInstance(mContext);
        // account falls back to "" when the "userinfo" preferences hold no "account" entry.
        preferences = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");
        weixin_pay_layout = (RelativeLayout)findViewById(R.id.weixin_pay_layout);
        zhifubao_pay_layout = (RelativeLayout)findViewById(R.id.zhifubao_pay_layout);
        weixin_pay =(ImageView) findViewById(R.id.weixin_pay);
        zhifubao_pay =(ImageView) findViewById(R.id.zhifubao_pay);
        ticket_num = (TextView)findViewById(R.id.ticket_num);
        textview_pay = (TextView)findViewById(R.id.textview_pay);
        textview_coupon = (TextView)findViewById(R.id.textview_coupon);
        pay_num_editText = (EditText)findViewById(R.id.pay_num_editText);
        weixin_pay_layout.setOnClickListener(this);
        zhifubao_pay_layout.setOnClickListener(this);
        textview_pay.setOnClickListener(this);
        textview_coupon.setVisibility(View.INVISIBLE);
        mWeixinPay = WeixinPay.getWeixinPay(mContext);
        // Preselects WeChat so the icon agrees with the default payType.
        weixin_pay.setImageResource(R.mipmap.pay_select);

        // 充值金额只能输入数字（可带小数）
        pay_num_editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The 8-character cap counts the decimal point too, so "12345.67" is the longest
        // two-decimal amount that fits.
        pay_num_editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        pay_num_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                String temp1 = edt.toString();

                // A lone "." is rejected; setText("") runs this watcher again with empty text,
                // which disables the pay button and resets the preview.
                if(".".equals(temp1)){
                    pay_num_editText.setError(Html.fromHtml("<font color=#FFFFFF>第一个不能输入小数点</font>"));
                    pay_num_editText.setText("");
                }else{
                    // 最多保留两位小数
                    int posDot = temp1.indexOf(".");
                    if(posDot >=0){
                        // Example: "1.234" gives posDot 1 and 5 - 1 - 1 = 3 digits after the dot,
                        // so the character at index 4 is deleted, leaving "1.23". The delete
                        // changes the Editable and runs the watcher again, so a longer pasted tail
                        // is trimmed one character per pass.
                        if(temp1.length() - posDot - 1 > 2){
                            edt.delete(posDot +3,posDot +4);
                        }
                    }
                    // Re-read after the possible deletion so the parse and the preview use the
                    // trimmed text.
                    String temp = edt.toString();
                    if(temp.equals("")){
                        textview_pay.setTextColor(Color.parseColor("#BBBBBB"));
                        setPayTextView(false);
                        ticket_num.setText("赠送优惠券：0.00元");
                    }else {
                        textview_pay.setTextColor(Color.parseColor("#FFFFFF"));
                        setPayTextView(true);
                        // Example: "100" with a rate of 0.05 gives 5.0, which "#0.00" below
                        // formats as "5.00"; a trailing dot such as "12." still parses as 12.0.
                        Double largess = Double.parseDouble(temp)*(largesspecentNum);
                        DecimalFormat df1 = new DecimalFormat("#0.00");
                        ticket_num.setText("赠送优惠券：" + df1.format(largess) + "元");
                    }
                }
            }
        });
    }


    /**
     * 设置 支付按钮的 状态
     * @param canClick true:可以点击；false:不可点击
     */
    private void setPayTextView(boolean canClick) {
        // Swaps the button background and keeps pay_canClick in step with it, so what the user
        // sees matches what onClick will accept.
        if (canClick){
            textview_pay.setBackgroundResource(R.drawable.pay_button);
            pay_canClick = true;
        }else {
            textview_pay.setBackgroundResource(R.drawable.pay_button_un);
            pay_canClick = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra yields -100 and falls into the failure toast; 0 means success and -2
        // means the user cancelled.
        errCode = intent.getIntExtra("errCode", -100);
        if (errCode == 0){
            Toast.makeText(mContext,"微信支付成功",Toast.LENGTH_SHORT).show();
        }else if (errCode == -2){
            Toast.makeText(mContext, "您取消微信支付", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(mContext,"微信支付失败",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and of its extras only pay_result is logged.
        if(resultCode == RESULT_OK ) {
            String result = data.getExtras().getString("pay_result");
            Log.e(TAG, "支付页面返回处理结果：" + result);
            String errorMsg = data.getExtras().getString("error_msg");
            String extraMsg = data.getExtras().getString("extra_msg");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.weixin_pay_layout:
                // Choosing a method only updates payType and the two selection icons; no request
                // is made here.
                payType = "wx";
                weixin_pay.setImageResource(R.mipmap.pay_select);
                zhifubao_pay.setImageResource(R.mipmap.pay_unselect);
                break;
            case R.id.zhifubao_pay_layout:
                payType = "alipay";
                weixin_pay.setImageResource(R.mipmap.pay_unselect);
                zhifubao_pay.setImageResource(R.mipmap.pay_select);
                break;
            case R.id.textview_pay:
                if (pay_canClick){
                    // The button is disabled before the request so repeated taps cannot send more
                    // orders while one is pending; onError turns it back on.
                    setPayTextView(false);
                    if (pay_num_editText.getText() != null &&!"".equals(pay_num_editText.getText())){     // 判断充值金额 不能为空
                    payService.rechargeWX(account, pay_num_editText.getText().toString(), new WXPayListener() {
                        @Override
                        public void onSuccess(WXOrderinfo orderinfo, String ping_Charge) {
                            Toast.makeText(mContext,"生成订单成功",Toast.LENGTH_SHORT).show();
                            // Clearing the field runs the watcher with empty text, which keeps the
                            // button disabled and resets the coupon preview to 0.00.
                            pay_num_editText.setText("");
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            Toast.makeText(mContext, "生成订单失败", Toast.LENGTH_SHORT).show();
                            // Re-enables the button so the user can retry with the same amount.
                            setPayTextView(true);
                        }
                    });
                    } else {
                        Toast.makeText(this, "请填写充值金额", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this, "请填写充值金额", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }



    public void pay(int paytpye) {
        switch (paytpye) {
            default:
                break;
        }
    }
}
