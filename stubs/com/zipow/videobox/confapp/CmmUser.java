// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.confapp.CmmUser, a user in the meeting. In this stand-in the meeting has one
// user, the phone's own, host when it started the meeting and attendee when it joined.
package com.zipow.videobox.confapp;

public class CmmUser {

    private final long userId;
    private final String screenName;
    private final boolean host;
    boolean audioMuted;
    boolean videoStarted;

    CmmUser(long userId, String screenName, boolean host) {
        this.userId = userId;
        this.screenName = screenName;
        this.host = host;
    }

    long getUserId() {
        return userId;
    }

    public String getScreenName() {
        return screenName;
    }

    /** No e-mail is known for a user of a stand-in meeting. */
    public String getEmail() {
        return "";
    }

    public long getAttendeeID() {
        return userId;
    }

    public boolean isNoHostUser() {
        return !host;
    }

    public boolean isHost() {
        return host;
    }

    /** Audio over the internet (type 0) for the phone's own user. */
    public ConfAppProtos.CmmAudioStatus getAudioStatusObj() {
        return new ConfAppProtos.CmmAudioStatus(0);
    }
}
