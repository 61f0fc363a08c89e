package com.welrovio.deeptalk.tools;

import android.content.Context;

import com.belnenex.api.BelneNexAPI;
import com.belnenex.api.IDevice;
import com.belnenex.api.IEvent;
import com.belnenex.api.IMedia;
import com.belnenex.api.IScreen;
import com.belnenex.api.ISensor;
import com.welrovio.deeptalk.base.AppConfig;

/**
 * The shell's handle on the box SDK. It shares the one BelneNexAPI that
 * videoconf.custom.device.BelneNexUtil keeps, so the shell, linkmeeting and videoconf see the same
 * connected box.
 */
public class BelneNexUtil {

    private static final BelneNexUtil INSTANCE = new BelneNexUtil();

    private BelneNexUtil() {
    }

    public static void init(Context context) {
        com.welrovio.videoconf.custom.device.BelneNexUtil.init(context);
    }

    public static BelneNexUtil getInstance() {
        return INSTANCE;
    }

    private static boolean initialised;

    /**
     * The SDK is created from the application context the first time it is needed, so it never
     * starts with a missing context.
     */
    private static synchronized BelneNexAPI api() {
        if (!initialised && AppConfig.getContext() != null) {
            init(AppConfig.getContext());
            initialised = true;
        }
        return com.welrovio.videoconf.custom.device.BelneNexUtil.getInstance();
    }

    /** Forgets the connected box. */
    public static void disconnect() {
        com.welrovio.videoconf.custom.device.BelneNexUtil.disconnect();
    }

    public IDevice device() {
        return api().device();
    }

    public IEvent event() {
        return api().event();
    }

    public IMedia media() {
        return api().media();
    }

    public IScreen screen() {
        return api().screen();
    }

    public ISensor sensor() {
        return api().sensor();
    }

    /** Address of the connected box, as the SDK reports it. */
    public String getIpAddress() {
        return api().getIpAddress();
    }
}
