// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.androidlib.util.TimeZoneUtil, names a time zone as "(GMT+08:00) China Standard Time".
package us.zoom.androidlib.util;

import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtil {

    public static String getFullName(String timeZoneId) {
        TimeZone zone = TimeZone.getTimeZone(timeZoneId == null ? "GMT" : timeZoneId);
        int minutes = zone.getRawOffset() / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "(GMT%c%02d:%02d) %s", sign, minutes / 60, minutes % 60,
                zone.getDisplayName(false, TimeZone.LONG));
    }
}
