/*
 * Lists the meetings the logged-in user has joined. onCreate binds views with ButterKnife,
 * inflates the empty-state stub and attaches an adapter built over the keys list, starting in the
 * empty state. On each resume the screen either sends the user to LoginActivity when "userinfo"
 * holds no account, or calls refreshList. refreshList requests records from PayService, converts
 * them with ChatlistjoinBeanShort and gives the adapter the keys, records and open flags. keys is
 * passed to the adapter once and later cleared and refilled in place, each time followed by
 * notifyDataSetChanged.
 */
package com.welrovio.deeptalk.main.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.welrovio.deeptalk.main.accounts.adapter.JoinRecordAdapter;
import com.welrovio.deeptalk.main.accounts.model.ChatlistJoinBean;
import com.welrovio.deeptalk.main.accounts.model.Chatlistjoin;
import com.welrovio.deeptalk.main.accounts.model.ChatlistjoinBeanShort;
import com.welrovio.deeptalk.serverapi.pay.ChatJoinListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 参与会议记录
 */

public class JoinRecordActivity extends MainBaseAcitivity{

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;
    private JoinRecordAdapter adapter;
    private  List<String> keys;
    private SharedPreferences preferences;
    private SharedPreferences sharedPreferences;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_join_record);
        setTitle("参与会议记录");
        setBackText("关闭");
        hideMoreIcon();
        // bind must come after setContentView so mRecyclerView can be found, and initView below
        // uses it.
        unbinder = ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        // The stub is inflated only once here, because a ViewStub leaves the view hierarchy after
        // its first inflate and cannot be inflated again.
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub);
        final View inflate = viewStub.inflate();
        rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);
        initView();
        // The empty message stays up until a successful response brings at least one key.
        mRecyclerView.setVisibility(View.GONE);
        rl_empty.setVisibility(View.VISIBLE);
        tv_empty_tips.setText("暂无参与会议记录");
    }

    private void initView() {
        keys = new ArrayList<>();

        adapter = new JoinRecordAdapter(keys, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, so a logout made on another screen sends the user to
        // login on returning here.
        if (TextUtils.isEmpty(sharedPreferences.getString("account", ""))) {
            Intent intent=new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            refreshList();
        }
    }

    private void refreshList() {
        // Clearing before the request removes stale rows at once, and if the request fails the
        // list stays empty.
        keys.clear();
        adapter.notifyDataSetChanged();
        PayService.getInstance(this).getchatlistjoin(sharedPreferences.getString("account", ""), new ChatJoinListener() {
            @Override
            public void onSuccess(Chatlistjoin result) {
                ChatlistJoinBean resultBean = new ChatlistJoinBean();
                resultBean.setChats(result.getChats());
                // 转换
                ChatlistjoinBeanShort.shorRechargeBean(resultBean);
                resultBean.getRecharges();
                // A null or empty key list is handled the same way as an error: the list is hidden
                // and the empty message is shown.
                if (resultBean.getKeyList() != null && resultBean.getKeyList().size() != 0) {
                    // Cleared again so that a response arriving after another one replaces its
                    // keys rather than appending to them.
                    keys.clear();
                    keys.addAll(resultBean.getKeyList());
                    // The adapter receives the records and open flags together with the new keys
                    // before the single notifyDataSetChanged below.
                    adapter.setChats(resultBean.getRecharges());
                    adapter.setIsOpens(resultBean.getIsOpens());
                    adapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                    tv_empty_tips.setText("暂无参与会议记录");
                }

            }

            @Override
            public void onError(int errCode, String msg) {
                // Any request error shows the same empty message as having no records; the error
                // code and message are not displayed.
                mRecyclerView.setVisibility(View.GONE);
                rl_empty.setVisibility(View.VISIBLE);
                tv_empty_tips.setText("暂无参与会议记录");
            }
        });
    }
}
