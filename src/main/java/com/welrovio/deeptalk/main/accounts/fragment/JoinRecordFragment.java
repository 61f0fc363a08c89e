/*
 * Shows the current account's chat-join records in a vertical RecyclerView, with an empty-state
 * tip when there are none. onCreateView inflates the layout, binds views, inflates the empty-state
 * stub and builds the adapter. Each onResume then clears the list and requests the account's
 * records from PayService. The success callback either refills the list shared with the adapter or
 * switches to the empty view. onCreateView must run before onResume, because refreshList uses the
 * keys list, adapter and views created there.
 */
package com.welrovio.deeptalk.main.accounts.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.adapter.JoinRecordAdapter;
import com.welrovio.deeptalk.main.accounts.model.ChatlistJoinBean;
import com.welrovio.deeptalk.main.accounts.model.Chatlistjoin;
import com.welrovio.deeptalk.main.accounts.model.ChatlistjoinBeanShort;
import com.welrovio.deeptalk.serverapi.pay.ChatJoinListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;

import java.util.ArrayList;
import java.util.List;

public class JoinRecordFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;
    private JoinRecordAdapter adapter;

    /**
     * Passed to the adapter in initView. It is cleared and refilled in place and never reassigned,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<String> keys;
    private SharedPreferences sharedPreferences;

    private OnFragmentInteractionListener mListener;

    public JoinRecordFragment() {
        // Required empty public constructor
    }

    /**
     * Stores an empty Bundle, so onCreate finds the arguments but neither ARG_PARAM key.
     */
    public static JoinRecordFragment newInstance() {
        JoinRecordFragment fragment = new JoinRecordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_join_record, container, false);
        // Kept so onDestroyView can release the bound RecyclerView.
        unbinder = ButterKnife.bind(this, rootView);

        // The "account" entry of the private "userinfo" preferences is read at each refresh. If it
        // is missing, an empty string is sent in the request.
        sharedPreferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        ViewStub vs_empty = (ViewStub) rootView.findViewById(R.id.viewStub);
        // Inflating replaces the stub in the hierarchy, so it can happen only once per inflated
        // layout. That holds here because each onCreateView inflates a fresh root view.
        View inflate = vs_empty.inflate();
        rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);
        initView();
        return rootView;
    }

    /**
     * Must run after ButterKnife.bind, since it configures mRecyclerView.
     */
    private void initView() {
        keys = new ArrayList<>();
        adapter = new JoinRecordAdapter(keys, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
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
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mRecyclerView, which the request callback checks to detect that the view has gone.
        unbinder.unbind();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Clearing and notifying first removes stale rows while the request is in flight.
     */
    private void refreshList() {
        keys.clear();
        adapter.notifyDataSetChanged();

        PayService.getInstance(getContext()).
                getchatlistjoin(sharedPreferences.getString("account", ""), new ChatJoinListener() {
                    @Override
                    public void onSuccess(Chatlistjoin chatlistjoin) {
                        // The response can arrive after onDestroyView. Unbinding nulled
                        // mRecyclerView, so the callback stops here rather than touching a
                        // discarded layout.
                        if (mRecyclerView == null) {
                            return;
                        }
                        ChatlistJoinBean chatlistJoinBean = new ChatlistJoinBean();
                        chatlistJoinBean.setChats(chatlistjoin.getChats());
                        // The static helper operates on the bean after setChats. The key list,
                        // recharges and isOpens read below are taken from the bean only after this
                        // call.
                        ChatlistjoinBeanShort.shorRechargeBean(chatlistJoinBean);
                        chatlistJoinBean.getRecharges();
                        // A null key list is treated the same as an empty one: the list is hidden
                        // and the empty tip is shown.
                        if (chatlistJoinBean.getKeyList() == null || chatlistJoinBean.getKeyList().size() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.VISIBLE);
                            tv_empty_tips.setText("暂无参聊记录");
                        } else {
                            // keys is cleared here as well, so this refills the list rather
                            // than appending to old data.
                            keys.clear();
                            keys.addAll(chatlistJoinBean.getKeyList());
                            adapter.setChats(chatlistJoinBean.getRecharges());
                            adapter.setIsOpens(chatlistJoinBean.getIsOpens());
                            adapter.notifyDataSetChanged();
                            mRecyclerView.setVisibility(View.VISIBLE);
                            rl_empty.setVisibility(View.GONE);
                        }
                    }

                    // Errors are ignored. The list stays cleared from refreshList and visibility
                    // is left as it was.
                    @Override
                    public void onError(int errCode, String msg) {
                    }
                });

    }
}
