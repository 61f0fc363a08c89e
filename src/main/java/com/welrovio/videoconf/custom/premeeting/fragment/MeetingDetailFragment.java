/*
 * Shows one scheduled meeting's details and status, and lets the user start or join it, invite
 * others, add it to the calendar or delete it. prepareMeeting hands the MeetingItem over as a
 * serialized argument, and onCreate reads it back. A Handler then redraws the status once a minute
 * while the fragment is visible. Starting is a two-step flow: preapreStartMeeting requests user
 * info, and its success callback calls startMeeting. startMeeting then returns to, starts or joins
 * the meeting and closes the screen. The fragment registers as a pre-meeting service listener in
 * onCreateView and unregisters in onDestroy; update and delete results come back through that
 * listener.
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhumu.ZmJoinMeetingOptions;
import com.android.zhumu.ZmMeetingService;
import com.android.zhumu.ZmSDK;
import com.android.zhumu.ZmStartMeetingOptions;
import com.welrovio.videoconf.custom.MeetingUserInfo;
import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.model.UserInfo;
import com.welrovio.videoconf.custom.premeeting.InviteOptions;
import com.welrovio.videoconf.custom.premeeting.ItemListDialogFragment;
import com.welrovio.videoconf.custom.premeeting.MeetingItem;
import com.welrovio.videoconf.custom.premeeting.ScheduleMeetingActivity;
import com.welrovio.videoconf.custom.premeeting.YLPreMeetingService;
import com.welrovio.videoconf.custom.premeeting.YLPreMeetingServiceListener;
import com.welrovio.videoconf.custom.premeeting.ZoomService;
import com.welrovio.videoconf.custom.settings.MeetingSettings;
import com.zipow.videobox.util.PreferenceUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import us.zoom.androidlib.util.AndroidAppUtil;
import us.zoom.sdk.MeetingServiceListener;

/**
 * One object plays four roles: click handler for its buttons, pre-meeting service listener,
 * receiver of user-info request results, and meeting-event listener.
 */
public class MeetingDetailFragment extends BaseFragment implements View.OnClickListener,
    YLPreMeetingServiceListener, ZoomService.RequestUserInfoListener, MeetingServiceListener {

  private static final String TAG = "MeetingDetailFragment";
  /**
   * Message that cancels any pending MSG_UPDATE; it is handled in mHandler like a refresh message.
   */
  private static final int MSG_STOP = 0xf2;
  private static final int MSG_UPDATE = 0x106;

  /**
   * Refresh period in milliseconds: 1000 * 60 = 60000, one minute.
   */
  private static final int INTERVAL = 1000 * 60;

  private TextView topicTv;
  private TextView amountTv;
  private TextView hostTv;
  private TextView timeTV;
  private ImageView tipIv;
  private TextView tipTv;
  private TextView daysTv;
  private TextView hoursTv;
  private TextView minutesTv;

  private Button btnStart;
  private Button btnAddToCalendar;
  private Button btnInvite;
  private Button btnDelete;
  private LinearLayout countdownLayout;

  /**
   * The shown meeting, set from the arguments in onCreate and replaced in onUpdateMeeting. Nearly
   * every method reads it, so onCreate must have set it first.
   */
  private MeetingItem meeting;

  /**
   * Self-rescheduling refresh loop: each MSG_UPDATE redraws and posts the next one INTERVAL later,
   * so a single pending message keeps the cycle alive. The no-argument Handler uses the Looper of
   * the thread that constructs the fragment.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Checked before the message type, so once the meeting is out of date every message, update
      // or stop, only clears pending updates and the loop ends for good.
      if (meeting.isOutOfDate()) {
        removeMessages(MSG_UPDATE);
        return;
      }

      if (msg.what == MSG_UPDATE) {
        displayCountdownInfo();
        sendEmptyMessageDelayed(MSG_UPDATE, INTERVAL);
      } else if (msg.what == MSG_STOP) {
        removeMessages(MSG_UPDATE);
      }
    }
  };

  /**
   * Invoke this fragment.
   *
   * @param fm Fragment manager.
   * @param meeting Information of a certain meeting.
   */
  public static void prepareMeeting(FragmentManager fm, MeetingItem meeting) {
    // The "meeting_item" key must match the one onCreate reads. add, not replace, puts this
    // fragment on top of whatever R.id.container already holds.
    MeetingDetailFragment fragment = MeetingDetailFragment.newInstance();
    Bundle args = new Bundle();
    args.putSerializable("meeting_item", meeting);
    fragment.setArguments(args);
    fm.beginTransaction().add(R.id.container, fragment).commit();
  }

  /**
   * Returns silently when detached. commitAllowingStateLoss lets the removal go through even after
   * the activity has saved its state.
   */
  public void dismiss() {
    FragmentManager fm = getFragmentManager();
    if (fm == null) {
      return;
    }

    FragmentTransaction transaction = fm.beginTransaction();
    if (transaction == null) {
      return;
    }
    transaction.remove(this).commitAllowingStateLoss();
  }

  public MeetingDetailFragment() {
  }

  public static MeetingDetailFragment newInstance() {
    return new MeetingDetailFragment();
  }

  public void editMeeting() {
    // Passes the meeting under the same "meeting_item" key that prepareMeeting uses for the
    // fragment arguments.
    Intent intent = new Intent(getActivity(), ScheduleMeetingActivity.class);
    intent.putExtra("meeting_item", meeting);
    startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Relies on prepareMeeting having set the arguments; without them getArguments() returns null
    // and this line throws.
    meeting = (MeetingItem) getArguments().getSerializable("meeting_item");

    // An ongoing meeting, or one whose time passed without being started, enters the start flow at
    // once, before any view exists; the rest happens in the user-info callbacks.
    if (meeting.isOngoing() || meeting.isOutOfDateButNotStart()) {
      preapreStartMeeting(null);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    long meetingNo = meeting.getMeetingNo();
    YLPreMeetingService preMeetingService = zoomService.getPreMeetingService();
    // The left and ended flags come from the pre-meeting service's cached copy, looked up by
    // meeting number. With no cached copy, the button keeps what displayMeetingInfo set.
    MeetingItem cachedMeeting = preMeetingService.getMeetingItemByNumber(meetingNo);

    ZoomService.getInstance(getActivity()).recoverMeetingStatus(meetingNo);

    if (cachedMeeting != null) {
      if (cachedMeeting.isHadLeftMeeting()) {
        btnStart.setBackgroundResource(R.drawable.btn_return_meeting_bg);
        btnStart.setText("返回会议");
      }

      // Runs after the left check, so when both flags are set the ended state wins and the start
      // button is hidden.
      if (cachedMeeting.isHadEndMeeting()) {
        tipTv.setText("会议已结束");
        tipIv.setImageResource(R.drawable.img_meeting_out_of_date2);
        btnStart.setVisibility(View.GONE);
      }
    }
    // The meeting is loaded: the detail shows, with its delete button.
    rootView.setVisibility(View.VISIBLE);
    btnDelete.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onDialogConfirm(String operation) {
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_meeting_detail, container, false);

    // The whole detail view stays hidden until onResume makes it visible.
    rootView.setVisibility(View.GONE);

    topicTv = (TextView) findViewById(R.id.topic);
    amountTv = (TextView) findViewById(R.id.attendee);
    hostTv = (TextView) findViewById(R.id.host);
    timeTV = (TextView) findViewById(R.id.time);
    daysTv = (TextView) findViewById(R.id.days);
    hoursTv = (TextView) findViewById(R.id.hours);
    minutesTv = (TextView) findViewById(R.id.minutes);
    tipIv = (ImageView) findViewById(R.id.tipIv);
    tipTv = (TextView) findViewById(R.id.tipTv);
    countdownLayout = (LinearLayout) findViewById(R.id.countdownLayout);
    btnStart = (Button) findViewById(R.id.btn_start);
    btnAddToCalendar = (Button) findViewById(R.id.btn_add_to_calendar);
    btnInvite = (Button) findViewById(R.id.btn_invite);
    btnDelete = (Button) findViewById(R.id.btn_delete);

    // These buttons are hidden but still get click listeners, so making one visible is enough to
    // enable it. The invite shows.
    btnAddToCalendar.setVisibility(View.GONE);
    btnDelete.setVisibility(View.GONE);

    btnStart.setOnClickListener(this);
    btnAddToCalendar.setOnClickListener(this);
    btnInvite.setOnClickListener(this);
    btnDelete.setOnClickListener(this);

    // Must run after every view is looked up, since it writes to them; it also posts the first
    // MSG_UPDATE.
    displayMeetingInfo();

    PreferenceUtil.saveBooleanValue("always_show_meeting_toolbar", true);

    // Same relabel as in onResume, but based on the argument copy of the meeting.
    if (meeting != null && meeting.isHadLeftMeeting()) {
      btnStart.setBackgroundResource(R.drawable.btn_return_meeting_bg);
      btnStart.setText("返回会议");
    }

    ZmSDK zmSDK = ZmSDK.getInstance();
    // The listener is registered only when the SDK is initialized; otherwise this fragment gets no
    // update or delete callbacks.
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
    YLPreMeetingService preMeetingService = zoomService.getPreMeetingService();
    if (preMeetingService != null) {
      preMeetingService.removeListener(this);
    }
    // The stop is queued rather than run here; when handled, it removes the pending delayed
    // refresh.
    mHandler.sendEmptyMessage(MSG_STOP);
    super.onDestroy();
  }

  @Override
  protected void onVisible() {
    super.onVisible();
    // Clearing first leaves at most the one refresh sent here, instead of stacking a second chain
    // on a still-pending update.
    mHandler.removeMessages(MSG_UPDATE);
    mHandler.sendEmptyMessage(MSG_UPDATE);
  }

  @Override
  protected void onInvisible() {
    super.onInvisible();
    mHandler.sendEmptyMessage(MSG_STOP);
  }

  /**
   * Fills the texts, then picks one of three states. Out of date hides start. Ongoing shows start
   * unless the service copy has ended. Otherwise it shows waiting with start hidden. It then kicks
   * off the minute refresh.
   */
  private void displayMeetingInfo() {
    topicTv.setText("议题： " +  meeting.getTopic());
    hostTv.setText("主持：" + meeting.getCrater());
    amountTv.setText("人数：" + meeting.getAttendeeInfo());
    timeTV.setText("时间：" + meeting.getDetailedTimeInfo());

    if (meeting.isOutOfDate()) {
      tipTv.setText("会议已过期");
      tipIv.setImageResource(R.drawable.img_meeting_out_of_date2);
      btnStart.setVisibility(View.GONE);
    } else if (meeting.isOngoing()) {
      tipTv.setText("会议进行中");
      tipIv.setImageResource(R.drawable.img_meeting_on_going2);
      btnStart.setVisibility(isEndedInService() ? View.GONE : View.VISIBLE);

      // Hosts keep the layout's default label; only in the ongoing state do non-hosts get the join
      // label.
      if (!meeting.isHost()) {
        btnStart.setText("加入会议");
      }
    } else {
      tipTv.setText("会议尚未开始");
      tipIv.setImageResource(R.drawable.img_meeting_waiting2);
      btnStart.setVisibility(View.GONE);
    }

    mHandler.sendEmptyMessage(MSG_UPDATE);
  }

  /**
   * Does nothing when the start time is empty; otherwise it hides the countdown. Unlike
   * displayMeetingInfo, a waiting meeting shows start when canJoinMeeting allows it, and no
   * non-host relabel happens here.
   */
  private void displayCountdownInfo() {
    String start = meeting.getStartTime();
    if (!TextUtils.isEmpty(start)) {
      countdownLayout.setVisibility(View.GONE);
      if (meeting.isOutOfDate()) {
        tipTv.setText("会议已过期");
        tipIv.setImageResource(R.drawable.img_meeting_out_of_date2);
        btnStart.setVisibility(View.GONE);
      } else if (meeting.isOngoing()) {
        tipTv.setText("会议进行中");
        tipIv.setImageResource(R.drawable.img_meeting_on_going2);
        btnStart.setVisibility(isEndedInService() ? View.GONE : View.VISIBLE);
      } else {
        if (meeting.canJoinMeeting()) {
          tipTv.setText("会议尚未开始");
          tipIv.setImageResource(R.drawable.img_meeting_waiting2);
          btnStart.setVisibility(View.VISIBLE);
        } else {
          tipTv.setText("会议尚未开始");
          tipIv.setImageResource(R.drawable.img_meeting_waiting2);
          btnStart.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * A missing cached copy counts as not ended; only a cached copy with the ended flag returns
   * true.
   */
  private boolean isEndedInService() {
    MeetingItem cachedMeeting = zoomService.getPreMeetingService().getMeetingItemByNumber(meeting.getMeetingNo());
    return cachedMeeting != null && cachedMeeting.isHadEndMeeting();
  }

  /**
   * Parses in the device's default time zone. Example: diff 93,784,000 ms gives 1563 minutes, 26
   * hours and 1 day, shown as "-1:", "2:", "3". A start time already passed gives negative fields,
   * because integer division truncates toward zero.
   */
  private void setCountdownTime(String start) {
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    try {
      Date startDate = sdf.parse(start);
      Date now = new Date();
      long diff = startDate.getTime() - now.getTime();

      Log.i(TAG, "displayCountdownInfo, diff: " + diff);
      long minutes = diff / 1000 / 60;
      long hours = minutes / 60;
      long days = hours / 24;

      // This formatted string is only logged; the three views are set separately below.
      String text = String.format("- %2d : %2d : %2d", days, hours % 24, minutes % 60);
      Log.i(TAG, "displayCountdownInfo, text: " + text);
      daysTv.setText("-" + days + ":");
      hoursTv.setText(hours % 24 + ":");
      minutesTv.setText(minutes % 60 +  "");
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  // ------------- Operations to the meeting -------------

  /**
   * Start meeting.
   *
   * @param view The button generating this operation.
   */
  public void preapreStartMeeting(View view) {
    // The view is not used, so onCreate can pass null. Both result callbacks dismiss the loading
    // indicator shown here.
    zoomService.requestUserInfo(meeting.getZcode(), this);
    showLoading();
  }

  /**
   * Add meeting to calendar.
   *
   * @param view The button generating this operation.
   */
  public void addToCalendar(View view) {
    addCalendarEvent(meeting);
  }

  /**
   * Invite someone to the meeting.
   *
   * @param view The button generating this operation.
   */
  public void invite(View view) {
    // A static field hands the meeting to the invite dialog through shared state, so it must be
    // set before the dialog shows; each invite overwrites it.
    InviteOptions.meetingItem = meeting;
    ItemListDialogFragment.newInstance(ItemListDialogFragment.SHOW_TYPE_ICON).show(getChildFragmentManager(), "choose_invite_dialog");
  }

  /**
   * Delete this meeting.
   *
   * @param view The button generating this operation.
   */
  public void delete(View view) {
    Log.i(TAG, "delete meeting called");
    YLPreMeetingService preMeetingService = zoomService.getPreMeetingService();
    if (preMeetingService != null) {
      // The outcome arrives in onDeleteMeeting. With no service, nothing happens.
      preMeetingService.deleteMeeting(meeting);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();

    if (id == R.id.btn_start) {
      preapreStartMeeting(v);
    } else if (id == R.id.btn_add_to_calendar) {
      addToCalendar(v);
    } else if (id == R.id.btn_invite) {
      invite(v);
    } else if (id == R.id.btn_delete) {
      delete(v);
    }
  }

  /**
   * Do actually start meeting.
   */
  private void startMeeting(MeetingUserInfo user) {
    // Order matters: check the SDK, reuse an active meeting if it is this one, then start as host
    // or join as attendee.
    ZmSDK zmSDK = ZmSDK.getInstance();
    if(!zmSDK.isInitialized()) {
      Toast.makeText(getContext(), "ZmSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
      return;
    }

    ZmMeetingService meetingService = zmSDK.getMeetingService();
    // The string ID serves as the meeting number for the SDK calls and is parsed to long only for
    // the active-meeting comparison.
    String meetingNo = meeting.getMeetingId();
    // 0 is the idle meeting status
    if (meetingService.getMeetingStatus() != 0) {
      Log.i(TAG, "onClickBtnStartMeeting, meetingService.getMeetingStatus() != ZmMeetingStatus.MEETING_STATUS_IDLE");
      long lMeetingNo = 0;
      try {
        lMeetingNo = Long.parseLong(meetingNo);
      } catch (NumberFormatException e) {
        Toast.makeText(getContext(), "Invalid meeting number: " + meetingNo, Toast.LENGTH_LONG).show();
        return;
      }

      // Only a match returns to the running meeting. An active meeting with a different number
      // falls through to start or join.
      if (meetingService.getCurrentMeetingID() == lMeetingNo) {
        meetingService.returnToMeeting(getContext());
        return;
      }
    }

    String user_id = user.getId();
    String token = user.getToken();
    String displayName = user.getUsername();
    // The name from the service's stored user info takes precedence over the username from the
    // fetched room info.
    UserInfo yluser = zoomService.getMUserInfo();
    if (yluser != null) {
      displayName = yluser.getUsername();
    }
    final int STYPE = 99;
    // Attendees join with this empty token.
    String zoomToken = "";

    Log.i(TAG, "startMeeting, meetingNo: " + meetingNo + ", displayName: " + displayName);

    int ret;
    if (meeting.isHost()) {
      // For zoom host:
      ZmStartMeetingOptions opts = MeetingSettings.getInstance().getStartMeetingOptions();
      ret = meetingService.startMeeting(getContext(), user_id, token, STYPE, meetingNo, displayName, opts);
    } else {
      // For zoom attendee:
      ZmJoinMeetingOptions opts = MeetingSettings.getInstance().getJoinMeetingOptions();
      ret = meetingService.joinMeeting(getContext(), meetingNo, displayName, zoomToken, opts);
    }

    Log.i(TAG, "onClickBtnStartMeeting, ret=" + ret);
    // Only a zero result logs the join with the meeting's role; any nonzero result shows the
    // start-failed toast.
    if (ret == 0) {
      YLPreMeetingService preMeetingService = zoomService.getPreMeetingService();
      preMeetingService.logJoinMeeting(meetingNo, meeting.getRole());
    }
    if (ret != 0) {
      showToast("启动会议失败");
    }

    // The screen closes whether start succeeded or not. The early returns above leave it open.
    finish();
  }

  /**
   * Write content to a file in external storage.
   *
   * @param filename Name of the file.
   * @param content Content of the file.
   */
  private void saveFile(String filename, String content) {
    // Overwrites any file of that name under the external storage root; an IOException is printed
    // and otherwise ignored.
    String filePath = Environment.getExternalStorageDirectory() + "";
    try{
      File file = new File(filePath, filename);
      FileWriter fileWriter = new FileWriter(file);

      BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
      bufferedWriter.write(content);
      bufferedWriter.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onListRooms(int errno) {
  }

  @Override
  public void onListMeeting(int errno) {
  }

  @Override
  public void onScheduleMeeting(int errno, MeetingItem meetingItem) {
  }

  @Override
  public void onUpdateMeeting(int status, MeetingItem item) {
    // Only a saved update of this meeting replaces the shown meeting and redraws.
    if (status != 0 || item == null || !TextUtils.equals(item.getMeetingId(), meeting.getMeetingId())) {
      return;
    }
    // A matching update replaces the whole item, so every later redraw and start uses the new
    // data.
    meeting = item;
    displayMeetingInfo();
  }

  @Override
  public void onDeleteMeeting(int result) {
    Log.d(TAG, "onDeleteMeeting() called with: result = [" + result + "]");
    // A nonzero result leaves the screen open with no message.
    if (result == 0) {
      finish();
    }
  }

  @Override
  public void onRoomInfoRequestSuccess(MeetingUserInfo userInfo) {
    // Loading is dismissed before startMeeting, which normally closes the screen.
    dismissLoading();
    startMeeting(userInfo);
  }

  @Override
  public void onRoomInfoRequestError(String msg) {
    dismissLoading();
    toast("不能开始会议，请检查网络是否正常");
  }

  /**
   * Add to calendar
   * @param meeting The meeting
   */
  private void addCalendarEvent(MeetingItem meeting) {
    // A null meeting adds nothing.
    if (meeting != null) {
        long startMillis = 0;
        long endMillis = 0;
        String startTimeStr = meeting.getStartTime();
        // The format matches the app's "MM/dd/yyyy HH:mm:ss" pattern. If parsing fails, start and
        // end both stay 0.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        try {
            Date date = sdf.parse(startTimeStr);
            startMillis = date.getTime();
            // Duration in minutes becomes milliseconds: 30 gives 30 * 60 * 1000 = 1,800,000. The
            // long literals keep the product in long arithmetic.
            endMillis = startMillis + meeting.getDuration() * 60L * 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        MeetingUserInfo user = zoomService.getUserInfo();
        // iCalendar recurrence rule: weekly, ten occurrences, weeks starting on Sunday.
        String rrule = "FREQ=WEEKLY;COUNT=10;WKST=SU";
        // The returned event ID is passed straight to viewCalendarEvent below.
        long eventID = AndroidAppUtil.addNewCalendarEvent(getContext(), user.getEmail(),
            startMillis, endMillis,
            meeting.getTopic(), "desc", "meeting.getJoinUrl()", rrule);
        Log.i(TAG, "addCalendarEvent, eventID : " + eventID);

        // View the event.
        AndroidAppUtil.viewCalendarEvent(getContext(), eventID);
    }
  }

  @Override
  public void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode) {
    // Only logs and shows a toast; it changes no state on this screen.
    Log.d(TAG, "onMeetingEvent() called with: meetingEvent = [" + meetingEvent + "], errorCode = [" + errorCode + "], internalErrorCode = [" + internalErrorCode + "]");
    // 4: incorrect meeting version
    if (errorCode == 4) {
      toast("Version of SDK is too low!");
    }
    // 0: meeting disconnected
    if (meetingEvent == 0) {
      Log.i(TAG, "onMeetingEvent, MEETING_DISCONNECTED");
    }
  }
}
