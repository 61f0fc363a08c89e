package com.welrovio.videoconf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 电视镜像. The TV mirror tab of LinkMeFragment, the counterpart of MirrorFragment: a fixed prompt
 * telling the user that tapping the tab shows the box's screen on the phone. LinkMeFragment
 * starts and stops the TV mirror itself, so this page only shows the prompt.
 */
public class TvMirrorFragment extends MainBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tv_mirror, container, false);
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }
}
