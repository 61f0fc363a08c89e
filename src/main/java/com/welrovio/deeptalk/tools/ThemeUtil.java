package com.welrovio.deeptalk.tools;

import android.content.Context;
import android.view.View;

/**
 * Sizes of the remote-control screens, given in pixels of a 720 px wide design, and their rounded
 * backgrounds. init must run before pix.
 */
public class ThemeUtil {

    private static float scale = 1f;

    public static void init(Context context) {
        if (context != null) {
            scale = MultiScreenUtils.getScaledSize(context, 1000) / 1000f;
        }
    }

    /** A design size in pixels of this screen. */
    public static int pix(int designPx) {
        return Math.round(designPx * scale);
    }

    /** See ScreenUtil.drawBg. */
    public static void drawBg(View view, int color, float topLeft, float topRight, float bottomRight,
                              float bottomLeft, int strokeColor, int strokeWidth) {
        ScreenUtil.drawBg(view, color, topLeft, topRight, bottomRight, bottomLeft, strokeColor, strokeWidth);
    }
}
