package com.welrovio.videoconf.custom.utils;

import android.widget.ImageView;

import com.welrovio.deeptalk.tools.GlideUtil;

/**
 * Image loading for the meeting screens, through the shell's Glide helper.
 */
public class ImageLoader {

    public static void loadImage(int resId, ImageView imageView) {
        GlideUtil.loadImageById(resId, imageView);
    }
}
