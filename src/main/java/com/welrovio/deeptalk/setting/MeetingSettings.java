/*
 * Builds the meeting SDK option objects for joining, starting and instant meetings from values
 * kept in PreferenceUtil, and saves those values through its setters. Each getter builds a base
 * MeetingOptions and copies it into the specific subclass. Join and start then add the audio and
 * video mute flags. All option values are read from storage at call time, not from the instance
 * fields, so a setter's change applies to the next options built. The single shared instance comes
 * from getInstance.
 */
package com.welrovio.deeptalk.setting;

import com.android.zhumu.ZmInstantMeetingOptions;
import com.android.zhumu.ZmJoinMeetingOptions;
import com.android.zhumu.ZmStartMeetingOptions;
import com.zipow.videobox.util.PreferenceUtil;

import us.zoom.sdk.MeetingOptions;

public class MeetingSettings {

    public static final String AUTO_CONNECT_DEVICE_AUDIO = "auto_connect_device_audio";
    public static final String AUTO_MUTE_AUDIO = "auto_mute_audio";
    public static final String AUTO_MUTE_VIDEO = "auto_mute_video";
    public static final String HIDE_MEETING_NO = "hide_meeting_no";

    /**
     * 5 * 60 * 1000 = 300000 milliseconds, that is five minutes.
     */
    public static final int EARLIEST_TIME_TO_START_MEETING = 5 * 60 * 1000;

    private static final String TAG = "MeetingSettings";
    private static MeetingSettings mInstance;

    private boolean autoMuteMic;
    private boolean noAutoOpenVideo;
    private boolean autoConnectDeviceAudio;
    private boolean scheduleUsePmi;

    /**
     * Created on first call; later calls return the same object.
     */
    public static MeetingSettings getInstance() {
        if (mInstance == null) {
            mInstance = new MeetingSettings();
        }
        return mInstance;
    }

    private MeetingSettings() {
    }

    /**
     * Base options shared by every meeting type; copyMeetingOptions calls this for each subclass
     * getter.
     */
    public MeetingOptions getMeetingOptions() {

        MeetingOptions meetingOptions = new MeetingOptions();
        meetingOptions.no_driving_mode = true;
        meetingOptions.no_invite = true;

        // Defaults to true when the preference was never saved.
        meetingOptions.no_disconnect_audio = PreferenceUtil.readBooleanValue(AUTO_CONNECT_DEVICE_AUDIO, true);
        // The value ends as 128 + 32 = 160 when the number is hidden (the default when never
        // saved), otherwise 128.
        meetingOptions.meeting_views_options = 128;
        boolean hidden = PreferenceUtil.readBooleanValue(HIDE_MEETING_NO, true);
        if (hidden) {
            meetingOptions.meeting_views_options += 32;
        }

        // Building options also writes this preference, so every getter call persists it as true.
        PreferenceUtil.saveBooleanValue("always_show_meeting_toolbar", true);

        return meetingOptions;

    }

    /**
     * Mute flags use the same defaults as the settings toggles (audio muted, video on), so an
     * unsaved setup behaves the same on screen and in the meeting.
     */
    public ZmJoinMeetingOptions getJoinMeetingOptions() {
        ZmJoinMeetingOptions joinOptions = new ZmJoinMeetingOptions();
        copyMeetingOptions(joinOptions);
        joinOptions.no_audio = PreferenceUtil.readBooleanValue(AUTO_MUTE_AUDIO, true);
        joinOptions.no_video = PreferenceUtil.readBooleanValue(AUTO_MUTE_VIDEO, false);
        return joinOptions;
    }

    /**
     * Same audio and video rules as the join options.
     */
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
        // Replaces the 128 or 160 copied from the base options. Instant meetings ignore the
        // hide-meeting-number setting, and no_audio is not set here.
        instantOptions.meeting_views_options = 256;
        return instantOptions;
    }

    /**
     * Calls getMeetingOptions again, so it also saves the toolbar preference. Fields are copied
     * one by one because the target is a subclass instance. Fields the base never sets, such as
     * no_video or no_share, carry whatever values a new MeetingOptions holds.
     */
    private void copyMeetingOptions(MeetingOptions options) {
        MeetingOptions middleOptions = getMeetingOptions();
        options.custom_meeting_id = middleOptions.custom_meeting_id;
        options.participant_id = middleOptions.participant_id;
        options.no_bottom_toolbar = middleOptions.no_bottom_toolbar;
        options.invite_options = middleOptions.invite_options;
        options.meeting_views_options = middleOptions.meeting_views_options;
        options.no_dial_in_via_phone = middleOptions.no_dial_in_via_phone;
        options.no_dial_out_to_phone = middleOptions.no_dial_out_to_phone;
        options.no_disconnect_audio = middleOptions.no_disconnect_audio;
        options.no_driving_mode = middleOptions.no_driving_mode;
        options.no_invite = middleOptions.no_invite;
        options.no_meeting_end_message = middleOptions.no_meeting_end_message;
        options.no_meeting_error_message = middleOptions.no_meeting_error_message;
        options.no_share = middleOptions.no_share;
        options.no_titlebar = middleOptions.no_titlebar;
        options.no_video = middleOptions.no_video;
    }


    public void setAutoConnectDeviceAudio(boolean autoConnectAudio) {
        autoConnectDeviceAudio = autoConnectAudio;
        PreferenceUtil.saveBooleanValue(AUTO_CONNECT_DEVICE_AUDIO, autoConnectAudio);
    }

    /**
     * The stored flag is what join and start options read as no_audio.
     */
    public void setAutoMuteAudio(boolean mute) {
        autoMuteMic = mute;
        PreferenceUtil.saveBooleanValue(AUTO_MUTE_AUDIO, mute);
    }

    public void setAutoMuteVideo(boolean autoMute) {
        noAutoOpenVideo = autoMute;
        PreferenceUtil.saveBooleanValue(AUTO_MUTE_VIDEO, autoMute);
    }

    /**
     * Only persisted; read by getMeetingOptions to add 32 to meeting_views_options.
     */
    public void setHideMeetingNumber(boolean hide) {
        PreferenceUtil.saveBooleanValue(HIDE_MEETING_NO, hide);
    }
}
