/*
 * Shows the details of one chat room the user created: topic, price per minute, a pay-type label
 * and a list of per-participant entries. onCreate binds the views, takes the ChatsBean from the
 * intent and attaches an adapter to a list the activity owns. onResume calls freshlist, which
 * clears that list and requests the details from PayService. On success it moves the user's own
 * entry to the top, refills the list and updates the labels. Without a ChatsBean extra nothing is
 * requested.
 */
package com.welrovio.deeptalk.main.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.accounts.adapter.OwnChatInfoAdapter;
import com.welrovio.deeptalk.main.accounts.model.ChatListStart;
import com.welrovio.deeptalk.main.accounts.model.OwnChatInfoBean;
import com.welrovio.deeptalk.serverapi.pay.ChatdetailListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.MultiScreenUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OwnChartInfoActivity extends MainBaseAcitivity {


    @BindView(R.id.textview_topic)
    TextView textviewTopic;
    @BindView(R.id.textview_txf)
    TextView textviewTxf;
    @BindView(R.id.textview_price)
    TextView textviewPrice;
    @BindView(R.id.textview_rate)
    TextView textviewRate;
    @BindView(R.id.textview_details_count)
    TextView textviewDetailsCount;
    @BindView(R.id.recyclerView_info)
    RecyclerView recyclerViewInfo;
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared with the adapter. Only freshlist fills it, and it tells the adapter
     * about changes through notifyDataSetChanged.
     */
    private List<OwnChatInfoBean.Detail> list;
    private SharedPreferences preferences;
    private String account;
    private OwnChatInfoAdapter ownChatInfoAdapter;
    private Context mContext;

    @BindView(R.id.pay_tpye)
    TextView pay_tpye;
    @BindView(R.id.pay_tpye_layout)
    LinearLayout payTpye_Layout;
    /**
     * Null when the activity was started without a "ChatsBean" extra; freshlist then does nothing.
     */
    private ChatListStart.ChatsBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ownchatinfo);
        ButterKnife.bind(this);
        mContext = this;
        MultiScreenUtils.resizeView(getContentview());
        setBackText("关闭");
        setTitle("创建会议室详情");
        // Same id as the bound recyclerViewInfo, so both fields point to the same view.
        mRecyclerView = findViewById(R.id.recyclerView_info);
        if (getIntent() != null) {
            bean = (ChatListStart.ChatsBean) getIntent().getSerializableExtra("ChatsBean");
        }
        list = new ArrayList<>();
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        account = preferences.getString("account", "");
        // The adapter holds this same list instance, so later clear and addAll calls on it change
        // what the adapter shows.
        ownChatInfoAdapter = new OwnChatInfoAdapter(list, mContext, account);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(ownChatInfoAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        freshlist();
    }

    private void freshlist() {
        if (bean != null) {
            // Cleared before the request so that a repeated onResume does not append the same
            // entries twice.
            list.clear();
            // Only the first ten characters of the chat time are sent, so getChat_time() must be
            // at least ten characters long or substring throws.
            PayService.getInstance(getBaseContext()).getchatdetaillist(bean.getChatroomid(), bean.getMeeting_id(),bean.getChat_time().substring(0, 10), new ChatdetailListener() {
                @Override
                public void onSuccess(OwnChatInfoBean chatInfo) {
                    //这个显示在第一条
                    for (int i = 0; i < chatInfo.getDetails().size(); i++) {
                        // Finds the first entry for the signed-in account; remove followed by
                        // add(0, ...) moves it to the front. The break is needed because the list
                        // was just modified under the loop index. [A, B, me, C] becomes [me, A, B,
                        // C].
                        OwnChatInfoBean.Detail detail = chatInfo.getDetails().get(i);
                        if (detail.getAccount().equals(account)) {
                            chatInfo.getDetails().remove(detail);
                            chatInfo.getDetails().add(0, detail);
                            break;
                        }
                    }
                    // The entries are copied into the adapter's list, so the reordering above
                    // carries over to the screen.
                    list.addAll(chatInfo.getDetails());

                    if (ownChatInfoAdapter != null) {
                        DecimalFormat d = new DecimalFormat("0%");
                        // Two decimals, rounded half up: a price of 1.5 shows as "1.50元/分钟".
                        DecimalFormat df = new DecimalFormat("0.00");
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        df.setMaximumFractionDigits(2);
                        // The adapter and the label below both use the response's pay type.
                        ownChatInfoAdapter.setPayType(chatInfo.getPayType());
                        ownChatInfoAdapter.notifyDataSetChanged();
                        // Only pay types 1 and 2 have a label; any other value hides the whole
                        // pay-type row.
                        if (chatInfo.getPayType() == 1) {
                            pay_tpye.setText("补贴费率");
                            payTpye_Layout.setVisibility(View.VISIBLE);
                        }else if(chatInfo.getPayType() == 2) {
                            pay_tpye.setText("打赏费率");
                            payTpye_Layout.setVisibility(View.VISIBLE);
                        }else{
                            payTpye_Layout.setVisibility(View.GONE);
                        }
                        // A null topic shows as empty text.
                        textviewTopic.setText(chatInfo.getTopic() == null ? "" : chatInfo.getTopic());
                        textviewPrice.setText(df.format(Double.valueOf(chatInfo.getPrice())) + "元/分钟");
                        // The count is read after the reordering, which does not change the size.
                        textviewDetailsCount.setText("收支详情(" + chatInfo.getDetails().size() + ")");

                    }
                }

                @Override
                public void onError(int errCode, String msg) {

                }
            });
        }
    }
}
