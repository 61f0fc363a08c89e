/*
 * Shows the files of one media type as a labelled list and hands the chosen file back to the host
 * activity. Lists arrive through PhotoObserver callbacks, or from the host's document map when the
 * view is created, and both paths end in spiltData. spiltData rebuilds srcList, mediaList and
 * hashMap, places a label item before each new date (type 0) or mime type (types 1 to 3), then
 * sorts and pushes the result to the adapter on the UI thread. The observer is registered in
 * onCreateView and unregistered in onDestroy.
 */
package com.welrovio.deeptalk.talk.meeting.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.meeting.FileActivity;
import com.welrovio.deeptalk.talk.meeting.ObserverListener;
import com.welrovio.deeptalk.talk.meeting.OnItemClickListener;
import com.welrovio.deeptalk.talk.meeting.PhotoGridAdapter;
import com.welrovio.deeptalk.talk.meeting.PhotoObserver;
import com.welrovio.deeptalk.talk.meeting.bean.Document;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.talk.meeting.bean.Image;
import com.welrovio.deeptalk.tools.OpenApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文件列表fragment
 */

public class FileShareFragment extends MediaBaseFragment
        implements ObserverListener<Document>, OnItemClickListener<IListItem>,
        AppChooserFragment.OnOptionSelectedListener {

    private static final String TAG = "FileShareFragment";
    View view;
    /**
     * Passed to PhotoGridAdapter only; the layout manager built in initView has a span count of 1.
     */
    int mColumnCount = 4;
    PhotoGridAdapter adapter;
    RecyclerView rvPhoto;
    /**
     * Read from the arguments in onCreateView; callbacks whose type differs from it are ignored,
     * and -1 matches none.
     */
    int mediaType;
    FileActivity activity;
    PhotoObserver photoObserver;

    /**
     * Items as displayed, with label items mixed in; srcList keeps the raw input of the last
     * non-empty update.
     */
    List<IListItem> mediaList;
    List<IListItem> srcList;
    /**
     * Maps each grouping key to the srcList index of the first item that had it, so each key gets
     * one label per update.
     */
    Map<String, Integer> hashMap = new HashMap();
    byte[] syncLock = new byte[1];
    boolean isCastScreen;

    public FileShareFragment() {
    }

    /**
     * The type and cast flag are only stored here and are read back in onCreateView, so they
     * survive fragment re-creation.
     */
    public static FileShareFragment getInstance(int type, boolean isCastScreen) {
        FileShareFragment fragment = new FileShareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mediaType", type);
        bundle.putBoolean("isCastScreen", isCastScreen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FileActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (FileActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        view = inflater.inflate(R.layout.fragment_photo, container, false);
        Bundle arguments = getArguments();
        mediaType = arguments.getInt("mediaType");
        isCastScreen = arguments.getBoolean("isCastScreen", false);
        mediaList = new ArrayList<>();
        srcList = new ArrayList<>();
        initView();
        photoObserver = PhotoObserver.getInstance();
        photoObserver.registerPhotoListener(this);
        // Data the activity already holds is loaded at once, but passing type 3 means it is
        // applied only when mediaType is 3.
        Map<String, List<Document>> docMap = activity.getDocMap();
        if (docMap != null && docMap.size() > 0) {
            subscribeOnFile(docMap, 3);
        }

        return view;
    }

    /**
     * 对数据进行加工。在图文混排界面加上日期
     *
     * @param list
     */
    private void spiltData(List<IListItem> list) {
        // An empty list returns before clearing, so the previous contents stay on screen.
        if (list.size() == 0) {
            return;
        }
        srcList.clear();
        mediaList.clear();
        hashMap.clear();
        srcList.addAll(list);
        for (int i = 0; i < srcList.size(); i++) {
            IListItem image = srcList.get(i);
            // 跳过没有路径的条目
            if (!TextUtils.isEmpty(image.getPath())) {
                String str = "";
                Log.d(TAG, "spiltData: mediaType:" + mediaType);

                // The grouping key is the date for type 0 and the mime type for types 1 to 3; for
                // any other type it stays "" and all items fall under one label.
                if (mediaType == 0) {
                    Log.e(TAG, "spiltData: MEDIA_TYPE_PHOTO:");
                    str = image.getDate();
                } else if (mediaType == 1 ||
                        mediaType == 2 ||
                        mediaType == 3) {
                    Log.e(TAG, "spiltData: MEDIA_TYPE_VIDEO:");
                    str = image.getMimeType();
                }

                Log.d(TAG, "spiltData: format:" + str);
                if (hashMap.containsKey(str)) {
                    Log.w(TAG, "spilteData: 已经记录：" + str);
                } else {
                    Log.e(TAG, "spilteData: 记录日期：" + str);
                    // For type 0 a repeated key that is not adjacent gets no second label: dates
                    // [A, B, A] give [label A, a1, label B, b1, a2].
                    hashMap.put(str, i);
                    IListItem listItem = new Image();
                    listItem.setLabel(true);
                    // The label carries the key as its mime type so that the later sort by mime
                    // type keeps it at the head of its group.
                    listItem.setMimeType(str);
                    listItem.setLabelName(str);
                    mediaList.add(mediaList.size(), listItem);
                }
                mediaList.add(image);
            }

        }

        // The lists are built on the calling thread, and only the sort and adapter update run on
        // the UI thread; getActivity() must be non-null here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Collections.sort is stable, and for types 1–3 a label carries the same mime type
                // as its items. The label added before its group therefore stays at the head of
                // that group. Example: [label pdf, a.pdf, label doc, b.doc] becomes [label doc,
                // b.doc, label pdf, a.pdf]. Date groups (type 0) are not sorted and keep their
                // input order, as their labels carry the date.
                if (mediaType != 0) {
                    Collections.sort(mediaList, new Comparator<IListItem>() {
                        @Override
                        public int compare(IListItem o1, IListItem o2) {
                            return o1.getMimeType().compareTo(o2.getMimeType());
                        }
                    });
                }
                adapter.updateAll(mediaList);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photoObserver != null) {
            photoObserver.unRegisterPhotoListener(this);
        }
    }

    private void initView() {
        rvPhoto = (RecyclerView) view.findViewById(R.id.rv_photo);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.setAdapter(adapter = new PhotoGridAdapter(getActivity(), mColumnCount, mediaType, this));
        adapter.setFragment(this);
    }

    @Override
    protected void onVisible() {
        Log.d(TAG, "visible:on :" + mediaType);
    }

    @Override
    protected void onInvisible() {
        Log.d(TAG, "visible:in :" + mediaType);
    }

    @Override
    protected void onDialogConfirm(String operation) {
    }

    @Override
    public void subscribeOn(List mediaList, int type) {
        Log.d(TAG, "subscribeOn: type:" + type + ",mediaType:" + mediaType);
        // Observer updates for other media types reach every registered fragment, so this type
        // check filters them.
        if (mediaType != -1 && type == mediaType) {
            // syncLock serializes spiltData calls coming from subscribeOn and subscribeOnFile.
            synchronized (syncLock) {
                spiltData(mediaList);
            }
        }
    }

    @Override
    public void subscribeOnFile(Map<String, List<Document>> map, int type) {
        if (mediaType != -1 && mediaType == type) {
            // Flattens every document list in the map into one list, in the map's iteration order,
            // before grouping.
            List mediaList = new ArrayList();
            Set<Map.Entry<String, List<Document>>> entries = map.entrySet();
            Iterator<Map.Entry<String, List<Document>>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<Document>> entry = iterator.next();
                List<Document> value = entry.getValue();
                mediaList.addAll(value);
            }
            synchronized (syncLock) {
                spiltData(mediaList);
            }
        }
    }

    @Override
    public void onItemClick(View v, IListItem image, int position) {
        Log.d(TAG, "onItemClick: image:" + image.toString() + ",srcList:" + srcList.toString());
        Log.d(TAG, "onItemClick: isCast:" + isCastScreen);
        // While casting, a click does nothing.
        if (!isCastScreen) {
            String path = image.getPath();
            String mime = OpenApp.getMIMEType(path);
            Intent launcher = new Intent();
            // The file URI goes into a launcher intent, which the host receives under
            // "launcher_intent" with RESULT_OK before it finishes.
            Uri uri = Uri.fromFile(new File(path));//path 传入的是本地文件路径
            launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launcher.setData(uri);
            if (launcher != null) {
                Intent intent = new Intent();
                intent.putExtra("launcher_intent", launcher);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                AppChooserFragment appChooserFragment = AppChooserFragment.newInstance(AppChooserFragment.SHOW_TYPE_APP_CHOOSER, path, mime);
                appChooserFragment.show(getChildFragmentManager(), "app chooser");
            }

        }
    }

    /**
     * Scans every installed package and compares names ignoring case; it returns false when
     * nothing matches.
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }

        }
        return false;
    }

    @Override
    public void onOptionSelected(Intent launcher) {
        // A null launcher, such as a cancelled choice, leaves the activity open.
        if (launcher != null) {
            Intent intent = new Intent();
            intent.putExtra("launcher_intent", launcher);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
