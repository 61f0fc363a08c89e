/*
 * Shows the signed-in account's groups in an expandable list, where only one group can be open at
 * a time, and lets the user create groups, add members, delete groups and remove members. Every
 * change goes through GroupService. Successful changes reload the list into the static
 * CacheData.groupInfoList, and groupAdapter draws from that list. The account is read from the
 * "userinfo" preferences once in onCreate and is used by every service call. Creating a group and
 * editing members happen in other activities; their results come back through onActivityResult,
 * with request code 1 for a new group and 2 for new members.
 */
package com.welrovio.deeptalk.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.group.Tools.CacheData;
import com.welrovio.deeptalk.group.adapter.ContactsPhoneAdapter;
import com.welrovio.deeptalk.group.adapter.GroupAdapter;
import com.welrovio.deeptalk.group.model.GroupInfo;
import com.welrovio.deeptalk.group.model.GroupListInfo;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.login.LoginActivity;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.group.GroupListListener;
import com.welrovio.deeptalk.serverapi.group.GroupService;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 群组管理的页面
 */
public class GroupManagerActivity extends MainBaseAcitivity implements View.OnClickListener, GroupAdapter.GroupListener, SwipeRefreshLayout.OnRefreshListener {

    private ExpandableListView grouplayout;
    private GroupAdapter groupAdapter;
    private boolean isAddContacts;
    /**
     * Nothing in this class reads this value; request codes 1 and 2 are used directly instead.
     */
    public static int GROUPRESULT = 222;
    /**
     * Read once in onCreate, so a later change to the stored account is not seen by refresh or the
     * service calls until the activity is recreated.
     */
    private String account;
    private SharedPreferences preferences;
    /**
     * Stores, per contact name, the phone number picked for meetings, so the choice outlasts this
     * screen.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Shared by refresh and the group deletion flow; only the deletion flow shows it, and
     * successful loads dismiss it.
     */
    private Dialog loadingDialog;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;

    public boolean isAddContacts() {
        return isAddContacts;
    }

    public void setAddContacts(boolean addContacts) {
        isAddContacts = addContacts;
    }


    private SwipeRefreshLayout refreshLayout;

    private HashSet<PersonInfo> personInfos;
    private static final String TAG = "GroupManagerActivity";
    private List<PersonInfo> personInfoList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.metting_group);
        MultiScreenUtils.resizeView(this.getContentview());
        setTitle("我的群组");
        setRightText("＋群组");
        hideMoreIcon();

        setBackText("关闭");
        setRightTextColor(Color.parseColor("#ffffff"));
        // An absent account yields "", which makes refresh a no-op and sends onResume to the login
        // screen.
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");
        loadingDialog = createLoadingDialog();
        sharedPreferences = getSharedPreferences("contacts_phone", MODE_PRIVATE);
        grouplayout = (ExpandableListView) findViewById(R.id.Expandable_listview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.meetinggroup_refresh);
        // The pull gesture calls onRefresh on this activity.
        refreshLayout.setOnRefreshListener(this);
        //隐藏列表自带的指示器图标
        grouplayout.setGroupIndicator(null);

        //关闭其他的expandablelistview
        grouplayout.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The group count is read from the adapter on each expansion, so groups added by a
                // reload are included.
                int count = grouplayout.getExpandableListAdapter().getGroupCount();
                // Collapsing every other index keeps at most one group open; for example,
                // expanding group 2 of 4 collapses groups 0, 1 and 3.
                for (int j = 0; j < count; j++) {
                    if (j != groupPosition) {
                        grouplayout.collapseGroup(j);
                    }
                }
            }
        });

        // The adapter starts on whatever the static cache already holds, so groups from an earlier
        // load can appear before refresh returns. isAddContacts is still false here, and edit mode
        // is switched on for this screen.
        groupAdapter = new GroupAdapter(GroupManagerActivity.this, CacheData.groupInfoList, isAddContacts, false);
        groupAdapter.setgroupListener(GroupManagerActivity.this);
        groupAdapter.setmIsEditGroup(true);
        grouplayout.setAdapter(groupAdapter);

        // The stub is inflated once here; refresh later shows or hides the empty-state layout it
        // provides.
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub);
        View inflate = viewStub.inflate();
        rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onVisible: 组获取焦点");
        Log.e("test", "GroupFragment onResume");
        // Preferences are read again rather than using the cached field, so an account cleared
        // elsewhere is caught on return. In that case the login screen opens and this activity
        // finishes without loading.
        if (TextUtils.isEmpty(preferences.getString("account", ""))) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            this.finish();
        } else {
            // Reloading on every resume also picks up changes made in the activities launched from
            // here.
            refresh();
        }
        super.onResume();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Request code 1 marks group creation, which onActivityResult answers with a delayed
        // reload.
        Intent intent = new Intent(GroupManagerActivity.this, EditGroupActivity.class);
        intent.putExtra("group_title", "创建群组");
        startActivityForResult(intent, 1);
    }


    private void refresh() {
        // Nothing happens without an account; no request is made and no dialog is touched.
        if (!TextUtils.isEmpty(account)) {
            GroupService.getInstance(GroupManagerActivity.this).listGroup(account, new GroupListListener() {
                @Override
                public void onSuccess(GroupListInfo groupListInfo) {
                    // The server's list replaces the shared cache outright; a null list falls
                    // through to the empty state.
                    CacheData.groupInfoList = groupListInfo.getGroups();
                    if (CacheData.groupInfoList != null && CacheData.groupInfoList.size() > 0) {
                        for (GroupInfo g : CacheData.groupInfoList) {
                            // Clears the check mark on every member, so selections from an earlier
                            // visit don't survive a reload.
                            for (PersonInfo p : g.getPersonInfo()) {
                                p.setCheck(false);
                            }
                        }
                        grouplayout.setVisibility(View.VISIBLE);
                        rl_empty.setVisibility(View.GONE);
                    } else {
                        grouplayout.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                        tv_empty_tips.setText("暂无群组");
                    }
                    // The adapter is pointed at the new list object, because the static field now
                    // refers to a fresh list rather than the one given at construction.
                    groupAdapter.setGroups(CacheData.groupInfoList);
                    groupAdapter.notifyDataSetChanged();

                    // Only the success path dismisses the loading dialog; onError just shows the
                    // message.
                    dismissDialog(loadingDialog);
                }

                @Override
                public void onError(int errCode, String msg) {
                    Toast.makeText(GroupManagerActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void addContacts(int Groupposition, PersonInfo personInfo) {

    }


    @Override
    public void deleteContacts(int Groupposition, PersonInfo person) {

    }


    @Override
    public void onLongClick(int Groupposition) {
        // A long press on a group header opens the delete choice for that group position.
        deleteGroup(Groupposition);
    }

    @Override
    public void onLongClickItem(GroupInfo groupInfo, PersonInfo chlid) {
        // A long press on a member opens the remove choice for that member of the given group.
        deletePerson(groupInfo, chlid);
    }

    @Override
    public void expandGroup(boolean isexpand, int position) {
        // The adapter decides when to open or close a group; the expand listener above then
        // collapses the others.
        if (isexpand) {
            grouplayout.expandGroup(position);
        } else {
            grouplayout.collapseGroup(position);
        }
    }

    @Override
    public void AllCheck(boolean allCheck, int position, GroupInfo groupInfo) {
    }

    @Override
    public void updateName(String groupname) {

    }


    @Override
    public void addGroupPerson(GroupInfo groupInfo) {

        // The group travels as a serializable extra; GManagerActivity is expected to return it
        // with the chosen contacts under request code 2.
        Intent intent = new Intent(getApplicationContext(), GManagerActivity.class);
        intent.putExtra("groupInfo", groupInfo);
        startActivityForResult(intent, 2);
    }


    /**
     * 提交修改联系人后生成的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {

            if (requestCode == 1) {
                // After a group is created, the list reloads after a one-second delay instead of
                // at once; the Handler runs the reload on the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        refresh();

                    }
                }, 1000);
            } else if (requestCode == 2) {
                // The result has to carry both extras. If "groupInfo" is missing, EditGroupPerson
                // gets null and sends nothing.
                List<PersonInfo> list_contacts = (List<PersonInfo>) data.getSerializableExtra("Contacts_list");
                GroupInfo groupInfo = (GroupInfo) data.getSerializableExtra("groupInfo");
                EditGroupPerson(groupInfo, list_contacts);
            }
        }
    }

    private void deleteGroup(int Groupposition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item 0 moves on to the confirmation popup; item 1 and any other index only close the
        // dialog.
        String[] item = {"删除该群组", "取消"};
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        deleteMeetingPopupWindow(Groupposition, getContentview());
                        break;


                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    private void deletePerson(GroupInfo groupInfo, PersonInfo personInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item 0 removes the member at once, with no second confirmation, unlike group deletion.
        String[] item = {"删除该人员", "取消"};
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        DeleteGroupPerson(groupInfo, personInfo);
                        break;


                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    //删除的布局
    public void deleteMeetingPopupWindow(int Groupposition, View view) {
        // The position indexes the shared cache, which is the same list the adapter shows after
        // refresh; the id becomes a string for the service call.
        final String groupId = String.valueOf(CacheData.groupInfoList.get(Groupposition).getId());
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.delete_meeting, null);
        TextView tv_tips = (TextView) popupWindow_view.findViewById(R.id.fail_notic);
        TextView confirm = (TextView) popupWindow_view.findViewById(R.id.btn_delete);
        TextView cancle = (TextView) popupWindow_view.findViewById(R.id.btn_delete_cancle);
        tv_tips.setText("确定删除该会议群组?");
        // The final true makes the popup focusable, so it takes key events, including back, while
        // it is shown.
        final PopupWindow mPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        // 设置触摸外部时消失
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        // 设置点back键消失
        mPopupWindow.setFocusable(true);

        // 确认选中
        confirm.setSelected(true);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The loading dialog stays up until the follow-up outcome arrives, whether that is
                // a reload success, a reload error or a delete error.
                showDialog(loadingDialog);
                // The group id was read from CacheData.groupInfoList when the popup opened, so a
                // refresh in between does not change which group is deleted.
                GroupService.getInstance(GroupManagerActivity.this).deleteGroup(account, groupId, new BaseService.RequestListener() {
                    @Override
                    public void onSuccess(String result) {


                        // After a delete succeeds, the list is fetched again here rather than
                        // through refresh. The cache and adapter are replaced, but check flags are
                        // not reset and the empty view is not toggled.
                        GroupService.getInstance(GroupManagerActivity.this).listGroup(account, new GroupListListener() {
                            @Override
                            public void onSuccess(GroupListInfo groupListInfo) {

                                CacheData.groupInfoList = groupListInfo.getGroups();
                                groupAdapter.setGroups(CacheData.groupInfoList);
                                groupAdapter.notifyDataSetChanged();

                                dismissDialog(loadingDialog);
                                ToastUtils.toast(GroupManagerActivity.this, "删除成功");
                                mPopupWindow.dismiss();
                            }

                            @Override
                            public void onError(int errCode, String msg) {

                                dismissDialog(loadingDialog);
                                ToastUtils.toast(GroupManagerActivity.this, msg);
                                mPopupWindow.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        // A failed delete closes both the loading dialog and the popup, so the
                        // user has to start the flow again to retry.
                        Toast.makeText(GroupManagerActivity.this, msg, Toast.LENGTH_SHORT).show();
                        dismissDialog(loadingDialog);
                        mPopupWindow.dismiss();

                    }
                });


            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                // Cancel only closes the popup; no request is made.
                mPopupWindow.dismiss();
            }
        });
        // Centred over the whole content view; because the popup fills the parent, it covers the
        // screen.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * 下拉刷新的监听
     */
    @Override
    public void onRefresh() {
        // The spinner stops at once, so the pull gesture gives no progress indication while
        // refresh waits on the server.
        refreshLayout.setRefreshing(false);
        refresh();
    }

    private void showPhoneSelect(final PersonInfo personInfo) {
        final String MeetingPhone = sharedPreferences.getString(personInfo.getContactName(), personInfo.getMeetingPhone());
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();

        Window window = dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.phone_selected);
        TextView name = (TextView) window.findViewById(R.id.tv_phone_selected_contactname);
        TextView company = (TextView) window.findViewById(R.id.tv_phone_selected_company);
        TextView depterment = (TextView) window.findViewById(R.id.tv_phone_selected_depterment);

        final ListView lv = (ListView) window.findViewById(R.id.lv_phone_selected_phoneNum);
        final ContactsPhoneAdapter adapter = new ContactsPhoneAdapter(this, personInfo.getPhones(), MeetingPhone);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sharedPreferences.edit().putString(personInfo.getContactName(), personInfo.getPhones().get(i)).commit();
                personInfo.setMeetingPhone(personInfo.getPhones().get(i));
                adapter.setCurrent_phone_num(personInfo.getPhones().get(i));
                adapter.notifyDataSetChanged();
                dlg.dismiss();

                groupAdapter.notifyDataSetChanged();

            }
        });
        adapter.setCurrent_phone_num(personInfo.getMeetingPhone());
        lv.setAdapter(adapter);

        name.setText(personInfo.getContactName());
    }

    private void EditGroupPerson(GroupInfo groupInfo, List<PersonInfo> personInfoList) {
        // A null group, as when the result lacked the extra, skips the update.
        if(groupInfo != null){
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson writes the members as a JSON
            // array of PersonInfo objects.
            Type listperson_typeToken = new TypeToken<List<PersonInfo>>() {
            }.getType();
            String str = gson.toJson(personInfoList, listperson_typeToken);

            // The group keeps its id and name; only the member list sent as JSON changes. A
            // successful update reloads the list through refresh.
            GroupService.getInstance(GroupManagerActivity.this).updateGroup(account, String.valueOf(groupInfo.getId()), groupInfo.getGroupName(), str, new BaseService.RequestListener() {
                @Override
                public void onSuccess(String result) {
                    ToastUtils.toast(GroupManagerActivity.this, "修改成功");
                    refresh();
                }

                @Override
                public void onError(int errCode, String msg) {
                    ToastUtils.toast(GroupManagerActivity.this, msg);
                }
            });
        }
    }

    /**
     * Sends the group's members minus the chosen one as its new list. For a group of A, B and C
     * where B is removed, only A and C are serialized and posted.
     */
    private void DeleteGroupPerson(GroupInfo groupInfo, PersonInfo personInfo) {
        Gson gson = new Gson();
        List<PersonInfo> infoList = new ArrayList<>();
        for (PersonInfo p : groupInfo.getPersonInfo()) {
            // Members are matched by identity, so only the chosen member is removed, even when
            // another member shares the same meeting phone.
            if (p != personInfo) {
                infoList.add(p);
            }
        }
        Type listperson_typeToken = new TypeToken<List<PersonInfo>>() {
        }.getType();
        String str = gson.toJson(infoList, listperson_typeToken);

        // The same update call as for adding members; the success path shows the removal message
        // and reloads, and a failure only shows the server's message.
        GroupService.getInstance(GroupManagerActivity.this).updateGroup(account, String.valueOf(groupInfo.getId()), groupInfo.getGroupName(), str, new BaseService.RequestListener() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.toast(GroupManagerActivity.this, "删除成功");
                refresh();
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(GroupManagerActivity.this, msg);
            }
        });
    }

}
