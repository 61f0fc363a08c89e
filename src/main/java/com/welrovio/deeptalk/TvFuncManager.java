/*
 * Acts as a process-wide bridge between the UI and two back ends: a bound service reached through
 * the IeshareProxy AIDL interface, which handles device discovery, connection, screen casting and
 * mirroring, and an HTTP control endpoint on port 18283 of the chosen TV device, which handles
 * joining and leaving meetings and screen sharing. Creating the singleton binds the service. Once
 * the binding completes, the manager registers its own IeshareCallback and starts discovery.
 * Results from the service callback and from HTTP responses go out through the class's own
 * TvFuncCallback methods, which post one runnable per registered listener to a main-thread
 * Handler. Service-facing commands do nothing until mService has been set by the binding.
 */
package com.welrovio.deeptalk;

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
import com.welrovio.deeptalk.talk.meeting.ITvFunc;
import com.welrovio.deeptalk.talk.meeting.ITvFunc.TvFuncCallback;
import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.ConfMgr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.welrovio.videoconf.custom.YLDevice;

/**
 * Implements TvFuncCallback as well as ITvFunc so that its own callback methods serve as the
 * broadcast points that relay events to every registered listener.
 */
public class TvFuncManager implements ITvFunc, TvFuncCallback {
    private static final String TAG = "TvFuncManager";
    private Context mContext;
    /**
     * Set in onServiceConnected and null before that, so every service-facing method checks it
     * first and quietly skips the call while it is null.
     */
    private IeshareProxy mService;
    /**
     * Static singleton, so the Context given on the first getInstance call is the one kept for
     * binding.
     */
    private static ITvFunc mInstance;
    /**
     * Static handler on the main looper; every listener notification and the meeting-start result
     * are delivered through it, so listeners always run on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * CopyOnWriteArraySet lets listeners register or unregister while a broadcast loop is
     * iterating, and adding the same listener twice keeps only one entry.
     */
    private Set<TvFuncCallback> mListeners = new CopyOnWriteArraySet<>();

    private TvFuncManager(Context context){
        mContext = context;
        init(context);
    }

    /**
     * Creates the instance lazily on the first call. Later calls ignore their context argument and
     * return the existing instance, whose constructor has already started binding the service.
     */
    public static ITvFunc getInstance(Context context) {
        if (mInstance == null){
            mInstance = new TvFuncManager(context);
        }
        return mInstance;
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
        // Each call to init binds again, using whichever context is passed in.
        bindService(context);
    }

    @Override
    public void release(Context context) {
        unbindService(context);
    }

    @Override
    public void registerTvFuncCallback(TvFuncCallback listener) {
        // Listeners receive events only after they register; nothing earlier is replayed to them.
        mListeners.add(listener);
    }

    @Override
    public void unregisterTvFuncCallback(TvFuncCallback listener) {
        mListeners.remove(listener);
    }

    @Override
    public void findDevice() {
        if (mService != null) {
            try {
                mService.findDevice();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean connectTv(final YLDevice device) {
        // Returns true as soon as the remote call is dispatched without a RemoteException. Whether
        // the connection actually succeeds arrives later through onConnectSuccess or
        // onConnectFailed on ieshareCallback.
        boolean ret = false;
        if (mService != null) {
            try {
                mService.connect(device);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return ret;
    }

    @Override
    public boolean startCastScreen(final YLDevice device) {
        boolean ret = false;
        // A null device or an unbound service gives false, and no notification is sent.
        if (device != null && mService != null) {
            try {
                Log.i(TAG, "onConnectSuccess, startCastScreen, wait for 3 seconds, device: " +
                        device);
                mService.startCastScreen(device);
                // Listeners are told the cast connected as soon as the remote call returns,
                // without waiting for the service's onCastScreen callback.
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
                // The boolean comes from the service. The disconnect notification is sent whatever
                // that boolean is, but it is skipped when the call throws RemoteException.
                ret = mService.stopCastScreen();
                onCastScreenDisconnnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean startTvMeeting(final YLDevice device) {
        // The join request runs asynchronously, so the returned false carries no result; success
        // is reported later through onStartTvMeeting.
        startTVMeeting(device, false);
        return false;
    }

    @Override
    public boolean startTvMeetingAndShareScreen(final YLDevice device) {
        startTVMeeting(device, true);
        return false;
    }

    @Override
    public boolean stopTvMeeting(final YLDevice device) {
        stopTvMeeting(device, false);
        return false;
    }

    @Override
    public boolean startTvShareScreen(final YLDevice device) {
        // getCurrentDeviceIp returns null for a null device, so nothing is sent and the method
        // returns false.
        String ip = getCurrentDeviceIp(device);
        Log.e(TAG, "startTVShareScreen: ip是：" + ip);
        boolean ret = false;
        if (!TextUtils.isEmpty(ip)) {
            AsyncHttpClient c = AsyncHttpClient.getDefaultInstance();
            Log.e(TAG, "startTVShareScreen, ip: " + ip);
            String meetingUrl = "http://" + ip + ":18283"
                    + "/sharescreen_conf/?action=sharescreen";
            Log.e(TAG, "startTVShareScreen, url: " + meetingUrl);
            c.execute(meetingUrl, new HttpConnectCallback() {
                @Override
                public void onConnectCompleted(Exception ex, AsyncHttpResponse response) {
                    // Dividing by 100 accepts any 2xx status, for example 204 / 100 = 2. This
                    // callback runs on the HTTP client's thread, but onTvShareScreenConnect posts
                    // the notifications on to the main thread.
                    if (ex == null && response != null && response.code() / 100 == 2) {
                        onTvShareScreenConnect();
                    } else {
                        Log.e(TAG, "startTVShareScreen failed", ex);
                    }
                }
            });
            // True means only that the request was queued, not that the TV accepted it.
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean stopTvShareScreen(final YLDevice device) {
        String ip = getCurrentDeviceIp(device);
        Log.e(TAG, "stopTVShareScreen: 断开设备的ip是：" + ip);
        boolean ret = false;
        if (!TextUtils.isEmpty(ip)) {
            AsyncHttpClient c = AsyncHttpClient.getDefaultInstance();
            Log.e(TAG, "stopTVShareScreen, ip: " + ip);
            String meetingUrl = "http://" + ip + ":18283"
                    + "/sharescreen_conf/?action=stopsharescreen";
            Log.e(TAG, "stopTVShareScreen, url: " + meetingUrl);
            c.execute(meetingUrl, new HttpConnectCallback() {
                @Override
                public void onConnectCompleted(Exception ex, AsyncHttpResponse response) {
                }
            });
            ret = true;
            // Listeners are told sharing stopped right after the request is queued; the response
            // callback above is empty, so an HTTP failure is never reported.
            onTvShareScreenDisconnnect();
        }
        return ret;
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
     * Sends the leave request to the device's control port. The response is only logged, and no
     * listener is notified.
     */
    private void stopTvMeeting(final YLDevice device, boolean shareScreen) {
        String ip = getCurrentDeviceIp(device);
        Log.d(TAG, "stopTVMeeting: 断开设备的ip是：" + ip);
        if (!TextUtils.isEmpty(ip)) {
            AsyncHttpClient c = AsyncHttpClient.getDefaultInstance();
            Log.i(TAG, "stopTVMeeting, ip: " + ip);
            String meetingUrl = "http://" + ip + ":18283"
                    + "/leave_conf";
            Log.i(TAG, "stopTVMeeting, url: " + meetingUrl);
            c.execute(meetingUrl, new HttpConnectCallback() {
                @Override
                public void onConnectCompleted(Exception ex, AsyncHttpResponse response) {
                    Log.i(TAG, "onConnectCompleted, is main thread: " + (Looper.getMainLooper() == Looper.myLooper()));
                }
            });
        }
    }

    public void startTVMeetingAndShareScreen(final YLDevice device) {
        startTVMeeting(device, true);
    }

    /**
     * Builds the join request from the active conference in ConfMgr together with fields of the
     * device. The device must not be null, because getIpAddress is called on it without a check.
     */
    private void startTVMeeting(final YLDevice device, final boolean shareScreen) {
        AsyncHttpClient c = AsyncHttpClient.getDefaultInstance();
        String ip = device.getIpAddress();
        Log.i(TAG, "startTVMeeting, ip: " + ip);

        CmmConfContext configContext = ConfMgr.getInstance().getConfContext();
        // Appending the empty string converts the meeting number to text before it is encoded
        // below.
        String meetingId = configContext.getMeetingItem().getMeetingNumber() + "";
        String meetingPassword = configContext.getMeetingPassword();

        Log.i(TAG, "startTVMeeting, meetingId: " + meetingId);
        String userName = configContext.getMyScreenName();
        Log.i(TAG, "startTVMeeting, getMyScreenName: " + userName);
        Log.i(TAG, "startTVMeeting, MeetingItem: " + configContext.getMeetingItem());

        // The user parameter carries the device's name, not the screen name read above, and it is
        // URL-encoded here directly. If encoding fails, the raw name is used.
        String usernName = device.getName();
        try {
            usernName = URLEncoder.encode(usernName, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String account = "";
        String endTime = "";
        try {
            account = device.getAccount();
            configContext.getMeetingItem().getMeetingNumber();
            // the meeting ends one day from now
            Calendar c1 = Calendar.getInstance();
            // endTime is the current moment plus one calendar day, in epoch milliseconds. For
            // example, a start at 1,000,000 ms usually gives "87400000"; a daylight-saving change
            // can shift it by an hour.
            c1.add(Calendar.DATE,1);
            endTime = c1.getTimeInMillis()+"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        String POST_BASE_URL = "", POST_DATETIME_BASE_URL = "";
        String baseUrl = device.getUrl();
        Log.d(TAG, "startTVMeeting: 域名；" + baseUrl);
        // Each callback URL is encoded as a whole so that it travels as a single query value. The
        // paths are appended straight onto baseUrl, so baseUrl must already end with a slash. If
        // encoding fails, both values stay empty.
        try {
            POST_BASE_URL = URLEncoder.encode(baseUrl+"chatroom/end", "UTF-8");
            POST_DATETIME_BASE_URL = URLEncoder.encode(baseUrl+"meeting/getdatetime", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // encodeQueryValue goes through String.valueOf, so a null password or device field is sent
        // as the text "null".
        String encodedPassword = encodeQueryValue(meetingPassword);
        String meetingUrl = "http://" + ip + ":18283"
                + "/join_cof/?no=" + encodeQueryValue(meetingId) + "&user=" + usernName + "&pwd=" + encodedPassword
                + "&account=" + encodeQueryValue(account) + "&end_time=" + encodeQueryValue(endTime) + "&end_meeting_url="+ POST_BASE_URL +
                "&meeting_get_datetime=" + POST_DATETIME_BASE_URL + "&chatroomid=" + encodeQueryValue(device.getChatroomid()) +
                "&role=" + encodeQueryValue(device.getRole()) + "&paytype=" + encodeQueryValue(device.getPaytype()) + "&price=" + encodeQueryValue(device.getPrice()) +
                "&price_platform=" + encodeQueryValue(device.getPrice_platform()) + "&timespan=" + encodeQueryValue(device.getTimespan()) +
                "&ispreferential=" + encodeQueryValue(device.getIspreferential());

        if (shareScreen) {
            meetingUrl += "&share_screen=" + true;
        }
        // The logged URL masks the password by matching its encoded form, which is exactly how it
        // was placed in the URL.
        Log.i(TAG, "startTVMeeting, url: " + meetingUrl.replace("&pwd=" + encodedPassword, "&pwd=***"));
        c.execute(meetingUrl, new HttpConnectCallback() {
            @Override
            public void onConnectCompleted(final Exception ex, final AsyncHttpResponse response) {
                // The result is handled on the main thread. Only the plain meeting start notifies
                // listeners; the share-screen variant sends no start notification even when it
                // succeeds.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ex == null && response != null && response.code() / 100 == 2) {
                            if (!shareScreen) {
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
        // An explicit intent to BelnenexService, with the AIDL interface name as the action.
        // BIND_AUTO_CREATE creates the service if it is not already running.
        Intent intent = new Intent(context, BelnenexService.class);
        intent.setAction(IeshareProxy.class.getName());
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService(Context context) {
        try {
            // Android throws IllegalArgumentException when unbinding a connection that is not
            // bound, for example on a second release; it is caught and printed here.
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registers the callback before starting discovery, so the first device list found
            // reaches onFindDevice without any caller having to ask for it.
            mService = IeshareProxy.Stub.asInterface(service);
            if (mService != null) {
                try {
                    mService.registerCallback(ieshareCallback);
                    mService.findDevice();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (mService != null) {
                try {
                    // Only the callback is unregistered here; mService keeps its old reference
                    // after the disconnect.
                    mService.unregisterCallback(ieshareCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * AIDL callback whose methods run on binder threads. This is why the manager's relay methods
     * post to the main handler instead of calling listeners directly.
     */
    private IeshareCallback ieshareCallback = new IeshareCallback.Stub() {
        @Override
        public void onFindDevice(List<YLDevice> list) throws RemoteException {
            Log.d(TAG, "onFindDevice() called with: list = [" + list + "]");
            TvFuncManager.this.onFindDevice(list);
        }

        @Override
        public void onConnectSuccess(final YLDevice device) throws RemoteException {
            Log.d(TAG, "onConnectSuccess() called with: device = [" + device + "]");
            Log.i(TAG, "onDeviceConnectSuccess, mService: " + mService);
            onDeviceConnect(device);
            post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onConnectFailed(YLDevice device) throws RemoteException {
            Log.d(TAG, "onConnectFailed() called with: device = [" + device + "]");
        }

        @Override
        public void onCastScreen(int result, String message) throws RemoteException {
        }
    };

    /**
     * Null-safe lookup, so callers can treat a missing device and a missing IP the same way.
     */
    private String getCurrentDeviceIp(YLDevice device) {
        return device != null ? device.getIpAddress() : null;
    }

    /**
     * Encodes any value as a UTF-8 query component; for example "a b&c" becomes "a+b%26c". If
     * UTF-8 is unsupported, the unencoded text is returned.
     */
    private static String encodeQueryValue(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return text;
        }
    }

    private void postDelayed(Runnable r, long delayMillis) {
        mHandler.postDelayed(r, delayMillis);
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }


    @Override
    public void onDeviceConnect(final YLDevice device) {
        // Each non-null listener gets its own posted runnable, so callbacks run later on the main
        // thread in the set's iteration order. The same pattern is used by the relay methods
        // below.
        for (final TvFuncCallback listener : mListeners) {
            if (listener == null) {
                continue;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceConnect(device);
                }
            });
        }
    }

    @Override
    public void onStartTvMeeting(final YLDevice device) {
        for (final TvFuncCallback listener : mListeners) {
            if (listener == null) {
                continue;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStartTvMeeting(device);
                }
            });
        }
    }

    @Override
    public void onCastScreenConnect() {
        for (final TvFuncCallback listener : mListeners) {
            if (listener == null) {
                continue;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onCastScreenConnect();
                }
            });
        }
    }

    @Override
    public void onCastScreenDisconnnect() {
        for (final TvFuncCallback listener : mListeners) {
            if (listener == null) {
                continue;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onCastScreenDisconnnect();
                }
            });
        }
    }

    @Override
    public void onTvMirrorConnect() {
        for (final TvFuncCallback listener : mListeners) {
            if (listener == null) {
                continue;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onTvMirrorConnect();
                }
            });
        }
    }

    @Override
    public void onTvMirrorDisconnnect() {
        for (final TvFuncCallback listener : mListeners) {
            if (listener == null) {
                continue;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onTvMirrorDisconnnect();
                }
            });
        }
    }

    @Override
    public void onTvShareScreenConnect() {
        for (final TvFuncCallback listener : mListeners) {
            if (listener == null) {
                continue;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onTvShareScreenConnect();
                }
            });
        }
    }

    @Override
    public void onTvShareScreenDisconnnect() {
        for (final TvFuncCallback listener : mListeners) {
            if (listener == null) {
                continue;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onTvShareScreenDisconnnect();
                }
            });
        }
    }

    @Override
    public void onFindDevice(final List<YLDevice> deviceList) {
        // The list must not be null, because size() is called on it before anything else.
        Log.d(TAG, "onFindDevice() called with: deviceList = [" + deviceList.size() + "]");
        for (final TvFuncCallback listener : mListeners) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Unlike the other relay methods, this one checks for a null listener inside
                    // the posted runnable rather than before posting it.
                    if (listener == null) {
                        return;
                    }
                    listener.onFindDevice(deviceList);
                }
            });

        }
    }
}
