/*
 * Groups media or documents by folder into albums, shows them in a list, and opens the chosen
 * album's contents in PVADShareListActivity. Data comes from two places: the host FileActivity's
 * document map at view creation, and PhotoObserver callbacks. Both are used only when their type
 * equals this fragment's mediaType. Each path rebuilds albumList and posts adapter.updateAll to
 * the UI thread. The fragment registers with the observer in onCreateView and unregisters in
 * onDestroy.
 */
package com.welrovio.deeptalk.talk.meeting.share;

import android.content.Context;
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
import com.welrovio.deeptalk.talk.meeting.FileActivity;
import com.welrovio.deeptalk.talk.meeting.ObserverListener;
import com.welrovio.deeptalk.talk.meeting.OnItemClickListener;
import com.welrovio.deeptalk.talk.meeting.PhotoAlbumAdapter;
import com.welrovio.deeptalk.talk.meeting.PhotoObserver;
import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.deeptalk.talk.meeting.bean.Document;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileAlbumShareFragment extends MediaBaseFragment implements
        ObserverListener<Document>, OnItemClickListener<Album> {
    private static final String TAG = FileAlbumShareFragment.class.getSimpleName();
    RecyclerView rvPhoto;
    View view;
    /**
     * The host activity, cast in onAttach; the host must be a FileActivity or the cast throws.
     */
    FileActivity activity;
    /**
     * Items grouped by full parent folder path, cleared and refilled on every spiltData call.
     */
    Map<String, List<IListItem>> imageList;
    List<Album> albumList;
    int mColumnCount = 4;
    int mediaType;
    PhotoAlbumAdapter adapter;
    PhotoObserver photoObserver;
    /**
     * Parent paths in first-seen order, used to tell whether a folder already has a list in
     * imageList.
     */
    List pathList = new ArrayList<>();
    boolean isCastScreen;

    public static FileAlbumShareFragment getInstance(int mediaType, boolean isCastScreen) {
        FileAlbumShareFragment fragment = new FileAlbumShareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mediaType", mediaType);
        bundle.putBoolean("isCastScreen", isCastScreen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FileActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // The arguments are read before initView so the adapter is created with the right
        // mediaType. initView also creates imageList and albumList, which subscribeOnFile needs
        // just below.
        Bundle bundle = getArguments();
        mediaType = bundle.getInt("mediaType");
        isCastScreen = bundle.getBoolean("isCastScreen");
        view = inflater.inflate(R.layout.fragment_photo, container, false);
        initView();
        photoObserver = PhotoObserver.getInstance();
        photoObserver.registerPhotoListener(this);
        // Documents the host has already gathered are shown at once; this call takes effect only
        // when mediaType is 3.
        Map<String, List<Document>> docMap = activity.getDocMap();
        if (docMap != null && docMap.size() > 0)
            subscribeOnFile(docMap, 3);
        return view;
    }

    /**
     * Groups a flat item list into one Album per parent folder. An empty list returns early and
     * leaves the previous call's albums on screen. Locking on the class object serializes calls
     * across all instances, and the input is copied so the loop walks a fixed snapshot.
     */
    private void spiltData(List<IListItem> list) {
        Log.d(TAG, "spiltData: ");
        if (list.size() == 0) {
            return;
        }
        synchronized (FileAlbumShareFragment.class) {
            List<IListItem> srcList = new ArrayList<>();
            srcList.addAll(list);
            imageList.clear();
            pathList.clear();
            albumList.clear();
            List<IListItem> images = null;
            for (int i = 0; i < srcList.size(); i++) {
                IListItem image = srcList.get(i);
                String parentPath = image.getParentPath();
                // The map key is the full parent path; the album name is its last segment, e.g.
                // "/sdcard/DCIM/Camera" gives "Camera". pathList tracks full parent paths.
                if (pathList.contains(parentPath)) {
                    Log.w(TAG, "spilteData: 已经记录：" + parentPath + ",images:" + images.size());
                    List<IListItem> images1 = imageList.get(parentPath);
                    images1.add(image);
                    imageList.put(parentPath, images1);
                } else {
                    images = new ArrayList<>();
                    Log.e(TAG, "spilteData: 记录日期：" + parentPath);
                    pathList.add(parentPath);
                    images.add(image);
                    imageList.put(parentPath, images);
                }
            }
            for (Object s : pathList) {
                Log.d(TAG, "spiltData: 目录:" + s);
            }
            // Albums come out in HashMap iteration order, not in the first-seen order kept in
            // pathList.
            for (Map.Entry<String, List<IListItem>> entry : imageList.entrySet()) {
                Log.d(TAG, "spiltData: key:" + entry.getKey() + ",value:" + entry.getValue());
                String key = entry.getKey();
                Album album = new Album(key.substring(key.lastIndexOf("/") + 1), entry.getValue());
                albumList.add(album);
            }

            // Callers may run on a background thread, so the adapter is updated on the UI thread.
            // getActivity must be non-null here, so the fragment has to still be attached.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.updateAll(albumList);
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photoObserver != null)
            photoObserver.unRegisterPhotoListener(this);
    }

    private void initView() {
        rvPhoto = view.findViewById(R.id.rv_photo);
        imageList = new HashMap<>();
        albumList = new ArrayList<>();
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        rvPhoto.setLayoutManager(gridLayoutManager);
        adapter = new PhotoAlbumAdapter(getActivity(), mColumnCount, mediaType, this);
        adapter.setFragment(this);
        rvPhoto.setAdapter(adapter);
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
        // Ignores lists for other media types, and a mediaType of -1 never matches.
        if (mediaType != -1 && mediaType == type) {
            spiltData(imageList);
        }
    }

    @Override
    public void subscribeOnFile(Map<String, List<Document>> map, int type) {
        if (mediaType != -1 && mediaType == type) {
            splitFile(map);
        }
    }

    /**
     * Rebuilds albumList with one Album per folder key, named by the segment after the last slash.
     * For example, "/storage/Download" gives "Download", and a key with no slash (lastIndexOf
     * returns -1) keeps its whole text. Unlike spiltData this runs without a lock, and an empty
     * map shows an empty list.
     */
    private void splitFile(Map<String, List<Document>> map) {
        albumList.clear();
        for (Map.Entry<String, List<Document>> entry : map.entrySet()) {
            String folder = entry.getKey();
            String name = folder.substring(folder.lastIndexOf("/") + 1, folder.length());
            List<Document> value = entry.getValue();
            Album album = new Album(name, value);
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
    public void onItemClick(View v, Album album, int position) {
        ((DeepTalkApp) getActivity().getApplication()).setAlbum(album);
        // The album is passed through the application object, not intent extras. The list activity
        // is started from the activity, so the result for request code 10002 arrives in the host
        // activity, not this fragment.
        Intent intent = new Intent(getActivity(), PVADShareListActivity.class);
        intent.putExtra("isCastScreen", isCastScreen);
        intent.putExtra("column", 1);
        intent.putExtra("mediaType", mediaType);
        getActivity().startActivityForResult(intent, 10002);
    }
}
