/*
 * Shows the invitees of one chatroom and lets the user add more through the address book, friends,
 * groups or an organizer tree. The chatroom comes from the "ChatroomsBean" intent extra and the
 * account from the "userinfo" preferences. Every onResume reloads the invite list from
 * ChatRoomService and splits it by getIspreferential() into two lists, each shown by its own
 * InviteAdapter; all-check toggles, the group SMS action and the long-press popup all read those
 * two lists, and each popup change ends in the same reload. The group list and the organizer tree
 * are loaded once, in onCreate. Every list is resized by setListViewHeight so it shows all of its
 * rows at once, and is resized again whenever its rows change.
 */
package com.welrovio.deeptalk.group;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.group.Tools.CacheData;
import com.welrovio.deeptalk.group.adapter.InviteAdapter;
import com.welrovio.deeptalk.group.adapter.ListGroupAdapter;
import com.welrovio.deeptalk.group.adapter.OganizerAdapter;
import com.welrovio.deeptalk.group.model.Company;
import com.welrovio.deeptalk.group.model.Element;
import com.welrovio.deeptalk.group.model.GroupInfo;
import com.welrovio.deeptalk.group.model.GroupListInfo;
import com.welrovio.deeptalk.group.model.InvitesInfo;
import com.welrovio.deeptalk.group.model.InvitesListInfo;
import com.welrovio.videoconf.custom.serverapi.model.OrganizerInfo;
import com.welrovio.deeptalk.group.model.OrganizerListInfo;
import com.welrovio.deeptalk.main.view.DeleteInvitePersonPopupWindow;
import com.welrovio.deeptalk.main.view.InviteInfoOperationPopupWindow;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.chatroom.ChatRoomService;
import com.welrovio.deeptalk.serverapi.chatroom.InvitesListListener;
import com.welrovio.deeptalk.serverapi.group.GroupListListener;
import com.welrovio.deeptalk.serverapi.group.GroupService;
import com.welrovio.deeptalk.serverapi.group.OrganizerListListener;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.RequestPermission;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.deeptalk.view.SendMessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for all three adapter types, so row clicks, long presses and expand
 * requests from the lists all come back to the methods of this activity.
 */
public class MeetingPersonActivity extends MainBaseAcitivity implements View.OnClickListener, InviteAdapter.InviteListener, ListGroupAdapter.ListGroupListener, OganizerAdapter.OganizerListener {
    private SharedPreferences preferences;
    private ChatroomsBean chatroomsBean;
    private RelativeLayout moreRootLayout;
    private TextView moreTextView;
    private ImageView moreArrowImageView;
    private RelativeLayout layout_book, layout_friends, layout_check;
    private ListView listView_invites;
    /**
     * Holds invitees whose getIspreferential() is anything other than 0; it is filled from
     * normalInviteInfoList.
     */
    private InviteAdapter adapter;
    /**
     * Holds invitees whose getIspreferential() is 0; it is filled from youhuiInviteInfoList.
     */
    private InviteAdapter youhuiAdapter;
    private ImageView checkImageView, youhuiAllCheckImageView;
    private ListView listView_group, youhuiListView;
    private ListGroupAdapter listGroupAdapter;
    private OganizerAdapter oganizerAdapter;
    private Dialog loadingDialog;
    /**
     * False while the group list shows only its first two groups; the more layout flips it on each
     * click.
     */
    private boolean isshowAll;
    /**
     * First two groups of the server result; it is only assigned when the server returned more
     * than two groups.
     */
    List<GroupInfo> list_group;
    private ExpandableListView treeExpandableListView;
    private String account;
    private String chatroom_id;
    /**
     * Last successful invite-list response, passed as the "invites" extra to every screen opened
     * from here; it stays null until the first load succeeds.
     */
    private InvitesListInfo invites;
    private View youhuiAllCheckView;
    private TextView youhuiTitleTextView;
    /**
     * The all-check flags record whether the next tap should check or uncheck; onResume resets
     * both to false.
     */
    private boolean normalInviteAllCheck = false;
    private boolean youhuiInviteAllCheck = false;
    /**
     * These lists are cleared and refilled on each reload, and the all-check and SMS code set or
     * read the check flag on their elements.
     */
    private ArrayList<InvitesInfo> normalInviteInfoList = new ArrayList<>();
    private ArrayList<InvitesInfo> youhuiInviteInfoList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_meeting_person);
        MultiScreenUtils.resizeView(getContentview());
        setTitle("添加邀请者");
        setBackText("关闭");
        setRightText("群发短信");
        // Without the extra, chatroom_id stays null, and getMeeting_person then loads nothing.
        chatroomsBean = (ChatroomsBean) getIntent().getSerializableExtra("ChatroomsBean");
        if (chatroomsBean != null) {
            chatroom_id = chatroomsBean.getChatroom_id();
        }
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        // If no account is stored, the empty-string checks in getMeeting_person, getGroup and
        // getOrganizer skip every server request.
        account = preferences.getString("account", "");
        listView_group = (ListView) findViewById(R.id.mp_list_group);
        layout_book = (RelativeLayout) findViewById(R.id.mp_layout_book);
        layout_book.setOnClickListener(this);
        layout_friends = (RelativeLayout) findViewById(R.id.mp_layout_friends);
        layout_friends.setOnClickListener(this);
        moreRootLayout = (RelativeLayout) findViewById(R.id.mp_layout_more);
        moreRootLayout.setOnClickListener(this);
        moreTextView = (TextView) findViewById(R.id.mp_tv_more);
        moreArrowImageView = (ImageView) findViewById(R.id.mp_iv_more);
        layout_check = (RelativeLayout) findViewById(R.id.meeting_person_check);
        layout_check.setOnClickListener(this);

        /* 优惠者ui */
        youhuiTitleTextView = (TextView) findViewById(R.id.youhui_title_textview);
        youhuiAllCheckView = findViewById(R.id.youhui_all_check_layout);
        youhuiAllCheckView.setOnClickListener(this);
        youhuiAllCheckImageView = (ImageView) findViewById(R.id.youhui_all_check_imageview);
        youhuiListView = (ListView) findViewById(R.id.youhui_listview);

        listView_invites = (ListView) findViewById(R.id.meeting_person_listview);
        checkImageView = (ImageView) findViewById(R.id.iv_meeting_person_check);
        treeExpandableListView = (ExpandableListView) findViewById(R.id.meeting_person_treeview);
        // 添加邀请群名
        getGroup(account);
        getOrganizer();

        // The invite adapters start empty; onResume fills them through getMeeting_person.
        adapter = new InviteAdapter(this);
        adapter.setInviteListener(this);
        listView_invites.setAdapter(adapter);

        youhuiAdapter = new InviteAdapter(this);
        youhuiAdapter.setInviteListener(this);
        youhuiListView.setAdapter(youhuiAdapter);

        // The section title depends on the chatroom's pay type: 1 and 2 each get their own text,
        // and any other value or a missing chatroom gets the combined text.
        if (chatroomsBean != null && chatroomsBean.getPayType() == 1) {
            youhuiTitleTextView.setText("免除补贴者");
        } else if (chatroomsBean != null && chatroomsBean.getPayType() == 2) {
            youhuiTitleTextView.setText("免除打赏者");
        } else {
            youhuiTitleTextView.setText("免除打赏/补贴者");
        }
    }

    @Override
    protected void onResume() {
        // The list is reloaded on every resume so that invitees added or removed on the screens
        // opened from here appear on return; the all-check icons and flags are reset at the same
        // time, to match the reloaded items.
        super.onResume();
        checkImageView.setImageResource(R.drawable.check_false);
        youhuiAllCheckImageView.setImageResource(R.drawable.check_false);
        normalInviteAllCheck = false;
        youhuiInviteAllCheck = false;
        getMeeting_person();
    }

    // 获取邀请者信息
    private void getMeeting_person() {
        // Both ids must be non-empty; otherwise no request is made and both lists keep their
        // current rows.
        if (!TextUtils.isEmpty(chatroom_id) && !TextUtils.isEmpty(account)) {
            ChatRoomService.getInstance(this).listInvites(account, chatroom_id, new InvitesListListener() {
                @Override
                public void onSuccess(InvitesListInfo invitesListInfo) {
                    invites = invitesListInfo;
                    List<InvitesInfo> infoList = invitesListInfo.getInvites();
                    // Both lists are cleared before the split so that repeated reloads don't
                    // duplicate rows.
                    youhuiInviteInfoList.clear();
                    normalInviteInfoList.clear();
                    // A null or empty result clears the right-hand label, and any invitee restores
                    // it.
                    if (infoList == null || infoList.size() == 0) {
                        setRightText("");
                    } else {
                        setRightText("群发短信");
                        for (InvitesInfo info : infoList) {
                            // The split is exact: a value of 0 goes to the youhui list, and any
                            // other value, for example 1, goes to the normal list.
                            if (info.getIspreferential() == 0) {
                                youhuiInviteInfoList.add(info);
                            } else {
                                normalInviteInfoList.add(info);
                            }
                        }
                    }
                    adapter.updateListView(normalInviteInfoList);
                    youhuiAdapter.updateListView(youhuiInviteInfoList);
                    // The heights must be recomputed after the data changes, or the lists would
                    // keep the height of their previous row count.
                    setListViewHeight(listView_invites);
                    setListViewHeight(youhuiListView);
                }

                @Override
                public void onError(int errCode, String mes) {
                    ToastUtils.toast(MeetingPersonActivity.this, mes);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mp_layout_book:
                // Both address-book and friend screens receive the chatroom and the last loaded
                // invite list.
                startActivity(new Intent(this, BookActivity.class).putExtra("ChatroomsBean", chatroomsBean).putExtra("invites", invites));
                break;
            case R.id.mp_layout_friends:
                startActivity(new Intent(this, ChatActivity.class).putExtra("ChatroomsBean", chatroomsBean).putExtra("invites", invites));
                break;
            case R.id.mp_layout_more:
                // When collapsed, the click shows every cached group; when expanded, it goes back
                // to the two-item list_group. If the needed list is null, the adapter keeps its
                // rows, but the label, the arrow and isshowAll still flip.
                if (!isshowAll) {
                    if (CacheData.groupInfoList != null) {
                        listGroupAdapter.updateUI(CacheData.groupInfoList);
                    }
                    moreTextView.setText("收起");
                    moreArrowImageView.setImageResource(R.mipmap.arrow_up_orange);
                    isshowAll = !isshowAll;
                } else {
                    if (list_group != null) {
                        listGroupAdapter.updateUI(list_group);
                    }
                    moreTextView.setText("查看更多");
                    moreArrowImageView.setImageResource(R.mipmap.arrow_down);
                    isshowAll = !isshowAll;
                }
                // The item count changes, for example from 2 rows to 5, so the height is measured
                // again.
                setListViewHeight(listView_group);
                break;
            case R.id.meeting_person_check:
                // Sets every normal invitee's check flag to the new state, then flips the flag.
                // The flag is reset only in onResume, not on other list reloads.
                if (!normalInviteAllCheck) {
                    checkImageView.setImageResource(R.mipmap.check_all);
                    for (int i = 0; i < normalInviteInfoList.size(); i++) {
                        normalInviteInfoList.get(i).setCheck(true);
                    }
                } else {
                    checkImageView.setImageResource(R.drawable.check_false);
                    for (int i = 0; i < normalInviteInfoList.size(); i++) {
                        normalInviteInfoList.get(i).setCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
                normalInviteAllCheck = !normalInviteAllCheck;
                break;

            // Works like the normal all-check but only on the youhui list, with its own flag, so
            // the two sections toggle independently.
            case R.id.youhui_all_check_layout:
                if (!youhuiInviteAllCheck) {
                    youhuiAllCheckImageView.setImageResource(R.mipmap.check_all);
                    for (int i = 0; i < youhuiInviteInfoList.size(); i++) {
                        youhuiInviteInfoList.get(i).setCheck(true);
                    }
                } else {
                    youhuiAllCheckImageView.setImageResource(R.drawable.check_false);
                    for (int i = 0; i < youhuiInviteInfoList.size(); i++) {
                        youhuiInviteInfoList.get(i).setCheck(false);
                    }
                }
                youhuiAdapter.notifyDataSetChanged();
                youhuiInviteAllCheck = !youhuiInviteAllCheck;

                break;
        }

    }


    @Override
    protected void onRightClick() {
        // Builds "smsto:" followed by each qualifying phone and a ";". An invitee qualifies only
        // when it is checked and getJoindstate() is 1, in either list. Two such invitees with
        // phones A and B give "smsto:A;B;".
        StringBuffer sb = new StringBuffer();
        sb.append("smsto:");
        boolean enable = false;
        for (InvitesInfo info : normalInviteInfoList) {
            if (info.getJoindstate() == 1 && info.isCheck()) {
                sb.append(info.getPhone()).append(";");
                enable = true;
            }
        }
        for (InvitesInfo info : youhuiInviteInfoList) {
            if (info.getJoindstate() == 1 && info.isCheck()) {
                sb.append(info.getPhone()).append(";");
                enable = true;
            }
        }
        // enable is true when at least one invitee qualified; otherwise a toast asks the user to
        // check invitees first and no dialog opens.
        if (enable) {
            String contacts = sb.toString();
            SendMessageDialog dialog = new SendMessageDialog();
            dialog.setChatroomsBean(chatroomsBean);
            dialog.setContent(contacts);
            dialog.show(getSupportFragmentManager(), "SendMessageDialog");
        } else {
            ToastUtils.toast(MeetingPersonActivity.this, "请先勾选参会人");
        }
        // The superclass handler runs in both cases, after the dialog or the toast.
        super.onRightClick();
    }

    @Override
    public void callphone(InvitesInfo invitesInfo) {
        // The call only goes ahead when requestPhonePermission returns true; otherwise nothing
        // happens here. ACTION_CALL dials directly, without a confirmation step.
        if (RequestPermission.requestPhonePermission(this)) {
            Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + invitesInfo.getPhone()));
            startActivity(phoneIntent);
        }
    }

    /**
     * listview长按处理，打开优惠/删除popupbox
     *
     * @param invitesInfo
     */
    @Override
    public void onItemLongClick(InvitesInfo invitesInfo) {
        controlMeetingPersonPopupWindow(invitesInfo);
    }

    /**
     * 删除参会人
     *
     * @param invitesInfo
     */
    public void deleteMeetingPopupWindow(final InvitesInfo invitesInfo) {
        // On confirmation, sends a one-element JSON array holding this invitee to deleteFriend. A
        // success reloads the list; an error only shows a toast, and the list stays as it was.
        DeleteInvitePersonPopupWindow popupWindow = new DeleteInvitePersonPopupWindow(this, invitesInfo, new DeleteInvitePersonPopupWindow.OnDeleteListener() {
            @Override
            public void onDelete(InvitesInfo info) {
                showDialog(loadingDialog);
                List<InvitesInfo> list_invite = new ArrayList<InvitesInfo>();
                list_invite.add(invitesInfo);
                TypeToken<List<InvitesInfo>> list_invite_typeToken = new TypeToken<List<InvitesInfo>>() {
                };
                Gson gson = new Gson();
                String json = gson.toJson(list_invite, list_invite_typeToken.getType());
                ChatRoomService.getInstance(MeetingPersonActivity.this).deleteFriend(account, chatroom_id, json, new BaseService.RequestListener() {
                    @Override
                    public void onError(int errCode, String msg) {
                        ToastUtils.toast(MeetingPersonActivity.this, msg);
                    }

                    @Override
                    public void onSuccess(String s) throws RemoteException {
                        getMeeting_person();
                    }
                });
            }
        });
        popupWindow.showAtLocation(getContentview(), Gravity.CENTER, 0, 0);
    }


    public void controlMeetingPersonPopupWindow(final InvitesInfo invitesInfo) {
        // The third argument is true only when the invitee's getIspreferential() is 1.
        InviteInfoOperationPopupWindow popupWindow = new InviteInfoOperationPopupWindow(MeetingPersonActivity.this, invitesInfo, invitesInfo.getIspreferential() == 1);
        popupWindow.setOnInviteInfoChangeListener(new InviteInfoOperationPopupWindow.OnInviteInfoChangeListener() {
            @Override
            public void onAddYouhui(InvitesInfo info) {
                // updatePreferential receives the whole wanted youhui phone list, not one change:
                // the current youhui phones plus the new one. With P1 and P2 already in the list,
                // adding P3 sends ["P1","P2","P3"].
                ArrayList<String> phoneNums = new ArrayList<>();
                for (InvitesInfo tmp : youhuiInviteInfoList) {
                    phoneNums.add(tmp.getPhone());
                }
                phoneNums.add(info.getPhone());
                TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
                };
                String json = new Gson().toJson(phoneNums, typeToken.getType());
                // A success reloads the list so that the invitee moves to its new section; an
                // error leaves both lists as they were.
                ChatRoomService.getInstance(MeetingPersonActivity.this).updatePreferential(account, chatroom_id, json, new ChatRoomService.OnCallbackListener() {
                    @Override
                    public void onSuccess() {
                        getMeeting_person();
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.toast(MeetingPersonActivity.this, message);
                    }
                });
            }

            @Override
            public void onCancelYouhui(InvitesInfo invitesInfo) {
                // Sends the current youhui phones minus every entry equal to the chosen phone, and
                // TextUtils.equals also handles null phones. P1, P2, P3 with P2 cancelled sends
                // ["P1","P3"]; cancelling the only entry sends "[]".
                ArrayList<String> phoneNums = new ArrayList<>();
                for (InvitesInfo tmp : youhuiInviteInfoList) {
                    if (!TextUtils.equals(invitesInfo.getPhone(), tmp.getPhone())) {
                        phoneNums.add(tmp.getPhone());
                    }
                }
                TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
                };
                String json = new Gson().toJson(phoneNums, typeToken.getType());
                ChatRoomService.getInstance(MeetingPersonActivity.this).updatePreferential(account, chatroom_id, json, new ChatRoomService.OnCallbackListener() {
                    @Override
                    public void onSuccess() {
                        getMeeting_person();
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.toast(MeetingPersonActivity.this, message);
                    }
                });
            }

            @Override
            public void onDelete(InvitesInfo info) {
                // Deletes the invitee the popup was opened for, using the same one-element JSON
                // request and reload as deleteMeetingPopupWindow.
                showDialog(loadingDialog);
                List<InvitesInfo> list_invite = new ArrayList<InvitesInfo>();
                list_invite.add(invitesInfo);
                TypeToken<List<InvitesInfo>> list_invite_typeToken = new TypeToken<List<InvitesInfo>>() {
                };
                Gson gson = new Gson();
                String json = gson.toJson(list_invite, list_invite_typeToken.getType());
                ChatRoomService.getInstance(MeetingPersonActivity.this).deleteFriend(account, chatroom_id, json, new BaseService.RequestListener() {
                    @Override
                    public void onError(int errCode, String msg) {
                        ToastUtils.toast(MeetingPersonActivity.this, msg);
                    }

                    @Override
                    public void onSuccess(String s) throws RemoteException {
                        getMeeting_person();
                    }
                });
            }
        });
        popupWindow.showAtLocation(getContentview(), Gravity.CENTER, 0, 0);
    }


    /**
     * 添加邀请的群组
     *
     * @param account
     */
    private void getGroup(String account) {
        // Without an account nothing is requested, and the group list stays without an adapter.
        if (!TextUtils.isEmpty(account)) {
            GroupService.getInstance(this).listGroup(account, new GroupListListener() {
                @Override
                public void onSuccess(GroupListInfo groupListInfo) {
                    if (groupListInfo.getGroups() != null) {
                        // The full list is stored in the shared static CacheData.groupInfoList,
                        // which the more click reads later.
                        CacheData.groupInfoList = groupListInfo.getGroups();
                        // With five groups, list_group gets indexes 0 and 1 and the more layout
                        // appears; with two or fewer, all groups are shown and the more layout is
                        // hidden.
                        if (groupListInfo.getGroups().size() > 2) {
                            list_group = new ArrayList<GroupInfo>();
                            for (int i = 0; i < 2; i++) {
                                list_group.add(groupListInfo.getGroups().get(i));
                            }
                            listGroupAdapter = new ListGroupAdapter(MeetingPersonActivity.this, list_group, true);
                            moreRootLayout.setVisibility(View.VISIBLE);
                        } else {
                            listGroupAdapter = new ListGroupAdapter(MeetingPersonActivity.this, groupListInfo.getGroups(), false);
                            moreRootLayout.setVisibility(View.GONE);
                        }
                    }
                    // A null group list leaves no adapter to attach, so the callback stops here.
                    if (listGroupAdapter == null) {
                        return;
                    }
                    listGroupAdapter.setListGroupListener(MeetingPersonActivity.this);
                    listView_group.setAdapter(listGroupAdapter);
                    setListViewHeight(listView_group);
                }

                @Override
                public void onError(int errCode, String msg) {
                    ToastUtils.toast(MeetingPersonActivity.this, msg);
                }
            });
        }
    }

    /**
     * 添加邀请的主办方
     */
    private void getOrganizer() {
        // Reads the account from preferences again, with the same key that onCreate uses.
        account = preferences.getString("account", "");
        if (!TextUtils.isEmpty(account)) {
            GroupService.getInstance(this).listOrganizer(account, new OrganizerListListener() {

                @Override
                public void onSuccess(OrganizerListInfo organizerListInfo) {
                    // The response is one flat list in which orgtype 0 marks a company, 1 a
                    // department and 2 a member; other values are ignored.
                    List<OrganizerInfo> obsList = organizerListInfo.getOrganizer();
                    if (obsList == null) {
                        return;
                    }
                    ArrayList<Company> companyList = new ArrayList<Company>();
                    ArrayList<OrganizerInfo> departmentList = new ArrayList<>();
                    ArrayList<OrganizerInfo> memberList = new ArrayList<>();

                    /*
                     * 取得组织列表，部门列表，及部门内人员列表
                     */
                    for (OrganizerInfo obs : obsList) {
                        if (obs.getOrgtype() == 0) {
                            Company company = new Company();
                            // A company's id comes from its userid, and departments find their
                            // company through their parentid.
                            company.setCompanyId(obs.getUserid());
                            company.setName(obs.getUsername());
                            companyList.add(company);
                        } else if (obs.getOrgtype() == 1) {
                            departmentList.add(obs);
                        } else if (obs.getOrgtype() == 2) {
                            memberList.add(obs);
                        }
                    }

                    // For each company, builds the top-level departments (parentid equal to the
                    // company id, at level 1) and one flat data list. That list holds members of
                    // top-level departments first, then each nested department followed by its
                    // direct members.
                    for (Company company : companyList) {
                        ArrayList<Element> departElements = new ArrayList<>();
                        ArrayList<Element> elementsData = new ArrayList<>();
                        List<Element> departList = new ArrayList<>();
                        List<Element> subDepartList = new ArrayList<>();
                        List<Element> memberDataList = new ArrayList<>();
                        /*
                         *取得组织下的部门列表
                         */
                        for (OrganizerInfo obs : departmentList) {
                            if (obs.getParentid() == company.getCompanyId() && obs.getOrgtype() == 1) {
                                departList.add(new Element(obs.getUsername(), obs.getJob(), obs.getPhone(), 1, obs.getUserid(), obs.getParentid(), obs.getOrgtype(), obs.getPic(), true, false));
                                // Nested departments below this one are collected depth-first,
                                // starting at level 2.
                                subDepartList.addAll(recursionList(2, obs, departmentList));
                            }
                        }

                        for (Element dep : departList) {
                            for (OrganizerInfo obs : memberList) {
                                if (obs.getParentid() == dep.getId() && obs.getOrgtype() == 2) {
                                    // A member's level is its department's level plus one, so a
                                    // member of a top-level department gets level 2.
                                    memberDataList.add(new Element(obs.getUsername(), obs.getJob(), obs.getPhone(), dep.getLevel() + 1, obs.getUserid(), obs.getParentid(), obs.getOrgtype(), obs.getPic(), false, false));
                                }
                            }
                        }

                        // Example: top department D1 holds member M1 and sub-department D2, and D2
                        // holds member M2. departList is then [D1] and memberDataList is [M1, D2,
                        // M2].
                        for (Element dep : subDepartList) {
                            memberDataList.add(dep);
                            for (OrganizerInfo obs : memberList) {
                                if (obs.getParentid() == dep.getId() && obs.getOrgtype() == 2) {
                                    memberDataList.add(new Element(obs.getUsername(), obs.getJob(), obs.getPhone(), dep.getLevel() + 1, obs.getUserid(), obs.getParentid(), obs.getOrgtype(), obs.getPic(), false, false));
                                }
                            }
                        }

                        departElements.addAll(departList);
                        elementsData.addAll(memberDataList);
                        // Top-level departments go into list_dept, and the mixed list of nested
                        // departments and members goes into list_data.
                        company.setList_dept(departElements);
                        company.setList_data(elementsData);
                    }
                    oganizerAdapter = new OganizerAdapter(companyList, MeetingPersonActivity.this);
                    oganizerAdapter.setOganizerListener(MeetingPersonActivity.this);
                    // Passing null removes the default group expand indicator.
                    treeExpandableListView.setGroupIndicator(null);
                    treeExpandableListView.setAdapter(oganizerAdapter);
                    // The ExpandableListView's adapter counts only the rows currently visible, so
                    // the height is measured again whenever groups expand or collapse.
                    setListViewHeight(treeExpandableListView);

                }

                // Walks the departments depth-first: each direct child of curOrgInfo is added,
                // followed at once by its own descendants, and the level grows by one per depth.
                // D1 → D2 → D3 gives [D2 at level 2, D3 at level 3].
                private ArrayList<Element> recursionList(int nextLevel, OrganizerInfo curOrgInfo, ArrayList<OrganizerInfo> departmentList) {
                    ArrayList<Element> subList = new ArrayList<>();
                    for (OrganizerInfo obs : departmentList) {
                        if (obs.getParentid() == curOrgInfo.getUserid() && obs.getOrgtype() == 1) {
                            subList.add(new Element(obs.getUsername(), obs.getJob(), obs.getPhone(), nextLevel, obs.getUserid(), obs.getParentid(), obs.getOrgtype(), obs.getPic(), true, false));
                            subList.addAll(recursionList(nextLevel + 1, obs, departmentList));
                        }
                    }
                    return subList;
                }

                @Override
                public void onError(int errCode, String msg) {

                }
            });
        }
    }

    /**
     * Sets the list's height to the sum of all row heights plus the dividers, so that all rows
     * show at once. Each call inflates every row again, with no recycled view, so its cost grows
     * with the row count.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Measure specs of 0 mean UNSPECIFIED with size 0, so each row reports its natural
            // height without any width limit.
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 100px with a 2px divider give 300 + 2 * 2 = 304. An empty adapter
        // gives 0, and Math.max keeps the divider term from turning negative.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onItemClick(GroupInfo groupInfo) {
        // Opens the group screen with the chosen group, the last invite list and the chatroom.
        startActivity(new Intent(this, GroupActivity.class).putExtra("group", groupInfo).putExtra("invites", invites).putExtra("ChatroomsBean", chatroomsBean));
    }


    @Override
    protected void finishActivity() {
        // RESULT_OK is set before finishing on every close path, so the caller always receives OK.
        setResult(RESULT_OK);
        super.finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs finishActivity, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(String groupname, Element element, Company company) {
        // Passes the tapped element, its company, the group name as the title, the last invite
        // list and the chatroom to the organizer screen.
        Intent intent = new Intent(this, OrganizeActivity.class);
        intent.putExtra("title", groupname);
        intent.putExtra("element", element);
        intent.putExtra("company", company);
        intent.putExtra("invites", invites);
        intent.putExtra("ChatroomsBean", chatroomsBean);
        startActivity(intent);
    }

    @Override
    public void onExplandGroup(boolean isExpand, int groupposition) {
        // The adapter asks the activity to expand or collapse a group; the visible row count then
        // changes, so the height is recomputed.
        if (isExpand) {
            treeExpandableListView.expandGroup(groupposition);
        } else {
            treeExpandableListView.collapseGroup(groupposition);
        }
        setListViewHeight(treeExpandableListView);

    }

    @Override
    public void onExpland() {
        // Called when the adapter expands rows on its own, so only the height needs to be
        // recomputed.
        setListViewHeight(treeExpandableListView);
    }
}
