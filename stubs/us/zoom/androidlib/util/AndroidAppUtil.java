// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.androidlib.util.AndroidAppUtil. Does what its names say with Android intents and
// providers: finds SMS and mail apps, sends through one, copies text to the clipboard, adds and
// shows calendar events.
package us.zoom.androidlib.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

public class AndroidAppUtil {

    public static List<ResolveInfo> querySMSActivities(Context context) {
        return context.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), 0);
    }

    public static List<ResolveInfo> queryEmailActivities(Context context) {
        return context.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), 0);
    }

    public static Drawable getApplicationIcon(Context context, ResolveInfo ri) {
        return ri.activityInfo.applicationInfo.loadIcon(context.getPackageManager());
    }

    public static Drawable getActivityIcon(Context context, ResolveInfo ri) {
        return ri.loadIcon(context.getPackageManager());
    }

    public static String getApplicationLabel(Context context, ResolveInfo ri) {
        return String.valueOf(ri.activityInfo.applicationInfo.loadLabel(context.getPackageManager()));
    }

    /** Opens the SMS app ri names with text as the body, addressed to numbers (none when null). */
    public static void sendSMSVia(ResolveInfo ri, Activity activity, String[] numbers, String text) {
        String to = numbers == null ? "" : TextUtils.join(";", numbers);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
        intent.putExtra("sms_body", text);
        intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        activity.startActivity(intent);
    }

    /** Opens the mail app ri names with subject and body, to addresses and an attached file, each optional. */
    public static void sendEmailVia(ResolveInfo ri, Activity activity, String[] addresses,
                                    String subject, String body, String attachmentPath) {
        Intent intent;
        if (attachmentPath == null) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(attachmentPath)));
        }
        if (addresses != null) intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        activity.startActivity(intent);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void viewCalendarEvent(Context context, long eventId) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Adds an event to the calendar of the account email (or the first calendar there is) and
     * answers its id; -1 when there is no calendar or calendar access is not granted.
     */
    public static long addNewCalendarEvent(Context context, String email, long startMillis, long endMillis,
                                           String title, String description, String location, String rrule) {
        ContentResolver resolver = context.getContentResolver();
        try {
            long calendarId = -1;
            Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME},
                    null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        if (calendarId < 0 || (email != null && email.equals(cursor.getString(1)))) {
                            calendarId = cursor.getLong(0);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            if (calendarId < 0) {
                return -1;
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            if (TextUtils.isEmpty(rrule)) {
                values.put(CalendarContract.Events.DTEND, endMillis);
            } else {
                // A repeating event carries a duration instead of an end.
                values.put(CalendarContract.Events.DURATION, "P" + Math.max(0, (endMillis - startMillis) / 1000) + "S");
                values.put(CalendarContract.Events.RRULE, rrule);
            }
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            return uri == null ? -1 : ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            // No calendar access granted (SecurityException) or no calendar provider.
            return -1;
        }
    }
}
