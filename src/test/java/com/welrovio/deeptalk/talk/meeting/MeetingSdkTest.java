/*
 * Drives the meeting SDK and MyMeetingActivity against one StandInServer shared by the class. Each
 * test makes a room and its meeting through the backend's answer method, starts or joins through
 * enter, then opens the SDK's started screen with openStarted, which registers the binders of the
 * services it binds. The static controller is torn down in close after every test, together with
 * the heartbeat service and the SDK's conference. Tests tap the screen's buttons and check sharing
 * state, SDK events, backend counts and the local ProjectionBox.
 */
package com.welrovio.deeptalk.talk.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belnenex.api.bean.Device;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrovio.deeptalk.BelnenexService;
import com.welrovio.deeptalk.IeshareProxy;
import com.welrovio.deeptalk.JoindedCountService;
import com.welrovio.deeptalk.TvFuncManager;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.YLConfService;
import com.welrovio.deeptalk.service.HeartBeatForkService;
import com.welrovio.deeptalk.setting.service.TvProxyService;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.linkmeeting.BoxScreens;
import com.welrovio.videoconf.custom.settings.MeetingSettings;
import com.zipow.videobox.confapp.ConfMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.box.ProjectionBox;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

/**
 * Joining a chat room's meeting through the meeting SDK as the app does it: the room's figures go
 * into ZoomService's map, the SDK joins, the meeting opens in the app's MyMeetingActivity (which
 * reads the figures back through its bound JoindedCountService), the listeners hear it, and
 * leaving from the meeting screen ends it and tells the backend. A box that goes away meanwhile is reported.
 */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // the main screen the box test opens keeps polling the box
public class MeetingSdkTest {
    /**
     * Shared by all tests; started in startBackend and stopped in stopBackend.
     */
    private static StandInServer backend;
    /**
     * OWNER creates every room in these tests; GUEST is entered into rooms or joins meetings.
     */
    private static final String OWNER = "13900000004";
    private static final String GUEST = "13900000005";

    @BeforeClass
    public static void startBackend() throws Exception {
        // With port 0 the server takes a free port, which port() reports when enter builds the
        // base URL.
        backend = new StandInServer(0, new File("stubs/standin")).start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Pairs the varargs as key, value, key, value; a trailing odd key is dropped by the i + 1
     * bound, so call("p", "a", "1", "b") sends {a=1}. The form goes to backend.backend.answer
     * rather than through the app, and the reply is parsed as a JSON object.
     */
    private static JsonObject call(String path, String... kv) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        return new JsonParser().parse(backend.backend.answer(path, form)).getAsJsonObject();
    }

    /**
     * Polls up to 300 times with 10 ms sleeps, about three seconds, idling the main looper each
     * round so posted callbacks run. It then checks once more, so a timeout fails with "timed
     * out".
     */
    private static void until(Callable<Boolean> check) throws Exception {
        for (int i = 0; i < 300 && !check.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", check.call());
    }

    /**
     * The room's joindedcount as the backend reports it to the owner's account.
     */
    private static int joined(String room) {
        return call("chatroom/getchatroomjoinedcount", "account", OWNER, "chatroomid", room).get("joindedcount").getAsInt();
    }

    /**
     * Event codes heard by the listener that enter adds; the tests expect [1] after entering and
     * [1, 0] after leaving.
     */
    private final List<Integer> heard = new ArrayList<>();
    /**
     * Static so that the static openStarted can set it and close can tear it down; a test that
     * destroys it itself sets it to null so close skips it.
     */
    private static ActivityController<MyMeetingActivity> controller;
    /**
     * Set only by the billing test, which runs HeartBeatForkService by hand.
     */
    private org.robolectric.android.controller.ServiceController<HeartBeatForkService> heartbeat;

    /** The room screens' part (the room's figures in ZoomService's map) and the SDK call they make. */
    private int enter(Application app, String room, String meetingId, String account, String role) {
        // Points the app at this backend's port through the "url" preferences it reads baseUrl
        // from.
        app.getSharedPreferences("url", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:" + backend.port() + "/").commit();
        ZoomSDK.getInstance().initialize(app, "key", "secret", "launcher.zhumu.me", null);
        Map<String, String> figures = ZoomService.getInstance(app).getHashMap();
        // The map lives on a singleton, so it is cleared to keep figures from an earlier test out.
        figures.clear();
        figures.put("chatroomid", room);
        figures.put("meeting_id", meetingId);
        figures.put("account", account);
        figures.put("role", role);
        figures.put("payType", "0");
        figures.put("price", "0");
        figures.put("price_platform", "1");
        MeetingService meetings = ZoomSDK.getInstance().getMeetingService();
        // A listener is added on every call, but heard belongs to the test instance, and JUnit
        // makes a new instance for each test.
        meetings.addListener((event, error, internal) -> heard.add(event));
        // Role "1" starts the meeting as host; any other role joins by meeting number. The SDK's
        // return code is returned, and the tests expect 0.
        return "1".equals(role)
                ? meetings.startMeeting(app, "uid", "token", 99, meetingId, "Owner", MeetingSettings.getInstance().getStartMeetingOptions())
                : meetings.joinMeeting(app, meetingId, "Guest", "", MeetingSettings.getInstance().getJoinMeetingOptions());
    }

    /** The host opens the screen the SDK started, with the services it binds. */
    public static ActivityController<MyMeetingActivity> openStarted(Application app) {
        // The SDK's start was recorded on the application, so the next started activity must be
        // the meeting screen.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyMeetingActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run services on bind, so each service the screen binds is built
        // here and its binder registered for the matching intent. BelnenexService is bound with
        // IeshareProxy's name as the action, so its intent carries that action too.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, JoindedCountService.class), new ComponentName(app, JoindedCountService.class),
                Robolectric.buildService(JoindedCountService.class).create().get().onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, YLConfService.class), new ComponentName(app, YLConfService.class),
                Robolectric.buildService(YLConfService.class).create().get().onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, TvProxyService.class), new ComponentName(app, TvProxyService.class),
                Robolectric.buildService(TvProxyService.class).create().get().onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BelnenexService.class).setAction(IeshareProxy.class.getName()),
                new ComponentName(app, BelnenexService.class), Robolectric.buildService(BelnenexService.class).create().get().onBind(null));
        // Built from the started intent, so the screen gets whatever extras the SDK put on it.
        controller = Robolectric.buildActivity(MyMeetingActivity.class, started).setup();
        // Lets the service connections and posted start-up work finish before the test looks at
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @org.junit.After
    public void close() {
        // Tears down in order: the heartbeat service, then the screen's lifecycle to destroy, then
        // the SDK is told the conference ended, so the next test starts without one.
        if (heartbeat != null) heartbeat.destroy();
        if (controller != null) controller.pause().stop().destroy();
        ConfMgr.getInstance().onConfEnded();
    }

    /** The end button's dialog, as MyMeetingActivity shows it. */
    private static android.app.Dialog leaveMenu(MyMeetingActivity screen) {
        // Idling commits the dialog's fragment transaction, so the DialogFragment tagged with its
        // class name can be found.
        screen.findViewById(R.id.btnEndMeeting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((MyMeetingActivity.LeaveAlertDialog01) screen.getSupportFragmentManager()
                .findFragmentByTag(MyMeetingActivity.LeaveAlertDialog01.class.getName())).getDialog();
    }

    private static String[] roomWithMeeting() {
        String room = call("chatroom/createchatroom", "account", OWNER, "topic", "Talk", "paytype", "0", "price", "0")
                .get("chatroomid").getAsString();
        // Entering the room as OWNER returns its meeting list; the first entry's meeting_id is the
        // number passed to the SDK.
        String meetingId = call("chatroom/create", "account", OWNER, "chatroomid", room, "ownaccount", OWNER)
                .getAsJsonArray("meeting").get(0).getAsJsonObject().get("meeting_id").getAsString();
        return new String[]{room, meetingId};
    }

    @Test
    public void aJoinedMeetingOpensInTheMeetingScreenAndLeavingEndsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] rm = roomWithMeeting();
        String room = rm[0], meetingId = rm[1];
        // The same call with GUEST as ownaccount enters the guest too, so the backend counts two.
        call("chatroom/create", "account", OWNER, "chatroomid", room, "ownaccount", GUEST);
        assertEquals(2, joined(room));

        // The guest joins with role "0"; the SDK returns 0 and event 1 is heard at once.
        assertEquals(0, enter(app, room, meetingId, GUEST, "0"));
        assertEquals("[1]", heard.toString());
        MyMeetingActivity screen = openStarted(app).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnEndMeeting).getVisibility());
        // chatroomid being set shows that the figures put in ZoomService's map reached the screen.
        assertEquals(room, screen.chatroomid);
        // The conference context holds the meeting number, parsed here from the backend's string
        // id.
        assertEquals(Long.parseLong(meetingId), ConfMgr.getInstance().getConfContext().getMeetingItem().getMeetingNumber());

        // Leaving fires event 0 and clears the conference context; once the app has told the
        // backend, the count drops from 2 to 1.
        leaveMenu(screen).findViewById(R.id.panelLeaveMeeting).performClick();
        until(screen::isFinishing);
        assertEquals("[1, 0]", heard.toString());
        assertEquals(null, ConfMgr.getInstance().getConfContext());
        until(() -> joined(room) == 1);
    }

    @Test
    public void aBoxThatGoesAwayDuringTheMeetingIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProjectionBox box = BoxScreens.startBox();
        try {
            MyMeetingActivity screen = guestsMeetingWithBox(app);
            android.widget.TextView device = screen.findViewById(R.id.tvDevice);
            // The device row shows something other than the connect prompt, so the box is
            // connected when the meeting opens.
            assertNotEquals("请连接设备", device.getText().toString());
            // The heartbeat misses five times, two seconds apart.
            box.setOnline(false);
            // setOnline(false) stops the box answering; the 20000 limit leaves room beyond the ten
            // seconds that five misses two seconds apart take.
            BoxScreens.idleUntil(() -> "请连接设备".equals(device.getText().toString()), 20000);
            leaveMenu(screen).findViewById(R.id.panelLeaveMeeting).performClick();
            until(screen::isFinishing);
        } finally {
            box.stop();
        }
    }

    @Test
    public void theBoxChosenFromTheDeviceTitleJoinsTheMeetingAndSharesIt() throws Exception {
        ProjectionBox box = BoxScreens.startBox(), second = new ProjectionBox("SecondBox", "127.0.0.2");
        try {
            second.start();
            // A fresh start: the app's TV functions bind their service anew.
            java.lang.reflect.Field tv = TvFuncManager.class.getDeclaredField("mInstance");
            // Clears TvFuncManager's static singleton by reflection, so the next getInstance
            // builds a new one.
            tv.setAccessible(true);
            tv.set(null, null);
            Application app = RuntimeEnvironment.getApplication();
            // Discovery is given both local addresses, so the device list can find both boxes.
            com.belnenex.api.utils.PreferenceHelper.putStringPreference(app, com.belnenex.api.ConnectionClient.KEY_DISCOVERY_HOST, "127.0.0.1,127.0.0.2");
            String[] rm = roomWithMeeting();
            enter(app, rm[0], rm[1], OWNER, "1");
            MyMeetingActivity screen = openStarted(app).get();
            // The main screen's device presenter was made after the box service was bound (as when
            // the user went back to it between two meetings).
            TextView mainTitle = BoxScreens.mainScreen().findViewById(R.id.device_title_tv);

            // Tapping the device row opens DeviceListFragment, tagged with its class name; idling
            // commits it first.
            screen.findViewById(R.id.tvDevice).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DeviceListFragment devices = (DeviceListFragment) screen.getSupportFragmentManager().findFragmentByTag(DeviceListFragment.class.getName());
            android.support.v7.widget.RecyclerView rows = devices.getDialog().findViewById(R.id.list);
            // Each poll measures and lays out the list again, so boxes found in the meantime get
            // rows; two rows means both were discovered.
            BoxScreens.idleUntil(() -> {
                rows.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
                rows.layout(0, 0, 500, 500);
                return rows.getChildCount() == 2;
            }, 5000);
            List<String> titles = new ArrayList<>();
            // Discovery order is not fixed, so the titles are collected and the second box is
            // picked by name.
            for (int i = 0; i < 2; i++) titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
            assertTrue(titles.toString(), titles.contains("StandInBox") && titles.contains("SecondBox"));
            rows.getChildAt(titles.indexOf("SecondBox")).findViewById(R.id.title).performClick();
            // The meeting screen hears that the box connected (which unselects TV join) a turn after the main screen.
            BoxScreens.idleUntil(() -> "SecondBox".equals(((TextView) screen.findViewById(R.id.tvDevice)).getText().toString())
                    && "SecondBox".equals(mainTitle.getText().toString()), 5000);
            // One more idle after both titles match, so the meeting screen has also handled the
            // connection before TV join is tapped.
            shadowOf(Looper.getMainLooper()).idle();

            View join = screen.findViewById(R.id.btnTvJoinMeeting), share = screen.findViewById(R.id.btnTvShareScreen);
            // TV join turns selected once the second box has the meeting; the share must reach the
            // same box, and the first box never gets the meeting.
            join.performClick();
            BoxScreens.idleUntil(join::isSelected, 5000);
            assertEquals(rm[1], second.meeting);
            share.performClick();
            BoxScreens.idleUntil(() -> second.sharingScreen, 5000);
            assertTrue(share.isSelected());
            assertEquals(null, box.meeting);
        } finally {
            box.stop();
            second.stop();
        }
    }

    @Test
    public void thePhotoPickedInTheMeetingIsShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Needed to read the picked photo from storage.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] rm = roomWithMeeting();
        enter(app, rm[0], rm[1], OWNER, "1");
        MyMeetingActivity screen = openStarted(app).get();
        screen.findViewById(R.id.btnShareImage).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The share image button starts the app's photo picker by its custom action.
        assertEquals("com.welrovio.deeptalk.meeting.photoactivity", picker.getAction());

        android.net.Uri photo = android.net.Uri.fromFile(new File("/sdcard/DCIM/photo1.jpg"));
        // The picker's answer is a file URI to the photo, which the screen takes as the chosen
        // photo.
        shadowOf(screen).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(Looper.getMainLooper()).idle();
        // isSharingOut together with a visible sharingView shows that the photo share started.
        assertTrue(screen.isSharingOut());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sharingView).getVisibility());

        // The share button again stops it: the photo is gone.
        screen.findViewById(R.id.btnShareImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isSharingOut());
        assertFalse(screen.findViewById(R.id.sharingView).isShown());
    }

    @Test
    public void aScreenShareStoppedByTheSdksControlReachesTheMeetingScreenAndEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] rm = roomWithMeeting();
        enter(app, rm[0], rm[1], OWNER, "1");
        MyMeetingActivity screen = openStarted(app).get();
        screen.findViewById(R.id.btnShareScreen).performClick();
        // The share screen button asks Android for screen capture; an OK with an empty intent is
        // handed back as the answer.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // The SDK's ScreenShareMgr must report sharing before its stop control is checked.
        assertTrue(com.zipow.videobox.share.ScreenShareMgr.getInstance().isSharing());

        View stop = com.welrovio.deeptalk.rooms.BackendRule.withText(screen.getWindow().getDecorView(), "停止共享");
        // The stop control, found by its label, must be shown with a real size, so it can be
        // tapped.
        assertTrue(stop.isShown() && stop.getWidth() > 0 && stop.getHeight() > 0);
        stop.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen logs onClickStopScreenShare under its tag, and the log shows that the SDK's
        // control reached the screen's handler.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("MyMeetingActivity").stream()
                .anyMatch(l -> l.msg.equals("onClickStopScreenShare() called")));
        assertFalse(screen.isSharingOut());
        assertFalse(stop.isShown());
    }

    @Test
    public void aRefusedScreenCaptureLeavesCastingOffAndTheNextShareAsksAgainAndCasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProjectionBox box = BoxScreens.startBox();
        try {
            com.belnenex.api.BelneNexAPI.init(app).device().connectDevice(new Device("StandInBox", "127.0.0.1", "18283", "18284", ""), null);
            // A fresh start: the app's TV functions bind their service anew, ZoomService holds this app.
            for (java.lang.reflect.Field f : new java.lang.reflect.Field[]{TvFuncManager.class.getDeclaredField("mInstance"), ZoomService.class.getDeclaredField("zoomService")}) {
                // Clears both singletons, TvFuncManager's and ZoomService's, so each is built anew
                // with this test's application.
                f.setAccessible(true);
                f.set(null, null);
            }
            ownersMeeting(app);
            // Clears the starts from opening the meeting, so the next started activity is the cast
            // screen.
            shadowOf(app).clearNextStartedActivities();
            com.welrovio.videoconf.custom.YLDevice device = new com.welrovio.videoconf.custom.YLDevice("StandInBox", "127.0.0.1");
            // The meeting's local share (TvFuncManager.startCastScreen) opens the cast screen, which asks Android.
            for (int result : new int[]{android.app.Activity.RESULT_CANCELED, android.app.Activity.RESULT_OK}) {
                // The first pass refuses the capture and the second allows it; each pass must open
                // a fresh cast screen, which finishes either way.
                assertTrue(TvFuncManager.getInstance(app).startCastScreen(device));
                shadowOf(Looper.getMainLooper()).idle();
                Intent cast = shadowOf(app).getNextStartedActivity();
                assertEquals(com.welrovio.deeptalk.setting.CastScreenActivity.class.getName(), cast.getComponent().getClassName());
                com.welrovio.deeptalk.setting.CastScreenActivity screen = Robolectric.buildActivity(com.welrovio.deeptalk.setting.CastScreenActivity.class, cast).setup().get();
                Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
                // A refusal hands back no data; an allow hands back the capture data from
                // BoxScreens.
                shadowOf(screen).receiveResult(ask, result, result == android.app.Activity.RESULT_OK ? BoxScreens.captureAllowed() : null);
                assertTrue(screen.isFinishing());
            }
            // After the second pass, casting is on and the capture service was started with the
            // box's address.
            assertTrue(com.welrovio.deeptalk.setting.CastScreenActivity.isCastingScreen);
            assertEquals("127.0.0.1", BoxScreens.startedService(com.belnenex.mirror.MirrorScreenCaptureService.class).getStringExtra(com.belnenex.mirror.MirrorScreenCaptureService.EXTRA_IP));
            // Stops the mirror and resets the static flag, so later tests start without a cast.
            com.welrovio.deeptalk.tools.BelneNexUtil.getInstance().screen().stopScreenMirror(app);
            com.welrovio.deeptalk.setting.CastScreenActivity.isCastingScreen = false;
        } finally {
            box.stop();
        }
    }

    @Test
    public void theBoxHeartbeatStopsWhenTheMeetingCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProjectionBox box = BoxScreens.startBox();
        try {
            MyMeetingActivity screen = guestsMeetingWithBox(app);
            java.lang.reflect.Field f = com.belnenex.api.ConnectionClient.class.getDeclaredField("heartBeatThread");
            f.setAccessible(true);
            // Reads ConnectionClient's private heartbeat thread by reflection from the initialised
            // API's device client.
            Thread beat = (Thread) f.get(com.belnenex.api.BelneNexAPI.init(app).device());
            assertTrue(beat.isAlive());
            leaveMenu(screen).findViewById(R.id.panelLeaveMeeting).performClick();
            until(screen::isFinishing);
            // The test destroys the screen itself and nulls controller so close skips it; join
            // then waits up to five seconds for the heartbeat thread to end.
            controller.pause().stop().destroy();
            controller = null;
            beat.join(5000);
            assertFalse(beat.isAlive());
        } finally {
            box.stop();
        }
    }

    /** The guest's meeting screen, opened as the SDK started it, with the phone connected to the stand-in box. */
    private MyMeetingActivity guestsMeetingWithBox(Application app) {
        // The box is connected before the meeting starts, so the screen opens already connected.
        com.belnenex.api.BelneNexAPI.init(app).device().connectDevice(new Device("StandInBox", "127.0.0.1", "18283", "18284", ""), null);
        String[] rm = roomWithMeeting();
        assertEquals(0, enter(app, rm[0], rm[1], GUEST, "0"));
        return openStarted(app).get();
    }

    /** The owner's meeting screen, opened as the SDK started it. */
    private MyMeetingActivity ownersMeeting(Application app) {
        String[] rm = roomWithMeeting();
        enter(app, rm[0], rm[1], OWNER, "1");
        return openStarted(app).get();
    }

    /** Taps the HD camera button; when Android asks for the capture, the user allows it. */
    private static void tapHd(MyMeetingActivity screen, boolean asked) {
        screen.findViewById(R.id.btnShareHdCamera).performClick();
        // After 200 ms of looper time, every started-for-result request is drained, keeping the
        // last one whose request code is not negative. The test then checks whether a request came
        // as expected and answers OK if one did.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        org.robolectric.shadows.ShadowActivity.IntentForResult ask, next;
        for (ask = null; (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) if (next.requestCode >= 0) ask = next;
        assertEquals(asked, ask != null);
        if (ask != null) shadowOf(screen).receiveResult(ask.intent, android.app.Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHdShareFollowsItsButtonAndStopsWhenItsPreviewIsStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyMeetingActivity screen = ownersMeeting(app);
        // On, off, on: the first and third taps ask for capture, and the second stops the share
        // without asking.
        tapHd(screen, true);
        assertTrue(screen.isSharingOut());
        tapHd(screen, false);
        assertFalse(screen.isSharingOut());
        tapHd(screen, true);
        assertTrue(screen.isSharingOut());

        // The user leaves the meeting screen: the camera preview shows, and 停止预览 there ends the share.
        controller.pause();
        // Pausing the screen during an HD share starts CameraPreviewActivity; 600 ms of looper
        // time lets that start happen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraPreviewActivity.class.getName(), preview.getComponent().getClassName());
        ActivityController<CameraPreviewActivity> camera = Robolectric.buildActivity(CameraPreviewActivity.class, preview).setup();
        // Stopping the preview finishes it; when the meeting screen resumes, its share has ended
        // and its toolbar is visible again.
        camera.get().findViewById(R.id.camera_preview_stop).performClick();
        assertTrue(camera.get().isFinishing());
        camera.pause().stop().destroy();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isSharingOut());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.confToolbar).getVisibility());
    }

    @Test
    public void swipingInTheMeetingShowsTheOtherOfTwoSharedPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyMeetingActivity screen = ownersMeeting(app);
        screen.findViewById(R.id.btnShareImage).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker activity is built from a copy of the picker intent.
        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, new Intent(picker)).setup().get();
        // The phone's two photos, as the picker's media loader hands them on.
        List<com.welrovio.deeptalk.talk.meeting.bean.Image> two = new ArrayList<>();
        // Two images numbered 1 and 2 by list size, handed to PhotoObserver from position 0 as the
        // media loader would.
        for (String name : new String[]{"one.jpg", "two.jpg"})
            two.add(new com.welrovio.deeptalk.talk.meeting.bean.Image("/sdcard/DCIM/" + name, "/sdcard/DCIM", "2026-01-01", "image/jpeg", name, name, 100, two.size() + 1));
        PhotoObserver.getInstance().subscribeOnPhoto(two, 0);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView grid = photos.findViewById(R.id.rv_photo);
        BoxScreens.layout(grid).getChildAt(2).performClick(); // after the date's label: the second photo
        // The picker's own result intent goes back to the meeting screen as the answer to its
        // request.
        shadowOf(screen).receiveResult(picker, android.app.Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isSharingOut());
        // pahtList holds the shared paths and currentPage the one shown; the picked second photo
        // is shown first.
        assertEquals("/sdcard/DCIM/two.jpg", screen.pahtList.get(screen.currentPage));

        // A swipe to the left across the shared photo.
        long t = android.os.SystemClock.uptimeMillis();
        // A down at x 250 and an up at x 50, 100 ms later, is a 200-pixel leftward swipe; it moves
        // to the other photo.
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 250, 300, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 50, 300, 0));
        assertEquals("/sdcard/DCIM/one.jpg", screen.pahtList.get(screen.currentPage));
    }

    @Test
    public void aSharedDocumentIsHandedToTheDocumentApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installs a package with the document app's name, so the screen has an app to hand the
        // document to.
        android.content.pm.PackageInfo wps = new android.content.pm.PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        shadowOf(app.getPackageManager()).installPackage(wps);
        MyMeetingActivity screen = ownersMeeting(app);
        screen.findViewById(R.id.btnShareDoc).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The document picker hands back the document's view intent, as FileShareFragment does.
        File doc = new File(android.os.Environment.getExternalStorageDirectory(), "notes.pdf");
        Intent launcher = new Intent().setData(android.net.Uri.fromFile(doc));
        // The picker answers with the document's view intent in the launcher_intent extra.
        shadowOf(screen).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putExtra("launcher_intent", launcher));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After a second of looper time the screen asks for one more result, answered OK, before
        // the share starts.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(ask, android.app.Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isSharingOut());

        // Pausing the screen hands the document over: the intent names the installed package and
        // carries a content URI from the app's provider instead of the file URI.
        controller.pause();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("cn.wps.moffice_eng", opened.getPackage());
        assertEquals("content://com.welrovio.deeptalk.provider/external/notes.pdf", opened.getData().toString());
        // Stops the share, so its state does not outlast the test.
        screen.stopShare();
    }

    @Test
    public void theBillingHeartbeatCountsTheGuestInAndWarnsOnceTheBalanceRunsLow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] rm = roomWithMeeting();
        // The guest is entered into the room and given money through Wallets before joining, so
        // billing has a balance to read.
        call("chatroom/create", "account", OWNER, "chatroomid", rm[0], "ownaccount", GUEST);
        standin.Wallets.give(backend, GUEST, 10, 0, 0);
        enter(app, rm[0], rm[1], GUEST, "0");
        MyMeetingActivity screen = openStarted(app).get();
        Intent beat = null;
        // Drains every started service and keeps the last HeartBeatForkService start the screen
        // made.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) if (i.getComponent().getClassName().equals(HeartBeatForkService.class.getName())) beat = i;
        // The service is run by hand because Robolectric does not start it; startCommand gets
        // flags 0 and start id 1.
        heartbeat = Robolectric.buildService(HeartBeatForkService.class, beat).create().startCommand(0, 1);

        // Ten minutes' worth at the platform's price: the first poll neither warns nor sends the guest away.
        minute();
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("dialogFragment"));
        assertFalse(screen.isFinishing());

        // A second Wallets grant; after the next poll the warning's DialogFragment must appear
        // with the five-minute text.
        standin.Wallets.give(backend, GUEST, 4, 0, 0);
        minute();
        until(() -> screen.getSupportFragmentManager().findFragmentByTag("dialogFragment") != null);
        android.support.v4.app.DialogFragment warning = (android.support.v4.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        assertTrue(com.welrovio.deeptalk.rooms.BackendRule.texts(warning.getDialog().getWindow().getDecorView()).contains("剩余现金不足会议5分钟"));
    }

    /** A minute of the meeting on the host's clock, and the heartbeat's poll that comes with it. */
    private static void minute() throws Exception {
        // Advances the main looper clock 61 seconds, just past a minute, so timed work due in that
        // minute runs. Then 100 rounds of 10 ms sleeps and idles, about a second, let answers from
        // other threads be posted and handled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theOwnerEndsTheMeetingForTheRoomAfterConfirming() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] rm = roomWithMeeting();
        assertEquals(0, enter(app, rm[0], rm[1], OWNER, "1"));
        MyMeetingActivity screen = openStarted(app).get();

        // Ending, unlike leaving, asks for confirmation in an AlertDialog; its positive button
        // ends the meeting, and the SDK reports 0 after 1.
        leaveMenu(screen).findViewById(R.id.panelEndMeeting).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(screen::isFinishing);
        assertEquals("[1, 0]", heard.toString());
        // The room's meeting is over: nobody is in it and it has no meeting number any more.
        until(() -> call("chatroom/checkowner", "account", OWNER, "chatroomid", rm[0]).get("meeting_id").getAsString().isEmpty());
    }
}
