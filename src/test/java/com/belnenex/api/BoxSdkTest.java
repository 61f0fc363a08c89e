package com.belnenex.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belnenex.api.bean.Device;
import com.belnenex.api.bean.Rotation;
import com.belnenex.api.callback.ConnectDeviceCallback;
import com.belnenex.api.callback.FindDeviceCallback;
import com.belnenex.api.callback.HeartBeatCallback;
import com.belnenex.api.utils.BelneNexException;
import com.belnenex.api.utils.PreferenceHelper;
import com.belnenex.mirror.MirrorController;
import com.belnenex.mirror.MirrorScreenCaptureService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.box.ProjectionBox;

/** The box SDK against the stand-in box on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoxSdkTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ProjectionBox box;
    private ConnectionClient client;
    private Context context;

    @Before
    public void setUp() throws Exception {
        box = new ProjectionBox().start();
        context = RuntimeEnvironment.getApplication();
        PreferenceHelper.putStringPreference(context, ConnectionClient.KEY_DISCOVERY_HOST, "127.0.0.1");
        client = new ConnectionClient(context);
    }

    @After
    public void tearDown() {
        client.disconnectDevice();
        box.stop();
    }

    private static void waitFor(Callable<Boolean> done, long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; !done.call() && System.currentTimeMillis() < end; )
            Thread.sleep(50);
        assertTrue("timed out", done.call());
    }

    private Device connect() {
        Device d = new Device("StandInBox", "127.0.0.1", "18283", "18284", "");
        final List<Device> ok = new ArrayList<>();
        client.connectDevice(d, new ConnectDeviceCallback() {
            @Override public void onSuccess(Device device) { ok.add(device); }
            @Override public void onError(BelneNexException e) { throw new AssertionError(e); }
        });
        assertEquals(1, ok.size());
        return d;
    }

    private File file(String name, int size) throws Exception {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 7);
        File f = tmp.newFile(name);
        Files.write(f.toPath(), b);
        return f;
    }

    @Test
    public void findsTheBoxAndConnects() throws Exception {
        final List<Device> found = new ArrayList<>();
        final List<Device> connected = new ArrayList<>();
        PreferenceHelper.putStringPreference(context, ConnectionClient.KEY_DEVICE_NAME, "StandInBox");
        client.findDevices(new FindDeviceCallback() {
            @Override public void onSuccess(List<Device> list) { found.addAll(list); }
            @Override public void onError(BelneNexException ex) { throw new AssertionError(ex); }
        }, new ConnectDeviceCallback() {
            @Override public void onSuccess(Device device) { connected.add(device); }
            @Override public void onError(BelneNexException e) { throw new AssertionError(e); }
        });
        assertEquals(1, found.size());
        assertEquals("StandInBox", found.get(0).getName());
        assertEquals("127.0.0.1", found.get(0).getIpAddress());
        assertEquals(18283, found.get(0).getPort());
        assertEquals(found, connected);
        assertEquals(found.get(0), client.getCurrentDevice());
        assertEquals(1, box.clients.size());
    }

    @Test
    public void opensAnImageAndReadsTheBoxState() throws Exception {
        connect();
        File image = file("photo.jpg", 3000);
        assertTrue(client.openImage(image));
        assertEquals("photo.jpg", box.media);
        assertArrayEquals(Files.readAllBytes(image.toPath()), box.files.get("photo.jpg"));
        client.rotateImage(Rotation.RIGHT_90);
        client.setVolume(11);
        waitFor(() -> box.rotation == 90 && box.volume == 11, 3000);
        assertEquals(11, client.getVolume());
        assertEquals(15, client.getMaxVolume());
    }

    @Test
    public void sendsAKeyATouchAndTheCursor() throws Exception {
        connect();
        client.sendKeyEvent(KeyEvent.KEYCODE_HOME);
        client.sendTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 960, 0), 1080, 1920);
        SensorController sensor = new SensorController(context, client);
        final List<String> cursor = new ArrayList<>();
        sensor.setCursorListener((x, y, action) -> cursor.add(x + "," + y + " " + action));
        sensor.registerListener();
        sensor.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("[640.0,360.0 0]", cursor.toString());
        waitFor(() -> box.keys.contains("3") && box.pointer.contains("touch 0 960,540")
                && box.pointer.contains("cursor 0 960,540"), 3000);
        sensor.unregisterListener();
    }

    @Test
    public void mediaStatusPushesReachTheListener() throws Exception {
        connect();
        final BlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
        assertTrue(client.openMedia(file("clip.mp4", 60000)));
        client.startMediaPlayStatusListener(status -> statuses.add(status));
        waitFor(() -> box.statusListeners() == 1, 5000);
        client.setProgress(client.getDuration());
        assertEquals(Integer.valueOf(-2), statuses.poll(5, TimeUnit.SECONDS));
        assertTrue(client.openMedia(file("song.mp3", 60000)));
        client.stopMedia();
        assertEquals(Integer.valueOf(-1), statuses.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void heartbeatReportsLossAndReturn() throws Exception {
        connect();
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        client.startHeartBeatServer(new HeartBeatCallback() {
            @Override public void onEventOffline() { events.add("offline"); }
            @Override public void onEventOline() { events.add("online"); }
        });
        box.setOnline(false);
        assertEquals("offline", events.poll(20, TimeUnit.SECONDS));
        box.setOnline(true);
        assertEquals("online", events.poll(6, TimeUnit.SECONDS));
    }

    @Test
    public void mirrorHandshakesAndReports261WhenHeartbeatsStop() throws Exception {
        final BlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
        MirrorController mirror = new MirrorController(context, "127.0.0.1", status -> statuses.add(status));
        mirror.start();
        assertEquals(Integer.valueOf(0), statuses.poll(5, TimeUnit.SECONDS));
        assertEquals(1, box.mirrorClients.size());
        assertTrue(mirror.sendFrame(new byte[]{1, 2, 3}, 0, 3));
        waitFor(() -> box.mirrorFrames == 1, 3000);
        box.stopMirror();
        assertEquals(Integer.valueOf(1), statuses.poll(5, TimeUnit.SECONDS));
        box.setMirrorHeartbeats(false);
        assertEquals(Integer.valueOf(261), statuses.poll(25, TimeUnit.SECONDS));
        mirror.stop();
    }

    @Test
    public void mirrorServiceBroadcastsSuccessThenStopsOnTheBoxsStopWord() throws Exception {
        Intent start = new Intent(context, MirrorScreenCaptureService.class).putExtra(MirrorScreenCaptureService.EXTRA_IP, "127.0.0.1");
        ServiceController<MirrorScreenCaptureService> service = Robolectric.buildService(MirrorScreenCaptureService.class, start)
                .create().startCommand(0, 1);
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idle(); return broadcasts().contains("com.belnenex.action.mirror.success"); }, 5000);
        assertEquals(1, box.mirrorClients.size());
        box.stopMirror();
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idle(); return broadcasts().contains("com.belnenex.action.mirror.disconnect"); }, 5000);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        waitFor(() -> box.mirrorClients.isEmpty(), 5000);
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf((android.app.Application) context).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }
}
