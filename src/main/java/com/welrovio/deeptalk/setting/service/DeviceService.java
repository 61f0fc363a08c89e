/*
 * Keeps one device service per process that searches for devices, connects and disconnects them
 * through the device API, and reports results on the main thread to one search listener and one
 * connect listener. Each request wraps its API call in a Runnable scheduled on a shared pool.
 * Search, connect and disconnect share one task handle, so starting any of them cancels the last
 * one. Auto-find waits three seconds, then searches up to MAX_FIND_COUNT times, one second apart,
 * until a device appears. It connects to the device whose name was last saved in preferences, or
 * else the first one found. A generation counter makes results from a replaced run drop out, and
 * release() shuts the pool down and clears the instance so the next getInstance builds a new one.
 */
package com.welrovio.deeptalk.setting.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.belnenex.api.bean.Device;
import com.belnenex.api.callback.FindDeviceCallback;
import com.belnenex.api.utils.BelneNexException;
import com.welrovio.deeptalk.tools.BelneNexUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 设备信息 Service
 *
 */

public class DeviceService implements IDeviceService {

    private static final String TAG = "DeviceService";

    /**
     * Created lazily by getInstance and reset to null by release().
     */
    private static DeviceService mDeviceService = null;
    /**
     * Used only to open the "device" preferences file. Each later getInstance call replaces it
     * with that caller's context.
     */
    private Context mContext;

    /**
     * Starts as the device list and is the payload when nothing is found, so listeners get an
     * empty list rather than null.
     */
    private static final List<Device> EMPTY_DEVICE_LIST = new ArrayList<>();

    /**
     * Set to null by release(). postToMain reads it once into a local, so the null check and the
     * call see the same value.
     */
    private MainThreadExecutor mainThreadExecutor;
    /**
     * Replaced as a whole by each successful search and never merged.
     */
    private List<Device> deviceList;

    /**
     * Each of these two fields holds a single listener, and every register, find or connect call
     * overwrites it, so only the latest caller is notified.
     */
    private SearchDeviceCallback searchDeviceCallback;
    private ConnectDeviceCallback connectDeviceCallback;

    /**
     * Holds the handle of the latest search, connect or disconnect task. These three share it, so
     * scheduling one cancels whichever is still pending or running.
     */
    private ScheduledFuture future;
    /**
     * Holds the delayed start of an auto-find run. It is kept apart from future, so manual
     * requests do not cancel it through that handle.
     */
    private ScheduledFuture autoConnectTaskFuture;

    /**
     * Blocks overlapping findDevice calls. Either search callback clears it.
     */
    private volatile boolean isFindingDevice = false;
    /**
     * Set by a connect request or an auto-find match, and cleared when the connect reports success
     * or error. Disconnect also clears it.
     */
    private volatile boolean isConnectingDevice = false;

    /**
     * Checked at the start of each auto-find round. connectDeviceAsync and cancelTask set it, and
     * a new auto-find run clears it.
     */
    private volatile boolean cancelAutoFindDevcieTask = false;
    /**
     * Serves all background tasks. After release() shuts it down, further schedule calls throw
     * RejectedExecutionException.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);

    private DeviceService(Context context) {
        mContext = context;
        mainThreadExecutor = new MainThreadExecutor();
        deviceList = EMPTY_DEVICE_LIST;
    }

    /**
     * Returns the existing instance after pointing it at the caller's context.
     */
    public static DeviceService getInstance(Context context) {
        if (mDeviceService == null) {
            mDeviceService = new DeviceService(context);
        } else {
            mDeviceService.updateCallerContext(context);
        }

        return mDeviceService;
    }

    private void updateCallerContext(Context context) {
        if (mContext != context)
            mContext = context;
    }

    /**
     * Interrupts running tasks and drops the listeners, the executor and the instance. Callbacks
     * still in flight reach postToMain with a null executor and are dropped.
     */
    public void release() {
        scheduler.shutdownNow();
        mainThreadExecutor = null;
        deviceList = null;
        searchDeviceCallback = null;
        connectDeviceCallback = null;
        mDeviceService = null;
    }

    private void postToMain(Runnable runnable) {
        MainThreadExecutor executor = mainThreadExecutor;
        if (executor != null) {
            executor.execute(runnable);
        }
    }

    /**
     * Tells the search listener, on the main thread, that no device was found: a failed or
     * fruitless search gives the shared empty list, never null.
     */
    private void postEmptyDeviceList() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (searchDeviceCallback != null) {
                    searchDeviceCallback.onFindDeviceList(EMPTY_DEVICE_LIST);
                }
            }
        });
    }

    public void registerSearchDeviceCallback(SearchDeviceCallback searchDeviceCallback) {
        this.searchDeviceCallback = searchDeviceCallback;
    }

    public void registerConnectDeviceCallback(ConnectDeviceCallback connectDeviceCallback) {
        this.connectDeviceCallback = connectDeviceCallback;
    }

    /**
     * While a search runs, the call is ignored and its listener is not stored. Otherwise the
     * listener is replaced and a search is scheduled.
     */
    @Override
    public void findDevice(SearchDeviceCallback searchDeviceCallback) {

        if (!isFindingDevice) {
            this.searchDeviceCallback = searchDeviceCallback;
            isFindingDevice = true;
            findDeviceAsync();
        }
    }

    /**
     * Returns the shared empty list until a search succeeds, then the last list stored.
     */
    @Override
    public List<Device> getDeviceList() {
        return this.deviceList;
    }

    /**
     * Fires onDeviceConnecting on the calling thread before the async connect starts. Success or
     * failure arrives later through postToMain.
     */
    @Override
    public void connectDevice(final Device device, ConnectDeviceCallback connectDeviceCallback) {
        this.connectDeviceCallback = connectDeviceCallback;
        isConnectingDevice = true;
        if (this.connectDeviceCallback != null) {
            this.connectDeviceCallback.onDeviceConnecting(device);
        }
        connectDeviceAsync(device);
    }

    /**
     * Clears the connecting flag at once, before the task runs. onDeviceDisconnected is posted
     * after the API call returns, and there is no failure path.
     */
    @Override
    public void disconnectDevice(final Device device, ConnectDeviceCallback connectDeviceCallback) {
        this.connectDeviceCallback = connectDeviceCallback;
        isConnectingDevice = false;
        disconnectDeviceAsync(device);
    }

    @Override
    public boolean isDeviceConnecting() {
        return isConnectingDevice;
    }

    private void connectDeviceAsync(final Device device) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                BelneNexUtil.getInstance().device().connectDevice(device, new com.belnenex.api.callback.ConnectDeviceCallback() {

                    @Override
                    public void onSuccess(Device device) {

                        isConnectingDevice = false;
                        // Stores the connected device's name so later auto-find rounds prefer it
                        // in getDefaultDevice.
                        saveCurrentDevice(device);
                        Runnable connectSuccess = new Runnable() {
                            @Override
                            public void run() {
                                if (connectDeviceCallback != null) {
                                    connectDeviceCallback.onDeviceConnectSuccess(device);
                                }
                            }
                        };
                        postToMain(connectSuccess);
                    }

                    @Override
                    public void onError(BelneNexException e) {
                        Log.i(TAG, "connectDeviceAsync, onRoomInfoRequestError, " + e);
                        isConnectingDevice = false;
                        Runnable connectFail = new Runnable() {
                            @Override
                            public void run() {
                                if (connectDeviceCallback != null) {
                                    connectDeviceCallback.onDeviceConnectFail(device);
                                }
                            }
                        };
                        postToMain(connectFail);
                    }
                });
            }
        };

        // cancel(true) interrupts a task that is running. The log shows false if the task has
        // already finished.
        if (future != null) {
            boolean ret = future.cancel(true);
            Log.i(TAG, "connectDeviceAsync, remove previous task, " + ret);
        }

        // 取消自动搜索任务
        cancelAutoFindDevcieTask = true;
        future = scheduler.schedule(task, 5, TimeUnit.MICROSECONDS);
    }

    private void disconnectDeviceAsync(final Device device) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                BelneNexUtil.getInstance().device().disconnectDevice();
                Runnable disconnectDevice = new Runnable() {
                    @Override
                    public void run() {
                        if (connectDeviceCallback != null) {
                            connectDeviceCallback.onDeviceDisconnected(device);
                        }
                    }
                };

                postToMain(disconnectDevice);
            }
        };

        if (future != null) {
            boolean ret = future.cancel(true);
            Log.i(TAG, "connectDeviceAsync, remove previous task, " + ret);
        }

        future = scheduler.schedule(task, 5, TimeUnit.MICROSECONDS);
    }

    /**
     * On success it posts the API's list, and on error the shared empty list. Both callbacks clear
     * isFindingDevice on the callback thread before posting.
     */
    private void findDeviceAsync() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                BelneNexUtil.getInstance().device().findDevices(new FindDeviceCallback() {
                    @Override
                    public void onSuccess(List<Device> deviceList) {
                        isFindingDevice = false;
                        // Stored before posting, so getDeviceList sees the new list even before
                        // the listener runs.
                        DeviceService.this.deviceList = filterDevice(deviceList);
                        Runnable onDeviceListFind = new Runnable() {
                            @Override
                            public void run() {
                                if (searchDeviceCallback != null) {
                                    Log.i(TAG, "findDeviceAsync, find device onRoomInfoRequestSuccess: ");
                                    searchDeviceCallback.onFindDeviceList(DeviceService.this.deviceList);
                                }
                            }
                        };

                        postToMain(onDeviceListFind);
                    }

                    @Override
                    public void onError(BelneNexException e) {
                        isFindingDevice = false;
                        Log.i(TAG, "findDeviceAsync, find device error, exception: " + e);
                        postEmptyDeviceList();
                    }
                });
            }
        };

        if (future != null) {
            boolean ret = future.cancel(true);
            Log.i(TAG, "connectDeviceAsync, remove previous task, " + ret);
        }

        future = scheduler.schedule(task, 5, TimeUnit.MICROSECONDS);
    }

    /**
     * Returns the list unchanged. Both search paths pass through it.
     */
    private List<Device> filterDevice(List<Device> deviceList) {
        return deviceList;
    }

    /**
     * Stops the auto-find loop at its next round and cancels the latest search, connect or
     * disconnect task. autoConnectTaskFuture is left alone, so a run still in its three-second
     * delay starts and then stops at its first check.
     */
    public void cancelTask() {
        this.cancelAutoFindDevcieTask = true;
        if (future != null) {
            boolean ret = future.cancel(true);
            Log.i(TAG, "autoFindAndConnectDevice-->" + " cancelTask, " + ret);
        }
    }

    /**
     * Caps the searches per auto-find run. Failed rounds pause one second each, and after six
     * searches the empty list is posted.
     */
    private static final int MAX_FIND_COUNT = 6;
    /**
     * Counts the searches in the current run and is reset by each new run.
     */
    private int findDeviceCount = 0;
    /**
     * Bumped by each new run. Each round captures the value, and callbacks from an older run see a
     * mismatch and stop.
     */
    private volatile int autoFindGeneration = 0;

    /**
     * Bumping the generation orphans callbacks from any earlier run. The count and cancel flag are
     * reset, and the first round is scheduled three seconds later, replacing any run still waiting
     * to start.
     */
    public void autoFindAndConnectDevice(Device deviceToFind, int maxFindCount) {
        Log.d(TAG, "autoFindAndConnectDevice() called with: deviceToFind = [" + deviceToFind + "], maxFindCount = [" + maxFindCount + "]");
        autoFindGeneration++;
        findDeviceCount = 0;
        cancelAutoFindDevcieTask = false;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "autoFindAndConnectDevice-->," + " starting to auto find and connect device");
                autoFindAndConnectDevice(deviceToFind);
            }
        };

        if (autoConnectTaskFuture != null) {
            boolean ret = autoConnectTaskFuture.cancel(true);
            Log.i(TAG, "autoFindAndConnectDevice," + " meizu bitch invokes it, will remove previous task, " + ret);
        }

        autoConnectTaskFuture = scheduler.schedule(task, 3, TimeUnit.SECONDS);
    }

    /**
     * Runs one search round. It re-enters from its own success callback until a device is found,
     * the cap is reached, the cancel flag is set or a newer run starts.
     */
    private void autoFindAndConnectDevice(Device deviceToFind) {

         Log.i(TAG, "autoFindAndConnectDevice-->" + "Device:" + deviceToFind);
        final int generation = autoFindGeneration;

        if (cancelAutoFindDevcieTask) {
            BelneNexUtil.getInstance().device().stopFindDevice();
            Log.i(TAG, "autoFindAndConnectDevice, canceled");
        } else {
            findDeviceCount += 1;
            BelneNexUtil.getInstance().device().findDevices(new FindDeviceCallback() {

                @Override
                public void onSuccess(List<Device> deviceList) {

                    // A result from an earlier run is discarded without posting or retrying.
                    if (generation != autoFindGeneration) {
                        return;
                    }
                    Log.i(TAG, "autoFindAndConnectDevice-->findDevices，搜索到设备个数:" + deviceList.size());
                    final List<Device> filteredList = filterDevice(deviceList);
                    boolean found = false;
                    final Device tempDevice;
                    // Any non-empty result counts as found. getDefaultDevice then picks the
                    // saved-name match or the first entry.
                    if (filteredList.size() > 0) {
                        tempDevice = getDefaultDevice(filteredList);
                        found = true;
                    } else {
                        tempDevice = null;
                    }

                    if (found) {

                        isConnectingDevice = true;
                        DeviceService.this.deviceList = filteredList;
                        // Posts the list and onDeviceConnecting in one runnable, so the listener
                        // always sees the list before the connecting state.
                        Runnable onDeviceListFind = new Runnable() {
                            @Override
                            public void run() {
                                if (searchDeviceCallback != null) {
                                    searchDeviceCallback.onFindDeviceList(DeviceService.this.deviceList);
                                }

                                if (connectDeviceCallback != null) {
                                    connectDeviceCallback.onDeviceConnecting(tempDevice);
                                }
                            }
                        };
                        postToMain(onDeviceListFind);

                        // Connects on the search callback's thread. The outcome is posted the same
                        // way as a manual connect, and success also saves the device name.
                        BelneNexUtil.getInstance().device().connectDevice(tempDevice, new com.belnenex.api.callback.ConnectDeviceCallback() {

                            @Override
                            public void onSuccess(Device device) {

                                isConnectingDevice = false;
                                saveCurrentDevice(device);

                                Log.i(TAG, "autoFindAndConnectDevice-->onRoomInfoRequestSuccess, " + device);

                                Runnable connectSuccess = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (connectDeviceCallback != null) {
                                            connectDeviceCallback.onDeviceConnectSuccess(device);
                                        }
                                    }
                                };
                                postToMain(connectSuccess);
                            }

                            @Override
                            public void onError(BelneNexException e) {

                                isConnectingDevice = false;
                                Runnable connectError = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (connectDeviceCallback != null) {
                                            connectDeviceCallback.onDeviceConnectFail(tempDevice);
                                        }
                                    }
                                };
                                postToMain(connectError);
                            }
                        });
                    }

                    // On a retry it sleeps one second on the callback thread, then checks the
                    // generation again so it does not run alongside a newer run. Example: with
                    // nothing found, rounds one to five each retry, and round six reaches count 6
                    // and posts the empty list.
                    if (!found && findDeviceCount < MAX_FIND_COUNT) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (generation == autoFindGeneration) {
                            autoFindAndConnectDevice(deviceToFind);
                        }
                    } else if (!found && findDeviceCount >= MAX_FIND_COUNT) {

                        Log.i(TAG, "autoFindAndConnectDevice-->findDevice，MAX_FIND_COUNT");
                        // Posted to the main thread through mainThreadExecutor.
                        postEmptyDeviceList();
                    }
                }

                @Override
                public void onError(BelneNexException e) {
                    // A search error ends the loop: there is no retry, and the listener gets an empty list.
                    Log.i(TAG, "autoFindAndConnectDevice-->findDevice，onRoomInfoRequestError");
                    // Only the current run reports its error, so a stale failure cannot send an
                    // empty list to a newer run's listener.
                    if (generation == autoFindGeneration) {
                        postEmptyDeviceList();
                    }
                }
            });
        }
    }

    /**
     * Runs the first Runnable given to execute on a background thread and returns null.
     * Cancellations are only logged.
     */
    class DeviceTask extends AsyncTask<Runnable, Void, String> {

        @Override
        protected String doInBackground(Runnable... runnables) {
            Runnable task = runnables[0];
            task.run();

            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.i(TAG, "DeviceTask, onCancelled");
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            Log.i(TAG, "DeviceTask, onCancelled, result: " + s);
        }
    }

    /**
     * Prefers the device whose name matches the one saved at the last successful connect. With no
     * saved name or no match it returns the first entry, so the list must be non-empty.
     */
    private Device getDefaultDevice(List<Device> deviceList) {

        String savedDeviceName = getSavedDeviceName();
        Log.e(TAG, "getDefaultDevice, name: " + savedDeviceName);
        if (!TextUtils.isEmpty(savedDeviceName)) {
            Iterator<Device> iterator = deviceList.iterator();
            while (iterator.hasNext()) {
                Device device = iterator.next();
                if (savedDeviceName.equals(device.getName())) {
                    Log.e(TAG, "getDefaultDevice, find saved device, device name: " + savedDeviceName);
                    return device;
                }
            }
        } else {
            Log.i(TAG, "getDefaultDevice, didn't find saved device, return first device");
            return deviceList.get(0);
        }

        Log.i(TAG, "getDefaultDevice, didn't find saved device, return first device");
        return deviceList.get(0);
    }

    /**
     * Reads the value under key "device" in the private preferences file of the same name. It
     * returns null if nothing has been saved.
     */
    private String getSavedDeviceName() {
        SharedPreferences shp = this.mContext.getSharedPreferences("device", Context.MODE_PRIVATE);
        Log.d(TAG, "getSavedDeviceName() returned: " + shp.getString("device", null));
        return shp.getString("device", null);
    }

    /**
     * commit() writes synchronously on the callback thread and overwrites any earlier name.
     */
    private void saveCurrentDevice(Device device) {
        Log.d(TAG, "saveCurrentDevice() called with: device = [" + device + "]");
        SharedPreferences shp = this.mContext.getSharedPreferences("device", Context.MODE_PRIVATE);
        shp.edit().putString("device", device.getName()).commit();
    }
}
