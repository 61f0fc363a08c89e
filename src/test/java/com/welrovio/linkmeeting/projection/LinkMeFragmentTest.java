/*
 * Drives the projection tab of the main screen through Robolectric against a ProjectionBox that is
 * started in setUp and stopped in tearDown for each test. Tests assert on two sides: what the box
 * records (clients, lock holder, keys, media, mirror clients) and what the phone shows (toasts,
 * titles, switch state, started activities and services). Most tests connect through BoxScreens,
 * act on a view of the fragment, then poll with idleUntil until the box or the screen reaches the
 * expected state within a timeout. Two helpers hold the shared steps of the mirror and capture
 * tests: openMirror and askAndGrantTheScreenCapture connect, allow overlays, tap, and catch what
 * the tap starts.
 */
package com.welrovio.linkmeeting.projection;

import static com.welrovio.linkmeeting.BoxScreens.connectFromDeviceList;
import static com.welrovio.linkmeeting.BoxScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;

import android.widget.ListView;

import com.belnenex.api.ConnectionClient;
import com.belnenex.mirror.MirrorScreenCaptureService;
import com.welrovio.linkmeeting.LinkMeetingSettingActivity;
import com.welrovio.linkmeeting.model.AbsSettingInfo;
import com.welrovio.deeptalk.talk.meeting.CameraPreviewActivity;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import java.io.File;
import java.nio.file.Files;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import com.welrovio.deeptalk.R;
import com.welrovio.linkmeeting.BoxScreens;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.linkmeeting.log.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.zalletia.belnenex.TVMirrorActivity;

import standin.box.ProjectionBox;

/** The projection tab of the main screen against the stand-in box: connect, lock, close, mirror both ways. */
@RunWith(RobolectricTestRunner.class)
public class LinkMeFragmentTest {
    /**
     * Started anew in setUp and stopped in tearDown. Tests read its recorded state, and some set
     * lockHolder directly so the box already holds a lock for another address.
     */
    private ProjectionBox box;
    /**
     * Looked up by the content frame's id rather than by tag, so it is whatever fragment the main
     * screen shows there by default. The cast fails if that default changes.
     */
    private LinkMeFragment projection;

    @Before
    public void setUp() throws Exception {
        box = BoxScreens.startBox();
        LinkMeetingActivity main = BoxScreens.mainScreen();
        projection = (LinkMeFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentFrameLayout);
    }

    @After
    public void tearDown() {
        // aBoxGoneBeforeTheTapFailsTheConnection has already stopped this box, so in that test
        // stop is called a second time here.
        box.stop();
    }

    @Test
    public void findsAndConnectsTheBoxFromTheDeviceListAndReadsItsLauncherInfo() throws Exception {
        // Connects through the BoxScreens helper. Afterwards exactly one client must be registered
        // on the box.
        connectFromDeviceList(projection);
        assertEquals(1, box.clients.size());
        // The base and chip ids reach the global Constant fields only after the connection
        // exchange. They are therefore polled for up to 5000 ms rather than asserted at once.
        idleUntil(() -> "SB-0001".equals(Constant.BASEID) && "chip-StandInBox".equals(Constant.CHIPID), 5000);
    }

    @Test
    public void aBoxGoneBeforeTheTapFailsTheConnection() throws Exception {
        // Stopping the box first means the connect below finds nothing listening, so the failure
        // path runs.
        box.stop();
        // Connects directly through the device manager with a hand-built device, without going
        // through the fragment's UI.
        com.welrovio.videoconf.custom.device.DeviceManager.getInstance(projection.getContext())
                .connect(new com.belnenex.api.bean.Device("StandInBox", "127.0.0.1", "18283", "18284", ""));
        idleUntil(() -> "设备连接失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Title and connection state are only checked after the failure toast has appeared. By
        // then the title shows the not-connected text and the shared static state is
        // DEVICE_DISCONNECT.
        assertEquals("未连接联盒", ((android.widget.TextView) projection.getView().findViewById(R.id.device_title_tv)).getText().toString());
        assertEquals(com.welrovio.videoconf.custom.device.ConnectionStore.DEVICE_DISCONNECT,
                com.welrovio.videoconf.custom.device.ConnectionStore.State_Connect_Device);
    }

    @Test
    public void theLockSwitchLocksAndUnlocksTheBox() throws Exception {
        BoxScreens.connect(projection);
        SwitchCompat lock = projection.getView().findViewById(R.id.lock_switch_cb);
        // The first click asks the box for the lock. The wait ends only when the box has a holder
        // and the confirming toast is the latest one.
        lock.performClick();
        idleUntil(() -> box.lockHolder != null && "您已锁定投影设备".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(lock.isChecked());
        // The second click releases the lock: lockHolder returns to null and the switch unchecks.
        lock.performClick();
        idleUntil(() -> box.lockHolder == null && "您解锁投影设备成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(lock.isChecked());
    }

    @Test
    public void theLockSwitchSpringsBackWhenAnotherPhoneHoldsTheLock() throws Exception {
        BoxScreens.connect(projection);
        // Presets the box as locked by another address before the phone asks.
        box.lockHolder = "10.0.0.9";
        SwitchCompat lock = projection.getView().findViewById(R.id.lock_switch_cb);
        lock.performClick();
        idleUntil(() -> "联盒设备已被别人锁定，您无法锁定".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The switch springs back unchecked and the box keeps the other holder, so the refused
        // request changed nothing on the box.
        assertFalse(lock.isChecked());
        assertEquals("10.0.0.9", box.lockHolder);
    }

    @Test
    public void withoutABoxTheLockSwitchStaysAndNothingIsSent() throws Exception {
        SwitchCompat lock = projection.getView().findViewById(R.id.lock_switch_cb);
        // The assertions follow the click without idleUntil, so the refusal toast must be shown
        // during the click itself, before any network work.
        lock.performClick();
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isChecked());
        assertNull(box.lockHolder);
    }

    @Test
    public void closeStopsTheMediaOnTheBoxAndGoesHome() throws Exception {
        BoxScreens.connect(projection);
        java.io.File clip = java.io.File.createTempFile("clip", ".mp4");
        // Writes 60000 zero bytes so openMedia has a real file to send.
        java.nio.file.Files.write(clip.toPath(), new byte[60000]);
        // Opens media on the box directly through the utility first, so the close button has
        // something to stop.
        assertTrue(com.welrovio.videoconf.custom.device.BelneNexUtil.getInstance().media().openMedia(clip));
        projection.getView().findViewById(R.id.close_btn).performClick();
        // Close must do two things: clear the box's media, and send the key string "3", the same
        // string the remote tab's home button sends.
        idleUntil(() -> box.media == null && box.keys.contains("3"), 5000);
    }

    @Test
    public void connectingASecondBoxReleasesTheFirst() throws Exception {
        // start() returns the box itself, so construction and start chain in one expression.
        ProjectionBox second = new ProjectionBox("SecondBox", "127.0.0.2").start();
        // try/finally stops the second box even when the poll times out, because tearDown only
        // stops the first.
        try {
            BoxScreens.connect(projection);
            com.welrovio.videoconf.custom.device.DeviceManager.getInstance(projection.getContext())
                    .connect(new com.belnenex.api.bean.Device("SecondBox", "127.0.0.2", "18283", "18284", ""));
            final android.widget.TextView title = projection.getView().findViewById(R.id.device_title_tv);
            // The switch counts as done only when all three hold: the title names the second box,
            // that box has one client, and the first has none.
            idleUntil(() -> "SecondBox".equals(title.getText().toString()) && second.clients.size() == 1 && box.clients.isEmpty(), 5000);
        } finally {
            second.stop();
        }
    }

    /** Connects the box and taps 镜像: the TV mirror screen that it starts. */
    private ActivityController<TVMirrorActivity> openMirror() throws Exception {
        BoxScreens.connect(projection);
        // Every tap on a mirror or capture button in these tests is preceded by granting overlay
        // permission.
        ShadowSettings.setCanDrawOverlays(true);
        projection.getView().findViewById(R.id.mirror_btn).performClick();
        Activity main = projection.getActivity();
        // The activity start can follow background work, so the next started intent is only peeked
        // until it exists, then taken.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TVMirrorActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch started activities, so the mirror screen is built from the
        // captured intent and taken through setup here.
        return Robolectric.buildActivity(TVMirrorActivity.class, started).setup();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mirrorTabShowsTheBoxsScreenOnThePhoneAndFollowsIt() throws Exception {
        ActivityController<TVMirrorActivity> mirror = openMirror();
        android.widget.ImageView screen = mirror.get().findViewById(R.id.belnenex_iv_tv_screen);
        // centre returns 0 until a bitmap is shown. This therefore waits for the first shown frame
        // and checks that it has the box's home colour.
        idleUntil(() -> centre(screen) == ProjectionBox.HOME_COLOR, 8000);
        // The box opens a photo: the phone follows its screen.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[100]);
        // Opening an image on the box changes the box's screen while the mirror is running.
        assertTrue(BelneNexUtil.getInstance().media().openImage(photo));
        // The phone's image turning to the panel colour shows it keeps following the box after the
        // first frame.
        idleUntil(() -> centre(screen) == ProjectionBox.PANEL_COLOR, 8000);
        // The mirror activity is taken through pause, stop and destroy before the test ends, so
        // its teardown code runs while the box is still up.
        mirror.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMirrorsFloatPanelSavesTheBoxsPictureAndItsStopClosesTheMirror() throws Exception {
        ActivityController<TVMirrorActivity> mirror = openMirror();
        android.widget.ImageView screen = mirror.get().findViewById(R.id.belnenex_iv_tv_screen);
        idleUntil(() -> centre(screen) == ProjectionBox.HOME_COLOR, 8000);
        // The float panel over the mirror (FloatWindowManager's window).
        android.view.View panel = null;
        // The float panel is added to the window manager, not to the activity's view tree. Its
        // views are therefore read from the shadow of the window service, and the last
        // AVCallFloatView found is kept.
        for (android.view.View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                projection.getActivity().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews())
            if (v instanceof com.welrovio.videoconf.custom.screenshot.AVCallFloatView) panel = v;
        File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        panel.findViewById(R.id.iv_shot).performClick();
        // The shot counts as saved only when Pictures holds exactly one file and that file is not
        // empty.
        idleUntil(() -> pictures.listFiles() != null && pictures.listFiles().length == 1 && pictures.listFiles()[0].length() > 0, 5000);
        // The saved file is read into memory and decoded into a bitmap to sample its middle pixel.
        android.graphics.Bitmap shot = android.graphics.BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(Files.readAllBytes(pictures.listFiles()[0].toPath())));
        int c = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2), home = ProjectionBox.HOME_COLOR;
        // Compares the three low bytes of the ARGB pixel (shifts 0, 8 and 16: blue, green, red)
        // and leaves alpha out. Each must be within 15 of the home colour; for a channel of 0x40,
        // values 0x31 to 0x4F pass.
        for (int shift = 0; shift < 24; shift += 8) assertTrue(Math.abs((c >> shift & 0xff) - (home >> shift & 0xff)) < 16);
        panel.findViewById(R.id.iv_stop).performClick();
        // The panel's stop finishes the mirror activity itself, checked through isFinishing before
        // the controller is destroyed.
        assertTrue(mirror.get().isFinishing());
        mirror.pause().stop().destroy();
    }

    /** The colour at the middle of the capture shown, or 0 before one is. */
    private static int centre(android.widget.ImageView screen) {
        android.graphics.drawable.Drawable d = screen.getDrawable();
        // Before any capture arrives the view holds no drawable, or one that is not a
        // BitmapDrawable, so 0 is returned.
        if (!(d instanceof android.graphics.drawable.BitmapDrawable)) return 0;
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
        // Samples at width/2, height/2. For a 1920x1080 bitmap that is pixel (960, 540); for odd
        // sizes the division rounds down.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void copyScreenAsksForTheCaptureThenMirrorsToTheBox() throws Exception {
        Activity main = askAndGrantTheScreenCapture(R.id.copy_screen_btn);
        Intent started = BoxScreens.startedService(MirrorScreenCaptureService.class);
        // The service is given the connected box's address through EXTRA_IP.
        assertEquals("127.0.0.1", started.getStringExtra(MirrorScreenCaptureService.EXTRA_IP));
        // The phone's screen, at its own size.
        android.util.DisplayMetrics screen = main.getResources().getDisplayMetrics();
        // Width and height must equal the phone's own display metrics, not any size of the box.
        assertEquals(screen.widthPixels, started.getIntExtra(MirrorScreenCaptureService.EXTRA_WIDTH, 0));
        assertEquals(screen.heightPixels, started.getIntExtra(MirrorScreenCaptureService.EXTRA_HEIGHT, 0));
        // Robolectric does not run started services, so the service is built from the captured
        // intent, and its start command runs with flags 0 and start id 1.
        Robolectric.buildService(MirrorScreenCaptureService.class, started).create().startCommand(0, 1);
        idleUntil(() -> box.mirrorClients.size() == 1, 5000);
        // Drains every started activity. Unlike the camera tab, copy-screen must not open the
        // camera preview.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            assertNotEquals(CameraPreviewActivity.class.getName(), i.getComponent().getClassName());
        // Mirroring is stopped explicitly at the end of each capture test, while the box is still
        // running.
        BelneNexUtil.getInstance().screen().stopScreenMirror(main);
    }

    @Test
    public void theSettingsPencilLockMakesTheNextMirrorH264() throws Exception {
        Activity main = projection.getActivity();
        // left_button on the main screen opens settings for a result. Its intent is captured and
        // the settings screen is built from it here.
        main.findViewById(R.id.left_button).performClick();
        Intent settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        LinkMeetingSettingActivity settings = Robolectric.buildActivity(LinkMeetingSettingActivity.class, settingsIntent).setup().get();
        ListView rows = settings.findViewById(R.id.setting_listview);
        // Walks the list until it reaches the row whose title is the pencil-lock string; the row's
        // index becomes the click position.
        int lock = 0;
        while (!settings.getString(R.string.setting_lock_pencil).equals(((AbsSettingInfo) rows.getItemAtPosition(lock)).getTitle())) lock++;
        // The list is not laid out, so the row is clicked with a view made fresh from the adapter.
        // The click sets the option that the next mirror reads.
        rows.performItemClick(rows.getAdapter().getView(lock, null, rows), lock, lock);
        askAndGrantTheScreenCapture(R.id.copy_screen_btn);
        // After the setting, the capture service's intent carries EXTRA_H264 as true.
        assertTrue(BoxScreens.startedService(MirrorScreenCaptureService.class).getBooleanExtra(MirrorScreenCaptureService.EXTRA_H264, false));
        BelneNexUtil.getInstance().screen().stopScreenMirror(main);
    }

    @Test
    public void cameraDeliveryMirrorsAndOpensTheCameraPreview() throws Exception {
        Activity main = askAndGrantTheScreenCapture(R.id.camera_btn);
        // Camera delivery must open the camera preview as the next started activity and must also
        // start the capture service.
        assertEquals(CameraPreviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(BoxScreens.startedService(MirrorScreenCaptureService.class));
        BelneNexUtil.getInstance().screen().stopScreenMirror(main);
    }

    @Test
    public void aBoxLockedByAnotherPhoneRefusesTheMirror() throws Exception {
        BoxScreens.connect(projection);
        box.lockHolder = "10.0.0.9";
        ShadowSettings.setCanDrawOverlays(true);
        // With the box locked by another address, tapping copy-screen only shows the locked toast
        // and never asks for screen capture.
        projection.getView().findViewById(R.id.copy_screen_btn).performClick();
        idleUntil(() -> projection.getString(R.string.msg_device_locked_disallow_op).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(shadowOf(projection.getActivity()).getNextStartedActivityForResult());
    }

    /** Taps the tab, answers the phone's screen-capture request (100) with OK; returns the main screen. */
    private Activity askAndGrantTheScreenCapture(int tab) throws Exception {
        BoxScreens.connect(projection);
        ShadowSettings.setCanDrawOverlays(true);
        projection.getView().findViewById(tab).performClick();
        final Activity main = projection.getActivity();
        // The capture request may come after the box answers, so it is polled for before being
        // taken.
        idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ConnectionClient.REQUEST_MEDIA_PROJECTION, asked.requestCode);
        // Answers the request with RESULT_OK and the capture data from BoxScreens, as if the user
        // allowed it.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, BoxScreens.captureAllowed());
        // Idles the main looper so the result handling runs before the caller reads which services
        // were started.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
