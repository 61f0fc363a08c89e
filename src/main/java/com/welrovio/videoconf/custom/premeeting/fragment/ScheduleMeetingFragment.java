/*
 * Builds the form for scheduling a new meeting or editing an existing one. It collects the topic,
 * the date and time window, the room, a TV count and the participants, then submits them through
 * the pre-meeting service. That service takes the requests (listRooms, scheduleMeeting,
 * editMeeting, deleteParticipant) and, through the listener registered in onCreate and removed in
 * onDestroy, delivers the callbacks that fill the room list and close the screen on success.
 * mDateFrom and mDateTo hold the chosen window; each picker writes into them after validation and
 * then asks for a fresh room list, because rooms are queried by start, duration and totalCount. In
 * edit mode the meeting comes from the hosting activity's intent, and an ongoing or
 * past-but-unstarted meeting locks the topic, date and times.
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.model.ListItem;
import com.welrovio.videoconf.custom.model.Person;
import com.welrovio.videoconf.custom.model.Room;
import com.welrovio.videoconf.custom.model.UserInfo;
import com.welrovio.videoconf.custom.premeeting.ItemListDialogFragment;
import com.welrovio.videoconf.custom.premeeting.MeetingItem;
import com.welrovio.videoconf.custom.premeeting.RoomDetailActivity;
import com.welrovio.videoconf.buyboardroom.BuyRoomActivity;
import com.welrovio.videoconf.custom.premeeting.TimezoneActivity;
import com.welrovio.videoconf.custom.premeeting.YLPreMeetingService;
import com.welrovio.videoconf.custom.premeeting.YLPreMeetingServiceListener;
import com.welrovio.videoconf.custom.premeeting.date.DatePickerFragment;
import com.welrovio.videoconf.custom.premeeting.date.PickerStyleUtil;
import com.welrovio.videoconf.custom.premeeting.date.TimePickerFragment;
import com.welrovio.videoconf.custom.serverapi.model.PersonInfo;
import com.welrovio.videoconf.custom.widget.MyOptionListRecyclerViewAdapter;
import com.welrovio.videoconf.custom.widget.OptionListFragment;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import us.zoom.androidlib.util.AndroidAppUtil;
import us.zoom.androidlib.util.TimeZoneUtil;

/**
 * 创建会议页面对应的Fragment
 */
public class ScheduleMeetingFragment extends BaseFragment
        implements View.OnClickListener, YLPreMeetingServiceListener,
        ItemListDialogFragment.OnOptionSelectedListener {
    /**
     * Compared against the result code, not the request code, in onActivityResult, so the contacts
     * screen has to finish with this value for the picked people to be read.
     */
    public static final int CHOOSECONTACTS = 11;

    private static final String TAG = "ScheduleMeetingFragment";
    /**
     * Lower bound for the capacity picker in showNumberDialog when no participant list exists yet.
     */
    private static final int MIN_TOTAL_COUNT = 2;
    /**
     * Sent with the contacts activity; onActivityResult does not check it and keys on
     * CHOOSECONTACTS as the result code instead.
     */
    private static final int REQUEST_CODE_CHOOSE_CONTACTS = 234;
    /**
     * Request code for the time zone screen; its result is read only when it also comes back with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_TIME_ZONE = 161;

    /**
     * Set in onCreate; every later call into the service relies on it, so views must not call in
     * before onCreate has run.
     */
    private YLPreMeetingService preMeetingService;

    private EditText mEdtTopic;
    private EditText mEdtPassword;
    private CheckBox mChkEnableJBH;
    private CheckBox mChkHostVideo;
    private CheckBox mChkAttendeeVideo;
    private CheckBox mChkUsePMI;
    private CheckBox mChkAddCalendar;

    private TextView mTxtDate;
    private TextView mTxtTimeFrom;
    private TextView mTxtTimeTo;
    private TextView mTxtTimeZoneName;
    private TextView mTxtRepeat;

    private TextView txtTvAmount;
    private TextView txtPeople;
    private TextView txtRoom;
    private RelativeLayout roomListLayout;
    private RecyclerView roomListView;
    private RecyclerView peopleListView;
    private MyOptionListRecyclerViewAdapter roomAdapter;

    /**
     * Device default zone id set in initDateAndTime and used as the calendar event zone; choosing
     * a zone in onActivityResult changes only the label.
     */
    private String mTimeZoneId;
    /**
     * Start of the chosen window; getBeginTime and getDurationInMinutes derive the submitted start
     * and length from this and mDateTo.
     */
    private Calendar mDateFrom;
    private Calendar mDateTo;

    /**
     * Copied from the calendar checkbox when the form is submitted.
     */
    private boolean addToCalendar = true;
    private boolean isEdit = false;

    /**
     * Room id of the selected room; null or empty means no room, and onClickSchedule refuses to
     * submit in that case.
     */
    private String zcode;
    /**
     * Maps room ids to room names so onClickSchedule can put the name of the selected room on the
     * meeting.
     */
    private Map<String, String> meetingRoomMap = new HashMap<>();
    /**
     * Capacity of the selected room (its meetingNums) or of the edited meeting; 0 means no room
     * yet, which blocks the people picker and turns off the cap in showParticipants.
     */
    private int totalCount = 0;
    /**
     * Number of TVs; showParticipants counts it toward the room capacity along with the people.
     */
    private int tvCount = 0;

    /**
     * Set when the user taps the room option while no rooms are cached; onListRooms clears it and
     * opens the overlay once the results arrive.
     */
    private boolean shouldShowRoomList = false;

    private List<Person> participantList;
    private MeetingItem editMeetingItem;
    /**
     * Holds the long-pressed participant between the confirmation alert and onDialogConfirm.
     */
    private Person participantToBeDeleted = null;
    private Button btnSeeAll;
    private Dialog dialog;


    /**
     * Puts the mode flag in the fragment arguments, which onCreate reads back.
     */
    public static ScheduleMeetingFragment newInstance(boolean isEdit) {
        ScheduleMeetingFragment fragment = new ScheduleMeetingFragment();
        Bundle args = new Bundle();
        args.putBoolean("isEdit", isEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preMeetingService = zoomService.getPreMeetingService();
        // Callbacks can reach this fragment from here until onDestroy removes the listener.
        preMeetingService.addListener(this);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            // Defaults to create mode when the arguments are missing or lack the flag.
            this.isEdit = args.getBoolean("isEdit", false);
        }
    }

    @Override
    public void onDestroy() {
        if (preMeetingService != null) {
            preMeetingService.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onDialogConfirm(String operation) {
        // The only alert raised here is the participant delete prompt from the long press in
        // showParticipants, so any confirmation deletes the stored participant whatever the
        // operation string says.
        deleteParticipant(participantToBeDeleted);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.meeting_create, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        int id = item.getItemId();

        // The done action submits the form and consumes the event; other items go to the
        // superclass.
        if (id == R.id.meeting_create_done) {
            onClickSchedule();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Must be inflated first, since all view lookups below read from this layout.
        rootView = inflater.inflate(R.layout.fragment_schedule_meeting, container, false);

        mEdtTopic = (EditText) findViewById(R.id.edtTopic);
        mEdtPassword = (EditText) findViewById(R.id.edtPassword);
        mChkEnableJBH = (CheckBox) findViewById(R.id.chkEnableJBH);
        mChkHostVideo = (CheckBox) findViewById(R.id.chkHostVideo);
        mChkAttendeeVideo = (CheckBox) findViewById(R.id.chkAttendeeVideo);
        mChkUsePMI = (CheckBox) findViewById(R.id.chkUsePMI);
        mChkAddCalendar = (CheckBox) findViewById(R.id.chkAddCalendar);
        // Starts checked, matching the default of addToCalendar.
        mChkAddCalendar.setChecked(true);

        mTxtDate = (TextView) findViewById(R.id.txtDate);
        mTxtTimeFrom = (TextView) findViewById(R.id.txtTimeFrom);
        mTxtTimeTo = (TextView) findViewById(R.id.txtTimeTo);
        mTxtTimeZoneName = (TextView) findViewById(R.id.txtTimeZone);
        mTxtRepeat = (TextView) findViewById(R.id.txtRepeat);

        txtTvAmount = (TextView) findViewById(R.id.txtTvAmount);
        txtPeople = (TextView) findViewById(R.id.txtPeople);
        txtRoom = (TextView) findViewById(R.id.txtRoom);
        roomListLayout = (RelativeLayout) findViewById(R.id.roomListLayout);
        roomListView = (RecyclerView) findViewById(R.id.recyclerView);
        peopleListView = (RecyclerView) findViewById(R.id.peopleListView);
        txtTvAmount.setText(String.valueOf(tvCount));
        roomListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        peopleListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        txtTvAmount.setOnClickListener(this);
        findViewById(R.id.optionPeople).setOnClickListener(this);
        findViewById(R.id.optionRoom).setOnClickListener(this);
        btnSeeAll = (Button) findViewById(R.id.btnSeeAll);
        // Closes the overlay and opens the room detail screen with the start day formatted as
        // yyyy-MM-dd and the current capacity as count.
        btnSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRoomList();
                Intent intent = new Intent(getActivity(), RoomDetailActivity.class);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(mDateFrom.getTime());
                intent.putExtra("date", date);
                intent.putExtra("count", totalCount);
                startActivity(intent);
            }
        });


        mTxtDate.setOnClickListener(this);
        mTxtTimeFrom.setOnClickListener(this);
        mTxtTimeTo.setOnClickListener(this);
        mTxtTimeZoneName.setOnClickListener(this);
        mTxtRepeat.setOnClickListener(this);

        // Tapping the overlay area outside the list dismisses it.
        roomListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRoomList();
            }
        });

        UserInfo user = zoomService.getMUserInfo();
        if (user != null) {
            // Default topic is the user's name followed by a fixed suffix; left blank when no user
            // info is available.
            String text = user.getUsername() + "召开的会议";
            mEdtTopic.setText(text);
        }

        // Has to run before displayMeetingInfo, which writes into the mDateFrom and mDateTo
        // calendars created here.
        initDateAndTime();

        if (isEdit) {
            // The edited meeting is read from the host activity's intent extra "meeting_item", not
            // from the fragment arguments.
            editMeetingItem = (MeetingItem) getActivity().getIntent().getSerializableExtra("meeting_item");
            if (editMeetingItem != null) {
                displayMeetingInfo(editMeetingItem);
            }
        } else {
            // A new meeting starts with only the host; showParticipants also calls loadRoomList,
            // so the first room query is sent from here.
            List<Person> list = new ArrayList<>();
            list.add(getHostPerson());
            showParticipants(list);
        }

        return rootView;
    }

    /**
     * Runs after each listRooms request; it reads the service's cached list and rebuilds or
     * refreshes the room adapter.
     */
    @Override
    public void onListRooms(int result) {
        dismissLoading();

        List<Room> roomList = preMeetingService.getRoomList();
        // With no rooms the selection and adapter are dropped, so the next non-empty result builds
        // a fresh adapter; a pending overlay still opens so the user sees the empty list.
        if (roomList == null || roomList.isEmpty()) {
            zcode = null;
            txtRoom.setText("");
            roomAdapter = null;

            if(shouldShowRoomList) {
                shouldShowRoomList = false;
                showRoomList();
            }

            return;
        }
        Log.i(TAG, "onListRooms, roomList: " + roomList.size());

        //edit
        if (isEdit) {
            // In edit mode each result resets the selection to the edited meeting's own room and
            // records its name, replacing any room picked earlier.
            zcode = editMeetingItem.getZcode();
            meetingRoomMap.put(zcode, editMeetingItem.getRoomName());

            Room currentRoom = null;
            // Linear search for the edited meeting's room among the returned rooms by room id.
            for (Room room : roomList) {
                String zc = room.getZcode();
                if (zcode.equals(zc)) {
                    currentRoom = room;
                    break;
                }
            }
            Log.i(TAG, "onListRooms, current room: " + currentRoom);

            if (currentRoom != null) {
                // The label shows the room name and its capacity in brackets, for example a room
                // with meetingNums 6 gets "(6方)".
                String text = currentRoom.getRoomName() + "(" + currentRoom.getMeetingNums() + "方)";
                txtRoom.setText(text);
                currentRoom.setSelected(true);
                // The adapter exists here only from an earlier result; on the first result it is
                // built below with the room already flagged through setSelected(true).
                if (roomAdapter != null) {
                    roomAdapter.setSelected(currentRoom);
                }
            }
        }

        // Built once and reused; later results only swap its data, so the selection listener keeps
        // writing the same fields.
        if (roomAdapter == null) {
            roomAdapter = new MyOptionListRecyclerViewAdapter(roomList, new OptionListFragment.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(ListItem option) {
                    Log.d(TAG, "onOptionSelected() called with: option = [" + option + "]");

                    Room room = (Room) option;
                    String text = room.getRoomName() + "(" + room.getMeetingNums() + "方)";
                    txtRoom.setText(text);

                    zcode = room.getZcode();
                    // This capacity becomes the cap that onClickSchedule and showParticipants
                    // apply to the participant count.
                    totalCount = room.getMeetingNums();
                    Log.e("test", "totalCount:" + totalCount);
                    meetingRoomMap.put(zcode, room.getRoomName());
                    hideRoomList();
                }

                @Override
                public void onLongClick(ListItem option) {
                    // A long press on one of the user's rooms renews it.
                    Room room = (Room) option;
                    // Passes the room's capacity as a string, its email and name, with isrepay set
                    // to true.
                    startActivity(new Intent(getActivity(), BuyRoomActivity.class).putExtra("isrepay", true)
                            .putExtra("meetingNums", String.valueOf(room.getMeetingNums()))
                            .putExtra("email", room.getEmail()).putExtra("roomName", room.getRoomName()));
                }
            });
            // Shows a check mark on the selected room.
            roomAdapter.setShowSelectedIcon(true);
        }

        // Checks whether the selected room is still offered for the new window; a null room id
        // never matches, so it simply stays null.
        boolean roomNotAvailable = true;
        for (Room r : roomList) {
            String zc = r.getZcode();
            if (zc.equals(zcode)) {
                roomNotAvailable = false;
                break;
            }
        }

        // Only in create mode is a room that is no longer offered cleared; edit mode keeps the
        // meeting's own room.
        if (roomNotAvailable && !isEdit) {
            zcode = null;
            txtRoom.setText("");
        }

        // The same adapter is attached again with the new data.
        roomAdapter.setData(roomList);
        roomListView.setAdapter(roomAdapter);

        // Opens the overlay that the room option asked for while the list was still loading.
        if (shouldShowRoomList) {
            shouldShowRoomList = false;
            showRoomList();
        }
    }

    /**
     * Meeting list results are not used by this screen.
     */
    @Override
    public void onListMeeting(int result) {

    }

    @Override
    public void onScheduleMeeting(int result, MeetingItem item) {
        dismissLoading();
        // Result 0 is taken as success; any other value only clears the loading indicator and
        // leaves the form open for another try.
        if (result == 0) {
            Log.d(TAG, "onScheduleMeeting() called with: result = [" + result + "]");
            Toast.makeText(getActivity(), "创建会议成功", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onUpdateMeeting(int result, MeetingItem item) {
        dismissLoading();
        Log.d(TAG, "onUpdateMeeting() called with: result = [" + result + "]");
        // Same handling as scheduling: success closes the screen, anything else leaves the form as
        // it is.
        if (result == 0) {
            Toast.makeText(getActivity(), "修改会议成功", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Delete results are not used here.
     */
    @Override
    public void onDeleteMeeting(int result) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // The time zone result is a map with "name" and "gmt" entries, shown as "gmt name";
        // mTimeZoneId is not changed here.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TIME_ZONE) {
            HashMap<String, Object> item = (HashMap<String, Object>) data.getSerializableExtra("time_zone");
            if (item != null) {
                String name = item.get("name").toString();
                String gmt = item.get("gmt").toString();

                mTxtTimeZoneName.setText(gmt + " " + name);
            }
        }
        // Reads three lists from the contacts screen; each must be present, since their sizes are
        // logged straight away.
        if (resultCode == CHOOSECONTACTS) {
            List<PersonInfo> list_contacts = (List<PersonInfo>) data.getSerializableExtra("Contacts_list");
            List<PersonInfo> list_group = (List<PersonInfo>) data.getSerializableExtra("group_list");
            List<PersonInfo> list_dept = (List<PersonInfo>) data.getSerializableExtra("dept_list");

            Log.e("test", "ScheduleMeeting listcontacts：" + list_contacts.size());
            Log.e("test", "ScheduleMeeting list_group_person：" + list_group.size());
            Log.e("test", "ScheduleMeeting list_dept_person：" + list_dept.size());

            // Merging through a HashSet drops people who appear in more than one list, by
            // PersonInfo's equals and hashCode; the original order is lost.
            HashSet<PersonInfo> personInfoHashSet = new HashSet<>();
            personInfoHashSet.addAll(list_contacts);
            personInfoHashSet.addAll(list_group);
            personInfoHashSet.addAll(list_dept);

            List<Person> personList = new ArrayList<>();
            if (personInfoHashSet != null) {
                for (PersonInfo p : personInfoHashSet) {
                    // Maps contactName to name and meetingPhone to phone, the reverse of
                    // toPersonInfoList, and copies department and address.
                    Person pp = new Person(p.getContactName(), p.getMeetingPhone());
                    pp.setDep(p.getDep());
                    pp.setAddress(p.getAddress());
                    personList.add(pp);
                }
            }
            Log.e("test", "ScheduleMeeting list_result：" + personList.size());

            // showParticipants may reject the list if it exceeds the room capacity, in which case
            // the previous participants remain.
            showParticipants(personList);
        }
    }

    /**
     * Sets the default window and writes the date, start and end labels; minutes under 10 get a
     * leading zero, hours do not.
     */
    private void initDateAndTime() {
        mTimeZoneId = TimeZone.getDefault().getID();
        mTxtTimeZoneName.setText(TimeZoneUtil.getFullName(mTimeZoneId));

        // Starts two minutes ahead of now and lasts 30 minutes; for example, now at 09:58:30 gives
        // a start of 10:00:30 shown as "10:00" and an end of 10:30:30 shown as "10:30".
        long start = System.currentTimeMillis() + 2 * 60 * 1000;
        Date timeFrom = new Date(start);
        Date timeTo = new Date(start + 30 * 60 * 1000);

        mDateFrom = Calendar.getInstance();
        mDateFrom.setTime(timeFrom);
        mDateTo = Calendar.getInstance();
        mDateTo.setTime(timeTo);


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(mDateFrom.getTime());
        mTxtDate.setText(dateStr);
        // For example, a start at 9:05 shows as "9:05"; the time pickers later pad hours as well.
        if (mDateFrom.get(Calendar.MINUTE) < 10)
            mTxtTimeFrom.setText(mDateFrom.get(Calendar.HOUR_OF_DAY) + ":0" + mDateFrom.get(Calendar.MINUTE));
        else
            mTxtTimeFrom.setText(mDateFrom.get(Calendar.HOUR_OF_DAY) + ":" + mDateFrom.get(Calendar.MINUTE));
        if (mDateTo.get(Calendar.MINUTE) < 10)
            mTxtTimeTo.setText(mDateTo.get(Calendar.HOUR_OF_DAY) + ":0" + mDateTo.get(Calendar.MINUTE));
        else
            mTxtTimeTo.setText(mDateTo.get(Calendar.HOUR_OF_DAY) + ":" + mDateTo.get(Calendar.MINUTE));
    }

    /**
     * Validates the form in a fixed order (topic, room, capacity, minimum participants, duration,
     * start time) and stops at the first failure with a toast, then sends either an edit or a new
     * schedule.
     */
    public void onClickSchedule() {
        UserInfo userInfo = zoomService.getMUserInfo();

        String topic = mEdtTopic.getText().toString().trim();
        if (topic.length() == 0) {
            showToast("会议名称不能为空");
            return;
        }

        // In edit mode this is replaced by the edited meeting itself, so fields the form does not
        // set carry over, and that object is changed in place.
        MeetingItem meetingItem = new MeetingItem();

        if (isEdit) {
            meetingItem = editMeetingItem;
            // Falls back to the meeting's own room when no room was chosen in this session.
            if (TextUtils.isEmpty(zcode)) {
                zcode = editMeetingItem.getZcode();
                meetingRoomMap.put(zcode, editMeetingItem.getRoomName());
            }
        }

        meetingItem.setRole("1");

        // The creator is the user's name when user info exists, otherwise the account string.
        String host = zoomService.getYlAccount();
        if (userInfo != null) {
            host = userInfo.getUsername();
        }
        meetingItem.setCrater(host);

        if (TextUtils.isEmpty(zcode)) {
            showToast("会议室不能为空, 请选择会议室");
            return;
        }
        meetingItem.setZcode(zcode);
        meetingItem.setRoomName(meetingRoomMap.get(zcode));

        // participantList already includes the host, but not the TVs; for example, 4 people and a
        // room of capacity 3 are rejected.
        if (participantList != null && participantList.size() > totalCount) {
            showToast("参会人数只能小于或等于指定的会议室方数");
            return;
        }
        if (participantList == null || participantList.size() < 1) {
            showToast("最少要有一个参会人员");
            return;
        }

        String password = mEdtPassword.getText().toString().trim();

        // Whole minutes between start and end; zero or negative means the end is not after the
        // start.
        int duration = getDurationInMinutes();
        if (duration <= 0) {
            showToast("预定结束时间不能小于或等于开始时间");
            return;
        }
        meetingItem.setDuration(duration);
        meetingItem.setTvCount(tvCount);
        meetingItem.setTotalCount(totalCount);
        meetingItem.setTopic(topic);

        // An ongoing meeting being edited skips the start check and keeps its stored start time.
        if (!isEdit || !editMeetingItem.isOngoing()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startTime = getBeginTime();
            Date now = new Date();

            // getBeginTime zeroes the seconds, so a start in the current minute counts as past;
            // for example, now 10:00:20 against a start of 10:00 is rejected.
            if (startTime.getTime() < now.getTime()) {
                showToast("预定日期不能小于当天日期");
                return;

            }

            // The service request carries the start as yyyy-MM-dd HH:mm:ss.
            meetingItem.setStartTime(sdf.format(getBeginTime()));

        }

        meetingItem.setParticipants(participantList);
        addToCalendar = mChkAddCalendar.isChecked();

        // The meeting id is both set on the item and passed separately to editMeeting.
        if (isEdit) {
            meetingItem.setMeetingId(editMeetingItem.getMeetingId());
            preMeetingService.editMeeting(editMeetingItem.getMeetingId(), meetingItem);
            // Sent as yyyy-MM-dd; the item stays shown, so it keeps its start as MeetingItem reads it.
            meetingItem.setStartTime(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(getBeginTime()));
        } else {
            preMeetingService.scheduleMeeting(meetingItem);
        }

        // The loading indicator stays up until onScheduleMeeting or onUpdateMeeting dismisses it.
        showLoading();
    }

    /**
     * Calendar.getTime returns a new Date, so zeroing the seconds here leaves mDateFrom unchanged;
     * milliseconds are kept as they are.
     */
    private Date getBeginTime() {
        Date date = mDateFrom.getTime();
        date.setSeconds(0);
        return date;
    }

    /**
     * Subtracts the two calendars and truncates to whole minutes; 29 minutes 59 seconds gives 29.
     */
    private int getDurationInMinutes() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Log.i(TAG, "getDurationInMinutes, from: " + sdf.format(mDateFrom.getTime()));
        Log.i(TAG, "getDurationInMinutes, to: " + sdf.format(mDateTo.getTime()));
        Log.i(TAG, "getDurationInMinutes, duration: " + (mDateTo.getTimeInMillis() - mDateFrom.getTimeInMillis()) / 1000 / 60);

        return (int) ((mDateTo.getTimeInMillis() - mDateFrom.getTimeInMillis()) / 1000 / 60);
    }

    /**
     * Inserts an event for the current window into calendar id 1 with the topic as title, then
     * opens it; a SecurityException leaves the uri null and the method returns without opening
     * anything.
     */
    private void addCalendarEvent(MeetingItem meeting) {
        if (meeting != null) {
            long startMillis;
            long endMillis;
            long calID = 1;
            startMillis = mDateFrom.getTimeInMillis();
            endMillis = mDateTo.getTimeInMillis();

            ContentResolver cr = getActivity().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.TITLE, meeting.getTopic());
            values.put(CalendarContract.Events.DESCRIPTION, "Group workout");
            values.put(CalendarContract.Events.CALENDAR_ID, calID);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, mTimeZoneId);
            Uri uri = null;

            try {
                uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            Log.i(TAG, "addCalendarEvent, uri: " + uri);
            if (uri == null) {
                return;
            }
            // get the event ID that is the last element in the Uri
            long eventID = Long.parseLong(uri.getLastPathSegment());
            Log.i(TAG, "addCalendarEvent, eventID : " + eventID);


            // Opens the newly created event by its id through the library helper.
            AndroidAppUtil.viewCalendarEvent(getContext(), eventID);
        }
    }

    /**
     * Fills the form from the edited meeting: topic, capacity, window, labels, participants and
     * room label.
     */
    private void displayMeetingInfo(MeetingItem item) {
        mEdtTopic.setText(item.getTopic());

        // The same condition makes onClick ignore the date and time pickers, so only the room
        // list, TVs, participants and repeat stay editable.
        if (item.isOngoing() || item.isOutOfDateButNotStart()) {
            mEdtTopic.setEnabled(false);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // Taking the capacity from the meeting enables the people picker straight away.
        totalCount = item.getTotalCount();
        Log.e("test", "roomnums:" + totalCount);

        txtTvAmount.setText(String.valueOf(tvCount));


        Date startDate = item.getStartDate();
        // The calendars take the item's start and end dates, while the labels below are built from
        // its startTime string in MM/dd/yyyy HH:mm:ss form.
        mDateFrom.setTime(startDate);
        mDateTo.setTime(item.getEndDate());


        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        String endDate = "";
        try {
            // If this parse fails, the date and start labels keep the values from initDateAndTime
            // and the end label is set to an empty string.
            Date start = sdf.parse(item.getStartTime());
            sdf.applyPattern("yyyy-MM-dd");
            mTxtDate.setText(sdf.format(start));
            sdf.applyPattern("HH:mm");
            mTxtTimeFrom.setText(sdf.format(start));

            long duration = item.getDuration();
            // End label is start plus duration; a 14:00 start with 45 minutes shows "14:45".
            long end = start.getTime() + duration * 60 * 1000;

            start.setTime(end);
            endDate = sdf.format(start);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTxtTimeTo.setText(endDate);

        // Re-adds the host and calls loadRoomList(null), which sends nothing in edit mode.
        showParticipants(item.getParticipants());

        // Uses the meeting's stored room volume, not a fresh room query.
        String text = item.getRoomName() + "(" + item.getRoomVolume() + "方)";
        txtRoom.setText(text);
    }

    /**
     * Converts the meeting's start from MM/dd/yyyy HH:mm:ss to yyyy-MM-dd HH:mm:ss and queries
     * rooms for its duration; if parsing fails the unconverted string is sent.
     */
    private void getRoomInfo(MeetingItem item) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        String startTime = item.getStartTime();
        try {
            Date startDate = sdf.parse(startTime);
            sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
            startTime = sdf.format(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long duration = item.getDuration();

        txtTvAmount.setText(String.valueOf(tvCount));
        preMeetingService.listRooms(startTime, duration, totalCount);
    }

    public void showDatePicker(View view) {
        DatePickerFragment fragment = new DatePickerFragment();

        // The picker gets a copy of the start, so mDateFrom changes only after onDateSet accepts
        // the date.
        fragment.setDate(getFromDate());
        fragment.setOnDateSetListener(onDateSetListener);
        fragment.show(getChildFragmentManager(), "date picker");

    }

    /**
     * Accepts today or a later day, comparing year first and then day of year, and moves both ends
     * of the window to that day while keeping their times.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            Log.e("test", "onDateSet() called with: year = [" + year + "], month = [" + month + "], dayOfMonth = [" + dayOfMonth + "]");
            Calendar cal = getFromDate();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            int days1 = cal.get(Calendar.DAY_OF_YEAR);
            Date now = new Date();
            Calendar nowDate = Calendar.getInstance();
            nowDate.setTime(now);
            int days2 = nowDate.get(Calendar.DAY_OF_YEAR);
            int year1 = cal.get(Calendar.YEAR);
            int year2 = nowDate.get(Calendar.YEAR);
            // For example, an earlier day of the same year or any day of an earlier year is
            // rejected and nothing changes.
            if (year1 < year2 || (year1 == year2 && days1 < days2)) {
                showToast("预定日期不能小于当天日期");
            } else {
                // Both calendars move, so the end stays on the same day as the start.
                mDateFrom.set(Calendar.YEAR, year);
                mDateTo.set(Calendar.YEAR, year);
                mDateFrom.set(Calendar.MONTH, month);
                mDateTo.set(Calendar.MONTH, month);
                mDateFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mDateTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String ms;
                {
                    // The picker's month is zero-based, so month 2 and day 5 produce "-03-05" in
                    // the label.
                    int my = month + 1;
                    ms = my < 10 ? "0" + my : my + "";
                }
                String ds = year + "-" + ms + "-" + ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth + "");
                mTxtDate.setText(ds);

                // A new day can change room availability, so rooms are queried again.
                loadRoomList(null);
            }
        }
    };

    /**
     * Routes taps on the form rows; noEdit blocks the date and time pickers for an ongoing or
     * past-but-unstarted meeting being edited.
     */
    @Override
    public void onClick(View v) {
        boolean noEdit = false;

        int id = v.getId();

        if (isEdit && (editMeetingItem.isOngoing() || editMeetingItem.isOutOfDateButNotStart())) {
            noEdit = true;
        }

        if (id == R.id.txtDate) {
            if (!noEdit) {
                showDatePicker(v);
            }
        } else if (id == R.id.txtTimeFrom) {
            if (!noEdit) {
                showFromTimePicker(v);
            }
        } else if (id == R.id.txtTimeTo) {
            if (!noEdit) {
                showToTimePicker(v);
            }
        } else if (id == R.id.txtTimeZone) {
            showTimezoneList(v);
        } else if (id == R.id.optionRepeat || id == R.id.txtRepeat) {
            showScheduleRepeatDialog(v);
        } else if (id == R.id.txtTvAmount) {
            showTvNumberDialog(v);
        } else if (id == R.id.optionPeople) {
            // Participants can be chosen only after a capacity is known, from a selected room or
            // the edited meeting.
            if (totalCount == 0) {
                showToast("请先选择会议室");
            } else {
                chooseParticipants(v);
            }
        } else if (id == R.id.optionRoom) {
            // When locked, the overlay opens with whatever rooms are already attached.
            if (noEdit) {
                showRoomList();
            } else if (preMeetingService.getRoomList() == null
                    || preMeetingService.getRoomList().isEmpty()) {

                // Passing the view makes loadRoomList send the query even in edit mode; the flag
                // set below makes onListRooms open the overlay.
                loadRoomList(v);

                shouldShowRoomList = true;
                showLoading();
            } else {
                showRoomList();
            }
        }
    }

    /**
     * Starts the contacts screen by class name within this app's package, passing the current
     * participants so they can be shown as already chosen.
     */
    public void chooseParticipants(View view) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getContext().getPackageName(), "com.welrovio.videoconf.phoneaddress.ChooseContactsActivity"));

        List<PersonInfo> personInfoList = toPersonInfoList(participantList);
        if(personInfoList != null) {
            Log.e("test", "参会人员size:" + personInfoList.size());
        }

        // The list can be null before any participants exist.
        intent.putExtra("person_list", (Serializable) personInfoList);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_CONTACTS);
    }

    /**
     * Returns null for a null input, otherwise one PersonInfo per Person with name, phone,
     * department and address copied.
     */
    private List<PersonInfo> toPersonInfoList(List<Person> personList) {
        List<PersonInfo> list = null;

        if(personList != null) {
            list = new ArrayList<>();
            for(Person p : personList) {
                PersonInfo pi = new PersonInfo();
                pi.setDep(p.getDep());
                pi.setAddress(p.getAddress());
                pi.setContactName(p.getName());
                pi.setMeetingPhone(p.getPhone());
                list.add(pi);
            }
        }

        return list;
    }

    /**
     * Accepts a new participant list only if people plus TVs plus the host fit the room, then
     * shows it and queries rooms again; a rejected list leaves the current participants unchanged.
     */
    private void showParticipants(List<Person> personList) {
        Log.d(TAG, "showParticipants() called with: personList = [" + personList + "]");

        //加上自己
        Person host = getHostPerson();
        int total;
        // Counts the host once, whether or not the list already holds them; for example, 3 people
        // without the host and 1 TV give 5, which a room of capacity 4 rejects.
        boolean hasHost = personList.contains(host);

        if (hasHost) {
            total = personList.size() + tvCount;
        } else {
            total = personList.size() + tvCount + 1;
        }

        // With no capacity yet (0) any size is accepted.
        if (totalCount != 0 && total > totalCount) {
            showToast("实际参会人数大于会议室方数，请重新选参会人");
        } else {
            // The caller's list object gets the host appended, then a HashSet removes the
            // duplicate host by Person equality; the order of the people is not kept.
            participantList = personList;
            participantList.add(host);

            Set<Person> set = new HashSet<>(participantList);
            participantList = new ArrayList<>(set);

            Log.i(TAG, "showParticipants, host: " + host);
            Log.e("test", "participantList size:" + participantList.size());

            // A new adapter each time; a long press on anyone whose phone differs from the account
            // asks for confirmation, and onDialogConfirm performs the deletion.
            MyOptionListRecyclerViewAdapter adapter = new MyOptionListRecyclerViewAdapter(participantList, new OptionListFragment.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(ListItem option) {
                }

                @Override
                public void onLongClick(ListItem item) {
                    participantToBeDeleted = (Person) item;

                    if (!participantToBeDeleted.getPhone().equals(zoomService.getYlAccount())) {
                        showAlert("要删除该参会者吗？", "delete participant");
                    }
                }
            });
            peopleListView.setAdapter(adapter);
            peopleListView.setVisibility(View.VISIBLE);

            // The people label shows the count including the host.
            String text = participantList.size() + "人";
            txtPeople.setText(text);

            updateHellAmounts();
            // Queries rooms again, but only in create mode.
            loadRoomList(null);
        }
    }

    /**
     * Builds a new host Person each call, with the account as phone and the user's unit and job as
     * department and address, so contains and HashSet depend on Person's equality rather than
     * identity.
     */
    @NonNull
    private Person getHostPerson() {
        UserInfo user = zoomService.getMUserInfo();
        String name = "";
        String dep = "";
        String address = "";
        if(user != null) {
            name = user.getUsername();
            dep = user.getUnit();
            address = user.getJob();
        }

        Person host = new Person(name, zoomService.getYlAccount());
        host.setAddress(address);
        host.setDep(dep);
        return host;
    }

    /**
     * In edit mode the service is told at once, before the form is submitted; the local list is
     * then updated and shown again.
     */
    private void deleteParticipant(Person guy) {
        if (guy != null) {
            if (isEdit) {
                YLPreMeetingService preMeetingService = zoomService.getPreMeetingService();
                preMeetingService.deleteParticipant(guy.getPhone(), editMeetingItem.getMeetingId());
            }

            // Removal uses Person equality; showParticipants then re-adds the host to the same
            // list.
            boolean ret = participantList.remove(guy);
            Log.i(TAG, "remove participant named " + guy.getName() + ", result: " + ret);
            showParticipants(participantList);
        }
    }

    /**
     * Queries rooms for the current start, duration and capacity; in edit mode only an explicit
     * tap, which passes a view, triggers the query.
     */
    public void loadRoomList(View v) {
        if (v != null || !isEdit) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String startTime = sdf.format(getBeginTime());

            int duration = getDurationInMinutes();

            preMeetingService.listRooms(startTime, duration, totalCount);
        }
    }

    /**
     * The null check covers calls made before the view exists.
     */
    private void showRoomList() {
        if (roomListLayout != null) {
            roomListLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideRoomList() {
        if (roomListLayout != null) {
            roomListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the user set the capacity between the participant count (or 2) and 100; each change
     * applies at once and reloads rooms, so both buttons just close the dialog.
     */
    public void showNumberDialog(View view) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.numberpacker);

        final NumberPicker picker = (NumberPicker) window.findViewById(R.id.numberPicker);
        picker.setMaxValue(100);
        // The minimum keeps the capacity at or above the current number of participants.
        picker.setMinValue(participantList != null ? participantList.size() : MIN_TOTAL_COUNT);
        picker.setValue(totalCount);

        PickerStyleUtil.setNumberPickerDividerColor(getActivity(), picker);

        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.d(TAG, "onValueChange() called with: picker = [" + picker + "], oldVal = [" + oldVal + "], newVal = [" + newVal + "]");
                totalCount = newVal;
                loadRoomList(null);
                updateHellAmounts();
            }
        });

        Button button_cancle = (Button) window.findViewById(R.id.btn_numberpicker_cancle);
        button_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Button button_confim = (Button) window.findViewById(R.id.btn_numberpicker_confirm);
        button_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Lets the user set the TV count from 0 to 1000; each scroll updates tvCount, the label and
     * the room query at once, so cancelling does not revert it.
     */
    public void showTvNumberDialog(View view) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMaxValue(1000);
        picker.setMinValue(0);
        picker.setValue(tvCount);

        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.d(TAG, "onValueChange() called with: picker = [" + picker + "], oldVal = [" + oldVal + "], newVal = [" + newVal + "]");
                tvCount = newVal;
                txtTvAmount.setText(String.valueOf(tvCount));
                loadRoomList(null);
                updateHellAmounts();

            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), 0)
                .setView(picker)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void updateHellAmounts() {
    }

    /**
     * Shows the start picker seeded with a copy of the start; in create mode the minimum-time flag
     * is set only when the start's day matches the date label.
     */
    public void showFromTimePicker(View view) {
        TimePickerFragment fragment = new TimePickerFragment();
        if (isEdit) {
            fragment.setDate(getFromDate());
        } else {
            // 开始日期与界面显示的日期一致时限制最小时间
            Date timeFrom = mDateFrom.getTime();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = sdf.format(timeFrom);
            if (dateStr.equals(mTxtDate.getText().toString().trim())) {
                fragment.setIsneedMinTime(true);
            }
            fragment.setDate(getFromDate());

        }
        fragment.setOnTimeSetListener(onTimeFromSetListener);
        fragment.show(getChildFragmentManager(), "time picker - from");

    }



    /**
     * Shows the end picker seeded with a copy of the end; create mode always sets the minimum-time
     * flag.
     */
    public void showToTimePicker(View view) {
        TimePickerFragment fragment = new TimePickerFragment();
        if (isEdit) {
            fragment.setDate(getToDate());
        } else {
            fragment.setDate(getToDate());
            fragment.setIsneedMinTime(true);
        }

        fragment.setOnTimeSetListener(onTimeToSetListener);
        fragment.show(getChildFragmentManager(), "time picker - to");
    }

    /**
     * Applies a start time on the current start day if it is not in the past, then resets the end
     * to 30 minutes later and queries rooms again.
     */
    private TimePickerDialog.OnTimeSetListener onTimeFromSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            Calendar cal = getFromDate();
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cal.set(Calendar.MINUTE, minute);

            Date startTime = cal.getTime();
            Date now = new Date();
            if (startTime.getTime() < now.getTime()) {
                showToast("预定开始时间不能小于当前时间");
            } else {
                mDateFrom.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mDateFrom.set(Calendar.MINUTE, minute);

                String time;

                // Hours are zero-padded here, so 9:05 shows "09:05".
                time = hourOfDay < 10 ? ("0" + hourOfDay) : ("" + hourOfDay);
                if (minute < 10) {
                    time += ":0" + minute;
                } else {
                    time += ":" + minute;
                }
                mTxtTimeFrom.setText(time);


                int addminutes = 30;
                // The end follows the start, so an earlier custom length is replaced; a 23:50
                // start gives an end of 00:20 on the next day in the calendar.
                mDateTo.setTime(mDateFrom.getTime());
                mDateTo.add(Calendar.MINUTE, addminutes);
                // The end label is computed from the start label text by dateaddtime rather than
                // from mDateTo.
                mTxtTimeTo.setText(dateaddtime(mTxtTimeFrom.getText().toString().trim()));
                loadRoomList(null);
            }
        }
    };

    /**
     * Puts the chosen end time on the start's day, so the window never crosses midnight through
     * this picker; for example, a 23:30 start with 00:15 chosen gives a negative duration and is
     * rejected.
     */
    private TimePickerDialog.OnTimeSetListener onTimeToSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            Log.d(TAG, "onTimeSet() called with: " + ", hourOfDay = [" + hourOfDay + "], minute = [" + minute + "]");


            Calendar cal = getFromDate();
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cal.set(Calendar.MINUTE, minute);
            Date startTime = cal.getTime();
            Date now = new Date();
            if (startTime.getTime() < now.getTime()) {
                showToast("预定开始时间不能小于当前时间");
            } else {

                // Minutes between the start and the candidate end; zero or negative is rejected
                // with the duration toast.
                int duration = (int) (cal.getTimeInMillis() - mDateFrom.getTimeInMillis()) / 60000;

                if (duration <= 0) {
                    showToast("预定结束时间不能小于或等于开始时间");
                } else {
                    // The end is stored only after both checks pass, then the label and room query
                    // are refreshed.
                    mDateTo.setTime(cal.getTime());

                    String time;

                    time = hourOfDay < 10 ? ("0" + hourOfDay) : ("" + hourOfDay);
                    if (minute < 10) {
                        time += ":0" + minute;
                    } else {
                        time += ":" + minute;
                    }
                    mTxtTimeTo.setText(time);
                    loadRoomList(null);
                }
            }
        }
    };

    /**
     * Returns a copy, so pickers and listeners can test a value without touching mDateFrom.
     */
    private Calendar getFromDate() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(mDateFrom.getTime());
        return cal;
    }

    /**
     * Copy of the end for the same reason.
     */
    private Calendar getToDate() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(mDateTo.getTime());
        return cal;
    }

    /**
     * The chosen zone comes back in onActivityResult under REQUEST_CODE_TIME_ZONE.
     */
    public void showTimezoneList(View view) {
        Intent intent = new Intent(getContext(), TimezoneActivity.class);
        startActivityForResult(intent, REQUEST_CODE_TIME_ZONE);
    }

    public void showScheduleRepeatDialog(View view) {
        // The selection arrives through onOptionSelected.
        ItemListDialogFragment.newInstance(ItemListDialogFragment.SHOW_TYPE_CHECKBOX).show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onOptionSelected(int position, String item, int showType) {
        // Only the label changes; no repeat rule is stored on the meeting.
        mTxtRepeat.setText(item);
    }

    /**
     * Parses an HH:mm string; the result falls on the epoch day, and on a parse failure the
     * calendar keeps the current time.
     */
    private Calendar strToCalendar(String strdate) {
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date date = sdf.parse(strdate);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Adds 30 minutes to an HH:mm string and wraps past midnight, so "10:45" gives "11:15" and
     * "23:50" gives "00:20"; an unparsable input returns an empty string.
     */
    private String dateaddtime(String strdate) {
        String end_date = "";
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            long date = sdf.parse(strdate).getTime() + 30 * 60 * 1000;
            end_date = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return end_date;
    }
}
