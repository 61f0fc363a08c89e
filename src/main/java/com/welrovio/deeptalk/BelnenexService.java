/*
 * Exposes device discovery, connection and screen casting to other processes through an
 * IeshareProxy binder, and pushes device events back to registered IeshareCallback clients. onBind
 * makes the service the DeviceManager singleton's listener. Connect and discovery results then
 * arrive in onDeviceConnectSuccess and onFindDeviceList, which convert each Device into a YLDevice
 * and broadcast it to every registered callback. Client calls on the binder are forwarded to the
 * DeviceManager or to the ZoomService singleton. Casting state is read from static fields of
 * CastScreenActivity, and each YLDevice built here carries PayUrlApi.BASE_URL() as its url.
 */
package com.welrovio.deeptalk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.belnenex.api.bean.Device;
import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.setting.CastScreenActivity;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.videoconf.custom.device.DeviceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.welrovio.videoconf.custom.YLDevice;

public class BelnenexService extends Service implements DeviceManager.DeviceListener {
    private static final String TAG = "BelnenexService";

    /**
     * RemoteCallbackList keys each client callback by its binder and drops the entry when the
     * client process dies, so broadcasts only reach live clients.
     */
    private RemoteCallbackList<IeshareCallback> callbackList = new RemoteCallbackList<>();
    /**
     * Assigned in onBind before the binder is returned, so every binder method below can use it
     * without a null check.
     */
    private DeviceManager deviceManager;
    /**
     * Built with the no-argument constructor while the service is constructed, so posted Runnables
     * run on that thread, the main thread for an Android Service, rather than on the binder thread
     * that received the call.
     */
    private Handler mHandler = new Handler();

    /**
     * The manager is fetched only on the first bind, but the listener is set again on every bind,
     * and every client gets the same binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind() called with: intent = [" + intent + "]");
        if (deviceManager == null) {
            deviceManager = DeviceManager.getInstance(getApplicationContext());
        }
        deviceManager.setDeviceListener(this);
        return mBinder;
    }

    /**
     * Detaches the listener before kill() so no device event is broadcast to a list that has been
     * emptied and closed to new registrations.
     */
    @Override
    public void onDestroy() {
        if (deviceManager != null) {
            deviceManager.removeDeviceListener(this);
        }
        callbackList.kill();
        super.onDestroy();
    }

    @Override
    public void onDeviceConnectSuccess(Device device) {
        Log.d(TAG, "onDeviceConnectSuccess() called with: device = [" + device + "]");

        // beginBroadcast takes a snapshot of the callbacks and must be paired with
        // finishBroadcast. Every exception is caught inside the loop, so one failing client never
        // skips later clients or the finishBroadcast call.
        final int size = callbackList.beginBroadcast();
        for (int i = 0; i < size; i++) {
            try {
                // A new YLDevice is built for each client. It holds only the name, the address and
                // the base url, without the port or JSON string that getJson adds.
                YLDevice device1 = new YLDevice(device.getName(), device.getIpAddress());
                device1.setUrl(PayUrlApi.BASE_URL());
                IeshareCallback callback = callbackList.getBroadcastItem(i);
                if (callback != null) callback.onConnectSuccess(device1);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callbackList.finishBroadcast();
    }

    @Override
    public void onDeviceConnectFail(Device device) {
        Log.d(TAG, "onDeviceConnectFail() called with: list = [" + device + "]");
    }

    @Override
    public void onDeviceConnecting(Device device) {

    }

    @Override
    public void onDeviceDisconnected(Device device) {

    }

    @Override
    public void onFindDeviceList(List<Device> list) {
        Log.d(TAG, "onFindDeviceList() called with: list = [" + list + "]");

        final int size = callbackList.beginBroadcast();
        for (int i = 0; i < size; i++) {
            try {
                IeshareCallback callback = callbackList.getBroadcastItem(i);
                if (callback != null) {
                    // The conversion runs once per client. A null list makes getDeviceList throw
                    // inside this try; the generic catch logs it and the loop moves on to the next
                    // client.
                    List<YLDevice> deviceList = getDeviceList(list);
                    if (deviceList != null) {
                        callback.onFindDevice(deviceList);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callbackList.finishBroadcast();
    }

    IeshareProxy.Stub mBinder = new IeshareProxy.Stub() {
        @Override
        public void findDevice() throws RemoteException {
            deviceManager.findDevice();
        }

        @Override
        public YLDevice getCurrentDevice() throws RemoteException {
            Device device = deviceManager.getCurrentDevice();
            if (device == null) {
                return null;
            } else {
                YLDevice yedevice = new YLDevice(device.getName(), device.getIpAddress());
                yedevice.setUrl(PayUrlApi.BASE_URL());
                return yedevice;
            }
        }

        @Override
        public void connect(YLDevice device) throws RemoteException {
            // Only the name of the client's YLDevice is used, looked up in the manager's current
            // list; if nothing matches, null is passed to connect.
            deviceManager.connect(getDevice(device.getName()));
        }

        @Override
        public List<YLDevice> getDeviceList() throws RemoteException {
            return BelnenexService.this.getDeviceList(deviceManager.getDeviceList());
        }

        @Override
        public void startCastScreen(YLDevice device) throws RemoteException {
            Log.d(TAG, "startCastScreen() called");
            Log.i(TAG, "startCastScreen, deviceManager.getCurrentDevice(): "
                + deviceManager.getCurrentDevice());
            Log.i(TAG, "startCastScreen, deviceManager.getLastDevice(): "
                + deviceManager.getLastDevice());

            // There are three cases. If nothing is casting, the cast starts at once. If the cast
            // is to the same device name, it only stops, which acts as a toggle. If the cast is to
            // another device, it stops now and the start is posted 1000 ms later on mHandler.
            if (CastScreenActivity.isCastingScreen) {
                ZoomService.getInstance(getApplicationContext()).stopCastScreen();
                if (device.getName().equals(CastScreenActivity.currentDevice.getName())) {
                    Log.i(TAG, "startCastScreen, stop ----====== ");

                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ZoomService.getInstance(getApplicationContext()).startCastScreen();
                            Log.i(TAG, "startCastScreen, after 3 seconds");
                        }
                    }, 1000);
                }

            } else {
                ZoomService.getInstance(getApplicationContext()).startCastScreen();
            }

        }

        @Override
        public void startTvMirror() throws RemoteException {
            Log.d(TAG, "startTvMirror() called");
            Log.i(TAG, "startTvMirror, deviceManager.getCurrentDevice(): "
                + deviceManager.getCurrentDevice());
            Log.i(TAG, "startTvMirror, deviceManager.getLastDevice(): "
                + deviceManager.getLastDevice());

            // The start is deferred 100 ms on mHandler, so this binder call returns to the client
            // before ZoomService acts; stopTvMirror works the same way.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoomService.getInstance(getApplicationContext()).startTvMirror();
                    Log.i(TAG, "startCastScreen, after 3 seconds");
                }
            }, 100);

        }

        @Override
        public void stopTvMirror() throws RemoteException {
            Log.d(TAG, "stopTvMirror() called");
            Log.i(TAG, "stopTvMirror, deviceManager.getCurrentDevice(): "
                + deviceManager.getCurrentDevice());
            Log.i(TAG, "stopTvMirror, deviceManager.getLastDevice(): "
                + deviceManager.getLastDevice());

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoomService.getInstance(getApplicationContext()).stopTvMirror();
                    Log.i(TAG, "startCastScreen, after 3 seconds");
                }
            }, 100);

        }

        @Override
        public boolean stopCastScreen() throws RemoteException {
            // Returns true only when a cast was running and stop was requested. false means
            // nothing was casting and ZoomService was not called.
            if (CastScreenActivity.isCastingScreen) {
                ZoomService.getInstance(getApplicationContext()).stopCastScreen();
                return true;
            }
            return false;
        }

        @Override
        public boolean isCastingScreen() throws RemoteException {
            return CastScreenActivity.isCastingScreen;
        }

        @Override
        public YLDevice getCurrentMeetingDevice() throws RemoteException {
            // The meeting device is copied into a new YLDevice with only its name and address.
            com.welrovio.videoconf.custom.YLDevice device = deviceManager.getCurrentMeetingDevice();
            Log.i(TAG, "getCurrentMeetingDevice, device: " + device);
            return new YLDevice(device.getName(), device.getIpAddress());
        }

        @Override
        public void setCurrentMeetingDevice(YLDevice device) throws RemoteException {
            deviceManager.setCurrentMeetingDevice(device);
        }

        @Override
        public String getAccount() throws RemoteException {
            return "";
        }

        @Override
        public String getMeetingEndTime(long userId) throws RemoteException {
            return "";
        }

        // A client receives onConnectSuccess and onFindDevice only after registering here. Passing
        // the same callback to unregisterCallback removes it.
        @Override
        public void registerCallback(IeshareCallback cb) throws RemoteException {
            callbackList.register(cb);
        }

        @Override
        public void unregisterCallback(IeshareCallback cb) throws RemoteException {
            callbackList.unregister(cb);
        }
    };

    /**
     * Runs a linear search by exact name and skips null entries; when names repeat, the first
     * match wins. An empty name, a null or empty list, or no match all give null.
     */
    private Device getDevice(String name) {
        if (TextUtils.isEmpty(name)) return null;
        List<Device> list = deviceManager.getDeviceList();
        if (list != null && !list.isEmpty()) {
            for (Device device : list) {
                if (device == null) continue;
                if (device.getName().equals(name)) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Converts each Device in order through getJson, so the result is the same size as the input
     * and is never null.
     */
    private List<YLDevice> getDeviceList(List<Device> list) {
        List<YLDevice> nameList = new ArrayList<>(list.size());

        for (Device device : list) {
            nameList.add(getJson(device));
        }
        Log.i(TAG, "getDeviceList, name list: " + nameList);

        return nameList;
    }

    /**
     * Adds the port and a JSON string holding name, ipAddress, port and speakPort. If building the
     * JSON throws, the device is still returned, just without that string.
     */
    private YLDevice getJson(Device device) {
        Log.d(TAG, "getJson() called with: device = [" + device + "]");
        Log.i(TAG, "getJson, device: " + device.getDetailString());
        YLDevice yedevice = new YLDevice(device.getName(), device.getIpAddress());
        yedevice.setPort(device.getPort());
        yedevice.setUrl(PayUrlApi.BASE_URL());
        try {
            JSONObject object = new JSONObject();
            object.put("name", device.getName());
            object.put("ipAddress", device.getIpAddress());
            object.put("port", device.getPort());
            object.put("speakPort", device.getSpeakerPort());
            yedevice.setJsonString(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return yedevice;
    }
}
