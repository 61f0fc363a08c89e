/*
 * Shows a screen-casting prompt by inflating the cast-screen layout and loading a fixed prompt
 * drawable into its image view. Becoming visible or invisible triggers no work.
 */
package com.welrovio.videoconf.localmeeting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrovio.videoconf.MainBaseFragment;
import com.welrovio.videoconf.R;
import com.welrovio.videoconf.custom.utils.ImageLoader;

/**
 * 镜像
 */

public class MirrorFragment extends MainBaseFragment {
    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_castscreen, container, false);

        ImageView iv_screen = (ImageView) view.findViewById(R.id.iv_screen);

        // The image is loaded each time the view is created, so a recreated view loads it again.
        ImageLoader.loadImage(R.drawable.img_cast_prompt, iv_screen);


        return view;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }
}
