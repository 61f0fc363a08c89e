/*
 * Shows the account overview: balance breakdowns, links to related screens and an optional ad
 * carousel. onCreate reads the account from "userinfo" preferences. onCreateView inflates and
 * binds the layout, then requests all balances for that account. The success callback formats each
 * amount to two decimals and fills the labels and derived totals. Clicks on bound layouts start
 * other activities. getAdList fetches ads, and initPic turns them into clickable images inside the
 * MyRelativeLayout carousel.
 */
package com.welrovio.deeptalk.main.accounts.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.CashedwaitingActivity;
import com.welrovio.deeptalk.main.accounts.YouhuijuanEmceeActivity;
import com.welrovio.deeptalk.main.accounts.YouhuijuanNornalActivity;
import com.welrovio.deeptalk.main.accounts.ZhangdanActivity;
import com.welrovio.deeptalk.main.accounts.model.AllBalancesBean;
import com.welrovio.deeptalk.main.welfare.WebActivity;
import com.welrovio.deeptalk.main.welfare.model.AdBean;
import com.welrovio.deeptalk.serverapi.ad.AdListListener;
import com.welrovio.deeptalk.serverapi.ad.AdService;
import com.welrovio.deeptalk.serverapi.pay.AllBalancesListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.shop.cycleview.MyRelativeLayout;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OverViewFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    private OnFragmentInteractionListener mListener;
    /**
     * Captured in onCreate and used by initPic to inflate ad images. initPic returns early if it
     * is still null.
     */
    private LayoutInflater inflater;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate. When it is empty, getAllBalance sends no request.
     */
    private String account;
    @BindView(R.id.cash_balance)
    TextView cash_Balance;
    @BindView(R.id.chongzhi_balance)
    TextView chongzhi_Balance;
    @BindView(R.id.largess_balance)
    TextView largess_Balance;
    @BindView(R.id.cash_tixian)
    TextView cash_Tixian;
    @BindView(R.id.cash_tixianshenhe)
    TextView cash_Tixianshenhe;
    @BindView(R.id.cash_dairuzhang)
    TextView cash_Dairuzhang;
    @BindView(R.id.cash_allNum)
    TextView cashAllNum;
    @BindView(R.id.ll_youhuijuan)
    LinearLayout ll_Youhuijuan;
    @BindView(R.id.account_layout_youhuijian_emcee)
    LinearLayout layout_Youhuijian_Emcee;
    @BindView(R.id.account_layout_youhuijian_normal)
    LinearLayout layout_Youhuijian_Normal;

    @BindView(R.id.account_layout_zhangdan)
    LinearLayout accountLayoutZhangdan;

    @BindView(R.id.account_layout_crash_largess)
    LinearLayout accountLayoutCrashLargess;

    @BindView(R.id.account_layout_crash_dairuzhang)
    LinearLayout accountLayoutCrash_Dairuzhang;

    @BindView(R.id.youhuijuan_all)
    LinearLayout youhuijuan_all;

    @BindView(R.id.youhuijuan_normal)
    TextView youhuijuan_normal;

    @BindView(R.id.youhuijuan_emcee)
    TextView youhuijuan_emcee;
    /**
     * Found with findViewById rather than ButterKnife, so unbind does not clear it.
     */
    private MyRelativeLayout myRelativeLayout;

    private View view;

    private List<View> views;

    private Unbinder unbinder;

    private Resources resources;


    /**
     * Set only by the getAdList success callback. initPic treats null and empty alike.
     */
    private List<AdBean.AdItem> ad_list;

    public OverViewFragment() {
        // Required empty public constructor
    }

    public static OverViewFragment newInstance() {
        OverViewFragment fragment = new OverViewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        inflater = LayoutInflater.from(getContext());
        sharedPreferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = sharedPreferences.getString("account", "");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.account_main1, container, false);
        MultiScreenUtils.resizeView(view);
        unbinder = ButterKnife.bind(this,view);
        myRelativeLayout = (MyRelativeLayout)view.findViewById(R.id.myRelativeLayout);

        resources = getResources();

        // Called on every view creation, so a recreated view always triggers a fresh balance
        // request.
        getAllBalance(account);

        if (ad_list ==null){
        }
        return view;
    }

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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Seven ids are registered, but only four have a case below. Clicks on the other three do
     * nothing.
     */
    @OnClick({R.id.account_layout_youhuijian_normal,R.id.account_layout_youhuijian_emcee, R.id.account_layout_zhangdan,
            R.id.account_layout_crash_largess, R.id.account_layout_crash_dairuzhang, R.id.youhuijuan_all,R.id.ll_youhuijuan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.youhuijuan_all:
                Intent intent = new Intent(getContext(), YouhuijuanEmceeActivity.class);
                startActivity(intent);
                break;
            case R.id.account_layout_youhuijian_emcee:
                Intent intent1 = new Intent(getContext(), YouhuijuanNornalActivity.class);
                startActivity(intent1);
                break;

            case R.id.account_layout_zhangdan:
                Intent intent2 = new Intent(getContext(), ZhangdanActivity.class);
                startActivity(intent2);
                break;
            case R.id.account_layout_crash_dairuzhang:
                startActivity(new Intent(getContext(), CashedwaitingActivity.class));
                break;
        }
    }

    /**
     * Sends no request for an empty account, so the labels keep their layout defaults.
     */
    private void getAllBalance(String account){
        if (!TextUtils.isEmpty(account)){
            PayService.getInstance(getContext()).getAllBalances(account, new AllBalancesListener() {
                @Override
                public void onSuccess(AllBalancesBean allBalance) {
                    if (allBalance != null){
                        // Formatting uses US symbols so the output always uses '.' as the decimal
                        // point. The sums below parse that text back with Double.valueOf, which
                        // would throw NumberFormatException on a comma decimal such as "0,13".
                        DecimalFormat fnum = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        // HALF_UP rounds a tie away from zero, so 1.375 (exact in binary) formats
                        // as "1.38", not the "1.37" that the default HALF_EVEN rounding would
                        // give.
                        fnum.setRoundingMode(RoundingMode.HALF_UP);
                        fnum.setMaximumFractionDigits(2);
                        // Only largess_Balance is checked. unbind nulls all bound fields together,
                        // so a response arriving after onDestroyView stops here.
                        if (largess_Balance!=null) {
                            // rechargeBalance is cash recharge plus free recharge, shown in
                            // chongzhi_Balance. Each part is rounded before adding so the total
                            // matches the shown parts. With 0.125 and 0.125 it is 0.13 + 0.13 =
                            // 0.26; rounding the raw sum would give 0.25.
                            Double rechargeBalance = Double.valueOf(fnum.format(allBalance.getCashbalance())) + Double.valueOf(fnum.format(allBalance.getEmceebalance()));

                            largess_Balance.setText("优惠券总余额：" + fnum.format(allBalance.getCouponbalance()));
                            chongzhi_Balance.setText("现金充值总余额：" + fnum.format(rechargeBalance));
                            youhuijuan_normal.setText("现金充值余额：" + fnum.format(allBalance.getCashbalance()));
                            youhuijuan_emcee.setText("免费充值余额：" + fnum.format(allBalance.getEmceebalance()));
                            cash_Tixian.setText("可提现余额：" + fnum.format(allBalance.getCancashbalance()));
                            cash_Tixianshenhe.setText("提现审核中：" + fnum.format(allBalance.getCashedreview()));
                            cash_Dairuzhang.setText("待入帐金额：" + fnum.format(allBalance.getCashedwaiting()));

                            // Cash total is withdrawable plus under-review plus awaiting-entry,
                            // each rounded first so the total agrees with the three shown values.
                            // For example, 10.004, 0.004 and 0.004 give 10.00 + 0.00 + 0.00 =
                            // 10.00.
                            Double balance = Double.valueOf(fnum.format(allBalance.getCancashbalance())) + Double.valueOf(fnum.format(allBalance.getCashedreview())) + Double.valueOf(fnum.format(allBalance.getCashedwaiting()));
                            // Grand total is the cash total plus the rounded coupon balance plus
                            // the recharge total. It is shown without a label in cashAllNum.
                            Double all = balance + Double.valueOf(fnum.format(allBalance.getCouponbalance())) + Double.valueOf(fnum.format(rechargeBalance));

                            // Formatted again because adding doubles can leave binary error. For
                            // example, 0.1 + 0.2 gives 0.30000000000000004, which formats as
                            // "0.30".
                            cash_Balance.setText("现金总余额："+fnum.format(balance));
                            cashAllNum.setText(fnum.format(all));
                        }
                    }
                }

                // Failures are ignored, and every label keeps whatever text it already had.
                @Override
                public void onError(int errCode, String msg) {

                }
            });
        }
    }



    /**
     * On success, stores the returned items and rebuilds the carousel. On error, shows the server
     * message as a toast.
     */
    private void getAdList(){
        AdService.getInstance(getContext()).getADlist(account, "1", new AdListListener() {
            @Override
            public void onSuccess(AdBean adbean) {
                ad_list = adbean.getAditems();
                initPic();
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(getContext(),msg);
            }
        });
    }

    /**
     * Builds a fresh list of views on each call. The indicator dots are shown only when there are
     * at least two ads.
     */
    public void initPic() {
        if (ad_list == null || ad_list.size() == 0 || inflater == null) {
            return;
        }
        views = new ArrayList<>();
        if (ad_list.size() > 1) {
            myRelativeLayout.setPointVisible(true);
        } else {
            myRelativeLayout.setPointVisible(false);
        }
        for (int i = 0; i < ad_list.size(); i++) {
            // Declared final so the click listener captures this iteration's item. Each image
            // opens WebActivity with that item in the "aditem" extra.
            final AdBean.AdItem adItem = ad_list.get(i);
            // Inflated with a null parent, so layout parameters on image_item's root are not
            // applied. The carousel's own setAdapter call decides how the images are placed.
            ImageView inflate = (ImageView) inflater.inflate(R.layout.image_item, null);
            GlideUtil.loadImageByUrl2(adItem.getSpic(),inflate);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("aditem", adItem);
                    startActivity(intent);
                }
            });
            views.add(inflate);
        }
        myRelativeLayout.setAdapter(false, views, new int[]{9 , 12},
                new int[]{Color.parseColor("#c9c9c9"), Color.parseColor("#ff6c00")}, 18);
    }

}
