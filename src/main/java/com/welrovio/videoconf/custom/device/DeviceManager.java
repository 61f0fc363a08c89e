package com.welrovio.videoconf.custom.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.belnenex.api.BelneNexAPI;
import com.belnenex.api.IDevice;
import com.belnenex.api.bean.Device;
import com.belnenex.api.callback.ConnectDeviceCallback;
import com.belnenex.api.callback.FindDeviceCallback;
import com.belnenex.api.utils.BelneNexException;
import com.welrovio.videoconf.custom.YLDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide owner of the box connection: finds boxes on the LAN and connects one through the
 * box SDK (whose calls may block, so they run on a worker thread, one at a time), remembers the
 * last connected box, and tells each registered DeviceListener (on the main thread) and every screen (local broadcasts ACTION_DEVICE_CONNECTION_*, with
 * EXTRA_DEVICE_NAME) how the connection goes. While a box is connected it watches Wi-Fi: losing
 * the network drops the box.
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";
    private static final String PREFIX = "com.welrovio.videoconf.custom.device.DeviceManager.";
    public static final String ACTION_DEVICE_CONNECTION_SUCCESS = PREFIX + "ACTION_DEVICE_CONNECTION_SUCCESS";
    public static final String ACTION_DEVICE_CONNECTION_FAILURE = PREFIX + "ACTION_DEVICE_CONNECTION_FAILURE";
    public static final String ACTION_DEVICE_CONNECTION_DISCONNECTED = PREFIX + "ACTION_DEVICE_CONNECTION_DISCONNECTED";
    public static final String ACTION_DEVICE_CONNECTION_CONNECTING = PREFIX + "ACTION_DEVICE_CONNECTION_CONNECTING";
    public static final String EXTRA_DEVICE_NAME = PREFIX + "EXTRA_DEVICE_NAME";

    /**
     * The same file and key DeviceService keeps the last box's name under.
     */
    private static final String PREF_DEVICE = "device";

    private static DeviceManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** The listeners, the last one registered of each kind (a service, a screen's presenter). */
    private final Map<Class<?>, DeviceListener> deviceListeners = new LinkedHashMap<>();
    private List<Device> deviceList = Collections.emptyList();
    private Device lastDevice;
    private YLDevice currentMeetingDevice;
    private volatile boolean deviceConnecting;
    private boolean isScreenCasting;
    private BroadcastReceiver wifiReceiver;

    protected DeviceManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized DeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceManager(context);
        }
        return instance;
    }

    /**
     * Each kind of listener gets the callbacks: the one of its kind registered last.
     */
    public synchronized void setDeviceListener(DeviceListener listener) {
        deviceListeners.put(listener.getClass(), listener);
    }

    /** Drops this listener, if it is still the one registered of its kind. */
    public synchronized void removeDeviceListener(DeviceListener listener) {
        deviceListeners.values().remove(listener);
    }

    private synchronized List<DeviceListener> listeners() {
        return new ArrayList<>(deviceListeners.values());
    }

    private IDevice device() {
        return BelneNexAPI.init(context).device();
    }

    /**
     * Searches the LAN. The listener gets the list found, or an empty list when the search fails.
     */
    public void findDevice() {
        findDevices(new FindDeviceCallback() {
            @Override
            public void onSuccess(List<Device> list) {
                onFound(list);
            }

            @Override
            public void onError(BelneNexException e) {
                Log.w(TAG, "findDevice, error: " + e);
                onFound(null);
            }
        });
    }

    /**
     * Searches, then connects the box last connected if it is found, else the first one found.
     */
    public void autoFindAndConnectDevice2() {
        findDevices(new FindDeviceCallback() {
            @Override
            public void onSuccess(List<Device> list) {
                onFound(list);
                if (list == null || list.isEmpty()) {
                    return;
                }
                String saved = context.getSharedPreferences(PREF_DEVICE, Context.MODE_PRIVATE).getString(PREF_DEVICE, null);
                Device target = list.get(0);
                for (Device d : list) {
                    if (d != null && !TextUtils.isEmpty(saved) && saved.equals(d.getName())) {
                        target = d;
                        break;
                    }
                }
                connect(target);
            }

            @Override
            public void onError(BelneNexException e) {
                Log.w(TAG, "autoFindAndConnectDevice2, error: " + e);
                onFound(null);
            }
        });
    }

    private void findDevices(final FindDeviceCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                device().findDevices(callback);
            }
        });
    }

    private void onFound(List<Device> list) {
        final List<Device> found = list == null ? new ArrayList<Device>() : new ArrayList<>(list);
        deviceList = found;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DeviceListener deviceListener : listeners()) {
                    deviceListener.onFindDeviceList(found);
                }
            }
        });
    }

    /**
     * Connects the box. A null device (a name no longer in the list) fails at once.
     */
    public void connect(final Device device) {
        if (device == null) {
            onConnectFailed(null);
            return;
        }
        deviceConnecting = true;
        sendBroadcast(ACTION_DEVICE_CONNECTION_CONNECTING, device);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DeviceListener deviceListener : listeners()) {
                    deviceListener.onDeviceConnecting(device);
                }
            }
        });
        final ConnectDeviceCallback callback = new ConnectDeviceCallback() {
            @Override
            public void onSuccess(final Device connected) {
                deviceConnecting = false;
                final Device d = connected != null ? connected : device;
                lastDevice = d;
                ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_CONNECTED;
                context.getSharedPreferences(PREF_DEVICE, Context.MODE_PRIVATE).edit().putString(PREF_DEVICE, d.getName()).apply();
                sendBroadcast(ACTION_DEVICE_CONNECTION_SUCCESS, d);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        registerWifiListener();
                        for (DeviceListener deviceListener : listeners()) {
                            deviceListener.onDeviceConnectSuccess(d);
                        }
                    }
                });
            }

            @Override
            public void onError(BelneNexException e) {
                Log.w(TAG, "connect " + device + ", error: " + e);
                onConnectFailed(device);
            }
        };
        worker.execute(new Runnable() {
            @Override
            public void run() {
                device().connectDevice(device, callback);
            }
        });
    }

    private void onConnectFailed(final Device device) {
        deviceConnecting = false;
        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;
        sendBroadcast(ACTION_DEVICE_CONNECTION_FAILURE, device);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DeviceListener deviceListener : listeners()) {
                    deviceListener.onDeviceConnectFail(device);
                }
            }
        });
    }

    /**
     * The user drops the box (the power button): the SDK releases it and, as when Wi-Fi drops,
     * the state and the screens are told.
     */
    public void disconnect() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                device().disconnectDevice();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDisconnected();
                    }
                });
            }
        });
    }

    /**
     * The box connection went with the network, or the user dropped it: the state, the casting flag and the screens are
     * told so. The last device is kept, for a later reconnect.
     */
    private void onDisconnected() {
        final Device device = lastDevice;
        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;
        isScreenCasting = false;
        CastScreenActivity.endCast(context);
        clearWifiListener();
        sendBroadcast(ACTION_DEVICE_CONNECTION_DISCONNECTED, device);
        for (DeviceListener deviceListener : listeners()) {
            deviceListener.onDeviceDisconnected(device);
        }
    }

    private void sendBroadcast(String action, Device device) {
        Intent intent = new Intent(action);
        if (device != null) {
            intent.putExtra(EXTRA_DEVICE_NAME, device.getName());
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void registerWifiListener() {
        if (wifiReceiver != null) {
            return;
        }
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.getState() == NetworkInfo.State.DISCONNECTED
                        && ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
                    onDisconnected();
                }
            }
        };
        context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /**
     * Stops watching Wi-Fi for the connected box.
     */
    public void clearWifiListener() {
        if (wifiReceiver != null) {
            try {
                context.unregisterReceiver(wifiReceiver);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "clearWifiListener: " + e);
            }
            wifiReceiver = null;
        }
    }

    /**
     * The boxes the last search found; empty before any search.
     */
    public List<Device> getDeviceList() {
        return deviceList;
    }

    public boolean isDeviceConnecting() {
        return deviceConnecting;
    }

    /**
     * The box the SDK is connected to now, or null.
     */
    public Device getCurrentDevice() {
        return device().getCurrentDevice();
    }

    public Device getLastDevice() {
        return lastDevice;
    }

    public void setLastDevice(Device device) {
        this.lastDevice = device;
    }

    public YLDevice getCurrentMeetingDevice() {
        return currentMeetingDevice;
    }

    /**
     * The box that joined the running meeting (null when none did).
     */
    public void setCurrentMeetingDevice(YLDevice device) {
        this.currentMeetingDevice = device;
    }

    public void setIsScreenCasting(boolean screenCasting) {
        this.isScreenCasting = screenCasting;
    }

    /**
     * Called on the main thread.
     */
    public interface DeviceListener {
        void onDeviceConnecting(Device device);

        void onDeviceConnectSuccess(Device device);

        void onDeviceConnectFail(Device device);

        void onDeviceDisconnected(Device device);

        void onFindDeviceList(List<Device> deviceList);
    }
}
