/*
 * Shows the signed-in account's meeting groups in an expandable list and lets the user edit or
 * delete a group. Groups are fetched through GroupService and stored in the static
 * CacheData.groupInfoList, which both the adapter and the delete flow read. The list reloads when
 * the view is created, on each resume with a saved account, on a swipe, and one second after a
 * result carrying GROUPRESULT. A long press on a group opens a two-choice menu: one choice opens
 * EditGroupActivity, the other opens a confirmation popup that deletes the group by id and then
 * fetches the list again. Only one group stays expanded at a time.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.group.EditGroupActivity;
import com.welrovio.deeptalk.group.Tools.CacheData;
import com.welrovio.deeptalk.group.adapter.ContactsPhoneAdapter;
import com.welrovio.deeptalk.group.adapter.GroupAdapter;
import com.welrovio.deeptalk.group.model.GroupInfo;
import com.welrovio.deeptalk.group.model.GroupListInfo;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.group.GroupListListener;
import com.welrovio.deeptalk.serverapi.group.GroupService;
import com.welrovio.deeptalk.tools.ToastUtils;

/**
 * Acts as the adapter's GroupListener, so group and member actions in the list call back into this
 * fragment; here only long press and expand or collapse change anything.
 */
public class GManagerFragment extends BaseFragment implements View.OnClickListener, GroupAdapter.GroupListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "GroupFragment";
    private SwipeRefreshLayout refreshLayout;
    /**
     * Read only when the adapter is built in onCreateView, so it must be set before the view is
     * created to reach the adapter.
     */
    private boolean isAddContacts;
    /**
     * Account name from the "userinfo" preferences; while it is empty, refresh() sends no request.
     */
    private String account;

    private SharedPreferences preferences;
    /**
     * Holds each contact's chosen meeting phone, keyed by contact name, in the "contacts_phone"
     * preferences.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Built once in onCreate; the delete confirmation shows it, and the list-loaded and error
     * callbacks close it.
     */
    private Dialog loadingDialog;
    private ExpandableListView grouplayout;
    private LinearLayout lin_creat;
    private GroupAdapter groupAdapter;

    public boolean isAddContacts() {
        return isAddContacts;
    }

    public void setAddContacts(boolean addContacts) {
        isAddContacts = addContacts;
    }

    /**
     * Kept so the delete popup has a view to anchor to when shown from the dialog callback.
     */
    View root;

    /**
     * Attaches an empty argument bundle; no arguments are read back.
     */
    public static GManagerFragment newInstance() {
        GManagerFragment fragment = new GManagerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account is read here and read again in onResume, so an account saved later is sent
        // on the next resume.
        preferences = getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");

        // Created in onCreate rather than per request, so every request reuses the same dialog
        // instance.
        loadingDialog = createLoadingDialog();
        sharedPreferences = getActivity().getSharedPreferences("contacts_phone", Context.MODE_PRIVATE);

    }

    public void pauseFragment() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = LayoutInflater.from(getContext()).inflate(R.layout.metting_group, container, false);
        grouplayout = (ExpandableListView) root.findViewById(R.id.Expandable_listview);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.meetinggroup_refresh);
        refreshLayout.setOnRefreshListener(this);
        // A null indicator removes the default expand arrow next to each group row.
        grouplayout.setGroupIndicator(null);
        // Expanding one group collapses all others; with three groups, expanding index 1 collapses
        // 0 and 2, and collapsing a group that is not open does nothing.
        grouplayout.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = grouplayout.getExpandableListAdapter().getGroupCount();
                for (int j = 0; j < count; j++) {
                    if (j != groupPosition) {
                        grouplayout.collapseGroup(j);
                    }
                }
            }
        });
        // Starts with whatever CacheData holds now; later loads assign a new list to the static
        // field, so setGroups must pass the new reference to the adapter.
        groupAdapter = new GroupAdapter(getActivity(), CacheData.groupInfoList, isAddContacts, false);
        groupAdapter.setgroupListener(this);
        grouplayout.setAdapter(groupAdapter);
        // Loads right away; onResume runs after view creation and starts another load if the
        // account is set.
        refresh();
        return root;
    }


    @Override
    protected void onVisible() {
        Log.d(TAG, "onVisible: 组可见");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: hidden:" + hidden);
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
        Log.d(TAG, "onVisible: 组获取焦点");
        Log.e("test", "GroupFragment onResume");
        // This takes a fresh read of the preferences, and refresh() sends that account.
        account = preferences.getString("account", "");
        if (!TextUtils.isEmpty(account)) {
            refresh();
        }
        super.onResume();
    }

    /**
     * Fetches groups for the current account, replaces the cache, clears every member's check flag
     * and redraws the list; nothing happens when the account is empty.
     */
    private void refresh() {
        if (!TextUtils.isEmpty(account)) {
            GroupService.getInstance(getActivity()).listGroup(account, new GroupListListener() {
                @Override
                public void onSuccess(GroupListInfo groupListInfo) {
                    // Assigns the shared static list, so any other reader of CacheData sees the
                    // new groups as well.
                    CacheData.groupInfoList = groupListInfo.getGroups();
                    if (CacheData.groupInfoList!=null){
                        // Clearing the flags on every member keeps selections from an earlier load
                        // from showing on freshly loaded data.
                        for (GroupInfo g : CacheData.groupInfoList){
                            for (PersonInfo info : g.getPersonInfo()){
                                info.setCheck(false);
                            }
                        }
                    }
                    // Without setGroups the adapter would keep drawing the old list object.
                    groupAdapter.setGroups(CacheData.groupInfoList);
                    groupAdapter.notifyDataSetChanged();
                    dismissDialog(loadingDialog);
                }

                @Override
                public void onError(int errCode, String msg) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void addContacts(int Grouppositon, PersonInfo personInfo) {

    }

    @Override
    public void deleteContacts(int Grouppositon, PersonInfo personInfo) {

    }


    /**
     * Long press on a group row opens the edit/delete menu for that group position.
     */
    @Override
    public void onLongClick(int Groupposition) {
        showDialog(Groupposition);
    }

    @Override
    public void onLongClickItem(GroupInfo groupInfo, PersonInfo chlid) {

    }

    /**
     * Called by the adapter to open or close a group; opening also fires the listener above, which
     * collapses the others.
     */
    @Override
    public void expandGroup(boolean isexpand, int position) {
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

    }

    /**
     * Result code that triggers a reload; it is public and static but not final.
     */
    public static int GROUPRESULT = 222;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code 22, so any launched activity
        // returning 222 causes a reload.
        if (resultCode == GROUPRESULT) {
            Handler handler = new Handler();
            // The reload waits 1000 ms before calling refresh().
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
        // The index of each entry is the which value below: 0 opens the editor, 1 starts the
        // delete confirmation.
        String item[] = {"编辑该会议群组", "删除该会议群组"};
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(getActivity(), EditGroupActivity.class);
                        intent.putExtra("group_title", "编辑群组");
                        // Passes the list index, not the group id, to the edit screen.
                        intent.putExtra("group_position", Groupposition);
                        startActivityForResult(intent, 22);
                        break;
                    case 1:
                        deleteMeetingPopupWindow(Groupposition, root);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }


    /**
     * 确认是否删除会议弹出窗口
     *
     * @param view
     */
    public void deleteMeetingPopupWindow(final int Groupposition, View view) {
        // The id is read and captured when the popup opens, so the request deletes that group even
        // if the cache is replaced before confirm is tapped.
        final String groupId = String.valueOf(CacheData.groupInfoList.get(Groupposition).getId());
        View popupWindow_view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_meeting, null);
        TextView tv_tips = (TextView) popupWindow_view.findViewById(R.id.fail_notic);
        TextView confirm = (TextView) popupWindow_view.findViewById(R.id.btn_delete);
        TextView cancle = (TextView) popupWindow_view.findViewById(R.id.btn_delete_cancle);
        tv_tips.setText("确定删除该会议群组?");

        // A full-screen, focusable popup; together with outside-touchable, a tap outside the
        // content closes it.
        final PopupWindow mPopupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        //点击外部popueWindow消失
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);


        // Marking confirm as selected lets its layout show a selected state for that button.
        confirm.setSelected(true);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog stays up across both requests and is closed in whichever callback
                // ends the chain.
                showDialog(loadingDialog);
                //删除群组
                GroupService.getInstance(getContext()).deleteGroup(account, groupId, new BaseService.RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        GroupService.getInstance(getActivity()).listGroup(account, new GroupListListener() {
                            @Override
                            public void onSuccess(GroupListInfo groupListInfo) {
                                // Unlike refresh(), this reload does not reset members' check
                                // flags.
                                CacheData.groupInfoList = groupListInfo.getGroups();
                                groupAdapter.setGroups(CacheData.groupInfoList);
                                groupAdapter.notifyDataSetChanged();
                                dismissDialog(loadingDialog);
                                ToastUtils.toast(getContext(), "删除成功");
                                mPopupWindow.dismiss();
                            }

                            @Override
                            public void onError(int errCode, String msg) {
                                dismissDialog(loadingDialog);
                                ToastUtils.toast(getContext(), msg);
                                mPopupWindow.dismiss();
                            }
                        });


                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        dismissDialog(loadingDialog);
                        mPopupWindow.dismiss();
                    }
                });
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
        // The spinner stops at once; the request runs afterwards, and the list updates when its
        // callback arrives.
        refreshLayout.setRefreshing(false);
        refresh();
    }

    private void showPhoneSelect(final PersonInfo personInfo) {
        // Uses the number saved for this contact name and falls back to the contact's own meeting
        // phone when none was saved.
        String MeetingPhone = sharedPreferences.getString(personInfo.getContactName(), personInfo.getMeetingPhone());
        // The dialog is shown before its window content is replaced, because the custom layout is
        // set on the live window.
        final AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.phone_selected);
        TextView name = (TextView) window.findViewById(R.id.tv_phone_selected_contactname);
        TextView view1 = (TextView) window.findViewById(R.id.tv_phone_selected_company);
        TextView view2 = (TextView) window.findViewById(R.id.tv_phone_selected_depterment);
        ListView lv = (ListView) window.findViewById(R.id.lv_phone_selected_phoneNum);
        // The adapter receives the resolved number here, but the call below resets its current
        // number to personInfo's meeting phone before the list is attached.
        final ContactsPhoneAdapter adapter = new ContactsPhoneAdapter(getContext(), personInfo.getPhones(), MeetingPhone);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i points into getPhones(); commit() writes the choice to disk at once, so
                // it is used next time this contact's dialog opens.
                sharedPreferences.edit().putString(personInfo.getContactName(), personInfo.getPhones().get(i)).commit();
                personInfo.setMeetingPhone(personInfo.getPhones().get(i));
                adapter.setCurrent_phone_num(personInfo.getPhones().get(i));
                adapter.notifyDataSetChanged();
                dlg.dismiss();
                // Redraws the group list so the member row shows the newly chosen phone.
                groupAdapter.notifyDataSetChanged();
            }
        });
        adapter.setCurrent_phone_num(personInfo.getMeetingPhone());
        lv.setAdapter(adapter);
        // Only the contact name is filled in; the company and department views keep whatever the
        // layout gives them.
        name.setText(personInfo.getContactName());

    }

}
