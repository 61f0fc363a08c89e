/*
 * Each IConfProxy call reads from a shared source, namely PreferenceUtil, DeviceManager, PayUrlApi
 * or CastScreenActivity's flag, so the binder keeps no state of its own beyond the callback list.
 * Device answers are returned as YLDevice, and the connected box also carries the backend base
 * URL.
 */
package com.welrovio.deeptalk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.belnenex.api.bean.Device;
import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.setting.CastScreenActivity;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.videoconf.custom.device.DeviceManager;
import com.zipow.videobox.util.PreferenceUtil;
import com.welrovio.videoconf.custom.YLDevice;

/**
 * Bound service that MyMeetingActivity asks, over IConfProxy, for the meeting settings, the
 * backend address and the box (the connected one and the one that joined the meeting).
 * ServerTimeCallback clients are kept until they unregister or their process dies.
 */
public class YLConfService extends Service {
    private static final String TAG = "YLConfService";

    /**
     * RemoteCallbackList keys each callback by its binder and drops it when the client's process
     * dies.
     */
    private RemoteCallbackList<ServerTimeCallback> callbackList = new RemoteCallbackList<>();

    private IConfProxy.Stub mBinder = new IConfProxy.Stub() {
        @Override
        public boolean readBooleanValue(String key, boolean defaultVal) throws RemoteException {
            return PreferenceUtil.readBooleanValue(key, defaultVal);
        }

        @Override
        public YLDevice getCurrentDevice() throws RemoteException {
            Device device = DeviceManager.getInstance(getApplicationContext()).getCurrentDevice();
            Log.i(TAG, "getCurrentDevice, device: " + device);
            // When DeviceManager has no current device, the client receives null.
            if (device == null) {
                return null;
            }
            // Name and address come from the device, but the url is the backend base URL rather
            // than anything the box reports.
            YLDevice ylDevice = new YLDevice(device.getName(), device.getIpAddress());
            ylDevice.setUrl(PayUrlApi.BASE_URL());
            return ylDevice;
        }

        @Override
        public boolean stopCastScreen() throws RemoteException {
            // True only when a cast was running and a stop was requested.
            if (CastScreenActivity.isCastingScreen) {
                ZoomService.getInstance(getApplicationContext()).stopCastScreen();
                return true;
            }
            return false;
        }

        @Override
        public YLDevice getCurrentMeetingDevice() throws RemoteException {
            com.welrovio.videoconf.custom.YLDevice device =
                    DeviceManager.getInstance(getApplicationContext()).getCurrentMeetingDevice();
            Log.i(TAG, "getCurrentMeetingDevice, device: " + device);
            if (device == null || device instanceof YLDevice) {
                return (YLDevice) device;
            }
            YLDevice ylDevice = new YLDevice(device.getName(), device.getIpAddress());
            ylDevice.setUrl(device.getUrl());
            return ylDevice;
        }

        @Override
        public void setCurrentMeetingDevice(YLDevice device) throws RemoteException {
            // Passed on to DeviceManager, whose getCurrentMeetingDevice the method above reads.
            DeviceManager.getInstance(getApplicationContext()).setCurrentMeetingDevice(device);
        }

        @Override
        public void registerCallback(ServerTimeCallback callback) throws RemoteException {
            // Registering the same callback binder again keeps a single entry, so one unregister
            // removes it.
            callbackList.register(callback);
        }

        @Override
        public void unregisterCallback(ServerTimeCallback callback) throws RemoteException {
            callbackList.unregister(callback);
        }

        @Override
        public String getBaseUrl() throws RemoteException {
            return PayUrlApi.BASE_URL();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // kill unregisters every callback and makes later register calls fail, so clients still
        // registered are released with the service.
        callbackList.kill();
        super.onDestroy();
    }
}
