/*
 * Runs the account top-up screen. The user picks one of six recharge tiers and one of three
 * payment channels (account balance, WeChat or Alipay), and the recharge is submitted through
 * PayService. Each onResume reloads the tier bonuses and withdrawable balance through getLargess,
 * which relabels the tier boxes, and also loads an ad carousel while none is held. The current
 * choice is held in payNum, youhuijuanNum, selectNum, payType and the previous_* view pointers,
 * which onClick and getLargess both read and write. Alipay and balance payments finish inside
 * their callbacks. WeChat finishes later through a broadcast caught by mReceiver, which reads
 * weixin_orderID. pay_canClick blocks a second submission until an outcome arrives, and init, run
 * from onCreateView, must come before any click or server callback touches the views.
 */
package com.welrovio.deeptalk.main.accounts.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.model.AllBalancesBean;
import com.welrovio.deeptalk.main.accounts.model.CashLargessBean;
import com.welrovio.deeptalk.main.welfare.WebActivity;
import com.welrovio.deeptalk.main.welfare.model.AdBean;
import com.welrovio.deeptalk.pay.AliPay;
import com.welrovio.deeptalk.pay.PayResult;
import com.welrovio.deeptalk.pay.model.Orderinfo;
import com.welrovio.deeptalk.pay.model.WXOrderinfo;
import com.welrovio.deeptalk.serverapi.ad.AdListListener;
import com.welrovio.deeptalk.serverapi.ad.AdService;
import com.welrovio.deeptalk.serverapi.pay.AllBalancesListener;
import com.welrovio.deeptalk.serverapi.pay.CashLargessListener;
import com.welrovio.deeptalk.serverapi.pay.PayListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.serverapi.pay.RechargeResultListener;
import com.welrovio.deeptalk.serverapi.pay.WXPayListener;
import com.welrovio.deeptalk.shop.cycleview.MyRelativeLayout;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every tier box, payment option and the pay button, because init
 * registers this fragment as their listener.
 */
public class CashRechargeFragment extends Fragment implements View.OnClickListener {


    /**
     * Filled by getLargess with the withdrawable balance, formatted through df.
     */
    @BindView(R.id.balance_textview)
    TextView balance_textview;


    /**
     * Read from the userinfo preferences in init, or an empty string when absent. With an empty
     * account, getLargess and getAllBalance skip their server calls.
     */
    private String account;

    @BindView(R.id.recharge_layout1)
    LinearLayout recharge_layout1;

    /**
     * Together with the next two fields, points at the highlighted tier box and its two labels, so
     * the next selection can restore their unselected look. init starts them on tier one.
     */
    private TextView previous_textview_send;
    private TextView previous_textview_recharge;
    private LinearLayout previous_layout;
    @BindView(R.id.recharge_layout2)
    LinearLayout recharge_layout2;
    @BindView(R.id.recharge_layout3)
    LinearLayout recharge_layout3;
    @BindView(R.id.recharge_layout4)
    LinearLayout recharge_layout4;
    @BindView(R.id.recharge_layout5)
    LinearLayout recharge_layout5;
    @BindView(R.id.recharge_layout6)
    LinearLayout recharge_layout6;


    @BindView(R.id.recharge_num1)
    TextView recharge_num1;
    @BindView(R.id.recharge_num2)
    TextView recharge_num2;
    @BindView(R.id.recharge_num3)
    TextView recharge_num3;
    @BindView(R.id.recharge_num4)
    TextView recharge_num4;
    @BindView(R.id.recharge_num5)
    TextView recharge_num5;
    @BindView(R.id.recharge_num6)
    TextView recharge_num6;
    @BindView(R.id.send_num1)
    TextView send_num1;
    @BindView(R.id.send_num2)
    TextView send_num2;
    @BindView(R.id.send_num3)
    TextView send_num3;
    @BindView(R.id.send_num4)
    TextView send_num4;
    @BindView(R.id.send_num5)
    TextView send_num5;
    @BindView(R.id.send_num6)
    TextView send_num6;

    /**
     * When above zero, getLargess preselects the cheapest listed tier that covers this amount
     * instead of refreshing the tier in selectNum.
     */
    private double mMoney;

    private OnFragmentInteractionListener mListener;

    private LayoutInflater inflater;
    /**
     * Built in init with two fixed decimals and half-up rounding. For example, 20 formats as 20.00
     * and 3.5 as 3.50.
     */
    private DecimalFormat df;
    /**
     * Any value other than alipay or deeptalk takes the WeChat branch of the pay button.
     */
    private String payType = "deeptalk";     //deeptalk(余额)-wx(微信)-alipay(支付宝)
    /**
     * The three lists are filled in tier order in init, so index i in each refers to the same tier
     * as discount i from the server.
     */
    private List<LinearLayout> recharge_layout;
    private List<TextView> rechargeViewList;
    private List<TextView> couponViewList;
    /**
     * Whole-number amount sent to the server. It stays 10 until a tier is loaded or tapped, and
     * the int cast from a discount's recharge value drops any fraction, so 49.9 becomes 49.
     */
    private int payNum = 10;
    /**
     * Bonus shown on the pay button: the chosen tier's sent cash plus its sent coupon.
     */
    private Double youhuijuanNum = 0.0;
    private SharedPreferences preferences;
    private PayService payService;

    private static final String TAG = "CashRechargeFragment";

    private ImageView weixin_pay, zhifubao_pay, balance_pay;       //支付方式勾选
    private RelativeLayout weixin_pay_layout, zhifubao_pay_layout, balance_pay_layout;    //支付方式

    private TextView textview_pay;    //充值确认
    private MyRelativeLayout myRelativeLayout;
    /**
     * Stays null until an ad request returns a list, which is what lets onResume fetch ads only
     * while none are held.
     */
    private List<AdBean.AdItem> ad_list;
    private List<View> views;

    private CashLargessBean mCashLargessBean;
    /**
     * Index of the chosen tier. getLargess uses it to refresh payNum and the bonus after each
     * reload.
     */
    private int selectNum = 0;    //0-5

    /**
     * Withdrawable balance from the latest getLargess response. It is compared with payNum to
     * choose between balance and WeChat payment.
     */
    private Double cancashbalance;

    private IWXAPI api;
    private static final String ARG_PARAM2 = "param2";
    private String errcode;
    private static final String ERRCODE = "errCode";
    /**
     * Order id from the latest WeChat order. mReceiver reports the payment outcome to the server
     * under this id.
     */
    private String weixin_orderID;
    /**
     * The sender must put the WeChat result code in the errCode extra for mReceiver to act on it.
     */
    public static final String ACTION_WEIXINPAY = "com.yunlian.weixinpay";  //广播接收名称
    private Resources resources;
    Unbinder unbinder;

    private double testPayNum = 0.01;
    /**
     * Cleared when a payment starts and set again by each finishing callback, so taps on the pay
     * button in between are ignored.
     */
    private boolean pay_canClick = true;

    @Override
    public void onStart() {
        super.onStart();
        resources = getResources();
    }

    public CashRechargeFragment() {
    }

    /**
     * The arguments bundle stays empty, and onCreate reads nothing from it.
     */
    public static CashRechargeFragment newInstance() {
        CashRechargeFragment fragment = new CashRechargeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Kept for initPic, which returns early while this is null.
        inflater = LayoutInflater.from(getContext());

        // The WeChat API object must exist before genPayReq runs. The receiver is registered right
        // after, so it is in place before any WeChat order is sent. onDestroy unregisters it.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);    //微信支付触发广播
        api.registerApp("YOUR_WX_APP_ID");
        initReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_pay, container, false);
        MultiScreenUtils.resizeView(view);
        // Binding must come before init, which attaches listeners to the bound tier views and puts
        // them into the per-tier lists.
        this.unbinder = ButterKnife.bind(this, view);
        init(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; both go through the host activity.
        unReceiver();
    }

    /**
     * Looks up the payment views, wires every click listener, builds the per-tier lists and shows
     * the defaults: balance payment checked and tier one highlighted. It must run before any
     * getLargess callback, which writes to these views.
     */
    private void init(View view) {
        payService = PayService.getInstance(getActivity());

        preferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        weixin_pay_layout = (RelativeLayout) view.findViewById(R.id.weixin_pay_layout);
        zhifubao_pay_layout = (RelativeLayout) view.findViewById(R.id.zhifubao_pay_layout);
        balance_pay_layout = (RelativeLayout) view.findViewById(R.id.balance_pay_layout);
        myRelativeLayout = (MyRelativeLayout) view.findViewById(R.id.myRelativeLayout);

        weixin_pay = (ImageView) view.findViewById(R.id.weixin_pay);
        zhifubao_pay = (ImageView) view.findViewById(R.id.zhifubao_pay);
        textview_pay = (TextView) view.findViewById(R.id.textview_pay);
        balance_pay = (ImageView) view.findViewById(R.id.balance_pay);

        weixin_pay_layout.setOnClickListener(this);
        zhifubao_pay_layout.setOnClickListener(this);
        balance_pay_layout.setOnClickListener(this);
        textview_pay.setOnClickListener(this);

        recharge_layout1.setOnClickListener(this);
        recharge_layout2.setOnClickListener(this);
        recharge_layout3.setOnClickListener(this);
        recharge_layout4.setOnClickListener(this);
        recharge_layout5.setOnClickListener(this);
        recharge_layout6.setOnClickListener(this);


        rechargeViewList = new ArrayList<>();
        rechargeViewList.add(recharge_num1);
        rechargeViewList.add(recharge_num2);
        rechargeViewList.add(recharge_num3);
        rechargeViewList.add(recharge_num4);
        rechargeViewList.add(recharge_num5);
        rechargeViewList.add(recharge_num6);

        couponViewList = new ArrayList<>();
        couponViewList.add(send_num1);
        couponViewList.add(send_num2);
        couponViewList.add(send_num3);
        couponViewList.add(send_num4);
        couponViewList.add(send_num5);
        couponViewList.add(send_num6);

        recharge_layout = new ArrayList<>();
        recharge_layout.add(recharge_layout1);
        recharge_layout.add(recharge_layout2);
        recharge_layout.add(recharge_layout3);
        recharge_layout.add(recharge_layout4);
        recharge_layout.add(recharge_layout5);
        recharge_layout.add(recharge_layout6);


        // Matches the default payType of deeptalk.
        balance_pay.setImageResource(R.mipmap.pay_select);

        // Seeds the highlight pointers so that setPrevious_view has a tier to clear on the first
        // selection.
        previous_layout = recharge_layout1;
        previous_textview_recharge = recharge_num1;
        previous_textview_send = send_num1;

        previous_layout.setBackgroundResource(R.drawable.shap_border_org_select);
        previous_textview_recharge.setTextColor(Color.parseColor("#FFFFFF"));
        previous_textview_send.setTextColor(Color.parseColor("#FFFFFF"));



    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so tier bonuses and the balance refresh after coming back from a
        // payment app. Ads are requested only while ad_list is still null.
        getLargess();          //获取充值优惠
        if (ad_list == null) getAdList();        //获取广告

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Does nothing unless a host listener has been assigned to mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Restores the unselected border, grey amount text and orange bonus text on the tier currently
     * recorded as selected.
     */
    private void setPrevious_view() {
        previous_layout.setBackgroundResource(R.drawable.shap_border_org_unselect);
        previous_textview_recharge.setTextColor(Color.parseColor("#999999"));
        previous_textview_send.setTextColor(Color.parseColor("#fc8a03"));
    }

    /**
     * Clears the old highlight first, then highlights the given tier and records it. One tier
     * therefore looks selected, as long as every selection goes through this method.
     */
    private void setCurre_view(LinearLayout layout, TextView recharge_view, TextView send_view) {
        setPrevious_view();
        layout.setBackgroundResource(R.drawable.shap_border_org_select);
        recharge_view.setTextColor(Color.parseColor("#FFFFFF"));
        send_view.setTextColor(Color.parseColor("#FFFFFF"));
        previous_layout = layout;
        previous_textview_recharge = recharge_view;
        previous_textview_send = send_view;
    }

    /**
     * Builds a WeChat PayReq from the server-signed order fields and hands it to the WeChat app.
     * The payment outcome comes back later as the ACTION_WEIXINPAY broadcast, not from this call.
     */
    private void genPayReq(WXOrderinfo wxOrderinfo) {
        PayReq req = new PayReq();
        req.partnerId = wxOrderinfo.getPartnerid();
        req.prepayId = wxOrderinfo.getPrepayid();
        req.appId = "YOUR_WX_APP_ID";           //固定值
        req.packageValue = "Sign=WXPay";    //固定值
        req.nonceStr = wxOrderinfo.getNoncestr();
        req.timeStamp = wxOrderinfo.getTimestampnow();
        req.sign = wxOrderinfo.getSignforios();
        // sendReq only reports whether the request was handed to WeChat, not whether the payment
        // went through.
        boolean b = api.sendReq(req);
        Log.e("-------", "api.sendReq(req)：" + b);
    }

    /**
     * Three groups of taps: tier boxes set the amount and highlight, payment rows set payType and
     * the check icons, and the pay button starts the recharge for the chosen channel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tier i reads discount i only when the server list has more than i entries. Otherwise
            // payNum and the bonus keep their earlier values, so with three discounts, tapping
            // tier five repeats the last amount on the button.
            case R.id.recharge_layout1:
                selectNum = 0;
                if (mCashLargessBean != null && mCashLargessBean.getDiscounts().size() > 0) {
                    CashLargessBean.Discount discount = mCashLargessBean.getDiscounts().get(0);
                    payNum = (int) discount.getRechargeValue();
                    youhuijuanNum = discount.getSendCash() + discount.getSendCoupon();
                }
                testPayNum = 0.01;
                addPayTextView(payNum, youhuijuanNum);
                setCurre_view(recharge_layout1, recharge_num1, send_num1);
                break;
            case R.id.recharge_layout2:
                selectNum = 1;
                setCurre_view(recharge_layout2, recharge_num2, send_num2);
                if (mCashLargessBean != null && mCashLargessBean.getDiscounts().size() > 1) {
                    CashLargessBean.Discount discount = mCashLargessBean.getDiscounts().get(1);
                    payNum = (int) discount.getRechargeValue();
                    youhuijuanNum = discount.getSendCash() + discount.getSendCoupon();
                }
                testPayNum = 0.02;
                addPayTextView(payNum, youhuijuanNum);

                break;
            case R.id.recharge_layout3:
                selectNum = 2;
                setCurre_view(recharge_layout3, recharge_num3, send_num3);
                if (mCashLargessBean != null && mCashLargessBean.getDiscounts().size() > 2) {
                    CashLargessBean.Discount discount = mCashLargessBean.getDiscounts().get(2);
                    payNum = (int) discount.getRechargeValue();
                    youhuijuanNum = discount.getSendCash() + discount.getSendCoupon();
                }
                testPayNum = 0.03;
                addPayTextView(payNum, youhuijuanNum);


                break;
            case R.id.recharge_layout4:
                selectNum = 3;
                setCurre_view(recharge_layout4, recharge_num4, send_num4);
                if (mCashLargessBean != null && mCashLargessBean.getDiscounts().size() > 3) {
                    CashLargessBean.Discount discount = mCashLargessBean.getDiscounts().get(3);
                    payNum = (int) discount.getRechargeValue();
                    youhuijuanNum = discount.getSendCash() + discount.getSendCoupon();
                }
                testPayNum = 0.04;
                addPayTextView(payNum, youhuijuanNum);

                break;
            case R.id.recharge_layout5:
                selectNum = 4;
                setCurre_view(recharge_layout5, recharge_num5, send_num5);
                if (mCashLargessBean != null && mCashLargessBean.getDiscounts().size() > 4) {
                    CashLargessBean.Discount discount = mCashLargessBean.getDiscounts().get(4);
                    payNum = (int) discount.getRechargeValue();
                    youhuijuanNum = discount.getSendCash() + discount.getSendCoupon();
                }
                testPayNum = 0.05;
                addPayTextView(payNum, youhuijuanNum);

                break;
            case R.id.recharge_layout6:
                selectNum = 5;
                if (mCashLargessBean != null && mCashLargessBean.getDiscounts().size() > 5) {
                    CashLargessBean.Discount discount = mCashLargessBean.getDiscounts().get(5);
                    payNum = (int) discount.getRechargeValue();
                    youhuijuanNum = discount.getSendCash() + discount.getSendCoupon();
                }
                testPayNum = 0.06;
                addPayTextView(payNum, youhuijuanNum);

                setCurre_view(recharge_layout6, recharge_num6, send_num6);
                break;
            // Payment-method taps only switch payType and the check icons, and they set
            // pay_canClick back to true.
            case R.id.balance_pay_layout:
                payType = "deeptalk";
                weixin_pay.setImageResource(R.mipmap.pay_unselect);
                zhifubao_pay.setImageResource(R.mipmap.pay_unselect);
                balance_pay.setImageResource(R.mipmap.pay_select);
                setPayTextView(true);
                break;
            case R.id.weixin_pay_layout:
                payType = "wx";
                weixin_pay.setImageResource(R.mipmap.pay_select);
                zhifubao_pay.setImageResource(R.mipmap.pay_unselect);
                balance_pay.setImageResource(R.mipmap.pay_unselect);
                setPayTextView(true);
                break;
            case R.id.zhifubao_pay_layout:
                payType = "alipay";
                weixin_pay.setImageResource(R.mipmap.pay_unselect);
                zhifubao_pay.setImageResource(R.mipmap.pay_select);
                balance_pay.setImageResource(R.mipmap.pay_unselect);
                setPayTextView(true);
                break;

            // Does nothing while a payment is in flight. Otherwise it locks the button before any
            // request is sent, so a double tap cannot start two orders.
            case R.id.textview_pay:
                if (pay_canClick != true) {
                    break;
                } else {
                    setPayTextView(false);
                }
                if (TextUtils.equals(payType, "alipay")) {
                    // The server creates an Alipay order for payNum. Its raw JSON result carries
                    // the orderString passed to the Alipay SDK and the orderID reported to the
                    // server afterwards.
                    payService.rechargeAliPay(account, payNum + "", new PayListener() {
                        @Override
                        public void onSuccess(Orderinfo orderinfo, String result) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // With an unparseable result there is no order to pay, so the
                                // button is unlocked and the flow stops.
                                setPayTextView(true);
                                return;
                            }
                            final String orderString = jsonObject.optString("orderString");
                            final String orderId = jsonObject.optString("orderID");
                            AliPay.payV2(getActivity(), orderString, new AliPay.OnPayCallback() {
                                @Override
                                public void onCallback(PayResult payResult) {
                                    // Unlocks the button as soon as Alipay returns, whatever the
                                    // status.
                                    setPayTextView(true);
                                    if (payResult != null) {
                                        // Only status 9000 leads to reporting the order to the
                                        // server with channel 1. Any other status shows the SDK
                                        // memo instead.
                                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                                            payService.rechargeResult(account, orderId, 1, new RechargeResultListener() {     //1-支付宝，0-微信
                                                @Override
                                                public void onSuccess(String ping_Charge) {
                                                    Toast.makeText(getActivity(), "支付宝支付成功", Toast.LENGTH_SHORT).show();
                                                    setPayTextView(true);
                                                }

                                                @Override
                                                public void onError(int errCode, String msg) {
                                                    Toast.makeText(getActivity(), "支付宝支付失败，" + msg, Toast.LENGTH_SHORT).show();
                                                    setPayTextView(true);
                                                }
                                            });

                                        } else {
                                            Toast.makeText(getActivity(), payResult.getMemo(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            setPayTextView(true);
                        }
                    });
                } else if (TextUtils.equals(payType, "deeptalk")) {
                    // Balance recharge completes within this request, so on success getLargess
                    // reloads the tiers and the withdrawable balance.
                    payService.rechargeBalance(account, payNum + "", new PayListener() {

                        @Override
                        public void onSuccess(Orderinfo orderinfo, String ping_Charge) {
                            getLargess();
                            Toast.makeText(getActivity(), "充值成功", Toast.LENGTH_SHORT).show();
                            setPayTextView(true);
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            setPayTextView(true);
                        }
                    });

                } else {
                    // After a successful order here the button stays locked. Only mReceiver
                    // unlocks it once the WeChat result broadcast arrives, or onError below does
                    // if the order fails.
                    payService.rechargeWX(account, payNum + "", new WXPayListener() {
                        @Override
                        public void onSuccess(WXOrderinfo orderinfo, String ping_Charge) {
                            genPayReq(orderinfo);       //微信充值
                            // Kept for mReceiver, which confirms the payment with the server under
                            // this id.
                            weixin_orderID = orderinfo.getOrderID();

                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            setPayTextView(true);
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    /**
     * Handles the WeChat payment result relayed by broadcast. For code 0 it confirms the recharge
     * with the server on channel 0; every path unlocks the pay button.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_WEIXINPAY)) {
                System.out.println("收到广播");
                // A missing extra reads as -100 and falls into the generic failure branch. -2 is
                // handled as the user cancelling, as its message states.
                final int errcode = intent.getIntExtra(ERRCODE, -100);
                Log.e(TAG, "支付页面返回处理结果：" + errcode);
                if (errcode == 0) {
                    payService.rechargeResult(account, weixin_orderID, 0, new RechargeResultListener() {//1-支付宝，0-微信
                        @Override
                        public void onSuccess(String ping_Charge) {
                            Toast.makeText(getActivity(), "微信支付成功", Toast.LENGTH_SHORT).show();
                            setPayTextView(true);
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            Toast.makeText(getActivity(), "微信支付失败，" + msg, Toast.LENGTH_SHORT).show();
                            setPayTextView(true);
                        }
                    });

                } else if (errcode == -2) {
                    Toast.makeText(getActivity(), "您取消微信支付", Toast.LENGTH_SHORT).show();
                    setPayTextView(true);
                } else {
                    Toast.makeText(getActivity(), "微信支付失败", Toast.LENGTH_SHORT).show();
                    setPayTextView(true);
                }


            }
        }
    };

    /**
     * Goes through the host activity, so it can only run while the fragment is attached, as it is
     * in onCreate.
     */
    private void initReceiver() {
        if (mReceiver != null) {
            IntentFilter ifi = new IntentFilter();
            ifi.addAction(ACTION_WEIXINPAY);
            getActivity().registerReceiver(mReceiver, ifi);
        }
    }

    private void unReceiver() {
        if (mReceiver != null)
            getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only toggles the pay_canClick guard; the button's look and text are left as they are.
     */
    private void setPayTextView(boolean clickable) {
        if (clickable == true) {
            pay_canClick = true;
        } else {
            pay_canClick = false;
        }
    }

    /**
     * The amount prints as a whole number and only the bonus goes through df. For example, payNum
     * 50 with bonus 5 gives 确定付款：50元    获赠：5.00元.
     */
    private void addPayTextView(int payNum, double youhuijuanNum) {
        textview_pay.setText("确定付款：" + payNum + "元    " + "获赠：" + df.format(youhuijuanNum) + "元");
    }

    /**
     * Does nothing for an empty account. On success it formats the cash balance and scales its
     * last four characters to 70 percent size.
     */
    private void getAllBalance(String account) {
        if (!TextUtils.isEmpty(account)) {
            payService.getAllBalances(account, new AllBalancesListener() {
                @Override
                public void onSuccess(AllBalancesBean allBalance) {
                    if (allBalance != null) {
                        Double cashbalance = allBalance.getCashbalance();
                        String s = df.format(cashbalance) + "元";

                        SpannableString ss1 = new SpannableString(s);
                        // The last four characters are the point, two decimals and the currency
                        // sign. For example, 12.5 becomes 12.50元, six characters, so the span
                        // covers indexes 2 to 6, that is .50元. df yields at least 0.00元, so the
                        // start index never goes below zero.
                        ss1.setSpan(new RelativeSizeSpan(0.7f), s.length() - 4, s.length(), 0);
                    }
                }

                @Override
                public void onError(int errCode, String msg) {

                }
            });
        }
    }

    /**
     * Builds the carousel pages from ad_list, one image per ad. It returns early when there are no
     * ads or when onCreate has not yet created the inflater.
     */
    public void initPic() {
        if (ad_list == null || ad_list.size() == 0 || inflater == null) {
            return;
        }

        views = new ArrayList<>();
        // Indicator dots are shown only when there is more than one page.
        if (ad_list.size() > 1)
            myRelativeLayout.setPointVisible(true);
        else
            myRelativeLayout.setPointVisible(false);

        for (int i = 0; i < ad_list.size(); i++) {
            final AdBean.AdItem adItem = ad_list.get(i);
            ImageView imageView = (ImageView) inflater.inflate(R.layout.image_item, null);
            GlideUtil.loadImageByUrl2(adItem.getSpic(), imageView);
            // Each listener captures its own final ad item, so a tap opens WebActivity with the ad
            // shown on that page.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {            //跳转广告页面显示内容
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("aditem", adItem);
                    startActivity(intent);
                }
            });
            views.add(imageView);
        }
        // views is replaced on each call, so calling initPic again rebuilds the page list rather
        // than appending to it.
        myRelativeLayout.setAdapter(false, views, new int[]{9, 12}, new int[]{Color.parseColor("#c9c9c9"), Color.parseColor("#ff6c00")}, 18);

    }

    /**
     * On success, stores the ad items and builds the carousel. On failure it shows the message and
     * leaves ad_list null, so the next onResume asks again.
     */
    private void getAdList() {
        AdService.getInstance(getContext()).getADlist(account, "2", new AdListListener() {
            @Override
            public void onSuccess(AdBean adBean) {
                ad_list = adBean.getAditems();
                initPic();
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(getActivity(), msg);
            }
        });
    }

    /**
     * Loads the recharge tiers and withdrawable balance, and relabels up to six tier boxes. It
     * then re-highlights the selected tier, and either preselects a tier that covers mMoney or
     * refreshes the current tier and picks a payment method.
     */
    private void getLargess() {
        if (!TextUtils.isEmpty(account)) {
            payService.getCashLargess(account, new CashLargessListener() {
                @Override
                public void onSuccess(final CashLargessBean cashLargessBean) {
                    mCashLargessBean = cashLargessBean;
                    cancashbalance = cashLargessBean.getCancashbalance();
                    balance_textview.setText("可提现余额(" + df.format(cancashbalance) + "元)");

                    // Only the first six discounts are shown, because there are six tier boxes.
                    // For example, recharge 100 with coupon 5 and cash 3 shows 充值100元 and
                    // （获赠8.00元）.
                    for (int i = 0; i < cashLargessBean.getDiscounts().size(); i++) {
                        if (i < 6) {
                            CashLargessBean.Discount discount = cashLargessBean.getDiscounts().get(i);
                            int rechargrge = (int) discount.getRechargeValue();
                            rechargeViewList.get(i).setText("充值" + rechargrge + "元");
                            Double sendCoupon = discount.getSendCoupon();
                            Double sendCash = discount.getSendCash();
                            String s = df.format(sendCoupon + sendCash);
                            couponViewList.get(i).setText("（获赠" + s + "元）");
                        }
                    }
                    // Setting the labels does not touch their colours, so the recorded selection
                    // is highlighted again explicitly.
                    previous_layout.setBackgroundResource(R.drawable.shap_border_org_select);
                    previous_textview_recharge.setTextColor(Color.parseColor("#FFFFFF"));
                    previous_textview_send.setTextColor(Color.parseColor("#FFFFFF"));
                    // Walks the tiers in list order and takes the first whose recharge value is at
                    // least mMoney. For example, tiers 10, 30, 50, 100, 200, 500 with mMoney 40
                    // select index 2, the 50 tier.
                    if (mMoney > 0) {
                        for (int i = 0; i < cashLargessBean.getDiscounts().size(); i++) {
                            if (i < 6) {
                                CashLargessBean.Discount discount = cashLargessBean.getDiscounts().get(i);
                                int rechargrge = (int) discount.getRechargeValue();
                                // The comparison uses the int-truncated recharge value, the same
                                // figure that becomes payNum.
                                if (mMoney <= rechargrge) {
                                    payNum = (int) cashLargessBean.getDiscounts().get(i).getRechargeValue();
                                    youhuijuanNum = cashLargessBean.getDiscounts().get(i).getSendCash() + cashLargessBean.getDiscounts().get(i).getSendCoupon();
                                    setCurre_view(recharge_layout.get(i), rechargeViewList.get(i), couponViewList.get(i));
                                    addPayTextView(payNum, youhuijuanNum);
                                    return;
                                }
                            }
                        }
                        // no tier covers the amount: fall back to the sixth tier
                        if (cashLargessBean.getDiscounts().size() > 5) {
                            // Reached only when each of the first six tiers is below mMoney. With
                            // fewer than six discounts nothing is preselected, and payNum keeps
                            // its earlier value.
                            payNum = (int) cashLargessBean.getDiscounts().get(5).getRechargeValue();
                            youhuijuanNum = cashLargessBean.getDiscounts().get(5).getSendCash() + cashLargessBean.getDiscounts().get(5).getSendCoupon();
                            setCurre_view(recharge_layout.get(5), rechargeViewList.get(5), couponViewList.get(5));
                            addPayTextView(payNum, youhuijuanNum);
                        }

                    } else {
                        // Without a target amount, this refreshes payNum and the bonus for the
                        // tier last picked, provided the new list still has that many entries.
                        if (cashLargessBean.getDiscounts().size() > selectNum) {
                            payNum = (int) cashLargessBean.getDiscounts().get(selectNum).getRechargeValue();
                            youhuijuanNum = cashLargessBean.getDiscounts().get(selectNum).getSendCash() + cashLargessBean.getDiscounts().get(selectNum).getSendCoupon();
                            // Picks the method automatically: WeChat when the withdrawable balance
                            // cannot cover payNum, the balance otherwise. For example, a balance
                            // of 8.00 with a 10 tier selects WeChat, while 12.00 selects the
                            // balance. This replaces any method chosen by hand on each reload.
                            if (cancashbalance < payNum) {
                                payType = "wx";
                                weixin_pay.setImageResource(R.mipmap.pay_select);
                                zhifubao_pay.setImageResource(R.mipmap.pay_unselect);
                                balance_pay.setImageResource(R.mipmap.pay_unselect);
                            } else {
                                payType = "deeptalk";
                                weixin_pay.setImageResource(R.mipmap.pay_unselect);
                                zhifubao_pay.setImageResource(R.mipmap.pay_unselect);
                                balance_pay.setImageResource(R.mipmap.pay_select);
                            }
                            addPayTextView(payNum, youhuijuanNum);
                        }
                    }
                }

                // A failed load leaves the labels, mCashLargessBean and the current selection as
                // they were.
                @Override
                public void onError(int errCode, String msg) {

                }
            });
        }
    }


}
