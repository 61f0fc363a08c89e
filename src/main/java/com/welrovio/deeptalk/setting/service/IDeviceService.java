/*
 * Declares how a caller searches for devices, connects to or disconnects from one, and checks
 * whether a connection is in progress. Results come back through the two nested callback
 * interfaces.
 */
package com.welrovio.deeptalk.setting.service;

import com.belnenex.api.bean.Device;

import java.util.List;

public interface IDeviceService {

    void findDevice(SearchDeviceCallback callback);
    void connectDevice(Device device, ConnectDeviceCallback callback);

    void disconnectDevice(Device device, ConnectDeviceCallback callback);
    boolean isDeviceConnecting();
    List<Device> getDeviceList();



    interface SearchDeviceCallback {
        void onFindDeviceList(List<Device> deviceList);
    }

    /**
     * Reports the stages of a connect or disconnect, each for the Device involved.
     */
    interface ConnectDeviceCallback {
        void onDeviceConnecting(Device device);
        void onDeviceConnectSuccess(Device device);
        void onDeviceConnectFail(Device device);
        void onDeviceDisconnected(Device device);
    }
}
