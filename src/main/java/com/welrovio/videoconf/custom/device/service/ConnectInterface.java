/*
 * Callback contract for connection and Wi-Fi events; ConnectListener calls it on every registered
 * implementer, passing state codes through unchanged.
 */
package com.welrovio.videoconf.custom.device.service;

import com.belnenex.api.bean.Device;

public interface ConnectInterface {
    void disconnect(int state);

    void connecting(int state, Device device, boolean roomMode);

    void connectSuccess(int state, Device device);

    void connectFailure(int state);

    void wifi_state_disable();

    void wifi_state_enable();

    void scanWifi();

    void wifi_ap_change(int state);
}
