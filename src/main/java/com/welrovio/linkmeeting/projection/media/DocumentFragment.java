/*
 * Lists documents grouped into albums by running a FileAsyncLoader scan once read access is
 * granted. It publishes the latest scan result and the scan state through static members that
 * other classes can read. The loader is built once per fragment; when the view is recreated, the
 * saved list is reloaded instead of rescanning. Every scan callback shows the albums and copies
 * them into the static list. The first completed scan stops the refresh indicator and stops
 * readIsGranted from starting more automatic scans.
 */
package com.welrovio.linkmeeting.projection.media;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.linkmeeting.projection.loader.FileAsyncLoader;

import java.util.ArrayList;

public class DocumentFragment extends AbsBaseMediaFragment {

    public DocumentFragment() {
    }

    private FileAsyncLoader managerLoader;

    /**
     * Static, so it is shared by every instance and readable through isRefreshing() without a
     * fragment reference.
     */
    private static boolean isRefreshing = false;
    public static boolean isDelete = false;
    private boolean hasFirstScanComplete = false;

    /**
     * Refilled in place by saveAlbumArrayList, so a list returned earlier by getTempArrayList sees
     * later scans.
     */
    private static ArrayList<Album> tempArrayList = new ArrayList<>();

    private static void saveAlbumArrayList(ArrayList<Album> data) {
        DocumentFragment.tempArrayList.clear();
        DocumentFragment.tempArrayList.addAll(data);
    }

    public static ArrayList<Album> getTempArrayList() {
        return tempArrayList;
    }

    public static boolean isRefreshing() {
        return isRefreshing;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (managerLoader == null) {
            managerLoader = new FileAsyncLoader(getActivity(), new FileAsyncLoader.OnScanCallbackListener() {
                @Override
                public void onStart() {
                    isRefreshing = true;
                }

                @Override
                public void onScanCallback(ArrayList<Album> array) {
                    updateData(array);
                    saveArrayList(array);

                    saveAlbumArrayList(array);
                }


                @Override
                public void onScanComplete() {
                    stopRefresh();
                    hasFirstScanComplete = true;
                    isRefreshing = false;
                }
            });
        } else
            reloadArrayList();

    }

    @Override
    public void readIsGranted() {
        // Only a grant before the first completed scan starts a scan automatically; later scans
        // come from onRefresh.
        if (!hasFirstScanComplete) {
            managerLoader.startFileLoader();
            startRefresh();
        }
    }

    @Override
    protected int getMediaType() {
        return 3;
    }

    @Override
    public void onRefresh() {
        // Skips a second scan while one is still running, for example on a repeated
        // pull-to-refresh.
        if (!managerLoader.isLoading())
            managerLoader.startFileLoader();
    }

    @Override
    public void onClickItem(Album album) {
        openListFragment(album, 1);
    }
}
