/*
 * Shows a group's members as a checklist so the user can change who is invited to a chat room,
 * then sends the changes to ChatRoomService. onCreate turns the incoming invites into PersonInfo
 * entries and ticks the group members whose meeting phone matches one of them. Ticking a member
 * adds it to the selection list and unticking removes it; the selection is compared with the
 * original invite list when the right button is pressed. Additions are posted first, and only
 * after they succeed are removals posted; the screen finishes once the last request succeeds.
 */
package com.welrovio.deeptalk.group;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.group.Tools.PersonFitter;
import com.welrovio.deeptalk.group.adapter.FriendsAdapter;
import com.welrovio.deeptalk.group.model.GroupInfo;
import com.welrovio.deeptalk.group.model.InvitesInfo;
import com.welrovio.deeptalk.group.model.InvitesListInfo;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.chatroom.ChatRoomService;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.MountPointUtil;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends MainBaseAcitivity implements View.OnClickListener,FriendsAdapter.FriendsListener{

    /**
     * Read only once, for the "account" value used as the current user's phone.
     */
    private SharedPreferences preferences;
    private ChatroomsBean chatroomsBean;
    /**
     * list_person is the group's members shown in the list, list_current_person is the invites as
     * they were on opening, and list_person_check is the live selection.
     */
    private List<PersonInfo> list_person,list_current_person,list_person_check;
    private FriendsAdapter adapter;
    private ListView listView;
    private String chatroom_id;
    private RelativeLayout layout_check,rl_empty;
    private TextView tv_empty_tips;
    private ImageView iv_check;
    private InvitesListInfo invites;
    /**
     * 0 means no member is checked, 1 means some are and 2 means all are; it always matches the
     * image in iv_check and decides what the select-all toggle does next.
     */
    private int checktype;
    private GroupInfo groupInfo;
    /**
     * Both are compared with a member's meeting phone so the room's host and the current user
     * cannot be added.
     */
    private String host_phone,account;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.chat_main_new);
        setTitle("\u7fa4\u7ec4");
        setBackText("\u5173\u95ed");
        setRightText("\u786e\u8ba4");
        preferences = getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        chatroomsBean = (ChatroomsBean) getIntent().getSerializableExtra("ChatroomsBean");
        invites = (InvitesListInfo) getIntent().getSerializableExtra("invites");
        list_current_person = new ArrayList<>();
        list_person_check = new ArrayList<>();
        // Each invite becomes one PersonInfo object placed in both lists, so onRightClick can tell
        // removals from additions by list membership.
        if(invites != null){
            if(invites.getInvites() != null){
                for(InvitesInfo invitesInfo : invites.getInvites()){
                    PersonInfo p = new PersonInfo();
                    p.setMeetingPhone(invitesInfo.getPhone());
                    p.setContactName(invitesInfo.getContactName());
                    p.setJoindstate(String.valueOf(invitesInfo.getJoindstate()));
                    p.setPicurl(invitesInfo.getPicurl());
                    list_current_person.add(p);
                    list_person_check.add(p);
                    Log.e("test",String.valueOf(invitesInfo.getContactName()));
                }

            }
        }
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("group");
        if(groupInfo != null){
            if(groupInfo.getPersonInfo() != null){
                list_person = groupInfo.getPersonInfo();
            }
        }
        if(chatroomsBean!=null){
            chatroom_id = chatroomsBean.getChatroom_id();
            host_phone = chatroomsBean.getAccount();
        }
        account = preferences.getString("account","");

        layout_check = (RelativeLayout) findViewById(R.id.group_person_check);
        layout_check.setOnClickListener(this);
        iv_check = (ImageView) findViewById(R.id.iv_group_person_check);
        listView = (ListView) findViewById(R.id.lv_chat_contances);
        //提示为空时
        ViewStub viewstub = (ViewStub) findViewById(R.id.viewStub);
        View view = viewstub.inflate();
        //为空时的布局
        rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) view.findViewById(R.id.tv_empty2);
        // With no members, the list and select-all row are hidden and the empty-state stub shows
        // its tip text instead.
        if(list_person == null ||list_person.size() == 0){
            listView.setVisibility(View.GONE);
            layout_check.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
            tv_empty_tips.setText("\u6682\u65e0\u7ec4\u5458");

        }else{
            // Checks are cleared, then set on members whose meeting phone equals an invite's
            // phone; members with a null phone are never checked. For example, invites A and B
            // against members A and C tick only A, while B stays in the selection without being
            // shown.
            for(PersonInfo p:list_person){
                p.setCheck(false);
            }
            if(list_current_person != null && list_current_person.size() > 0){
                for(int i = 0;i<list_current_person.size();i++){
                    for(PersonInfo personInfo : list_person){
                        if(personInfo.getMeetingPhone() != null && personInfo.getMeetingPhone().equals(list_current_person.get(i).getMeetingPhone() )){
                            personInfo.setCheck(true);
                        }
                    }
                }

            }
            // groupInfo is non-null here because list_person can only come from it.
            super.setTitle(groupInfo.getGroupName());
            adapter = new FriendsAdapter(this,list_person,true);
            adapter.setFriendsListener(this);
            // Called before the adapter is attached so the select-all icon already reflects the
            // preselected members.
            getchecktype();
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            rl_empty.setVisibility(View.GONE);
            layout_check.setVisibility(View.VISIBLE);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Counts the checked members; the status is recomputed on every pass, so the value after the
     * last pass reflects the full count. For example, 3 members with 2 checked gives count 2 < 3,
     * so checktype is 1. An empty list leaves both the icon and checktype unchanged.
     */
    private void getchecktype(){
        int count = 0;
        for(PersonInfo info:list_person) {
            if(info.isCheck()) {
                count++;
            }
            if(count == 0) {
                iv_check.setImageResource(R.drawable.check_false);
                checktype = 0;
            }else if(count < list_person.size()) {
                iv_check.setImageResource(R.drawable.check_notall);
                checktype = 1;
            }else {
                iv_check.setImageResource(R.mipmap.check_all);
                checktype = 2;
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Ignores a quick second tap so the same requests are not sent twice.
        if(MountPointUtil.isFastDoubleClick()){
            return;
        }

        List<PersonInfo> list_add = new ArrayList<>();
        List<PersonInfo> list_delete = new ArrayList<>();
        // Each differing entry already in the original invites is a removal; any other differing
        // entry is an addition.
        List<PersonInfo> list_diffent = PersonFitter.getDiffrent(list_current_person,list_person_check);
        for(PersonInfo p:list_diffent){
             if(list_current_person.contains(p)){
                 list_delete.add(p);
             }else{
                 list_add.add(p);
             }
        }
        // When nothing differs, both lists are empty, so no request follows the finish.
        if(list_diffent.size() == 0){
            finish();
        }
        // Additions go first, and addInvite sends the removals after they succeed; removals alone
        // are sent directly.
        if(list_add.size()>0){
            addInvite(list_add,list_delete);
        }else if(list_delete.size()>0){
           deleteFriend(list_delete);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.group_person_check:
                // From the none or partial state, every member goes through addContacts, which may
                // refuse some of them with a toast; from the all state, every member is unticked.
                if(checktype != 2){
                    checktype = 2;
                    iv_check.setImageResource(R.mipmap.check_all);
                    for(int i = 0;i<list_person.size();i++){
                        addContacts(list_person.get(i));
                    }
                }else{
                    checktype = 0;
                    iv_check.setImageResource(R.drawable.check_false);
                    for(int i = 0;i<list_person.size();i++){
                        deleteContacts(list_person.get(i));
                    }
                }
                // Re-binds the list so each row's checkbox shows the new check flags.
                adapter.updateListView(list_person);
                break;
        }
    }

    @Override
    public void addContacts(PersonInfo personInfo) {
        if(TextUtils.isEmpty(personInfo.getMeetingPhone())){
            Toast.makeText(this,"\u4e0d\u80fd\u6dfb\u52a0\u6ca1\u6709\u7535\u8bdd\u7684\u4eba\u5458",Toast.LENGTH_SHORT).show();
        }else if(personInfo.getMeetingPhone().equals(host_phone)){
            Toast.makeText(this,"\u4e0d\u80fd\u6dfb\u52a0\u4f1a\u8bae\u5ba4\u4e3b\u6301\u4eba",Toast.LENGTH_SHORT).show();
        }else if(personInfo.getMeetingPhone().equals(account)){
            Toast.makeText(this,"\u60a8\u5df2\u88ab\u9080\u8bf7\uff0c\u4e0d\u80fd\u91cd\u590d\u9080\u8bf7",Toast.LENGTH_SHORT).show();
        }else{
            personInfo.setCheck(true);
            list_person_check.add(personInfo);
            getchecktype();
        }
    }

    @Override
    public void deleteContacts(PersonInfo personInfo) {
        personInfo.setCheck(false);
        for(int i=0;i<list_person_check.size();i++){
            if(personInfo.getMeetingPhone().equals(
                    list_person_check.get(i).getMeetingPhone())
                    ){
                list_person_check.remove(i);
                // the next entry has shifted into index i
                i--;
            }
        }
        getchecktype();
    }


    /**
     * Sends one member as a one-entry JSON list; on success marks it checked and refreshes the
     * list rows.
     */
    private void addInvite(PersonInfo personInfo){
        if(personInfo.getMeetingPhone().equals(account)){
            ToastUtils.toast(GroupActivity.this,"\u7981\u6b62\u6dfb\u52a0\u81ea\u5df1\u7684\u4f1a\u8bae\u5ba4");
        }else{

            List<InvitesInfo> list_invite = new ArrayList<>();
            InvitesInfo invitesInfo = new InvitesInfo();
            invitesInfo.setContactName(personInfo.getContactName());
            invitesInfo.setPhone(personInfo.getMeetingPhone());
            list_invite.add(invitesInfo);
            Gson gson = new Gson();
            Type list_invite_typeToken = new TypeToken<List<InvitesInfo>>(){}.getType();
            String json = gson.toJson(list_invite,list_invite_typeToken);
            //上报增加人员
            ChatRoomService.getInstance(GroupActivity.this).addInvite(account, chatroom_id, json, new BaseService.RequestListener() {
                @Override
                public void onSuccess(String result) {
                    personInfo.setCheck(true);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int errCode, String msg) {
                    ToastUtils.toast(GroupActivity.this,msg);
                }
            });
        }
    }


    /**
     * Needs both a non-empty account and a chat room id, otherwise nothing happens. A member whose
     * join state is "0" is refused with a toast, and a successful removal unticks it.
     */
    private void deleteFriend(PersonInfo personInfo) {
        Log.e("test", "book chatroomid:"+chatroom_id);
        if(!TextUtils.isEmpty(account)){
            if(!TextUtils.isEmpty(chatroom_id)){
                if(personInfo.getJoindstate()!= null && personInfo.getJoindstate().equals("0")){
                    ToastUtils.toast(GroupActivity.this,personInfo.getContactName()+"\u6b63\u5728\u53c2\u4f1a\u4e2d\u4e0d\u80fd\u5220\u9664");
                }else{
                    //上传删除成员
                    List<InvitesInfo> list_invite = new ArrayList<>();
                    InvitesInfo invitesInfo = new InvitesInfo();
                    invitesInfo.setContactName(personInfo.getContactName());
                    invitesInfo.setPhone(personInfo.getMeetingPhone());
                    list_invite.add(invitesInfo);

                    Gson gson = new Gson();
                    Type list_invite_typeToken = new TypeToken<List<InvitesInfo>>(){}.getType();
                    String json = gson.toJson(list_invite,list_invite_typeToken);
                    ChatRoomService.getInstance(GroupActivity.this).deleteFriend(account, chatroom_id, json, new BaseService.RequestListener() {
                        @Override
                        public void onError(int errCode, String msg) {
                            ToastUtils.toast(GroupActivity.this,msg);
                        }

                        @Override
                        public void onSuccess(String result) throws RemoteException {
                            personInfo.setCheck(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        }
    }

    /**
     * Serializes every addition into one JSON array for a single request. On success it shows a
     * toast, then chains the removals or finishes; on error it shows the server message and the
     * screen stays open.
     */
    private void addInvite(List<PersonInfo> list_person,List<PersonInfo> list_detele) {
        List<InvitesInfo> list_invite = new ArrayList<>();
        for(PersonInfo personInfo:list_person){
            InvitesInfo invitesInfo = new InvitesInfo();
            invitesInfo.setContactName(personInfo.getContactName());
            invitesInfo.setPhone(personInfo.getMeetingPhone());
            list_invite.add(invitesInfo);
        }
            Gson gson = new Gson();
            Type list_invite_typeToken = new TypeToken<List<InvitesInfo>>(){}.getType();
            String json = gson.toJson(list_invite,list_invite_typeToken);
            //上报增加人员
            ChatRoomService.getInstance(GroupActivity.this).addInvite(account, chatroom_id, json, new BaseService.RequestListener() {
                @Override
                public void onSuccess(String result) {
                    ToastUtils.toast(GroupActivity.this,"\u4fee\u6539\u6210\u529f");
                    // Removals wait for this callback so the two requests run one after the other.
                    if(list_detele.size()>0){
                        deleteFriend(list_detele);
                    }else{
                        finish();
                    }

                }

                @Override
                public void onError(int errCode, String msg) {
                    ToastUtils.toast(GroupActivity.this,msg);
                }
            });

    }


    /**
     * Builds one JSON array of removable members. Members whose join state is null or "0" are
     * skipped with a toast each, yet the request is still sent, with an empty array if all were
     * skipped. Nothing is sent, and the screen stays open, when account or chat room id is empty.
     */
    private void deleteFriend(List<PersonInfo> list_person) {
        if(!TextUtils.isEmpty(account)) {
            if(!TextUtils.isEmpty(chatroom_id)){
                List<InvitesInfo> list_invite = new ArrayList<>();
                for(PersonInfo personInfo:list_person) {
                    if(personInfo.getJoindstate() != null && !personInfo.getJoindstate().equals("0")) {
                        InvitesInfo invitesInfo = new InvitesInfo();
                        invitesInfo.setContactName(personInfo.getContactName());
                        invitesInfo.setPhone(personInfo.getMeetingPhone());
                        list_invite.add(invitesInfo);
                    }else{
                        ToastUtils.toast(GroupActivity.this,personInfo.getContactName()+"\u6b63\u5728\u53c2\u4f1a\u4e2d\u4e0d\u80fd\u5220\u9664");
                    }
                }
                Gson gson = new Gson();
                Type list_invite_typeToken = new TypeToken<List<InvitesInfo>>() {
                }.getType();
                String json = gson.toJson(list_invite, list_invite_typeToken);
                ChatRoomService.getInstance(this).deleteFriend(
                        account, chatroom_id, json, new BaseService.RequestListener() {
                    @Override
                    public void onError(int errCode, String msg) {
                        ToastUtils.toast(GroupActivity.this,msg);
                    }

                    @Override
                    public void onSuccess(String result) throws RemoteException {
                        // Closing only on success leaves the screen open after a failed request so
                        // the user can try again.
                        finish();
                    }
                });
            }
        }
    }



}
