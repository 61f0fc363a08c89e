/*
 * Shows one media type as a sectioned grid for picking an item to share. Each matching push from
 * the shared PhotoObserver becomes label rows followed by their items. The key is the date for
 * type 0 and the MIME type for types 1 to 3. Label rows fill a whole row through the
 * SpanSizeLookup of the 4-column portrait and 7-column landscape managers, both of which read the
 * adapter's current list. srcList keeps the items that have a path, and a tap turns it into a
 * window of up to 100 paths returned to the host activity as its result. Rebuilds are serialised
 * on syncLock, and the adapter refresh runs on the UI thread.
 */
package com.welrovio.deeptalk.talk.meeting.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

import com.bumptech.glide.Glide;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.meeting.ObserverListener;
import com.welrovio.deeptalk.talk.meeting.OnItemClickListener;
import com.welrovio.deeptalk.talk.meeting.PhotoActivity;
import com.welrovio.deeptalk.talk.meeting.PhotoGridAdapter2;
import com.welrovio.deeptalk.talk.meeting.PhotoObserver;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.talk.meeting.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoShareFragment extends MediaBaseFragment implements ObserverListener<IListItem>,OnItemClickListener<IListItem> {

    private static final String TAG = "PhotoFragment";
    PhotoGridAdapter2 adapter;
    View view;
    int mediaType;
    /**
     * Holds the adapter contents: label items interleaved with media items, rebuilt by each
     * non-empty spiltData call.
     */
    List<IListItem> mediaList;
    RecyclerView rvPhoto;
    PhotoObserver photoObserver;
    PhotoActivity photoActivity;
    int mColumnCount = 4;
    /**
     * Holds the incoming items that have a path, in arrival order. onItemClick reads paths and the
     * tapped index from it.
     */
    ArrayList<IListItem> srcList;
    /**
     * Records the keys already given a label in the current pass. Only containsKey is used; each
     * value is the srcList index, after earlier removals, of the first item with that key.
     */
    Map<String,Integer> hashMap = new HashMap<>();
    boolean isCastScreen;
    public static PhotoShareFragment getInstance(int mediaType,boolean isCastScreen) {

        PhotoShareFragment photoFragment = new PhotoShareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mediaType", mediaType);
        bundle.putBoolean("isCastScreen", isCastScreen);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a PhotoActivity, or attaching throws
        // ClassCastException.
        photoActivity = (PhotoActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        view = inflater.inflate(R.layout.fragment_photo, container, false);
        Bundle bundle = getArguments();
        mediaType = bundle.getInt("mediaType");
        isCastScreen = bundle.getBoolean("isCastScreen");
        mediaList = new ArrayList<>();
        srcList = new ArrayList<>();
        initView();
        photoObserver = PhotoObserver.getInstance();
        photoObserver.registerPhotoListener(this);
        // Applies the manager and column count for the current orientation at once, which needs
        // rvPhoto and adapter from initView.
        onConfigurationChanged(getResources().getConfiguration());
        return view;
    }
    GridLayoutManager gridLayoutManager;
    GridLayoutManager gridLayoutManager2;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        Configuration configuration = getResources().getConfiguration();
        if (orientation == configuration.ORIENTATION_PORTRAIT) {
            rvPhoto.setLayoutManager(gridLayoutManager);
            adapter.changeHeight(4);
            rvPhoto.setAdapter(adapter);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (gridLayoutManager2 == null) {
                gridLayoutManager2 = new GridLayoutManager(getContext(), 7);
                gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // A label item takes all 7 spans. The position must be valid in the list
                        // the adapter holds now.
                        List<IListItem> mediaList = adapter.getIListItemList();
                        IListItem image = mediaList.get(position);
                        Log.d(TAG, "getSpanSize: " + image.islabel());
                        if (image.islabel()) {
                            return 7;
                        }
                        return 1;
                    }
                });
            }
            rvPhoto.setLayoutManager(gridLayoutManager2);
            adapter.changeHeight(7);
            rvPhoto.setAdapter(adapter);
        }
    }

    /**
     * Serves as a per-instance monitor, held by subscribeOn and subscribeOnFile while they call
     * spiltData.
     */
    byte[] syncLock = new byte[1];

    /**
     * An empty list returns at once and leaves the grid unchanged. Each item gets a label row the
     * first time its key appears and is then appended in input order. Sections are contiguous only
     * when the input is already ordered by key: keys A, B, A give label A, item, label B, item,
     * item.
     */
    private void spiltData(List<IListItem> list) {
        if (list.size() != 0) {
                srcList.clear();
                mediaList.clear();
                hashMap.clear();
                srcList.addAll(list);
                for (int i = 0; i < srcList.size(); i++) {
                    IListItem image = srcList.get(i);
                    if(TextUtils.isEmpty(image.getPath())){
                        // drop items without a path
                        srcList.remove(i);
                        // Stepping i back makes the element that removal shifted into slot i get
                        // checked, not skipped.
                        i--;
                    }else {
                        String format = "";
                        Log.d(TAG, "spiltData: mediaType:" + mediaType);
                        // For a mediaType outside 0 to 3 the key stays empty, so every item falls
                        // under one label with an empty name.
                        if (mediaType == 0) {
                            format = image.getDate();
                        } else if (mediaType == 1 || mediaType == 2 || mediaType == 3) {
                            format = image.getMimeType();
                        }
                        Log.d(TAG, "spiltData: format:" + format);
                        if (hashMap.containsKey(format)) {
                            Log.w(TAG, "spilteData: 已经记录：" + format);
                        } else {
                            Log.e(TAG, "spilteData: 记录日期：" + format);
                            hashMap.put(format, i);
                            IListItem image1 = new Image();
                            image1.setLabel(true);
                            image1.setLabelName(format);
                            // Adding at mediaList.size() is a plain append, so the label sits just
                            // before the first item with its key.
                            mediaList.add(mediaList.size(), image1);
                        }
                        mediaList.add(image);
                    }
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateAll(mediaList);
                    }
                });
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photoObserver != null) {
            photoObserver.unRegisterPhotoListener(this);
        }
    }

    private void initView() {
        rvPhoto = view.findViewById(R.id.rv_photo);
        gridLayoutManager = new GridLayoutManager(getActivity(), mColumnCount);
        // A label spans all mColumnCount columns so it heads its own row, and a media item takes
        // one cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                List<IListItem> mediaList = adapter.getIListItemList();
                IListItem image = mediaList.get(position);
                Log.d(TAG, "getSpanSize: " + image.islabel());
                if (image.islabel()) {
                    return mColumnCount;
                }
                return 1;
            }
        });
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.setAdapter(adapter = new PhotoGridAdapter2(getActivity(), mColumnCount, mediaType, this));
        adapter.setFragment(this);
        Log.d(TAG, "initView: mediaType:"+mediaType);
        // Glide requests pause while a fling settles and resume once the list is idle or being
        // dragged.
        rvPhoto.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(PhotoShareFragment.this).resumeRequests();
                        Log.d(TAG, "恢复加载"+newState);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Glide.with(PhotoShareFragment.this).resumeRequests();
                        Log.d(TAG, "恢复加载"+newState);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(PhotoShareFragment.this).pauseRequests();
                        Log.d(TAG, "暂停加载"+newState);
                        break;
                }
            }
        });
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
        Log.d(TAG, "subscribeOn: type:"+type+",mediaType:"+mediaType);
        // Only pushes for this fragment's media type are used, and a mediaType of -1 accepts none.
        if (mediaType != -1 && type == mediaType) {
            synchronized (syncLock) {
                spiltData(mediaList);
            }
        }
    }
    @Override
    public void subscribeOnFile(Map<String, List<IListItem>> map, int type) {
        if (mediaType != -1 && mediaType == type) {
            // Flattens each folder's list, minus its first item, into one list and runs it through
            // the same grouping as subscribeOn. Each list needs at least one item, or remove(0)
            // throws.
            List<IListItem> mediaList = new ArrayList<>();
            for (Map.Entry<String, List<IListItem>> entry : map.entrySet()) {
                List<IListItem> value = entry.getValue();
                List<IListItem> valueTmp = new ArrayList<>();
                valueTmp.addAll(value);
                valueTmp.remove(0);
                mediaList.addAll(valueTmp);
            }
            synchronized (syncLock) {
                spiltData(mediaList);
            }
        }
    }

    @Override
    public void onItemClick(View v, IListItem image, int position) {
        Log.d(TAG, "onItemClick: image:"+image.toString());
        Intent intent = new Intent();
        String path=image.getPath();
        ArrayList<String> list = new ArrayList<>();
        int pos = 0;
        // Collects every path in srcList and the index of the tapped path. The loop does not stop
        // at a match, so with duplicate paths the last one wins, and an unmatched path leaves pos
        // at 0.
        for (int i = 0; i < srcList.size(); i++) {
            IListItem iListItem = srcList.get(i);
            list.add(iListItem.getPath());
            if(path.equals(iListItem.getPath())){
                pos = i;
            }
        }
        Log.d(TAG, "onItemClick: srcList:"+srcList.size());
        ArrayList<String> listPrames = new ArrayList<>();
        // Lists longer than 100 give a 100-path window around the click, with pos rebased into it;
        // shorter ones go whole. For example, size 300 and pos 280 give start = min(230, 200) =
        // 200, the window 200..299, and pos 80.
        if(list.size()>100){
            // A tap among the first 50 paths sends the first 100 and keeps pos unchanged.
            if(pos<50){
                listPrames.addAll(list.subList(0,100));
            }else{
                // keep a window of 100 paths inside the list bounds
                int start = Math.min(pos-50, list.size()-100);
                listPrames.addAll(list.subList(start,start+100));
                pos=pos-start;
            }
        }else{
            listPrames.addAll(list);
        }
        // While casting, nothing is returned and the activity stays open. Otherwise the file Uri,
        // the path window and the index within it go back as RESULT_OK, and the activity finishes.
        if(!isCastScreen){
            File file = new File(path);
            // The existence check only logs, and the Uri is built either way.
            if(file.exists()){
                Log.d(TAG, "exitOK: 文件存在:"+ Uri.parse(path));
            }
            Uri uri = Uri.fromFile(file);
            Log.d(TAG, "exitOK: 文件存在22:"+uri.toString());
            intent.setData(uri);
            intent.putStringArrayListExtra("pathList",listPrames);
            intent.putExtra("page",pos);
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }
    }
}
