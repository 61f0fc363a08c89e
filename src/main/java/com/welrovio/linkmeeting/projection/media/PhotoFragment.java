/*
 * Lists photo albums through PictureManagerLoader, registered with the activity's LoaderManager
 * under id 0 from getMediaType(). The loader and its callback are built once per fragment; when
 * the view is recreated, the previously saved list is reloaded instead. Each load result is
 * displayed, saved, and ends the refresh indicator. Pull-to-refresh only stops the indicator and
 * does not start a new load.
 */
package com.welrovio.linkmeeting.projection.media;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.linkmeeting.projection.loader.AbsMediaManagerLoader;
import com.welrovio.linkmeeting.projection.loader.PictureManagerLoader;

import java.util.ArrayList;

public class PhotoFragment extends AbsBaseMediaFragment {

    public PhotoFragment() {
    }


    private PictureManagerLoader managerLoader;

    private boolean hasInitLoader = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (managerLoader == null) {
            managerLoader = new PictureManagerLoader(getActivity(), new AbsMediaManagerLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(AbsMediaManagerLoader managerLoader, ArrayList<Album> array) {
                    updateData(array);
                    saveArrayList(array);
                    stopRefresh();

                }
            });
        } else
            reloadArrayList();

    }

    @Override
    public void readIsGranted() {
        // initLoader runs once per fragment. The spinner starts only when no data is held yet, so
        // a later grant with albums already loaded shows none.
        if (!hasInitLoader) {
            getActivity().getSupportLoaderManager().initLoader(getMediaType(), null, managerLoader);
            hasInitLoader = true;
        }

        if (!hasData()) {
            startRefresh();
        }

    }

    @Override
    protected int getMediaType() {
        return 0;
    }

    @Override
    public void onRefresh() {
        stopRefresh();
    }

    @Override
    public void onClickItem(Album album) {
        openListFragment(album, 4);
    }
}
