// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.confapp.CmmConfContext, what the meeting in progress is: its number, password
// and the name the phone's user shows in it.
package com.zipow.videobox.confapp;

public class CmmConfContext {

    private final MeetingItem meetingItem;
    private final String password;
    private final String myScreenName;

    CmmConfContext(long meetingNumber, String password, String myScreenName) {
        this.meetingItem = new MeetingItem(meetingNumber);
        this.password = password == null ? "" : password;
        this.myScreenName = myScreenName;
    }

    public MeetingItem getMeetingItem() {
        return meetingItem;
    }

    public String getMeetingPassword() {
        return password;
    }

    public String getRawMeetingPassword() {
        return password;
    }

    public String getMyScreenName() {
        return myScreenName;
    }

    /** The meeting's record. */
    public static class MeetingItem {
        private final long meetingNumber;

        MeetingItem(long meetingNumber) {
            this.meetingNumber = meetingNumber;
        }

        public long getMeetingNumber() {
            return meetingNumber;
        }

        @Override
        public String toString() {
            return "MeetingItem{meetingNumber=" + meetingNumber + "}";
        }
    }
}
