/*
 * Singleton that drives BelneNex SDK device search and connection, running each request on a
 * pooled background thread and handing results to listeners on the main thread through
 * MainThreadExecutor. Manual find, connect and disconnect share one ScheduledFuture, so starting
 * any of them cancels the previous one. The auto-find loop has its own delayed start and repeats
 * searches until one returns a device, one fails, or six come back empty. A successful connection
 * stores the device name in SharedPreferences so the next auto-connect prefers it. release tears
 * the instance down, and getInstance afterwards builds a new one.
 */
package com.welrovio.videoconf.custom.device.service.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.belnenex.api.bean.Device;
import com.belnenex.api.callback.FindDeviceCallback;
import com.belnenex.api.utils.BelneNexException;
import com.welrovio.videoconf.custom.device.BelneNexUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import com.welrovio.deeptalk.setting.service.MainThreadExecutor;

public class DeviceService implements IDeviceService {

    private static final String TAG = "DeviceService";
    /**
     * Caps the searches in one auto-find run; the sixth empty result ends the run with an empty
     * list.
     */
    private static final int MAX_FIND_COUNT = 6;

    private IDeviceService.SearchDeviceCallback searchDeviceCallback;
    private ConnectDeviceCallback connectDeviceCallback;
    private List<Device> deviceList;
    /**
     * One shared empty list, handed out before any search succeeds and to listeners after a failed
     * search, so they get an empty list rather than null.
     */
    private static final List<Device> EMPTY_DEVICE_LIST = new ArrayList<>();
    /**
     * Set by findDevice and cleared in either SDK callback of the manual search; while it is true,
     * further findDevice calls are ignored.
     */
    private volatile boolean isFindingDevice = false;
    /**
     * Reported by isDeviceConnecting. It is set when a connect starts and cleared by the SDK
     * result or by disconnectDevice. It is written from SDK callback threads, hence volatile.
     */
    private volatile boolean isConnectingDevice = false;

    private Context mContext;
    private MainThreadExecutor mainThreadExecutor;
    private static DeviceService mDeviceService;
    /**
     * Checked at the start of each auto-find round. cancelTask and connectDeviceAsync set it to
     * end the loop, and the public autoFindAndConnectDevice clears it for a new run.
     */
    private volatile boolean cancelAutoFindDevcieTask = false;
    /**
     * Pending manual find, connect or disconnect task; each of the three async methods cancels it
     * with interruption before scheduling its own.
     */
    private ScheduledFuture future;
    /**
     * Delayed first round of an auto-find run, kept apart from future so manual requests don't
     * cancel it.
     */
    private ScheduledFuture autoConnectTaskFuture;

    /**
     * Runs every background request; once release shuts it down, this instance can no longer
     * schedule work.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);
    /**
     * Searches started in the current auto-find run, compared against MAX_FIND_COUNT.
     */
    private int findDeviceCount = 0;
    /**
     * Run counter for auto-find: each round captures it, and SDK results whose captured value no
     * longer matches are dropped. Example: a run captures 1, a new call raises it to 2, and the
     * first run's late onSuccess sees 1 ≠ 2 and returns without connecting or retrying.
     */
    private volatile int autoFindGeneration = 0;

    /**
     * Starts with the shared empty list so getDeviceList returns a list, not null, before the
     * first search.
     */
    private DeviceService(Context context) {
        mContext = context;
        mainThreadExecutor = new MainThreadExecutor();
        deviceList = EMPTY_DEVICE_LIST;
    }

    /**
     * Creates the instance on first use. Later calls keep it but swap in the caller's context,
     * which getSavedDeviceName and saveCurrentDevice then use for SharedPreferences.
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
        if (mContext != context) {
            mContext = context;
        }
    }

    /**
     * Cancels scheduled tasks and interrupts running ones, then drops the executor and listeners
     * so SDK results arriving later post nothing. Clearing the static reference makes the next
     * getInstance build a new service, since this scheduler rejects new work after shutdownNow.
     */
    public void release() {
        scheduler.shutdownNow();
        mainThreadExecutor = null;
        deviceList = null;
        searchDeviceCallback = null;
        connectDeviceCallback = null;
        mDeviceService = null;
    }

    /**
     * Copies the executor to a local first, so a release on another thread between the check and
     * the call can't cause a null dereference; after release the runnable is silently dropped.
     */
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
                // Reads the listener when it runs on the main thread, so whichever listener is
                // registered at that moment receives the list.
                if (searchDeviceCallback != null) {
                    searchDeviceCallback.onFindDeviceList(EMPTY_DEVICE_LIST);
                }
            }
        });
    }

    /**
     * Replaces the listener for later results without starting a search.
     */
    public void registerSearchDeviceCallback(IDeviceService.SearchDeviceCallback searchDeviceCallback) {
        this.searchDeviceCallback = searchDeviceCallback;
    }

    public void registerConnectDeviceCallback(IDeviceService.ConnectDeviceCallback connectDeviceCallback) {
        this.connectDeviceCallback = connectDeviceCallback;
    }

    /**
     * While a search is in flight the call returns at once and its callback is not stored, so the
     * listener of the earlier call gets the result. The flag is set before scheduling so a second
     * call right after is rejected too.
     */
    @Override
    public void findDevice(IDeviceService.SearchDeviceCallback searchDeviceCallback) {
        if (isFindingDevice) {
            return;
        }
        this.searchDeviceCallback = searchDeviceCallback;
        isFindingDevice = true;
        findDeviceAsync();
    }

    @Override
    public List<Device> getDeviceList() {
        return deviceList;
    }

    /**
     * onDeviceConnecting runs synchronously on the caller's thread, before any background work;
     * success or failure arrives later on the main thread.
     */
    @Override
    public void connectDevice(Device device, ConnectDeviceCallback connectDeviceCallback) {
        this.connectDeviceCallback = connectDeviceCallback;
        isConnectingDevice = true;
        if (this.connectDeviceCallback != null) {
            this.connectDeviceCallback.onDeviceConnecting(device);
        }
        connectDeviceAsync(device);
    }

    /**
     * Clears the connecting flag at once. onDeviceDisconnected is posted after the SDK call
     * returns, with no failure path.
     */
    @Override
    public void disconnectDevice(Device device, ConnectDeviceCallback connectDeviceCallback) {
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
                // Runs on a scheduler thread. The SDK answers through this callback on whichever
                // thread it uses, and each outcome clears the flag before posting to the main
                // thread.
                BelneNexUtil.getInstance().device().connectDevice(device, new com.belnenex.api.callback.ConnectDeviceCallback() {
                    @Override
                    public void onSuccess(final Device device) {
                        isConnectingDevice = false;
                        // commit stores the name before the listener hears of success, so an
                        // auto-find started from that listener already prefers this device.
                        saveCurrentDevice(device);

                        Runnable action = new Runnable() {
                            @Override
                            public void run() {
                                if (connectDeviceCallback != null) {
                                    connectDeviceCallback.onDeviceConnectSuccess(device);
                                }
                            }
                        };

                        postToMain(action);
                    }

                    @Override
                    public void onError(BelneNexException e) {
                        Log.i(TAG, "connectDeviceAsync, onRoomInfoRequestError, " + e);
                        isConnectingDevice = false;
                        Runnable action = new Runnable() {
                            @Override
                            public void run() {
                                if (connectDeviceCallback != null) {
                                    connectDeviceCallback.onDeviceConnectFail(device);
                                }
                            }
                        };

                        postToMain(action);
                    }
                });
            }
        };
        // cancel(true) drops a waiting find or disconnect and interrupts its thread if it is
        // running, so only the latest request proceeds.
        if (future != null) {
            boolean ret = future.cancel(true);
            Log.i(TAG, "connectDeviceAsync, remove previous task, " + ret);
        }
        // Also stops an auto-find loop before its next search.
        cancelAutoFindDevcieTask = true;
        // Five microseconds is effectively no delay; the task just moves to a pool thread.
        future = scheduler.schedule(task, 5, TimeUnit.MICROSECONDS);
    }

    private void disconnectDeviceAsync(final Device device) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Blocks this pool thread until the SDK call returns, then notifies the listener.
                BelneNexUtil.getInstance().device().disconnectDevice();

                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        if (connectDeviceCallback != null) {
                            connectDeviceCallback.onDeviceDisconnected(device);
                        }
                    }
                };

                postToMain(action);
            }
        };
        // Unlike connectDeviceAsync, this leaves any auto-find loop running.
        if (future != null) {
            boolean ret = future.cancel(true);
            Log.i(TAG, "connectDeviceAsync, remove previous task, " + ret);
        }
        future = scheduler.schedule(task, 5, TimeUnit.MICROSECONDS);
    }

    private void findDeviceAsync() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                BelneNexUtil.getInstance().device().findDevices(new FindDeviceCallback() {
                    @Override
                    public void onSuccess(List<Device> list) {
                        // Cleared on the SDK thread before the post, so a listener may start a new
                        // search from inside onFindDeviceList.
                        isFindingDevice = false;
                        // Stored before posting; the posted action reads the field when it runs,
                        // not a captured copy.
                        deviceList = filterDevice(list);
                        Runnable action = new Runnable() {
                            @Override
                            public void run() {
                                if (null != searchDeviceCallback) {
                                    Log.i(TAG, "findDeviceAsync, find device onRoomInfoRequestSuccess: ");
                                    searchDeviceCallback.onFindDeviceList(deviceList);
                                }
                            }
                        };

                        postToMain(action);
                    }

                    @Override
                    public void onError(BelneNexException e) {
                        // An error also reopens findDevice, and the listener then gets the shared
                        // empty list.
                        isFindingDevice = false;

                        Log.i(TAG, "findDeviceAsync, find device error," + " exception: " + e);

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
     * Returns the SDK list as is; manual and auto search both pass through here, so a filter added
     * here applies to both.
     */
    private List<Device> filterDevice(List<Device> list) {

        return list;
    }

    /**
     * Stops an auto-find loop at its next round and cancels the pending manual task.
     * autoConnectTaskFuture stays scheduled, but if it fires it sees the flag and stops at once.
     */
    public void cancelTask() {
        cancelAutoFindDevcieTask = true;
        if (future != null) {
            boolean ret = future.cancel(true);
            Log.i(TAG, "autoFindAndConnectDevice--> cancelTask, " + ret);
        }
    }

    /**
     * Starts a new auto-find run. Raising the generation drops results from any earlier run, and
     * the counter and cancel flag are reset. The first round is scheduled three seconds out,
     * cancelling an earlier first round that is still waiting, or interrupting it if it is
     * running.
     */
    public void autoFindAndConnectDevice(final Device deviceToFind, int maxFindCount) {
        Log.d(TAG, "autoFindAndConnectDevice() called with: deviceToFind = [" + deviceToFind + "], maxFindCount = [" + maxFindCount + "]");
        autoFindGeneration++;
        findDeviceCount = 0;
        cancelAutoFindDevcieTask = false;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "autoFindAndConnectDevice-->, starting to auto find and connect device");
                autoFindAndConnectDevice(deviceToFind);
            }
        };
        if (autoConnectTaskFuture != null) {
            boolean ret = autoConnectTaskFuture.cancel(true);
            Log.i(TAG, "autoFindAndConnectDevice, meizu bitch invokes it, will remove previous task, " + ret);
        }
        autoConnectTaskFuture = scheduler.schedule(task, 3, TimeUnit.SECONDS);
    }

    /**
     * One search round. The first round runs on the scheduler, and each retry starts from the
     * previous round's SDK result callback, so rounds run strictly one after another.
     */
    private void autoFindAndConnectDevice(final Device deviceToFind) {
        Log.i(TAG, "autoFindAndConnectDevice-->Device:" + deviceToFind);
        // Captured first so callbacks from this round can tell whether a newer run has started.
        final int generation = autoFindGeneration;
        // On cancel, also asks the SDK to stop searching, then ends the loop without notifying
        // listeners.
        if (cancelAutoFindDevcieTask) {
            BelneNexUtil.getInstance().device().stopFindDevice();
            Log.i(TAG, "autoFindAndConnectDevice, canceled");
            return;
        }
        // Counted before the search, so it equals the number of searches started in this run.
        findDeviceCount++;
        BelneNexUtil.getInstance().device().findDevices(new FindDeviceCallback() {
            @Override
            public void onSuccess(List<Device> list) {
                if (generation != autoFindGeneration) {
                    return;
                }
                Log.i(TAG, "autoFindAndConnectDevice-->findDevices，搜索到设备个数:" + list.size());
                List<Device> devices = filterDevice(list);
                boolean found = false;
                Device tempDevice = null;
                // Any device counts as found. getDefaultDevice decides which one to connect and
                // relies on the non-empty check here.
                if (devices.size() > 0) {
                    tempDevice = getDefaultDevice(devices);
                    found = true;
                }
                if (found) {
                    // Set on the SDK thread before the listener is told that connecting begins.
                    isConnectingDevice = true;
                    Device finalTempDevice = tempDevice;
                    deviceList = devices;
                    Runnable action = new Runnable() {
                        @Override
                        public void run() {
                            if (searchDeviceCallback != null) {
                                searchDeviceCallback.onFindDeviceList(deviceList);
                            }

                            if (connectDeviceCallback != null) {
                                connectDeviceCallback.onDeviceConnecting(finalTempDevice);
                            }
                        }
                    };

                    postToMain(action);
                    // Connects straight from this callback thread rather than through the
                    // scheduler, so cancelTask does not cancel it; only its result clears the
                    // flag.
                    BelneNexUtil.getInstance().device().connectDevice(finalTempDevice, new com.belnenex.api.callback.ConnectDeviceCallback() {
                        @Override
                        public void onSuccess(final Device device) {
                            isConnectingDevice = false;
                            saveCurrentDevice(device);

                            Log.i(TAG, "autoFindAndConnectDevice-->onRoomInfoRequestSuccess, " + device);

                            Runnable action = new Runnable() {
                                @Override
                                public void run() {
                                    if (connectDeviceCallback != null) {
                                        connectDeviceCallback.onDeviceConnectSuccess(device);
                                    }
                                }
                            };

                            postToMain(action);
                        }

                        @Override
                        public void onError(BelneNexException e) {
                            isConnectingDevice = false;
                            Runnable action = new Runnable() {
                                @Override
                                public void run() {
                                    if (connectDeviceCallback != null) {
                                        connectDeviceCallback.onDeviceConnectFail(finalTempDevice);
                                    }
                                }
                            };

                            postToMain(action);
                        }
                    });
                }

                // Empty result with searches left: pause one second on this callback thread, then
                // search again only if no newer run began during the pause. With six allowed,
                // empty results 1 to 5 retry.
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
                    // Sixth empty result: the listener gets the empty list and the run ends; a
                    // found device ends the run through the connect path instead.
                    Log.i(TAG, "autoFindAndConnectDevice-->findDevice，MAX_FIND_COUNT");
                    postEmptyDeviceList();
                }
            }

            // A search error ends the loop without a retry; the listener gets an empty list.
            @Override
            public void onError(BelneNexException e) {
                Log.i(TAG, "autoFindAndConnectDevice-->findDevice，onRoomInfoRequestError");
                // Errors from a superseded run are ignored.
                if (generation == autoFindGeneration) {
                    postEmptyDeviceList();
                }
            }
        });
    }

    /**
     * 从已搜索的设备列表中获取已连接过的设备或第一个设备
     *
     * @param deviceList 已搜索的设备列表
     */
    private Device getDefaultDevice(List<Device> deviceList) {
        // Needs a non-empty list, since it falls back to get(0). Matching is exact name equality
        // and the first match wins: with saved name B, list [A, B] gives B and [A, C] gives A;
        // with nothing saved, the result is A.
        String savedDevice = getSavedDeviceName();
        Log.e(TAG, "getDefaultDevice, name: " + savedDevice);
        if (!TextUtils.isEmpty(savedDevice)) { //如果当前有保存的搜索的设备
            for (Device device : deviceList) {
                if (savedDevice.equals(device.getName())) {
                    Log.e(TAG, "getDefaultDevice, find saved device, device name: " + savedDevice);
                    return device;
                }
            }

            Log.i(TAG, "getDefaultDevice, didn't find saved device, return first device");
            return deviceList.get(0);
        }

        Log.i(TAG, "getDefaultDevice, didn't find saved device, return first device");
        return deviceList.get(0);
    }

    /**
     * Reads key device from the device preferences file of the current caller context; null if no
     * connection has been saved.
     */
    private String getSavedDeviceName() {
        SharedPreferences shp = mContext.getSharedPreferences("device", Context.MODE_PRIVATE);
        Log.d(TAG, "getSavedDeviceName() returned: " + shp.getString("device", null));
        return shp.getString("device", null);// 获取之前保存的设备
    }

    /**
     * commit writes synchronously on the SDK thread that reports success, so the name is stored
     * before the listener is posted.
     */
    private void saveCurrentDevice(Device device) {
        Log.d(TAG, "saveCurrentDevice() called with: device = [" + device + "]");
        SharedPreferences shp = mContext.getSharedPreferences("device", Context.MODE_PRIVATE);
        shp.edit().putString("device", device.getName()).commit();
    }

    /**
     * AsyncTask that runs the first passed Runnable on its background thread and returns null; its
     * cancellation callbacks only log. Called with no runnables, it fails on runnables[0].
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
}
