/*
 * Drives a cash-withdrawal screen. The user picks one of three amount buttons, picks a bound
 * payout account of cash type "0" or "1", and then submits the withdrawal after entering a
 * password. Each onResume asks PayService for the bound accounts, the withdrawable balance and the
 * amount options. The balance and amount callbacks both recompute which amount buttons are enabled
 * and whether commit is active, using the shared fields withdrawal_all, withdrawal_num and
 * selectNum. Submitting runs getHasPassword, then getCardPassword, then showWithdrawalsPassword,
 * then withdrawals. Binding a type "0" account sends a WeChat SendAuth request, and mReceiver
 * handles the returned code, while an ad carousel is loaded into myRelativeLayout.
 */
package com.welrovio.deeptalk.main.accounts.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.model.CashAccountBean;
import com.welrovio.deeptalk.main.accounts.model.WithdrawalNumBean;
import com.welrovio.deeptalk.main.personal.ResetWithdrawPwdActivity;
import com.welrovio.deeptalk.main.welfare.WebActivity;
import com.welrovio.deeptalk.main.welfare.model.AdBean;
import com.welrovio.deeptalk.pay.AddCardActivity;
import com.welrovio.deeptalk.pay.CardListActivity;
import com.welrovio.deeptalk.pay.SendPhonePasswordActivity;
import com.welrovio.deeptalk.pay.SetWithdrawalsPasswordActivity;
import com.welrovio.deeptalk.pay.Utils;
import com.welrovio.deeptalk.pay.WithdrawalsSuccessActivity;
import com.welrovio.deeptalk.pay.model.Balance;
import com.welrovio.deeptalk.pay.model.CardBean;
import com.welrovio.deeptalk.pay.model.CardItem;
import com.welrovio.deeptalk.pay.utils.BankCardUtils;
import com.welrovio.deeptalk.pay.utils.SecurityPasswordEditText;
import com.welrovio.deeptalk.serverapi.ad.AdListListener;
import com.welrovio.deeptalk.serverapi.ad.AdService;
import com.welrovio.deeptalk.serverapi.pay.AddOrDeletecashAccountListener;
import com.welrovio.deeptalk.serverapi.pay.BalanceListener;
import com.welrovio.deeptalk.serverapi.pay.CardlistListener;
import com.welrovio.deeptalk.serverapi.pay.CashAccountListener;
import com.welrovio.deeptalk.serverapi.pay.GetCashpasswordListener;
import com.welrovio.deeptalk.serverapi.pay.GetWXOpenIdListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.serverapi.pay.WithDrawalsListener;
import com.welrovio.deeptalk.serverapi.pay.WithdrawalNumListener;
import com.welrovio.deeptalk.shop.cycleview.MyRelativeLayout;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.deeptalk.view.CashWithdrawView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 现金提现
 */
public class CashWithdrawalFragment extends Fragment implements View.OnClickListener {
    /**
     * Broadcast action that mReceiver listens for. The intent is expected to carry a "code" string
     * extra.
     */
    public static final String ACTION_WEIXINLOGIN = "com.yunlian.weixinlogin";
    /**
     * Passed to registerReceiver in initReceiver, so a broadcast for ACTION_WEIXINLOGIN is
     * delivered only if its sender holds this permission.
     */
    public static final String PERMISSION_WEIXINLOGIN = "com.welrovio.deeptalk.permission.WEIXINLOGIN";

    /**
     * Target of onButtonPressed. onDetach sets it back to null.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.commit)
    TextView commit;
    //3个提现金额按钮
    @BindView(R.id.withdrawal_layout1)
    LinearLayout withdrawal_layout1;
    @BindView(R.id.withdrawal_layout2)
    LinearLayout withdrawal_layout2;
    @BindView(R.id.withdrawal_layout3)
    LinearLayout withdrawal_layout3;
    /**
     * The three amount-button layouts in index order 0 to 2. Index i lines up with
     * withdrawalNumViews, with the server option list and with selectNum.
     */
    private List<LinearLayout> withdrawal_layouts = new ArrayList<>();
    //支付宝和微信判断
    @BindView(R.id.weixin_withdraw_view)
    CashWithdrawView weixinWithdrawView;
    @BindView(R.id.zhifubao_withdraw_view)
    CashWithdrawView zhifubaoWithdrawView;
    //上次选中的提现金额布局
    private LinearLayout previous_layout;
    //提现金额
    @BindView(R.id.withdrawal_num1)
    TextView withdrawal_num1;
    @BindView(R.id.withdrawal_num2)
    TextView withdrawal_num2;
    @BindView(R.id.withdrawal_num3)
    TextView withdrawal_num3;
    //上次选中提现金额的TextView
    private TextView previous_textview_withdrawals,textView_balance;
    /**
     * Formats the balance with exactly two decimals, rounding half up, so a balance of 3.456 is
     * shown as "3.46".
     */
    private DecimalFormat df;
    /**
     * Tags passed to showNocard to choose which screen its submit button opens.
     */
    private  final String NO_CARD = "no_card",NO_PASSWORD="no_password";
    /**
     * Set by getCardPassword to the non-empty value returned by getcashpassword.
     */
    private String password_md5 = "-1";
    /**
     * Index of the card to show from list_card. It comes from the "position" extra of the
     * CardListActivity result and defaults to 0.
     */
    private int card_position = 0;
    /**
     * Amount options from the server. It is null until getWithdrawalNum succeeds, so onClick and
     * getbalance check it before reading it.
     */
    private WithdrawalNumBean mWithdrawalNumBean;
    private PayService payService;
    /**
     * Amount currently chosen for withdrawal. It is shown on the commit button and sent to the
     * server as a string, and it stays 10 until server options replace it.
     */
    private int withdrawal_num = 10;
    /**
     * Withdrawable balance from getbalance. Because it starts at 0.0, the default amount of 10
     * keeps commit disabled until a balance arrives.
     */
    private double withdrawal_all = 0.0;
    private Resources resources;
    @BindView(R.id.card_name)
    TextView cardName;
    @BindView(R.id.card_content)
    TextView cardContent;
    @BindView(R.id.card_pic)
    ImageView cardPic;
    private SharedPreferences preferences;
    private String account;
    /**
     * openid comes from the bound type "0" account and is used by withdrawalsWX. cardid is set by
     * showCard and handed to CardListActivity.
     */
    private String openid,cardid ;
    private List<CardItem> list_card;
    @BindView(R.id.card_list_layout)
    RelativeLayout card_list_layout;
    private RelativeLayout layout_all;
    /**
     * Created again on each tap of the weixin view while it has no bound account.
     */
    private IWXAPI api;
    /**
     * Copied from whichever bound account view the user tapped last. withdrawals reads cashType to
     * pick the endpoint, and it is null until a tap happens.
     */
    private String cashAccount,cashType;
    private Unbinder unbinder;
    /**
     * The amount text views in the same index order as withdrawal_layouts.
     */
    private List<TextView> withdrawalNumViews = new ArrayList<>();
    /**
     * Index 0 to 2 of the chosen amount button. It survives resumes, so getWithdrawalNum re-reads
     * the option at this index.
     */
    private int selectNum = 0;
    @BindView(R.id.left_img)
    ImageView leftimg;
    @BindView(R.id.myRelativeLayout)
    MyRelativeLayout myRelativeLayout;
    private List<View> views;
    /**
     * Stays null until the ad request succeeds. onResume requests ads only while it is null.
     */
    private List<AdBean.AdItem> ad_list;

    public CashWithdrawalFragment() {
    }

    /**
     * Returns a fragment with an empty arguments bundle. No arguments are read anywhere in this
     * class.
     */
    public static CashWithdrawalFragment newInstance() {
        CashWithdrawalFragment fragment = new CashWithdrawalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onStart() {
        super.onStart();
        resources = getResources();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.withdrawals1, container, false);
        MultiScreenUtils.resizeView(view);
        // Binding must come before the list adds below, because the @BindView fields are null
        // until bind runs.
        unbinder = ButterKnife.bind(this, view);
        // The insertion order here sets the index pairing between the views and layouts that the
        // server-driven loops depend on.
        withdrawalNumViews.add(withdrawal_num1);
        withdrawalNumViews.add(withdrawal_num2);
        withdrawalNumViews.add(withdrawal_num3);
        withdrawal_layouts.add(withdrawal_layout1);
        withdrawal_layouts.add(withdrawal_layout2);
        withdrawal_layouts.add(withdrawal_layout3);
        init(view);
        // Registered here and unregistered in onDestroy.
        initReceiver();
        return view;
    }
    /**
     * Sets up the service, the stored account, the formatter and the initial selection, and wires
     * the click and long-click listeners. onCreateView calls it after the view lists are filled.
     */
    private void init(View view){
        payService = PayService.getInstance(getActivity());
        preferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // When no account is stored this is an empty string. The binding, balance, amount,
        // password and withdrawal requests then do nothing, because each one checks
        // TextUtils.isEmpty first.
        account = preferences.getString("account","");
        df = new DecimalFormat("0.00");
        df.setMaximumFractionDigits(2);
        df.setRoundingMode(RoundingMode.HALF_UP);
        // Commit stays disabled until a balance callback shows that the selected amount is
        // covered.
        commit.setEnabled(false);
        layout_all = (RelativeLayout)view.findViewById(R.id.layout_all);
        // The first amount button starts highlighted, which matches the initial selectNum of 0.
        previous_layout = withdrawal_layout1;
        previous_textview_withdrawals = withdrawal_num1;
        textView_balance = (TextView)view.findViewById(R.id.textView_balance);
        previous_layout.setBackgroundResource(R.drawable.shap_border_org_select);
        previous_textview_withdrawals.setTextColor(Color.parseColor("#FFFFFF"));
        commit.setOnClickListener(this);
        withdrawal_layout1.setOnClickListener(this);
        withdrawal_layout2.setOnClickListener(this);
        withdrawal_layout3.setOnClickListener(this);
        leftimg.setOnClickListener(this);
        card_list_layout.setOnClickListener(this);
        cardPic.setOnClickListener(this);
        weixinWithdrawView.setOnClickListener(this);
        zhifubaoWithdrawView.setOnClickListener(this);
        // A long press deletes the account only when the view shows a bound account (select mode).
        // Otherwise it returns false and leaves the long press unconsumed.
        weixinWithdrawView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!weixinWithdrawView.isSelectMode()){
                    return false;
                }
                deleteAccount(weixinWithdrawView);
                return true;
            }
        });
        zhifubaoWithdrawView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!zhifubaoWithdrawView.isSelectMode()){
                    return false;
                }
                deleteAccount(zhifubaoWithdrawView);
                return true;
            }
        });
    }

    /**
     * Asks for confirmation, then calls delcashAccount with the view's account and cash type. On
     * success the view returns to add mode with a binding title, and on failure the server message
     * is toasted. Cash types other than "0" and "1" return before any dialog appears.
     */
    private void deleteAccount(final CashWithdrawView withdrawView){
        String name,title;
        if (TextUtils.equals(withdrawView.getCashType(),"0")){
            name ="微信";
            title  ="绑定微信账号";
        }else if (TextUtils.equals(withdrawView.getCashType(),"1")){
            name ="支付宝";
            title  ="绑定支付宝账号";
        }else {
            return;
        }
        // A final copy so the anonymous server listener below can capture the title.
        final String tmpTitle = title;
        new AlertDialog.Builder(getContext()).setTitle("是否删除"+name+"账号？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        payService.delcashAccount(account, withdrawView.getCashAccount(),withdrawView.getCashType(), new AddOrDeletecashAccountListener() {
                            @Override
                            public void onSuccess(String ping_Charge) {
                                    withdrawView.setAddMode();
                                    withdrawView.setTitle(tmpTitle);
                            }
                            @Override
                            public void onError(int errCode, String msg) {
                                Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                })
                .setNegativeButton("取消",null)
                .create().show();

    }
    /**
     * Restores the unselected background and orange text on the button recorded as current.
     */
    private void setPrevious_view(){
        previous_layout.setBackgroundResource(R.drawable.shap_border_org_unselect);
        previous_textview_withdrawals.setTextColor(Color.parseColor("#fc8a03"));
    }
    /**
     * Un-highlights the recorded button, highlights the given one and records it. Passing the
     * already recorded pair simply resets it and then selects it again.
     */
    private void setCurre_view(LinearLayout layout,TextView withdrawal_num_view){
        setPrevious_view();
        layout.setBackgroundResource(R.drawable.shap_border_org_select);
        withdrawal_num_view.setTextColor(Color.parseColor("#FFFFFF"));
        previous_layout = layout;
        previous_textview_withdrawals = withdrawal_num_view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Forwards the uri only when a listener has been set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWeixinZhifubaoBinding(account);
        getbalance(account);
        getWithdrawalNum(account);
        // Ads are requested only until a successful response has set ad_list, even if that
        // response holds an empty list.
        if (ad_list==null){
            getAdList();
        }

    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdrawal_layout1: {
                selectNum = 0;
                // Server values replace the amount only when at least three options are loaded;
                // otherwise withdrawal_num keeps its previous value. For example, with options 20,
                // 50 and 100 and a balance of 30, this sets 20 and commit is enabled.
                if (mWithdrawalNumBean != null && mWithdrawalNumBean.getInfos().size()>2){
                    withdrawal_num = mWithdrawalNumBean.getInfos().get(0).getRechargeValue();
                    withdrawal_num1.setText(withdrawal_num + "元");
                }
                // Commit is enabled when the balance is at least the amount, so a balance of 50.0
                // covers an amount of 50.
                if (withdrawal_all>=withdrawal_num){
                    setCommit(true);
                }else {
                    setCommit(false);
                }
                setCurre_view(withdrawal_layout1, withdrawal_num1);
                break;
            }
            // Same steps as the first button, using option index 1.
            case R.id.withdrawal_layout2: {
                selectNum = 1;
                if (mWithdrawalNumBean != null && mWithdrawalNumBean.getInfos().size()>2){
                    withdrawal_num = mWithdrawalNumBean.getInfos().get(1).getRechargeValue();
                    withdrawal_num2.setText(withdrawal_num + "元");
                }
                if (withdrawal_all>=withdrawal_num){
                    setCommit(true);
                }else {
                    setCommit(false);
                }
                setCurre_view(withdrawal_layout2, withdrawal_num2);
                break;
            }
            // Same steps as the first button, using option index 2.
            case R.id.withdrawal_layout3: {
                selectNum = 2;
                if (mWithdrawalNumBean != null && mWithdrawalNumBean.getInfos().size()>2){
                    withdrawal_num = mWithdrawalNumBean.getInfos().get(2).getRechargeValue();
                    withdrawal_num3.setText(withdrawal_num + "元");
                }
                if (withdrawal_all>=withdrawal_num){
                    setCommit(true);
                }else {
                    setCommit(false);
                }
                setCurre_view(withdrawal_layout3, withdrawal_num3);
                break;
            }
            case R.id.commit:
                // Starts the submit chain. The method choice and password are checked before any
                // withdrawal request is sent.
                getHasPassword();
                break;
            case R.id.left_img:
            case R.id.card_list_layout:
            // All three card views open CardListActivity with the current cardid. The picked card
            // comes back under request code 100 in onActivityResult.
            case R.id.card_pic: {
                Intent intent = new Intent(getActivity(), CardListActivity.class);
                intent.putExtra("cardId", cardid);
                startActivityForResult(intent, 100);
                break;
            }
            case R.id.weixin_withdraw_view:
                // For a bound account, this one is marked checked and the other unchecked, and its
                // type and account are copied into the fields that withdrawals reads. The return
                // ends the click just as break would.
                if (weixinWithdrawView.isSelectMode()){
                    weixinWithdrawView.setChecked(true);
                    zhifubaoWithdrawView.setChecked(false);
                    cashType = weixinWithdrawView.getCashType();
                    cashAccount = weixinWithdrawView.getCashAccount();
                    return;
                }
                // With no bound account, sends a WeChat authorization request. mReceiver handles
                // an ACTION_WEIXINLOGIN broadcast carrying the resulting code.
                api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WEIXIN_APP_ID", false);
                api.registerApp("YOUR_WEIXIN_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                break;
            case R.id.zhifubao_withdraw_view:
                if (zhifubaoWithdrawView.isSelectMode()){
                    weixinWithdrawView.setChecked(false);
                    zhifubaoWithdrawView.setChecked(true);
                    cashType = zhifubaoWithdrawView.getCashType();
                    cashAccount = zhifubaoWithdrawView.getCashAccount();
                    return;
                }
                // With no bound account, opens the add screen through AddCardActivity.newInstance
                // with argument 1.
                AddCardActivity.newInstance(getContext(),1);
                break;


            default:
                break;
        }
    }

    /**
     * 获取微信和支付宝绑定的账号
     * @param account
     */
    private void getWeixinZhifubaoBinding(String account){
        if (!TextUtils.isEmpty(account)) {
            payService.getcashAccount(account, new CashAccountListener() {
                @Override
                public void onSuccess(CashAccountBean cashAccountBean) {
                    List<CashAccountBean.CashAccount> list = cashAccountBean.getData();
                    if (list!=null) {
                        // Both views are reset to add mode before the list is applied, so an
                        // account no longer returned by the server goes back to unbound. A null
                        // list skips the reset and the loop.
                        weixinWithdrawView.setAddMode();
                        weixinWithdrawView.setTitle("绑定微信号");
                        zhifubaoWithdrawView.setAddMode();
                        zhifubaoWithdrawView.setTitle("绑定支付宝账号");
                        // Entries of type "0" fill the weixin view and entries of type "1" fill
                        // the zhifubao view. Other types are ignored, and if two entries share a
                        // type the later one wins.
                        for (CashAccountBean.CashAccount cash : list) {
                            if (TextUtils.equals(cash.getCashType(), "0")) {
                                weixinWithdrawView.setSelectMode();
                                weixinWithdrawView.setCashType(cash.getCashType());
                                weixinWithdrawView.setTitle(cash.getCashAccount());
                                weixinWithdrawView.setCashAccount(cash.getCashAccount());
                                // Only the type "0" entry supplies openid, which withdrawalsWX
                                // later sends.
                                openid = cash.getOpenID();
                            } else if (TextUtils.equals(cash.getCashType(), "1")) {
                                zhifubaoWithdrawView.setSelectMode();
                                zhifubaoWithdrawView.setCashType(cash.getCashType());
                                zhifubaoWithdrawView.setTitle(cash.getCashAccount());
                                zhifubaoWithdrawView.setCashAccount(cash.getCashAccount());
                            }
                        }
                    }
                }

                @Override
                public void onError(int errCode, String msg) {

                }
            });
        }
    }
    /**
     * Fetches the withdrawable balance, shows it formatted, and re-evaluates the amount buttons
     * and commit against it. Server errors with a message are toasted.
     */
    private void getbalance(String account){
        if(!TextUtils.isEmpty(account)){
            payService.getBalance(account, new BalanceListener() {
                @Override
                public void onSuccess(Balance balance) {
                    if (balance!=null){
                        // Stored for every later comparison in onClick, getWithdrawalNum and
                        // getCardlist.
                        withdrawal_all = balance.getCancashbalance();
                        String cashbalance =  df.format(withdrawal_all)+"元";
                        textView_balance.setText("当前可提现金额 ："+cashbalance);
                        // Recomputes the buttons only when options are already loaded. For
                        // example, with options 10, 50 and 100 and a balance of 60.5, buttons 0
                        // and 1 are enabled and button 2 is greyed out.
                        if (mWithdrawalNumBean!=null&&(mWithdrawalNumBean.getInfos()!=null&&mWithdrawalNumBean.getInfos().size()>0)){
                            for (int i = 0; i < mWithdrawalNumBean.getInfos().size(); i++) {
                                // Only the first three options have buttons, and any further
                                // options are skipped.
                                if (i<3){
                                    WithdrawalNumBean.Info info = mWithdrawalNumBean.getInfos().get(i);
                                    int withdrawalNum = info.getRechargeValue();
                                    withdrawalNumViews.get(i).setText(withdrawalNum + "元");
                                    if (withdrawalNum>withdrawal_all){
                                        setWithLayoutV(withdrawal_layouts.get(i),withdrawalNumViews.get(i),true,i);
                                    }else {
                                        setWithLayoutV(withdrawal_layouts.get(i),withdrawalNumViews.get(i),false,i);
                                    }
                                }
                            }
                        }else {
                            Log.e("-----" ,"getbalance没有进入设置UI");
                        }
                        // Uses the amount currently in withdrawal_num, so commit reflects the new
                        // balance even when no options are loaded.
                        if (withdrawal_all>=withdrawal_num){
                            setCommit(true);
                        }else {
                            setCommit(false);
                        }
                    }
                }

                @Override
                public void onError(int errCode) {

                }

                @Override
                public void onError(int errCode, String msg) {
                    ToastUtils.toast(getActivity(), msg);
                }
            });
        }
    }
    /**
     * When b is true, meaning the amount exceeds the balance, the button is disabled and greyed.
     * Otherwise it is enabled and styled as selected only if i equals selectNum. previous_layout
     * is not changed here.
     */
    private void setWithLayoutV(LinearLayout layout,TextView textView, boolean b,int i) {
        if (b){
            layout.setEnabled(false);
            textView.setTextColor(Color.parseColor("#BBBBBB"));
            layout.setBackgroundResource(R.drawable.pay_button_un);
        }else {
            layout.setEnabled(true);
            if (i==selectNum){
                layout.setBackgroundResource(R.drawable.shap_border_org_select);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                layout.setBackgroundResource(R.drawable.shap_border_org_unselect);
                textView.setTextColor(Color.parseColor("#fc8a03"));
            }

        }
    }

    /**
     * Stores the amount options, labels and enables up to three buttons against the current
     * balance, then re-reads the selected option's amount.
     */
    private void getWithdrawalNum(String account){
        if(!TextUtils.isEmpty(account)){
            payService.getWithdrawalNum(account, new WithdrawalNumListener() {
                @Override
                public void onSuccess(WithdrawalNumBean withdrawalNumBean) {
                    mWithdrawalNumBean = withdrawalNumBean;
                    // Re-applies the highlight to the recorded button first. The loop below may
                    // then grey it out if its amount now exceeds the balance.
                    previous_layout.setBackgroundResource(R.drawable.shap_border_org_select);
                    previous_textview_withdrawals.setTextColor(Color.parseColor("#FFFFFF"));
                    for (int i = 0; i < withdrawalNumBean.getInfos().size(); i++) {
                        if (i<3){
                            WithdrawalNumBean.Info info = withdrawalNumBean.getInfos().get(i);
                            int withdrawalNum = info.getRechargeValue();
                            withdrawalNumViews.get(i).setText(withdrawalNum + "元");
                            if (withdrawalNum>withdrawal_all){
                                setWithLayoutV(withdrawal_layouts.get(i),withdrawalNumViews.get(i),true,i);
                            }else {
                                setWithLayoutV(withdrawal_layouts.get(i),withdrawalNumViews.get(i),false,i);
                            }
                        }
                    }
                    // Runs only when selectNum is within the option count, and it reads the value
                    // only when more than two options exist. For example, selectNum 2 with two
                    // options leaves withdrawal_num and commit unchanged.
                    if (withdrawalNumBean.getInfos().size()>selectNum){

                        if (mWithdrawalNumBean.getInfos().size()>2){
                            withdrawal_num = mWithdrawalNumBean.getInfos().get(selectNum).getRechargeValue();
                            previous_textview_withdrawals.setText(withdrawal_num + "元");
                        }
                        if (withdrawal_all>=withdrawal_num){
                            // Re-selecting the recorded pair restores its highlight after the
                            // loop, and then commit is enabled.
                            setCurre_view(previous_layout, previous_textview_withdrawals);
                            setCommit(true);
                        }else {
                            setCommit(false);
                        }
                    }


                }

                @Override
                public void onError(int errCode, String msg) {
                }
            });
        }
    }


    /**
     * An empty result is treated as having no withdrawal password, so the password setup screen
     * opens. Any other result is stored and the password dialog is shown.
     */
    private void getCardPassword(String account){
        if(!TextUtils.isEmpty(account)){
            payService.getcashpassword(account, new GetCashpasswordListener() {
                @Override
                public void onSuccess(String result) {
                    if ("".equals(result)) {
                        startActivity(new Intent(getActivity(), SetWithdrawalsPasswordActivity.class));
                    } else {
                        password_md5 = result;
                        showWithdrawalsPassword();
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * 先判断是否设置密码
     */
    private void getHasPassword(){
        if (!weixinWithdrawView.isChecked()&&!zhifubaoWithdrawView.isChecked()){
            Toast.makeText(getActivity(),"请选择提现方式",Toast.LENGTH_LONG).show();
        }else {
            getCardPassword(account);
        }

    }




    /**
     * Loads the user's cards. When at least one exists, it shows the card at card_position and
     * updates commit, and otherwise it hides the card row.
     */
    private void getCardlist(String account) {
        if (!TextUtils.isEmpty(account)) {
            PayService.getInstance(getActivity()).listCard(account, new CardlistListener() {
                @Override
                public void onSuccess(CardBean cardBean) {
                    list_card = cardBean.getCardItems();
                    if (list_card != null && list_card.size() != 0) {
                        card_list_layout.setVisibility(View.VISIBLE);
                        // This uses a strict comparison, unlike the others, so a balance of 10.0
                        // with an amount of 10 gives 0 and commit is disabled.
                        if (withdrawal_all - withdrawal_num > 0) {
                            setCommit(true);
                        } else {
                            setCommit(false);
                        }
                        showCard(list_card.get(card_position));
                    } else {
                        card_list_layout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errCode, String msg) {

                }
            });
        }
    }

    /**
     * Both branches write the same label, so the button always shows the current amount; for
     * example, 50 gives "确认提现:50元". Only the enabled state, text colour and background differ.
     */
    private void setCommit(boolean flag) {
        if (flag) {
            commit.setEnabled(true);
            commit.setTextColor(Color.parseColor("#FFFFFF"));
            commit.setText("确认提现:" + withdrawal_num + "元");
            commit.setBackgroundResource(R.drawable.textview_green_button_press);
        } else {
            commit.setEnabled(false);
            commit.setTextColor(Color.parseColor("#BBBBBB"));
            commit.setText("确认提现:" + withdrawal_num + "元");
            commit.setBackgroundResource(R.drawable.pay_button_un);
        }
    }

    /**
     * Sends the withdrawal for the selected account type. Type "0" calls withdrawalsWX with
     * openid, type "1" calls withdrawalsAlipay, and any other value, including null, sends
     * nothing. Success opens WithdrawalsSuccessActivity, and errors with a message are toasted.
     */
    private void withdrawals(String account,String extractPwd) {
        if (!TextUtils.isEmpty(account)) {
                if ("0".equals(cashType) ) {
                    payService.withdrawalsWX(account, withdrawal_num+"", openid, extractPwd, new WithDrawalsListener() {
                        @Override
                        public void onSuccess(String result) {
                            Intent intent = new Intent(getActivity(), WithdrawalsSuccessActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(int errCode) {
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if ("1".equals(cashType)) {
                    payService.withdrawalsAlipay(account, withdrawal_num+"", extractPwd, new WithDrawalsListener() {
                        @Override
                        public void onSuccess(String result) {
                            Intent intent = new Intent(getActivity(), WithdrawalsSuccessActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(int errCode) {
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
        }
    }
    /**
     * 提示先设置提现密码（或绑定银行卡）
     */
    public void showNocard(final String tpye) {

        // Shows a dialog whose text always asks the user to set a withdrawal password. Submit
        // opens AddCardActivity for NO_CARD or ResetWithdrawPwdActivity for NO_PASSWORD, and any
        // other tag only dismisses the dialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Light_Dialog);
        // Tapping outside does not close the dialog, so it ends only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.no_card_dialog, null);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancle);
        TextView content = (TextView) dialogView.findViewById(R.id.content);
        TextView submit = (TextView) dialogView.findViewById(R.id.commit);

        content.setText("你还未设置提现密码，请先设置提现密码。");
        submit.setText("设置提现密码");

        // Centers the dialog and makes it full width with content height.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        dialog.setContentView(dialogView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (NO_CARD.equals(tpye)) {
                    Intent intent = new Intent(getActivity(), AddCardActivity.class);
                    startActivity(intent);
                } else if (NO_PASSWORD.equals(tpye)) {
                    Intent intent = new Intent(getActivity(), ResetWithdrawPwdActivity.class);
                    startActivity(intent);
                }

            }
        });
        dialog.show();
    }
    /*
     *提交时输入提现密码
     */
    public void showWithdrawalsPassword() {
        // Shows the password-entry dialog in check mode. Only onWithdrawalsPassword acts: a
        // non-empty password closes the dialog and starts the withdrawal, while an empty one
        // leaves the dialog open.
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Light_Dialog);
        dialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.withdrawals_password_dialog, null);
        ImageView cancel = (ImageView) dialogView.findViewById(R.id.cancle);
        SecurityPasswordEditText passwordEditText = (SecurityPasswordEditText) dialogView.findViewById(R.id.password);
        TextView forget_password = (TextView) dialogView.findViewById(R.id.forget_password);
        passwordEditText.setPama(SecurityPasswordEditText.MODE_CHECK, new SecurityPasswordEditText.PasswordListener() {
            @Override
            public void onWithdrawalsPassword(String password) {
                if (!TextUtils.isEmpty(password)) {
                    dialog.dismiss();
                    // The password is hashed with Utils.md5, and only this hash is passed on to
                    // withdrawals.
                    String key = Utils.md5(password);
                    withdrawals(account, key);
                }
            }

            @Override
            public void onFirstPasword(String password) {

            }

            @Override
            public void onSecondPassword(String password) {

            }
        });
        Window window = dialog.getWindow();
        // Fills the width with content height, and the next lines keep the soft keyboard visible
        // for password entry.
        window.setGravity(Gravity.FILL_HORIZONTAL);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(dialogView);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // The forgot-password link closes the dialog and opens SendPhonePasswordActivity.
        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), SendPhonePasswordActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }



    /**
     * Shows the card's bank name and number, and stores its id as cardid for the next
     * CardListActivity launch. The icon is looked up in BankCardUtils.BankPic by bank name, with a
     * default image when there is no entry.
     */
    private void showCard(CardItem cardItem) {
        cardName.setText(cardItem.getBankname());
        cardContent.setText("尾号为" + cardItem.getCardno());
        cardid = cardItem.getCardid();
        if (BankCardUtils.BankPic.get(cardItem.getBankname()) != null) {
            cardPic.setImageResource(BankCardUtils.BankPic.get(cardItem.getBankname()));
        } else {
            cardPic.setImageResource(R.drawable.bank_nomal);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    CardItem cardItem = (CardItem) data.getSerializableExtra("cardItem");
                    // Remembers the picked index, defaulting to 0, so getCardlist shows that card
                    // later.
                    card_position = data.getIntExtra("position", 0);
                    if (cardItem != null) {
                        showCard(cardItem);
                    }
                    break;
                }
            }
        }
    }
    /**
     * Builds one clickable image per ad and hands them to myRelativeLayout. With a null or empty
     * ad_list it returns without touching the carousel.
     */
    public void initPic() {
        if (ad_list==null||ad_list.size()==0){
            return;
        }
        views = new ArrayList<View>();
        // Page indicator points are shown only when there is more than one ad.
        if (ad_list.size()>1){
            myRelativeLayout.setPointVisible(true);
        }else{
            myRelativeLayout.setPointVisible(false);
        }
        for (int i = 0; i < ad_list.size(); i++) {
            final AdBean.AdItem adItem = ad_list.get(i);
            // image_item must inflate to an ImageView root, because the result is cast to
            // ImageView directly.
            ImageView view = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.image_item, null);  //新建一个视图
            GlideUtil.loadImageByUrl2(adItem.getSpic(),view);
            // Tapping an image opens WebActivity with that ad item under the "aditem" extra.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("aditem",adItem);
                    startActivity(intent);
                }
            });
            views.add(view);
        }
        myRelativeLayout.setAdapter(false,views, new int[]{9, 12},new int[]{Color.parseColor("#c9c9c9"),Color.parseColor("#ff6c00")},18);
    }

    /**
     * 获取广告列表
     */
    private void getAdList(){
        AdService.getInstance(getContext()).getADlist(account,"3", new AdListListener() {
            @Override
            public void onSuccess(AdBean adBean) {
                ad_list = adBean.getAditems();
                initPic();
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(getContext(),msg);
            }
        });
    }
    /**
     * For an ACTION_WEIXINLOGIN broadcast with a non-empty "code", exchanges the code for an
     * openid and nickname through getWXOpenID. It then opens AddCardActivity with cashType 0,
     * openid and nickname, and an empty code toasts a failure.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_WEIXINLOGIN)) {
                String code = intent.getStringExtra("code");
                Log.e("SqliteHelper","微信授权登录返回处理结果："+code);
                if (!TextUtils.isEmpty(code)) {
                    payService.getWXOpenID(code, new GetWXOpenIdListener() {
                        @Override
                        public void onSuccess(String openid, String nickname) {
                            // The exchange callback can run after the fragment has left its
                            // activity, and then it does nothing.
                            if (getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getActivity(),"获取微信成功",Toast.LENGTH_SHORT).show();
                            Log.e("SqliteHelper","微信授权登录返回处理结果OPENID："+openid+"   呢称："+nickname);
                            Intent intent = new Intent(getActivity(), AddCardActivity.class);
                            intent.putExtra("cashType", 0);
                            intent.putExtra("openid", openid);
                            intent.putExtra("nickname", nickname);
                            getActivity().startActivity(intent);
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            ToastUtils.toast(getActivity(),"获取微信失败，"+msg);
                        }
                    });

                } else {
                    Toast.makeText(getActivity(),"获取微信失败，",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unReceiver();
    }
    private void initReceiver() {
        if (mReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_WEIXINLOGIN);
            // A null scheduler means onReceive runs on the main thread. The permission argument
            // restricts delivery to senders holding PERMISSION_WEIXINLOGIN.
            getActivity().registerReceiver(mReceiver, filter, PERMISSION_WEIXINLOGIN, null);
        }
    }

    private void unReceiver() {
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }
}
