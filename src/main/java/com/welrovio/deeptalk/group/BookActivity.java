/*
 * Lets the user pick device contacts to invite to, or remove from, a chat room, then sends the
 * changes to the server. Invites passed in the intent seed two lists: list_person_current keeps
 * the starting set, and list_person_check tracks the live selection that the adapter's add, delete
 * and long-press callbacks edit. Contacts are loaded off the main thread into the static
 * CacheData.contacts_list. They are then marked against the selection and bound to the list, title
 * decoration and index bar by initLayout, and search rebuilds the shown list from that same cache.
 * On confirm, the difference between the two lists is split into adds and deletes. Adds are sent
 * first, with the delete request chained on their success, before the screen closes.
 */
package com.welrovio.deeptalk.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.group.IndexBar.IndexBar;
import com.welrovio.deeptalk.group.Tools.CacheData;
import com.welrovio.deeptalk.group.Tools.CharacterParser;
import com.welrovio.deeptalk.group.Tools.DividerItemDecoration;
import com.welrovio.deeptalk.group.Tools.GetContactsInfo;
import com.welrovio.deeptalk.group.Tools.PersonFitter;
import com.welrovio.deeptalk.group.Tools.TitleItemDecoration;
import com.welrovio.deeptalk.group.adapter.ContactsAdapter;
import com.welrovio.deeptalk.group.adapter.ContactsPhoneAdapter;
import com.welrovio.deeptalk.group.model.InvitesInfo;
import com.welrovio.deeptalk.group.model.InvitesListInfo;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.chatroom.ChatRoomService;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.MountPointUtil;
import com.welrovio.deeptalk.tools.RequestPermission;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * Serves as the adapter's ContactsListener and the swipe layout's refresh listener. The adapter
 * callbacks only edit list_person_check and the contact's check flag; the batch server calls start
 * from onRightClick.
 */
public class BookActivity extends MainBaseAcitivity implements ContactsAdapter.ContactsListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "BookFragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContactsAdapter mAdapter;
    private EditText searchEditText;
    private RecyclerView rootRecyclerView;
    private CharacterParser characterParser;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private GetContactsInfo getContactsInfo;
    /**
     * Maps a contact name to the phone number last chosen for it in the picker dialog; read when
     * contacts load and when the dialog opens.
     */
    private SharedPreferences sharedPreferences;
    /**
     * User profile store; only its account entry is read, and that value is compared against
     * contact phone numbers.
     */
    private SharedPreferences preferences;
    private LinearLayoutManager mManager;
    private TitleItemDecoration mDecoration;
    private ChatroomsBean chatroomsBean;
    private String chatroom_id;
    /**
     * The ChatroomsBean account, which addContacts refuses to add; stays null when no
     * ChatroomsBean was passed.
     */
    private String host_phone;
    private InvitesListInfo invites;
    private String account;

    /**
     * Invitees as they were when the screen opened; only filled in onCreate, so it is the baseline
     * for the diff in onRightClick.
     */
    private List<PersonInfo> list_person_current;
    /**
     * Working selection: starts with the same PersonInfo objects as list_person_current, grows
     * through addContacts and shrinks through deleteContacts and showPhoneSelect. Entries can
     * repeat, since addContacts does not check for duplicates.
     */
    private List<PersonInfo> list_person_check;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_main);
        setTitle("通信录");
        setBackText("关闭");
        setRightText("确认");
        characterParser = CharacterParser.getInstance();
        getContactsInfo = new GetContactsInfo(this);
        sharedPreferences = getSharedPreferences("contacts_phone", Activity.MODE_PRIVATE);
        preferences = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
        chatroomsBean = (ChatroomsBean) getIntent().getSerializableExtra("ChatroomsBean");
        invites = (InvitesListInfo) getIntent().getSerializableExtra("invites");
        list_person_current = new ArrayList<>();
        list_person_check = new ArrayList<>();
        // Both lists receive the same object for each invite. With no invites both start empty,
        // and every ticked contact counts as an add on confirm.
        if (invites != null) {
            if (invites.getInvites() != null) {
                for (InvitesInfo invitesInfo : invites.getInvites()) {
                    PersonInfo p = new PersonInfo();
                    p.setMeetingPhone(invitesInfo.getPhone());
                    p.setContactName(invitesInfo.getContactName());
                    p.setJoindstate(String.valueOf(invitesInfo.getJoindstate()));
                    p.setPicurl(invitesInfo.getPicurl());
                    list_person_current.add(p);
                    list_person_check.add(p);
                }
            }
        }
        if (chatroomsBean != null) {
            chatroom_id = chatroomsBean.getChatroom_id();
            host_phone = chatroomsBean.getAccount();
        }

        // When no account is saved this is empty, and deleteFriend then returns without sending a
        // request.
        account = preferences.getString("account", "");

        swipeRefreshLayout = findViewById(R.id.book_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        rootRecyclerView = findViewById(R.id.book_layout);
        rootRecyclerView.setLayoutManager(mManager = new LinearLayoutManager(this));
        rootRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        searchEditText = (EditText) findViewById(R.id.et_book_search);
        // Filtering runs on every text change, after the edit has been applied.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterData(s.toString());
            }
        });
        // When this returns false nothing loads here, and loading is left to
        // onRequestPermissionsResult.
        if (RequestPermission.requestPhonePermission(this)) {
            new LoadingContactsTask().execute();
        }
    }

    /**
     * Checks run in order: empty number, the host's number, then the user's own account. A
     * rejected contact keeps its check flag unchanged. Accepted contacts are appended even if
     * already present, which deleteContacts tolerates because it removes by phone.
     */
    @Override
    public void addContacts(PersonInfo personInfo) {
        if (TextUtils.isEmpty(personInfo.getMeetingPhone())) {
            Toast.makeText(this, "不能添加没有电话的人员", Toast.LENGTH_SHORT).show();
            return;
        } else if (personInfo.getMeetingPhone().equals(host_phone)) {
            Toast.makeText(this, "不能添加会议室主持人", Toast.LENGTH_SHORT).show();
            return;

        } else if (personInfo.getMeetingPhone().equals(account)) {
            Toast.makeText(this, "您已被邀请，不能重复邀请", Toast.LENGTH_SHORT).show();
            return;
        }
        personInfo.setCheck(true);
        list_person_check.add(personInfo);
    }

    @Override
    public void onLongClick(PersonInfo personInfo) {
        showPhoneSelect(personInfo);
    }

    /**
     * Removes by meeting phone rather than by identity, so the invite-built copy of the same
     * number leaves the selection too, and onRightClick then sees it as a delete.
     */
    @Override
    public void deleteContacts(PersonInfo personInfo) {
        personInfo.setCheck(false);
        ListIterator<PersonInfo> iterator = list_person_check.listIterator();
        while (iterator.hasNext()) {
            PersonInfo item = iterator.next();
            if (personInfo.getMeetingPhone().equals(item.getMeetingPhone())) {
                iterator.remove();
            }
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Skipped when MountPointUtil.isFastDoubleClick returns true, so quick repeat taps send
        // nothing.
        if (!MountPointUtil.isFastDoubleClick()) {
            List<PersonInfo> list_add = new ArrayList<>();
            List<PersonInfo> list_delete = new ArrayList<>();
            List<PersonInfo> list_diffent = PersonFitter.getDiffrent(list_person_current, list_person_check);
            // Membership in the baseline decides the direction: a differing entry already in
            // list_person_current is a removal, anything else an addition. contains relies on
            // PersonInfo equality.
            for (PersonInfo p : list_diffent) {
                if (list_person_current.contains(p)) {
                    list_delete.add(p);
                } else {
                    list_add.add(p);
                }
            }
            // finish() does not return, but an empty difference leaves both lists empty, so
            // neither request below runs.
            if (list_diffent.size() == 0) {
                finish();
            }
            // Adds go first and carry the delete list along, because addInvite's success starts
            // the deletes. A delete-only change goes straight to deleteFriend.
            if (list_add.size() > 0) {
                addInvite(list_add, list_delete);
            } else if (list_delete.size() > 0) {
                deleteFriend(list_delete);
            }
        }
    }

    /**
     * Builds the adapter once from the cached contacts and afterwards only swaps its data.
     * Decoration and index bar are refreshed only for a non-empty list, and the old
     * TitleItemDecoration is removed first so headers are not drawn twice.
     */
    public void initLayout() {
        if (mAdapter == null) {
            mAdapter = new ContactsAdapter(this, CacheData.contacts_list, true);
            mAdapter.setcontactsListener(this);
            rootRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.updateListView(CacheData.contacts_list);
        }
        if (CacheData.contacts_list != null && CacheData.contacts_list.size() != 0) {
            searchEditText.setHint("  在" + CacheData.contacts_list.size() + "位联系人中搜索");
            if (mDecoration != null) {
                rootRecyclerView.removeItemDecoration(mDecoration);
            }
            mDecoration = new TitleItemDecoration(this, CacheData.contacts_list);
            rootRecyclerView.addItemDecoration(mDecoration);
            mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                    .setNeedRealIndex(false)//设置不需要真实的索引
                    .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                    .setmSourceDatas(CacheData.contacts_list);//设置数据
        }
    }


    /**
     * Empty text restores the whole cache with section headers, index bar and pull-to-refresh. Any
     * other text shows only matches, without headers, and disables the index bar and
     * pull-to-refresh.
     */
    private void filterData(String filterStr) {

        List<PersonInfo> filterDateList = new ArrayList<PersonInfo>();
        boolean needTitleDivider = false;

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = CacheData.contacts_list;
            needTitleDivider = true;
            mIndexBar.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
            mIndexBar.setVisibility(View.INVISIBLE);
            // 联系人尚未加载时没有可筛选的数据
            if (CacheData.contacts_list != null) {
                for (PersonInfo sortModel : CacheData.contacts_list) {
                    String name = sortModel.getContactName();
                    // A contact matches when its name contains the text, or when
                    // characterParser.getSelling(name) starts with the lower-cased text.
                    if (name.contains(filterStr)
                            || characterParser.getSelling(name).startsWith(filterStr.toLowerCase())) {
                        filterDateList.add(sortModel);
                    }
                }
            }

            // 按关键字在名字中出现的位置排序
            Collections.sort(filterDateList, new Comparator<PersonInfo>() {
                @Override
                public int compare(PersonInfo o1, PersonInfo o2) {

                    // A name matched only through getSelling scores indexOf -1 and sorts before a
                    // name holding the text at index 0. Collections.sort is stable, so equal
                    // positions keep cache order.
                    return (o1.getContactName().indexOf(filterStr) - o2.getContactName().indexOf(filterStr));
                }
            });
        }
        // With no matches the old decoration stays attached. Only a non-empty result replaces it,
        // and a search result gets no new decoration.
        if (filterDateList != null && filterDateList.size() != 0) {

            if (mDecoration != null) {
                rootRecyclerView.removeItemDecoration(mDecoration);
            }
            if (needTitleDivider) {
                mDecoration = new TitleItemDecoration(this, filterDateList);
                rootRecyclerView.addItemDecoration(mDecoration);
            }
        }
        // The adapter may not exist yet if the user types before contacts have loaded.
        if (mAdapter != null) {
            mAdapter.updateListView(filterDateList, filterStr);
        }
    }


    private void showPhoneSelect(PersonInfo personInfo) {
        // Cleared first. The tick comes back only if the number picked below is already among the
        // original invites. This contact's own entries in list_person_check are dropped as well.
        personInfo.setCheck(false);
        ListIterator<PersonInfo> checkIterator = list_person_check.listIterator();
        while (checkIterator.hasNext()) {
            if (checkIterator.next() == personInfo) {
                checkIterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
        // A saved choice for this name wins; without one, the contact's current meeting phone is
        // shown as selected.
        final String MeetingPhone = sharedPreferences.getString(personInfo.getContactName(), personInfo.getMeetingPhone());
        AlertDialog dlg = new AlertDialog.Builder(BookActivity.this).create();
        dlg.show();

        Window window = dlg.getWindow();
        // ** 最关键的语句，将自定义的布局文件设置进dialog中
        // 这里需要注意一点，设置窗口的內容页面，亦可用 Window_setContentView(resId)
        // 而不必要调用对话框的setContentView(resId)
        window.setContentView(R.layout.phone_selected);
        TextView name = (TextView) window.findViewById(R.id.tv_phone_selected_contactname);
        TextView view1 = (TextView) window.findViewById(R.id.tv_phone_selected_company);
        TextView view2 = (TextView) window.findViewById(R.id.tv_phone_selected_depterment);
        ListView lv = window.findViewById(R.id.lv_phone_selected_phoneNum);
        // The adapter marks the entry equal to MeetingPhone as the current number.
        final ContactsPhoneAdapter adapter = new ContactsPhoneAdapter(this, personInfo.getPhones(), MeetingPhone);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick is stored under the contact name so later loads and dialogs restore it;
                // commit writes synchronously.
                sharedPreferences.edit().putString(personInfo.getContactName(), personInfo.getPhones().get(position)).commit();
                personInfo.setMeetingPhone(personInfo.getPhones().get(position));
                //判断当前手机号是否已被邀请
                if (BookActivity.this.list_person_current != null && BookActivity.this.list_person_current.size() > 0) {
                    for (PersonInfo p : BookActivity.this.list_person_current) {
                        if (personInfo.getPhones().get(position).equals(p.getMeetingPhone())) {
                            personInfo.setCheck(true);
                        }
                    }
                }
                adapter.setCurrent_phone_num(personInfo.getPhones().get(position));
                adapter.notifyDataSetChanged();
                // Closes the dialog after the pick, then redraws the contact list so the new
                // number and tick show.
                dlg.dismiss();
                mAdapter.notifyDataSetChanged();
            }
        });
        lv.setAdapter(adapter);
        name.setText(personInfo.getContactName());
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        getCantacts();
    }

    public void getCantacts() {
        new LoadingContactsTask().execute();
    }

    /**
     * Fills the shared static cache on a background thread; onPostExecute then runs on the main
     * thread. The String type parameters carry nothing: execute gets no arguments and
     * doInBackground returns null.
     */
    private class LoadingContactsTask extends AsyncTask<String, String, String> {

        /*work in back thread ,After process，using return  return post UI Thread*/
        @Override
        protected String doInBackground(String... strings) {
            CacheData.contacts_list = getContactsInfo.getAllPhoneContacts();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Only contacts with more than one phone are checked. The saved number is applied only
            // if it is still one of the contact's phones, so a stale entry leaves the loader's
            // number in place.
            for (int j = 0; j < CacheData.contacts_list.size(); j++) {
                int size = CacheData.contacts_list.get(j).getPhones().size();
                if (size > 1) {
                    for (int k = 0; k < size; k++) {
                        String MeetingPhone = sharedPreferences.getString(CacheData.contacts_list.get(j).getContactName(), "");
                        if (CacheData.contacts_list.get(j).getPhones().get(k).equals(MeetingPhone)) {
                            CacheData.contacts_list.get(j).setMeetingPhone(MeetingPhone);
                        }
                    }
                }
            }
            //将本次邀请中的人员标识出来
            if (BookActivity.this.list_person_check != null && BookActivity.this.list_person_check.size() > 0) {
                // Each selected entry is compared with every cached contact by meeting phone, so
                // one selection can tick several contacts that share a number.
                for (int i = 0; i < BookActivity.this.list_person_check.size(); i++) {
                    for (PersonInfo personInfo : CacheData.contacts_list) {
                        // Every cached contact needs a non-null meeting phone here. A match copies
                        // the selected entry's join state (a saved invite's) so the delete checks
                        // can see it.
                        if (personInfo.getMeetingPhone().equals(BookActivity.this.list_person_check.get(i).getMeetingPhone())) {
                            personInfo.setCheck(true);
                            personInfo.setJoindstate(BookActivity.this.list_person_check.get(i).getJoindstate());
                        }
                    }
                }
            }
            // Binding happens after marking, so the first draw already shows the ticks.
            initLayout();
            super.onPostExecute(s);
        }
    }


    //添加联系人接口
    private void addInvite(List<PersonInfo> list_person, final List<PersonInfo> list_detele) {
        List<InvitesInfo> list_invite = new ArrayList<>();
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
                ToastUtils.toast(BookActivity.this, "修改成功");
                if (list_detele.size() > 0) {
                    deleteFriend(list_detele);
                } else {
                    finish();
                }

            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(BookActivity.this, msg);
            }
        });
    }

    /**
     * Single-contact variant: refuses the user's own number, and on success ticks the contact in
     * place instead of closing the screen.
     */
    private void addInvite(final PersonInfo personInfo) {
        if(personInfo.getMeetingPhone().equals(account)){
            ToastUtils.toast(this, "禁止添加自己的会议室");
            return;
        }
        List<InvitesInfo> list_invite = new ArrayList<>();
        InvitesInfo invitesInfo = new InvitesInfo();
        invitesInfo.setContactName(personInfo.getContactName());
        invitesInfo.setPhone(personInfo.getMeetingPhone());
        list_invite.add(invitesInfo);
        Gson gson = new Gson();
        TypeToken<List<InvitesInfo>> list_invite_typeToken = new TypeToken<List<InvitesInfo>>() {
        };
        String json = gson.toJson(list_invite, list_invite_typeToken.getType());
        ChatRoomService.getInstance(this).addInvite(account, chatroom_id, json, new BaseService.RequestListener() {
            @Override
            public void onSuccess(String result) {
                personInfo.setCheck(true);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(BookActivity.this, msg);
            }
        });
    }


    //移除联系人接口
    private void deleteFriend(final PersonInfo personInfo) {
        Log.e("test", "book chatroomid:" + chatroom_id);
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(chatroom_id)) {
            if (personInfo.getJoindstate() != null && personInfo.getJoindstate().equals("0")) {
                ToastUtils.toast(this, personInfo.getContactName() + "正在参会中不能删除");
                return;
            }
        } else {
            return;
        }
        List<InvitesInfo> list_invite = new ArrayList<>();
        InvitesInfo invitesInfo = new InvitesInfo();
        invitesInfo.setContactName(personInfo.getContactName());
        invitesInfo.setPhone(personInfo.getMeetingPhone());
        list_invite.add(invitesInfo);
        Gson gson = new Gson();
        TypeToken<List<InvitesInfo>> list_invite_typeToken = new TypeToken<List<InvitesInfo>>() {
        };
        String json = gson.toJson(list_invite, list_invite_typeToken.getType());
        ChatRoomService.getInstance(this).deleteFriend(account, chatroom_id, json, new BaseService.RequestListener() {
            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(BookActivity.this, msg);
            }

            @Override
            public void onSuccess(String result) throws RemoteException {
                personInfo.setCheck(false);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same guard on account and chatroom_id. For each person, a null or "0" join state skips that
     * person with a toast while the rest are still sent; on success the screen closes.
     */
    private void deleteFriend(final List<PersonInfo> list_person) {
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(chatroom_id)) {
        } else {
            return;
        }
        List<InvitesInfo> list_invite = new ArrayList<>();
        for (PersonInfo personInfo : list_person) {
            if (personInfo.getJoindstate() == null || personInfo.getJoindstate().equals("0")) {
                ToastUtils.toast(this, personInfo.getContactName() + "正在参会中不能删除");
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
                ToastUtils.toast(BookActivity.this, msg);
            }

            @Override
            public void onSuccess(String result) throws RemoteException {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQUEST_PHONE is the only code handled. On a grant, contacts load just as on a normal
        // start.
        switch (requestCode) {
            case RequestPermission.REQUEST_PHONE: {
                if (RequestPermission.isPermissionGranted(grantResults)) {
                    getCantacts();
                } else {
                    // On denial the contact list stays empty, and the screen stays open.
                    Toast.makeText(this, "通讯录功能暂时不能用", Toast.LENGTH_LONG).show();
                }
                break;
            }
            default:
                break;
        }
    }

}
