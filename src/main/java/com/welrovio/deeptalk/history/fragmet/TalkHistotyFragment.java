/*
 * Loads the stored account's meeting history from HistoryService and shows it in a RecyclerView,
 * or an empty-state panel when there is nothing to list. onCreateView inflates the layout, reads
 * the account from the userinfo preferences and inflates a ViewStub for the empty panel.
 * onViewCreated then calls getTalkHistory, which relies on those fields already being set. The
 * request's success callback either shows the empty panel or builds a HistoryAdapter from the
 * returned bean, and failures are reported as a toast.
 */
package com.welrovio.deeptalk.history.fragmet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.history.adapter.HistoryAdapter;
import com.welrovio.deeptalk.history.model.HistoryBean;
import com.welrovio.deeptalk.history.model.HistoryBeanShort;
import com.welrovio.deeptalk.serverapi.history.HistoryListListener;
import com.welrovio.deeptalk.serverapi.history.HistoryService;
import com.welrovio.deeptalk.tools.ToastUtils;

public class TalkHistotyFragment extends BaseFragment {

    private HistoryService historyService;
    private String account;
    private String TAG = "TalkHistotyFragment";
    private Context mContext;
    private SharedPreferences preferences;

    private RecyclerView history_recycleView;
    private HistoryAdapter historyAdapter;
    private View rootView;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;

    public static TalkHistotyFragment newInstance() {
        TalkHistotyFragment fragment = new TalkHistotyFragment();
        Bundle b = new Bundle();

        fragment.setArguments(b);

        return fragment;

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView= LayoutInflater.from(getContext()).inflate(R.layout.activity_history, container, false);
        mContext=getContext();

        history_recycleView= (RecyclerView) rootView.findViewById(R.id.history_recycleview);
        historyService = HistoryService.getInstance(mContext);
        preferences=mContext.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        account=preferences.getString("account","");
        ViewStub viewStub= (ViewStub) rootView.findViewById(R.id.viewStub);
        // ViewStub.inflate replaces the stub with its layout and works only once per stub; since
        // each onCreateView inflates a fresh rootView, this always runs on a new stub, and the
        // empty-state views are looked up in the returned view.
        View inflate = viewStub.inflate();
        rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);


        return  rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so account, the service and the empty-state views
        // are assigned; a new request is made each time the view is recreated.
        getTalkHistory(account);
    }

    private void loge(String msg) {

        Log.e("historyActivity", msg);
    }


    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onDialogConfirm(String operation) {

    }



    @Override
    public void onStart() {
        super.onStart();
        if (TextUtils.isEmpty(preferences.getString("account", ""))) {
        }
    }
    private void getTalkHistory(String account){
        // With an empty account no request is made, and neither the list nor the empty panel
        // changes visibility.
        if (!TextUtils.isEmpty(account)) {
            historyService.listGroup(account, new HistoryListListener() {
                @Override
                public void onSuccess(HistoryBean historyBean) {
                    HistoryBeanShort historyBeanShort = new HistoryBeanShort();
                    historyBeanShort.shorHistorBean(historyBean);
                    // A null or empty key list counts as no history: the empty panel and its tip
                    // text are shown, the list is hidden and no adapter is built.
                    if (historyBean.getKeyList()==null||historyBean.getKeyList().size()==0){
                        rl_empty.setVisibility(View.VISIBLE);
                        tv_empty_tips.setText("暂无会议记录");
                        history_recycleView.setVisibility(View.GONE);
                        return;
                    }
                    // The adapter takes the chatroom list, key list and open flags from the same
                    // bean; the adapter, layout manager and visibility are set again on every
                    // success, replacing whatever was shown before.
                    historyAdapter = new HistoryAdapter(mContext, historyBean.getChatroomList(), historyBean.getKeyList(), historyBean.getIsOpens());
                    history_recycleView.setAdapter(historyAdapter);
                    history_recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
                    history_recycleView.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.GONE);
                }

                @Override
                public void onError(int errCode, String msg) {
                    // The service's message is shown as-is, and the list and empty panel keep
                    // their current visibility.
                    ToastUtils.toast(getContext(), msg);
                }
            });
        }

    }
}
