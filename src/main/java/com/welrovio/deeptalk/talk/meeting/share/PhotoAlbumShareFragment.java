/*
 * Turns media lists pushed by the shared PhotoObserver into albums, one per folder, and shows them
 * as a vertical list whose rows open an album. onCreateView reads the media type and cast flag
 * from the arguments, builds the list and adapter, and then registers for updates. onDestroy
 * unregisters. Each push whose type matches mediaType rebuilds albumList. subscribeOn does this by
 * grouping items on their parent path, and subscribeOnFile does it from a ready folder map. The
 * adapter refresh is posted to the UI thread. A tapped album is placed on the application object
 * before PVADShareListActivity starts.
 */
package com.welrovio.deeptalk.talk.meeting.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.myapplication.DeepTalkApp;
import com.welrovio.deeptalk.talk.meeting.ObserverListener;
import com.welrovio.deeptalk.talk.meeting.OnItemClickListener;
import com.welrovio.deeptalk.talk.meeting.PhotoAlbumAdapter;
import com.welrovio.deeptalk.talk.meeting.PhotoObserver;
import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAlbumShareFragment extends MediaBaseFragment implements ObserverListener<IListItem>,OnItemClickListener<Album> {

    private static final String TAG = "PhotoAlbumFragment";
    PhotoAlbumAdapter adapter;
    View view;
    int mediaType;
    /**
     * Maps each parent path to its items for the current grouping pass. It is created in initView
     * and cleared at the start of each non-empty spiltData call.
     */
    Map<String, List<IListItem>> imageList;
    Map<String, List<IListItem>> fileMap;
    /**
     * Holds the albums given to the adapter. spiltData and splitFile both clear and refill this
     * one list.
     */
    List<Album> albumList;
    RecyclerView rvPhoto;
    PhotoObserver photoObserver;
    int mColumnCount = 4;
    //判断是否是投屏
    boolean isCastScreen = false;
    /**
     * The values travel in the arguments bundle so the framework can hand them back when it
     * recreates the fragment.
     */
    public static PhotoAlbumShareFragment getInstance(int mediaType,boolean isCastScreen) {
        PhotoAlbumShareFragment photoFragment = new PhotoAlbumShareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mediaType", mediaType);
        bundle.putBoolean("isCastScreen", isCastScreen );
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        Bundle bundle = getArguments();
        // Bundle.getInt yields 0 for a missing key. A stored -1 makes subscribeOn and
        // subscribeOnFile reject every push.
        mediaType = bundle.getInt("mediaType");
        isCastScreen = bundle.getBoolean("isCastScreen",false);
        view = inflater.inflate(R.layout.fragment_photo, container, false);
        initView();
        // Registration comes after initView because the callbacks write to the lists and adapter
        // created there.
        photoObserver = PhotoObserver.getInstance();
        photoObserver.registerPhotoListener(this);
        onConfigurationChanged(getResources().getConfiguration());
        return view;
    }

    List pathList = new ArrayList<String>();

    /**
     * Groups items into one album per parent path, named by its last segment. An empty list
     * returns early and leaves the albums already shown.
     */
    private void spiltData(List<IListItem> list) {
        Log.d(TAG, "spiltData: ");
        if (list.size() != 0) {
            // The lock is the class object, so rebuilds are serialised across every instance of
            // this fragment, not just this one.
            synchronized (PhotoAlbumShareFragment.class){
                List<IListItem> srcList = new ArrayList<>();
                srcList.addAll(list);
                imageList.clear();
                pathList.clear();
                albumList.clear();
                //管理容器
                List<IListItem> images = null;
                for (int i = 0; i < srcList.size(); i++) {
                    IListItem image = srcList.get(i);
                    String parentPath = image.getParentPath();
                    // The map key is the full parent path. The album name below is its last
                    // segment: "/sdcard/DCIM/Camera" gives "Camera", and a path without "/" gives
                    // the whole string, because lastIndexOf returns -1.
                    if (pathList.contains(parentPath)) {
                        Log.w(TAG, "spilteData: 已经记录：" + parentPath+",images:"+images.size());
                        List<IListItem> images1 = imageList.get(parentPath);
                        images1.add(image);
                        imageList.put(parentPath,images1);
                    } else {
                        images = new ArrayList<>();
                        Log.e(TAG, "spilteData: 记录日期：" + parentPath);
                        pathList.add(parentPath);
                        images.add(image);
                        imageList.put(parentPath, images);
                    }
                }
                for (Object s : pathList) {
                    Log.d(TAG, "spiltData: 目录:"+s );
                }
                // Albums are built from the HashMap, so their order follows its iteration order,
                // not pathList or the input order.
                for (Map.Entry<String, List<IListItem>> entry : imageList.entrySet()) {
                    Log.d(TAG, "spiltData: key:" + entry.getKey() + ",value:" + entry.getValue());
                    Album album = new Album(entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1), entry.getValue());
                    albumList.add(album);
                }
                // runOnUiThread posts the refresh to the UI thread, or runs it at once when
                // already there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateAll(albumList);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // photoObserver is still null if the fragment is destroyed before onCreateView ran.
        if (photoObserver != null) {
            photoObserver.unRegisterPhotoListener(this);
        }
    }

    /**
     * The LinearLayoutManager gives one album per row, and mColumnCount goes only to the adapter.
     */
    private void initView() {
        rvPhoto = view.findViewById(R.id.rv_photo);
        imageList = new HashMap<>();
        albumList = new ArrayList<>();
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.setAdapter(adapter = new PhotoAlbumAdapter(getActivity(), mColumnCount, mediaType, this));
        adapter.setFragment(this);
        rvPhoto.setHasFixedSize(true);
    }

    @Override
    protected void onVisible() {
        Log.d(TAG, "onVisible: ");
    }

    @Override
    protected void onInvisible() {
        Log.d(TAG, "onInvisible: ");
    }

    @Override
    protected void onDialogConfirm(String operation) {
    }

    @Override
    public void subscribeOn(List imageList, int type) {
        if (mediaType != -1 && mediaType == type) {
            spiltData(imageList);
        }
    }
    @Override
    public void subscribeOnFile(Map<String, List<IListItem>> map, int type) {
        if (mediaType != -1 && mediaType == type) {
            splitFile(map);
        }
    }
    /**
     * 文件分割
     */
    private void splitFile(Map<String, List<IListItem>> map) {
        // Unlike spiltData, this runs without the class lock and leaves imageList untouched. Each
        // map key becomes one album named after its last path segment, so "/sdcard/Download" gives
        // "Download".
        albumList.clear();
        fileMap = new HashMap<>();
        fileMap.putAll(map);
        for (Map.Entry<String, List<IListItem>> entry : fileMap.entrySet()) {
            String folder = entry.getKey();
            String name = folder.substring(folder.lastIndexOf("/") + 1, folder.length());
            List<IListItem> value = entry.getValue();
            List<IListItem> valueTmp = new ArrayList<>();
            valueTmp.addAll(value);
            // The first item of each folder's list is left out of the album. Removing it from a
            // copy keeps the caller's list intact. An empty list makes remove(0) throw
            // IndexOutOfBoundsException.
            valueTmp.remove(0);
            Album album = new Album(name, valueTmp);
            albumList.add(album);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.updateAll(albumList);
            }
        });
    }
    @Override
    public void onItemClick(View v, Album album,int position) {
        //打开当前相册内容
        ((DeepTalkApp) getActivity().getApplication()).setAlbum(album);
        Intent intent = new Intent(getActivity(),PVADShareListActivity.class);
        intent.putExtra("isCastScreen",isCastScreen);
        intent.putExtra("column",4);
        intent.putExtra("mediaType",mediaType);
        // The activity starts the screen, so the result for request code 10001 arrives in the
        // activity's onActivityResult, not in this fragment's.
        getActivity().startActivityForResult(intent,10001);
    }
}
