/*
 * Extends the device callbacks with Wi-Fi list updates, connection results and Wi-Fi and hotspot
 * state changes reported as ints.
 */
package com.welrovio.videoconf.setting.Fragment;

import com.welrovio.videoconf.setting.model.MWifiInfo;

import java.util.List;

public interface SettingView extends DeviceView{

    void updateWifi(List<MWifiInfo> wifiList);

    void onWifiConnected(String wifiName);

    void onWifiFailure();

    void onWifiStateChanged(int state);

    void onWifiApStateChanged(int state);
}
