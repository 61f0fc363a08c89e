/*
 * Defines the operations on pre-meeting data that a meeting service must provide: listing,
 * scheduling, editing and deleting meetings, joining, leaving and ending meetings, removing
 * participants, looking up rooms, and registering listeners. The boolean results and the listener
 * callbacks are the only way a caller learns what happened.
 */
package com.welrovio.videoconf.custom.premeeting;

import com.welrovio.videoconf.custom.model.Room;

import java.util.List;

public interface YLPreMeetingService {

    boolean listMeeting();

    int getMeetingCount();

    void joinMeeting(String meetingId);

    void addListener(YLPreMeetingServiceListener listener);
    void removeListener(YLPreMeetingServiceListener listener);
    /**
     * Looks a meeting up by a long number, the same type MeetingItem.getMeetingNo gives from the
     * string id.
     */
    MeetingItem getMeetingItemByNumber(long meetingNo);
    MeetingItem getMeetingItemByIndex(int position);
	boolean scheduleMeeting(MeetingItem meetingItem);
	boolean editMeeting(String meetingId, MeetingItem meetingItem);
	boolean deleteMeeting(MeetingItem temp);
	boolean deleteMeetings(List<MeetingItem> deleteList);
	void deleteParticipant(String participantId, String meetingId);
    boolean listRooms(String startDate, long duration, int actual);
    void logJoinMeeting(String meetingId, String role);
	void endMeeting(String meetingId);
	void leaveMeeting(String meetingId);
	List<Room> getRoomList();
}
