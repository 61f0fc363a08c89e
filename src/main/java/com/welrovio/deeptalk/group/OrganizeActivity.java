/*
 * Shows the staff of one department, taken from a company tree passed in the intent, and lets the
 * user check or uncheck people to invite to a chat room. Three lists share the state. list_person
 * holds the rows shown. list_current_person holds the invitees the screen opened with.
 * list_person_check is the working selection, and it starts with those same invitee objects. The
 * row callbacks and the select-all header change list_person_check and each row's check flag, and
 * getchecktype then refreshes the header icon. On confirm, the difference between the starting and
 * working lists is sent to ChatRoomService: additions first, then deletions in the add call's
 * success callback, and the screen finishes after the last successful request.
 */
package com.welrovio.deeptalk.group;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.group.Tools.PersonFitter;
import com.welrovio.deeptalk.group.adapter.OrganizeDetailAdapter;
import com.welrovio.deeptalk.group.model.Company;
import com.welrovio.deeptalk.group.model.Element;
import com.welrovio.deeptalk.group.model.InvitesInfo;
import com.welrovio.deeptalk.group.model.InvitesListInfo;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.chatroom.ChatRoomService;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.MountPointUtil;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录部门人员详情界面：
 * 1.选中状态
 * 2.全选 反选
 */
public class OrganizeActivity extends MainBaseAcitivity implements View.OnClickListener, OrganizeDetailAdapter.OrganizeDetailListener {

    /**
     * Rows for the department's staff. Each is a new PersonInfo made from an Element, so none of
     * them is one of the invitee objects built from the intent.
     */
    private List<PersonInfo> list_person;

    /**
     * Invitees as they were when the screen opened. This is never changed after onCreate, so
     * onRightClick uses it as the baseline to tell deletions from additions.
     */
    private List<PersonInfo> list_current_person;
    /**
     * Working selection; addContacts appends to it and deleteContacts removes every entry with a
     * matching phone.
     */
    private List<PersonInfo> list_person_check;

    private ListView listView;
    private int checktype;//0,没有人选 1一部分人选   2全部选择
    private LinearLayout title_layout;
    private ChatroomsBean chatroomsBean;

    private String chatroom_id;
    private String account;
    private String host_phone;
    /**
     * Current invite list passed in under the "invites" extra; it may be null, in which case both
     * lists start empty.
     */
    private InvitesListInfo invites;

    private Element element;
    private Company company;
    private String title;
    private SharedPreferences preferences;


    /**
     * assist View Components
     */
    private RelativeLayout check_layout;
    private ImageView iv_check;
    private TextView tv_dep;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;
    private OrganizeDetailAdapter adapter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organize_detail);

        listView = (ListView) findViewById(R.id.lv_organize_contances);

        check_layout = (RelativeLayout) findViewById(R.id.organize_person_check);
        title_layout = (LinearLayout) findViewById(R.id.organize_title_layout);
        tv_dep = (TextView) findViewById(R.id.organize_title);
        check_layout.setOnClickListener(this);
        iv_check = (ImageView) findViewById(R.id.iv_organize_person_check);

        // The empty-state layout is only created when the stub is inflated here, so rl_empty and
        // tv_empty_tips must be looked up from the returned view.
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub);
        View layout = viewStub.inflate();
        rl_empty = (RelativeLayout) layout.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) layout.findViewById(R.id.tv_empty2);

        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        // The chat room supplies chatroom_id and host_phone below; without it both stay null, and
        // deleteFriend then sends nothing.
        chatroomsBean = (ChatroomsBean) getIntent().getSerializableExtra("ChatroomsBean");
        invites = (InvitesListInfo) getIntent().getSerializableExtra("invites");
        list_current_person = new ArrayList<PersonInfo>();
        list_person_check = new ArrayList<>();
        // Invites carry phone, contact name, join state and picture. These entries are matched to
        // staff by phone alone.
        if (invites != null && invites.getInvites() != null) {
            for (InvitesInfo invitesInfo: invites.getInvites()){
                PersonInfo p=new PersonInfo();

                p.setMeetingPhone(invitesInfo.getPhone());
                p.setContactName(invitesInfo.getContactName());
                p.setJoindstate(String.valueOf(invitesInfo.getJoindstate()));
                p.setPicurl(invitesInfo.getPicurl());
                list_current_person.add(p);
                list_person_check.add(p);

                Log.e("test", String.valueOf(invitesInfo.getContactName()));
            }

        }

        element= (Element) getIntent().getSerializableExtra("element");
        company= (Company) getIntent().getSerializableExtra("company");
        title=getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)){
            setTitle(title);
        }



        setBackText("关闭");
        setRightText("确认");
        if (chatroomsBean != null) {
            chatroom_id = chatroomsBean.getChatroom_id();
            host_phone = chatroomsBean.getAccount();
        }
        // The signed-in user's phone, compared in addContacts so the user cannot be added again;
        // it is "" when nothing is stored.
        account = preferences.getString("account", "");
        if (element!=null&&company!=null) {
            List<Element> list_Staff=new ArrayList<>();
            list_person=new ArrayList<>();
            // Seeds the path with the department's own name, then walks up through its ancestors;
            // getDept prepends each one.
            String dept=getDept(element.getParendId(),company.getList_data(),element.getContentText()+" >");
            // Strips the leading "<title> >" so the label starts below the screen title. For
            // example, the path "Root >East >Sales >" with title "Root" shows as "East >Sales >".
            tv_dep.setText(dept.replace(title+" >",""));
           // Collects every person under this department, including those in nested
           // sub-departments, in depth-first list order.
           getStaff(element.getId(),company.getList_data(),list_Staff);
            if (list_Staff.size()>0) {
                for (Element element : list_Staff) {
                    PersonInfo personInfo = new PersonInfo();
                    boolean ischeck=false;
                    // A staff member starts checked when their phone equals an existing invitee's
                    // phone. A staff member without a phone never starts checked.
                    for (int i = 0; i < list_current_person.size(); ++i) {
                        if (element.getPhone() != null && element.getPhone().equals(list_current_person.get(i).getMeetingPhone())) {
                            ischeck=true;
                        }

                    }
                    personInfo.setCheck(ischeck);
                    personInfo.setPicurl(element.getPic());
                    personInfo.setMeetingPhone(element.getPhone());
                    personInfo.setContactName(element.getContentText());
                    list_person.add(personInfo);
                }

                adapter = new OrganizeDetailAdapter(this, list_person, true);

                adapter.setOrganizeDetailListener(this);
                // Sets the header icon and checktype from the initial check flags before the list
                // is shown.
                getchecktype();

                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.GONE);
                check_layout.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.GONE);
                check_layout.setVisibility(View.GONE);
                rl_empty.setVisibility(View.VISIBLE);
                tv_empty_tips.setText("暂无人员");
            }
        }

    }

    /**
     * Entries whose parent is depId and whose orgid is 1 are descended into by recursion. Those
     * whose orgid is 2 are appended to listResult. Others are ignored. The whole list is rescanned
     * at each level, so the cost grows with list size times depth.
     */
    private void getStaff(int depId,List<Element> list,List<Element> listResult){
        for (int i=0;i<list.size();++i){
            Element ele=list.get(i);
            if (ele.getOrgid()==1&&ele.getParendId()==depId){
                getStaff(ele.getId(),list,listResult);
            }else if(ele.getOrgid()==2&&ele.getParendId()==depId){
                listResult.add(ele);
            }

        }
    }

    /**
     * Each time an entry's id equals parentid, its name and " >" are prepended and the search
     * recurses on that entry's parent. Example: "Sales >" with parent 5 ("East", parent 1 "Root")
     * becomes "Root >East >Sales >". The path stops when no id matches.
     */
    private String getDept(int parentid,List<Element> list,String dept){
        for (int i=0;i<list.size();++i){
           Element ele=list.get(i);
            if(ele.getId()==parentid){
                dept=ele.getContentText()+" >"+dept;
                dept=getDept(ele.getParendId(),list,dept);
            }

        }
        return dept;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Ignores the tap when isFastDoubleClick reports true.
        if (!MountPointUtil.isFastDoubleClick()) {


            List<PersonInfo> list_add = new ArrayList<PersonInfo>();
            List<PersonInfo> list_delete = new ArrayList<PersonInfo>();

            // Whatever PersonFitter.getDiffrent returns is split in two. Items that contains()
            // finds in the starting invitees, which depends on PersonInfo.equals, become
            // deletions. All the rest become additions.
            List<PersonInfo> list_diffent = PersonFitter.getDiffrent(list_current_person, list_person_check);
            for (PersonInfo p : list_diffent) {

                if (list_current_person.contains(p)) {
                    list_delete.add(p);
                } else {
                    list_add.add(p);
                }
            }

            // With no changes, the screen just closes; both lists below are then empty, so no
            // request follows.
            if (list_diffent.size() == 0) {
                finish();
            }

            // Additions go first because addInvite chains the deletion into its success callback.
            // Deletions alone go straight to deleteFriend.
            if (list_add.size() > 0) {
                addInvite(list_add, list_delete);
            } else if (list_delete.size() > 0) {
                deleteFriend(list_delete);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.organize_person_check:
                // Anything other than "all checked" (0 or 1) selects everyone; only a full
                // selection toggles back to none.
                if (checktype != 2) {
                    checktype = 2;
                    iv_check.setImageResource(R.mipmap.check_all);
                    for (int i = 0; i < list_person.size(); ++i) {
                        addContacts(list_person.get(i));
                    }
                    // Recomputes the state after select-all, since addContacts skips people
                    // without a phone, the host, and the user. For example, 5 rows with one of
                    // them lacking a phone end at checktype 1, not 2.
                    getchecktype();

                } else {
                    // Unchecking removes every matching phone from list_person_check, including
                    // the invitee objects from the intent. Those then show up in the diff as
                    // deletions.
                    checktype = 0;
                    iv_check.setImageResource(R.drawable.check_false);
                    for (int i = 0; i < list_person.size(); ++i) {
                        deleteContacts(list_person.get(i));
                    }
                }

                // Pushes the changed check flags to the adapter in both branches.
                adapter.updateListView(list_person);
                break;
        }
    }


    @Override
    public void addContacts(PersonInfo personInfo) {
        // Rejections toast once per rejected person and leave the check flag unchanged, so a
        // select-all over several such rows shows several toasts.
        if (TextUtils.isEmpty(personInfo.getMeetingPhone())) {
            Toast.makeText(this, "不能添加没有电话的人员", Toast.LENGTH_SHORT).show();
        } else if (personInfo.getMeetingPhone().equals(host_phone)) {
            Toast.makeText(this, "不能添加会议室主持人", Toast.LENGTH_SHORT).show();
        } else if (personInfo.getMeetingPhone().equals(account)) {
            Toast.makeText(this, "您已被邀请，不能重复邀请", Toast.LENGTH_SHORT).show();
        }else {
            personInfo.setCheck(true);
            list_person_check.add(personInfo);
            getchecktype();
        }

    }

    @Override
    public void deleteContacts(PersonInfo personInfo) {
        personInfo.setCheck(false);
        // Removes every entry with this phone, not just the first. The i-- steps back so the
        // element that slid into slot i is also checked.
        for (int i = 0; i < list_person_check.size(); ++i) {
            if (personInfo.getMeetingPhone().equals(list_person_check.get(i).getMeetingPhone())) {
                list_person_check.remove(i--);
            }
        }
        getchecktype();
    }


    /**
     * Counts the checked rows and maps the count to 0 (none), 1 (some) or 2 (all), together with
     * the matching icon. The mapping runs inside the loop, so the value set on the last row, which
     * sees the full count, is the one that sticks. An empty list leaves checktype and the icon as
     * they were.
     */
    private void getchecktype() {
        int count = 0;
        for (PersonInfo info : list_person) {
            if (info.isCheck()) {
                ++count;
            }
            if (count == 0) {
                iv_check.setImageResource(R.drawable.check_false);
                checktype = 0;
            } else if (count < list_person.size()) {
                iv_check.setImageResource(R.drawable.check_notall);
                checktype = 1;
            } else {
                iv_check.setImageResource(R.mipmap.check_all);
                checktype = 2;
            }
        }
    }

    /**
     * Only the name and phone of each person are sent. On error the message is shown and the
     * screen stays open with the selection as it is.
     */
    private void addInvite(final List<PersonInfo> list_person, final List<PersonInfo> list_detele) {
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
        // The TypeToken gives Gson the element type of the list, so the JSON is an array of
        // InvitesInfo objects.
        String json = gson.toJson(list_invite, list_invite_typeToken.getType());
        ChatRoomService.getInstance(OrganizeActivity.this).addInvite(account, chatroom_id, json, new BaseService.RequestListener() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.toast(OrganizeActivity.this, "修改成功");
                // Deletion runs only after the server has accepted the additions; without pending
                // deletions the screen closes here.
                if (list_detele.size() > 0) {
                    deleteFriend(list_detele);
                } else {
                    finish();
                }

            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(OrganizeActivity.this, msg);
            }
        });
    }


    private void deleteFriend(List<PersonInfo> list_person) {
        // Without an account or chat room id nothing is sent and the screen does not close.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(chatroom_id)) {
            List<InvitesInfo> list_invite = new ArrayList<InvitesInfo>();
            for (PersonInfo personInfo : list_person) {
                // Only people whose join state is set and not "0" are sent for removal. Rows built
                // from staff never get a join state, so they fall into the toast branch.
                if (personInfo.getJoindstate()!=null&&!personInfo.getJoindstate().equals("0")) {
                    InvitesInfo invitesInfo = new InvitesInfo();
                    invitesInfo.setContactName(personInfo.getContactName());
                    invitesInfo.setPhone(personInfo.getMeetingPhone());
                    list_invite.add(invitesInfo);
                }else{
                    ToastUtils.toast(this,personInfo.getContactName()+"正在参会中不能删除");
                }
            }
            Gson gson = new Gson();
            TypeToken<List<InvitesInfo>> list_invite_typeToken = new TypeToken<List<InvitesInfo>>() {
            };
            String json = gson.toJson(list_invite, list_invite_typeToken.getType());


            // The request is sent even if the filter above left the JSON array empty.
            ChatRoomService.getInstance(OrganizeActivity.this).deleteFriend(account, chatroom_id, json, new BaseService.RequestListener() {
                @Override
                public void onError(int errCode, String msg) {
                    ToastUtils.toast(OrganizeActivity.this, msg);
                }

                @Override
                public void onSuccess(String result) throws RemoteException {
                    // Closes the screen only once the server confirms the deletion.
                    finish();
                }
            });
        }


    }





}
