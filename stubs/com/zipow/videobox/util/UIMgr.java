// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.util.UIMgr. Large mode is a screen of tablet size (600dp or more on its
// shorter side).
package com.zipow.videobox.util;

import android.app.Activity;

public class UIMgr {

    public static boolean isLargeMode(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
