package com.welrovio.deeptalk.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.belnenex.api.ConnectionClient;
import com.belnenex.api.utils.PreferenceHelper;
import com.welrovio.deeptalk.talk.service.ZoomService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the account job tests share: the named hosts' stand-in on port 80 (www.vendor.example for
 * the shop, smarthome.vendor.example, check.vendor.example, and the backend behind the "baseUrl"
 * setting), a signed-out phone before each test, and a wait that runs the main looper.
 */
public abstract class AccountJobsHost {
    protected static StandInServer hosts;

    @BeforeClass
    public static void startHosts() throws Exception {
        hosts = new StandInServer(80, new File("stubs/standin")).start();
    }

    @AfterClass
    public static void stopHosts() {
        hosts.stop();
    }

    @Before
    public void signedOutPhone() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("url", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:" + hosts.port() + "/").commit();
        ZoomService.getInstance(app).setUserInfo(null);
        // The main screen looks for boxes: on this machine only.
        PreferenceHelper.putStringPreference(app, ConnectionClient.KEY_DISCOVERY_HOST, "127.0.0.1");
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Taps v as a user can, once the screen has drawn: shown, with a size on the screen. */
    protected static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(v + " not on screen", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect()));
        assertTrue(v.performClick());
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the backend answers a form posted to path, as the app would post it. */
    protected static String backend(String path, String... kv) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        return hosts.backend.answer(path, form);
    }
}
