/*
 * Screen callbacks for showing found devices, reporting connection success or failure, and ending
 * loading or dialogs.
 */
package com.welrovio.deeptalk.setting.service;

import com.welrovio.deeptalk.setting.wifi.DeviceInfo;

import java.util.List;

public interface DeviceView {
    void updateDevice(List<DeviceInfo> lstDevice);
    void onDeviceConnected(String deviceName);
    void onDeviceFailure();

    void stopLoading();
    void dismissDialog();
}
