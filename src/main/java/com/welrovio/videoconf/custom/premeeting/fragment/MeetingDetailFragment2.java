/*
 * Shows the details of one scheduled meeting and offers start, add-to-calendar, invite, delete and
 * edit actions on it. onCreateView binds the four info rows and four buttons, reads the
 * MeetingItem from the hosting activity's intent, and registers the fragment as a pre-meeting
 * listener when the SDK is initialized; onDestroy removes that listener. Button clicks route
 * through onClick to the public action methods, and all of them act on the shared meeting field.
 * Of the listener callbacks, only two act: one closes the screen after a successful delete, and
 * one refreshes the rows when the same meeting is updated.
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.zhumu.ZmMeetingService;
import com.android.zhumu.ZmSDK;
import com.android.zhumu.ZmStartMeetingOptions;
import com.welrovio.videoconf.custom.MeetingUserInfo;
import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.premeeting.InfoTextView;
import com.welrovio.videoconf.custom.premeeting.InviteOptions;
import com.welrovio.videoconf.custom.premeeting.ItemListDialogFragment;
import com.welrovio.videoconf.custom.premeeting.MeetingItem;
import com.welrovio.videoconf.custom.premeeting.ScheduleMeetingActivity;
import com.welrovio.videoconf.custom.premeeting.YLPreMeetingService;
import com.welrovio.videoconf.custom.premeeting.YLPreMeetingServiceListener;
import com.welrovio.videoconf.custom.settings.MeetingSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import us.zoom.androidlib.util.AndroidAppUtil;

public class MeetingDetailFragment2 extends BaseFragment implements View.OnClickListener, YLPreMeetingServiceListener {

    private static final String TAG = "MeetingDetailFragment";


    private InfoTextView whenLayout;

    private InfoTextView topicLayout;

    private InfoTextView meetingIdLayout;

    private InfoTextView durationLayout;

    private Button btnStart;

    private Button btnAddToCalendar;

    private Button btnInvite;

    private Button btnDelete;

    /**
     * The meeting shown and acted on. It is set in onCreateView from the intent extra and replaced
     * by onUpdateMeeting when an update for the same meeting ID succeeds. startMeeting,
     * addToCalendar, invite, delete and editMeeting all read it.
     */
    private MeetingItem meeting;

    public MeetingDetailFragment2() {
        super();
    }

    public static MeetingDetailFragment2 newInstance() {
        return new MeetingDetailFragment2();
    }


    public void editMeeting() {
        // Passes the current meeting under the same "meeting_item" extra key that onCreateView
        // reads, so the launched activity receives it the same way this screen does.
        Intent intent = new Intent(getActivity(), ScheduleMeetingActivity.class);
        intent.putExtra("meeting_item", meeting);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the edit entry from
        // R.menu.meeting_edit never appears.
        setHasOptionsMenu(true);
    }

    @Override
    protected View findViewById(@IdRes int resId) {
        return super.findViewById(resId);
    }

    @Override
    protected void onDialogConfirm(String tag) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.meeting_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only the edit item is consumed here; every other item falls back to the superclass
        // handling.
        if (item.getItemId() == R.id.meeting_edit) {
            editMeeting();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_meeting_detail, container, false);

        whenLayout = (InfoTextView) findViewById(R.id.when);
        topicLayout = (InfoTextView) findViewById(R.id.topic);
        meetingIdLayout = (InfoTextView) findViewById(R.id.meeting_id);
        durationLayout = (InfoTextView) findViewById(R.id.duration);

        btnStart = (Button) findViewById(R.id.btn_start);
        btnAddToCalendar = (Button) findViewById(R.id.btn_add_to_calendar);
        btnInvite = (Button) findViewById(R.id.btn_invite);
        btnDelete = (Button) findViewById(R.id.btn_delete);

        btnStart.setOnClickListener(this);
        btnAddToCalendar.setOnClickListener(this);
        btnInvite.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        // Precondition: the hosting activity's intent carries a MeetingItem under "meeting_item",
        // because displayMeetingInfo dereferences it immediately.
        Intent intent = getActivity().getIntent();
        meeting = (MeetingItem) intent.getSerializableExtra("meeting_item");
        displayMeetingInfo(meeting);

        final ZmSDK zmSDK = ZmSDK.getInstance();
        // The listener is added only when the SDK is initialized. A null pre-meeting service is
        // reported to the user as not logged in, and in that case no update or delete callbacks
        // reach this fragment.
        if (zmSDK.isInitialized()) {
            YLPreMeetingService preMeetingService = zoomService.getPreMeetingService();
            Log.i(TAG, "onCreate, zmSDK.isInitialized(), preMeetingService: " + preMeetingService);
            if (preMeetingService != null) {
                preMeetingService.addListener(this);
            } else {
                Toast.makeText(getContext(), "User not login.", Toast.LENGTH_LONG).show();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removes the listener added in onCreateView so that callbacks stop reaching a destroyed
        // fragment.
        YLPreMeetingService preMeetingService = zoomService.getPreMeetingService();
        if (preMeetingService != null) {
            preMeetingService.removeListener(this);
        }
        super.onDestroy();
    }


    private void displayMeetingInfo(MeetingItem meetingItem) {
        whenLayout.setText("何时", meetingItem.getStartTime());
        topicLayout.setText("会议主题", meetingItem.getTopic());
        meetingIdLayout.setText("会议ID", meetingItem.getMeetingId());
        // The duration is turned into text by concatenating it with an empty string; for example,
        // 45 becomes "45".
        durationLayout.setText("会议时长", meetingItem.getDuration() + "");
    }

    public void startMeeting(View view) {
        startMeeting();
    }


    public void addToCalendar(View view) {
        addCalendarEvent(meeting);
    }


    public void invite(View view) {
        // The invite dialog receives the meeting through the static InviteOptions.meetingItem
        // field, not through arguments, so the field must be set before the dialog is shown.
        InviteOptions.meetingItem = meeting;
        ItemListDialogFragment.newInstance(ItemListDialogFragment.SHOW_TYPE_ICON).show(getChildFragmentManager(), "choose_invite_dialog");
    }

    public void delete(View view) {
        Log.i(TAG, "delete meeting called");
        YLPreMeetingService preMeetingService = zoomService.getPreMeetingService();
        if (preMeetingService != null) {
            // The outcome is handled in onDeleteMeeting, which closes the screen when the result
            // is 0.
            preMeetingService.deleteMeeting(meeting);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each button by view ID to its action method. Clicks from any other view are
        // ignored.
        int id = v.getId();
        if (id == R.id.btn_start) {
            startMeeting(v);
        } else if (id == R.id.btn_add_to_calendar) {
            addToCalendar(v);
        } else if (id == R.id.btn_invite) {
            invite(v);
        } else if (id == R.id.btn_delete) {
            delete(v);
        }

    }


    /**
     * Avoids starting a meeting twice. When the SDK is not idle and its current meeting ID equals
     * this meeting's number, the user is taken back to that meeting instead. A non-idle SDK that
     * is in a different meeting falls through to a new start.
     */
    private void startMeeting() {
        ZmSDK zmSDK = ZmSDK.getInstance();
        if (!zmSDK.isInitialized()) {
            Toast.makeText(getContext(), "ZmSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
            return;
        }
        ZmMeetingService meetingService = zmSDK.getMeetingService();
        String meetingNo = meeting.getMeetingId();
        // 0 is the idle meeting status
        if (meetingService.getMeetingStatus() != 0) {
            Log.i(TAG, "onClickBtnStartMeeting, meetingService.getMeetingStatus() != ZmMeetingStatus.MEETING_STATUS_IDLE");
            long lMeetingNo = 0 ;
            try{
                // The string ID must parse as a long so it can be compared with
                // getCurrentMeetingID. For example, "123456789" compares as 123456789L, while a
                // non-numeric ID shows a toast and aborts the start.
                lMeetingNo = Long.parseLong(meetingNo);
            }catch(NumberFormatException e){
                Toast.makeText(getContext(), "Invalid meeting number: " + meetingNo, Toast.LENGTH_LONG).show();
                return;
            }
            if (meetingService.getCurrentMeetingID() == lMeetingNo) {
                meetingService.returnToMeeting(getContext());
                return;
            }
        }
        // Start options come from the shared MeetingSettings, and the credentials and display name
        // come from the logged-in user. The return code is only logged, never shown to the user.
        ZmStartMeetingOptions opts = MeetingSettings.getInstance().getStartMeetingOptions();
        MeetingUserInfo user = zoomService.getUserInfo();
        String user_id = user.getId();
        String token = user.getToken();
        String displayName = user.getUsername();
        int STYPE = 99;
        int ret = meetingService.startMeeting(getContext(), user_id, token, STYPE, meetingNo, displayName, opts);
        Log.i(TAG, "onClickBtnStartMeeting, ret=" + ret);
    }

    @Override
    public void onListRooms(int result) {

    }

    @Override
    public void onListMeeting(int result) {

    }

    @Override
    public void onScheduleMeeting(int result, MeetingItem item) {

    }

    @Override
    public void onUpdateMeeting(int result, MeetingItem updateMeetingItem) {
        // Ignores failed results, a null item and updates for any other meeting ID, so the shown
        // meeting is only ever replaced by a newer copy of itself.
        if (result != 0 || updateMeetingItem == null || meeting == null
                || !TextUtils.equals(updateMeetingItem.getMeetingId(), meeting.getMeetingId())) {
            return;
        }
        meeting = updateMeetingItem;
        displayMeetingInfo(updateMeetingItem);
    }

    @Override
    public void onDeleteMeeting(int result) {
        Log.d(TAG, "onDeleteMeeting() called with: result = [" + result + "]");
        // Closes the screen only when the delete succeeded; any other result leaves it open.
        if (result == 0) {
            finish();
        }
    }


    /**
     * Builds a calendar event window from the meeting. The start string is parsed with the pattern
     * MM/dd/yyyy HH:mm:ss in the default time zone. A start that cannot be parsed prints the stack
     * trace and creates no event, and a null meeting does nothing.
     */
    private void addCalendarEvent(MeetingItem meeting) {
        if (meeting != null) {
            long startMillis = 0;
            long endMillis = 0;
            //会议开始日期
            String startTimeStr = meeting.getStartTime();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            try {
                Date date = sdf.parse(startTimeStr);
                startMillis = date.getTime();
                // End equals start plus the duration in minutes; for example, a 45-minute meeting
                // adds 2,700,000 ms. The 60L and 1000L factors make the multiplication run in long
                // arithmetic.
                endMillis = startMillis + meeting.getDuration() * 60L * 1000L;

            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }

            MeetingUserInfo user = zoomService.getUserInfo();
            // iCalendar recurrence rule: repeat weekly for ten occurrences, with weeks starting on
            // Sunday.
            String rrule = "FREQ=WEEKLY;COUNT=10;WKST=SU";

            long eventID = AndroidAppUtil.addNewCalendarEvent(getContext(), user.getEmail(), startMillis, endMillis, meeting.getTopic(), "desc", "meeting.getJoinUrl()", rrule);
            Log.i(TAG, "addCalendarEvent, eventID : " + eventID);
            // The ID returned by addNewCalendarEvent is passed straight on to open the new entry.
            AndroidAppUtil.viewCalendarEvent(getContext(), eventID);
        }
    }

}
