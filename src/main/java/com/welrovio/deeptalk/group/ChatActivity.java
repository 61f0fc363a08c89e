package com.welrovio.deeptalk.group;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.group.IndexBar.IndexBar;
import com.welrovio.deeptalk.group.Tools.CharacterParser;
import com.welrovio.deeptalk.group.Tools.DividerItemDecoration;
import com.welrovio.deeptalk.group.Tools.PersonFitter;
import com.welrovio.deeptalk.group.Tools.TitleItemDecoration;
import com.welrovio.deeptalk.group.adapter.NewFriendsAdapter;
import com.welrovio.deeptalk.group.model.FriendInfo;
import com.welrovio.deeptalk.group.model.FriendListInfo;
import com.welrovio.deeptalk.group.model.InvitesInfo;
import com.welrovio.deeptalk.group.model.InvitesListInfo;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.chatroom.ChatRoomService;
import com.welrovio.deeptalk.serverapi.chatroom.FriendListListener;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.MountPointUtil;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * Screen for choosing which friends are invited to a chatroom. list_current_person holds the
 * invites saved on the server, list_person_check the selection being edited, and list_person the
 * friend list shown.
 */
public class ChatActivity extends MainBaseAcitivity implements View.OnClickListener, NewFriendsAdapter.FriendsListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ChatActivity";
    private RelativeLayout layout_search;
    private List<PersonInfo> list_person;              //获取所有的联系人
    private List<PersonInfo> list_person_check;
    private List<PersonInfo> list_current_person;       // 获取当前会议室的联系人

    private String chatroom_id;
    private String account;
    private String host_phone;
    private EditText et_search;             //搜索框
    private TextView tv_empty_tips;

    private CharacterParser characterParser;
    private LinearLayoutManager mManager;
    private RecyclerView rootRecyclerView;

    private RelativeLayout rl_empty;
    private SwipeRefreshLayout swipeRefreshLayout;

    private NewFriendsAdapter adapter;
    private TextView mTvSideBarHint;
    private TitleItemDecoration mDecoration;
    private IndexBar mIndexBar;

    private ChatroomsBean chatroomsBean;
    private InvitesListInfo invites;

    private SharedPreferences preferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_chat_main);
        setTitle("联盒圈");
        setBackText("关闭");
        setRightText("确认");
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);

        chatroomsBean = (ChatroomsBean) getIntent().getSerializableExtra("ChatroomsBean");
        invites = (InvitesListInfo) getIntent().getSerializableExtra("invites");
        characterParser = CharacterParser.getInstance();
        list_current_person = new ArrayList<>();
	    list_person_check = new ArrayList<>();

        // Each saved invite becomes one PersonInfo that is added to both lists, so the same object
        // sits in each. Only phone, join state and picture are copied, so these entries carry no
        // contact name.
        if (invites != null) {

            if (invites.getInvites() != null) {

                for (InvitesInfo i : invites.getInvites()) {

                    PersonInfo p = new PersonInfo();
                    p.setMeetingPhone(i.getPhone());
                    p.setJoindstate(String.valueOf(i.getJoindstate()));
                    p.setPicurl(i.getPicurl());
                    list_current_person.add(p);
                    list_person_check.add(p);

                }

            }
        }

        if (chatroomsBean != null) {

            chatroom_id = chatroomsBean.getChatroom_id();
            host_phone = chatroomsBean.getAccount();

        }

        // With no stored account this stays "", and getFriends then never sends a request, so the
        // list stays empty.
        account = preferences.getString("account", "");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        layout_search = (RelativeLayout) findViewById(R.id.rt_chat_search);

        rootRecyclerView = (RecyclerView) findViewById(R.id.chat_layout);
        rootRecyclerView.setLayoutManager(mManager = new LinearLayoutManager(this));
        rootRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);

        et_search = (EditText) findViewById(R.id.et_chat_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //当et_search框的字符改变时，实时查找同时符合条件的联系人
                filterData(s.toString());
            }
        });

        //加载联系人列表
        adapter = new NewFriendsAdapter(ChatActivity.this, list_person, true);
        // list_person is still null when this adapter is built. The real list arrives through
        // initLayout after getFriends succeeds.
        adapter.setFriendsListener(ChatActivity.this);
        rootRecyclerView.setAdapter(adapter);

        //用ViewStub设置联系人列表为空时的动态布局
        ViewStub viewStub = findViewById(R.id.viewStub);
        // A ViewStub can be inflated only once because it replaces itself in the layout, so this
        // must stay in onCreate.
        View inflate = viewStub.inflate();
        rl_empty = inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and rebuilds list_person from the server each time.
        getFriends(account);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();


        // Guards against a double tap sending the add or delete requests twice.
        if(!MountPointUtil.isFastDoubleClick()){

            List<PersonInfo> list_add = new ArrayList<>();
            List<PersonInfo> list_delete = new ArrayList<>();

            // An entry found among the saved invites was unchecked and is deleted. Any other entry
            // was newly checked and is added.
            List<PersonInfo> list_diffent = PersonFitter.getDiffrent(list_current_person, list_person_check);

            for (PersonInfo p : list_diffent) {

                if (list_current_person.contains(p)) {

                    list_delete.add(p);

                } else {

                    list_add.add(p);

                }
            }

            //若两个集合无变化
            //退出界面
            if (list_diffent.size() == 0) {
                // The add and delete lists are also empty here, so nothing below sends a request.
                finish();
            }

            // Adds go first. Deletes then run from addInvite's success callback, so they are sent
            // only after the add succeeds.
            if (list_add.size() > 0) {

                addInvite(list_add, list_delete);

            } else if (list_delete.size() > 0) {

                deleteFriend(list_delete);

            }
        }


    }

    @Override
    public void addContacts(PersonInfo personInfo) {
        // The host's phone is refused. There is no duplicate check, so the same person can be
        // added to the selection more than once.
        if(personInfo.getMeetingPhone().equals(host_phone)){
            Toast.makeText(ChatActivity.this,"不能添加会议室主持人",Toast.LENGTH_SHORT).show();
        }else{
            personInfo.setCheck(true);
            list_person_check.add(personInfo);
        }
    }

    @Override
    public void deleteContacts(PersonInfo personInfo) {

        personInfo.setCheck(false);

        // Removes every entry with this phone, so repeated additions are cleared together.
        ListIterator<PersonInfo> iterator = list_person_check.listIterator();
        //循环看是否存在
        while (iterator.hasNext()) {
            PersonInfo item = iterator.next();
            if (personInfo.getMeetingPhone().equals(item.getMeetingPhone())) {
                //在遍历中删除它
                iterator.remove();
            }
        }
    }

    //根据EditText当前内容过滤联系人，并刷新列表

    private void filterData(final String filterStr) {

        List<PersonInfo> filterDateList = new ArrayList<>();
        boolean needTitleDivider = false;

        // An empty filter reuses the list_person reference itself rather than a copy, and restores
        // the index bar and pull-to-refresh.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = list_person;
            needTitleDivider = true;
            //显示侧边栏
            mIndexBar.setVisibility(View.VISIBLE);
            //允许下拉刷新
            swipeRefreshLayout.setEnabled(true);
        } else {
            //不允许下拉刷新
            swipeRefreshLayout.setEnabled(false);
            //不显示侧边栏
            mIndexBar.setVisibility(View.INVISIBLE);
            filterDateList.clear();
            // Before the friends have loaded there is nothing to match.
            if (list_person != null) {
                for (PersonInfo sortModel : list_person) {
                    String name = sortModel.getContactName();
                    // Matches when the name contains the text, or when the getSelling form of the
                    // name starts with the lowercased text.
                    if (name.contains(filterStr)||characterParser.getSelling(name).startsWith(filterStr.toLowerCase())) {
                        filterDateList.add(sortModel);
                    }
                }
            }

            // Sorts by where the text first occurs in the name. For filter "王", "王五" (0) comes
            // before "小王" (1). A name matched only through getSelling gives indexOf -1, so it
            // sorts before both.
            Collections.sort(filterDateList, new Comparator<PersonInfo>() {
                @Override
                public int compare(PersonInfo o1, PersonInfo o2) {
                    return o1.getContactName().indexOf(filterStr) - o2.getContactName().indexOf(filterStr);
                }
            });
        }

        if (filterDateList != null && filterDateList.size() != 0) {

            //线性布局
            if (mDecoration != null) {
                rootRecyclerView.removeItemDecoration(mDecoration);
            }
            // Section titles are added back only for the unfiltered list. Search results are shown
            // without them.
            if (needTitleDivider) {
                mDecoration = new TitleItemDecoration(ChatActivity.this, filterDateList);
                rootRecyclerView.addItemDecoration(mDecoration);
            }
        }
        if (adapter != null) {
            //更新数据
            adapter.updateListView(filterDateList, filterStr);
        }
    }


    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than when the request finishes.
        swipeRefreshLayout.setRefreshing(false);
        getFriends(account);
    }

    @Override
    public void onClick(View v) {

    }

    private void getFriends(String userid) {
        if (!TextUtils.isEmpty(userid)) {
            ChatRoomService.getInstance(this).listFriend(userid, new FriendListListener() {
                @Override
                public void onSuccess(FriendListInfo friendListInfo) {
                    // A null response or null friend list shows the same empty state as a list
                    // with no usable friends.
                    if (friendListInfo != null && friendListInfo.getFriends() != null) {
                        list_person = new ArrayList<>();
                        for (FriendInfo friendInfo : friendListInfo.getFriends()) {
                            // Friends without a contact name are left out of the list.
                            if (!TextUtils.isEmpty(friendInfo.getContactName())) {
                                PersonInfo personInfo = new PersonInfo();
                                personInfo.setMeetingPhone(friendInfo.getPhone());
                                personInfo.setContactName(friendInfo.getContactName());
                                List<String> phones = new ArrayList<>();
                                phones.add(friendInfo.getPhone());
                                personInfo.setPhones(phones);
                                list_person.add(personInfo);

                            }
                        }

                        if (list_person.size() == 0) {
                            layout_search.setVisibility(View.GONE);
                            mIndexBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.VISIBLE);
                            tv_empty_tips.setText("暂无朋友圈");
                        } else{

                            // Check marks are taken from the selection being edited (the saved
                            // invites and the changes made since opening), matched by phone.
                            if(list_person_check != null && list_person_check.size() > 0){

                                for(int i = 0 ; i <list_person_check.size();i++){
                                    for(PersonInfo personInfo : list_person){
                                        if(personInfo.getMeetingPhone().equals(list_person_check.get(i).getMeetingPhone())){
                                            personInfo.setCheck(true);
                                        }
                                    }
                                }

                            }

                            initLayout();

                            layout_search.setVisibility(View.VISIBLE);
                            mIndexBar.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            rl_empty.setVisibility(View.GONE);
                        }

                    } else {
                        layout_search.setVisibility(View.GONE);
                        mIndexBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                        tv_empty_tips.setText("暂无朋友圈");
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    Toast.makeText(ChatActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    //加载联系人列表
    public void initLayout() {
        //新建一个adapter
        if (adapter == null) {
            adapter = new NewFriendsAdapter(ChatActivity.this, list_person, true);
            //设置回调接口
            adapter.setFriendsListener(ChatActivity.this);
            rootRecyclerView.setAdapter(adapter);
        } else {
            adapter.updateListView(list_person);
        }
        // The hint, title decoration and index bar are set only when there is at least one friend.
        if (list_person == null || list_person.size() == 0) return;
        //设置et_search的hint
        et_search.setHint("  " + "在" + list_person.size() + "位联系人中搜索");
        //线性布局
        if (mDecoration != null) {
            rootRecyclerView.removeItemDecoration(mDecoration);
        }
        // The previous decoration is removed first so that exactly one title decoration is
        // attached.
        mDecoration = new TitleItemDecoration(ChatActivity.this, list_person);
        rootRecyclerView.addItemDecoration(mDecoration);
        //设置字母侧边栏
        mIndexBar
                .setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//不需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setmSourceDatas(list_person);//设置数据
    }

    /**
     * The list_person parameter hides the field of the same name. Each entry becomes one object in
     * a JSON array holding the contact name and phone.
     */
    private void addInvite(List<PersonInfo> list_person, List<PersonInfo> list_detele) {

        List<InvitesInfo> list_invite = new ArrayList<InvitesInfo>();

        for (PersonInfo personInfo : list_person) {
            InvitesInfo invitesInfo = new InvitesInfo();
            invitesInfo.setContactName(personInfo.getContactName());
            invitesInfo.setPhone(personInfo.getMeetingPhone());
            list_invite.add(invitesInfo);
        }

        Gson gson = new Gson();
        TypeToken<List<InvitesInfo>> list_invite_typeToken = new TypeToken<List<InvitesInfo>>() {
        };
        String json = gson.toJson(list_invite, list_invite_typeToken.getType());

        ChatRoomService.getInstance(this).addInvite(account, chatroom_id, json, new BaseService.RequestListener() {

            @Override
            public void onSuccess(String result) {

                ToastUtils.toast(ChatActivity.this, "修改成功");
                // When the add succeeds, pending deletes follow. The screen closes only when
                // nothing else remains to send.
                if (list_detele.size() > 0) {
                    deleteFriend(list_detele);
                }else{
                    finish();
                }

            }

            @Override
            public void onError(int errCode, String msg) {

                // On error the screen stays open and no deletes are sent.
                ToastUtils.toast(ChatActivity.this, msg);
            }
        });
    }

    private void deleteFriend(List<PersonInfo> list_person) {

        // Returns without a request or any message if the account or chatroom id is missing.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(chatroom_id)) {
            return;
        }

        List<InvitesInfo> list_invite = new ArrayList<InvitesInfo>();

        for (PersonInfo personInfo : list_person) {
            // A null join state or "0" is reported as in the meeting, and that person is skipped.
            // The request is still sent even when every entry is skipped, carrying an empty array
            // "[]".
            if (personInfo.getJoindstate() == null || personInfo.getJoindstate().equals("0")) {
                ToastUtils.toast(ChatActivity.this, personInfo.getContactName() + "正在参会中不能删除");
                continue;
            }

            InvitesInfo invitesInfo = new InvitesInfo();
            invitesInfo.setContactName(personInfo.getContactName());
            invitesInfo.setPhone(personInfo.getMeetingPhone());
            list_invite.add(invitesInfo);
        }

        Gson gson = new Gson();
        TypeToken<List<InvitesInfo>> list_invite_typeToken = new TypeToken<List<InvitesInfo>>() {
        };
        String json = gson.toJson(list_invite, list_invite_typeToken.getType());

        ChatRoomService.getInstance(this).deleteFriend(account, chatroom_id, json, new BaseService.RequestListener() {
            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(ChatActivity.this, msg);
            }

            @Override
            public void onSuccess(String result) throws RemoteException {
                // The screen closes only when the delete succeeds. On error it stays open with the
                // message shown.
                finish();
            }
        });

    }
}
