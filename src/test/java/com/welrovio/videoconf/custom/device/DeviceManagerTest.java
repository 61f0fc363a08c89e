package com.welrovio.videoconf.custom.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.belnenex.api.ConnectionClient;
import com.belnenex.api.bean.Device;
import com.belnenex.api.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import standin.box.ProjectionBox;

/** DeviceManager finds the stand-in box on 127.0.0.1, connects it and tells every screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    private ProjectionBox box;

    @Before
    public void setUp() throws Exception {
        box = new ProjectionBox().start();
    }

    @After
    public void tearDown() {
        box.stop();
    }

    @Test
    public void findsAndConnectsTheBoxAndBroadcastsTheSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.putStringPreference(app, ConnectionClient.KEY_DISCOVERY_HOST, "127.0.0.1");
        final Intent[] success = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                success[0] = intent;
            }
        }, new IntentFilter(DeviceManager.ACTION_DEVICE_CONNECTION_SUCCESS));
        DeviceManager manager = DeviceManager.getInstance(app);

        manager.findDevice();
        for (int i = 0; i < 150 && manager.getDeviceList().isEmpty(); i++) idle();
        List<Device> found = manager.getDeviceList();
        assertEquals(1, found.size());

        manager.connect(found.get(0));
        for (int i = 0; i < 100 && success[0] == null; i++) idle();
        assertNotNull(success[0]);
        assertEquals(found.get(0).getName(), success[0].getStringExtra(DeviceManager.EXTRA_DEVICE_NAME));
        assertEquals(ConnectionStore.DEVICE_CONNECTED, ConnectionStore.State_Connect_Device);
        assertEquals(found.get(0).getName(), manager.getCurrentDevice().getName());
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
