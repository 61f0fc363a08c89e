/*
 * Drives the main screen's meeting tab against the test backend. It covers listing the account's
 * rooms, creating a room plain, in a channel or on a schedule, joining by number, collecting a
 * friend's room, entering rooms with and without balance, opening pushed rooms and sharing one.
 * open() builds the tab through BackendRule.meetingTab and stores it in the activity field that
 * text() reads, so open() must run before any text() call. Most steps wait with BackendRule.await
 * because the tab loads from the backend asynchronously. Results are checked both on screen and by
 * reading the backend back with call, and the two tests that start a meeting end it with
 * onConfEnded at their close.
 */
package com.welrovio.deeptalk.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.login.RoutesJobsTest;
import com.welrovio.linkmeeting.LinkMeetingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;
import com.welrovio.deeptalk.talk.model.Chatrooms;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import com.welrovio.deeptalk.main.JoinFragment2;
import com.welrovio.deeptalk.main.join.CalendarAcitivity;
import com.welrovio.deeptalk.main.join.adapter.JoinInfoAdapter;
import com.welrovio.deeptalk.main.welfare.BannerDetailsActivity;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.talk.meeting.MeetingSdkTest;
import org.robolectric.shadows.ShadowActivity;
import com.welrovio.deeptalk.talk.meeting.MyMeetingActivity;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.zipow.videobox.confapp.ConfMgr;


import standin.Wallets;

/**
 * The meeting tab of the main screen (LinkMeetingFragment over ChatHallFragment): the rooms of
 * chatroom/list as pages, then a create page (CreateByPersonalityFragment) and a join page.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingTabTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Set only by open() and null until then; text() and the tests read the tab through it.
     */
    private LinkMeetingActivity activity;

    private LinkMeetingActivity open() {
        return activity = BackendRule.meetingTab();
    }

    private String text(int id) {
        // The found view is cast to TextView; an id that is not in the tab gives null and a
        // NullPointerException on getText.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theRoomsOfTheAccountAreListed() throws Exception {
        // The user name set here is what the owner line must show, as 主持人：张三.
        backend.call("user/updateuserinfo", "account", BackendRule.ACCOUNT, "username", "张三");
        backend.room("周会");
        open();
        BackendRule.await(() -> text(R.id.meeting_topic).equals("周会"));
        assertEquals("主持人：张三", text(R.id.meeting_owner));
    }

    @Test
    public void withNoRoomsTheEnterButtonCreatesOne() throws Exception {
        open();
        // With no rooms, the subtitle reads 创建会议; enter then creates a room that is expected to
        // carry the topic 我的会议室 and chatroomtype 0.
        BackendRule.await(() -> text(R.id.sub_title).equals("创建会议"));
        activity.findViewById(R.id.enter).performClick();
        BackendRule.await(() -> text(R.id.meeting_topic).equals("我的会议室"));
        JsonObject room = backend.call("chatroom/list", "account", BackendRule.ACCOUNT)
                .getAsJsonArray("chatrooms").get(0).getAsJsonObject();
        assertEquals("0", room.get("chatroomtype").getAsString());
    }

    @Test
    public void aRoomCreatedInAChosenChannelIsListedInThatChannel() throws Exception {
        open();
        BackendRule.await(() -> text(R.id.sub_title).equals("创建会议"));
        activity.findViewById(R.id.select_channel_textview).performClick();
        // select_channel_textview opens a popup whose grid is expected to load three channels.
        final View channels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final android.support.v7.widget.RecyclerView grid = channels.findViewById(R.id.root_recyclerview);
        BackendRule.await(() -> grid.getAdapter().getItemCount() == 3);
        // Exact 1080 by 1000 specs make the grid lay out every cell before one is searched by its
        // text.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1000);
        ((View) BackendRule.withText(grid, "教育").getParent()).performClick();
        // The click above went to the parent of the 教育 text, which is treated as the cell; the
        // confirm must then write 类别：教育 into the field.
        channels.findViewById(R.id.confirm_button).performClick();
        assertEquals("类别：教育", text(R.id.select_channel_textview));

        activity.findViewById(R.id.enter).performClick();
        BackendRule.await(() -> text(R.id.meeting_topic).equals("我的会议室"));
        // Reads listpushed for cateid 2 as the other account 13900000002; the new room must come
        // first there and carry the category name 教育.
        Chatrooms pushed = new Gson().fromJson(backend.call("chatroom/listpushed", "account", "13900000002", "cateid", "2"), Chatrooms.class);
        assertEquals("我的会议室", pushed.getChatrooms().get(0).getTopic());
        assertEquals("教育", pushed.getChatrooms().get(0).getCatename());
    }

    @Test
    public void aFriendsRoomCollectedIsInTheCollection() throws Exception {
        // The room belongs to 13900000002 and is only added to this account through chatroom/add,
        // so the card shows a friend's room with a collect button.
        String club = backend.call("chatroom/createchatroom", "account", "13900000002", "topic", "读书会").get("chatroom_id").getAsString();
        backend.call("chatroom/add", "account", BackendRule.ACCOUNT, "chatroomid", club);
        open();
        BackendRule.await(() -> text(R.id.meeting_topic).equals("读书会"));
        // The card is found by the tag equal to its room id; before keeps the old label so the
        // wait can see it change.
        final TextView collect = activity.getWindow().getDecorView().findViewWithTag(club).findViewById(R.id.add);
        String before = collect.getText().toString();
        collect.performClick();
        BackendRule.await(() -> !collect.getText().toString().equals(before));
        assertEquals(activity.getString(R.string.talk_info_collected), collect.getText().toString());
        // listpushed for this account with cateid 0 must then return this room first.
        assertEquals(club, backend.call("chatroom/listpushed", "account", BackendRule.ACCOUNT, "cateid", "0")
                .getAsJsonArray("chatrooms").get(0).getAsJsonObject().get("chatroom_id").getAsString());
    }

    @Test
    public void aRoomNumberEnteredOnTheJoinPageAddsThatRoom() throws Exception {
        backend.call("chatroom/createchatroom", "account", "13900000002", "topic", "读书会");
        open();
        BackendRule.await(() -> activity.findViewById(R.id.number) != null);
        // The number field and the continue button must both have a height, that is, be laid out,
        // before anything is typed.
        assertTrue("the join page shows its number field and continue button",
                activity.findViewById(R.id.number).getHeight() > 0 && activity.findViewById(R.id.balance_continue).getHeight() > 0);
        // editText searches at and under the number view for its EditText; after 100001 is
        // entered, the topic of the room created above must appear.
        editText(activity.findViewById(R.id.number)).setText("100001");
        activity.findViewById(R.id.balance_continue).performClick();
        BackendRule.await(() -> text(R.id.meeting_topic).equals("读书会"));
    }

    @Test
    public void enteringAFriendsRoomNeedsFiveMinutesOfBalanceThenJoinsItsMeeting() throws Exception {
        String room = backend.call("chatroom/createchatroom", "account", "13900000002", "topic", "读书会").get("chatroom_id").getAsString();
        backend.call("chatroom/add", "account", BackendRule.ACCOUNT, "chatroomid", room);
        open();
        BackendRule.await(() -> text(R.id.meeting_topic).equals("读书会"));

        activity.findViewById(R.id.enter).performClick();
        // The first enter, made with no balance, must show a dialog containing 余额不足，请先充值！, which
        // is dismissed before the retry.
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(BackendRule.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足，请先充值！"));
        ShadowDialog.getLatestDialog().dismiss();

        // Wallets.give credits 5.01, with the other two amounts zero, before the second enter.
        Wallets.give(backend.server, BackendRule.ACCOUNT, 5.01, 0, 0);
        activity.findViewById(R.id.enter).performClick();
        // The join is seen from the backend, where joindedcount for this account and room must
        // reach 1.
        BackendRule.await(() -> backend.call("chatroom/getjoindedcount", "account", BackendRule.ACCOUNT, "chatroomid", room)
                .get("joindedcount").getAsInt() == 1);
        // The meeting id comes from checkowner for the owner's account, and the started conference
        // must carry that number.
        String meeting = backend.call("chatroom/checkowner", "account", "13900000002", "chatroomid", room).get("meeting_id").getAsString();
        BackendRule.await(() -> ConfMgr.getInstance().getConfContext() != null);
        assertEquals(meeting, String.valueOf(ConfMgr.getInstance().getConfContext().getMeetingItem().getMeetingNumber()));
        ConfMgr.getInstance().onConfEnded();
    }

    @Test
    public void myOwnRoomStartsAsAMeetingThatIHost() throws Exception {
        backend.server.withHttps(443);
        String room = backend.room("周会");
        // The same 5.01 credit is given here, this time before entering the account's own room.
        Wallets.give(backend.server, BackendRule.ACCOUNT, 5.01, 0, 0);
        open();
        BackendRule.await(() -> text(R.id.meeting_topic).equals("周会"));
        activity.findViewById(R.id.enter).performClick();
        BackendRule.await(() -> ConfMgr.getInstance().getConfContext() != null);
        String meeting = backend.call("chatroom/checkowner", "account", BackendRule.ACCOUNT, "chatroomid", room).get("meeting_id").getAsString();
        assertEquals(meeting, String.valueOf(ConfMgr.getInstance().getConfContext().getMeetingItem().getMeetingNumber()));
        // For the host case the test expects role 1 in the service's map and a PMI equal to the
        // meeting id.
        assertEquals("1", ZoomService.getInstance(activity).getHashMap().get("role"));
        assertEquals(meeting, ZoomService.getInstance(activity).getMeetingUserInfo().getPmi());
        // MeetingSdkTest.openStarted builds the meeting screen, whose chatroomid must be the room
        // that was entered.
        MyMeetingActivity screen = MeetingSdkTest.openStarted(RuntimeEnvironment.getApplication()).get();
        assertEquals(room, screen.chatroomid);
        ConfMgr.getInstance().onConfEnded();
    }

    @Test
    public void theJoinPageListsThePushedRoomsAndARowOpensItsDetails() throws Exception {
        backend.call("chatroom/createchatroom", "account", "13900000002", "topic", "读书会");
        open();
        // joinList searches the whole window until the pushed-rooms list exists, and the same
        // search is then repeated to keep the result.
        BackendRule.await(() -> joinList(activity.getWindow().getDecorView()) != null);
        final RecyclerView pushed = joinList(activity.getWindow().getDecorView());
        BackendRule.await(() -> pushed.getAdapter().getItemCount() == 1);
        pushed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        pushed.layout(0, 0, 1080, 2000);
        assertTrue(BackendRule.texts(pushed).contains("读书会"));
        // Tapping the first row must start the banner details screen, with the room passed as the
        // ChatroomsBean extra.
        pushed.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("读书会", ((ChatroomsBean) details.getSerializableExtra("ChatroomsBean")).getTopic());
    }

    @Test
    public void aNewRoomsScheduleIsStoredAsChosen() throws Exception {
        open();
        BackendRule.await(() -> text(R.id.sub_title).equals("创建会议"));
        activity.findViewById(R.id.base_time_edit).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Activity calendar = Robolectric.buildActivity(CalendarAcitivity.class, asked.intent).setup().get();
        calendar.findViewById(R.id.setting).performClick();
        calendar.findViewById(R.id.add).performClick();
        calendar.findViewById(R.id.rightText).performClick();
        shadowOf(activity).receiveResult(asked.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        // Pressing setting, then add, then rightText on the calendar screen must produce a time
        // for today, shown starting with 时间：今天.
        assertTrue(text(R.id.base_time_edit), text(R.id.base_time_edit).startsWith("时间：今天"));

        // idle() runs the main-looper work queued by the result before enter creates the room.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.enter).performClick();
        BackendRule.await(() -> backend.call("chatroom/list", "account", BackendRule.ACCOUNT).getAsJsonArray("chatrooms").size() == 1);
        JsonObject room = backend.call("chatroom/list", "account", BackendRule.ACCOUNT).getAsJsonArray("chatrooms").get(0).getAsJsonObject();
        // The scheduled room is stored with chatroomtype 1, unlike the 0 of a room created without
        // a time, and its first timespan starts with today's date in yyyy/MM/dd form.
        assertEquals("1", room.get("chatroomtype").getAsString());
        String today = new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date());
        String span = room.getAsJsonArray("timespans").get(0).getAsJsonObject().get("timespan").getAsString();
        assertTrue(span, span.startsWith(today));
    }

    @Test
    public void aSharedRoomCarriesItsTopicAndNumber() throws Exception {
        String club = backend.call("chatroom/createchatroom", "account", "13900000002", "topic", "读书会").get("chatroom_id").getAsString();
        backend.call("chatroom/collect", "account", BackendRule.ACCOUNT, "chatroomid", club);
        // RoutesJobsTest.fromSettings opens the screen for 频道, whose fragmentHolder must hold a
        // JoinFragment2.
        JoinFragment2 page = (JoinFragment2) ((FragmentActivity) RoutesJobsTest.fromSettings("频道")).getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        final ListView rows = page.getView().findViewById(R.id.root_listview);
        // The selection is set inside the wait, so each check scrolls to the last row again while
        // the rows keep arriving.
        BackendRule.await(() -> {
            rows.setSelection(rows.getCount() - 1); // scrolled past the adverts to the last room
            return BackendRule.withText(page.getView(), "读书会") != null;
        });
        // The text's ancestors are climbed up to the ListView's direct child, which is the row
        // holding the share icon.
        View row = BackendRule.withText(page.getView(), "读书会");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.findViewById(R.id.socail_share_imageview).performClick();
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The message button of the share popup starts an activity whose sms_body must contain
        // both the topic and the room id.
        share.findViewById(R.id.share_btn_message).performClick();
        String sms = shadowOf(page.getActivity()).getNextStartedActivity().getStringExtra("sms_body");
        assertTrue(sms, sms.contains("读书会") && sms.contains(club));
    }

    /** The join page's list of pushed rooms. */
    private static RecyclerView joinList(View v) {
        // Depth-first search for a RecyclerView whose adapter is a JoinInfoAdapter; it returns
        // null while none is attached, which the wait above relies on.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof JoinInfoAdapter) return (RecyclerView) v;
        // The loop tests instanceof before casting, so a leaf view ends the search of its branch.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = joinList(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    private static EditText editText(View v) {
        // The same depth-first search, returning the first EditText at or under v, or null if
        // there is none.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }
}
