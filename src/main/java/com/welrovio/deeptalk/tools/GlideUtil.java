package com.welrovio.deeptalk.tools;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Image loading through Glide for avatars, backgrounds, ads and local media thumbnails.
 */
public class GlideUtil {

    /** Avatars and icons: cropped to fill the view. */
    public static void loadImageByUrl(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }

    /**
     * A local media file in a list, cropped, with placeholder shown while it loads and on failure.
     * The list's click listener is passed along by the adapters but plays no part in loading.
     */
    public static void loadImageByUrl(Object listener, String path, ImageView imageView, int placeholder) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(path == null ? null : new File(path))
                .apply(new RequestOptions().centerCrop().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /** Backgrounds and ads: the picture as the view's scale type shows it. */
    public static void loadImageByUrl2(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /** Detail pictures: whole picture fitted inside the view. */
    public static void loadImageByUrl3(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().fitCenter())
                .into(imageView);
    }

    /** Pictures the server replaces under the same name: never taken from a cache. */
    public static void loadImageByUrl4(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    public static void loadImageById(int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    /**
     * A large local picture, fitted to the view (Glide samples it down) and turned by rotation
     * degrees as the media store records it.
     */
    public static void loadLargeImageForPath(String path, ImageView imageView, int rotation) {
        if (imageView == null) {
            return;
        }
        imageView.setRotation(rotation);
        Glide.with(imageView.getContext()).load(path == null ? null : new File(path))
                .apply(new RequestOptions().fitCenter())
                .into(imageView);
    }

    /** The first frame of a local video, cropped, with placeholder until it is decoded. */
    public static void loadVideoImageByPath(String path, ImageView imageView, int placeholder) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).asBitmap().load(path == null ? null : new File(path))
                .apply(new RequestOptions().frame(0).centerCrop().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
