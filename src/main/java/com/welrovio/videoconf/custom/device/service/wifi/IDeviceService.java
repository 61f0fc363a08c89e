/*
 * Contract for finding, listing, connecting and disconnecting BelneNex devices, with listeners for
 * the search result and for connect progress.
 */
package com.welrovio.videoconf.custom.device.service.wifi;

import com.belnenex.api.bean.Device;

import java.util.List;

public interface IDeviceService {

    void findDevice(SearchDeviceCallback callback);

    List<Device> getDeviceList();

    void connectDevice(Device device, ConnectDeviceCallback callback);

    void disconnectDevice(Device device, ConnectDeviceCallback callback);

    boolean isDeviceConnecting();

    interface SearchDeviceCallback {

        void onFindDeviceList(List<Device> deviceList);
    }

    /**
     * DeviceService calls onDeviceConnecting first, then success or fail; disconnects are reported
     * separately.
     */
    interface ConnectDeviceCallback {

        void onDeviceConnecting(Device device);

        void onDeviceConnectSuccess(Device device);

        void onDeviceConnectFail(Device device);

        void onDeviceDisconnected(Device deviceToDisconnect);
    }
}
