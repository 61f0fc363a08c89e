/*
 * Builds the option objects passed to the meeting SDK when joining, starting or opening an instant
 * meeting. A single lazily created instance is shared. Each builder reads the user's saved choices
 * from PreferenceUtil at call time, and the setters write those choices back. Join and start
 * options go through copyMeetingOptions, which takes a fresh base from getMeetingOptions and then
 * adds the audio and video defaults. Instant options use the same base but fix their own view
 * flags. The instance fields set by the setters are never read by the builders, so only the stored
 * preferences shape the options.
 */
package com.welrovio.videoconf.custom.settings;

import com.android.zhumu.ZmInstantMeetingOptions;
import com.android.zhumu.ZmJoinMeetingOptions;
import com.android.zhumu.ZmStartMeetingOptions;
import com.zipow.videobox.util.PreferenceUtil;

import us.zoom.sdk.MeetingOptions;

public class MeetingSettings {
    private static final String TAG = MeetingSettings.class.getSimpleName();

    public final static String AUTO_MUTE_AUDIO = "auto_mute_audio";
    public final static String AUTO_MUTE_VIDEO = "auto_mute_video";
    public final static String AUTO_CONNECT_DEVICE_AUDIO = "auto_connect_device_audio";
    public static final String HIDE_MEETING_NO = "hide_meeting_no";

    public static final int EARLIEST_TIME_TO_START_MEETING = 300000; // 5 mins

    private static MeetingSettings mInstance;

    private boolean autoMuteMic;
    private boolean noAutoOpenVideo;
    private boolean autoConnectDeviceAudio;
    private boolean scheduleUsePmi;

    public static MeetingSettings getInstance() {
        if (mInstance == null) {
            mInstance = new MeetingSettings();
        }
        return mInstance;
    }

    private MeetingSettings() {

    }

    /**
     * Creates a new options object on every call, so later preference changes take effect on the
     * next build.
     */
    public MeetingOptions getMeetingOptions() {
        MeetingOptions options = new MeetingOptions();
        options.no_driving_mode = true;
        options.no_invite = true;
        // Audio stays connected unless the user has saved false; a missing value counts as true.
        options.no_disconnect_audio = PreferenceUtil.readBooleanValue(AUTO_CONNECT_DEVICE_AUDIO, true);
        boolean hideMeetingNo = PreferenceUtil.readBooleanValue(HIDE_MEETING_NO, true);
        // Ends as 128 + 32 = 160 when hideMeetingNo is true (the default when never saved),
        // otherwise 128.
        options.meeting_views_options = 128;

        if(hideMeetingNo) {
            options.meeting_views_options += 32;
        }

        // Writes this preference as a side effect of every build, including each join, start or
        // instant build through copyMeetingOptions.
        PreferenceUtil.saveBooleanValue("always_show_meeting_toolbar", true);
        return options;
    }

    public ZmJoinMeetingOptions getJoinMeetingOptions() {
        ZmJoinMeetingOptions joinOptions = new ZmJoinMeetingOptions();
        copyMeetingOptions(joinOptions);
        // With nothing saved, joining starts muted but with video on: no_audio is true and
        // no_video is false. This replaces the no_video value just copied from the base.
        joinOptions.no_audio = PreferenceUtil.readBooleanValue(AUTO_MUTE_AUDIO, true);
        joinOptions.no_video = PreferenceUtil.readBooleanValue(AUTO_MUTE_VIDEO, false);
        return joinOptions;
    }

    public ZmStartMeetingOptions getStartMeetingOptions() {
        ZmStartMeetingOptions startOptions = new ZmStartMeetingOptions();
        copyMeetingOptions(startOptions);
        startOptions.no_audio = PreferenceUtil.readBooleanValue(AUTO_MUTE_AUDIO, true);
        startOptions.no_video = PreferenceUtil.readBooleanValue(AUTO_MUTE_VIDEO, false);
        return startOptions;
    }

    public ZmInstantMeetingOptions getInstantMeetingOptions() {
        ZmInstantMeetingOptions instantOptions = new ZmInstantMeetingOptions();
        copyMeetingOptions(instantOptions);
        // Replaces the copied value with 256, so instant meetings do not carry the +32 set in
        // getMeetingOptions.
        instantOptions.meeting_views_options = 256;
        return instantOptions;
    }

    /**
     * Copies the listed fields one by one from a freshly built base. A MeetingOptions field not
     * named here keeps the target's default, so a new shared setting must be added both here and
     * in getMeetingOptions.
     */
    private void copyMeetingOptions(MeetingOptions options) {
        MeetingOptions meetingOption = getMeetingOptions();
        options.custom_meeting_id = meetingOption.custom_meeting_id;
        options.participant_id = meetingOption.participant_id;
        options.no_bottom_toolbar = meetingOption.no_bottom_toolbar;
        options.invite_options = meetingOption.invite_options;
        options.meeting_views_options = meetingOption.meeting_views_options;
        options.no_dial_in_via_phone = meetingOption.no_dial_in_via_phone;
        options.no_dial_out_to_phone = meetingOption.no_dial_out_to_phone;
        options.no_disconnect_audio = meetingOption.no_disconnect_audio;
        options.no_driving_mode = meetingOption.no_driving_mode;
        options.no_invite = meetingOption.no_invite;
        options.no_meeting_end_message = meetingOption.no_meeting_end_message;
        options.no_meeting_error_message = meetingOption.no_meeting_error_message;
        options.no_share = meetingOption.no_share;
        options.no_titlebar = meetingOption.no_titlebar;
        options.no_video = meetingOption.no_video;
    }

    /**
     * Each setter updates its field and persists the value. The saved value is what the builders
     * read.
     */
    public void setAutoConnectDeviceAudio(boolean autoConnectAudio) {
        this.autoConnectDeviceAudio = autoConnectAudio;
        PreferenceUtil.saveBooleanValue(AUTO_CONNECT_DEVICE_AUDIO, autoConnectAudio);
    }

    public void setAutoMuteAudio(boolean autoMuteAudio) {
        this.autoMuteMic = autoMuteAudio;
        PreferenceUtil.saveBooleanValue(AUTO_MUTE_AUDIO, autoMuteAudio);
    }

    public void setAutoMuteVideo(boolean autoMuteVideo) {
        this.noAutoOpenVideo = autoMuteVideo;
        PreferenceUtil.saveBooleanValue(AUTO_MUTE_VIDEO, autoMuteVideo);
    }

    /**
     * Only persists the choice. The next getMeetingOptions call reads it to decide whether 32 is
     * added to the view options.
     */
    public void setHideMeetingNumber(boolean hideMeetingNumber) {
        PreferenceUtil.saveBooleanValue(HIDE_MEETING_NO, hideMeetingNumber);
    }
}
