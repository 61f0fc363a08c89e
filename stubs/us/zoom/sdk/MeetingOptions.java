// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.sdk.MeetingOptions, how a meeting is shown and joined. This stand-in heeds no_audio (join
// muted) and no_video (join with the camera off); the other options are only carried.
package us.zoom.sdk;

public class MeetingOptions {
    public String custom_meeting_id;
    public String participant_id;
    public boolean no_bottom_toolbar;
    public int invite_options;
    public int meeting_views_options;
    public boolean no_dial_in_via_phone;
    public boolean no_dial_out_to_phone;
    public boolean no_disconnect_audio;
    public boolean no_driving_mode;
    public boolean no_invite;
    public boolean no_meeting_end_message;
    public boolean no_meeting_error_message;
    public boolean no_share;
    public boolean no_titlebar;
    public boolean no_video;
    public boolean no_audio;
}
