/*
 * Bridges the app to a bound cast-screen service and to an HTTP endpoint on TV devices, then
 * relays every resulting event to registered listeners on the main thread. Construction starts
 * binding; once the service connects, the class registers its binder callback and triggers
 * discovery, and until then each service-backed call is skipped. Discovery and connect events
 * arrive through the binder callback, while meeting join/leave and screen-share requests are GET
 * URLs sent to port 18283 on the device's IP. All listener notifications pass through one shared
 * main-looper Handler, so listeners run on the main thread whatever thread produced the event.
 */
package com.welrovio.videoconf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.callback.HttpConnectCallback;
import com.welrovio.videoconf.custom.IeshareCallback;
import com.welrovio.videoconf.custom.IeshareProxy;
import com.welrovio.videoconf.custom.YLDevice;
import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.ConfMgr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Acts both as the facade callers use and as a TvFuncCallback itself, so internal events reuse the
 * same relay methods that listeners implement.
 */
public class TvFuncManager implements ITvFunc, ITvFunc.TvFuncCallback {
    private static final String TAG = "TvFuncManager";
    /**
     * Single process-wide instance, created lazily by getInstance.
     */
    private static ITvFunc mInstance;
    /**
     * Static and bound to the main looper, so every posted notification runs on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until onServiceConnected runs; each service-backed method checks it and does nothing,
     * or returns false, while it is null.
     */
    private IeshareProxy mService;
    /**
     * A copy-on-write set: iteration works on a snapshot and does not throw if listeners are added
     * or removed meanwhile, and registering an equal listener twice keeps one entry.
     */
    private Set<ITvFunc.TvFuncCallback> mListeners = new CopyOnWriteArraySet<>();
    /**
     * Registered with the service on connect; it forwards discovery and connect events into this
     * object's own relay methods.
     */
    private IeshareCallback ieshareCallback = new IeshareCallback.Stub() {
        @Override
        public void onFindDevice(final List<YLDevice> list) throws RemoteException {
            Log.d(TAG, "onFindDevice() called with: list = [" + list + "]");
            TvFuncManager.this.onFindDevice(list);
        }

        @Override
        public void onConnectSuccess(YLDevice device) throws RemoteException {
            Log.d(TAG, "onConnectSuccess() called with: device = [" + device + "]");
            Log.i(TAG, "onDeviceConnectSuccess, mService: " + mService);
            // Listeners hear of the connection through onDeviceConnect, which posts one
            // notification per listener to the main thread.
            TvFuncManager.this.onDeviceConnect(device);
            post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onConnectFailed(YLDevice device) throws RemoteException {
            // A failed connect is only logged; listeners get no notification.
            Log.d(TAG, "onConnectFailed() called with: device = [" + device + "]");
        }

        @Override
        public void onCastScreen(int error, String message) throws RemoteException {
        }
    };

    private Context mContext;

    /**
     * Private so instances come only from getInstance; binding starts here at once.
     */
    private TvFuncManager(Context context) {
        mContext = context;
        init(context);
    }

    /**
     * The context passed on any later call is ignored, so the first caller's context owns the
     * service binding.
     */
    public static ITvFunc getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TvFuncManager(context);
        }
        return mInstance;
    }

    @Override
    public void init(Context context) {
        mContext = context;
        bindService(context);
    }

    @Override
    public void release(Context context) {
        // Goes through the catch-all wrapper below, so releasing when not bound only prints the
        // exception.
        unbindService(context);
    }

    @Override
    public void registerTvFuncCallback(TvFuncCallback listener) {
        mListeners.add(listener);
    }

    @Override
    public void unregisterTvFuncCallback(TvFuncCallback listener) {
        mListeners.remove(listener);
    }

    @Override
    public void findDevice() {
        // Results come back later through the binder callback's onFindDevice, not from this call.
        if (mService != null) {
            try {
                mService.findDevice();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean connectTv(YLDevice device) {
        if (mService != null) {
            try {
                // True means only that the request reached the service; the outcome arrives later
                // through onConnectSuccess or onConnectFailed.
                mService.connect(device);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean startCastScreen(final YLDevice device) {
        boolean ret = false;
        if (device != null && mService != null) {
            try {
                Log.i(TAG, "onConnectSuccess, startCastScreen, wait for 3 seconds, device: " + device);
                mService.startCastScreen(device);
                // Listeners are told the cast is connected as soon as the remote call returns
                // without error.
                onCastScreenConnect();
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean stopCastScreen() {
        boolean ret = false;
        if (mService != null) {
            try {
                // Returns the service's own result, but listeners hear of the disconnect whenever
                // the call does not throw, even when that result is false.
                ret = mService.stopCastScreen();
                onCastScreenDisconnnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean startTvMeeting(YLDevice device) {
        startTVMeeting(device, false);
        return false;
    }

    @Override
    public boolean startTvMeetingAndShareScreen(YLDevice device) {
        startTVMeeting(device, true);
        return false;
    }

    @Override
    public boolean stopTvMeeting(YLDevice device) {
        stopTvMeeting(device, false);
        return false;
    }

    @Override
    public boolean startTvShareScreen(YLDevice device) {
        // A null device yields a null IP, which fails the isEmpty check and returns false before
        // any request is made.
        String currentDeviceIp = getCurrentDeviceIp(device);
        Log.e(TAG, "startTVShareScreen: ip是：" + currentDeviceIp);
        if (TextUtils.isEmpty(currentDeviceIp)) {
            return false;
        }
        AsyncHttpClient client = AsyncHttpClient.getDefaultInstance();
        Log.e(TAG, "startTVShareScreen, ip: " + currentDeviceIp);
        String url = "http://" + currentDeviceIp + ":18283" + "/sharescreen_conf/?action=sharescreen";
        Log.e(TAG, "startTVShareScreen, url: " + url);
        // True only means the request was started; the connect notification follows only for a 2xx
        // reply.
        client.execute(url, new HttpConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncHttpResponse response) {
                // Integer division keeps the status class: 204 / 100 is 2 and counts as success,
                // while 302 / 100 is 3 and 404 / 100 is 4, which go to the error log.
                if (ex == null && response != null && response.code() / 100 == 2) {
                    onTvShareScreenConnect();
                } else {
                    Log.e(TAG, "startTVShareScreen failed", ex);
                }
            }
        });
        return true;
    }

    @Override
    public boolean stopTvShareScreen(YLDevice device) {
        String currentDeviceIp = getCurrentDeviceIp(device);
        Log.e(TAG, "stopTVShareScreen: 断开设备的ip是：" + currentDeviceIp);
        if (TextUtils.isEmpty(currentDeviceIp)) {
            return false;
        }
        AsyncHttpClient client = AsyncHttpClient.getDefaultInstance();
        Log.e(TAG, "stopTVShareScreen, ip: " + currentDeviceIp);
        String url = "http://" + currentDeviceIp + ":18283" + "/sharescreen_conf/?action=stopsharescreen";
        Log.e(TAG, "stopTVShareScreen, url: " + url);
        client.execute(url, new HttpConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncHttpResponse response) {

            }
        });
        // Listeners are notified of the disconnect right after the request is queued, without
        // waiting for the device's reply, whose callback does nothing.
        onTvShareScreenDisconnnect();
        return true;
    }

    @Override
    public void startTvMirror() {
        if (mService != null) {
            try {
                mService.startTvMirror();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopTvMirror() {
        if (mService != null) {
            try {
                mService.stopTvMirror();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the leave request and notifies no listener; the reply only logs which thread it
     * arrived on.
     */
    private void stopTvMeeting(YLDevice device, boolean isShareScreen) {
        String currentDeviceIp = getCurrentDeviceIp(device);
        Log.d(TAG, "stopTVMeeting: 断开设备的ip是：" + currentDeviceIp);
        if (TextUtils.isEmpty(currentDeviceIp)) {
            return;
        }
        AsyncHttpClient client = AsyncHttpClient.getDefaultInstance();
        Log.i(TAG, "stopTVMeeting, ip: " + currentDeviceIp);

        // This endpoint takes no query parameters; the device IP alone selects the target.
        String url = "http://" + currentDeviceIp + ":18283" + "/leave_conf";
        Log.i(TAG, "stopTVMeeting, url: " + url);
        client.execute(url, new HttpConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncHttpResponse response) {
                Log.i(TAG, "onConnectCompleted, is main thread: " + (Looper.getMainLooper() == Looper.myLooper()));
            }
        });

    }

    /**
     * Public variant that always asks the device to join and share, the same request as
     * startTvMeetingAndShareScreen but without a return value.
     */
    public void startTVMeetingAndShareScreen(YLDevice device) {
        startTVMeeting(device, true);
    }

    /**
     * Builds the join URL from the current conference context plus values fetched from the
     * service, then asks the device to join. On success the status check is posted to the main
     * handler, and onStartTvMeeting then posts again once per listener.
     */
    private void startTVMeeting(final YLDevice device, final boolean isShareScreen) {
        AsyncHttpClient client = AsyncHttpClient.getDefaultInstance();
        String ip = device.getIpAddress();
        Log.i(TAG, "startTVMeeting, ip: " + ip);
        CmmConfContext currentContext = ConfMgr.getInstance().getConfContext();
        // Appending an empty string turns the numeric meeting number into its decimal text.
        String meetingId = currentContext.getMeetingItem().getMeetingNumber() + "";
        String meetingPassword = currentContext.getMeetingPassword();
        Log.i(TAG, "startTVMeeting, meetingId: " + meetingId);
        Log.i(TAG, "startTVMeeting, meeting password set: " + !TextUtils.isEmpty(meetingPassword));
        Log.i(TAG, "startTVMeeting, meeting raw password set: "
                + !TextUtils.isEmpty(currentContext.getRawMeetingPassword()));
        String myScreenName = currentContext.getMyScreenName();
        Log.i(TAG, "startTVMeeting, getMyScreenName: " + myScreenName);
        Log.i(TAG, "startTVMeeting, MeetingItem: " + currentContext.getMeetingItem());
        String name = device.getName();
        try {
            // Encoding lets the device name sit in a query parameter; for example "Living Room TV"
            // becomes "Living+Room+TV".
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String account = "";
        String endTime = "";
        // A RemoteException stops at the failing call, so any value not yet fetched keeps its
        // empty default and the request is still sent with it.
        try {
            account = mService.getAccount();
            long mno = currentContext.getMeetingItem().getMeetingNumber();
            endTime = mService.getMeetingEndTime(mno);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        String end_meeting_url = "";
        String meeting_get_datetime = "";
        String baseUrl = device.getUrl();
        Log.d(TAG, "startTVMeeting: 域名；" + baseUrl);
        try {
            // The base URL is joined to the path with no separator, so it must end with a slash
            // for "meeting/end" to form its own segment; the whole URLs are then percent-encoded
            // because they travel inside this request's query string.
            end_meeting_url = URLEncoder.encode(baseUrl + "meeting/end", "UTF-8");
            meeting_get_datetime = URLEncoder.encode(baseUrl + "meeting/getdatetime", "UTF-8");
            // String.valueOf turns a null password or account into the text "null" instead of
            // letting encode throw.
            meetingPassword = URLEncoder.encode(String.valueOf(meetingPassword), "UTF-8");
            account = URLEncoder.encode(String.valueOf(account), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // meetingId and endTime go in as they are, while name, password, account and both URLs are
        // already encoded above.
        String url = "http://" + ip + ":18283" + "/join_cof/?" + "no=" + meetingId
                + "&user=" + name + "&pwd=" + meetingPassword + "&account=" + account + "&end_time=" + endTime
                + "&end_meeting_url=" + end_meeting_url + "&meeting_get_datetime=" + meeting_get_datetime;
        // With share_screen the device joins and shares in one request, and the start-meeting
        // notification is then suppressed in the callback below.
        if (isShareScreen) {
            url += "&share_screen=true";
        }
        // the password is masked in the logged url
        Log.i(TAG, "startTVMeeting, url: " + url.replace("&pwd=" + meetingPassword + "&", "&pwd=***&"));
        client.execute(url, new HttpConnectCallback() {
            @Override
            public void onConnectCompleted(final Exception ex, final AsyncHttpResponse response) {
                // The HTTP result arrives on the client's own thread; posting moves the status
                // check onto the main looper.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ex == null && response != null && response.code() / 100 == 2) {
                            if (!isShareScreen) {
                                onStartTvMeeting(device);
                            }
                        } else {
                            Log.e(TAG, "startTVMeeting failed", ex);
                        }
                    }
                });
            }
        });
    }

    private void bindService(Context context) {
        Log.d(TAG, "bindService() called");
        // Explicit intent to the app's own service class; the action names the service interface,
        // and BIND_AUTO_CREATE starts the service if it is not running.
        Intent intent = new Intent(context, BelnenexService.class);
        intent.setAction(IeshareProxy.class.getName());
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService(Context context) {
        try {
            // Context.unbindService throws IllegalArgumentException when this connection is not
            // bound, such as on a second release; the catch keeps that from propagating.
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // asInterface returns the local object when the service runs in this process and a
            // proxy otherwise.
            mService = IeshareProxy.Stub.asInterface(iBinder);
            if (mService != null) {
                try {
                    // The callback is registered before findDevice so that discovery results
                    // already have a receiver when they arrive.
                    mService.registerCallback(ieshareCallback);
                    mService.findDevice();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Detaches the callback when the service goes away; a failure is only printed.
            if (mService != null) {
                try {
                    mService.unregisterCallback(ieshareCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Lets the HTTP helpers treat a missing device and a missing IP with one isEmpty check.
     */
    private String getCurrentDeviceIp(YLDevice device) {
        return (device != null) ? device.getIpAddress() : null;
    }

    private void postDelayed(Runnable runnable, long delayed) {
        mHandler.postDelayed(runnable, delayed);
    }

    private void post(Runnable runnable) {
        // Each listener notification goes through here so it runs on the main looper regardless of
        // the calling thread.
        mHandler.post(runnable);
    }

    /**
     * Each relay method below posts one runnable per non-null listener, so listeners run one after
     * another on the main thread in the set's order, after any work already queued there.
     */
    @Override
    public void onDeviceConnect(final YLDevice device) {
        for (final ITvFunc.TvFuncCallback listener : mListeners) {
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDeviceConnect(device);
                    }
                });
            }
        }
    }

    @Override
    public void onStartTvMeeting(final YLDevice device) {
        for (final ITvFunc.TvFuncCallback listener : mListeners) {
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStartTvMeeting(device);
                    }
                });
            }
        }
    }

    @Override
    public void onCastScreenConnect() {
        for (final ITvFunc.TvFuncCallback listener : mListeners) {
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCastScreenConnect();
                    }
                });
            }
        }
    }

    @Override
    public void onCastScreenDisconnnect() {
        for (final ITvFunc.TvFuncCallback listener : mListeners) {
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCastScreenDisconnnect();
                    }
                });
            }
        }
    }

    @Override
    public void onTvMirrorConnect() {
        for (final ITvFunc.TvFuncCallback listener : mListeners) {
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTvMirrorConnect();
                    }
                });
            }
        }
    }

    @Override
    public void onTvMirrorDisconnnect() {
        for (final ITvFunc.TvFuncCallback listener : mListeners) {
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTvMirrorDisconnnect();
                    }
                });
            }
        }
    }

    @Override
    public void onTvShareScreenConnect() {
        for (final ITvFunc.TvFuncCallback listener : mListeners) {
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTvShareScreenConnect();
                    }
                });
            }
        }
    }

    @Override
    public void onTvShareScreenDisconnnect() {
        for (final ITvFunc.TvFuncCallback listener : mListeners) {
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTvShareScreenDisconnnect();
                    }
                });
            }
        }
    }

    /**
     * Here the null check runs inside the posted runnable rather than before posting, and every
     * listener receives the same list reference.
     */
    @Override
    public void onFindDevice(final List<YLDevice> deviceList) {
        Log.d(TAG, "onFindDevice() called with: deviceList = [" + deviceList.size() + "]");
        for (final ITvFunc.TvFuncCallback listener : mListeners) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFindDevice(deviceList);
                    }
                }
            });
        }
    }


}
