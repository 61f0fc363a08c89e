/*
 * Bound Android service that lets remote clients drive the device manager through the IeshareProxy
 * binder and sends device events back to them. Each bind fetches the DeviceManager singleton if it
 * is not yet held, then registers this service as its listener. Binder calls are forwarded to that
 * manager or to the ZoomService singleton. Found and connected devices are turned into YLDevice
 * objects stamped with PayUrlApi.BASE_URL() and broadcast to every callback that clients added
 * with registerCallback. Cast and mirror calls that need a delay are posted to a Handler created
 * with the service.
 */
package com.welrovio.videoconf;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.belnenex.api.bean.Device;
import com.welrovio.videoconf.buyboardroom.serverapi.meeting.PayUrlApi;
import com.welrovio.videoconf.custom.IeshareCallback;
import com.welrovio.videoconf.custom.IeshareProxy;
import com.welrovio.videoconf.custom.YLDevice;
import com.welrovio.videoconf.custom.device.CastScreenActivity;
import com.welrovio.videoconf.custom.device.DeviceManager;
import com.welrovio.videoconf.custom.premeeting.MeetingItem;
import com.welrovio.videoconf.custom.premeeting.YLPreMeetingService;
import com.welrovio.videoconf.custom.premeeting.ZoomService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BelnenexService extends Service implements DeviceManager.DeviceListener {
    private static final String TAG = "BelnenexService";

    private DeviceManager deviceManager;

    /**
     * Holds the clients' callbacks. RemoteCallbackList drops an entry when its client process
     * dies, and each broadcast must be bracketed by beginBroadcast and finishBroadcast.
     */
    private RemoteCallbackList<IeshareCallback> callbackList = new RemoteCallbackList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, so
     * the delayed cast and mirror work runs there.
     */
    private Handler mHandler;

    public BelnenexService() {
        mHandler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind() called with: intent = [" + intent + "]");
        // The manager is fetched only on the first bind. Later binds reuse it but register this
        // service as listener again.
        if (deviceManager == null) {
            deviceManager = DeviceManager.getInstance(getApplicationContext());
        }
        deviceManager.setDeviceListener(this);
        // Every client gets the same binder instance, defined below.
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // The service can be destroyed without ever being bound, and then the manager was never
        // fetched.
        if (deviceManager != null) {
            deviceManager.removeDeviceListener(this);
        }
        // kill unregisters all callbacks and refuses later broadcasts, so no client is called
        // after destruction.
        callbackList.kill();
        super.onDestroy();
    }

    @Override
    public void onDeviceConnectSuccess(Device device) {
        Log.d(TAG, "onDeviceConnectSuccess() called with: device = [" + device + "]");
        // beginBroadcast takes a snapshot of the registered callbacks and returns their count.
        // finishBroadcast must follow before another broadcast can begin.
        int N = callbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                // A new YLDevice is built for each client. It carries only name, IP and base URL,
                // with no port or JSON string, unlike the objects from getJson.
                YLDevice currentDevice = new YLDevice(device.getName(), device.getIpAddress());
                currentDevice.setUrl(PayUrlApi.BASE_URL());
                IeshareCallback callback = callbackList.getBroadcastItem(i);
                if (callback != null) {
                    callback.onConnectSuccess(currentDevice);
                }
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
        Log.d(TAG, "onDeviceConnectFail() called with: device = [" + device + "]");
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
        int N = callbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                IeshareCallback callback = callbackList.getBroadcastItem(i);
                if (callback != null) {
                    // The list is converted again inside the loop, so each client receives its own
                    // list object.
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

    /**
     * Searches the manager's current list by exact name. It returns null for an empty name or when
     * nothing matches, and the first device wins when names repeat.
     */
    private Device getDevice(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        List<Device> deviceList = deviceManager.getDeviceList();
        if (deviceList != null && !deviceList.isEmpty()) {
            for (Device device : deviceList) {
                if (device != null && device.getName().equals(name)) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the input order and gives exactly one YLDevice per input Device.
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
     * Builds the full form that clients receive: name, IP, port and base URL, plus a JSON string
     * with name, ipAddress, port and speakPort. If building the JSON throws, the device is still
     * returned, only without its JSON string.
     */
    private YLDevice getJson(Device device) {
        Log.d(TAG, "getJson() called with: device = [" + device + "]");
        Log.i(TAG, "getJson, device: " + device.getDetailString());
        YLDevice tvDevice = new YLDevice(device.getName(), device.getIpAddress());
        tvDevice.setPort(device.getPort());
        tvDevice.setUrl(PayUrlApi.BASE_URL());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", device.getName());
            jsonObject.put("ipAddress", device.getIpAddress());
            jsonObject.put("port", device.getPort());
            jsonObject.put("speakPort", device.getSpeakerPort());
            tvDevice.setJsonString(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tvDevice;
    }

    /**
     * Calls from another process run on binder threads. Methods here that call ZoomService
     * directly run on those threads, while the deferred ones hop onto mHandler's thread.
     */
    IeshareProxy.Stub mBinder = new IeshareProxy.Stub() {
        @Override
        public void findDevice() throws RemoteException {
            // Returns nothing. Found devices reach clients through the callback broadcast in
            // onFindDeviceList.
            deviceManager.findDevice();
        }

        @Override
        public YLDevice getCurrentDevice() throws RemoteException {
            Device currentDevice = deviceManager.getCurrentDevice();
            // Returns null when no device is current. Otherwise the result holds only name, IP and
            // base URL, with no port.
            YLDevice device = currentDevice == null ? null : new YLDevice(currentDevice.getName(), currentDevice.getIpAddress());
            if (device == null) {
                return null;
            }
            device.setUrl(PayUrlApi.BASE_URL());
            return device;
        }

        @Override
        public void connect(YLDevice device) throws RemoteException {
            // Only the client device's name is used. The Device found under that name in the
            // manager's list, or null when none matches, is what gets connected.
            deviceManager.connect(getDevice(device.getName()));
        }

        @Override
        public List<YLDevice> getDeviceList() throws RemoteException {
            // Qualified with BelnenexService.this because this stub's own getDeviceList() hides
            // the outer helper of the same name.
            return BelnenexService.this.getDeviceList(deviceManager.getDeviceList());
        }

        @Override
        public void startCastScreen(YLDevice device) throws RemoteException {
            Log.d(TAG, "startCastScreen() called");
            Log.i(TAG, "startCastScreen, deviceManager.getCurrentDevice(): " + deviceManager.getCurrentDevice());
            Log.i(TAG, "startCastScreen, deviceManager.getLastDevice(): " + deviceManager.getLastDevice());
            // There are three cases. When nothing is casting, the cast starts at once. Casting to
            // the device whose name matches the current one only stops it, so the call acts as a
            // toggle. Casting to any other device stops the cast and starts a new one 1000 ms
            // later on mHandler.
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
            Log.i(TAG, "startTvMirror, deviceManager.getCurrentDevice(): " + deviceManager.getCurrentDevice());
            Log.i(TAG, "startTvMirror, deviceManager.getLastDevice(): " + deviceManager.getLastDevice());
            // Deferred by 100 ms on mHandler rather than run on the calling binder thread.
            // stopTvMirror does the same.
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
            Log.i(TAG, "stopTvMirror, deviceManager.getCurrentDevice(): " + deviceManager.getCurrentDevice());
            Log.i(TAG, "stopTvMirror, deviceManager.getLastDevice(): " + deviceManager.getLastDevice());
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
            // True means a cast was active and a stop was requested. False means nothing was
            // casting and nothing was done.
            boolean isCasting = false;
            if (CastScreenActivity.isCastingScreen) {
                ZoomService.getInstance(getApplicationContext()).stopCastScreen();
                isCasting = true;
            }
            return isCasting;
        }

        @Override
        public boolean isCastingScreen() throws RemoteException {
            // Reads a static flag kept on CastScreenActivity. Nothing in this service sets it.
            return CastScreenActivity.isCastingScreen;
        }

        @Override
        public YLDevice getCurrentMeetingDevice() throws RemoteException {
            YLDevice device = deviceManager.getCurrentMeetingDevice();
            Log.i(TAG, "getCurrentMeetingDevice, device: " + device);
            return device;
        }

        @Override
        public void setCurrentMeetingDevice(YLDevice s) throws RemoteException {
            deviceManager.setCurrentMeetingDevice(s);
        }

        @Override
        public String getAccount() throws RemoteException {
            return ZoomService.getInstance(getApplicationContext()).getYlAccount();
        }

        @Override
        public String getMeetingEndTime(long id) throws RemoteException {
            YLPreMeetingService preMeetingService = ZoomService.getInstance(getApplicationContext()).getPreMeetingService();
            MeetingItem meetingItem = preMeetingService.getMeetingItemByNumber(id);
            String endTime = "";
            if (meetingItem != null) {
                Date endDate = meetingItem.getEndDate();
                if (endDate != null) {
                    endTime = String.valueOf(endDate.getTime());
                }
            }
            return endTime;
        }

        @Override
        public void registerCallback(IeshareCallback callback) throws RemoteException {
            // RemoteCallbackList keys callbacks by their binder, so registering the same callback
            // again does not add a second entry.
            callbackList.register(callback);
        }

        @Override
        public void unregisterCallback(IeshareCallback callback) throws RemoteException {
            callbackList.unregister(callback);
        }
    };
}
