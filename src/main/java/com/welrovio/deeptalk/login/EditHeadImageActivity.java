/*
 * Shows a grid of fixed picture paths from a string array and lets the user pick one. Paths stay
 * relative while chosen. urlOf joins them to the domain to load the images, to compare against the
 * current picture, and to build the value kept after saving, while the request itself sends the
 * relative path. The grid marks the chosen path, or, before any choice, the path whose full URL
 * equals the current picture. Saving goes through userInfoProduct, and only a reply code of 100
 * counts as saved.
 */
package com.welrovio.deeptalk.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.WelcomeActivity;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.factorymodel.BaseProxy;
import com.welrovio.deeptalk.factorymodel.HttpProxyFactory;
import com.welrovio.deeptalk.factorymodel.OnDataFinishListener;
import com.welrovio.deeptalk.login.model.Message;
import com.welrovio.deeptalk.login.model.UserInfo;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.util.HashMap;

/**
 * Changes the user's picture (extras "edit" = "pic", "edittext" = the current picture): one of
 * the pictures on the media site (R.array.head_image_paths) is chosen and "保存" sends it with
 * user/updateuserinfo. On success ZoomService's user info and the "userinfo" preferences take
 * the new picture and the screen closes with RESULT_OK.
 */
public class EditHeadImageActivity extends MainBaseAcitivity implements OnDataFinishListener {

    /**
     * Full URL taken from the intent. It stays null unless the screen was opened in the picture
     * edit mode, and then no cell starts marked.
     */
    private String currentPic;
    /**
     * Relative path from R.array.head_image_paths; null until a cell is tapped.
     */
    private String chosenPath;
    private String[] paths;
    /**
     * May be null, in which case onRightClick refuses to send anything.
     */
    private UserInfo mUserInfo;
    /**
     * Sends the save request in onRightClick.
     */
    private BaseProxy.UserInfoProduct userInfoProduct;
    private HeadAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_head_image);
        setTitle(getString(R.string.head_image_title));
        setBackText(getString(R.string.head_image_close));
        setRightText(getString(R.string.head_image_save));
        hideMoreIcon();
        Intent intent = getIntent();
        // "edittext" is read only when "edit" matches EditUserInfoActivity.ACTION_PIC; any other
        // value or a missing extra leaves currentPic null.
        if (intent != null && EditUserInfoActivity.ACTION_PIC.equals(intent.getStringExtra("edit"))) {
            currentPic = intent.getStringExtra("edittext");
        }
        paths = getResources().getStringArray(R.array.head_image_paths);
        // Read once here; a null result is checked only when saving.
        mUserInfo = ZoomService.getInstance(getApplicationContext()).getUserInfo();
        userInfoProduct = new HttpProxyFactory(this).factoryUserInfo();
        GridView grid = (GridView) findViewById(R.id.head_image_grid);
        adapter = new HeadAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Storing the path and redrawing moves the mark, because getView recomputes the
                // mark for every visible cell.
                chosenPath = paths[position];
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Plain concatenation with no separator added between domain and path.
     */
    private static String urlOf(String path) {
        return WelcomeActivity.PIC_URL_DOMAIN + path;
    }

    @Override
    protected void onRightClick() {
        // If nothing is chosen or the choice equals the current picture, the screen closes without
        // a request and without setting RESULT_OK, so the caller gets the default cancel result.
        if (TextUtils.isEmpty(chosenPath) || urlOf(chosenPath).equals(currentPic)) {
            finish();
            return;
        }
        // Without user info there is no account to send, so the screen stays open and shows the
        // failure text.
        if (mUserInfo == null) {
            toast(getString(R.string.head_image_failed));
            return;
        }
        // The other profile fields are sent again from the held user info, with only pic changed;
        // a null field goes into the map as null.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("account", mUserInfo.getAccount());
        map.put("username", mUserInfo.getUsername());
        // The relative path is sent, while the full URL is what gets stored locally on success.
        map.put("pic", chosenPath);
        map.put("unit", mUserInfo.getUnit());
        map.put("job", mUserInfo.getJob());
        map.put("dept", mUserInfo.getDept());
        userInfoProduct.editUserInfo(PayUrlApi.BASE_URL() + "user/updateuserinfo", map);
    }

    @Override
    public void onSuccess(int which, Object obj) {
        Message message = (Message) obj;
        // Only code 100 counts as saved. Any other code shows the reply's msg and leaves the
        // screen open for another try.
        if (message.getCode() == 100) {
            // The full URL, the same form as currentPic, is stored rather than the relative path
            // that was sent.
            String url = urlOf(chosenPath);
            mUserInfo.setPic(url);
            // apply writes the preference in the background; the in-memory user info is already
            // updated by this point.
            getSharedPreferences("userinfo", MODE_PRIVATE).edit().putString("pic", url).apply();
            toast(getString(R.string.head_image_saved));
            // RESULT_OK is set only here, which lets the caller tell a real change from a plain
            // close.
            setResult(RESULT_OK);
            finish();
        } else {
            toast(message.getMsg());
        }
    }

    /**
     * An error without detail shows the fixed failure text, while the String variant below shows
     * the given text as is.
     */
    @Override
    public void onError() {
        toast(getString(R.string.head_image_failed));
    }

    @Override
    public void onError(String error) {
        ToastUtils.toast(this, error);
    }

    /**
     * Left empty, so no progress is shown while the request runs.
     */
    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void dismissLoadingDialog() {
    }

    /**
     * Reads paths, chosenPath and currentPic from the activity directly, so one
     * notifyDataSetChanged after a change redraws every mark.
     */
    private class HeadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.length;
        }

        @Override
        public String getItem(int position) {
            return paths[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(EditHeadImageActivity.this)
                        .inflate(R.layout.item_head_image, parent, false);
            }
            // Views are looked up by id on every bind instead of being cached.
            ImageView image = (ImageView) convertView.findViewById(R.id.head_image_picture);
            GlideUtil.loadImageByUrl(urlOf(paths[position]), image);
            // Once any cell is tapped, the current picture no longer decides the mark. For
            // example, if currentPic matches cell 2 and cell 5 is tapped, only cell 5 shows the
            // mark.
            boolean chosen = chosenPath != null ? chosenPath.equals(paths[position])
                    : urlOf(paths[position]).equals(currentPic);
            // INVISIBLE rather than GONE keeps the mark's space, so cell layout does not shift
            // when the selection moves.
            convertView.findViewById(R.id.head_image_chosen).setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
