/*
 * Plays the Android host around the app's launcher activity: a server on ports 80 and 443 serving
 * files under stubs/standin and a ProjectionBox are shared by both tests. launchAndRun opens the
 * launcher activity, then loops advancing the main looper, running started services, answering
 * permission requests and opening started activities of this app, until three seconds pass with
 * nothing done. Launches inside one test share the app's state, which is why the first three
 * launches end on GalleryActivity and the fourth on LinkMeetingActivity. The last activity's
 * visible texts go into shown and its screen into a PNG.
 */
package com.welrovio.deeptalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnenex.api.ConnectionClient;
import com.belnenex.api.utils.PreferenceHelper;
import com.welrovio.deeptalk.login.GalleryActivity;
import com.welrovio.deeptalk.service.BindDataBaseService;
import com.welrovio.linkmeeting.LinkMeetingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.box.ProjectionBox;

/**
 * The start: launches the launcher activity as the host would, four times on a fresh install, against
 * the stand-ins on loopback. The host's part is done here: services that the app starts or binds are
 * created and run, permission requests are granted, started activities are launched. Each activity
 * that opens is printed with the texts it shows, and its screen saved under target/screens/.
 * README: `mvn -B test -Dtest=AppStartTest`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * Static, so one server and one box serve every test; started once in startStandIns.
     */
    private static StandInServer hosts;
    private static ProjectionBox box;
    private final List<String> shown = new ArrayList<>();
    /** How many permission requests the user refuses (without "don't ask again") before granting. */
    private int refusals;

    @BeforeClass
    public static void startStandIns() throws Exception {
        hosts = new StandInServer(80, new File("stubs/standin")).start().withHttps(443);
        box = new ProjectionBox().start();
    }

    @AfterClass
    public static void stopStandIns() {
        hosts.stop();
        box.stop();
    }

    @Test
    public void splashHandsOnToTheGalleryThreeTimesThenToTheMainScreen() throws Exception {
        for (int launch = 1; launch <= 4; launch++) {
            System.out.println("== launch " + launch);
            Activity last = launchAndRun();
            assertNotNull(last);
            assertEquals(launch < 4 ? GalleryActivity.class : LinkMeetingActivity.class, last.getClass());
        }
        // Checked after the four launches have run against the server, not before.
        assertEquals("http://pay.example/", com.welrovio.deeptalk.base.PayUrlApi.BASE_URL());
        // shown holds only the texts of the last activity shown, the fourth launch's main screen.
        assertTrue(shown.containsAll(java.util.Arrays.asList("无线投影", "视频会议", "手机遥控")));
    }

    @Test
    public void aSplashWhosePermissionsAreRefusedOnceAsksAgainAndGoesOn() throws Exception {
        // The first permission request is refused and the next one granted; refusals is an
        // instance field, so the other test starts at zero.
        refusals = 1;
        assertEquals(GalleryActivity.class, launchAndRun().getClass());
    }

    /** Launches the launcher activity and plays the host until nothing more opens; returns the last one opened. */
    private Activity launchAndRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone finds the box on this machine.
        PreferenceHelper.putStringPreference(app, ConnectionClient.KEY_DISCOVERY_HOST, "127.0.0.1");
        // The host creates the service that the splash binds and hands its binder back.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BindDataBaseService.class),
                Robolectric.buildService(BindDataBaseService.class).create().get().onBind(null));
        // The launcher intent carries an explicit component, which open needs.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = open(launcher);
        ShadowActivity.PermissionsRequest answered = null;
        // idleSince is reset whenever something happened, so the loop ends only after 3000 ms in
        // which nothing did.
        for (long idleSince = System.currentTimeMillis(); System.currentTimeMillis() - idleSince < 3000; ) {
            // idleFor advances the looper's clock by 100 ms, so delayed posts such as a splash
            // timer come due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            boolean acted = runServices(app);
            ShadowActivity sa = shadowOf(current);
            ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
            // The shadow keeps returning its last request, so comparing against the one already
            // answered answers each request only once; asking again yields a new request object.
            if (req != null && req != answered) {
                answered = req;
                if (refusals > 0) {
                    refusals--;
                    int[] refused = new int[req.requestedPermissions.length];
                    java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
                    // Showing a rationale marks the refusal as one without "don't ask again", so
                    // the activity may ask again.
                    for (String p : req.requestedPermissions) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
                    current.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, refused);
                } else {
                    // grantPermissions makes later permission checks pass, in addition to the
                    // granted result delivered next.
                    sa.grantPermissions(req.requestedPermissions);
                    current.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted(req.requestedPermissions.length));
                }
                acted = true;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // A start may be recorded on the application's shadow or on the current activity's, so
            // both are checked.
            if (next == null) next = sa.getNextStartedActivity();
            if (next != null) {
                acted = true;
                // No match in this app's package manager means the intent targets another app; it
                // is printed and current stays as it is.
                android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
                if (target == null) System.out.println("not in this app: " + next);
                else current = open(next.setClassName(app, target.activityInfo.name));
            }
            if (acted) idleSince = System.currentTimeMillis();
            else Thread.sleep(50);
        }
        show(current);
        return current;
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("opened " + cls.getName());
        return a;
    }

    private boolean runServices(Application app) throws Exception {
        boolean acted = false;
        // Drains every service started so far; acted becomes true after each one handled.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; acted = true) {
            Class<?> cls = Class.forName(i.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                // An IntentService handles its intent synchronously here; other services get
                // create and one startCommand with flags 0 and start id 1.
                Robolectric.buildIntentService(cls.asSubclass(IntentService.class), i).create().handleIntent();
            } else {
                Robolectric.buildService(cls.asSubclass(Service.class), i).create().startCommand(0, 1);
            }
        }
        return acted;
    }

    private static int[] granted(int n) {
        // A fresh int array is all zeros, and zero is PERMISSION_GRANTED, so every entry reads as
        // granted.
        return new int[n];
    }

    /** Prints the texts the activity shows and saves its screen as a PNG. */
    private void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        // Cleared so shown reflects only the activity just shown.
        shown.clear();
        collectTexts(root, shown);
        System.out.println(a.getClass().getName() + " shows " + shown);
        File dir = new File("target/screens");
        dir.mkdirs();
        // createBitmap rejects a zero width or height, so an unmeasured root still yields a 1x1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named by simple class name, so a later launch ending on the same activity overwrites its
        // PNG.
        try (FileOutputStream out = new FileOutputStream(new File(dir, a.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View v, List<String> texts) {
        // A view that is not visible is skipped with its whole subtree, since its children do not
        // show either.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), texts);
    }
}
