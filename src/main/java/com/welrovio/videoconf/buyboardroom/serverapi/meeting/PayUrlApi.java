/*
 * Holds the server paths that MeetingService appends to a base URL read from SharedPreferences;
 * the base is read again on every BASE_URL call, so a changed stored value takes effect on the
 * next request.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.meeting;

import android.content.Context;
import android.content.SharedPreferences;

public class PayUrlApi {
    /**
     * Set through setContext; until then BASE_URL returns an empty string.
     */
    private static Context context = null;

    public PayUrlApi() {
    }

    public static void setContext(Context mcontext) {
        context = mcontext;
    }

    public static String BASE_URL() {
        if (context == null) {
            return "";
        } else {
            SharedPreferences urlSharedPreferences = context.getSharedPreferences(
                    "url",
                    Context.MODE_PRIVATE);
            // Reads key baseUrl from the private "url" preferences file, falling back to an empty
            // string when that key was never written.
            String baseUrl = urlSharedPreferences.getString("baseUrl", "");
            return baseUrl;
        }
    }

    public static final String MEETING_STYLE = "meeting/getmeetingstyle";
    public static final String MEETING_ORDER = "meeting/order";
    public static final String MEETING_RENEWORDER = "meeting/reneworder";
    public static final String MEETING_CANCELORDER = "meeting/cancelorder";
    public static final String MEETING_CREATEORDER = "meeting/createorder";
    public static final String MEETING_CHECK = "meeting/check";
    public static final String MEETING_MYORDERLIST = "meeting/listmeetingroomorder";
    public static final String GROUP_LIST = "group/list";
    public static final String GROUP_UPDATE = "group/update";
    public static final String GROUP_CREATE = "group/create";
    public static final String GROUP_DELETE = "group/delete";
}
