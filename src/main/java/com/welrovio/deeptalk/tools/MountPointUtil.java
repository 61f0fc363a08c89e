package com.welrovio.deeptalk.tools;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;

/**
 * Mounted storage volumes, and a guard against double taps.
 */
public class MountPointUtil {

    private static final long DOUBLE_CLICK_MS = 800;
    private static long lastClickTime;

    /**
     * True when called again within DOUBLE_CLICK_MS of the last call that returned false; the
     * caller then ignores the tap.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < DOUBLE_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Paths of the mounted volumes (StorageManager's hidden getVolumePaths). Never null: when the
     * volumes cannot be read it holds the primary external storage alone.
     */
    public static String[] getVolumePaths(Context context) {
        if (context != null) {
            try {
                StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                if (sm != null) {
                    Method method = sm.getClass().getMethod("getVolumePaths");
                    String[] paths = (String[]) method.invoke(sm);
                    if (paths != null) {
                        return paths;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new String[]{Environment.getExternalStorageDirectory().getPath()};
    }
}
