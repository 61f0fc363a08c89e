/*
 * Audio tab: creates one AudioManagerLoader per fragment instance and starts it through the
 * activity's LoaderManager once storage permission is held. Each load result replaces the list, is
 * cached, and stops the refresh spinner.
 */
package com.welrovio.linkmeeting.projection.media;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.linkmeeting.projection.loader.AbsMediaManagerLoader;
import com.welrovio.linkmeeting.projection.loader.AudioManagerLoader;

import java.util.ArrayList;

public class AudioFragment extends AbsBaseMediaFragment {

    private boolean hasInitLoader = false;
    private AudioManagerLoader managerLoader;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a recreated view the loader already exists, so the cached list is restored into the
        // new adapter instead.
        if (managerLoader == null) {
            managerLoader = new AudioManagerLoader(getActivity(), new AbsMediaManagerLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(AbsMediaManagerLoader loader, ArrayList<Album> data) {
                    updateData(data);
                    saveArrayList(data);
                    stopRefresh();
                }
            });
        } else {
            reloadArrayList();
        }
    }

    @Override
    public void readIsGranted() {
        // Guards against calling initLoader again on each onStart; the loader id is this tab's
        // media type, 2.
        if (!hasInitLoader) {
            getActivity().getSupportLoaderManager().initLoader(getMediaType(), null, managerLoader);
            hasInitLoader = true;
        }

        // The spinner is shown only while the list is empty, and onLoadComplete hides it.
        if (!hasData()) startRefresh();
    }

    @Override
    protected int getMediaType() {
        return 2;
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh just hides the spinner; no reload is started.
        stopRefresh();
    }

    @Override
    public void onClickItem(Album data) {
        // The opened list is asked for media type 1.
        openListFragment(data, 1);
    }
}
