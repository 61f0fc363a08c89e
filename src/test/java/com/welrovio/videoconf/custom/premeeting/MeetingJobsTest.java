package com.welrovio.videoconf.custom.premeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The meeting jobs of the premeeting screens against the backend stand-in: schedule a meeting in a
 * room, list it, edit it and delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {
    private static StandInServer backend;
    private static final String ACCOUNT = "13900000001";
    private Context app;

    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Opens a screen as the host would; closed again after the test so its listeners go. */
    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    @org.junit.After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new StandInServer(0, new File("stubs/standin")).start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("url", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:" + backend.port() + "/").commit();
        UserInfo user = new UserInfo();
        user.setAccount(ACCOUNT);
        user.setUsername("Li");
        ZoomService.getInstance(app).setMUserInfo(user);
    }

    static JsonObject call(String path, String... kv) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        return new JsonParser().parse(backend.backend.answer(path, form)).getAsJsonObject();
    }

    /** Runs the main looper until the check holds (the backend answers on OkHttp's threads). */
    static void until(java.util.concurrent.Callable<Boolean> check) throws Exception {
        for (int i = 0; i < 300 && !check.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", check.call());
    }

    private JsonArray meetings() {
        return call("meeting/list", "account", ACCOUNT).getAsJsonArray("meetings");
    }

    private String addRoom(String email) {
        return call("meeting/addmeetingroom", "account", ACCOUNT, "email", email, "password", "pw").get("zcode").getAsString();
    }

    @Test
    public void schedulesAMeetingInTheRoomPickedOnTheScreen() throws Exception {
        String zcode = addRoom("board@room.example");
        ScheduleMeetingActivity a = open(ScheduleMeetingActivity.class, null);
        EditText topic = a.findViewById(R.id.edtTopic);
        assertEquals("Li召开的会议", topic.getText().toString());
        topic.setText("Weekly");

        a.findViewById(R.id.optionRoom).performClick();
        final RecyclerView rooms = a.findViewById(R.id.recyclerView);
        until(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 1);
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1000, 1000);
        rooms.getChildAt(0).performClick();
        assertEquals("board(25方)", ((TextView) a.findViewById(R.id.txtRoom)).getText().toString());

        a.findViewById(R.id.rightText).performClick();
        until(a::isFinishing);

        JsonArray list = meetings();
        assertEquals(1, list.size());
        JsonObject m = list.get(0).getAsJsonObject();
        assertEquals("Weekly", m.get("topic").getAsString());
        assertEquals(zcode, m.get("zcode").getAsString());
        assertEquals(30, m.get("duration").getAsInt());
        assertEquals(ACCOUNT, m.getAsJsonArray("option_join_list").get(0).getAsJsonObject().get("phone").getAsString());
        assertEquals("创建会议成功", ShadowToast.getTextOfLatestToast());
    }

    /** A meeting booked at the backend an hour ahead, as the schedule screen sends it. */
    private String book(String topic, String zcode) {
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600_000L));
        return call("meeting/create", "account", ACCOUNT, "zcode", zcode, "topic", topic, "start_time", start, "duration", "45",
                "option_join_list", "[{\"name\":\"Li\",\"phone\":\"" + ACCOUNT + "\"}]", "option_join_list_count", "25",
                "option_join_yunbang_count", "0").get("meeting_id").getAsString();
    }

    /** The meeting as the list hands it to the detail and edit screens. */
    private MeetingItem listed(String id) {
        for (com.google.gson.JsonElement e : meetings()) {
            MeetingItem item = com.welrovio.videoconf.custom.JsonUtils.toEntity(e.toString(), MeetingItem.class);
            if (item.getMeetingId().equals(id)) return item;
        }
        return null;
    }

    @Test
    public void listsTheAccountsMeetingsWithTheirTimesAndOpensOne() throws Exception {
        for (com.google.gson.JsonElement e : meetings()) call("meeting/delete", "account", ACCOUNT, "meeting_id", e.getAsJsonObject().get("meeting_id").getAsString());
        String id = book("Budget", addRoom("list@room.example"));
        PreMeetingListActivity a = open(PreMeetingListActivity.class, null);
        final RecyclerView list = a.findViewById(R.id.meetingsListView);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        android.view.View row = list.getChildAt(0);
        assertEquals("议题: Budget", ((TextView) row.findViewById(R.id.topic)).getText().toString());
        assertEquals("会议室：list", ((TextView) row.findViewById(R.id.room)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.time)).getText().length() > "时间: ".length());

        row.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MeetingDetailActivity.class.getName(), detail.getComponent().getClassName());
        MeetingDetailActivity d = open(MeetingDetailActivity.class, detail);
        assertEquals("议题： Budget", ((TextView) d.findViewById(R.id.topic)).getText().toString());
        assertEquals(id, ((MeetingItem) detail.getSerializableExtra("meeting_item")).getMeetingId());
    }

    @Test
    public void editsTheTopicOfABookedMeetingAndItsDetailScreenShowsIt() throws Exception {
        com.android.zhumu.ZmSDK.getInstance().initSDK(app, "k", "s", "launcher.zhumu.me", null);
        String id = book("Old topic", addRoom("edit@room.example"));
        MeetingItem item = listed(id);
        MeetingDetailActivity d = open(MeetingDetailActivity.class, new Intent(app, MeetingDetailActivity.class).putExtra("meeting_item", item));
        ScheduleMeetingActivity a = open(ScheduleMeetingActivity.class, new Intent(app, ScheduleMeetingActivity.class).putExtra("meeting_item", item));
        EditText topic = a.findViewById(R.id.edtTopic);
        assertEquals("Old topic", topic.getText().toString());
        topic.setText("New topic");
        a.findViewById(R.id.rightText).performClick();
        until(a::isFinishing);
        assertEquals("New topic", listed(id).getTopic());
        assertEquals(45, listed(id).getDuration());
        assertEquals("议题： New topic", ((TextView) d.findViewById(R.id.topic)).getText().toString());
    }

    @Test
    public void anInviteFromTheDetailScreenCarriesTheMeetingBySmsMailAndTheClipboard() throws Exception {
        com.android.zhumu.ZmSDK.getInstance().initSDK(app, "k", "s", "launcher.zhumu.me", null);
        for (String scheme : new String[]{"smsto:", "mailto:"}) {
            android.content.pm.ResolveInfo app1 = new android.content.pm.ResolveInfo();
            app1.activityInfo = new android.content.pm.ActivityInfo();
            app1.activityInfo.packageName = "com.example." + scheme.substring(0, 4);
            app1.activityInfo.name = app1.activityInfo.packageName + ".Send";
            app1.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
            app1.activityInfo.applicationInfo.packageName = app1.activityInfo.packageName;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse(scheme)), app1);
        }
        String id = book("Review", addRoom("invite@room.example"));
        MeetingDetailActivity d = open(MeetingDetailActivity.class, new Intent(app, MeetingDetailActivity.class).putExtra("meeting_item", listed(id)));
        String[] sent = new String[3];
        for (int choice = 0; choice < 3; choice++) {
            android.view.View invite = d.findViewById(R.id.btn_invite);
            assertEquals(android.view.View.VISIBLE, invite.getVisibility());
            invite.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rows = (RecyclerView) ((android.support.v4.app.DialogFragment) d.fragment.getChildFragmentManager()
                    .findFragmentByTag("choose_invite_dialog")).getView();
            rows.measure(500, 500);
            rows.layout(0, 0, 500, 500);
            rows.findViewHolderForAdapterPosition(choice).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            sent[choice] = choice == 0 ? started.getStringExtra("sms_body") : choice == 1 ? started.getStringExtra(Intent.EXTRA_TEXT)
                    : ((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        }
        for (String text : sent) {
            assertTrue(text, text.contains("议题：Review") && text.contains("会议号：" + id) && text.contains("时间："));
        }
    }

    @Test
    public void deletesAMeetingFromItsDetailScreen() throws Exception {
        com.android.zhumu.ZmSDK.getInstance().initSDK(app, "k", "s", "launcher.zhumu.me", null);
        String id = book("To drop", addRoom("drop@room.example"));
        Intent detail = new Intent(app, MeetingDetailActivity.class).putExtra("meeting_item", listed(id));
        MeetingDetailActivity a = open(MeetingDetailActivity.class, detail);
        a.findViewById(R.id.btn_delete).performClick();
        until(a::isFinishing);
        assertEquals(null, listed(id));
    }

    @Test
    public void roomUsageScreenShowsTheFreeTimesAroundABooking() throws Exception {
        String zcode = addRoom("usage@room.example");
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 2);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        call("meeting/create", "account", ACCOUNT, "zcode", zcode, "topic", "Review", "start_time", date + " 10:00:00",
                "duration", "45", "option_join_list", "[]", "option_join_yunbang_count", "0");
        RoomDetailActivity a = open(RoomDetailActivity.class, new Intent(app, RoomDetailActivity.class).putExtra("date", date).putExtra("count", 25));
        final RecyclerView rooms = a.findViewById(R.id.recyclerView);
        final android.view.View[] row = new android.view.View[1];
        until(() -> {
            rooms.measure(0, 0);
            rooms.layout(0, 0, 1000, 8000);
            for (int i = 0; i < rooms.getChildCount(); i++)
                if (((TextView) rooms.getChildAt(i).findViewById(R.id.tvRoomName)).getText().toString().equals("usage")) row[0] = rooms.getChildAt(i);
            return row[0] != null;
        });
        // The free times the row lists, as its own adapter shows them.
        RecyclerView free = row[0].findViewById(R.id.rv_available);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < free.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = free.getAdapter().createViewHolder(free, 0);
            free.getAdapter().bindViewHolder(h, i);
            collect(h.itemView, texts);
        }
        assertEquals("[00:05至09:55, 10:50至23:55]", texts.toString());
    }

    @Test
    public void aBookedMeetingStartsInTheMeetingScreenWhichTellsTheBackendWhoJoinedAndLeft() throws Exception {
        com.android.zhumu.ZmSDK.getInstance().initSDK(app, "k", "s", "launcher.zhumu.me", null);
        String id = book("Standup", addRoom("start@room.example"));
        ZoomService.getInstance(app).getPreMeetingService().listMeeting();
        until(() -> ZoomService.getInstance(app).getPreMeetingService().getMeetingItemByNumber(Long.parseLong(id)) != null);

        // As MeetingDetailFragment starts it for the host.
        com.android.zhumu.ZmMeetingService sdk = com.android.zhumu.ZmSDK.getInstance().getMeetingService();
        assertEquals(0, sdk.startMeeting(app, "uid", "token", 99, id, "Li",
                com.welrovio.videoconf.custom.settings.MeetingSettings.getInstance().getStartMeetingOptions()));
        assertEquals(Long.parseLong(id), sdk.getCurrentMeetingID());
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, com.welrovio.videoconf.YLConfService.class), new android.content.ComponentName(app, com.welrovio.videoconf.YLConfService.class),
                Robolectric.buildService(com.welrovio.videoconf.YLConfService.class).create().get().onBind(null));
        com.welrovio.videoconf.custom.MyMeetingActivity screen = open(com.welrovio.videoconf.custom.MyMeetingActivity.class,
                new Intent(app, com.welrovio.videoconf.custom.MyMeetingActivity.class));
        until(() -> listed(id).getJoinedList().contains(ACCOUNT));

        screen.findViewById(R.id.btnEndMeeting).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(screen::isFinishing);
        assertEquals(0, sdk.getMeetingStatus());
        until(() -> listed(id).getJoinedList().isEmpty());
        assertTrue(com.zipow.videobox.util.PreferenceUtil.readBooleanValue("left_" + id, false));
    }

    @Test
    public void theScheduleScreenRefusesAMeetingWithoutTopicOrRoom() throws Exception {
        int before = meetings().size();
        ScheduleMeetingActivity a = open(ScheduleMeetingActivity.class, null);
        ((EditText) a.findViewById(R.id.edtTopic)).setText("  ");
        a.findViewById(R.id.rightText).performClick();
        assertEquals("会议名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edtTopic)).setText("No room");
        a.findViewById(R.id.rightText).performClick();
        assertEquals("会议室不能为空, 请选择会议室", ShadowToast.getTextOfLatestToast());
        // People can be chosen only once a room gives the capacity.
        a.findViewById(R.id.optionPeople).performClick();
        assertEquals("请先选择会议室", ShadowToast.getTextOfLatestToast());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!a.isFinishing());
        assertEquals(before, meetings().size());
    }

    @Test
    public void deletingAMeetingTheBackendNoLongerHasKeepsTheDetailScreenAndShowsItsMessage() throws Exception {
        com.android.zhumu.ZmSDK.getInstance().initSDK(app, "k", "s", "launcher.zhumu.me", null);
        String id = book("Gone", addRoom("gone@room.example"));
        MeetingItem item = listed(id);
        call("meeting/delete", "account", ACCOUNT, "meeting_id", id);
        MeetingDetailActivity a = open(MeetingDetailActivity.class, new Intent(app, MeetingDetailActivity.class).putExtra("meeting_item", item));
        a.findViewById(R.id.btn_delete).performClick();
        until(() -> "会议不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void withoutASignedInAccountTheListAsksToSignIn() throws Exception {
        ZoomService.getInstance(app).setMUserInfo(null);
        com.android.zhumu.ZmSDK.getInstance().initSDK(app, "k", "s", "launcher.zhumu.me", null);
        open(PreMeetingListActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ZoomService.getInstance(app).getPreMeetingService().getMeetingCount());
    }

    @Test
    public void theMeetingServiceHandsTheBackendsClockToEachRegisteredScreen() throws Exception {
        com.welrovio.videoconf.custom.IConfProxy conf = com.welrovio.videoconf.custom.IConfProxy.Stub.asInterface(
                Robolectric.buildService(com.welrovio.videoconf.YLConfService.class).create().get().onBind(null));
        final java.util.List<Long> got = new java.util.ArrayList<>();
        conf.registerCallback(new com.welrovio.videoconf.custom.ServerTimeCallback.Stub() {
            @Override
            public void onSuccess(long time) {
                got.add(time);
            }

            @Override
            public void onError(int code, String msg) {
                got.add((long) code);
            }
        });
        assertEquals(0, conf.getServerCurrentTime());
        until(() -> !got.isEmpty());
        assertTrue(got.toString(), Math.abs(got.get(0) - System.currentTimeMillis() / 1000) < 60);
        // No meeting connected through this service yet: no distance to tell.
        assertEquals(-1, conf.getMeetingDistance(1));
    }

    @Test
    public void theListMarksAMeetingAboutToStartAsNotJoinedAndHidesTheStatusOfAnEndedOne() throws Exception {
        for (com.google.gson.JsonElement e : meetings()) call("meeting/delete", "account", ACCOUNT, "meeting_id", e.getAsJsonObject().get("meeting_id").getAsString());
        String zcode = addRoom("status@room.example");
        String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 120_000L));
        call("meeting/create", "account", ACCOUNT, "zcode", zcode, "topic", "Soon", "start_time", soon, "duration", "30",
                "option_join_list", "[]", "option_join_yunbang_count", "0");
        String ended = book("Ended", zcode);
        call("meeting/end", "account", ACCOUNT, "meeting_id", ended);
        PreMeetingListActivity a = open(PreMeetingListActivity.class, null);
        final RecyclerView list = a.findViewById(R.id.meetingsListView);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        Map<String, TextView> status = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++)
            status.put(((TextView) list.getChildAt(i).findViewById(R.id.topic)).getText().toString(),
                    (TextView) list.getChildAt(i).findViewById(R.id.status));
        assertEquals(android.view.View.VISIBLE, status.get("议题: Soon").getVisibility());
        assertEquals("尚未参会", status.get("议题: Soon").getText().toString());
        assertEquals(android.view.View.GONE, status.get("议题: Ended").getVisibility());
        // It ended now, an hour before its planned start: the actual length reads negative.
        assertTrue(listed(ended).getActualDuration() <= -60);
    }

    static void collect(android.view.View v, java.util.List<String> texts) {
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), texts);
    }
}
