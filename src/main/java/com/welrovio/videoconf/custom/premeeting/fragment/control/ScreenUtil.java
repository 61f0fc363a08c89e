package com.welrovio.videoconf.custom.premeeting.fragment.control;

import android.app.Activity;
import android.view.View;

/**
 * The shell's screen helpers (size, rounded backgrounds) for the meeting controls, and views of
 * another screen looked up by their resource name.
 */
public class ScreenUtil extends com.welrovio.deeptalk.tools.ScreenUtil {

    /** null when activity is null or has no view with the id called name. */
    public static View findViewByName(Activity activity, String name) {
        if (activity == null || name == null) {
            return null;
        }
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }
}
