/*
 * Lets the user pick images from the device's external media store, shown in two tabs with a photo
 * fragment and an album fragment. onCreate reads the launch extras and builds the tabs and
 * fragments. If read permission is held, it then starts a CursorLoader over MediaStore images, and
 * the first loaded cursor is passed to PhotoPresenterImpl, which answers through updateImage.
 * updateImage copies the images into imageList and pushes them to the PhotoObserver singleton. The
 * canRefresh flag, shared by onResume and updateImage, decides when that push happens.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.ViewGroup;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.talk.meeting.bean.Image;
import com.welrovio.deeptalk.talk.meeting.share.MediaBaseFragment;
import com.welrovio.deeptalk.talk.meeting.share.PhotoAlbumShareFragment;
import com.welrovio.deeptalk.talk.meeting.share.PhotoShareFragment;
import com.welrovio.deeptalk.tools.RequestPermission;
import com.welrovio.deeptalk.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends MainBaseAcitivity implements
        TabLayout.OnTabSelectedListener, LoaderManager.LoaderCallbacks<Cursor>, PhotoView {

    private static final String TAG = "PhotoActivity";
    private static final int OPEN_POSITION_NONE = -1;
    private static final int OPEN_POSITION_ALL = 0;
    private static final int OPEN_POSITION_CATE = 1;
    /**
     * Static, so the last selected tab index is kept across instances of this activity.
     */
    private static int openPosition = OPEN_POSITION_NONE;


    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private List<Fragment> fragmentList;
    private String[] titles;

    /**
     * Set true once views and tabs are built, so that only the first new cursor from the loader is
     * forwarded to the presenter.
     */
    private boolean firstEnter = false;

    PhotoPresenterImpl photoPresenter;
    private boolean isCastScreen = false;

    /**
     * Returns the same list that updateImage clears and refills, not a copy.
     */
    public List<Image> getImageList() {
        return imageList;
    }

    List<Image> imageList;
    Cursor mCursor;
    boolean rememberPos;

    Dialog loadingDialog;

    PhotoObserver observer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_local_meeting);
        setTitle("选择图片");
        setBackText("关闭");
        // initIntent must run before initFragment because both fragments are created with
        // isCastScreen.
        initIntent();
        initView();
        initFragment();
        initTabLayout();
        firstEnter = true;

        if (observer == null) {
            observer = PhotoObserver.getInstance();
        }
        photoPresenter = new PhotoPresenterImpl(this);
        imageList = new ArrayList<>();

        // Loader id 10 is reused in onRequestPermissionsResult. mCursor may still be null here,
        // since the loaded cursor arrives in onLoadFinished. Without the permission nothing loads
        // until the grant result comes back.
        if (RequestPermission.requestReadPermission(this)) {
            getSupportLoaderManager().initLoader(10, null, this);
            photoPresenter.swapCursor(mCursor, MediaBaseFragment.MEDIA_CONFIG[0]);
        }
    }


    private void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        ViewGroup.LayoutParams p = tabLayout.getLayoutParams();    // 取控件tabLayout当前的布局参数
        p.height = (int) getResources().getDimension(R.dimen.tablayout_height);
        tabLayout.setLayoutParams(p);

        viewPager = findViewById(R.id.vp_local);
        viewPager.setScanScroll(false);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The isSelected extra sets cast-screen mode, which is passed to both fragments and
            // decides whether finishActivity sets a result.
            isCastScreen = intent.getBooleanExtra("isSelected", false);
            rememberPos = intent.getBooleanExtra("remember_pos", false);
        }
    }

    /**
     * Starts false. The first of onResume or updateImage only flips it, and every later call
     * pushes images to the observer. Example: after onCreate, onResume flips it, then updateImage
     * pushes the loaded images. If updateImage came first, it flips the flag and onResume pushes
     * imageList instead.
     */
    boolean canRefresh = false;

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: " + canRefresh);
        if (canRefresh) {
            if (observer != null) {
                observer.subscribeOnPhoto(imageList, 0);
            }
        } else {
            canRefresh = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only REQUEST_READ is handled. On grant it repeats the loader start from onCreate.
            case RequestPermission.REQUEST_READ: {
                if (RequestPermission.isPermissionGranted(grantResults)) {
                    getSupportLoaderManager().initLoader(10, null, this);
                    photoPresenter.swapCursor(mCursor, MediaBaseFragment.MEDIA_CONFIG[0]);
                }
                break;
            }
        }
    }

    private void initFragment() {
        fragmentList = new ArrayList<>();

        // Both fragments open at OPEN_POSITION_ALL and share the cast-screen flag.
        fragmentList.add(PhotoShareFragment.getInstance(OPEN_POSITION_ALL, isCastScreen));
        fragmentList.add(PhotoAlbumShareFragment.getInstance(OPEN_POSITION_ALL, isCastScreen));

    }

    private void initTabLayout() {
        //设置tab模式
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        titles = getResources().getStringArray(R.array.tab_photo);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ff8200"));
        tabLayout.setSelectedTabIndicatorHeight(6);
        tabLayout.setTabTextColors(Color.parseColor("#999999"), Color.parseColor("#ff8200"));
        for (int i = 0; i < titles.length; i++) {
            // Only the first tab is added in the selected state.
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]), true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            }

        }
        MainPagerAdpater pagerAdpater = new MainPagerAdpater(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(pagerAdpater);


        tabLayout.setupWithViewPager(viewPager);
        // Added after setupWithViewPager, so each selection updates openPosition.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        openPosition = position;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = MediaBaseFragment.MEDIA_CONFIG[0];
        String selection = null;
        String[] selectionArgs = null;
        // Newest first by DATE_TAKEN. With no selection, every external image row is queried with
        // the MEDIA_CONFIG[0] columns, the same projection passed to swapCursor.
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " desc";
        return new CursorLoader(this, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.e(TAG, "onBindViewHolder: onLoadFinished:");
        // The same cursor delivered again is ignored. Only the first new cursor reaches the
        // presenter, and later ones just replace mCursor.
        if (mCursor != data) {
            mCursor = data;
            if (firstEnter) {
                firstEnter = false;
                photoPresenter.swapCursor(mCursor, MediaBaseFragment.MEDIA_CONFIG[0]);
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.e("test", "onBindViewHolder: onLoaderReset:");
        // The loader is releasing its cursor, so the reference is dropped.
        mCursor = null;
    }

    @Override
    public void showLoadingDialog() {
        // Created on first show and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog();
        }
        showDialog(loadingDialog);
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog(loadingDialog);
    }

    @Override
    public void updateImage(List<Image> images) {
        Log.d(TAG, "updateImage: " + images.size());
        // images must be non-null, since size() is called first. An empty result keeps the
        // previous imageList and leaves canRefresh unchanged.
        if (images.size() != 0) {
            imageList.clear();
            imageList.addAll(images);
        } else {
            return;
        }
        if (canRefresh) {
            if (observer != null) {
                observer.subscribeOnPhoto(images, 0);
            }
        } else {
            canRefresh = true;
        }
    }

    @Override
    protected void finishActivity() {
        // In cast-screen mode no result is set before finishing.
        if (!isCastScreen) {
            setResult(RESULT_OK);
        }
        super.finishActivity();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 10001 goes straight back to this activity's caller with
        // its data, and this activity closes.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
