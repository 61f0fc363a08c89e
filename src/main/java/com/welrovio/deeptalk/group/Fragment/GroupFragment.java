/*
 * Shows the user's meeting groups in an expandable list where members can be ticked to build a
 * contact selection. refresh loads the groups for the stored account through GroupService and
 * keeps them in the static CacheData.groupInfoList. It marks members already present in the static
 * GManagerActivity.list_contacts and gives each group a tri-state check type before handing the
 * list to GroupAdapter. The adapter calls back through the GroupListener methods to add or remove
 * members from that shared list, tick whole groups, expand rows, or open the edit/delete menu on a
 * long press. A result code of GROUPRESULT from a launched screen reloads the list after a delay,
 * and so does pull-to-refresh.
 */
package com.welrovio.deeptalk.group.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.group.EditGroupActivity;
import com.welrovio.deeptalk.group.GManagerActivity;
import com.welrovio.deeptalk.group.Tools.CacheData;
import com.welrovio.deeptalk.group.adapter.ContactsPhoneAdapter;
import com.welrovio.deeptalk.group.adapter.GroupAdapter;
import com.welrovio.deeptalk.group.model.GroupInfo;
import com.welrovio.deeptalk.group.model.GroupListInfo;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.serverapi.group.GroupListListener;
import com.welrovio.deeptalk.serverapi.group.GroupService;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;

import java.util.ArrayList;

public class GroupFragment extends BaseFragment implements View.OnClickListener, GroupAdapter.GroupListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "GroupFragment";
    /**
     * Kept so that the delete popup can be anchored to the fragment's layout.
     */
    View root;

    private SwipeRefreshLayout refreshLayout;

    private ExpandableListView grouplayout;

    private GroupAdapter groupAdapter;

    private String account;

    /**
     * Passed to GroupAdapter only when it is built in onCreateView, so it must be set before the
     * view is created to have any effect.
     */
    private boolean isAddContacts;

    private String chatroom_id;

    private ChatroomsBean chatroomsBean;
    /**
     * onActivityResult compares only the result code against this value and ignores the request
     * code.
     */
    public static int GROUPRESULT = 222;

    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;
    private Dialog loadingDialog;
    private SharedPreferences preferences;
    /**
     * Holds the "contacts_phone" store, which maps a contact name to the phone chosen for
     * meetings; preferences above holds the "userinfo" store with the account.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Id of one group to leave out of the loaded list; -1 keeps every group.
     */
    private int groupid = -1;

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    /**
     * The arguments bundle is empty, so onCreate finds no "chatroom" entry unless a caller adds
     * one before the fragment is created.
     */
    public static GroupFragment newInstance() {
        GroupFragment fragment = new GroupFragment();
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both stores are read here, in onCreate, because refresh depends on account and the
        // adapter callbacks depend on the phone store.
        this.preferences = getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        if(getArguments() != null) {
            this.chatroomsBean = (ChatroomsBean) getArguments().getSerializable("chatroom");
            if (this.chatroomsBean != null) {
                this.chatroom_id = this.chatroomsBean.getChatroom_id();
            }
        }
        // An empty account makes refresh return without any request, leaving the list as it was.
        account = preferences.getString("account", "");
        loadingDialog = createLoadingDialog();
        sharedPreferences = getActivity().getSharedPreferences("contacts_phone", Context.MODE_PRIVATE);
    }

    public void pauseFragment() {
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Steps run in a fixed order: reset every member, drop the excluded group, re-mark the
     * selected members, then derive the group states. Marking before the reset would be wiped out.
     */
    private void refresh() {
        if (!TextUtils.isEmpty(account))
            GroupService.getInstance(getActivity()).listGroup(account, new GroupListListener() {
                @Override
                public void onSuccess(GroupListInfo groupListInfo) {
                    // The cache is replaced on every successful load, so earlier check flags are
                    // lost and rebuilt from GManagerActivity.list_contacts below.
                    CacheData.groupInfoList = groupListInfo.getGroups();
                    if (CacheData.groupInfoList == null) {
                        CacheData.groupInfoList = new ArrayList<>();
                    }
                    if (null != CacheData.groupInfoList) {
                        for (GroupInfo g : CacheData.groupInfoList) {
                            for (PersonInfo p : g.getPersonInfo()) {
                                // Each member starts unchecked with join state "1"; only members
                                // matched below become checked again.
                                p.setCheck(false);
                                p.setJoindstate("1");
                            }
                        }
                    }
                    Log.e("test", "groudid:" + groupid);
                    if (groupid != -1) {
                        for (GroupInfo g : CacheData.groupInfoList) {
                            if (g.getId() == groupid) {
                                CacheData.groupInfoList.remove(g);
                                // The loop must stop right after the removal, because the for-each
                                // iterator would throw ConcurrentModificationException on its next
                                // step.
                                break;
                            }
                        }
                    }
                    if (GManagerActivity.list_contacts != null && GManagerActivity.list_contacts.size() > 0) {
                        for (int i = 0; i < GManagerActivity.list_contacts.size(); i++) {
                            for (int j = 0; j < CacheData.groupInfoList.size(); j++) {
                                for (PersonInfo info : CacheData.groupInfoList.get(j).getPersonInfo()) {
                                    // Members are matched by meeting phone, not by identity, so
                                    // one selected contact ticks every group that contains the
                                    // same number.
                                    if(info.getMeetingPhone().equals(GManagerActivity.list_contacts.get(i).getMeetingPhone())){
                                        info.setCheck(true);
                                    }
                                }
                            }
                        }
                    }
                    //判断群组全选还是全不选
                    for (int j = 0; j < CacheData.groupInfoList.size(); j++) {
                        // checkType 0 means none, 1 some and 2 all members checked. It is
                        // reassigned for each member, so the value left after the last member
                        // reflects the full count. For example, with 3 members and 2 checked, the
                        // final pass has count 2 < 3, giving 1. A group with no members keeps its
                        // previous type.
                        int count = 0;
                        for (PersonInfo info : CacheData.groupInfoList.get(j).getPersonInfo()) {
                                if (info.isCheck()) {
                                    count++;
                                }
                                if (count == 0) {
                                    //全不选
                                    CacheData.groupInfoList.get(j).setCheckType(0);
                                } else if (count < CacheData.groupInfoList.get(j).getPersonInfo().size()) {
                                    //半选
                                    CacheData.groupInfoList.get(j).setCheckType(1);
                                } else {
                                    //全选
                                    CacheData.groupInfoList.get(j).setCheckType(2);
                                }
                            }
                        }

                        // The empty view comes from the ViewStub inflated in onCreateView, so it
                        // exists by the time this callback runs.
                        if (CacheData.groupInfoList == null || CacheData.groupInfoList.size() == 0) {
                            refreshLayout.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.VISIBLE);
                            tv_empty_tips.setText("暂无数据查看");
                        } else {
                            refreshLayout.setVisibility(View.VISIBLE);
                            rl_empty.setVisibility(View.GONE);
                        }

                        // The adapter was built with the old cache list, so the new list has to be
                        // pushed in explicitly before notifying.
                        groupAdapter.setGroups(CacheData.groupInfoList);
                        groupAdapter.notifyDataSetChanged();

                        dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        // On failure the cache and adapter are left untouched, and only the
                        // server's message is shown.
                        dismissDialog(loadingDialog);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        root = LayoutInflater.from(getContext())
                    .inflate(R.layout.group_main, container, false);

        grouplayout = (ExpandableListView) root.findViewById(R.id.Expandable_listview);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.group_refresh);
        ViewStub viewStub = (ViewStub) root.findViewById(R.id.viewStub);
        // The stub is inflated at once so that rl_empty and tv_empty_tips exist before the first
        // refresh callback toggles them. A ViewStub can be inflated only once, and this works here
        // because root is inflated fresh on each call.
        View inflate = viewStub.inflate();
        rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);
        refreshLayout.setOnRefreshListener(this);

        grouplayout.setGroupIndicator(null);

        // Expanding one group collapses all the others, so at most one group is open at a time.
        grouplayout.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                int count = grouplayout.getExpandableListAdapter().getGroupCount();
                for (int j = 0; j < count; j++) {
                    if (j != groupPosition) {// 关闭其他分组
                        grouplayout.collapseGroup(j);
                    }
                }
            }
        });

        // It starts with whatever the static cache holds from an earlier load, which is possibly
        // null, until refresh supplies fresh data.
        groupAdapter = new GroupAdapter(getActivity(), CacheData.groupInfoList, isAddContacts, false);
        groupAdapter.setgroupListener(this);
        grouplayout.setAdapter(groupAdapter);
        refresh();
        return root;
    }


    @Override
    public void addContacts(int Grouppositon, PersonInfo personInfo) {
        personInfo.setCheck(true);
        // Appends to the list shared through GManagerActivity, which refresh reads later to
        // restore the check marks.
        GManagerActivity.list_contacts.add(personInfo);
    }

    @Override
    public void deleteContacts(int Grouppositon, PersonInfo personInfo) {
        personInfo.setCheck(false);
        // i is stepped back after each removal so the element shifted into slot i is also checked.
        // This removes every entry with the same meeting phone, not just the first one.
        for (int i = 0; i < GManagerActivity.list_contacts.size(); i++) {
            if (personInfo.getMeetingPhone().equals(GManagerActivity.list_contacts.get(i).getMeetingPhone())) {
                GManagerActivity.list_contacts.remove(i);
                i--;
            }
        }
    }

    @Override
    public void onLongClick(int Groupposition) {
        showDialog(Groupposition);
    }

    @Override
    public void onLongClickItem(GroupInfo groupInfo, PersonInfo chlid) {
    }

    @Override
    public void expandGroup(boolean isexpand, int position) {
        if(isexpand)
            grouplayout.expandGroup(position);
        else
            grouplayout.collapseGroup(position);
    }

    @Override
    public void AllCheck(boolean allCheck, int position, GroupInfo groupinfo) {
        if (allCheck) {
            for (PersonInfo p : groupinfo.getPersonInfo()) {
                p.setCheck(true);
                addContacts(position, p);
            }
        } else {
            for (PersonInfo p : groupinfo.getPersonInfo()) {
                p.setCheck(false);
                deleteContacts(position, p);
            }
        }


        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateName(String groupname) {

    }

    @Override
    public void addGroupPerson(GroupInfo groupInfo) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Handler is created on the main thread, so refresh runs there after 1000 ms.
        if (resultCode == GROUPRESULT) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 1000);

        }
    }

    private void showDialog(final int Groupposition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Index 0 of these items opens the editor and index 1 the delete confirmation; the switch
        // below relies on this order.
        String[] item = {"编辑该会议群组", "删除该会议群组"};
        builder.setItems(item, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(getActivity(), EditGroupActivity.class);
                        intent.putExtra("group_title", "编辑群组");
                        intent.putExtra("group_position", Groupposition);
                        // Request code 22 is not checked on return; only a result code equal to
                        // GROUPRESULT triggers a reload.
                        startActivityForResult(intent, 22);
                        break;
                    case 1:
                        deleteMeetingPopupWindow(Groupposition, root);
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    private void showPhoneSelect(final PersonInfo personInfo) {
        // Looks up the phone saved for this contact's name and falls back to the person's current
        // meeting phone when none is stored.
        String MeetingPhone = sharedPreferences.getString(personInfo.getContactName(),personInfo.getMeetingPhone());
        final AlertDialog dlg = new AlertDialog.Builder(getContext())
                .create();
        // The dialog has to be shown before its window content is replaced, so that the window's
        // views exist for the findViewById calls.
        dlg.show();//显示对话框

        Window window = dlg.getWindow();
        window.setContentView(R.layout.phone_selected);//设置窗口里的布局


        TextView tv_name = (TextView) window.findViewById(R.id.tv_phone_selected_contactname);
        TextView tv_company = (TextView) window.findViewById(R.id.tv_phone_selected_company);
        TextView tv_department = (TextView) window.findViewById(R.id.tv_phone_selected_depterment);
        ListView lv_phoneNs = (ListView) window.findViewById(R.id.lv_phone_selected_phoneNum);
        final ContactsPhoneAdapter adapter = new ContactsPhoneAdapter(getContext(), personInfo.getPhones(), MeetingPhone);
        lv_phoneNs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // commit writes synchronously, so the choice is stored before the dialog closes.
                // Keying by contact name means two contacts with the same name share one entry.
                sharedPreferences.edit().putString(personInfo.getContactName(), personInfo.getPhones().get(i)).commit();
                personInfo.setMeetingPhone(personInfo.getPhones().get(i));
                adapter.setCurrent_phone_num(personInfo.getPhones().get(i));
                adapter.notifyDataSetChanged();
                dlg.dismiss();
                // The group list is redrawn so that the member's row shows the newly chosen
                // meeting phone.
                groupAdapter.notifyDataSetChanged();
            }
        });
        // This overrides the phone given to the constructor, so the highlighted number is the
        // person's current meeting phone.
        adapter.setCurrent_phone_num(personInfo.getMeetingPhone());
        lv_phoneNs.setAdapter(adapter);
        tv_name.setText(personInfo.getContactName());
    }


    //删除会议popupwindow
    public void deleteMeetingPopupWindow(final int Groupposition, View view) {
        View popupWindow_view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_meeting, null);
        TextView tv_tips = (TextView) popupWindow_view.findViewById(R.id.fail_notic);
        TextView confirm = (TextView) popupWindow_view.findViewById(R.id.btn_delete);
        TextView cancle = (TextView) popupWindow_view.findViewById(R.id.btn_delete_cancle);
        tv_tips.setText("确定删除该会议群组?");
        // The popup fills the screen and is focusable, so it takes touches and the back key until
        // it is dismissed.
        final PopupWindow mPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        confirm.setSelected(true);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }

        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than when the load finishes; the list updates
        // whenever refresh's callback arrives.
        refreshLayout.setRefreshing(false);
        refresh();
    }

}
