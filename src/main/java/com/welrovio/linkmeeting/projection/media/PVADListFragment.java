/*
 * Shows the items of one album in a grid, grouped under label rows by SpiltData, and casts a
 * tapped item to a connected device. getInstance passes the album through a static field and
 * passes the column count and media type as arguments. onCreateView reads them through initData
 * before it builds the layout manager and adapter, so spanCount and mediaType are set first. A tap
 * checks the connection and the device lock status before it opens a cast or document screen and
 * logs a projection record. For media type 3, a long press offers deletion: the file is removed on
 * a worker thread and the grid is rebuilt on the UI thread.
 */
package com.welrovio.linkmeeting.projection.media;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.meeting.OnItemClickListener;
import com.welrovio.deeptalk.talk.meeting.PhotoGridAdapter;
import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.deeptalk.talk.meeting.bean.Audio;
import com.welrovio.deeptalk.talk.meeting.bean.Document;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.talk.meeting.bean.Image;
import com.welrovio.deeptalk.talk.meeting.bean.Video;
import com.welrovio.deeptalk.tools.TimeUtil;
import com.welrovio.linkmeeting.CastScreenActivity;
import com.welrovio.linkmeeting.BelneNexControllerActivity;
import com.welrovio.linkmeeting.log.LogDBHelper;
import com.welrovio.linkmeeting.log.LogProducerManager;
import com.welrovio.linkmeeting.log.model.ProjectionDetail;
import com.welrovio.linkmeeting.projection.BaseFragment;
import com.welrovio.linkmeeting.widget.DeleteFileFragment;
import com.welrovio.videoconf.TVLockManager;
import com.welrovio.videoconf.custom.device.ConnectionStore;
import com.welrovio.videoconf.custom.device.service.ImageUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PVADListFragment extends BaseFragment implements OnItemClickListener<IListItem> {
    private static final String TAG = "PVADListFragment";
    Album album;
    PhotoGridAdapter adapter;
    GridLayoutManager gridLayoutManager;
    List<IListItem> mediaList;
    int mediaType;
    int spanCount = 1;

    /**
     * Static and therefore shared: a second getInstance call made before the first fragment
     * creates its view replaces the album that fragment will show.
     */
    private static Album sAlbum;

    public static PVADListFragment getInstance(Album album, int column, int mediaType) {
        PVADListFragment fragment = new PVADListFragment();
        Bundle args = new Bundle();
        // The album does not go into the Bundle; initData picks it up from sAlbum when the view is
        // created.
        sAlbum = album;
        args.putInt("column", column);
        args.putInt("mediaType", mediaType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pvad_layout, container, false);
        mediaList = new ArrayList<>();
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        initData();
        // spanCount was set by initData above, so the grid gets the requested number of columns,
        // or 1 when arguments are missing.
        gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        // For type 0 (grouped by date), a label row spans the whole width and each item takes one
        // cell. For example, with 4 columns a label fills one row and the next 4 items fill the
        // row below it.
        if (mediaType == 0) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    IListItem image = mediaList.get(position);
                    return image.islabel() ? spanCount : 1;
                }
            });
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PhotoGridAdapter(getActivity(), spanCount, mediaType, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        adapter.updateAll(mediaList);
        adapter.setLongClickListener(new PhotoGridAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, final IListItem t, int position) {
                // Only media type 3 offers deletion; long presses on other types do nothing.
                if (mediaType == 3){
                    final DeleteFileFragment deleteFileFragment = new DeleteFileFragment();
                    deleteFileFragment.setDoDeleteFile(new DeleteFileFragment.DoDeleteFile() {
                        @Override
                        public void do_delete() {
                            try {
                                // The dialog is dismissed once doDelete has started its thread;
                                // the result of the file deletion is reported later by the toasts
                                // inside doDelete.
                                doDelete(t);
                                deleteFileFragment.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    deleteFileFragment.show(getChildFragmentManager(), "DeleteFileFragment");

                }
            }
        });
        return view;
    }

    /**
     * Deletes the item's file off the UI thread. On success it removes the item from the album,
     * regroups the remaining items and replaces the adapter contents; on failure it shows a toast.
     * Either result is posted to the UI thread only if the fragment still has an activity,
     * otherwise it is dropped.
     */
    private void doDelete(final IListItem t) {
        Log.i("fx","onItemLongClick");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                File f = new File(t.getPath());
                if (f.delete()){
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            toast("文件已删除");
                            // Removes only the first entry equal to t; the break is required
                            // because changing the list inside a for-each would fail on the next
                            // iteration.
                            ArrayList<IListItem> list = album.getList();
                            for (IListItem i : list) {
                                if (i.equals(t)) {
                                    list.remove(i);
                                    break;
                                }
                            }
                            mediaList.clear();
                            // The whole grid is rebuilt from the album instead of removing one
                            // row, so a label whose group is now empty disappears along with its
                            // last item.
                            List<IListItem> data = com.welrovio.linkmeeting.projection.media.SpiltData.spiltData(album.getList(), mediaType);
                            for (IListItem iListItem : data) {
                                // Marked level 1 the same way as in initData, so rebuilt rows
                                // match the first build.
                                iListItem.setLevel(1);
                                mediaList.add(iListItem);
                            }
                            adapter.updateAll(mediaList);
                            // Public static flag on DocumentFragment, set after each successful
                            // delete so other code can see that a file was removed.
                            DocumentFragment.isDelete =true;

                        }
                    };
                    if (getActivity()!=null)
                        getActivity().runOnUiThread(runnable);
                }else {
                    if (getActivity()!=null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("文件删除失败");
                            }
                        });

                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Without arguments, album stays null and mediaList stays empty. Otherwise mediaType defaults
     * to -1 and spanCount to 1, and every grouped item, labels included, is set to level 1 and
     * appended.
     */
    private void initData() {

        Bundle data = getArguments();
        if (data != null) {
            album = sAlbum;
            mediaType = data.getInt("mediaType", -1);
            spanCount = data.getInt("column", 1);
            if (album != null) {
                List<IListItem> list = SpiltData.spiltData(album.getList(), mediaType);
                for (IListItem iListItem : list) {
                    iListItem.setLevel(1);
                    mediaList.add(iListItem);
                }
            }
        }

    }

    /**
     * Nothing is cast unless ConnectionStore reports a connected device. The lock status is then
     * requested asynchronously, and the decision is made in the callback.
     */
    @Override
    public void onItemClick(View v, final IListItem obj, int position) {
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
            toast("请连接设备");
        } else
            TVLockManager.executeRequestLockStatus(getContext(), new TVLockManager.OnRequestCallbackStatus() {
                @Override
                public void onCallback(boolean success, int status, int switchValue) {
                    //设备低版本
                    if (switchValue == 0) {
                        toast(R.string.msg_device_low_version_disallow_op);
                        return;
                    } else {
                        // A failed request is reported only when its status is 404, which is
                        // treated as a device too old for this request; other failures give no
                        // message.
                        if (!success) {
                            if (status == 404)
                                toast(R.string.msg_device_low_version_disallow_op);
                        } else {
                            //设备加锁
                            if (status == TVLockManager.STATUS_LOCK_BY_OTHER) {
                                toast(R.string.msg_device_locked_disallow_op);
                            } else {
                                // The item's index comes from the full album list, not from the
                                // grid position, because the grid also contains label rows.
                                if (obj instanceof Audio || obj instanceof Video || obj instanceof Image) {
                                    CastScreenActivity.newInstance(getContext(), obj, album.getList().indexOf(obj), mediaType, album.getList());
                                    // Log type is 1 for an image, 2 for a video and 3 for anything
                                    // else here (audio); documents are logged as 4 below.
                                    int type = 3;
                                    if (obj instanceof Image)
                                        type = 1;
                                    else if (obj instanceof Video)
                                        type = 2;
                                    // The log record's run is extended so that it also stores the
                                    // record in the local database; the timestamp is taken when
                                    // the cast starts.
                                    LogProducerManager.execute(new ProjectionDetail(type, TimeUtil.getCurrentTimeString("yyyy-MM-dd HH:mm:ss")) {
                                        @Override
                                        public void run() {
                                            super.run();
                                            LogDBHelper logDBHelper = LogDBHelper.getDBHelper(getContext(), 0);
                                            logDBHelper.insertProjectionDetail(this);
                                        }
                                    });
                                } else if (obj instanceof Document) {
                                    // Only one document upload runs at a time; while
                                    // ImageUploader.isUploading is true, a tap only shows a wait
                                    // message.
                                    if (!ImageUploader.isUploading) {
                                        ImageUploader.upload(obj.path);
                                        BelneNexControllerActivity.newInstance(getContext(), obj);
                                        LogProducerManager.execute(new ProjectionDetail(4, TimeUtil.getCurrentTimeString("yyyy-MM-dd HH:mm:ss")) {
                                            @Override
                                            public void run() {
                                                super.run();
                                                LogDBHelper logDBHelper = LogDBHelper.getDBHelper(getContext(), 0);
                                                logDBHelper.insertProjectionDetail(this);
                                            }
                                        });
                                    } else {
                                        toast("正在推送文档，请稍候。。。");
                                        Log.w(TAG, "unknown object:" + obj);
                                    }
                                }
                            }
                        }
                    }

                }
            });
    }

}
