/*
 * Callbacks a device settings screen implements to hide its dialog or loading state, report a
 * connection result and show a new device list.
 */
package com.welrovio.videoconf.setting.Fragment;

import com.welrovio.videoconf.setting.model.DeviceInfo;

import java.util.List;

public interface DeviceView {
    void dismissDialog();

    void stopLoading();

    void onDeviceConnected(String name);

    void onDeviceFailure();

    void updateDevice(List<DeviceInfo> devices);
}
