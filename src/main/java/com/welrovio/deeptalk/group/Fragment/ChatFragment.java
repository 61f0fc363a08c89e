/*
 * Loads the signed-in account's friend list from ChatRoomService and shows it in a RecyclerView
 * with sticky letter headers, a side index bar and a search box. onCreate reads the account from
 * preferences and an optional chatroom from the arguments; onCreateView builds the views and
 * starts getFriends. Its success callback rebuilds personInfoArrayList, marks friends already in
 * the static GManagerActivity.list_contacts as checked, and calls initLayout to rebind the
 * adapter, decoration and index bar. Each edit of the search box runs filterData, and the
 * adapter's addContacts and deleteContacts callbacks keep list_contacts in step with each row's
 * check state.
 */
package com.welrovio.deeptalk.group.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.group.GManagerActivity;
import com.welrovio.deeptalk.group.IndexBar.IndexBar;
import com.welrovio.deeptalk.group.Tools.CharacterParser;
import com.welrovio.deeptalk.group.Tools.DividerItemDecoration;
import com.welrovio.deeptalk.group.Tools.TitleItemDecoration;
import com.welrovio.deeptalk.group.adapter.NewFriendsAdapter;
import com.welrovio.deeptalk.group.model.FriendInfo;
import com.welrovio.deeptalk.group.model.FriendListInfo;
import com.welrovio.deeptalk.group.model.InvitesInfo;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.chatroom.ChatRoomService;
import com.welrovio.deeptalk.serverapi.chatroom.FriendListListener;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

public class ChatFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        NewFriendsAdapter.FriendsListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;

    private LinearLayoutManager mManager;

    private RecyclerView rootRecyclerView;

    /**
     * Sticky-header decoration; null until the first non-empty load, and filterData removes it
     * while a query is active and builds a new one when the query is cleared.
     */
    private TitleItemDecoration mDecoration;

    private EditText searchEditText;
    private RelativeLayout layout_search;

    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;

    private NewFriendsAdapter adapter;

    /**
     * Full, unfiltered friend list; each successful load replaces the reference, so initLayout
     * hands the new list to the adapter, decoration and index bar again.
     */
    private List<PersonInfo> personInfoArrayList = new ArrayList<>();

    private CharacterParser characterParser;

    private SharedPreferences userInfoPreferences;
    private ChatroomsBean chatroomsBean;
    /**
     * Taken from the "chatroom" argument; stays null when the fragment comes from newInstance,
     * whose bundle has no such entry.
     */
    private String chatroom_id;

    private boolean isAddContacts;

    /**
     * Empty when preferences hold no "account", and then getFriends sends no request.
     */
    private String account;

    public ChatFragment() {
    }

    /**
     * The bundle is empty, so getArguments is non-null but getSerializable("chatroom") returns
     * null unless a caller adds that entry.
     */
    public static ChatFragment newInstance() {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    public boolean isAddContacts() {
        return isAddContacts;
    }

    public void setAddContacts(boolean addContacts) {
        isAddContacts = addContacts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The account is read once here, so later changes to the preferences are not seen by this
        // fragment instance.
        userInfoPreferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        characterParser = CharacterParser.getInstance();
        if (getArguments() != null) {
            chatroomsBean = (ChatroomsBean) getArguments().getSerializable("chatroom");
            if (chatroomsBean != null) {
                chatroom_id = chatroomsBean.getChatroom_id();
            }
        }
        account = userInfoPreferences.getString("account", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.new_chat_main, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.chat_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        layout_search = (RelativeLayout) view.findViewById(R.id.rt_chat_search);
        rootRecyclerView = (RecyclerView) view.findViewById(R.id.chat_layout);
        rootRecyclerView.setLayoutManager(mManager = new LinearLayoutManager(getActivity()));
        rootRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Reset on each view creation so initLayout adds a new decoration to this RecyclerView
        // instead of updating one built for an earlier view.
        mDecoration = null;
        mTvSideBarHint = (TextView) view.findViewById(R.id.tvSideBarHint);
        mIndexBar = (IndexBar) view.findViewById(R.id.indexBar);
        searchEditText = (EditText) view.findViewById(R.id.et_chat_search);
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so clearing the box brings back the full list and the
                // headers.
                filterData(s.toString());
            }
        });
        // Bound to the still-empty list; the rows appear once the asynchronous load calls
        // initLayout.
        adapter = new NewFriendsAdapter(getContext(), personInfoArrayList, true);
        adapter.setFriendsListener(this);
        rootRecyclerView.setAdapter(adapter);
        ViewStub viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        // A ViewStub can be inflated only once, so this step must stay in this single pass of
        // onCreateView.
        View inflate = viewStub.inflate();
        rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);
        // The request is asynchronous, so the view is returned before any friends arrive.
        getFriends();
        return view;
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
    public void onRefresh() {
        // The spinner stops at once, not when the reload finishes.
        swipeRefreshLayout.setRefreshing(false);
        getFriends();
    }

    private void getFriends() {
        if (!TextUtils.isEmpty(account)) {
            ChatRoomService.getInstance(getContext()).listFriend(account, new FriendListListener() {
                @Override
                public void onSuccess(FriendListInfo friendListInfo) {
                    // Each friend becomes a PersonInfo whose meeting phone and one-element phones
                    // list both hold the friend's phone.
                    personInfoArrayList = new ArrayList<>();
                    for (FriendInfo friendInfo : friendListInfo.getFriends()) {
                        PersonInfo personInfo = new PersonInfo();
                        personInfo.setMeetingPhone(friendInfo.getPhone());
                        personInfo.setContactName(friendInfo.getContactName());
                        personInfo.setPicurl(friendInfo.getPicurl());
                        List<String> phones = new ArrayList<String>();
                        phones.add(friendInfo.getPhone());
                        personInfo.setPhones(phones);
                        personInfoArrayList.add(personInfo);
                    }
                    // An empty result hides the search box, the index bar and the list, and shows
                    // the empty view with its tip text instead.
                    if (personInfoArrayList.size() == 0) {
                        layout_search.setVisibility(View.GONE);
                        mIndexBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                        tv_empty_tips.setText("暂无朋友圈");
                    } else {

                        // Marks a friend as checked when its meeting phone matches any already
                        // selected contact; the cost is friends times contacts, so 50 friends and
                        // 3 selected contacts give 150 comparisons.
                        if (GManagerActivity.list_contacts != null && GManagerActivity.list_contacts.size() > 0) {
                            for (int i = 0; i < GManagerActivity.list_contacts.size(); i++) {
                                for (PersonInfo personInfo : personInfoArrayList) {
                                    if (personInfo.getMeetingPhone().equals(GManagerActivity.list_contacts.get(i).getMeetingPhone())) {
                                        personInfo.setCheck(true);
                                    }
                                }
                            }
                        }
                        // Binds the data first, then makes the list views visible again in case an
                        // earlier empty load hid them.
                        initLayout();
                        layout_search.setVisibility(View.VISIBLE);
                        mIndexBar.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        rl_empty.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    // On failure the previously shown list stays as it was.
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void addContacts(PersonInfo personInfo) {
        // Appends with no duplicate check; deleteContacts removes every entry with the same phone,
        // so duplicates are cleared together.
        personInfo.setCheck(true);
        GManagerActivity.list_contacts.add(personInfo);
    }

    @Override
    public void deleteContacts(PersonInfo personInfo) {
        personInfo.setCheck(false);
        // Removing through the ListIterator avoids ConcurrentModificationException and drops every
        // entry whose meeting phone matches, not just the first.
        ListIterator<PersonInfo> iterator = GManagerActivity.list_contacts.listIterator();
        while (iterator.hasNext()) {
            PersonInfo item = iterator.next();
            if (personInfo.getMeetingPhone().equals(item.getMeetingPhone())) {
                iterator.remove();
            }
        }
    }

    /**
     * 会议中添加朋友
     */
    private void addInvite(PersonInfo personInfo) {
        // The user's own account cannot be invited; any other person is sent as a one-element
        // list.
        if (personInfo.getMeetingPhone().equals(account)) {
            ToastUtils.toast(getActivity(), "禁止添加自己的会议室");
        } else {
            List<InvitesInfo> list_invite = new ArrayList<InvitesInfo>();
            InvitesInfo invitesInfo = new InvitesInfo();
            invitesInfo.setContactName(personInfo.getContactName());
            invitesInfo.setPhone(personInfo.getMeetingPhone());
            list_invite.add(invitesInfo);
            Gson gson = new Gson();
            // The TypeToken gives Gson the generic List<InvitesInfo> type, so the body is
            // serialized as a JSON array of objects. The success result is ignored.
            TypeToken<List<InvitesInfo>> list_invite_typeToken = new TypeToken<List<InvitesInfo>>() {
            };
            String json = gson.toJson(list_invite, list_invite_typeToken.getType());
            ChatRoomService.getInstance(getContext()).addInvite(account, chatroom_id, json, new BaseService.RequestListener() {

                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onError(int errCode, String msg) {
                    ToastUtils.toast(getActivity(), msg);
                }
            });
        }
    }

    /**
     * 会议中删除朋友
     */
    private void deleteFriend(PersonInfo personInfo) {
        Log.e("test", "book" + "chatroomid:" + chatroom_id);
        // Sends nothing unless both the account and the chatroom id are present.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(chatroom_id)) {

            // A joindstate of "0" blocks the removal with a toast; null or any other value lets
            // the request go ahead.
            if (personInfo.getJoindstate() != null && personInfo.getJoindstate().equals("0")) {
                ToastUtils.toast(getActivity(), personInfo.getContactName() + "正在参会中不能删除");
            } else {
                List<InvitesInfo> list_invite = new ArrayList<InvitesInfo>();
                InvitesInfo invitesInfo = new InvitesInfo();
                invitesInfo.setContactName(personInfo.getContactName());
                invitesInfo.setPhone(personInfo.getMeetingPhone());
                list_invite.add(invitesInfo);
                Gson gson = new Gson();
                TypeToken<List<InvitesInfo>> list_invite_typeToken = new TypeToken<List<InvitesInfo>>() {
                };
                String json = gson.toJson(list_invite, list_invite_typeToken.getType());

                ChatRoomService.getInstance(getActivity()).deleteFriend(account, chatroom_id, json, new BaseService.RequestListener() {

                    @Override
                    public void onError(int errCode, String msg) {
                        ToastUtils.toast(getActivity(), msg);
                    }

                    @Override
                    public void onSuccess(String result) throws RemoteException {

                    }
                });
            }

        }
    }

    /**
     * 根据关键词过滤数据
     */
    private void filterData(final String filterStr) {
        List<PersonInfo> filterDateList = new ArrayList<>();
        boolean needTitleDivider = false;
        if (TextUtils.isEmpty(filterStr)) {
            // An empty query reuses the full list itself rather than a copy, turns pull-to-refresh
            // back on, shows the index bar and asks for the headers to be restored.
            filterDateList = personInfoArrayList;
            needTitleDivider = true;
            swipeRefreshLayout.setEnabled(true);
            mIndexBar.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setEnabled(false);
            mIndexBar.setVisibility(View.INVISIBLE);
            for (PersonInfo sortModel : personInfoArrayList) {
                String name = sortModel.getContactName();
                // 名字包含关键词，或拼音以关键词开头
                if (name.contains(filterStr) || characterParser.getSelling(name).startsWith(filterStr.toLowerCase())) {
                    filterDateList.add(sortModel);
                }
            }
            // 按关键词在名字中出现的位置排序
            Collections.sort(filterDateList, new Comparator<PersonInfo>() {
                @Override
                public int compare(PersonInfo o1, PersonInfo o2) {
                    return o1.getContactName().indexOf(filterStr) - o2.getContactName().indexOf(filterStr);
                }
            });
        }

        // The decoration changes only when the result is non-empty; with no matches the adapter
        // gets an empty list and the headers are left as they were.
        if (filterDateList != null && filterDateList.size() != 0) {

            // Headers are removed during a search because they are built for the full alphabetical
            // list, not for filtered rows.
            if (mDecoration != null) { //移除 title 悬停
                rootRecyclerView.removeItemDecoration(mDecoration);
            }

            if (needTitleDivider) { //是否恢复 title 悬停
                mDecoration = new TitleItemDecoration(getActivity(), filterDateList);
                rootRecyclerView.addItemDecoration(mDecoration);
            }
        }
        if (adapter != null) {
            // The two-argument update also passes the query to the adapter.
            adapter.updateListView(filterDateList, filterStr);
        }
    }


    public void initLayout() {
        // onCreateView always creates the adapter, so this branch only matters if initLayout runs
        // before the view exists.
        if (adapter == null) {
            adapter = new NewFriendsAdapter(getContext(), personInfoArrayList, true);
            adapter.setFriendsListener(this);
            rootRecyclerView.setAdapter(adapter);
        } else {
            adapter.updateListView(personInfoArrayList);
        }

        if (personInfoArrayList != null && personInfoArrayList.size() != 0) {

            // The hint shows the friend count; 12 friends give "  在12位联系人中搜索".
            searchEditText.setHint("  在" + personInfoArrayList.size() + "位联系人中搜索");

            // 为 RecyclerView 添加头部，仿IOS 点击首字母滚动到对应的l联系人
            // 渲染的是加字母的Title
            if (mDecoration != null) {
                // 设置数据
                mDecoration.setmDatas(personInfoArrayList);
            } else {
                // 第一次绑定数据
                mDecoration = new TitleItemDecoration(getActivity(), personInfoArrayList);
                rootRecyclerView.addItemDecoration(mDecoration);
            }

            // Connects the hint view, the layout manager and the current list to the index bar, so
            // pressing a letter can show the hint and move the list.
            mIndexBar
                    .setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                    .setNeedRealIndex(false)//不需要真实的索引
                    .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                    .setmSourceDatas(personInfoArrayList);//设置数据
        }
    }

}
