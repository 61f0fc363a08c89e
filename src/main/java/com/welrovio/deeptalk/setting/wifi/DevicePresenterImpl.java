/*
 * Connects the device settings screen to the DeviceManager singleton: it forwards find, connect
 * and auto-connect requests, and receives the manager's callbacks as its DeviceListener. Each
 * callback updates the global ConnectionStore.State_Connect_Device flag and the manager's last
 * device. It then tells the DeviceView to close its dialog, to report success or failure, or to
 * show a new list. When the list is built, the last device serves as the record of which device is
 * connected.
 */
package com.welrovio.deeptalk.setting.wifi;

import android.content.Context;
import android.util.Log;

import com.belnenex.api.bean.Device;
import com.welrovio.deeptalk.setting.service.DeviceView;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.videoconf.custom.device.ConnectionStore;
import com.welrovio.videoconf.custom.device.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class DevicePresenterImpl implements DeviceManager.DeviceListener {
    Context context;
    DeviceView settingView;
    DeviceManager deviceManager;


    public DevicePresenterImpl(Context context, DeviceView settingView) {
        this.context = context;
        this.settingView = settingView;
        deviceManager = DeviceManager.getInstance(context);
        // Registering here means the callbacks below can fire as soon as the presenter exists.
        deviceManager.setDeviceListener(this);


    }


    public void clearWifiListener() {

        if(deviceManager!=null) {
            deviceManager.clearWifiListener();
        }
    }
    public Device getLastDevice(){
       return  deviceManager.getLastDevice();
    }

    /**
     * Marks the state as disconnected and forgets the last device; it makes no disconnect call on
     * the manager.
     */
    public void disconnect() {
        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;
        deviceManager.setLastDevice(null);
    }

    public void findDevice() {
        deviceManager.findDevice();//查找设备
    }

    public void connectDevice(Device device) {
        deviceManager.connect(device);

    }



    /**
     * 得到设备列表,已连接的设备排在最前
     */
    private List<DeviceInfo> getDeviceList() {
        List<DeviceInfo> infoList = new ArrayList<>();
        List<Device> deviceList = deviceManager.getDeviceList();

        // Each device is matched to the last connected one by name, so any device with that name
        // is shown as connected. With devices A, B, C and last device B, the list comes out B, A,
        // C, because a connected entry is inserted at index 0.
        for (Device device : deviceList) {
            String name = device.getName();
            String connStateText;
            boolean isConnected;
            Device lastDevice = deviceManager.getLastDevice();
            Log.d("GifHeaderParser", "updateDevice: 更新设备列表，device:"+device+",name:"+device.getName());
            // A null last device means nothing is connected, so every entry reads as not
            // connected.
            if (lastDevice != null && device.getName().equals(lastDevice.getName())) {
                isConnected = true;
                connStateText = "已连接";
            } else {
                isConnected = false;
                connStateText = "未连接";
            }
            DeviceInfo deviceInfo = new DeviceInfo(name, connStateText, isConnected);
            deviceInfo.setIp(device.getIpAddress());
            deviceInfo.setDevice(device);//添加保存设备

            if (isConnected) {
                infoList.add(0, deviceInfo);
            } else {
                infoList.add(deviceInfo);
            }
        }
        return infoList;
    }


    public void release() {
    }

    public void autoFindAndConnectDevice() {
        deviceManager.autoFindAndConnectDevice2();
    }

    @Override
    public void onDeviceConnecting(Device device) {
    }

    @Override
    public void onDeviceConnectSuccess(Device device) {

        Log.d("GifHeaderParser", "onDeviceConnectSuccess() called with: device = [" + device + "]");
        // The state flag and last device are set before the view is told, so getLastDevice called
        // from the view already returns the new device.
        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_CONNECTED;
        deviceManager.setLastDevice(device);
        settingView.dismissDialog();//连接成功就关闭

        settingView.onDeviceConnected(device.getName());

    }

    @Override
    public void onDeviceConnectFail(Device device) {
        // A failed connect and a dropped connection get the same view handling: the flag is reset,
        // failure is shown and the dialog is closed. Only the failure also shows a toast with the
        // device name.
        ToastUtils.toast(context, device.getName()+ "设备连接失败");

        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;

        settingView.onDeviceFailure();

        settingView.dismissDialog();
    }

    @Override
    public void onDeviceDisconnected(Device device) {
        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;

        settingView.onDeviceFailure();

        settingView.dismissDialog();
    }

    @Override
    public void onFindDeviceList(List<Device> list) {
        Log.d("GifHeaderParser", "onFindDeviceList() called with: list = [" + list + "]");
        // The rows are rebuilt from the manager's own device list through getDeviceList, with the
        // connected device first.
        settingView.stopLoading();

        List<DeviceInfo> deviceInfoList = getDeviceList();
        settingView.updateDevice(deviceInfoList);


    }

    public boolean isDeviceConnecting() {
        return deviceManager.isDeviceConnecting();
    }
}
