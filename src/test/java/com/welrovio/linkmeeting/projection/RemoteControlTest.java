/*
 * Exercises the remote-control tab, opened by starting the main screen with tableNum 2, against a
 * ProjectionBox started and stopped around each test. Each test connects, acts on a button of the
 * fragment or on its child pad fragment, then polls the box's records with idleUntil, because
 * sends go out on a worker thread. The box's keys list holds each key as its code string, with "
 * long" after it for a long event.
 */
package com.welrovio.linkmeeting.projection;

import static com.welrovio.linkmeeting.BoxScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.linkmeeting.BoxScreens;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.videoconf.custom.device.ConnectionStore;
import com.welrovio.videoconf.service.LockLooperService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.box.ProjectionBox;

/** The remote-control tab (tableNum 2) against the stand-in box: keys, power, D-pad, volume, mouse, touch, cursor, voice. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private ProjectionBox box;
    /**
     * Found in the content frame. The tableNum extra selects this tab, so the cast fails if
     * another fragment is shown.
     */
    private RemoteControllerFragment_v2 remote;

    @Before
    public void setUp() throws Exception {
        box = BoxScreens.startBox();
        LinkMeetingActivity main = BoxScreens.mainScreen(new Intent(RuntimeEnvironment.getApplication(), LinkMeetingActivity.class).putExtra("tableNum", 2));
        remote = (RemoteControllerFragment_v2) main.getSupportFragmentManager().findFragmentById(R.id.contentFrameLayout);
    }

    @After
    public void tearDown() {
        box.stop();
    }

    private View view(int id) {
        return remote.getView().findViewById(id);
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are the same instant with meta state 0. That is enough for the
        // single down and up events these tests send straight to a view.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void keysAndVolumeReachTheBox() throws Exception {
        BoxScreens.connect(remote);
        view(R.id.home_imgbtn).performClick();
        idleUntil(() -> box.keys.contains("3"), 5000);
        // A long click on menu is recorded as "82 long", distinct from a short press.
        view(R.id.menu_imgbtn).performLongClick();
        idleUntil(() -> box.keys.contains("82 long"), 5000);
        view(R.id.add_volume).performClick();
        // One volume-up tap must leave the box's volume at exactly 9.
        idleUntil(() -> box.volume == 9, 5000);
    }

    @Test
    public void theBackKeyAlsoStopsWhatTheBoxPlays() throws Exception {
        BoxScreens.connect(remote);
        java.io.File clip = java.io.File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[60000]);
        // Media is opened on the box first, so back has something to stop. Back must then clear
        // the media and send "4".
        assertTrue(com.welrovio.videoconf.custom.device.BelneNexUtil.getInstance().media().openMedia(clip));
        view(R.id.back_imgbtn).performClick();
        idleUntil(() -> box.media == null && box.keys.contains("4"), 5000);
    }

    @Test
    public void keysAreRefusedWhileAnotherPhoneLocksTheBox() throws Exception {
        BoxScreens.connect(remote);
        box.lockHolder = "10.0.0.9";
        // The lock status is read through LockLooperService. The service is created directly, and
        // the test waits until it reports STATE_LOCK_BY_OTHER before tapping.
        org.robolectric.Robolectric.buildService(LockLooperService.class).create();
        idleUntil(() -> LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER, 5000);
        view(R.id.home_imgbtn).performClick();
        // The refusal toast is checked without idling, so it must be shown within the click.
        assertEquals(remote.getString(R.string.msg_device_locked_disallow_op), ShadowToast.getTextOfLatestToast());
        // Long enough for a key that did go out to reach the box (it goes on a worker thread).
        Thread.sleep(1500);
        // An empty keys list after the wait shows that no key was sent.
        assertTrue(box.keys.isEmpty());
    }

    @Test
    public void thePowerButtonTurnsTheBoxOffAndDropsIt() throws Exception {
        BoxScreens.connect(remote);
        view(R.id.power_imgbtn).performClick();
        // Idles so the confirmation dialog is shown before its OK button is looked up on the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        remote.getActivity().findViewById(R.id.btnOk).performClick();
        final TextView title = (TextView) view(R.id.device_title_tv);
        // Power-off counts as done only when three things hold: the box recorded "26 long", it has
        // no clients left, and the title shows the not-connected text.
        idleUntil(() -> box.keys.contains("26 long") && box.clients.isEmpty() && "未连接联盒".equals(title.getText().toString()), 5000);
        assertEquals(ConnectionStore.DEVICE_DISCONNECT, ConnectionStore.State_Connect_Device);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDirectionPadsKeysReachTheBox() throws Exception {
        BoxScreens.connect(remote);
        // The D-pad lives in a child fragment in vp_control, so its keys are found through the
        // child fragment manager.
        View pad = remote.getChildFragmentManager().findFragmentById(R.id.vp_control).getView();
        for (int id : new int[]{R.id.ib_center, R.id.ib_top, R.id.ib_bottom, R.id.ib_left, R.id.ib_right}) {
            View key = pad.findViewById(id);
            // NATIVE graphics gives a real layout. Each key must have a size and a visible rect,
            // since a zero-sized key would make the centre touch below miss.
            assertTrue(key.getWidth() > 0 && key.getHeight() > 0 && key.getGlobalVisibleRect(new android.graphics.Rect()));
        }
        pad.findViewById(R.id.ib_center).performClick();
        View up = pad.findViewById(R.id.ib_top);
        // The up key is driven by a touch down and up at its centre, whereas the centre key takes
        // a plain click.
        up.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, up.getWidth() / 2f, up.getHeight() / 2f));
        up.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, up.getWidth() / 2f, up.getHeight() / 2f));
        idleUntil(() -> box.keys.contains("23") && box.keys.contains("19"), 5000);
    }

    @Test
    public void withoutABoxKeysAskForOne() throws Exception {
        view(R.id.home_imgbtn).performClick();
        // Without a connection the tap shows the connect toast at once, and nothing reaches the
        // box.
        assertEquals("请连接设备", ShadowToast.getTextOfLatestToast());
        assertTrue(box.keys.isEmpty());
    }

    @Test
    public void mouseAndTouchPadsSendWhereTheFingerGoes() throws Exception {
        BoxScreens.connect(remote);
        view(R.id.mouse_rbtn).performClick();
        // Switching pad mode replaces the child fragment. The looper is therefore idled, and the
        // pad is looked up again after each switch.
        shadowOf(Looper.getMainLooper()).idle();
        remote.getChildFragmentManager().findFragmentById(R.id.vp_control).getView().findViewById(R.id.root_drag_layout)
                .dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Only the prefix "mouse 0 " of the first pointer record is checked; its coordinates are
        // not.
        idleUntil(() -> !box.pointer.isEmpty() && box.pointer.get(0).startsWith("mouse 0 "), 5000);
        view(R.id.touch_rbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pad's centre is the box's centre.
        View pad = remote.getChildFragmentManager().findFragmentById(R.id.vp_control).getView().findViewById(R.id.root_drag_layout);
        // A down at the pad's middle must arrive as 960,540 on the box, as the half width and half
        // height of the pad map to the box's centre.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() / 2f));
        // Waits for exactly two records, so the touch is the entry at index 1.
        idleUntil(() -> box.pointer.size() == 2, 5000);
        assertEquals("touch 0 960,540", box.pointer.get(1));
    }

    @Test
    public void theAirMouseMovesTheBoxsCursor() throws Exception {
        BoxScreens.connect(remote);
        view(R.id.sky_mouse_rbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        remote.getChildFragmentManager().findFragmentById(R.id.vp_control).getView().findViewById(R.id.rl_cursor)
                .dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        // The expected record is the box's centre even though the touch lands at 0,0 on the cursor
        // area.
        idleUntil(() -> new ArrayList<>(box.pointer).contains("cursor 0 960,540"), 5000);
    }

    @Test
    public void holdingTheSpeakButtonStreamsTheVoiceToTheBox() throws Exception {
        // Record-audio permission is granted before the speak button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The recorder needs the phone's storage mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The user speaks: the microphone gives a tone, a buffer each 20 ms.
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Fills each buffer with a sawtooth: i % 40 * 500 climbs 0, 500, up to 19500 over
                // 40 samples, then restarts, staying inside the short range.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 40 * 500);
                // Sleeping 20 ms per read paces the buffers at a steady rate instead of a tight
                // loop.
                SystemClock.sleep(20);
                // Reports the whole requested size as read.
                return size;
            }
        });
        BoxScreens.connect(remote);
        // Speaking starts on ACTION_DOWN and lasts while the button is held; no click is involved.
        view(R.id.speakButton).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        // Only the recorded sound counts (binary frames), not the "first" and "close" texts.
        idleUntil(() -> box.audioBytes > 0, 5000);
        view(R.id.speakButton).dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        // Releasing the button removes the VoiceControl child fragment, which ends the wait.
        idleUntil(() -> remote.getChildFragmentManager().findFragmentByTag("VoiceControl") == null, 5000);
    }
}
