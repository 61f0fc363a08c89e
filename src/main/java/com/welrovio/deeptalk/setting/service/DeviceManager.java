/*
 * A subclass of the videoconf DeviceManager whose only constructor is private, so other classes
 * cannot create it.
 */
package com.welrovio.deeptalk.setting.service;

import android.content.Context;

public class DeviceManager extends com.welrovio.videoconf.custom.device.DeviceManager {

    private DeviceManager(Context context) {
        super(context);
    }
}
