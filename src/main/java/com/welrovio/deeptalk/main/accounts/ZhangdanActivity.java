/*
 * Shows the stored account's bill records in a list under a summary header, and lets the user
 * narrow them by category through a full-screen filter popup. onCreate reads the account from the
 * "userinfo" preferences and requests category "0". getListfinance calls PayService, and its
 * callback fills the adapter, switches between the list and the empty view, and sums prices for
 * setTop, which picks a label and display mode for setLayout_topVisibility. The right-hand title
 * action builds the popup, and its option clicks reach onClick, which highlights the option,
 * requests that option's category code and stores the option's index in position, so a rebuilt
 * popup highlights the same option.
 */
package com.welrovio.deeptalk.main.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.accounts.adapter.ZhangdanItemAdapter;
import com.welrovio.deeptalk.main.accounts.model.FinanceBean;
import com.welrovio.deeptalk.serverapi.pay.FinancelistListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Serves as the click listener for the popup's filter rows, so onClick receives clicks from views
 * that are bound again each time the popup is rebuilt.
 */
public class ZhangdanActivity extends MainBaseAcitivity implements View.OnClickListener {

    private Context mContext;
    private SharedPreferences preferences;
    /**
     * Read once in onCreate, empty string when nothing is stored, and passed unchanged to every
     * finance request.
     */
    private String account;
    /**
     * Holds the last response with at least one item; an empty response leaves it as it was.
     */
    private FinanceBean mFinanceBean;
    /**
     * Replaced on every open; option taps, the close row and onDestroy dismiss it.
     */
    PopupWindow mPopupWindow;
    /**
     * Option rows and labels are bound again on each shaixuanPopupWindow call, so they point at
     * the views of the latest popup.
     */
    private TextView tv_all;
    private LinearLayout ll_all;
    private TextView tv_tyyhjzc;
    private LinearLayout ll_tyyhjzc;
    private TextView tv_zcyhjzc;
    private LinearLayout ll_zcyhjzc;
    private TextView tv_butiezc;
    private LinearLayout ll_butiezc;
    private TextView tv_butieincome;
    private LinearLayout ll_butieincome;
    private TextView tv_dashangzc;
    private LinearLayout ll_dashangzc;
    private TextView tv_dashangincome;
    private LinearLayout ll_dashangincome;
    private TextView tv_tyyhjincome;
    private LinearLayout ll_tyyhjincome;
    private TextView tv_zcyhjincome;
    private LinearLayout ll_zcyhjincome;
    private TextView tv_fenxiang;
    private LinearLayout ll_fenxiang;
    private LinearLayout ll_clhk;
    private TextView tv_clhk;
    private LinearLayout ll_tuiguang;
    private TextView tv_tuiguang;
    private LinearLayout ll_xjtq;
    private TextView tv_xjtq;
    private LinearLayout ll_rechage;
    private TextView tv_rechage;
    private LinearLayout ll_xjzc;
    private TextView tv_xjzc;
    /**
     * The option currently shown as selected. setCurre_view resets it before highlighting a new
     * one, so it must be non-null before any option tap; startCurre_view sets it when the popup
     * opens.
     */
    private LinearLayout previous_layout;
    private TextView previous_textview;
    private RecyclerView mRecycleView;
    private TextView youhuijuan_tv_account;
    /**
     * Null until the first non-empty response, and the adapter is built with this null value in
     * onCreate.
     */
    private List<FinanceBean.FinanceItem> financeItems;
    private ZhangdanItemAdapter adapter;
    private LinearLayout layout_top;
    private TextView tpye_name;
    private TextView textView_all1;
    private TextView textView_all2;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;
    /**
     * Two fixed decimals, no grouping, rounding half up: 2.125 becomes "2.13" and 1234.5 becomes
     * "1234.50".
     */
    private DecimalFormat df;
    /**
     * Index 0 to 13 of the selected filter option, not the category code sent to the server;
     * startCurre_view reads it to highlight the same option after the popup is rebuilt.
     */
    private int position = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhangdan_info);
        MultiScreenUtils.resizeView(getContentview());
        setTitle("账单记录");
        // The right-hand title text opens the filter popup through onRightClick.
        setRightText("筛选");
        mContext = this;
        setBackText("关闭");
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Falls back to an empty string when no account is stored; this value is used for the
        // first load and every later filter.
        account = preferences.getString("account", "");
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        mRecycleView = (RecyclerView) findViewById(R.id.zhangdan_recycleview);
        layout_top = (LinearLayout) findViewById(R.id.layout_top);
        tpye_name = (TextView) findViewById(R.id.tpye_name);
        textView_all1 = (TextView) findViewById(R.id.text_all1);
        textView_all2 = (TextView) findViewById(R.id.text_all2);
        // Inflated once here to supply the empty-state views used whenever a response has no
        // items.
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub);
        View inflate = viewStub.inflate();
        rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);
        // financeItems is still null at this point; content arrives later through adapter.updateUI
        // in the request callback.
        adapter = new ZhangdanItemAdapter(this, financeItems);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The first load uses code "0", which matches position 0, so the "全部" option is
        // highlighted when the popup first opens.
        getListfinance(account, "0");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A popup still showing is dismissed before the activity goes away, so its window does not
        // outlive the activity.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        shaixuanPopupWindow();
    }

    /**
     * Requests one category code for the account and renders the result in the callback; tpye is
     * final because the listener reads it to choose the summing rule and the header label. Nothing
     * is cleared first, so the old list and header stay until a response arrives.
     */
    private void getListfinance(String account, final String tpye) {
        PayService.getInstance(this).getFinanceList(account, tpye, new FinancelistListener() {
            @Override
            public void onSuccess(FinanceBean financeBean) {
                // A null or empty list hides the list and shows zero totals and the empty view;
                // layout_top keeps its visibility, and the adapter keeps its old items behind the
                // hidden list.
                if (financeBean.getFinanceItems() == null || financeBean.getFinanceItems().size() == 0) {
                    mRecycleView.setVisibility(View.GONE);
                    setTop(tpye, 0.0, 0.0);
                    rl_empty.setVisibility(View.VISIBLE);
                    tv_empty_tips.setText("暂无账单记录");
                    return;
                }
                mFinanceBean = financeBean;
                financeItems = mFinanceBean.getFinanceItems();
                adapter.updateUI(financeItems);
                mRecycleView.setVisibility(View.VISIBLE);
                layout_top.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.GONE);
                // 支出类型：1,2,3,5,11,14；收入类型：4,6,7,8,9,10,12,13
                Double all0_zhichu = 0.0;
                Double all0_income = 0.0;
                Double all_other = 0.0;
                // Only code "0" mixes categories, so each price counts as expense or income by its
                // finance type, and type 15 or any unlisted type is not counted. Example: type 1
                // at 10.5, type 4 at 3.25 and type 15 at 7 give an expense of 10.50 and an income
                // of 3.25.
                if ("0".equals(tpye)) {
                    for (int i = 0; i < financeBean.getFinanceItems().size(); i++) {
                        FinanceBean.FinanceItem financeItem = financeBean.getFinanceItems().get(i);
                        switch (financeItem.getFinanceType()) {
                            case 1:
                            case 2:
                            case 3:
                            case 5:
                            case 11:
                            case 14:
                                all0_zhichu += financeItem.getOrderprice();
                                break;
                            case 4:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 13:
                                all0_income += financeItem.getOrderprice();
                                break;
                            case 15:
                                break;
                        }
                    }
                    setTop(tpye, all0_zhichu, all0_income);
                } else {
                    // For any other code every price is added whatever its type, and the sum goes
                    // to setTop as all1 with all2 zero; setTop decides whether it reads as expense
                    // or income.
                    for (int i = 0; i < financeBean.getFinanceItems().size(); i++) {
                        FinanceBean.FinanceItem financeItem = financeBean.getFinanceItems().get(i);
                        all_other += financeItem.getOrderprice();
                    }
                    Log.e("----", "all_other=" + all_other);
                    setTop(tpye, all_other, 0.0);
                }

            }

            @Override
            public void onError(int errCode, String msg) {
                // Errors only show the message as a toast; the list, header and empty view keep
                // their previous state.
                ToastUtils.toast(ZhangdanActivity.this, msg);
            }
        });
    }

    /**
     * Maps the code to a header label and mode: 0 shows both totals, the expense codes listed
     * above use mode 1, the income codes use mode 2, and 15 uses mode 1. all2 matters only for
     * code 0. A code outside 0 to 15 matches no case and leaves the header unchanged, and
     * Integer.parseInt would throw on a non-numeric code, though every caller passes a numeric
     * literal.
     */
    private void setTop(String tpye, double all1, double all2) {
        switch (Integer.parseInt(tpye)) {
            case 0:
                setLayout_topVisibility(0, "全部", all1, all2);
                break;
            case 1:
                setLayout_topVisibility(1, "优惠券支出", all1, 0.0);
                break;
            case 2:
                setLayout_topVisibility(1, "免费充值支出", all1, 0.0);
                break;
            case 3:
                setLayout_topVisibility(1, "补贴支出", all1, 0.0);
                break;
            case 4:
                setLayout_topVisibility(2, "补贴收入", all1, 0.0);
                break;
            case 5:
                setLayout_topVisibility(1, "打赏支出", all1, 0.0);
                break;
            case 6:
                setLayout_topVisibility(2, "打赏收入", all1, 0.0);
                break;
            case 7:
                setLayout_topVisibility(2, "分享奖励", all1, 0.0);
                break;
            case 8:
                setLayout_topVisibility(2, "创聊回馈", all1, 0.0);
                break;
            case 9:
                setLayout_topVisibility(2, "推广奖励", all1, 0.0);
                break;
            case 10:
                setLayout_topVisibility(2, "现金充值", all1, 0.0);
                break;
            case 11:
                setLayout_topVisibility(1, "现金提取", all1, 0.0);
                break;
            case 12:
                setLayout_topVisibility(2, "优惠券收入", all1, 0.0);
                break;
            case 13:
                setLayout_topVisibility(2, "免费充值收入", all1, 0.0);
                break;
            case 14:
                setLayout_topVisibility(1, "现金支出(通讯费)", all1, 0.0);
                break;
            case 15:
                setLayout_topVisibility(1, "可提现金(收入)", all1, 0.0);
        }
    }

    /**
     * Mode 0 shows two lines, expense in textView_all1 and income in textView_all2; modes 1 and 2
     * hide textView_all1 and put a single total in textView_all2, labelled expense or income.
     * Other modes change only the label. Example: mode 2 with all1 0.5 shows "总收入：0.50元".
     */
    private void setLayout_topVisibility(int tpye, String tpyeName, Double all1, Double all2) {
        tpye_name.setText(tpyeName);
        switch (tpye) {
            case 0:
                textView_all1.setVisibility(View.VISIBLE);
                textView_all1.setText("总支出：" + df.format(all1) + "元");
                textView_all2.setText("总收入：" + df.format(all2) + "元");
                break;
            case 1:
                textView_all1.setVisibility(View.GONE);
                textView_all2.setText("总支出：" + df.format(all1) + "元");
                break;
            case 2:
                textView_all1.setVisibility(View.GONE);
                textView_all2.setText("总收入：" + df.format(all1) + "元");
                break;
            default:
                break;
        }



    }

    /**
     * Builds a new popup on each call. startCurre_view must stay after the findViewById block,
     * because it picks its views from these freshly bound fields.
     */
    public void shaixuanPopupWindow() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.shaixuan, null);
        MultiScreenUtils.resizeViews(popupWindow_view);
        // An alpha of 80 out of 255 makes the popup's background drawable mostly transparent over
        // the activity.
        popupWindow_view.getBackground().setAlpha(80);
        LinearLayout ll_close = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_close);
        ll_all = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_all);
        ll_tyyhjzc = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_tyyhjzc);
        ll_tyyhjincome = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_tyyhjincome);
        ll_zcyhjzc = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_zcyhjzc);
        ll_zcyhjincome = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_zcyhjincome);
        ll_butiezc = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_butiezhichu);
        ll_butieincome = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_butieshouru);
        ll_dashangzc = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_dashangzhichu);
        ll_dashangincome = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_dashangshouru);
        ll_fenxiang = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_fenxiang);
        ll_clhk = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_clhk);
        ll_tuiguang = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_tuiguang);
        ll_rechage = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_rechage);
        ll_xjtq = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_xjtq);
        ll_xjzc = (LinearLayout) popupWindow_view.findViewById(R.id.ll_shaixuan_xjzc);
        tv_all = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_all);
        tv_tyyhjzc = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_tyyhjzc);
        tv_tyyhjincome = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_tyyhjincome);
        tv_zcyhjzc = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_zcyhjzc);
        tv_zcyhjincome = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_zcyhjincome);
        tv_butiezc = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_butiezhichu);
        tv_butieincome = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_butieshouru);
        tv_dashangzc = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_dashangzhichu);
        tv_dashangincome = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_dashangshouru);
        tv_fenxiang = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_fenxiang);
        tv_clhk = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_clhk);
        tv_tuiguang = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_tuiguang);
        tv_rechage = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_rechage);
        tv_xjtq = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_xjtq);
        tv_xjzc = (TextView) popupWindow_view.findViewById(R.id.tv_shaixuan_xjzc);
        ll_all.setOnClickListener(this);
        ll_tyyhjzc.setOnClickListener(this);
        ll_tyyhjincome.setOnClickListener(this);
        ll_zcyhjzc.setOnClickListener(this);
        ll_zcyhjincome.setOnClickListener(this);
        ll_butiezc.setOnClickListener(this);
        ll_butieincome.setOnClickListener(this);
        ll_dashangincome.setOnClickListener(this);
        ll_dashangzc.setOnClickListener(this);
        ll_fenxiang.setOnClickListener(this);
        ll_clhk.setOnClickListener(this);
        ll_tuiguang.setOnClickListener(this);
        ll_rechage.setOnClickListener(this);
        ll_xjtq.setOnClickListener(this);
        ll_xjzc.setOnClickListener(this);
        startCurre_view();
        // The last constructor argument makes this full-screen popup focusable, and the setters
        // below restate that along with touch handling.
        mPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow.setAnimationStyle(R.anim.pop_show_anim);
        // Shown against the activity's content view at the bottom, with no offset.
        mPopupWindow.showAtLocation(getContentview(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Each option highlights itself, which also dismisses the popup, then requests its code
        // and records its index. Index and code differ: the third option stores position 2 but
        // requests "1". position is written as soon as the request starts, before any response.
        switch (v.getId()) {
            case R.id.ll_shaixuan_all: //全部
                setCurre_view(ll_all, tv_all);
                getListfinance(account, "0");
                position = 0;
                break;
            case R.id.ll_shaixuan_tyyhjzc: //退云优惠卷支出
                setCurre_view(ll_tyyhjzc, tv_tyyhjzc);
                getListfinance(account, "12");
                position = 1;
                break;
            case R.id.ll_shaixuan_tyyhjincome: //退云优惠卷收入
                setCurre_view(ll_tyyhjincome, tv_tyyhjincome);
                getListfinance(account, "1");
                position = 2;
                break;
            case R.id.ll_shaixuan_zcyhjzc: //种草优惠卷支出
                setCurre_view(ll_zcyhjzc, tv_zcyhjzc);
                getListfinance(account, "13");
                position = 3;
                break;
            case R.id.ll_shaixuan_zcyhjincome: //种草优惠卷收入
                setCurre_view(ll_zcyhjincome, tv_zcyhjincome);
                getListfinance(account, "2");
                position = 4;
                break;
            case R.id.ll_shaixuan_butiezhichu: //补贴
                setCurre_view(ll_butiezc, tv_butiezc);
                getListfinance(account, "10");
                position = 5;
                break;
            case R.id.ll_shaixuan_butieshouru: //补贴
                setCurre_view(ll_butieincome, tv_butieincome);
                getListfinance(account, "14");
                position = 6;
                break;
            case R.id.ll_shaixuan_dashangzhichu: //打赏支出
                setCurre_view(ll_dashangzc, tv_dashangzc);
                getListfinance(account, "4");
                position = 7;
                break;
            case R.id.ll_shaixuan_dashangshouru: //打赏收入
                setCurre_view(ll_dashangincome, tv_dashangincome);
                getListfinance(account, "3");
                position = 8;
                break;
            case R.id.ll_shaixuan_clhk: //创聊回馈
                setCurre_view(ll_clhk, tv_clhk);
                getListfinance(account, "6");
                position = 9;
                break;

            case R.id.ll_shaixuan_tuiguang: //推广奖励
                setCurre_view(ll_tuiguang, tv_tuiguang);
                getListfinance(account, "5");
                position = 10;
                break;
            case R.id.ll_shaixuan_xjtq: //现金提取
                setCurre_view(ll_xjtq, tv_xjtq);
                getListfinance(account, "9");
                position = 12;
                break;
            case R.id.ll_shaixuan_xjzc: //现金支出
                setCurre_view(ll_xjzc, tv_xjzc);
                getListfinance(account, "11");
                position = 13;
                break;
            case R.id.ll_shaixuan_rechage: //现金充值
                setCurre_view(ll_rechage, tv_rechage);
                getListfinance(account, "15");
                position = 11;
                break;
        }
    }

    /**
     * 设置上一次的样式
     */
    private void setPrevious_view() {
        // Returns the previously selected option to the white bordered background and gray text;
        // previous_layout must already be set, or this throws.
        previous_layout.setBackgroundResource(R.drawable.shap_border_org_select_white);
        previous_textview.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * The old option is reset before previous_layout is overwritten; in the other order the reset
     * would undo the highlight just applied. The method ends by dismissing the popup, so any
     * option tap closes it.
     */
    private void setCurre_view(LinearLayout layout, TextView text_view) {
        setPrevious_view();
        layout.setBackgroundResource(R.drawable.shap_border_org_select);
        text_view.setTextColor(Color.parseColor("#FFFFFF"));
        //并设置上一次的文本和View
        previous_layout = layout;
        previous_textview = text_view;
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

    }

    /**
     * Highlights the option that matches position in a newly built popup and records it as the
     * previous option, so the next tap resets it. Example: after the cash-withdrawal option,
     * position is 12, and reopening highlights ll_xjtq. Only 0 to 13 have a branch, the range
     * onClick stores.
     */
    private void startCurre_view() {
        if (position == 0) {
            previous_layout = ll_all;
            previous_textview = tv_all;
        } else if (position == 1) {
            previous_layout = ll_tyyhjzc;
            previous_textview = tv_tyyhjzc;
        } else if (position == 3) {
            previous_layout = ll_zcyhjzc;
            previous_textview = tv_zcyhjzc;
        } else if (position == 5) {
            previous_layout = ll_butiezc;
            previous_textview = tv_butiezc;
        } else if (position == 6) {
            previous_layout = ll_butieincome;
            previous_textview = tv_butieincome;
        } else if (position == 7) {
            previous_layout = ll_dashangzc;
            previous_textview = tv_dashangzc;
        } else if (position == 8) {
            previous_layout = ll_dashangincome;
            previous_textview = tv_dashangincome;
        } else if (position == 9) {
            previous_layout = ll_clhk;
            previous_textview = tv_clhk;
        } else if (position == 10) {
            previous_layout = ll_tuiguang;
            previous_textview = tv_tuiguang;
        } else if (position == 11) {
            previous_layout = ll_rechage;
            previous_textview = tv_rechage;
        } else if (position == 12) {
            previous_layout = ll_xjtq;
            previous_textview = tv_xjtq;
        } else if (position == 2) {
            previous_layout = ll_tyyhjincome;
            previous_textview = tv_tyyhjincome;
        } else if (position == 4) {
            previous_layout = ll_zcyhjincome;
            previous_textview = tv_zcyhjincome;
        } else if (position == 13) {
            previous_layout = ll_xjzc;
            previous_textview = tv_xjzc;
        }
        // Uses the same selected style as setCurre_view, so an option looks the same whether it
        // was highlighted on opening or by a tap.
        previous_layout.setBackgroundResource(R.drawable.shap_border_org_select);
        previous_textview.setTextColor(Color.parseColor("#FFFFFF"));
    }
}
