// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.sdk.MeetingService. startMeeting/joinMeeting record the meeting (number, password, name)
// in com.zipow.videobox.confapp.ConfMgr, report it connected (event 1) to the listeners added, and
// open the meeting screen (MeetingActivity.show). The meeting screen ends it, which reports event
// 0. Answers 0 on success, 1 for a meeting number that is not a number.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zipow.videobox.VideoBoxApplication;
import com.zipow.videobox.confapp.ConfMgr;

import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingService {

    static final int EVENT_DISCONNECTED = 0;
    static final int EVENT_CONNECTED = 1;

    private final CopyOnWriteArrayList<MeetingServiceListener> listeners = new CopyOnWriteArrayList<>();

    MeetingService() {
    }

    public void addListener(MeetingServiceListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public int joinMeeting(Context context, String meetingNo, String displayName, String password,
                           JoinMeetingOptions options) {
        return begin(context, meetingNo, displayName, password, false, options);
    }

    public int startMeeting(Context context, String userId, String zoomToken, int userType,
                            String meetingNo, String displayName, MeetingOptions options) {
        return begin(context, meetingNo, displayName, "", true, options);
    }

    private int begin(Context context, String meetingNo, String displayName, String password,
                      boolean host, MeetingOptions options) {
        long number;
        try {
            number = Long.parseLong(meetingNo == null ? "" : meetingNo.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
        VideoBoxApplication.setGlobalContext(context);
        ConfMgr conf = ConfMgr.getInstance();
        if (conf.getConfContext() != null && !conf.leaveConf()) {
            end();
        }
        boolean noAudio = options != null && options.no_audio;
        boolean noVideo = options != null && options.no_video;
        conf.onConfStarted(number, password, displayName, host, noAudio, !noVideo);
        report(EVENT_CONNECTED);
        MeetingActivity.show(context);
        return 0;
    }

    /** Ends the meeting in progress and reports event 0. */
    void end() {
        if (ConfMgr.getInstance().getConfContext() == null) {
            return;
        }
        ConfMgr.getInstance().onConfEnded();
        report(EVENT_DISCONNECTED);
    }

    private void report(final int event) {
        Runnable tell = new Runnable() {
            @Override
            public void run() {
                for (MeetingServiceListener listener : listeners) {
                    listener.onMeetingEvent(event, 0, 0);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tell.run();
        } else {
            new Handler(Looper.getMainLooper()).post(tell);
        }
    }
}
