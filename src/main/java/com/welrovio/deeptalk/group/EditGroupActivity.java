/*
 * Lets the user create a new group or edit an existing one, with a name field and a member list;
 * the mode comes from the "group_title" extra. In edit mode the name, members and id are read from
 * CacheData.groupInfoList at the "group_position" index. Tapping the add row opens
 * GManagerActivity with the current members, and the "Contacts_list" it returns replaces the list.
 * Long-pressing a row offers deletion. Confirming serializes the members to JSON with Gson and
 * calls createGroup or updateGroup on GroupService, then finishes with RESULT_OK.
 */
package com.welrovio.deeptalk.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.group.Tools.CacheData;
import com.welrovio.deeptalk.group.adapter.EditGroupListAdapter;
import com.welrovio.deeptalk.group.model.GroupInfo;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.group.GroupService;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditGroupActivity extends MainBaseAcitivity implements View.OnClickListener {

    public static final int CHOOSECONTACTS = 11;
    private static final String TAG = EditGroupActivity.class.getSimpleName();
    private EditText et_group_name;
    private LinearLayout lin_group_add;
    private ImageView iv_group_add;
    private ListView lv_group_contacts;
    private String title_name;
    private EditGroupListAdapter adapter;
    /**
     * Member list shown by the adapter. It is replaced wholesale by the edit-mode cache entry and
     * by each picker result, so the adapter is handed the new reference each time.
     */
    private  List<PersonInfo> personInfoList ;
    private SharedPreferences preferences;
    private String account;
    /**
     * Server id of the group being edited. It is only assigned in edit mode and is only sent by
     * updateGroup.
     */
    private String group_id;

    private HashSet<PersonInfo> personInfos ;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_edit);
        setBackText("关闭");
        setRightText("确定");
        setRightTextColor(Color.parseColor("#ffffff"));
        hideMoreIcon();
        //名称的专用字符的输入过滤
        InputFilter filter=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern=Pattern.compile(speChat);
                Matcher matcher=pattern.matcher(source.toString());
                if(matcher.find()){return "";
                }else {return null;}
            }
        };
        /**
         * 初始化personInfolist
         */
        personInfoList = new ArrayList<>();

        title_name = getIntent().getStringExtra("group_title");
        int position = getIntent().getIntExtra("group_position",-1);

        preferences =  getSharedPreferences("userinfo", MODE_PRIVATE);
        // Falls back to an empty string when no account is stored; the value is sent as-is with
        // the create and update requests.
        account = preferences.getString("account","");

        et_group_name = (EditText) findViewById(R.id.et_group_editname);
        lin_group_add = (LinearLayout) findViewById(R.id.lin_group_addcontacts);
        iv_group_add = (ImageView) findViewById(R.id.iv_group_addcontacts);
        lv_group_contacts = (ListView) findViewById(R.id.lv_group_contacts);
        et_group_name.setFilters(new InputFilter[]{filter});

        // Edit mode needs a real position. With the default -1 the name stays empty and
        // personInfoList stays the fresh empty list created above.
        if(!title_name.equals("创建群组") && title_name.equals("编辑群组") && position!=-1 ){
            personInfoList = CacheData.groupInfoList.get(position).getPersonInfo();
            String  str_groupname = CacheData.groupInfoList.get(position).getGroupName();
             group_id = String.valueOf(CacheData.groupInfoList.get(position).getId());
            et_group_name.setText(str_groupname);
        }

        lv_group_contacts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                showdeleteDialog(i);
                // Returning true consumes the long press so no ordinary item click follows it.
                return true;
            }
        });
        //标题栏
        setTitle(title_name);
        //添加人员
        lin_group_add.setOnClickListener(this);
        iv_group_add.setOnClickListener(this);

        //展示列表人员的适配器
        adapter = new EditGroupListAdapter(this,personInfoList);
        lv_group_contacts.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //添加联系人
            case  R.id.lin_group_addcontacts:
            case R.id.iv_group_addcontacts:
                //打开GManager界面（选择联系人）
                Intent intent = new Intent(getApplicationContext(),GManagerActivity.class);
                //把被选进列表的person_list传递个GManager界面
                intent.putExtra("person_list" ,(Serializable)personInfoList);
                // Request code 1. onActivityResult does not check it and reacts to any RESULT_OK.
                startActivityForResult(intent,1);
                break;
        }

    }


    @Override
    protected void onRightClick() {
        //判断群组名字是否为空
        if(TextUtils.isEmpty(et_group_name.getText().toString().trim())){
            Toast.makeText(this,"请先输入群组名称",Toast.LENGTH_SHORT).show();
        }else{
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setGroupName(et_group_name.getText().toString().trim());
            groupInfo.setPersonInfo(personInfoList);
          Gson gson = new Gson();
            // The TypeToken keeps the List<PersonInfo> element type, so Gson serializes the
            // generic list with its element type.
            Type  listperson_typeToken = new TypeToken<List<PersonInfo>>(){}.getType();
            // The title string decides the request. A title matching neither branch sends nothing
            // but still finishes with RESULT_OK below.
            if(title_name.equals("创建群组")){

                String str = gson.toJson(groupInfo.getPersonInfo(),listperson_typeToken);
                Log.e("test", "创建群组json:" + str);
                // Only errors reach the user here; a successful create has no visible effect in
                // this screen.
                GroupService.getInstance(this).createGroup(account,groupInfo.getGroupName(),str, new BaseService.RequestListener() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(int httpCode, String response) {
                        ToastUtils.toast(EditGroupActivity.this,response);

                    }
                });
            }else if (title_name.equals("编辑群组")){
                String str = gson.toJson(groupInfo.getPersonInfo(),listperson_typeToken);
                Log.e("test", "编辑群组json:" + str);
                //修改数据
                GroupService.getInstance(this).updateGroup(account, group_id, groupInfo.getGroupName(), str, new BaseService.RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.toast(EditGroupActivity.this,"修改成功");
                    }

                    @Override
                    public void onError(int httpCode, String response) {
                        ToastUtils.toast(EditGroupActivity.this,response);
                    }
                });

            }
            // The result is set and the activity closed right after the request is issued, not in
            // its callbacks, so the caller receives RESULT_OK before the server answers.
            Intent intent = new Intent();

            setResult(RESULT_OK,intent);
            finish();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so backing out of the picker leaves the list as it was. On
        // RESULT_OK the intent must carry "Contacts_list".
        switch (resultCode) {
            case RESULT_OK:
                //从GManager页面把选择了的人加入到列表中。
                personInfoList=(List<PersonInfo>) data.getSerializableExtra("Contacts_list");
                adapter.setList_contacts(personInfoList);
                adapter.notifyDataSetChanged();
                break;

        }
    }
    //删除长按发现的联系人
    private  void showdeleteDialog(int position){
        AlertDialog.Builder builder = new  AlertDialog.Builder(this);
        String[] item = new String[]{"删除","取消"};
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        // Removes by object, using the row index captured at long-press time.
                        // Choosing index 1 ("取消") matches no case and just closes the dialog.
                        personInfoList.remove(personInfoList.get(position));
                        adapter.setList_contacts(personInfoList);
                        adapter.notifyDataSetChanged();
                        break;

                }
            }
        });
        builder.show();
    }

}
