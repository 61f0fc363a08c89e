package com.welrovio.deeptalk.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fits sizes designed for a 720 px (360 dp) wide phone screen to the screen the app runs on.
 */
public class MultiScreenUtils {

    /** Width that the screens were designed for, in pixels and in dp. */
    public static final float DESIGN_WIDTH = 720f;
    public static final float DESIGN_WIDTH_DP = 360f;

    private static final int RESIZED_TAG = com.welrovio.deeptalk.R.id.multiscreen_resized;

    private static DisplayMetrics metrics(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    /** Screen pixels per design pixel. */
    private static float scale(Context context) {
        DisplayMetrics dm = metrics(context);
        return Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH;
    }

    /** How much wider this screen is than the design, in dp (layouts are in dp already). */
    private static float layoutScale(Context context) {
        DisplayMetrics dm = metrics(context);
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density / DESIGN_WIDTH_DP;
    }

    /** size (design pixels) on this screen. */
    public static int getScaledSize(Context context, int size) {
        return Math.round(size * scale(context));
    }

    /**
     * Scales the view's fixed sizes, margins, paddings and text, and those of its children, by how
     * much wider the screen is than the design. A view is scaled once: calling again on the same
     * tree changes nothing.
     */
    public static void resizeView(View view) {
        if (view == null) {
            return;
        }
        float s = layoutScale(view.getContext());
        if (Math.abs(s - 1f) > 0.01f) {
            resize(view, s);
        }
    }

    /** The same as resizeView, for callers that pass the root of a popup. */
    public static void resizeViews(View view) {
        resizeView(view);
    }

    private static void resize(View view, float s) {
        if (Boolean.TRUE.equals(view.getTag(RESIZED_TAG))) {
            return;
        }
        view.setTag(RESIZED_TAG, Boolean.TRUE);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = Math.round(lp.width * s);
            }
            if (lp.height > 0) {
                lp.height = Math.round(lp.height * s);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(Math.round(mlp.leftMargin * s), Math.round(mlp.topMargin * s),
                        Math.round(mlp.rightMargin * s), Math.round(mlp.bottomMargin * s));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * s), Math.round(view.getPaddingTop() * s),
                Math.round(view.getPaddingRight() * s), Math.round(view.getPaddingBottom() * s));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * s);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                resize(group.getChildAt(i), s);
            }
        }
    }
}
