/*
 * Adds Wi-Fi callbacks to DeviceView: radio and hotspot state, connect success or failure, and a
 * new Wi-Fi list.
 */
package com.welrovio.deeptalk.setting.wifi;

import com.welrovio.deeptalk.setting.service.DeviceView;

import java.util.List;

public interface SettingView extends DeviceView {

    void onWifiStateChanged(int state);

    void onWifiApStateChanged(int state);

    void onWifiConnected(String name);

    void onWifiFailure();

    void updateWifi(List<MWifiInfo> wifiInfoList);

}
