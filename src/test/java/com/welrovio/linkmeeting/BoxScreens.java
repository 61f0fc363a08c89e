package com.welrovio.linkmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnenex.api.ConnectionClient;
import com.belnenex.api.utils.PreferenceHelper;
import com.welrovio.deeptalk.R;
import com.welrovio.videoconf.DeviceDialogFragment;
import com.welrovio.videoconf.custom.device.ConnectionStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.box.ProjectionBox;

/** What the box screens' tests share: the stand-in box on 127.0.0.1 and the main screen connected to it. */
public final class BoxScreens {
    private BoxScreens() {
    }

    /** Starts the box and points the phone's discovery at it; nothing connected yet. */
    public static ProjectionBox startBox() throws Exception {
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.putStringPreference(app, ConnectionClient.KEY_DISCOVERY_HOST, "127.0.0.1");
        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;
        // The box's ports are fixed: wait while another run on this machine holds them.
        for (long end = System.nanoTime() / 1000000 + 120000; ; Thread.sleep(500)) {
            ProjectionBox box = new ProjectionBox();
            try {
                return box.start();
            } catch (java.net.BindException e) {
                box.stop();
                if (System.nanoTime() / 1000000 > end) throw e;
            }
        }
    }

    /**
     * Each test is a fresh start of the app: the box SDK's process-wide singletons hold the
     * application of the test that made them, so they are dropped, as a new process would have none.
     */
    static void freshProcess() throws Exception {
        clear(com.belnenex.api.BelneNexAPI.class, "instance");
        clear(com.welrovio.videoconf.custom.device.BelneNexUtil.class, "belneNexAPI");
        clear(com.welrovio.videoconf.custom.device.DeviceManager.class, "instance");
        clear(com.welrovio.linkmeeting.log.LogDBHelper.class, "mDBHelper");
        clear(com.welrovio.deeptalk.setting.service.WifiService.class, "mWifiService");
        com.welrovio.videoconf.custom.device.BelneNexUtil.init(RuntimeEnvironment.getApplication());
        LinkMeetingActivity.isUseIngCamera = false;
        com.welrovio.deeptalk.setting.service.WifiUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void clear(Class<?> c, String field) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Runs the main looper (and lets worker threads run) until done holds, or fails after ms; ms is
     * what a quick machine needs, a loaded one gets at least 30 s.
     */
    public static void idleUntil(Callable<Boolean> done, long ms) throws Exception {
        for (long end = System.nanoTime() / 1000000 + Math.max(ms, 30000); !done.call() && System.nanoTime() / 1000000 < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out after " + ms + " ms", done.call());
    }

    /** The main screen (LinkMeetingActivity), resumed. */
    public static LinkMeetingActivity mainScreen() {
        return mainScreen(new android.content.Intent(RuntimeEnvironment.getApplication(), LinkMeetingActivity.class));
    }

    /** The main screen opened with intent (its "tableNum" picks the tab), resumed. */
    public static LinkMeetingActivity mainScreen(android.content.Intent intent) {
        // The user granted the storage the media tabs read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LinkMeetingActivity> c = Robolectric.buildActivity(LinkMeetingActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * The user's way to a box: taps the device title of the screen's fragment, waits for the box in
     * the device list and taps it; returns once the title shows the box's name.
     */
    public static void connectFromDeviceList(final Fragment screen) throws Exception {
        final TextView title = screen.getView().findViewById(R.id.device_title_tv);
        assertTrue(title.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        final DeviceDialogFragment dialog = (DeviceDialogFragment) screen.getChildFragmentManager().findFragmentByTag("device");
        idleUntil(() -> dialog.list != null && layout(dialog.list).getChildCount() == 1, 5000);
        assertEquals("StandInBox", ((TextView) dialog.list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertTrue(dialog.list.getChildAt(0).performClick());
        idleUntil(() -> "StandInBox".equals(title.getText().toString()), 5000);
        assertEquals(ConnectionStore.DEVICE_CONNECTED, ConnectionStore.State_Connect_Device);
    }

    /**
     * As the device list's tap does (DeviceManager.connect), without the search before it: the box
     * is known. Returns once the screen's title shows the box's name.
     */
    public static void connect(Fragment screen) throws Exception {
        final TextView title = screen.getView().findViewById(R.id.device_title_tv);
        com.welrovio.videoconf.custom.device.DeviceManager.getInstance(RuntimeEnvironment.getApplication())
                .connect(new com.belnenex.api.bean.Device("StandInBox", "127.0.0.1", "18283", "18284", ""));
        idleUntil(() -> "StandInBox".equals(title.getText().toString())
                && ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED, 5000);
    }

    /** The system's capture screen's OK answer: its projection token, a binder that takes every call. */
    public static android.content.Intent captureAllowed() {
        android.os.Bundle token = new android.os.Bundle();
        token.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new android.os.Binder() {
            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) {
                return true;
            }
        });
        return new android.content.Intent().putExtras(token);
    }

    /** The last intent that started service cls since the previous look, or null. */
    public static android.content.Intent startedService(Class<?> cls) {
        android.content.Intent found = null;
        for (android.content.Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(cls.getName())) found = i;
        return found;
    }

    public static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }
}
