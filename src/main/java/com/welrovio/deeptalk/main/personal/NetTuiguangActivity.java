/*
 * Shows the user's promotion network: the upline user in a header and a three-group expandable
 * list below it. onCreate builds the adapter over an empty NetTuiguang with three empty item
 * lists, finds the header views and inflates the empty-state stub. On each resume the screen sends
 * the user to LoginActivity when "userinfo" holds no account; otherwise refresh asks GroupService
 * for the network. On success it fills the header and hands the whole response to the adapter. The
 * adapter reports header taps back through expandGroup, which opens or closes the matching group.
 */
package com.welrovio.deeptalk.main.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.group.adapter.NetTuiguangAdapter;
import com.welrovio.deeptalk.group.model.NetTuiguang;
import com.welrovio.deeptalk.login.LoginActivity;
import com.welrovio.deeptalk.serverapi.group.GroupService;
import com.welrovio.deeptalk.serverapi.group.NetTuiguangListener;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.MultiScreenUtils;

import java.util.ArrayList;

/**
 * 推广网络
 */

public class NetTuiguangActivity extends MainBaseAcitivity implements NetTuiguangAdapter.NetTuiguangClickListener{
    private static final String TAG = "TuiguangActivity";
    private ExpandableListView oneLayout;
    private NetTuiguangAdapter oneadapter;
    private String account;
    private NetTuiguang mNetTuiguang;
    private SharedPreferences preferences;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;
    //联盒代理
    private LinearLayout lin_topuser;
    private ImageView iv_topuser_icon;
    private TextView tv_topuser_name;
    private TextView tv_topuser_phonenum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuiguang_group);
        MultiScreenUtils.resizeView(getContentview());
        setTitle("推广网络");
        hideMoreIcon();
        setBackText("关闭");
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        // The account is read here. refresh() reads it again so it matches the value onResume
        // checks.
        account = preferences.getString("account", "");
        oneLayout = (ExpandableListView) findViewById(R.id.oneLayout);

        // Starts with three empty lists so the adapter holds non-null data before the first
        // response arrives.
        mNetTuiguang=new NetTuiguang();
        mNetTuiguang.setOneItems(new ArrayList<>());
        mNetTuiguang.setTwoItems(new ArrayList<>());
        mNetTuiguang.setThreeItems(new ArrayList<>());
        oneadapter = new NetTuiguangAdapter(this, mNetTuiguang,1);
        oneadapter.setNetTuiguangClickListener(this);

        oneLayout.setAdapter(oneadapter);


        //联盒代理
        lin_topuser=(LinearLayout) findViewById(R.id.tuiguang_topuser_layout);
        iv_topuser_icon=(ImageView) findViewById(R.id.iv_tuiguang_topuser_icon);
        tv_topuser_name=(TextView)findViewById(R.id.tv_tuiguang_topuser_name);
        tv_topuser_phonenum=(TextView)findViewById(R.id.tv_tuiguang_topuser_phone_num);


        ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub);
        final View inflate = viewStub.inflate();
        rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);
        //隐藏分组指示器
        oneLayout.setGroupIndicator(null);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onVisible: 组获取焦点");
        Log.e("test","GroupFragment onResume");
        // This check runs before super.onResume, and finish() ends the screen so it is not left
        // open without a logged-in user.
        if (TextUtils.isEmpty(preferences.getString("account", ""))) {
            Intent intent=new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            refresh();
        }
        super.onResume();
    }

    private void refresh() {
        account = preferences.getString("account", "");
        if (!TextUtils.isEmpty(account)) {
            // Nothing is requested when the stored account is empty.
            GroupService.getInstance(this).NetTuiguang(account, new NetTuiguangListener() {
                @Override
                public void onSuccess(NetTuiguang netTuiguang) {
                    // When the upline account equals this fixed value the header shows "无" and
                    // hides the phone number; the icon's visibility is left unchanged in that
                    // branch.
                    if("13000000000".equals(netTuiguang.getTopuser().getAccount())){
                        tv_topuser_name.setText("无");
                        tv_topuser_phonenum.setVisibility(View.GONE);
                    }else{
                        iv_topuser_icon.setVisibility(View.VISIBLE);
                        // An empty picture URL skips loading, and the icon keeps whatever it
                        // showed before.
                        if(!TextUtils.isEmpty(netTuiguang.getTopuser().getPicurl())){
                            GlideUtil.loadImageByUrl(netTuiguang.getTopuser().getPicurl(),iv_topuser_icon);
                        }
                        tv_topuser_name.setText(netTuiguang.getTopuser().getName());
                        tv_topuser_phonenum.setText(netTuiguang.getTopuser().getAccount());
                        tv_topuser_phonenum.setVisibility(View.VISIBLE);
                    }

                    // The list and the empty view are toggled only on success, so after an error
                    // the previous content stays and only a toast appears.
                    oneadapter.setMnetTuiguang(netTuiguang);
                    oneLayout.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.GONE);

                }

                @Override
                public void onError(int errCode, String msg) {
                    Toast.makeText(NetTuiguangActivity.this,msg,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void expandGroup(boolean isexpand, int position, int mtpye) {
        // Positions 0, 1 and 2 each expand or collapse the group at that same position; any other
        // position is ignored.
        switch (position){
            case 0:
                if(isexpand){
                    oneLayout.expandGroup(position);
                }else{
                    oneLayout.collapseGroup(position);
                }
                break;
            case 1:
                if(isexpand){
                    oneLayout.expandGroup(position);
                }else{
                    oneLayout.collapseGroup(position);
                }
                break;
            case 2:
                if(isexpand){
                    oneLayout.expandGroup(position);
                }else{
                    oneLayout.collapseGroup(position);
                }
                break;
        }
    }

    /**
     * Sets a ListView's height so every row shows at once: it measures each row, adds the heights
     * and then adds a divider between each pair of rows. Example: three rows of 40px with a 1px
     * divider give 40*3 + 1*2 = 122. Returns without changes when the list has no adapter.
     */
    public void setListViewHeight(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes the UNSPECIFIED mode with size 0 for both axes, so each row
            // reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count - 1 dividers, one between each pair of adjacent rows.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
