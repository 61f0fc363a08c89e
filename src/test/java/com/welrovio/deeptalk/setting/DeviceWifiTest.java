/*
 * Runs DeviceFragment in a bare FragmentActivity against a ProjectionBox started on the local
 * machine. Setup binds WifiApService, connects the box through DeviceManager, waits for its name
 * in the device row and opens the Wi-Fi list. The tests tap a network through onListItemClick and
 * watch what the box receives and which networks the phone's WifiManager configures. An ordinary
 * network goes to the box before the phone; a silent box leaves the phone's networks as they were;
 * the box's hotspot is joined by the phone directly. One test casts the screen, drops the Wi-Fi by
 * broadcast and casts again.
 */
package com.welrovio.deeptalk.setting;

import static com.welrovio.linkmeeting.BoxScreens.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.preference.PreferenceManager;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.belnenex.api.bean.Device;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.deeptalk.setting.service.WifiApService;
import com.welrovio.deeptalk.setting.service.WifiUtil;
import com.welrovio.deeptalk.setting.wifi.MWifiInfo;
import com.welrovio.linkmeeting.BoxScreens;
import com.welrovio.videoconf.custom.device.CastScreenActivity;
import com.welrovio.videoconf.custom.device.DeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;

import standin.box.ProjectionBox;

/**
 * The device settings' Wi-Fi switch with a box connected: the box is told the network first
 * (SockectUtils, one JSON line to port 10034), and the phone joins only after the box answers. On
 * the connected box's own hotspot (tapped in the list, WifiApService) the app reaches the box at the
 * hotspot address setting.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceWifiTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test has its own box.
     */
    private ProjectionBox box;
    private DeviceFragment settings;

    @Before
    public void setUp() throws Exception {
        box = BoxScreens.startBox();
        // Android hands out Wi-Fi scan results only to apps that hold location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not run a service on bindService, so the binder of a WifiApService
        // built here is registered for the fragment to receive when it binds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WifiApService.class),
                Robolectric.buildService(WifiApService.class).create().get().onBind(null));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        settings = DeviceFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        // The name given here is what the settings row must show once the connection is made.
        DeviceManager.getInstance(host).connect(new Device("StandInBox", "127.0.0.1", "18283", "18284", ""));
        final TextView device = settings.getView().findViewById(R.id.setting_tv_device);
        // The connection and the row update are asynchronous, so setup polls, with 5000 as the
        // limit.
        idleUntil(() -> "StandInBox".equals(device.getText().toString()), 5000);
        // The Wi-Fi list is open; the user taps the open network "Guest".
        settings.getView().findViewById(R.id.setting_wifi_layout).performClick();
        // Runs the click's queued work so the list is open before a test taps in it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        box.stop();
    }

    /**
     * An open network has an empty password and the TYPE_NO_PASSWD cipher type.
     */
    private static MWifiInfo openNetwork(String ssid) {
        MWifiInfo guest = new MWifiInfo(ssid, "", false);
        guest.setCipherType(WifiUtil.TYPE_NO_PASSWD);
        return guest;
    }

    /** A screen cast from the meeting's box functions, which the system's capture screen allows. */
    private static void castTheScreen(Application app) {
        // Clears earlier starts, so the next started activity is the cast screen opened by this
        // call.
        shadowOf(app).clearNextStartedActivities();
        com.welrovio.videoconf.custom.premeeting.ZoomService.getInstance(app).startCastScreen();
        CastScreenActivity screen = Robolectric.buildActivity(CastScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The cast screen must still be open while it waits; the result handed in next is its
        // answer from the system, with the capture data from BoxScreens.captureAllowed.
        assertTrue("the cast waits for the screen-capture consent", !screen.isFinishing());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, BoxScreens.captureAllowed());
        // A static flag; the test's finally block resets it so later tests start without a cast.
        assertTrue(CastScreenActivity.isCastingScreen);
    }

    @Test
    public void aScreenCastCutByTheWifiDroppingCanBeStartedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            castTheScreen(app);
            // The phone's Wi-Fi drops.
            NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
            // A DISCONNECTED Wi-Fi NetworkInfo sent as NETWORK_STATE_CHANGED_ACTION is the drop;
            // idling lets the app's receivers handle it before the second cast.
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, lost));
            shadowOf(Looper.getMainLooper()).idle();
            // The second cast must again wait for consent and end with casting on, which is what
            // the test is about.
            castTheScreen(app);
        } finally {
            // The mirror is stopped and the static flag cleared even when the test fails, since
            // both outlive it.
            com.welrovio.videoconf.custom.device.BelneNexUtil.getInstance().screen().stopScreenMirror(app);
            CastScreenActivity.isCastingScreen = false;
        }
    }

    @Test
    public void theBoxJoinsTheTappedNetworkThenThePhone() throws Exception {
        settings.onListItemClick(openNetwork("Guest"), 1);
        // The box's wifi field turns to Guest once the box has handled the command.
        idleUntil(() -> "Guest".equals(box.wifi), 5000);
        // The regex requires the first command line to carry cmd 11, the SSID and type 2, in that
        // order.
        assertTrue(box.commands.get(0), box.commands.get(0).matches(".*\"cmd\":11.*\"ssid\":\"Guest\".*\"type\":2.*"));
        final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The phone's own network is set up only after the box answers, so it is polled;
        // WifiConfiguration keeps SSIDs inside double quotes.
        idleUntil(() -> {
            for (WifiConfiguration c : wifi.getConfiguredNetworks()) if ("\"Guest\"".equals(c.SSID)) return true;
            return false;
        }, 5000);
    }

    @Test
    public void onTheBoxsHotspotThePhoneFindsTheBoxAtTheHotspotAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This machine stands in for the box's address on its hotspot.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AppConfig.KEY_AP_SERVER_IP, "127.0.0.1").commit();
        // The box opens its hotspot "ybwifi-" and the end of its name.
        DeviceManager.getInstance(app).connect(new Device("Box-3f2a", "127.0.0.1", "18283", "18284", ""));
        final TextView device = settings.getView().findViewById(R.id.setting_tv_device);
        idleUntil(() -> "Box-3f2a".equals(device.getText().toString()), 5000);
        final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Makes the hotspot the only network in WifiManager's scan results.
        shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("ybwifi-3f2a", "02:00:00:00:00:09", "[ESS]", -40, 2412)));
        // The user taps the box's hotspot in the Wi-Fi list.
        settings.onListItemClick(openNetwork("ybwifi-3f2a"), 1);
        // The box goes to its home screen, where its hotspot is open; it is not told to join it.
        idleUntil(() -> box.keys.contains("3"), 5000);
        // No JSON command went to the box, unlike for an ordinary network.
        assertTrue(box.commands.isEmpty());
        // Moves the main looper clock 16 seconds ahead, so any delayed work before the phone's
        // join has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // The phone joins the hotspot.
        idleUntil(() -> {
            for (WifiConfiguration c : wifi.getConfiguredNetworks()) if ("\"ybwifi-3f2a\"".equals(c.SSID)) return true;
            return false;
        }, 5000);
        // A CONNECTED broadcast naming the hotspot's SSID, as Android sends on joining. The
        // expected SERVER_IP afterwards is the address saved under KEY_AP_SERVER_IP, and the row
        // then shows the name the box itself reports, not the one given to connect.
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("ybwifi-3f2a");
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_INFO, joined)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        // The app looks for the box there (after 3 s) and connects it again.
        idleUntil(() -> "127.0.0.1".equals(AppConfig.SERVER_IP) && "StandInBox".equals(device.getText().toString()), 20000);
    }

    @Test
    public void aBoxThatDoesNotAnswerLeavesThePhonesWifiAlone() throws Exception {
        // The box is stopped before the tap, so the command gets no answer.
        box.stop();
        settings.onListItemClick(openNetwork("Guest"), 1);
        // The app gives up with a timeout toast; 8000 leaves room for its wait.
        idleUntil(() -> "Tv端响应超时，请重新切换".equals(ShadowToast.getTextOfLatestToast()), 8000);
        final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // No configured network may be Guest, so the phone did not switch while the box was
        // silent.
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) assertTrue(!"\"Guest\"".equals(c.SSID));
    }
}
