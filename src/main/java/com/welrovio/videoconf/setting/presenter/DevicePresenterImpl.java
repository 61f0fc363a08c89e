/*
 * Connects a DeviceView screen to the shared DeviceManager. The constructor registers this
 * presenter as the manager's listener, and user actions (find, connect, auto-connect, disconnect)
 * are handed on to the manager. The manager's callbacks then update the global
 * ConnectionStore.State_Connect_Device flag and the view. A successful connection records the
 * device as the last device, starts LockLooperService and broadcasts the device's IP address;
 * failure and disconnection mark the state as disconnected. Each reported device list is rebuilt
 * into DeviceInfo rows, with the connected device first.
 */
package com.welrovio.videoconf.setting.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belnenex.api.bean.Device;
import com.welrovio.videoconf.custom.device.ConnectionStore;
import com.welrovio.videoconf.custom.device.DeviceManager;
import com.welrovio.videoconf.service.LockLooperService;
import com.welrovio.videoconf.setting.Fragment.DeviceView;
import com.welrovio.videoconf.setting.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DevicePresenterImpl implements DeviceManager.DeviceListener {

    DeviceView settingView;
    Context context;
    DeviceManager deviceManager;


    public DevicePresenterImpl(Context context, DeviceView settingView) {
        this.context = context;
        this.settingView = settingView;
        // Registering in the constructor means manager callbacks can reach settingView as soon as
        // the presenter exists, so the view must be ready to receive them by then.
        deviceManager = DeviceManager.getInstance(context);
        deviceManager.setDeviceListener(this);
    }

    public void clearWifiListener() {
        if (deviceManager != null) {
            deviceManager.clearWifiListener();
        }
    }


    public Device getLastDevice() {
        return deviceManager.getLastDevice();
    }

    /**
     * 断开当前设备
     */
    public void disconnect() {
        // Marks the global state as disconnected and forgets the last device, so the next
        // getDeviceList pass shows no row as connected.
        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;
        deviceManager.setLastDevice(null);
    }

    /**
     * 执行 获取设备动作
     */
    public void findDevice() {
        deviceManager.findDevice();
    }

    /**
     * 连接设备
     *
     * @param device
     */
    public void connectDevice(Device device) {
        deviceManager.connect(device);
    }


    /**
     * Builds display rows from the manager's current devices, matching the last device by name
     * rather than by object. Example: devices [A, B, C] with last device named B gives [B
     * connected, A, C]. Two devices with the same name would both be marked connected and each
     * inserted at index 0, so the later one ends up first.
     */
    private List<DeviceInfo> getDeviceList() {
        List<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();

        for (Device device : deviceManager.getDeviceList()) {

            boolean isConnect = false;
            String state = "未连接";
            String name = device.getName();
            // Read fresh on every iteration; a null result leaves every row unconnected.
            Device last = deviceManager.getLastDevice();
            Log.d("GifHeaderParser", "updateDevice: 更新设备列表，device:" + device+",name:"+device.getName());
            if (last != null && device.getName().equals(last.getName())) {
                isConnect = true;
                state = "已连接";
            }

            DeviceInfo deviceInfo = new DeviceInfo(name, state, isConnect);
            deviceInfo.setIp(device.getIpAddress());
            deviceInfo.setDevice(device);
            if(isConnect){
                deviceInfoList.add(0,deviceInfo);
            }else {
                deviceInfoList.add(deviceInfo);
            }
        }

        return deviceInfoList;
    }

    public void release() {

    }


    @Override
    public void onDeviceConnecting(Device device) {

    }

    public boolean isDeviceConnecting() {
        return deviceManager.isDeviceConnecting();
    }

    /**
     * 自动搜索并连接设备
     */
    public void autoFindAndConnectDevice() {
        deviceManager.autoFindAndConnectDevice2();
    }

    @Override
    public void onDeviceConnectSuccess(Device device) {
        Log.d("GifHeaderParser", "onDeviceConnectSuccess() called with: device = [" + device + "]");
        // The state flag and the last device are set before the view is told, so anything the view
        // triggers already sees the new connection.
        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_CONNECTED;
        deviceManager.setLastDevice(device);
        settingView.dismissDialog();
        settingView.onDeviceConnected(device.getName());
        // The matching stopService call is in onDeviceDisconnected.
        LockLooperService.startService(context);


        //获取设备的ip，广播给日志的helper
        Intent intent = new Intent("com.welrovio.linkmeeting.log.lognethelper.DeviceConnectSuccessReceiver");
        // Receivers of this action read the device address from the "ip" extra.
        intent.putExtra("ip", device.getIpAddress());
        if (context != null) {
            context.sendBroadcast(intent);
        }

    }

    @Override
    public void onDeviceConnectFail(Device device) {
        Log.d("GifHeaderParser", "onDeviceConnectFail() " + ((device != null) ? device.getName() : "null") + " 设备连接失败");
        // Unlike disconnect(), this leaves the last device as it is.
        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;
        settingView.onDeviceFailure();
        settingView.dismissDialog();

    }

    @Override
    public void onDeviceDisconnected(Device device) {
        Log.d("GifHeaderParser", "onDeviceDisconnected() " + ((device != null) ? device.getName() : "null") + " 设备连接断开");
        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;
        settingView.onDeviceFailure();
        settingView.dismissDialog();
        // Stops the service that onDeviceConnectSuccess started.
        LockLooperService.stopService(context);


    }


    @Override
    public void onFindDeviceList(List<Device> deviceList) {
        Log.d("GifHeaderParser", "onFindDeviceList() called with: list = [" + deviceList + "]");
        settingView.stopLoading();
        // The rows come from deviceManager.getDeviceList(), not from the deviceList argument.
        settingView.updateDevice(getDeviceList());

    }


}
