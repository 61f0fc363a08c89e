package com.welrovio.deeptalk.setting.service;

import com.belnenex.api.bean.Device;

/**
 * Callbacks that ConnectListener passes to each registered listener: screen-cast connection
 * success, failure, progress and stop with an int state, plus Wi-Fi enable, disable, scan and
 * hotspot changes.
 */
public interface ConnectInterface {
    //连接成功
    void connectSuccess(int state, Device device);

    //连接失败
    void connectFailure(int state);

    void connecting(int state, Device device, boolean b);

    void disconnect(int state);

    void wifi_state_enable();

    void wifi_state_disable();

    void scanWifi();

    void wifi_ap_change(int state);
}
