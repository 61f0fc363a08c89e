/*
 * Shows two tabbed pages, a document list and an album view, fed by a map from album name to
 * documents. On creation it builds the pages, then, if read permission is held, fills the map from
 * media handed over by LinkMeetingActivity or by asking the presenter to scan storage; a later
 * grant takes the same two routes with MainTalkActivity.map instead. Each delivered map replaces
 * docMap and is pushed to the PhotoObserver, except on the first gated call, which only sets
 * canRefresh; onResume pushes docMap under the same gate. Page results with code 10002 are passed
 * back to the caller and close this screen.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ViewGroup;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.MainTalkActivity;
import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.deeptalk.talk.meeting.bean.Document;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.talk.meeting.share.FileAlbumShareFragment;
import com.welrovio.deeptalk.talk.meeting.share.FileShareFragment;
import com.welrovio.deeptalk.tools.RequestPermission;
import com.welrovio.deeptalk.view.CustomViewPager;
import com.welrovio.linkmeeting.LinkMeetingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileActivity extends MainBaseAcitivity implements
        TabLayout.OnTabSelectedListener, FileView {

    private static final String TAG = "FileActivity";
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private String[] titles;
    private List<Fragment> fragmentList;
    private PhotoObserver observer;
    private FilePresenterImpl filePresenter;
    private List<Document> imageList;
    static Handler handler = new Handler(Looper.myLooper());

    private static final int OPEN_POSITION_NONE = -1;
    private static final int OPEN_POSITION_ALL = 0;
    private static final int OPEN_POSITION_CATE = 1;

    /**
     * Static, so the last selected tab index outlives this activity instance.
     */
    private static int openPosition = OPEN_POSITION_NONE;
    public List<Document> getImageList() {
        return imageList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_local_meeting);
        setTitle("选择文档");
        setBackText("关闭");
        Intent intent = getIntent();
        if(intent != null ){
            // An absent extra leaves isCastScreen false; it must be read before initFragment
            // passes it to both pages.
            isCastScreen = intent.getBooleanExtra("isSelected",false);
        }
        // initTabLayout needs the views from initView and the pages from initFragment, so this
        // order must hold.
        initView();
        initFragment();
        initTabLayout();
        if (observer == null) {
            observer = PhotoObserver.getInstance();
        }
        filePresenter = new FilePresenterImpl(this);

        imageList = new ArrayList<>();
        // Only a true result loads data now; otherwise loading waits for a grant reported to
        // onRequestPermissionsResult.
        if (RequestPermission.requestReadPermission(this)) {
            // 判断是否从会议中心传入媒体数据 ArrayList<Album>

            ArrayList<Album> tempArrayList = LinkMeetingActivity.getTempArrayList();
            if(tempArrayList != null){
                // Each album becomes one entry keyed by its name, its items copied into Document
                // objects; LinkedHashMap keeps album order, and a repeated album name overwrites
                // the earlier entry.
                Map<String,List<Document>> map = new LinkedHashMap<>();
                for(Album album:tempArrayList){
                    List<Document> list = new ArrayList<>();

                    for(IListItem document:album.getList()){
                        list.add(new Document(document.getPath(), document.parentPath,
                                document.getDate(), document.getMimeType(),
                                document.getName(), document.getSize()));
                    }
                    map.put(album.getName(),list);
                }
                // Runs before onResume, so this first call only sets canRefresh and onResume then
                // publishes docMap.
                updateImage(map);
            }else{
                // The scan reports later through the presenter; onResume has by then set
                // canRefresh, so that delivery is published.
                filePresenter.loadImage();
            }
        }

    }

    private void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
        layoutParams.height = (int)getResources().getDimension(R.dimen.tablayout_height);
        tabLayout.setLayoutParams(layoutParams);
        viewPager = findViewById(R.id.vp_local);
        viewPager.setScanScroll(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RequestPermission.REQUEST_READ:
                if (RequestPermission.isPermissionGranted(grantResults)) {
                    // Prefers the map already held by MainTalkActivity over scanning again.
                    if (MainTalkActivity.map != null) {
                        updateImage(MainTalkActivity.map);
                    } else {
                        filePresenter.loadImage();
                    }
                }
                break;
            default:
        }
    }

    private void initFragment() {
        fragmentList = new ArrayList<>();
        // Page 0 must stay a FileShareFragment, since onActivityResult casts fragmentList.get(0)
        // to it.
        fragmentList.add(FileShareFragment.getInstance(3, isCastScreen));
        fragmentList.add(FileAlbumShareFragment.getInstance(3, isCastScreen));
    }

    private void initTabLayout() {
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        titles = getResources().getStringArray(R.array.tab_file);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ff8200"));
        tabLayout.setSelectedTabIndicatorHeight(6);
        tabLayout.setTabTextColors(Color.parseColor("#999999"), Color.parseColor("#ff8200"));
        for (int i = 0; i < titles.length; i++) {
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]), true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            }
        }
        MainPagerAdpater pagerAdpater = new MainPagerAdpater(getSupportFragmentManager(),
                fragmentList, titles);
        viewPager.setAdapter(pagerAdpater);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Only stored in the static openPosition.
        openPosition = position;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    Dialog loadingDialog;

    @Override
    public void showLoadingDialog() {
        // Created once and reused for each later show.
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog();
        }
        showDialog(loadingDialog);
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog(loadingDialog);
    }

    /**
     * The last delivered map, refilled in place so getDocMap callers see new content.
     */
    Map<String, List<Document>> docMap = new HashMap<>();

    public Map<String, List<Document>> getDocMap() {
        return docMap;
    }

    @Override
    public void updateImage(Map<String, List<Document>> map) {

        // The dialog is hidden through the handler's queue, after the current message, while
        // docMap is updated right away.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
            }
        });
        docMap.clear();
        docMap.putAll(map);

        // First gated call only sets the flag: the scan route publishes here, the handover route
        // publishes later in onResume.
        if (canRefresh) {
            if (observer != null) {
                observer.subscribeOnFile(map, 3);
            }
        } else {
            canRefresh = true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: " + canRefresh);
        // Same gate as updateImage: if the scan has not answered yet this call sets canRefresh so
        // the scan result is published.
        if (canRefresh) {
            if (observer != null) {
                observer.subscribeOnFile(docMap, 3);
            }
        } else {
            canRefresh = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Leaving for good tears down the presenter, which halts any running scan. The field is
        // nulled so it is not torn down twice.
        if (filePresenter != null) {
            filePresenter.onDestroy();
            filePresenter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode:" + requestCode);
        if (resultCode == RESULT_OK) {
            // A 10002 result is forwarded unchanged as this activity's result; other OK results go
            // to the first page, and any other result code is dropped.
            if (requestCode == 10002) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                FileShareFragment fragment = (FileShareFragment) fragmentList.get(0);
                fragment.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    boolean isCastScreen = false;
    /**
     * False until the first updateImage or onResume, which only flips it without publishing.
     */
    boolean canRefresh = false;

    @Override
    protected void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes without setting a result.
        finish();
    }
}
