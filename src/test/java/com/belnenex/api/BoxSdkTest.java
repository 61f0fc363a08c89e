/*
 * Runs the box SDK's mirror against a ProjectionBox started on loopback before each test and
 * stopped after it. One test drives MirrorController directly and reads the statuses its callback
 * reports; the other starts MirrorScreenCaptureService through Robolectric and reads the
 * broadcasts recorded on the application. Both wait on the box's own counters through waitFor.
 */
package com.belnenex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belnenex.mirror.MirrorController;
import com.belnenex.mirror.MirrorScreenCaptureService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.box.ProjectionBox;

/** The box SDK's mirror against the stand-in box on 127.0.0.1: what the job tests don't reach (frames, the box's stop word, lost heartbeats). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoxSdkTest {
    private ProjectionBox box;
    private Context context;

    @Before
    public void setUp() throws Exception {
        box = new ProjectionBox().start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        box.stop();
    }

    /**
     * Polls the condition every 50 ms until it holds or ms pass, then checks it once more so a
     * timeout fails the assertion.
     */
    private static void waitFor(Callable<Boolean> done, long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; !done.call() && System.currentTimeMillis() < end; )
            Thread.sleep(50);
        assertTrue("timed out", done.call());
    }

    @Test
    public void mirrorSendsFramesAndReports261WhenHeartbeatsStop() throws Exception {
        final BlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
        // Each status is queued; poll with a timeout returns null when none comes, which fails the
        // equality check.
        MirrorController mirror = new MirrorController(context, "127.0.0.1", status -> statuses.add(status));
        mirror.start();
        // Status 0 must be the first one reported after start.
        assertEquals(Integer.valueOf(0), statuses.poll(15, TimeUnit.SECONDS));
        assertTrue(mirror.sendFrame(new byte[]{1, 2, 3}, 0, 3));
        // The box counts frames it receives; exactly one is expected from the single three-byte
        // frame.
        waitFor(() -> box.mirrorFrames == 1, 15000);
        box.setMirrorHeartbeats(false);
        // With the box's heartbeats switched off, the next status must be 261 within 40 seconds.
        assertEquals(Integer.valueOf(261), statuses.poll(40, TimeUnit.SECONDS));
        mirror.stop();
    }

    @Test
    public void mirrorServiceBroadcastsSuccessThenStopsOnTheBoxsStopWord() throws Exception {
        Intent start = new Intent(context, MirrorScreenCaptureService.class).putExtra(MirrorScreenCaptureService.EXTRA_IP, "127.0.0.1");
        ServiceController<MirrorScreenCaptureService> service = Robolectric.buildService(MirrorScreenCaptureService.class, start)
                .create().startCommand(0, 1);
        // The main looper is idled on every check so work the service posts to it runs while the
        // test waits.
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idle(); return broadcasts().contains("com.belnenex.action.mirror.success"); }, 15000);
        box.stopMirror();
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idle(); return broadcasts().contains("com.belnenex.action.mirror.disconnect"); }, 15000);
        // The service must have called stopSelf itself after the box's stop word.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The box drops its client once the service's connection is closed.
        waitFor(() -> box.mirrorClients.isEmpty(), 15000);
    }

    /**
     * Collects the action of every broadcast sent through the application so far, in order.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf((android.app.Application) context).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }
}
