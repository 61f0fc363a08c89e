/*
 * Talks to a device whose address comes from BelneNexUtil, using HTTP and WebSockets on port 18283
 * of that host. downloadDb fetches a zip on a background thread, writes it under external storage,
 * unzips it there and reports through OnDatabaseDownloadListener. downloadDb also sets
 * AppConfig.PHONE_INFO, which every WebSocket URL here embeds, so it needs to run before the
 * websocket methods. The websocket overloads and sendCmdWithTimeout each open a new socket, send
 * one message and keep the latest socket in mWebSocket so that disconnect can close it. A
 * main-thread handler counts seconds since the last heartbeat reply and drops the connection once
 * the count passes MAX.
 */
package com.welrovio.videoconf.custom.device.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.WebSocket;
import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.videoconf.custom.device.BelneNexUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import com.welrovio.deeptalk.setting.service.UnzipUtility;

public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    private static final int DEVICE_TYPE_ANDROID = 0;
    /**
     * Most recently opened command socket. Each close callback clears it only if it still points
     * at that callback's own socket, so an older socket closing does not wipe a newer connection.
     */
    private static WebSocket mWebSocket;
    /**
     * Phone address sent inside PHONE_INFO. downloadDb replaces it with the Wi-Fi address or, when
     * there is none, with the IMEI.
     */
    private static String phoneIp = "0.0.0.0";
    /**
     * Listeners fed by broadcastCallback. The copy-on-write set lets callbacks be added or removed
     * while a broadcast is iterating, and it ignores duplicates.
     */
    private static Set<WebSocket.StringCallback> callbackList = new CopyOnWriteArraySet<>();
    static final int MSG_UPDATE = 1;
    static final int MSG_CLEAR = 2;
    // Number of one-second ticks without a server reply before the heartbeat is considered lost
    static final int MAX = 8;
    /**
     * Seconds counted since the last heartbeat reply. The handler increments and clears it on the
     * main thread, and heartbeat() also resets it directly.
     */
    static int count = 0;
    /**
     * Each MSG_UPDATE adds one and re-posts itself one second later, so the tick keeps running
     * until a timeout. MSG_CLEAR resets the count when the server answers. With MAX at 8, the
     * ninth tick without a reply (count 9 > 8) calls disconnect(4) and cancels both pending
     * message kinds, which ends the tick loop, then resets the count.
     */
    static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE) {
                count++;
                sendEmptyMessageDelayed(MSG_UPDATE, 1000);
                Log.i(TAG, "handleMessage, heartbeat, count: " + count);
                if (count > MAX) {
                    Log.i(TAG, "handleMessage, heartbeat time out, server no response!");
                    ConnectListener.getInstance().disconnect(4);
                    removeMessages(MSG_CLEAR);
                    removeMessages(MSG_UPDATE);
                    count = 0;
                }
            } else if (msg.what == MSG_CLEAR) {
                count = 0;
            }
        }
    };

    /**
     * Outcome of sendCmdWithTimeout. onResponse receives each server string that arrives before
     * the timer fires. onTimeout runs on the main thread once the delay has passed without a
     * reply.
     */
    public interface CommandCallback {
        void onResponse(String response);

        void onTimeout();
    }

    /**
     * Completion of downloadDb, called on the download thread rather than the UI thread.
     * onDatabaseError may receive a MalformedURLException, an IOException, or any exception raised
     * while writing or unzipping.
     */
    public interface OnDatabaseDownloadListener {
        void onDatabaseAvialable();

        void onDatabaseError(Exception e);
    }

    /**
     * Builds PHONE_INFO as model|address|0, requests the database from the device and hands the
     * stream to readStream on a new thread. Returns at once; results arrive only through the
     * listener.
     */
    public static void downloadDb(final Context context, final OnDatabaseDownloadListener listener) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int wifiIp = wm.getConnectionInfo().getIpAddress();
        phoneIp = Formatter.formatIpAddress(wifiIp);
        if (wifiIp == 0 || TextUtils.isEmpty(phoneIp)) {
            phoneIp = AppConfig.PHONE_IMEI;
        }
        String ip = BelneNexUtil.getInstance().getIpAddress();
        AppConfig.PHONE_INFO = AppConfig.PHONE_MODEL + "|" + phoneIp + "|" + DEVICE_TYPE_ANDROID;
        final String url = "http://" + ip + ":18283/download_db/?phone=" + AppConfig.PHONE_INFO;
        Log.i(TAG, "downloadDb, url: " + url);

        // Directory that receives download.zip and the unzipped files. Calling mkdirs on
        // path/database also creates path itself.
        String path = Environment.getExternalStorageDirectory() + "/cloudcast/";
        String filename = path + "database";
        File file = new File(filename);
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdirs();
        }
        final String finalPath = path;
        // Network I/O runs on a plain thread because Android rejects it on the main thread. For
        // the same reason, the listener is called on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                InputStream in = null;
                try {
                    URL murl = new URL(url);
                    urlConnection = (HttpURLConnection) murl.openConnection();
                    in = new BufferedInputStream(urlConnection.getInputStream());
                    readStream(in, finalPath, listener);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onDatabaseError(e);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onDatabaseError(e);
                    }
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Copies the response into download.zip in 1 KB chunks, then unzips it into the same
     * directory. Each failing stage reports to the listener and returns early, so
     * onDatabaseAvialable is reached only when both the copy and the unzip succeed.
     */
    private static void readStream(InputStream in, String path, OnDatabaseDownloadListener listener) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(new File(path, "download.zip"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onDatabaseError(e);
            }
            return;
        }
        int len;
        byte[] bytes = new byte[1024];
        try {
            // read returns -1 only at end of stream. A single read may return fewer than 1024
            // bytes, so only len bytes are written each time.
            while ((len = in.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onDatabaseError(e);
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onDatabaseError(ex);
            }
            return;
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "readStream, done!");

        File file = new File(path, "download.zip");
        UnzipUtility unzipper = new UnzipUtility();
        try {
            unzipper.unzip(file.getAbsolutePath(), path);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onDatabaseError(ex);
            }
            return;
        }
        Log.i(TAG, "unzip file to " + path);
        if (listener != null) {
            listener.onDatabaseAvialable();
        }
        Log.i(TAG, "done!");
    }

    public static void websocket(final String msg) {
        websocket(msg, null);
    }

    /**
     * Opens a new WebSocket to /ws/ on every call, sends msg once connected and passes later
     * server strings to callback. If the connect fails (null socket), ex is not reported and
     * callback is never invoked.
     */
    public static void websocket(final String msg, final WebSocket.StringCallback callback) {
        String ip = BelneNexUtil.getInstance().getIpAddress();
        final String url = "http://" + ip + ":18283/ws/?phone=" + AppConfig.PHONE_INFO;
        Log.i(TAG, "websocket, url: " + url);
        AsyncHttpClient.getDefaultInstance().websocket(url, null, new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception ex, final WebSocket webSocket) {
                if (webSocket != null) {
                    mWebSocket = webSocket;
                    webSocket.send(msg);
                    Log.i(TAG, "onCompleted, send to server: " + msg);
                    if (callback != null) {
                        webSocket.setStringCallback(callback);
                    }
                    webSocket.setClosedCallback(new CompletedCallback() {
                        @Override
                        public void onCompleted(Exception ex) {
                            Log.i(TAG, "onCompleted, Exception: " + ex);
                            if (mWebSocket == webSocket) {
                                mWebSocket = null;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Works like websocket(msg, callback) but races the reply against a main-thread timer of
     * timeout milliseconds. A reply that arrives first cancels the timer and goes to onResponse;
     * replies after the timeout are dropped. The timer starts before connecting, so connect time
     * counts against timeout, and a failed connect ends only in onTimeout.
     */
    public static void sendCmdWithTimeout(final String msg, int timeout, final CommandCallback callback) {
        String ip = BelneNexUtil.getInstance().getIpAddress();
        final String url = "http://" + ip + ":18283/ws/?phone=" + AppConfig.PHONE_INFO;
        Log.i(TAG, "websocket, url: " + url);
        // A local handler, separate from the static heartbeat handler, so removeCallbacks touches
        // only this call's timer.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Shared between the main-thread timer and the socket's callback thread, which is why it
        // is atomic.
        final AtomicBoolean timedOut = new AtomicBoolean(false);
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                timedOut.set(true);
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        };
        handler.postDelayed(wrapper, timeout);

        AsyncHttpClient.getDefaultInstance().websocket(url, null, new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception ex, final WebSocket webSocket) {
                if (webSocket != null) {
                    mWebSocket = webSocket;
                    webSocket.send(msg);
                    Log.i(TAG, "onCompleted, send to server: " + msg);
                    if (callback != null) {
                        webSocket.setStringCallback(new WebSocket.StringCallback() {
                            @Override
                            public void onStringAvailable(String s) {
                                if (!timedOut.get()) {
                                    handler.removeCallbacks(wrapper);
                                    callback.onResponse(s);
                                }
                            }
                        });
                    }
                    webSocket.setClosedCallback(new CompletedCallback() {
                        @Override
                        public void onCompleted(Exception ex) {
                            Log.i(TAG, "onCompleted, Exception: " + ex);
                            if (mWebSocket == webSocket) {
                                mWebSocket = null;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Closes the current command socket if one exists, then tells the device over HTTP that this
     * IMEI is leaving. The request is sent even when no socket was open, and its result is only
     * logged.
     */
    public static void disconnect() {
        if (mWebSocket != null) {
            mWebSocket.close();
            Log.i(TAG, "disconnect, close webSocket");
        }

        String ip = BelneNexUtil.getInstance().getIpAddress();
        final String urlString = "http://" + ip + ":18283/disconnect_device/?imei=" + AppConfig.PHONE_IMEI;
        Log.i(TAG, "disconnect, urlString: " + urlString);

        AsyncHttpRequest request = new AsyncHttpRequest(Uri.parse(urlString), "GET");
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, String result) {
                Log.i(TAG, "onCompleted, request: " + urlString);
                if (e != null) {
                    e.printStackTrace();
                } else {
                    Log.i(TAG, "onCompleted, result: " + result);
                }
            }
        });
    }

    /**
     * Uri.encode keeps spaces and symbols in the SSID from breaking the query string. The JSON
     * result or the error goes straight to resultCallback.
     */
    public static void checkTvWifi(String ssid, AsyncHttpClient.JSONObjectCallback resultCallback) {
        String ip = BelneNexUtil.getInstance().getIpAddress();
        final String urlString = "http://" + ip + ":18283/tv_wifi_status/?ssid=" + Uri.encode(ssid);
        Log.i(TAG, "checkTvWifi, url: " + urlString);

        AsyncHttpRequest request = new AsyncHttpRequest(Uri.parse(urlString), "GET");
        AsyncHttpClient.getDefaultInstance().executeJSONObject(request, resultCallback);
    }

    /**
     * Keeps a WebSocket to /heartbeat/ open and exchanges a message with the server. Each reply
     * waits three seconds, clears the tick count and sends again, while the handler's one-second
     * ticks trigger the timeout if replies stop. When the socket closes, the method calls itself
     * to reconnect, which resets the count and posts a new tick.
     */
    private static void heartbeat() {
        String ip = BelneNexUtil.getInstance().getIpAddress();
        final String url = "http://" + ip + ":18283/heartbeat/?phone=" + AppConfig.PHONE_INFO;
        Log.i(TAG, "heartbeat, url: " + url);
        count = 0;
        handler.sendEmptyMessageDelayed(MSG_UPDATE, 1000);
        AsyncHttpClient.getDefaultInstance().websocket(url, null, new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception ex, final WebSocket webSocket) {
                if (webSocket != null) {
                    String msg = "000";
                    webSocket.send(msg);
                    Log.i(TAG, "heartbeat, onCompleted, send to server: " + msg);
                    webSocket.setStringCallback(new WebSocket.StringCallback() {
                        @Override
                        public void onStringAvailable(String s) {
                            Log.i(TAG, "heartbeat, onStringAvailable, s: " + s);
                            try {
                                // The three-second pause sets the heartbeat rate. At one tick per
                                // second, the count reaches about 3 between replies, well under
                                // MAX.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Clearing goes through the handler so that count is reset on the main
                            // thread, where it is also incremented.
                            handler.sendEmptyMessage(MSG_CLEAR);
                            webSocket.send(msg);
                        }
                    });
                    webSocket.setClosedCallback(new CompletedCallback() {
                        @Override
                        public void onCompleted(Exception ex) {
                            Log.i(TAG, "onCompleted, Exception: " + ex);
                            Log.i(TAG, "onCompleted, heartbeat terminated, restarting...");
                            heartbeat();
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens a new /ws/ socket, sends msg and routes every server string to all registered
     * callbacks instead of just one. callback joins callbackList only after the connection
     * succeeds. It stays there until unregisterUpdateCallback is called, so it also sees strings
     * from later sockets opened this way.
     */
    public static void websocket(String msg, final WebSocket.StringCallback callback, final boolean add) {
        String ip = BelneNexUtil.getInstance().getIpAddress();
        final String url = "http://" + ip + ":18283/ws/?phone=" + AppConfig.PHONE_INFO;
        Log.i(TAG, "websocket, url: " + url);

        AsyncHttpClient.getDefaultInstance().websocket(url, null, new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception ex, final WebSocket webSocket) {
                if (webSocket != null) {
                    mWebSocket = webSocket;
                    webSocket.send(msg);
                    Log.i(TAG, "onCompleted, send to server: " + msg);
                    registerUpdateCallback(callback);
                    webSocket.setStringCallback(new WebSocket.StringCallback() {
                        @Override
                        public void onStringAvailable(String s) {
                            Log.i(TAG, "onStringAvailable, s: " + s);
                            Log.i(TAG, "onStringAvailable, begin broadcast");
                            broadcastCallback(s);
                        }
                    });

                    webSocket.setClosedCallback(new CompletedCallback() {
                        @Override
                        public void onCompleted(Exception ex) {
                            Log.i(TAG, "onCompleted, Exception: " + ex);
                            if (mWebSocket == webSocket) {
                                mWebSocket = null;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Calls each listener on the socket's callback thread. Iterating a copy-on-write snapshot
     * means listeners added or removed during the loop do not affect this pass.
     */
    private static void broadcastCallback(String s) {
        for (WebSocket.StringCallback c : callbackList) {
            c.onStringAvailable(s);
        }
    }

    /**
     * Null is ignored. Adding a callback that is already present leaves the set unchanged, so that
     * listener does not receive each string twice.
     */
    public static void registerUpdateCallback(WebSocket.StringCallback callback) {
        if (callback != null) {
            callbackList.add(callback);
            Log.i(TAG, "registerUpdateCallback, callback list size: " + callbackList.size());
            for (WebSocket.StringCallback c : callbackList) {
                Log.i(TAG, "registerUpdateCallback, -- " + c);
            }
            Log.i(TAG, "registerUpdateCallback, \n\n");
        }
    }

    /**
     * Null is ignored. After removal, the callback gets no further broadcasts, although a
     * broadcast already iterating its snapshot may still call it once.
     */
    public static void unregisterUpdateCallback(WebSocket.StringCallback callback) {
        if (callback != null) {
            callbackList.remove(callback);
        }
    }

    /**
     * Resolves a fixed host name by DNS, which blocks, so this should be called off the main
     * thread. Any successful lookup returns true; any exception, including having no network,
     * returns false.
     */
    public static boolean isInternetAvailable() {
        boolean isInternet = false;
        try {
            InetAddress ipAddr = InetAddress.getByName("down.example");
            Log.i(TAG, "isInternetAvailable, ipAddr: " + ipAddr);
            if (!ipAddr.equals("")) {
                isInternet = true;
            }
        } catch (Exception e) {
            Log.i(TAG, "isInternetAvailable, exception: " + e);
            isInternet = false;
        }
        return isInternet;
    }

    /**
     * Returns true only when a network is connected and an HTTP request to a fixed external URL
     * answers 200 OK. The connect timeout is 1.5 s. The request does blocking I/O and cannot run
     * on the main thread.
     */
    public static boolean hasActiveInternetConnection(Context context) {
        if (isNetworkAvailable(context)) {
            try {
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                try {
                    urlc.setRequestProperty("User-Agent", "Test");
                    urlc.setRequestProperty("Connection", "close");
                    urlc.setConnectTimeout(1500);
                    urlc.connect();
                    return urlc.getResponseCode() == HttpURLConnection.HTTP_OK;
                } finally {
                    // Runs in finally so the connection is released even if connect or
                    // getResponseCode throws.
                    urlc.disconnect();
                }
            } catch (IOException e) {
                Log.e(TAG, "Error checking internet connection", e);
            }
        } else {
            Log.d(TAG, "No network available!");
        }
        return false;
    }

    /**
     * A null context yields false instead of a failing service lookup.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;

        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * May return null when no network is active, so callers must check for null, as
     * isNetworkAvailable does.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }
}
