package com.welrovio.videoconf.custom.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Running activities by name, for code that must reach a screen it did not start (the mirror
 * screen, the meeting). Held weakly, so a finished activity is not kept alive.
 */
public class ActivityUtil {

    private static final Map<String, WeakReference<Activity>> activities = new HashMap<>();

    public static synchronized void addAcitivty(String name, Activity activity) {
        activities.put(name, new WeakReference<>(activity));
    }

    /** null when none was added under name, or it is gone or finishing. */
    public static synchronized Activity getAcitivty(String name) {
        WeakReference<Activity> ref = activities.get(name);
        Activity activity = ref == null ? null : ref.get();
        if (activity == null || activity.isFinishing()) {
            activities.remove(name);
            return null;
        }
        return activity;
    }
}
