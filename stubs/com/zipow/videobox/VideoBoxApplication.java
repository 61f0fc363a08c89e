// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.VideoBoxApplication, which answers the application context the SDK was started
// with (set when the SDK is initialized or its preferences or meeting screen start).
package com.zipow.videobox;

import android.content.Context;

public class VideoBoxApplication {

    private static Context globalContext;

    public static Context getGlobalContext() {
        return globalContext;
    }

    /** Stand-in's own: remembers the application context of the context given. */
    public static void setGlobalContext(Context context) {
        if (context != null) {
            globalContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
