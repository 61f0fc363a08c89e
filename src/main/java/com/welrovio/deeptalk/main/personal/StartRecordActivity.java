/*
 * Shows the stored account's records of created meeting rooms in a pull-to-refresh RecyclerView,
 * with an empty-state panel inflated from a ViewStub as the fallback. onCreate binds the views,
 * opens the "userinfo" preferences and starts one load through PayService. The load's callback
 * either refills the shared keys list and passes chats and open flags to the adapter, or shows the
 * empty panel. onResume sends the user to login and closes this screen when no account is stored.
 */
package com.welrovio.deeptalk.main.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.login.LoginActivity;
import com.welrovio.deeptalk.main.accounts.adapter.StartRecordAdapter;
import com.welrovio.deeptalk.main.accounts.model.ChatListStart;
import com.welrovio.deeptalk.main.accounts.model.ChatlistStartBean;
import com.welrovio.deeptalk.main.accounts.model.ChatlistStartBeanShort;
import com.welrovio.deeptalk.main.accounts.model.Chatlistjoin;
import com.welrovio.deeptalk.serverapi.pay.ChatListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;

import java.util.ArrayList;
import java.util.List;

public class StartRecordActivity extends MainBaseAcitivity implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refresh_Layout;
    Unbinder unbinder;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private List<Chatlistjoin> items;
    private StartRecordAdapter adapter;
    /**
     * Row keys for the adapter; this same list object is given to StartRecordAdapter's
     * constructor, so refreshes clear and refill it rather than assigning a new list.
     */
    private ArrayList<String> keys;
    /**
     * The "account" entry here drives both the login check in onResume and the list request.
     */
    private SharedPreferences sharedPreferences;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_start_record);
        setTitle("创建会议室记录");
        setBackText("关闭");
        hideMoreIcon();
        // Binding must follow setContentView because it looks up the annotated views in the layout
        // just set; refresh_Layout and mRecyclerView are null until then.
        unbinder = ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);

        ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub);
        // The empty-state views exist only inside the inflated stub, so they are looked up on the
        // returned view; a ViewStub can be inflated only once.
        View inflate = viewStub.inflate();

        rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);

        refresh_Layout.setOnRefreshListener(this);
        initView();
        // Sets the empty panel as the starting state, after initView has begun the load; a
        // successful callback with keys switches back to the list.
        mRecyclerView.setVisibility(View.GONE);
        rl_empty.setVisibility(View.VISIBLE);
        tv_empty_tips.setText("暂无创建会议室记录");
    }

    private void initView() {
        keys = new ArrayList<>();
        // The adapter is created and attached before refreshList so the callback always has an
        // adapter to update.
        adapter = new StartRecordAdapter(keys, StartRecordActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //检查登录
        if (TextUtils.isEmpty(sharedPreferences.getString("account", ""))) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }

    private void refreshList() {
        // The keys are emptied before the request is sent, and the adapter is not notified here.
        keys.clear();
        PayService.getInstance(this).getListchatlist(sharedPreferences.getString("account", ""), new ChatListener() {
            @Override
            public void onSuccess(ChatListStart chatList) {
                //对集合进行排序以及遍历
                ChatlistStartBean chatlistStartBean = new ChatlistStartBean();
                // Only the response's chats are copied into a new bean; the key list, recharges
                // and open flags used below are read from that bean after the static call on the
                // next line.
                chatlistStartBean.setChats(chatList.getChats());
                //拆分开封装
                ChatlistStartBeanShort.shorRechargeBean(chatlistStartBean);
                chatlistStartBean.getRecharges();

                // A null key list and an empty one are handled the same way.
                if (chatlistStartBean.getKeyList() == null || chatlistStartBean.getKeyList().size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                    tv_empty_tips.setText("暂无创建会议室记录");
                } else {
                    keys.clear();
                    keys.addAll(chatlistStartBean.getKeyList());

                    // Chats and open flags are set alongside the refilled keys, then a single
                    // notifyDataSetChanged redraws the rows with all three updated.
                    adapter.setChats(chatlistStartBean.getRecharges());
                    adapter.setIsOpens(chatlistStartBean.getIsOpens());
                    adapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.GONE);
                }
                // Both outcomes end with the refresh spinner stopped.
                refresh_Layout.setRefreshing(false);
            }

            @Override
            public void onError(int errCode, String msg) {
                // The rows were cleared before the request, so the empty state is shown.
                mRecyclerView.setVisibility(View.GONE);
                rl_empty.setVisibility(View.VISIBLE);
                tv_empty_tips.setText("暂无创建会议室记录");
                refresh_Layout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        refresh_Layout.setRefreshing(true);
        refresh_Layout.setRefreshing(false);
    }
}
