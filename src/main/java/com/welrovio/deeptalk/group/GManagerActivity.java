/*
 * Contact picker screen. A tab bar switches between an address-book, a chat and a group fragment,
 * each created in add-contacts mode inside R.id.maincontent. The selection lives in the public
 * static list_contacts, seeded in onCreate from a "groupInfo" extra or else a "person_list" extra.
 * Pressing the right button returns it as "Contacts_list" with RESULT_OK. Phone-permission results
 * are passed on to the address-book fragment once that tab has been shown.
 */
package com.welrovio.deeptalk.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.group.Fragment.BookFragment;
import com.welrovio.deeptalk.group.Fragment.ChatFragment;
import com.welrovio.deeptalk.group.Fragment.GroupFragment;
import com.welrovio.deeptalk.group.model.GroupInfo;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.tools.MountPointUtil;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.RequestPermission;
import com.welrovio.deeptalk.tools.TablayoutHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GManagerActivity extends MainBaseAcitivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {




    private static final String TAG = GManagerActivity.class.getSimpleName();

    TabLayout tabLayout;
    private GroupInfo groupInfo;
    private BookFragment bookFragment;

    /**
     * Static, so it is shared across the process and outlives this activity. onCreate resets it to
     * a new empty list before seeding, so a previous picker's selection does not carry over.
     */
    public static List<PersonInfo> list_contacts;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_phone_address);
        MultiScreenUtils.resizeView(getContentview());
        setTitle("选择人员");
        setRightText("确定");
        hideMoreIcon();
        setBackText("关闭");
        setRightTextColor(Color.parseColor("#ffffff"));
        list_contacts = new ArrayList<>();
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");

        // A "groupInfo" extra takes precedence over "person_list". With neither extra the list
        // stays empty.
        if (groupInfo != null)
            list_contacts = groupInfo.getPersonInfo();
        else{

            //首次进入grManager页面选择联系人的数据（就是编辑页面的数据
            if(getIntent().getSerializableExtra("person_list") !=null){
           list_contacts = (List<PersonInfo>) getIntent().getSerializableExtra("person_list");
            }
        }

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        initTabLayout();
    }

    private void initTabLayout() {
        tabLayout.addOnTabSelectedListener(this);
        TablayoutHelper.setTabLine(tabLayout, 15, 15, this);
        // The listener is added before this call, so selecting the second tab (chat) can load its
        // fragment on first display.
        tabLayout.getTabAt(1).select();


    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each selection builds a new fragment instance and replaces the previous one. Apart from
        // the bookFragment reference, nothing is kept between tab switches.
        int position = tab.getPosition();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        switch (position) {
            case 0:
                bookFragment = new BookFragment();
                bookFragment.setAddContacts(true);
                fragmentTransaction.replace(R.id.maincontent, bookFragment).commit();
                break;
            case 1:
                ChatFragment weChatFragment = new ChatFragment();
                weChatFragment.setAddContacts(true);
                fragmentTransaction.replace(R.id.maincontent, weChatFragment).commit();
                break;
            case 2:
                GroupFragment groupFragment = new GroupFragment();
                groupFragment.setAddContacts(true);
                // A group id is passed only when the activity was opened with a groupInfo.
                if (groupInfo != null)
                    groupFragment.setGroupid(groupInfo.getId());
                fragmentTransaction.replace(R.id.maincontent, groupFragment).commit();
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    protected void onRightClick() {
        // Skips taps that MountPointUtil reports as a fast double click, so a quick double tap
        // does not return a result twice.
        if (!MountPointUtil.isFastDoubleClick()) {
            //返回编辑数据的地址本列表
            Intent intent = new Intent();
            Log.e("test", "GManager list_contacts：" + list_contacts.size());
            // This is the key EditGroupActivity reads in onActivityResult. groupInfo is returned
            // as well and is null when none was passed in.
            intent.putExtra("Contacts_list", (Serializable) list_contacts);
            intent.putExtra("groupInfo", groupInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // REQUEST_PHONE loads contacts into the address-book fragment held in bookFragment. That
            // field is set only when tab 0 has been shown.
            case RequestPermission.REQUEST_PHONE:
                if (RequestPermission.isPermissionGranted(grantResults)) {
                    Log.e("test", "权限通过");
                    if (bookFragment != null)
                        bookFragment.getCantacts();
                } else {
                    Toast.makeText(this, "通讯录功能暂时不能用", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
}
