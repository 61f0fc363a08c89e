/*
 * Keeps one BelneNexAPI in a static field, created on the first init call and recreated by
 * getInstance from the stored context if still null. saveIp reads the device IP through that
 * instance and stores it in both the "device" shared preferences and a file on external storage,
 * reading each back only to log it. The key-event methods hand a Runnable to executeTask, which
 * runs it on its own background thread. disconnect touches only the connection flag in
 * ConnectionStore.
 */
package com.welrovio.videoconf.custom.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.belnenex.api.BelneNexAPI;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Static wrapper around one shared BelneNexAPI instance; key-event calls run on a background thread,
 * not the caller's.
 */
public class BelneNexUtil {

    private static final String TAG = "BelneNexUtil";

    /**
     * Stays null until init or getInstance runs; after that every method shares this one instance.
     */
    private static BelneNexAPI belneNexAPI;

    /**
     * External storage root as a string, the folder where saveIp writes its "yl_device" file.
     */
    static String path = Environment.getExternalStorageDirectory()+"";


    /**
     * The context is replaced on every call, but the API is built only while the field is null, so
     * a later context does not create a new instance.
     */
    public static void init(Context context) {
        BelneNexUtil.context = context;
        if (belneNexAPI == null)
            belneNexAPI = BelneNexAPI.init(context);
    }

    /**
     * Falls back to init with the context saved by an earlier init call.
     */
    public static BelneNexAPI getInstance() {
        if (belneNexAPI == null)
            init(context);
        return belneNexAPI;
    }


    /**
     * Does nothing when the reported IP is null or empty, as TextUtils.isEmpty checks.
     */
    public static void saveIp(Context context) {
        String ip = getInstance().getIpAddress();
        if(!TextUtils.isEmpty(ip)) {
            SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            sp.edit().putString("ip", ip).apply();
            Log.i(TAG, "saveIp, ip: "+ip);
            // Read back only for logging; apply updates the in-memory preferences at once, so this
            // read already sees the new IP.
            String stored_ip = sp.getString("ip", "0_^");
            Log.i(TAG, "saveIp, get saved ip: "+stored_ip);


            try {
                File file = new File(path, "yl_device");
                // Without the append flag FileWriter truncates the file, so it holds only the
                // latest IP.
                FileWriter fileWriter = new FileWriter(file);
                BufferedWriter writer = new BufferedWriter(fileWriter);
                try {
                    writer.write(ip);
                } finally {
                    // Closing in finally flushes the buffered IP even if write throws, and must
                    // happen before the read-back below.
                    writer.close();
                }

                String mip = FileUtils.readFile(path + "/yl_device");
                Log.i(TAG, "saveIp, mip: "+mip);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static Context context;

    public static void disconnect() {

        // Only changes the shared connection flag; nothing is sent to the device.
        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;
    }

    /**
     * Media is stopped before the back key is sent, both on the same background thread and in that
     * order.
     */
    public static void sendBackKeyEvent() {
        executeTask(new Runnable() {
            @Override
            public void run() {

                Log.e("DocPlayerFragment", "sendBackKeyEvent(), ---------  BelneNexUtil.getInstance().media().stopMedia();");
                BelneNexUtil.getInstance().media().stopMedia();
                // The getInstance call on the line above sets the field before it is used directly
                // here.
                belneNexAPI.event().sendKeyEvent(KeyEvent.KEYCODE_BACK);
                Log.i(TAG, "sendBackKeyEvent(), ---------  BelneNexUtil.getInstance().media().stopMedia();");
            }

        });
    }

    public static void sendHomeKeyEvent() {
        executeTask(new Runnable() {
            @Override
            public void run() {

                Log.e("DocPlayerFragment", "sendHomeKeyEvent(), ---------  BelneNexUtil.getInstance().media().stopMedia();");
                BelneNexUtil.getInstance().media().stopMedia();
                belneNexAPI.event().sendKeyEvent(KeyEvent.KEYCODE_HOME);
            }

        });
    }

    /**
     * Returns a fixed 300 whatever the device state.
     */
    public static long getOpenMediaTimeDelay() {
        return 300;
    }

    /**
     * Sends only the back key, without stopping media first.
     */
    public static void sendBackKeyEventCast() {
        executeTask(new Runnable() {
            @Override
            public void run() {
                belneNexAPI.event().sendKeyEvent(KeyEvent.KEYCODE_BACK);
            }
        });
    }

    public static void sendLongKeyEvent(final int keycode) {
        executeTask(new Runnable() {
            @Override
            public void run() {
                BelneNexUtil.getInstance().event().sendKeyLongEvent(
                        keycode
                );
            }

        });

    }

    /**
     * Each call gets a new single-thread executor; shutdown lets the queued task finish and then
     * ends the thread. Tasks from separate calls can run at the same time in any order.
     */
    private static void executeTask(Runnable runnable) {
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.execute(runnable);
        scheduledExecutorService.shutdown();
    }
}
