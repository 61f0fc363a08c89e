/*
 * Post-processes a fetched meeting list. For each ongoing, or overdue but not started, meeting it
 * restores the left and ended flags from preferences. It then marks as ended every meeting whose
 * scheduled end has passed and has no actual end date, and asks the pre-meeting service to end
 * those meetings on a separate thread. getInstance builds a new object on each call, and items in
 * the source list are changed in place.
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.content.Context;
import android.util.Log;

import com.welrovio.videoconf.custom.premeeting.MeetingItem;
import com.welrovio.videoconf.custom.premeeting.YLPreMeetingService;
import com.welrovio.videoconf.custom.premeeting.ZoomService;
import com.zipow.videobox.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MeetingListFilterPatch {

    private static final String TAG = "MeetingListFilterPatch";

    /**
     * Used only inside the worker thread, to reach ZoomService's pre-meeting service.
     */
    private Context context;

    private MeetingListFilterPatch(Context context) {
        this.context = context;
    }

    public static MeetingListFilterPatch getInstance(Context context) {
        return new MeetingListFilterPatch(context);
    }

    public void updateDelayedMeetingListStatus(List<MeetingItem> source) {
        Log.d(TAG, "updateDelayedMeetingListStatus() called with: source = [" + (source != null ? source.size() : null) + "]");
        // A null or empty list returns before any thread is created.
        if (source == null ||source.isEmpty()) {
            return;
        }
        // The actual end time is recorded as the current time, to the minute.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final List<MeetingItem> delayedList = new ArrayList<>();
        // An exception from any item stops the loop, but the items already collected are still
        // ended below.
        try {
            for (Iterator<MeetingItem> iterator = source.iterator(); iterator.hasNext(); ) {
                MeetingItem next = iterator.next();
                updateEndMeetingStatus(next);
                if (shouldEndMeeting(next)) {
                    next.setActualEndTime(sdf.format(new Date()));
                    next.setHadEndMeeting(true);
                    delayedList.add(next);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The endMeeting calls run off the calling thread. The thread starts even when delayedList
        // is empty, and in that case run does nothing.
        Thread thread;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!delayedList.isEmpty()) {
                    YLPreMeetingService preMeetingService = ZoomService.getInstance(context).getPreMeetingService();
                    for (MeetingItem next : delayedList) {
                        Log.i(TAG, "updateDelayedMeetingListStatus, endMeeting: " + next);
                        preMeetingService.endMeeting(next.getMeetingId());
                    }
                }
            }
        });
        thread.start();
    }

    private void updateEndMeetingStatus(MeetingItem meetingItem) {
        // Flags are loaded only for ongoing or overdue-but-not-started meetings; other items keep
        // their existing flags. A missing preference reads as false.
        if (meetingItem.isOngoing() || meetingItem.isOutOfDateButNotStart()) {
            String meetingId = meetingItem.getMeetingId();
            boolean leftMeeting = readLeftMeetingStatus(meetingId, false);
            meetingItem.setHadLeftMeeting(leftMeeting);
            boolean endMeeting = readEndMeetingStatus(meetingId, false);
            meetingItem.setHadEndMeeting(endMeeting);
        }
    }

    private boolean readLeftMeetingStatus(String meetingId, boolean defValue) {
        // The key is the meeting ID with a prefix; for example, ID "123" gives "left_123", and the
        // end flag below uses "end_123".
        String prefKey = "left_" + meetingId;
        return PreferenceUtil.readBooleanValue(prefKey, defValue);
    }

    private boolean readEndMeetingStatus(String meetingId, boolean defValue) {
        String prefKey = "end_" + meetingId;
        return PreferenceUtil.readBooleanValue(prefKey, defValue);
    }

    private boolean shouldEndMeeting(MeetingItem meetingItem) {
        boolean result;
        if (meetingItem.getActualEndDate() != null) {
            //该会议之前已经被结束
            result = false;
        } else {
            Date startDate = meetingItem.getStartDate();
            if (startDate == null) {
                // no start date, nothing to end
                result = false;
            } else {
                long duration = meetingItem.getDuration();
                // For example, a start at 10:00 with a duration of 30 gives an endTime of 10:30,
                // and the meeting qualifies from exactly 10:30 onward. Because maxTimeDelay is 0,
                // there is no grace period after the scheduled end.
                long endTime = startDate.getTime() + duration * 60 * 1000l;
                Date nowDate = new Date();
                long maxTimeDelay = 0;
                result = nowDate.getTime() >= endTime + maxTimeDelay;
            }
        }
        return result;
    }
}
