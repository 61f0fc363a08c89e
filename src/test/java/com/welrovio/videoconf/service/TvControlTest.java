package com.welrovio.videoconf.service;

import static com.welrovio.linkmeeting.BoxScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;

import com.welrovio.deeptalk.R;
import com.welrovio.linkmeeting.BoxScreens;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.linkmeeting.projection.LinkMeFragment;
import com.welrovio.videoconf.custom.ITvProxy;
import com.welrovio.videoconf.custom.ITvResponse;
import com.welrovio.videoconf.custom.device.service.TvProxyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.box.ProjectionBox;

/** videoconf's TV control against the stand-in box: the lock-status poll and the box's online watch. */
@RunWith(RobolectricTestRunner.class)
public class TvControlTest {
    private ProjectionBox box;
    private LinkMeFragment projection;

    @Before
    public void setUp() throws Exception {
        box = BoxScreens.startBox();
        LinkMeetingActivity main = BoxScreens.mainScreen();
        projection = (LinkMeFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentFrameLayout);
        BoxScreens.connect(projection);
    }

    @After
    public void tearDown() {
        box.stop();
    }

    @Test
    public void theLockPollKeepsTheProjectionTabsSwitchInStepWithTheBox() throws Exception {
        ServiceController<LockLooperService> poll = Robolectric.buildService(LockLooperService.class, pollStart()).create().startCommand(0, 1);
        SwitchCompat lock = projection.getView().findViewById(R.id.lock_switch_cb);
        box.lockHolder = "0.0.0.0"; // this phone (its Wi-Fi address as the box sees it)
        idleFor(() -> LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_MYSELF && lock.isChecked(), 1000);
        box.lockHolder = "10.0.0.9";
        idleFor(() -> LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER && !lock.isChecked(), 1000);
        poll.destroy();
        assertEquals(LockLooperService.STATE_UNLOCK, LockLooperService.getCurrentLockStatus());
    }

    @Test
    public void theLockPollHoldsAWakeLockWhileTheScreenIsOff() throws Exception {
        ServiceController<LockLooperService> poll = Robolectric.buildService(LockLooperService.class, pollStart()).create().startCommand(0, 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        long off = SystemClock.elapsedRealtime();
        poll.withIntent(BoxScreens.startedService(LockLooperService.class)).startCommand(0, 2);
        // Taken for its hour. The main screens' LogHelperThreads (left running by earlier tests too) sleep
        // with SystemClock.sleep, which here moves the shared clock on at once: the hour may be gone by now.
        assertEquals(1, shadowOf(ShadowPowerManager.getLatestWakeLock()).getTimesHeld());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld() || SystemClock.elapsedRealtime() - off >= 60 * 60 * 1000L);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        poll.withIntent(BoxScreens.startedService(LockLooperService.class)).startCommand(0, 3);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        poll.destroy();
    }

    @Test
    public void theProxyTellsItsClientsWhenTheBoxGoesAndComesBack() throws Exception {
        ServiceController<TvProxyService> service = Robolectric.buildService(TvProxyService.class).create();
        ITvProxy proxy = ITvProxy.Stub.asInterface(service.get().onBind(new Intent(RuntimeEnvironment.getApplication(), TvProxyService.class)));
        final List<Boolean> told = new ArrayList<>();
        proxy.registerCallback(new ITvResponse.Stub() {
            @Override public void onDeviceOnline() { }
            @Override public void onDeviceOffline() { }
            @Override public void notifyDeviceConnectionChanged(boolean online) { told.add(online); }
        });
        proxy.startConnectionListener();
        box.setOnline(false);
        // The heartbeat asks every 2 s and calls the box gone after 5 misses.
        idleFor(() -> told.contains(false), 100);
        box.setOnline(true);
        idleFor(() -> told.size() == 2, 100);
        assertEquals("[false, true]", told.toString());
        proxy.stopConnectionListener();
    }

    /**
     * The start of the lock poll that the connected box asks for (DevicePresenterImpl); the host runs it.
     * The title shows the box (a local broadcast) a turn before the presenter starts the poll: wait for
     * that start, else it would come after a later one and be taken for it.
     */
    private static Intent pollStart() throws Exception {
        final Intent[] start = new Intent[1];
        idleUntil(() -> start[0] != null || (start[0] = BoxScreens.startedService(LockLooperService.class)) != null, 15000);
        assertNotNull(start[0]);
        return start[0];
    }

    /** Like idleUntil (up to 30 s), the main looper's clock running step ms per turn (the lock poll paces itself by it). */
    private static void idleFor(Callable<Boolean> done, long step) throws Exception {
        for (long end = System.nanoTime() / 1000000 + 30000; !done.call() && System.nanoTime() / 1000000 < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
        assertTrue("timed out", done.call());
    }
}
