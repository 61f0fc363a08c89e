/*
 * Drives the booking screens end to end against one local backend server that is started once for
 * the whole class. Before each test, signedIn points the app at that server, stores an account and
 * deletes its meetings. Each test then seeds rooms, meetings or orders straight into the backend
 * through call(), bypassing HTTP. It moves from screen to screen by taking the intent the previous
 * screen recorded and building the next activity from it with start or next. Network answers
 * arrive on other threads, so until() runs the main looper repeatedly until a condition holds, and
 * closeScreens destroys every controller kept in opened.
 */
package com.welrovio.videoconf.custom.premeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenex.api.ConnectionClient;
import com.belnenex.api.utils.PreferenceHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrovio.deeptalk.wxapi.WeChat;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.linkmeeting.LinkMeetingSettingActivity;
import com.welrovio.linkmeeting.model.AbsSettingInfo;
import com.welrovio.videoconf.buyboardroom.BuyRoomActivity;
import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.phoneaddress.ChooseContactsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The meeting booking jobs as a signed-in user reaches them: the main screen's settings page, its
 * booking row (the meeting SDK's sign-in, TempLogin, opens the meeting list), then the list's own
 * buttons: book, choose invitees and a room, open, edit, delete and start a meeting.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {
    /**
     * Shared by every test and every instance of the class; set in startBackend and stopped in
     * stopBackend.
     */
    private static StandInServer backend;
    private static final String ACCOUNT = "13900000001";
    private Context app;
    /**
     * Every controller built during a test is added here so closeScreens can destroy it, in the
     * order it was built.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 takes any free port for plain HTTP, which signedIn reads back through port();
        // HTTPS is added on 443.
        backend = new StandInServer(0, new File("stubs/standin")).start().withHttps(443);
        // Here the first TLS handshake with the stand-in is reset (the later ones succeed): one is
        // spent before the app's first https call.
        try {
            new java.net.URL("https://api.zhumu.me/").openStream().close();
        } catch (java.io.IOException first) {
        }
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A stored sign-in, as LoginActivity keeps it; the main screen looks for boxes here only. */
    @Before
    public void signedIn() throws Exception {
        // Butterknife's click listener clears a static flag on each click and sets it again only
        // from a posted task. When several clicks happen before the looper runs, later clicks
        // would be dropped, so the flag is forced back on before every test.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        app = RuntimeEnvironment.getApplication();
        // The app builds its request URLs from this preference, so every HTTP call goes to the
        // local backend on its chosen port.
        app.getSharedPreferences("url", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:" + backend.port() + "/").commit();
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("account", ACCOUNT).putString("username", "Li").commit();
        PreferenceHelper.putStringPreference(app, ConnectionClient.KEY_DISCOVERY_HOST, "127.0.0.1");
        // Clears every meeting of the account left by earlier tests, so the list starts empty.
        // Rooms and orders are not removed, which is why each test adds its room under a different
        // email.
        for (JsonObject m : meetings()) call("meeting/delete", "account", ACCOUNT, "meeting_id", m.get("meeting_id").getAsString());
    }

    @After
    public void closeScreens() {
        // Pausing before stopping and destroying follows the lifecycle order; the final idle runs
        // tasks posted during teardown before the next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        return start(from, cls).get();
    }

    /** Opens the screen of that class that the given one started, as the system would. */
    private <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
        Intent intent;
        String seen = "";
        // Each getNextStartedActivity call removes one recorded intent, so intents for other
        // screens are used up here; seen keeps all of them for the failure message.
        do seen += (intent = shadowOf(from).getNextStartedActivity()) + " ";
        while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName())));
        assertTrue(cls.getName() + " not started: " + seen + ShadowToast.getTextOfLatestToast(), intent != null);
        // setup() takes the new activity through create, start and resume until it is visible, so
        // its views can be clicked at once.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    /** Main screen, its settings page, the booking row: the meeting list that the sign-in's result opens. */
    private PreMeetingListActivity bookingList() throws Exception {
        ActivityController<LinkMeetingActivity> main = Robolectric.buildActivity(LinkMeetingActivity.class).setup();
        opened.add(main);
        main.get().findViewById(R.id.left_button).performClick();
        final LinkMeetingSettingActivity settings = next(main.get(), LinkMeetingSettingActivity.class);
        ListView rows = settings.findViewById(R.id.setting_listview);
        // Rows are matched by their title against the booking string resource; performItemClick
        // gets a freshly built row view, because the list has not laid out its children.
        for (int i = 0; i < rows.getCount(); i++)
            if (((AbsSettingInfo) rows.getItemAtPosition(i)).getTitle().equals(settings.getString(R.string.setting_booking)))
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        // The click starts the sign-in, whose result opens the meeting list; idling lets that
        // start be recorded before next() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return next(settings, PreMeetingListActivity.class);
    }

    /**
     * Answers a backend path in-process, with no HTTP, and parses the JSON reply.
     */
    static JsonObject call(String path, String... kv) {
        Map<String, String> form = new HashMap<>();
        // Arguments are taken as key/value pairs; an odd trailing key is ignored. With three
        // arguments, only the first pair is stored: i=2 fails 3<3.
        for (int i = 0; i + 1 < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        return new JsonParser().parse(backend.backend.answer(path, form)).getAsJsonObject();
    }

    /** Runs the main looper until the check holds (the backend answers on OkHttp's threads). */
    static void until(Callable<Boolean> check) throws Exception {
        // Polls every 10 ms and runs main-looper tasks between checks, giving up 30 s after the
        // start.
        for (long end = System.currentTimeMillis() + 30000; !check.call() && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
        // The check is made once more here, so a condition that became true just after the
        // deadline still passes.
        assertTrue("timed out", check.call());
    }

    private List<JsonObject> meetings() {
        List<JsonObject> list = new ArrayList<>();
        for (com.google.gson.JsonElement e : call("meeting/list", "account", ACCOUNT).getAsJsonArray("meetings")) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject meeting(String topic) {
        // The first meeting with that topic wins; null means the backend holds none, which several
        // tests assert after a delete.
        for (JsonObject m : meetings()) if (m.get("topic").getAsString().equals(topic)) return m;
        return null;
    }

    /** A room of the account at the backend (what a paid purchase leaves); returns its zcode. */
    private String addRoom(String email) {
        // Each call needs its own email to make a separate room; the returned zcode is what a
        // booking refers to.
        return call("meeting/addmeetingroom", "account", ACCOUNT, "email", email, "password", "pw").get("zcode").getAsString();
    }

    /** A meeting booked at the backend, starting in the given minutes, as the schedule screen sends it. */
    private void book(String topic, String zcode, int minutes) {
        // The multiplication is done in long. For 60 minutes the start lies 3,600,000 ms ahead,
        // formatted in the default time zone.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60_000L));
        // Every booking lasts 45 minutes, invites only the account itself and allows 25
        // participants.
        call("meeting/create", "account", ACCOUNT, "zcode", zcode, "topic", topic, "start_time", start, "duration", "45",
                "option_join_list", "[{\"name\":\"Li\",\"phone\":\"" + ACCOUNT + "\"}]", "option_join_list_count", "25",
                "option_join_yunbang_count", "0");
    }

    private static List<View> rows(RecyclerView list) {
        // A RecyclerView only creates row views during layout. A 1000 by 4000 layout gives room
        // for every row these tests create, and only rows laid out this way are returned.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View v, int id) {
        // The id must name a TextView in that view, or the cast throws.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list's 预定 opens the schedule screen. */
    private ScheduleMeetingActivity schedule(PreMeetingListActivity list) {
        list.findViewById(R.id.rightText).performClick();
        return next(list, ScheduleMeetingActivity.class);
    }

    /** Taps the room row showing name in the schedule screen's room list. */
    private static void pickRoom(ScheduleMeetingActivity a, String name) throws Exception {
        a.findViewById(R.id.optionRoom).performClick();
        final RecyclerView rooms = a.findViewById(R.id.recyclerView);
        until(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() > 0);
        // Room rows read as name followed by its capacity in brackets, for example "board(25方)".
        // Matching name plus "(" keeps "board" from also picking a room whose name only starts
        // with it.
        for (View row : rows(rooms)) if (text(row, R.id.option_item_content).startsWith(name + "(")) row.performClick();
    }

    /** Sets the schedule screen's date from its date picker. */
    private static void pickDate(ScheduleMeetingActivity a, java.util.Calendar day) {
        a.findViewById(R.id.txtDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click opened a date picker, which is the most recent dialog; updateDate takes the
        // same zero-based month that Calendar returns.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets a start or end time from the time picker that the field opens. */
    private static void pickTime(ScheduleMeetingActivity a, int field, int hour, int minute) {
        a.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Sets the picker as a user would, and confirming it hands the hour and minute to the
        // screen's listener.
        picker.updateTime(hour, minute);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row showing the topic. */
    private static View row(PreMeetingListActivity list, String topic) throws Exception {
        final RecyclerView view = list.findViewById(R.id.meetingsListView);
        // A one-element array lets the lambda below pass the matching row out.
        final View[] found = new View[1];
        until(() -> {
            // Rows show the topic after a prefix; if several rows match, the last one is kept.
            for (View r : rows(view)) if (text(r, R.id.topic).equals("议题: " + topic)) found[0] = r;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void booksTwoMeetingsWithAnInviteeAndListsThem() throws Exception {
        // A room must exist before the schedule screen can book, and its capacity of 25 appears in
        // the room label checked below.
        addRoom("board@room.example");
        // The account's friends: the people it invited to its chat rooms.
        String team = call("chatroom/createchatroom", "account", ACCOUNT, "topic", "Team").get("chatroom_id").getAsString();
        // Inviting Wang into the account's chat room makes him the account's only friend, the
        // single row the contact chooser waits for.
        call("chatroom/addinvite", "account", ACCOUNT, "chatroomid", team, "invite_list", "[{\"phone\":\"13900000077\",\"contactName\":\"Wang\"}]");
        PreMeetingListActivity list = bookingList();
        final View empty = list.findViewById(R.id.rl_empty2);
        // signedIn deleted every meeting, so the list must end up showing its empty view.
        until(() -> empty.getVisibility() == View.VISIBLE);

        ScheduleMeetingActivity a = schedule(list);
        EditText topic = a.findViewById(R.id.edtTopic);
        // The suggested topic is built from the stored username.
        assertEquals("Li召开的会议", topic.getText().toString());
        topic.setText("");
        a.findViewById(R.id.rightText).performClick();
        // An empty topic is refused with a toast before any request is made.
        assertEquals("会议名称不能为空", ShadowToast.getTextOfLatestToast());
        topic.setText("Weekly");
        pickRoom(a, "board");
        assertEquals("board(25方)", text(a.getWindow().getDecorView(), R.id.txtRoom));
        a.findViewById(R.id.optionPeople).performClick();
        // The invitee screen is started for a result, so it is built from the recorded intent and
        // its result is handed back by hand below.
        ShadowActivity.IntentForResult choose = shadowOf(a).getNextStartedActivityForResult();
        ActivityController<ChooseContactsActivity> c = Robolectric.buildActivity(ChooseContactsActivity.class, choose.intent).setup();
        opened.add(c);
        final RecyclerView friends = c.get().findViewById(R.id.chat_layout);
        until(() -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 1);
        rows(friends).get(0).performClick();
        c.get().findViewById(R.id.rightText).performClick();
        assertTrue(c.get().isFinishing());
        // Returns the chooser's result code and data to the schedule screen, as the system would
        // when the chooser finishes.
        shadowOf(a).receiveResult(choose.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        a.findViewById(R.id.rightText).performClick();
        // The screen finishes only after the backend confirms the booking, which happens off the
        // main thread.
        until(a::isFinishing);
        assertEquals("创建会议成功", ShadowToast.getTextOfLatestToast());

        ScheduleMeetingActivity b = schedule(list);
        ((EditText) b.findViewById(R.id.edtTopic)).setText("Review");
        pickRoom(b, "board");
        b.findViewById(R.id.rightText).performClick();
        until(b::isFinishing);

        // Back on the list, which resumes.
        for (ActivityController<?> o : opened) if (o.get() == list) o.pause().resume();
        row(list, "Weekly");
        assertEquals("会议室：board", text(row(list, "Review"), R.id.room));
        assertEquals(View.GONE, empty.getVisibility());
        JsonObject weekly = meeting("Weekly");
        // The first booking's times were never touched, so this checks the length the schedule
        // screen gives by default.
        assertEquals(30, weekly.get("duration").getAsInt());
        List<String> invited = new ArrayList<>();
        for (com.google.gson.JsonElement p : weekly.getAsJsonArray("option_join_list")) invited.add(p.getAsJsonObject().get("phone").getAsString());
        // The invitee list must hold both the booking account and the friend picked in the
        // chooser.
        assertTrue(invited.toString(), invited.contains(ACCOUNT) && invited.contains("13900000077"));
    }

    @Test
    public void aMeetingOpenedFromTheListIsEditedThenDeleted() throws Exception {
        // The meeting starts an hour ahead, so opening its detail shows it instead of starting it.
        book("Old topic", addRoom("edit@room.example"), 60);
        PreMeetingListActivity list = bookingList();
        row(list, "Old topic").performClick();
        MeetingDetailActivity d = next(list, MeetingDetailActivity.class);
        View detail = d.findViewById(R.id.topic);
        assertTrue(detail.isShown());
        assertEquals("议题： Old topic", text(d.getWindow().getDecorView(), R.id.topic));

        d.findViewById(R.id.rightText).performClick();
        ScheduleMeetingActivity edit = next(d, ScheduleMeetingActivity.class);
        EditText topic = edit.findViewById(R.id.edtTopic);
        assertEquals("Old topic", topic.getText().toString());
        topic.setText("New topic");
        edit.findViewById(R.id.rightText).performClick();
        until(edit::isFinishing);
        // Changing only the topic leaves the booked 45 minutes in place.
        assertEquals(45, meeting("New topic").get("duration").getAsInt());
        // The detail screen shows the new topic once the edit screen has finished.
        assertEquals("议题： New topic", text(d.getWindow().getDecorView(), R.id.topic));

        assertTrue(d.findViewById(R.id.btn_delete).isShown());
        d.findViewById(R.id.btn_delete).performClick();
        until(d::isFinishing);
        assertNull(meeting("New topic"));
    }

    @Test
    public void aMeetingAboutToBeginStartsInTheMeetingScreenWhenItsDetailOpens() throws Exception {
        // Starting two minutes ahead counts as about to begin, so the detail screen starts the
        // meeting as it opens.
        book("Standup", addRoom("start@room.example"), 2);
        PreMeetingListActivity list = bookingList();
        row(list, "Standup").performClick();
        // About to begin, the meeting starts as its detail opens.
        MeetingDetailActivity d = next(list, MeetingDetailActivity.class);
        final String id = meeting("Standup").get("meeting_id").getAsString();
        // The meeting SDK must report this booking's id as its current meeting before the meeting
        // screen is looked for.
        until(() -> com.android.zhumu.ZmSDK.getInstance().getMeetingService().getCurrentMeetingID() == Long.parseLong(id));
        // The meeting SDK opens the app's meeting screen, which binds the app's meeting services.
        for (Class<? extends android.app.Service> service : java.util.Arrays.asList(com.welrovio.deeptalk.JoindedCountService.class,
                com.welrovio.deeptalk.YLConfService.class, com.welrovio.deeptalk.setting.service.TvProxyService.class))
            shadowOf((android.app.Application) app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                    new android.content.ComponentName(app, service), Robolectric.buildService(service).create().get().onBind(null));
        Activity screen = next(d, com.welrovio.deeptalk.talk.meeting.MyMeetingActivity.class);
        assertTrue(!screen.isFinishing());
        // The detail closes as its meeting starts: back from the meeting is the list.
        assertTrue(d.isFinishing());
        // Joining is reported to the backend asynchronously; the account has to appear in the
        // joined list.
        until(() -> meeting("Standup").getAsJsonArray("option_joined_list").toString().contains(ACCOUNT));
    }

    @Test
    public void theOptionsOfAnUpcomingMeetingListWhoJoinedAndWhoDidNot() throws Exception {
        // An hour ahead keeps the meeting upcoming, so its long-press options include the
        // attendance view.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600_000L));
        call("meeting/create", "account", ACCOUNT, "zcode", addRoom("info@room.example"), "topic", "Plan", "start_time", start,
                "duration", "45", "option_join_yunbang_count", "0", "option_join_list", "[{\"name\":\"Li\",\"phone\":\"" + ACCOUNT
                        + "\"},{\"name\":\"Wang\",\"phone\":\"13900000077\"},{\"name\":\"Zhao\",\"phone\":\"13900000078\"}]");
        // Only Wang's join is logged; Zhao is invited but never joins.
        call("meeting/joinlog", "account", "13900000077", "meeting_id", meeting("Plan").get("meeting_id").getAsString());
        PreMeetingListActivity list = bookingList();
        row(list, "Plan").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The options list lives in a child fragment of the list's "MeetingList" fragment, and its
        // view is the RecyclerView itself.
        RecyclerView options = (RecyclerView) list.getSupportFragmentManager().findFragmentByTag("MeetingList")
                .getChildFragmentManager().findFragmentByTag("options").getView();
        for (View option : rows(options)) if (text(option, R.id.option_item_content).equals("查看参会情况")) option.performClick();
        InfoActivity info = next(list, InfoActivity.class);
        final RecyclerView notJoined = info.findViewById(R.id.recyclerView), joined = info.findViewById(R.id.recyclerView1);
        until(() -> notJoined.getAdapter() != null && joined.getAdapter() != null);
        List<String> names = new ArrayList<>();
        // Text from every TextView in each row is gathered, so names can be checked wherever they
        // appear in the row.
        for (View r : rows(joined)) collect(r, names);
        assertTrue(names.toString(), names.contains("Wang") && !names.contains("Zhao"));
        names.clear();
        for (View r : rows(notJoined)) collect(r, names);
        assertTrue(names.toString(), names.contains("Zhao") && !names.contains("Wang"));
    }

    /** Pays at the open purchase, then WeChat's answer, cancelled, comes back to it. */
    private void payAndCancel(ActivityController<BuyRoomActivity> buy) throws Exception {
        // The WeChat request count is read before paying, so the wait below knows exactly one new
        // request was made.
        final long asked = WeChat.requests();
        buy.get().findViewById(R.id.botton_pay).performClick();
        until(() -> WeChat.requests() == asked + 1);
        JsonArray orders = orders();
        // The newest order is the one this payment created; the backend records it as NOTPAY until
        // paid.
        String tradeNo = orders.get(orders.size() - 1).getAsJsonObject().get("out_trade_no").getAsString();
        assertEquals("NOTPAY", backend.wxOrders.get(tradeNo));
        // WeChat's answer with code -2 starts an activity whose intent is delivered to the open
        // purchase screen, which must report a cancelled payment.
        Intent result = shadowOf(WeChat.answers(-2)).getNextStartedActivity();
        buy.newIntent(result);
        assertEquals("您取消微信支付", ShadowToast.getTextOfLatestToast());
    }

    private JsonArray orders() {
        return call("meeting/listmeetingroomorder", "account", ACCOUNT).getAsJsonArray("meetings");
    }

    @Test
    public void aRoomBoughtFromTheRoomUsageScreenStaysUnpaid() throws Exception {
        ScheduleMeetingActivity a = schedule(bookingList());
        a.findViewById(R.id.optionRoom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btnSeeAll).performClick();
        RoomDetailActivity usage = next(a, RoomDetailActivity.class);
        usage.findViewById(R.id.rightText).performClick();
        ActivityController<BuyRoomActivity> buy = start(usage, BuyRoomActivity.class);
        buy.get().findViewById(R.id.botton_pay).performClick();
        // Paying before a room size is chosen is refused with a toast.
        assertEquals("请选择会议室方数", ShadowToast.getTextOfLatestToast());
        final TextView price = buy.get().findViewById(R.id.textview_paynum);
        // The clicks are repeated on each poll until the price appears, because the price is only
        // shown once the purchase screen has its data.
        until(() -> {
            buy.get().findViewById(R.id.huiyinum2).performClick();
            buy.get().findViewById(R.id.time1).performClick();
            return price.getText().toString().equals("¥100.00");
        });
        ((EditText) buy.get().findViewById(R.id.editview_name)).setText("Board");
        payAndCancel(buy);
        JsonObject order = orders().get(orders().size() - 1).getAsJsonObject();
        assertEquals("Board", order.get("roomName").getAsString());
        // Order state "0" marks the order unpaid after the cancelled payment.
        assertEquals("0", order.get("orderstate").getAsString());
        // Unpaid: no room Board.
        assertTrue(!call("meeting/qrurymeetingroom", "account", ACCOUNT).toString().contains("\"Board\""));
    }

    @Test
    public void aLongPressOnARoomRenewsItUpToTheUnpaidPayment() throws Exception {
        addRoom("renew@room.example");
        ScheduleMeetingActivity a = schedule(bookingList());
        a.findViewById(R.id.optionRoom).performClick();
        final RecyclerView rooms = a.findViewById(R.id.recyclerView);
        until(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() > 0);
        // A long press on a room row opens the purchase screen for that room.
        for (View row : rows(rooms)) if (text(row, R.id.option_item_content).startsWith("renew(")) row.performLongClick();
        ActivityController<BuyRoomActivity> buy = start(a, BuyRoomActivity.class);
        // The purchase screen starts with the room's name filled in.
        assertEquals("renew", ((EditText) buy.get().findViewById(R.id.editview_name)).getText().toString());
        final TextView price = buy.get().findViewById(R.id.textview_paynum);
        until(() -> {
            buy.get().findViewById(R.id.time1).performClick();
            // As in the purchase test, the duration is clicked again on each poll until any price
            // text appears.
            return price.getText().length() > 0;
        });
        payAndCancel(buy);
        // The renewal creates an order under the existing room's name.
        assertEquals("renew", orders().get(orders().size() - 1).getAsJsonObject().get("roomName").getAsString());
    }

    @Test
    public void anEndPickedAfterALateStartBooksTheMeetingOnTheStartsDay() throws Exception {
        addRoom("late@room.example");
        ScheduleMeetingActivity a = schedule(bookingList());
        ((EditText) a.findViewById(R.id.edtTopic)).setText("Late");
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 2);
        // Two days ahead keeps the whole meeting in the future whatever the current time.
        pickDate(a, day);
        // A start at 23:40 moves the end past midnight; the end is then picked back to 23:55.
        pickTime(a, R.id.txtTimeFrom, 23, 40);
        // A start at 23:40 gives an end of 00:10, 30 minutes later, which falls on the next day.
        assertEquals("00:10", text(a.getWindow().getDecorView(), R.id.txtTimeTo));
        pickTime(a, R.id.txtTimeTo, 23, 55);
        pickRoom(a, "late");
        a.findViewById(R.id.rightText).performClick();
        until(a::isFinishing);
        // With the end set back to 23:55 on the start's own day, the meeting lasts 23:55 minus
        // 23:40, that is 15 minutes.
        assertEquals(15, meeting("Late").get("duration").getAsInt());
    }

    @Test
    public void theScheduleScreenRefusesAMeetingWithoutARoom() throws Exception {
        ScheduleMeetingActivity a = schedule(bookingList());
        ((EditText) a.findViewById(R.id.edtTopic)).setText("No room");
        a.findViewById(R.id.rightText).performClick();
        assertEquals("会议室不能为空, 请选择会议室", ShadowToast.getTextOfLatestToast());
        // People can be chosen only once a room gives the capacity.
        a.findViewById(R.id.optionPeople).performClick();
        assertEquals("请先选择会议室", ShadowToast.getTextOfLatestToast());
        // Idling runs anything the refused taps posted; the screen must still be open and nothing
        // booked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!a.isFinishing());
        assertNull(meeting("No room"));
    }

    @Test
    public void deletingAMeetingTheBackendNoLongerHasKeepsTheDetailAndShowsItsMessage() throws Exception {
        book("Gone", addRoom("gone@room.example"), 60);
        PreMeetingListActivity list = bookingList();
        row(list, "Gone").performClick();
        // The meeting is removed at the backend after its row was tapped but before the detail
        // screen is built, so the detail shows a meeting the backend no longer has.
        call("meeting/delete", "account", ACCOUNT, "meeting_id", meeting("Gone").get("meeting_id").getAsString());
        MeetingDetailActivity d = next(list, MeetingDetailActivity.class);
        d.findViewById(R.id.btn_delete).performClick();
        until(() -> "会议不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A failed delete shows the backend's message and leaves the detail screen open.
        assertTrue(!d.isFinishing());
    }

    @Test
    public void anInviteFromTheDetailScreenCarriesTheMeetingBySmsMailAndTheClipboard() throws Exception {
        // Registers one sending activity for each of smsto: and mailto:, so the SENDTO intents of
        // the invite options resolve. The package names are built from the first four letters of
        // the scheme, for example "com.example.smst".
        for (String scheme : new String[]{"smsto:", "mailto:"}) {
            android.content.pm.ResolveInfo sender = new android.content.pm.ResolveInfo();
            sender.activityInfo = new android.content.pm.ActivityInfo();
            sender.activityInfo.packageName = "com.example." + scheme.substring(0, 4);
            sender.activityInfo.name = sender.activityInfo.packageName + ".Send";
            sender.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
            sender.activityInfo.applicationInfo.packageName = sender.activityInfo.packageName;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse(scheme)), sender);
        }
        book("Review", addRoom("invite@room.example"), 60);
        PreMeetingListActivity list = bookingList();
        row(list, "Review").performClick();
        MeetingDetailActivity d = next(list, MeetingDetailActivity.class);
        String id = meeting("Review").get("meeting_id").getAsString();
        // Choice 0 sends by SMS, 1 by mail and 2 copies to the clipboard; each result's text is
        // read from the place its choice puts it.
        String[] sent = new String[3];
        for (int choice = 0; choice < 3; choice++) {
            android.view.View invite = d.findViewById(R.id.btn_invite);
            assertEquals(android.view.View.VISIBLE, invite.getVisibility());
            invite.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The invite options are a dialog fragment held by the detail's fragment; its view is
            // the options RecyclerView.
            RecyclerView rows = (RecyclerView) ((android.support.v4.app.DialogFragment) d.fragment.getChildFragmentManager()
                    .findFragmentByTag("choose_invite_dialog")).getView();
            // Measuring and laying out the dialog's list creates the row views, so the holder at
            // each position can be clicked.
            rows.measure(500, 500);
            rows.layout(0, 0, 500, 500);
            rows.findViewHolderForAdapterPosition(choice).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The send intent is recorded on the application, so it is taken from there rather
            // than from the detail activity.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            sent[choice] = choice == 0 ? started.getStringExtra("sms_body") : choice == 1 ? started.getStringExtra(Intent.EXTRA_TEXT)
                    : ((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        }
        for (String text : sent) {
            // Every channel must carry the topic, the meeting id and a time line.
            assertTrue(text, text.contains("议题：Review") && text.contains("会议号：" + id) && text.contains("时间："));
        }
    }

    @Test
    public void signedOutTheListAsksToSignIn() throws Exception {
        // With the stored sign-in cleared, the booking row must ask the user to sign in.
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().clear().commit();
        bookingList();
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRoomUsageScreenShowsTheFreeTimesAroundABooking() throws Exception {
        String zcode = addRoom("usage@room.example");
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 2);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // Books the room two days ahead from 10:00 for 45 minutes, that is until 10:45.
        call("meeting/create", "account", ACCOUNT, "zcode", zcode, "topic", "Review", "start_time", date + " 10:00:00",
                "duration", "45", "option_join_list", "[]", "option_join_yunbang_count", "0");
        ScheduleMeetingActivity a = schedule(bookingList());
        // The schedule screen's date, two days ahead, from its date picker.
        pickDate(a, day);
        // The date shown must match the date the picker was given, so the room usage below is read
        // for that day.
        assertEquals(date, text(a.getWindow().getDecorView(), R.id.txtDate));
        a.findViewById(R.id.optionRoom).performClick();
        final RecyclerView roomList = a.findViewById(R.id.recyclerView);
        until(() -> roomList.getAdapter() != null && roomList.getAdapter().getItemCount() > 0);
        a.findViewById(R.id.btnSeeAll).performClick();
        final RecyclerView rooms = next(a, RoomDetailActivity.class).findViewById(R.id.recyclerView);
        final View[] row = new View[1];
        until(() -> {
            for (View r : rows(rooms)) if (text(r, R.id.tvRoomName).equals("usage")) row[0] = r;
            return row[0] != null;
        });
        RecyclerView free = row[0].findViewById(R.id.rv_available);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < free.getAdapter().getItemCount(); i++) {
            // The nested list of free times is never laid out, so a holder is made and bound for
            // each position and its text is gathered directly.
            RecyclerView.ViewHolder h = free.getAdapter().createViewHolder(free, 0);
            free.getAdapter().bindViewHolder(h, i);
            collect(h.itemView, texts);
        }
        // With the booking from 10:00 to 10:45, the free times run to 09:55 and resume at 10:50,
        // each leaving five minutes beside the booking. The day's range runs from 00:05 to 23:55.
        assertEquals("[00:05至09:55, 10:50至23:55]", texts.toString());
    }

    @Test
    public void theListMarksAMeetingAboutToStartAsNotJoinedAndHidesTheStatusOfAnEndedOne() throws Exception {
        String zcode = addRoom("status@room.example");
        book("Soon", zcode, 2);
        book("Ended", zcode, 60);
        // Ending the second meeting at the backend gives the list one meeting about to start and
        // one that has ended.
        call("meeting/end", "account", ACCOUNT, "meeting_id", meeting("Ended").get("meeting_id").getAsString());
        PreMeetingListActivity list = bookingList();
        TextView soon = row(list, "Soon").findViewById(R.id.status);
        assertEquals(View.VISIBLE, soon.getVisibility());
        // The meeting two minutes away shows its status text as not yet joined, while the ended
        // one hides its status view.
        assertEquals("尚未参会", soon.getText().toString());
        assertEquals(View.GONE, row(list, "Ended").findViewById(R.id.status).getVisibility());
    }

    @Test
    public void theMeetingServiceHandsTheBackendsClockToEachRegisteredScreen() throws Exception {
        // The service's binder is turned into the proxy interface, so the calls below go through
        // the same interface other screens use.
        com.welrovio.videoconf.custom.IConfProxy conf = com.welrovio.videoconf.custom.IConfProxy.Stub.asInterface(
                Robolectric.buildService(com.welrovio.videoconf.YLConfService.class).create().get().onBind(null));
        final List<Long> got = new ArrayList<>();
        conf.registerCallback(new com.welrovio.videoconf.custom.ServerTimeCallback.Stub() {
            @Override
            public void onSuccess(long time) {
                got.add(time);
            }

            @Override
            public void onError(int code, String msg) {
                // An error is recorded as its code, so a failure still ends the wait but then
                // fails the time check.
                got.add((long) code);
            }
        });
        // The call returns 0 at once; the backend's time arrives later through the registered
        // callback.
        assertEquals(0, conf.getServerCurrentTime());
        until(() -> !got.isEmpty());
        // The time is in seconds, so it is compared with the current time divided by 1000 and must
        // be within 60 seconds of it.
        assertTrue(got.toString(), Math.abs(got.get(0) - System.currentTimeMillis() / 1000) < 60);
        // No meeting connected through this service yet: no distance to tell.
        assertEquals(-1, conf.getMeetingDistance(1));
    }

    /**
     * Walks the view tree depth-first, adding each TextView's text before descending into any
     * children, in the order the views appear.
     */
    static void collect(View v, List<String> texts) {
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), texts);
    }
}
