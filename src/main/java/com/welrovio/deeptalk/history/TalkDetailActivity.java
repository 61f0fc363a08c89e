/*
 * Shows the details of one past meeting. onCreate reads the account from the "userinfo"
 * preferences and the Chatroom passed as the "chatroom" intent extra, then binds the views and the
 * list adapter. Each onResume calls getChatDetails, which shows a loading dialog and asks
 * HistoryService for either the full detail (role 1 with paytype 1) or the shorter one. The
 * success callbacks fill the text views; in the full case they also fill the per-person list,
 * whose height setListViewHeight then fits to every row. Each outcome ends by dismissing the
 * loading dialog.
 */
package com.welrovio.deeptalk.history;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.history.adapter.HistoryDetailListAdapter;
import com.welrovio.deeptalk.history.model.ChatDetail;
import com.welrovio.deeptalk.history.model.ChatDetailList;
import com.welrovio.deeptalk.history.model.Chatroom;
import com.welrovio.deeptalk.history.model.Detail;
import com.welrovio.deeptalk.history.model.OtherChatDetail;
import com.welrovio.deeptalk.history.model.OtherChatDetailList;
import com.welrovio.deeptalk.serverapi.history.ChatDetailListListener;
import com.welrovio.deeptalk.serverapi.history.ChatDetailListOtherListener;
import com.welrovio.deeptalk.serverapi.history.HistoryService;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

public class TalkDetailActivity extends MainBaseAcitivity {

    private Chatroom chatroom;
    private TextView tv_topic, tv_charge_tpye, tv_charge_rates, tv_chattime, tv_pay_off, tv_earning, tv_details;
    private RelativeLayout layout_detail, layout_income;
    private View gray_line;
    /**
     * Null until the first full-detail response arrives, so the adapter is created with null and
     * only later receives the real list.
     */
    private List<Detail> list_detail;
    /**
     * role and paytype stay 0 until onCreate copies them from the chatroom, and together they
     * choose which request getChatDetails makes.
     */
    private int role = 0;
    private int paytype = 0;
    private String account;
    private String meeting_id;
    private Dialog loadingDialog;
    private ListView item_listview;
    private HistoryDetailListAdapter adapter;
    private SharedPreferences preferences;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_info);
        setTitle("会议详情");
        setBackIcon(R.mipmap.actionbar_back);
        hideMoreIcon();

        loadingDialog = createLoadingDialog();
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account","");
        // The activity expects a Chatroom extra, and reads the meeting id, role and pay type from
        // it right away.
        chatroom = (Chatroom) getIntent().getSerializableExtra("chatroom");
        meeting_id = chatroom.getMeeting_id();
        role = chatroom.getRole();
        paytype = chatroom.getPayType();

        tv_topic = (TextView) findViewById(R.id.history_item_tv_topic);
        tv_charge_tpye = (TextView) findViewById(R.id.history_item_tv_charge_type);
        tv_charge_rates = (TextView)findViewById(R.id.history_item_tv_charge_rates);
        tv_chattime = (TextView)findViewById(R.id.history_item_tv_chat_time);
        tv_pay_off = (TextView)findViewById(R.id.history_item_tv_pay_off);
        tv_earning = (TextView)findViewById(R.id.history_item_tv_earning);
        tv_details = (TextView)findViewById(R.id.history_item_tv_chatroom_detail);

        layout_detail = (RelativeLayout) findViewById(R.id.history_detail_layout);
        layout_income = (RelativeLayout)findViewById(R.id.history_layout_income);

        gray_line = (View)findViewById(R.id.history_detail_grayline);

        item_listview = (ListView) findViewById(R.id.history_item_listview);
        adapter = new HistoryDetailListAdapter(this,list_detail,account);
        item_listview.setAdapter(adapter);


    }

    /**
     * Fetching here rather than in onCreate reloads the details each time the screen returns to
     * the foreground.
     */
    @Override
    protected void onResume() {

        Log.e("test","account:" + account + "|meeting_id:" +meeting_id + "role:" + role +"|paytype:"+paytype);
        getChatDetails(account,meeting_id,role,paytype);
        super.onResume();
    }

    private void getChatDetails(String account,String meeting_id,int role,int paytype){
        // Prices and durations shown with this format always have two decimals, for example 1.5
        // becomes "1.50" and 3 becomes "3.00".
        final DecimalFormat format = new DecimalFormat("0.00");
        format.setMaximumFractionDigits(2);
        showDialog(loadingDialog);
        // Without an account or meeting id no request is sent, and the dialog just shown is closed
        // again.
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(meeting_id)) {
            dismissDialog(loadingDialog);
            return;
        }
        // Only role 1 with paytype 1 gets the full detail with per-person rows and income; any
        // other pair uses listChatDetailsOther.
        if(role == 1 && paytype == 1){
            HistoryService.getInstance(this).listChatDetails(account, meeting_id, new ChatDetailListListener() {
                @Override
                public void onSuccess(ChatDetailList chatDetailList) {
                    // Only the first chatroom in the response is shown.
                    ChatDetail chatDetail = chatDetailList.getChatrooms().get(0);
                    tv_topic.setText(chatDetail.getTopic());
                    tv_charge_tpye.setText(chatDetail.getPayType()==1?"自定费率":"标准费率");
                    tv_charge_rates.setText(format.format(chatDetail.getPrice())+" 元/分钟");
                    tv_chattime.setText(format.format(chatDetail.getDuration())+"分钟");
                    tv_pay_off.setText(format.format(chatDetail.getOrderprice())+"元");
                    // The income row appears only for PayType 1, and its value is printed with
                    // String.valueOf rather than the two-decimal format.
                    if(chatDetail.getPayType()== 1){
                        tv_earning.setText(String.valueOf(chatDetail.getIncome())+"元");
                        layout_income.setVisibility(View.VISIBLE);
                    }else {
                        layout_income.setVisibility(View.GONE);
                    }
                    list_detail = chatDetail.getDetails();

                    // The header count is updated only when there are rows, so an empty or null
                    // list leaves its previous text.
                    if(list_detail!=null && list_detail.size()>0){
                        tv_details.setText("会议及费用详情  ("+list_detail.size()+"人)");
                    }
                    // The adapter must hold the new rows before setListViewHeight runs, because
                    // the height is measured from the adapter's items.
                    adapter.updateListView(list_detail);
                    setListViewHeight(item_listview);

                    dismissDialog(loadingDialog);
                }

                @Override
                public void onError(int errCode, String msg) {
                    dismissDialog(loadingDialog);
                    ToastUtils.toast(TalkDetailActivity.this,msg);
                }
            });
        }else {
            HistoryService.getInstance(this).listChatDetailsOther(account, meeting_id, new ChatDetailListOtherListener() {
                @Override
                public void onSuccess(OtherChatDetailList otherChatDetailList) {
                    OtherChatDetail otherChatDetail = otherChatDetailList.getChatrooms().get(0);
                    tv_topic.setText(otherChatDetail.getTopic());
                    tv_charge_tpye.setText(otherChatDetail.getPayType()==1?"自定费率":"标准费率");
                    tv_charge_rates.setText(format.format(otherChatDetail.getPrice())+" 元/分钟");
                    // This branch prints the duration with String.valueOf instead of the
                    // two-decimal format used in the full branch.
                    tv_chattime.setText(String.valueOf(otherChatDetail.getDuration())+"分钟");
                    tv_pay_off.setText(format.format(otherChatDetail.getOrderprice())+"元");
                    // The shorter detail has no income or per-person data, so those rows and the
                    // gray separator line are hidden.
                    layout_income.setVisibility(View.GONE);
                    layout_detail.setVisibility(View.GONE);
                    gray_line.setVisibility(View.GONE);
                    dismissDialog(loadingDialog);
                }

                @Override
                public void onError(int errCode, String msg) {
                    dismissDialog(loadingDialog);
                    ToastUtils.toast(TalkDetailActivity.this,msg);
                }
            });
        }

    }

    /**
     * Sets the ListView's height to the sum of its rows plus dividers, so all rows show at once
     * instead of scrolling inside the list.
     */
    public void setListViewHeight(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row view is built fresh from the adapter and measured with an unspecified size,
            // which gives its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider between each pair of rows: for example, 3 rows of 100 px with 2 px
        // dividers give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
