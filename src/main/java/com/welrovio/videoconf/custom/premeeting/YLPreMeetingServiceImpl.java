/*
 * Keeps a local cache of the account's scheduled meetings and of available rooms, and changes both
 * through the shared MeetingRequestService, whose asynchronous callbacks update the cache and then
 * notify every registered listener. Methods that contact the server read the account from
 * ZoomService, send the request and return at once, so a true return only means a request was
 * sent; the outcome arrives later as 0 or an error code. Count and lookup methods read whatever
 * the last list call and local edits left in the cache. Join, leave and end also mark the cached
 * item and store left and end flags in preferences, and the role given to logJoinMeeting is reused
 * by later join and leave requests.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.deeptalk.tools.JsonUtils;
import com.welrovio.videoconf.custom.model.Person;
import com.welrovio.videoconf.custom.model.Room;
import com.welrovio.videoconf.custom.premeeting.fragment.MeetingListFilterPatch;
import com.welrovio.videoconf.custom.serverapi.BaseListener;
import com.welrovio.videoconf.custom.serverapi.meeting.MeetingListListener;
import com.welrovio.videoconf.custom.serverapi.meeting.MeetingRequestService;
import com.welrovio.videoconf.custom.serverapi.meeting.MeetingRoomListListener;
import com.welrovio.videoconf.custom.serverapi.model.MeetingInfo;
import com.welrovio.videoconf.custom.serverapi.model.MeetingListInfo;
import com.welrovio.videoconf.custom.serverapi.model.MeetingRoomListInfo;
import com.zipow.videobox.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

public class YLPreMeetingServiceImpl implements YLPreMeetingService {
    private static final String TAG = "YLPreMeetingServiceImpl";
    /**
     * Holds the listeners; each notify method below casts every entry to
     * YLPreMeetingServiceListener.
     */
    private ListenerList mListenerList = new ListenerList();

    /**
     * Replaced as a whole by listMeeting, appended to by scheduleMeeting, pruned by the delete
     * calls, and sorted in place by getMeetingCount.
     */
    private List<MeetingItem> meetingList = new ArrayList<>();
    /**
     * Replaced by each successful room query and handed out as-is by getRoomList, so callers share
     * this list object.
     */
    private List<Room> roomList = new ArrayList<>();

    private Context context;
    private MeetingRequestService mrs;
    private ZoomService zoomService;

    public YLPreMeetingServiceImpl(Context context){
        this.context = context;
        zoomService = ZoomService.getInstance(context);
        mrs = MeetingRequestService.getInstance(context);
    }

    @Override
    public void addListener(YLPreMeetingServiceListener preMeetingServiceListener) {
        mListenerList.add(preMeetingServiceListener);
    }

    @Override
    public void removeListener(YLPreMeetingServiceListener preMeetingServiceListener) {
        mListenerList.remove(preMeetingServiceListener);
    }

    @Override
    public boolean listRooms(String startTime, long duration, int participantCount) {
        String account = zoomService.getYlAccount();
        if (TextUtils.isEmpty(account)) {

            return false;
        }
        Log.d(TAG, "account:" + account + "|starTiem:" + startTime + "|" + participantCount + "|duration:" + duration);
        mrs.qrurymeetingroom(account, startTime, String.valueOf(participantCount), String.valueOf(duration), new MeetingRoomListListener() {
            @Override
            public void onSuccess(MeetingRoomListInfo meetingRoomListInfo) {
                // Clearing first means a null response leaves an empty room list, still reported
                // as success (0).
                roomList.clear();
                if (meetingRoomListInfo != null) {
                    Log.d(TAG, "roomList:" + meetingRoomListInfo.getMeetings().size());
                    // The field now points at the response's own list rather than a copy.
                    roomList = meetingRoomListInfo.getMeetings();
                }
                onListRoomsResult(0);
            }

            @Override
            public void onError(int errCode) {
                roomList.clear();
                onListRoomsResult(errCode);
            }
        });
        return true;
    }

    @Override
    public boolean scheduleMeeting(final MeetingItem item) {
        if (item == null) {
            return false;
        }

        String account = zoomService.getYlAccount();
        String zcode = item.getZcode();
        String topic = item.getTopic();
        String start_time = item.getStartTime();
        String duration = "" + item.getDuration();
        String option_no_video_host = "" + item.isOption_no_video_host();
        String option_no_video_participants = "" + item.isOption_no_video_participants();
        // Always sent as "true" here, whereas editMeeting takes this flag from the item.
        String option_jbh = "true";

        List<Person> participants = getParticipants(item, account);
        // The participants are sent to the server as one JSON string.
        String option_join_list = JsonUtils.toJson(participants);
        String option_join_list_count = "" + item.getTotalCount();
        String option_join_yunbang_count = "" + item.getTvCount();

        mrs.create(account, zcode, topic, start_time, duration, option_no_video_host,
                option_no_video_participants, option_jbh, option_join_list, option_join_list_count,
                option_join_yunbang_count, new BaseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // The server replies with the created meeting, read as the first entry of the
                // parsed list.
                MeetingInfo meetingListInfo = JsonUtils.toEntity(result, MeetingInfo.class);
                List<MeetingItem> list = meetingListInfo.getMeetings();
                MeetingItem newItem = null;
                if (list!=null && list.size() > 0) {
                    newItem = list.get(0);
                }
                if (newItem != null) {
                    meetingList.add(newItem);
                }

                // On success listeners get the server's item, or null if the reply held no
                // meetings; on error they get the item passed in.
                onScheduleMeetingResult(0, newItem);
            }

            @Override
            public void onError(int errCode) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "]");
                onScheduleMeetingResult(errCode, item);
            }
        });

        return true;
    }

    @Override
    public boolean editMeeting(String meetingId, final MeetingItem item) {
        // Only null is checked for meetingId; the id actually sent comes from item.getMeetingId().
        if (meetingId == null || item == null) {
            return false;
        }

        String account = zoomService.getYlAccount();
        String zcode = item.getZcode();
        String meeting_id = item.getMeetingId();
        String topic = item.getTopic();
        String start_time = item.getStartTime();
        String duration = "" + item.getDuration();
        String option_no_video_host = "" + item.isOption_no_video_host();
        String option_no_video_participants = "" + item.isOption_no_video_participants();
        String option_jbh = ""+ item.isOption_jbh();
        List<Person> participants = getParticipants(item, account);

        String option_join_list = JsonUtils.toJson(participants);
        String option_join_list_count = "" + item.getTotalCount();
        String option_join_yunbang_count = "" + item.getTvCount();

        // Unlike create, update takes zcode as the last field.
        mrs.update(account, meeting_id, topic, start_time, duration, option_no_video_host,
                option_no_video_participants, option_jbh, option_join_list, option_join_list_count,
                option_join_yunbang_count, zcode, new BaseListener() {
            @Override
            public void onSuccess(String result) {
                // The cache is not changed here; listeners receive the same item the caller
                // passed.
                onUpdateMeetingResult(0, item);
            }

            @Override
            public void onError(int errCode) {
                onUpdateMeetingResult(errCode, item);
            }
        });
        return true;
    }

    @NonNull
    private List<Person> getParticipants(MeetingItem item, String account) {
        return item.getParticipants();
    }

    @Override
    public boolean deleteMeeting(final MeetingItem item) {
        if (item == null) {
            return false;
        }

        String account = zoomService.getYlAccount();
        String meeting_id = item.getMeetingId();
        mrs.delete(account, meeting_id, new BaseListener() {
            @Override
            public void onSuccess(String result) {
                MeetingItem toDelete = null;
                for (MeetingItem m : meetingList) {
                    // Matches by meeting id; TextUtils.equals treats two null ids as equal.
                    if (TextUtils.equals(m.getMeetingId(), item.getMeetingId())) {
                        toDelete = m;
                        break;
                    }
                }
                // If no id matched, toDelete is null and the remove call leaves the cache as it
                // was.
                meetingList.remove(toDelete);
                onDeleteMeetingResult(0);
            }

            @Override
            public void onError(int errCode) {
                onDeleteMeetingResult(errCode);
            }
        });
        return true;
    }

    @Override
    public boolean deleteMeetings(final List<MeetingItem> list) {
        // Joins the ids with commas and no trailing comma, e.g. ids 11, 22, 33 give "11,22,33";
        // the loop stops before the last item, which is appended after it. The list must hold at
        // least one item: when it is empty, i stays 0 and list.get(0) throws.
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (; i < list.size()-1; ++i) {
            MeetingItem it = list.get(i);
            sb.append(it.getMeetingId()).append(",");
        }
        sb.append(list.get(i).getMeetingId());
        String meetingIds = sb.toString();

        String account = zoomService.getYlAccount();

        mrs.deleteMeetings(account, meetingIds, new BaseListener() {
            @Override
            public void onSuccess(String result) {
                // Each requested meeting is removed from the cache by id, then listeners get a
                // single onDeleteMeeting call for the whole batch.
                for (MeetingItem it : list) {
                    MeetingItem toDelete = null;
                    for (MeetingItem m : meetingList) {
                        if (TextUtils.equals(m.getMeetingId(), it.getMeetingId())) {
                            toDelete = m;
                            break;
                        }
                    }
                    meetingList.remove(toDelete);
                }

                onDeleteMeetingResult(0);
            }

            @Override
            public void onError(int errCode) {
                onDeleteMeetingResult(errCode);
            }
        });

        return true;
    }

    /**
     * Result code passed to onListMeeting when no account is available.
     */
    public static final int REQUEST_ERROR_NO_LOGIN = -10;
    @Override
    public boolean listMeeting() {
        String account = zoomService.getYlAccount();
        if (TextUtils.isEmpty(account)) {
            // With no account, the cache is emptied and listeners are told right away, before
            // false is returned.
            meetingList.clear();
            onListMeetingResult(REQUEST_ERROR_NO_LOGIN);
            return false;
        }

        Log.i(TAG, "test --- list, listMeeting, called");
        mrs.listMeeting(account, new MeetingListListener() {
            @Override
            public void onSuccess(MeetingListInfo meetingListInfo) {
                Log.i(TAG, "test --- list, onSuccess, ");
                // A reply without a meeting list keeps the previous cache but is still reported as
                // success.
                if (meetingListInfo.getMeetings() != null) {
                    meetingList = meetingListInfo.getMeetings();
                }
                Log.i(TAG, "test --- list, onSuccess, meeting list size: " + meetingList.size());
                // The fresh list goes to MeetingListFilterPatch before listeners are notified, so
                // they see any changes it makes.
                MeetingListFilterPatch.getInstance(context).updateDelayedMeetingListStatus(meetingList);
                onListMeetingResult(0);
            }

            @Override
            public void onError(int errCode) {
                onListMeetingResult(errCode);
            }
        });
        return true;
    }

    @Override
    public int getMeetingCount() {
        if (meetingList != null) {
            // Sorts the cache in place on every call, comparing start times as strings, so the
            // order is chronological only when all start times share one fixed-width format (for
            // example "9:00" sorts after "10:00"). A null start time throws here.
            Collections.sort(meetingList, new Comparator<MeetingItem>() {
                @Override
                public int compare(MeetingItem o1, MeetingItem o2) {
                    return o1.getStartTime().compareTo(o2.getStartTime());
                }
            });
        }
        return meetingList == null ? 0 : meetingList.size();
    }

    @Override
    public MeetingItem getMeetingItemByIndex(int index) {
        // Calling getMeetingCount first re-sorts the cache, so index refers to the start-time
        // order.
        int size = getMeetingCount();
        if (index < 0 || index >= size) {
            return null;
        }

        return meetingList.get(index);
    }

    @Override
    public MeetingItem getMeetingItemByNumber(long meetingNumber) {
        int size = getMeetingCount();
        for (int i = 0; i < size; ++i) {
            MeetingItem item = meetingList.get(i);
            String meetingId = item.getMeetingId();
            if (TextUtils.isEmpty(meetingId)) {
                continue;
            }

            // Ids must be numeric: an empty id is skipped, but any other non-number throws
            // NumberFormatException. The first item whose id equals meetingNumber is returned.
            long mId = Long.parseLong(meetingId);
            if (mId == meetingNumber) {
                return item;
            }
        }

        return null;
    }

    @Override
    public List<Room> getRoomList() {
        // Returns the live field, which a later room query may clear or replace.
        return roomList;
    }

    /**
     * Set by logJoinMeeting and sent as-is by joinMeeting and leaveMeeting; null until
     * logJoinMeeting has run.
     */
    private String meetingRole;
    @Override
    public void logJoinMeeting(final String meetingId, final String role) {
        String account = zoomService.getYlAccount();
        // A new formatter per call; the time is in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String joinTime = sdf.format(new Date());
        meetingRole = role;
        // The outcome is only logged, and listeners are not notified.
        mrs.joinlog(account, meetingId, role, joinTime, new BaseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
            }

            @Override
            public void onError(int errCode) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "]");
            }
        });
    }

    @Override
    public void joinMeeting(final String meetingId) {
        // mark meeting is not left
        setHasLeftMeeting(meetingId, false);

        String account = zoomService.getYlAccount();
        mrs.joinMeeting(account, meetingId, meetingRole, new BaseListener() {
            @Override
            public void onSuccess(String result) {
                // mark meeting is joined
                setHasLeftMeeting(meetingId, false);
            }

            @Override
            public void onError(int errCode) {

            }
        });
    }

    @Override
    public void leaveMeeting(final String meetingId) {
        // mark meeting is left
        setHasLeftMeeting(meetingId, true);

        String account = zoomService.getYlAccount();
        mrs.leaveMeeting(account, meetingId, meetingRole, new BaseListener() {
            @Override
            public void onSuccess(String result) {
                setHasLeftMeeting(meetingId, true);
            }

            @Override
            public void onError(int errCode) {

            }
        });
    }

    @Override
    public void endMeeting(final String meetingId) {
        // The end flag is saved even when the meeting is not in the cache, while the left flag is
        // saved only for a cached item.
        MeetingItem it = setHasLeftMeeting(meetingId, false); // mark meeting not left
        if (it != null) {
            it.setHadEndMeeting(true); // mark meeting is ended
        }
        saveEndMeetingStatus(meetingId, true);//save end status

        String account = zoomService.getYlAccount();
        mrs.endMeeting(account, meetingId, new BaseListener() {
            @Override
            public void onSuccess(String result) {
                setHasLeftMeeting(meetingId, false);
            }

            @Override
            public void onError(int errCode) {

            }
        });
    }

    private MeetingItem setHasLeftMeeting(String meetingId, boolean left) {
        // Throws NumberFormatException for a non-numeric id; the lookup below also re-sorts the
        // cache.
        long meetingNo = Long.parseLong(meetingId);
        MeetingItem it = getMeetingItemByNumber(meetingNo);
        Log.i("YLPreMeetingServiceImpl", "joinMeeting, meeting item: " + it);
        // Only a cached meeting gets its flag set and stored; the caller receives the item, or
        // null if it is not cached.
        if (it != null) {
            it.setHadLeftMeeting(left);
            saveLeftMeetingStatus(meetingId, left);
        }

        return it;
    }

    private void saveLeftMeetingStatus(String meetingId, boolean left) {
        // One stored flag per meeting, e.g. meeting 123 uses the key "left_123".
        String key = "left_" + meetingId;
        PreferenceUtil.saveBooleanValue(key, left);//save left status
    }

    private void saveEndMeetingStatus(String meetingId, boolean end) {
        // Same scheme as the left flag, e.g. "end_123".
        String key = "end_" + meetingId;

        PreferenceUtil.saveBooleanValue(key, end);//save end status
    }

    @Override
    public void deleteParticipant(String phone, String meetingId) {
        String account = zoomService.getYlAccount();
        // Fire-and-forget: both outcomes are only logged, and the cache is not changed.
        mrs.deleteParticipant(account, meetingId, phone, new BaseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "deleteParticipant onSuccess() called with: result = [" + result + "]");
            }

            @Override
            public void onError(int errCode) {
                Log.d(TAG, "deleteParticipant onError() called with: errCode = [" + errCode + "]");
            }
        });
    }

    /**
     * Reports a list result, 0 or an error code, to every registered listener.
     */
    public void onListMeetingResult(int result) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                YLPreMeetingServiceListener l = (YLPreMeetingServiceListener)listener;
                l.onListMeeting(result);
            }
        }
    }

    /**
     * Shared by single and batch deletes, so listeners cannot tell which call the result belongs
     * to.
     */
    public void onDeleteMeetingResult(int result) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                YLPreMeetingServiceListener l = (YLPreMeetingServiceListener)listener;
                l.onDeleteMeeting(result);
            }
        }
    }

    /**
     * The item is the server's new meeting on success and the caller's item on error.
     */
    public void onScheduleMeetingResult(int result, MeetingItem item) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                YLPreMeetingServiceListener l = (YLPreMeetingServiceListener)listener;
                l.onScheduleMeeting(result, item);
            }
        }
    }

    /**
     * The item is always the one passed to editMeeting.
     */
    public void onUpdateMeetingResult(int result, MeetingItem item) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                YLPreMeetingServiceListener l = (YLPreMeetingServiceListener)listener;
                l.onUpdateMeeting(result, item);
            }
        }
    }

    /**
     * Listeners read the rooms themselves through getRoomList.
     */
    public void onListRoomsResult(int result) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                YLPreMeetingServiceListener l = (YLPreMeetingServiceListener)listener;
                l.onListRooms(result);
            }
        }
    }
}
