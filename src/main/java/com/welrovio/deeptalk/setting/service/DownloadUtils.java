/*
 * Downloads a database archive from a fixed server over HTTP and unpacks it under external
 * storage. It also sends text messages to the same server over WebSocket connections and offers
 * local network checks. Only downloadDb sets AppConfig.PHONE_INFO here, and the ws and heartbeat
 * URLs carry that value as their phone parameter. Each socket writes itself into mWebSocket so
 * disconnect() can close the newest one. The three-argument websocket passes each incoming string
 * to every callback in callbackList. heartbeat and the main-looper handler share count to notice
 * when the server stops answering.
 */
package com.welrovio.deeptalk.setting.service;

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
import com.welrovio.deeptalk.tools.BelneNexUtil;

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
import java.util.Enumeration;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Talks to a fixed server on port 18283 at the address from BelneNexUtil. Every WebSocket call here
 * opens a new connection.
 */
public class DownloadUtils {

    private static final String TAG = "DownloadUtils";

    /**
     * The most recently opened command socket, so disconnect() can close it. A socket's closed
     * callback sets it back to null if it still points to that socket.
     */
    private static WebSocket mWebSocket;


    /**
     * Holds the dotted Wi-Fi address that downloadDb computes. It falls back to
     * AppConfig.PHONE_IMEI when the Wi-Fi address is 0, which is the value reported when the
     * device has no Wi-Fi address.
     */
    private static String phoneIp = "0.0.0.0";

    /**
     * Holds the callbacks fed by the three-argument websocket. As a copy-on-write set, it lets
     * broadcastCallback iterate while other threads register or unregister, and adding the same
     * callback twice keeps a single entry.
     */
    private static Set<WebSocket.StringCallback> callbackList = new CopyOnWriteArraySet<>();

    /**
     * Returns at once, because the download, the unzip and the listener call all run on a new
     * background thread, never on the caller's thread. download.zip is written to <external
     * storage>/cloudcast/ and unpacked into that same folder.
     */
    public static void downloadDb(Context context, final OnDatabaseDownloadListener listener) {
        BelneNexUtil shareUtil = BelneNexUtil.getInstance();
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        int wifiIp = wm.getConnectionInfo().getIpAddress();
        phoneIp = Formatter.formatIpAddress(wifiIp);
        if(wifiIp == 0 || TextUtils.isEmpty(phoneIp)) {
            phoneIp = AppConfig.PHONE_IMEI;
        }
        String ip = shareUtil.getIpAddress();
        // Builds PHONE_INFO as model|address|0, where the trailing 0 is DEVICE_TYPE_ANDROID. The
        // other socket URLs in this class reuse this value.
        AppConfig.PHONE_INFO = AppConfig.PHONE_MODEL+"|"+phoneIp+"|"+DEVICE_TYPE_ANDROID;
        final String url = "http://"+ip+":18283/download_db/?phone="+AppConfig.PHONE_INFO;
        Log.i(TAG, "downloadDb, url: "+url);
        final String path = Environment.getExternalStorageDirectory()+"/cloudcast/";
        String filename = path+"database";
        File file = new File(filename);
        // mkdirs on the database folder also creates cloudcast itself. readStream needs cloudcast
        // to exist before it can open download.zip there.
        if(!file.exists()) {
            file.mkdirs();
        }
        new Thread(new Runnable(){
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                InputStream in = null;
                try {
                    URL murl = new URL(url);
                    urlConnection = (HttpURLConnection) murl.openConnection();
                    in = new BufferedInputStream(urlConnection.getInputStream());
                    // readStream reports its own success or failure to the listener. Only failures
                    // while opening the URL or connection reach the catches below.
                    readStream(in, path, listener);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    if(listener != null) {
                        listener.onDatabaseError(e);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if(listener != null) {
                        listener.onDatabaseError(e);
                    }
                } finally {
                    if(in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    urlConnection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Copies the stream into download.zip in 1024-byte chunks, then checks the archive and unzips
     * it into path. Each run makes one listener call: onDatabaseError at the first step that
     * fails, or onDatabaseAvialable after a full unzip.
     */
    private static void readStream(InputStream in, String path, OnDatabaseDownloadListener listener) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(path, "download.zip"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if(listener != null) {
                listener.onDatabaseError(e);
            }
            return;
        }

        byte[] buffer = new byte[1024];
        int len;
        try {
            while( (len = in.read(buffer)) != -1){
                fos.write(buffer,0,len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(listener != null) {
                listener.onDatabaseError(e);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            if(listener != null) {
                listener.onDatabaseError(e);
            }
            return;
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.i(TAG, "readStream, done!");

        // The archive is reopened by name only after fos has been closed, so the zip reader sees
        // the complete file.
        File file = new File(path, "download.zip");
        UnzipUtility unzipper = new UnzipUtility();
        try {
            // The entry check runs before unzip, so an archive with any entry that resolves
            // outside path is rejected before a single file is extracted.
            checkZipEntries(file, path);
            unzipper.unzip(file.getAbsolutePath(), path);
        } catch (Exception ex) {
            ex.printStackTrace();
            if(listener != null) {
                listener.onDatabaseError(ex);
            }
            return;
        }

        Log.i(TAG, "unzip file to "+path);

        if(listener != null) {
            listener.onDatabaseAvialable();
        }
        Log.i(TAG, "done!");
    }

    /**
     * Throws IOException if any entry name, once made canonical, resolves outside dir. For
     * example, with dir /sdcard/cloudcast/ the base becomes /sdcard/cloudcast. The entry db/a.db
     * resolves to /sdcard/cloudcast/db/a.db and passes, while ../x resolves to /sdcard/x and
     * throws.
     */
    private static void checkZipEntries(File zip, String dir) throws IOException {
        String base = new File(dir).getCanonicalPath();
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String target = new File(dir, entry.getName()).getCanonicalPath();
                // Adding the separator stops a sibling such as /sdcard/cloudcast2 from matching
                // the base /sdcard/cloudcast by prefix alone. The equality test accepts an entry
                // that resolves to dir itself.
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
            }
        } finally {
            zipFile.close();
        }
    }

    /**
     * Sends msg with no string callback attached, so any replies on that socket reach no handler.
     */
    public static void websocket(final String msg) {
        websocket(msg, null);
    }

    /**
     * Opens a new socket on every call, sends msg once the connection is up, and stores the socket
     * as mWebSocket. If the connection fails, webSocket is null and neither callback is ever
     * attached or called.
     */
    public static void websocket(final String msg, final WebSocket.StringCallback callback) {
        BelneNexUtil shareUtil = BelneNexUtil.getInstance();
        String ip = shareUtil.getIpAddress();
        final String url = "http://"+ip+":18283/ws/?phone="+ AppConfig.PHONE_INFO;
        Log.i(TAG, "websocket, url: "+url);
        AsyncHttpClient.getDefaultInstance().websocket(url, null,
            new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception ex, final WebSocket webSocket) {
                if(webSocket != null) {
                    mWebSocket = webSocket;
                    webSocket.send(msg);
                    Log.i(TAG, "onCompleted, send to server: "+msg);

                    if(callback != null) {
                        webSocket.setStringCallback(callback);
                    }
                    // Clears mWebSocket only if it still points to this socket, so an older socket
                    // that closes late does not wipe out a newer one.
                    webSocket.setClosedCallback(new CompletedCallback() {
                        @Override
                        public void onCompleted(Exception ex) {
                            Log.i(TAG, "onCompleted, Exception: "+ex);
                            if(mWebSocket == webSocket) {
                                mWebSocket = null;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts a timeout-millisecond timer on the main looper before connecting. When the timer
     * fires, it sets timedOut and calls onTimeout. A reply that arrives while timedOut is still
     * false cancels the timer and goes to onResponse. If the connection fails, only the timer ever
     * reports.
     */
    public static void sendCmdWithTimeout(final String msg, int timeout, final CommandCallback callback) {
        BelneNexUtil shareUtil = BelneNexUtil.getInstance();
        String ip = shareUtil.getIpAddress();
        final String url = "http://"+ip+":18283/ws/?phone="+ AppConfig.PHONE_INFO;
        Log.i(TAG, "websocket, url: "+url);

        final Handler handler = new Handler(Looper.getMainLooper());
        // The flag is shared between the main-thread timer and the socket thread. Once it is set,
        // replies that arrive later are ignored.
        final AtomicBoolean timedOut = new AtomicBoolean(false);
        final Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                timedOut.set(true);
                if(callback != null) {
                    callback.onTimeout();
                }
            }
        };
        // The timer is posted before the connect call, so time spent connecting counts toward
        // timeout.
        handler.postDelayed(wrapper, timeout);

        AsyncHttpClient.getDefaultInstance().websocket(url, null,
                new AsyncHttpClient.WebSocketConnectCallback() {
                    @Override
                    public void onCompleted(Exception ex, final WebSocket webSocket) {
                        if(webSocket != null) {
                            mWebSocket = webSocket;
                            webSocket.send(msg);
                            Log.i(TAG, "onCompleted, send to server: "+msg);

                            if(callback != null) {
                                // Every reply that arrives before the timer fires reaches
                                // onResponse, not just the first. The first reply only removes the
                                // pending timer.
                                webSocket.setStringCallback(new WebSocket.StringCallback() {
                                    @Override
                                    public void onStringAvailable(String s) {
                                        if(!timedOut.get()) {
                                            handler.removeCallbacks(wrapper);
                                            callback.onResponse(s);
                                        }
                                    }
                                });
                            }
                            webSocket.setClosedCallback(new CompletedCallback() {
                                @Override
                                public void onCompleted(Exception ex) {
                                    Log.i(TAG, "onCompleted, Exception: "+ex);
                                    if(mWebSocket == webSocket) {
                                        mWebSocket = null;
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Closes the newest socket if there is one, then sends GET /disconnect_device/ with the IMEI.
     * Both calls return without waiting, and the server's answer or error is only logged.
     */
    public static void disconnect() {
        if(mWebSocket != null) {
            mWebSocket.close();
            Log.i(TAG, "disconnect, close webSocket");
        }
        BelneNexUtil shareUtil = BelneNexUtil.getInstance();
        String ip = shareUtil.getIpAddress();
        final String urlString = "http://"+ip+":18283/disconnect_device/?imei="+AppConfig.PHONE_IMEI;
        Log.i(TAG, "disconnect, urlString: "+urlString);
        AsyncHttpRequest request = new AsyncHttpRequest(Uri.parse(urlString), "GET");
        AsyncHttpClient.getDefaultInstance().executeString(request,
                new AsyncHttpClient.StringCallback() {
                    @Override
                    public void onCompleted(Exception e, AsyncHttpResponse asyncHttpResponse,
                                            String s) {
                        Log.i(TAG, "onCompleted, request: "+urlString);
                        if(e != null) {
                            e.printStackTrace();
                        } else {
                            Log.i(TAG, "onCompleted, result: "+s);
                        }
                    }
                });
    }

    /**
     * Asks the server about its Wi-Fi status for ssid. Uri.encode keeps characters such as spaces
     * or '&' from breaking the query. The parsed JSON, or the error, goes straight to
     * resultCallback.
     */
    public static void checkTvWifi(String ssid, AsyncHttpClient.JSONObjectCallback resultCallback) {
        BelneNexUtil shareUtil = BelneNexUtil.getInstance();
        String ip = shareUtil.getIpAddress();
        String urlString = "http://"+ip+":18283/tv_wifi_status/?ssid="+Uri.encode(ssid);
        Log.i(TAG, "checkTvWifi, url: "+urlString);
        AsyncHttpRequest request = new AsyncHttpRequest(Uri.parse(urlString), "GET");
        AsyncHttpClient.getDefaultInstance().executeJSONObject(request, resultCallback);
    }

    /**
     * Becomes the last field of AppConfig.PHONE_INFO in downloadDb.
     */
    private static final int DEVICE_TYPE_ANDROID = 0;

    /**
     * Opens a socket and sends "000". After each server message it waits 3000 ms, posts MSG_CLEAR
     * and sends "000" again. When the socket closes, the method calls itself to start a new round,
     * which resets count and posts another tick.
     */
    private static void heartbeat() {

        BelneNexUtil shareUtil = BelneNexUtil.getInstance();
        String ip = shareUtil.getIpAddress();

        final String url = "http://"+ip+":18283/heartbeat/?phone="+ AppConfig.PHONE_INFO;
        Log.i(TAG, "heartbeat, url: "+url);
        // count is reset and the first one-second tick is posted before connecting. A connection
        // that never completes therefore still trips the limit: count reaches 9 on the ninth tick,
        // about nine seconds in.
        count = 0;
        handler.sendEmptyMessageDelayed(MSG_UPDATE, 1000);
        AsyncHttpClient.getDefaultInstance().websocket(url, null,
                new AsyncHttpClient.WebSocketConnectCallback() {
                    @Override
                    public void onCompleted(Exception ex, final WebSocket webSocket) {
                        if(webSocket != null) {
                            webSocket.send("000");
                            Log.i(TAG, "heartbeat, onCompleted, send to server: 000");

                            webSocket.setStringCallback(new WebSocket.StringCallback() {
                                @Override
                                public void onStringAvailable(String s) {
                                    Log.i(TAG, "heartbeat, onStringAvailable, s: "+s);
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // MSG_CLEAR is posted after the 3000 ms wait, so count returns
                                    // to 0 about three seconds after each reply.
                                    handler.sendEmptyMessage(MSG_CLEAR);
                                    webSocket.send("000");
                                }
                            });

                            webSocket.setClosedCallback(new CompletedCallback() {
                                @Override
                                public void onCompleted(Exception ex) {
                                    Log.i(TAG, "onCompleted, Exception: "+ex);
                                    Log.i(TAG, "onCompleted, heartbeat terminated, restarting...");
                                    heartbeat();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Counts one-second ticks since heartbeat last started or a reply last cleared it.
     */
    static int count = 0;
    /**
     * The limit is passed when count reaches MAX + 1, which is 9 ticks.
     */
    final static int MAX = 8;
    final static int MSG_UPDATE = 1;
    final static int MSG_CLEAR = 2;
    /**
     * Runs on the main looper. MSG_UPDATE adds one to count and schedules the next tick a second
     * later. MSG_CLEAR sets count back to 0. Once count passes MAX, the handler calls
     * ConnectListener's disconnect and stops the tick chain until heartbeat runs again.
     */
    static final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_UPDATE) {
                count++;
                sendEmptyMessageDelayed(MSG_UPDATE, 1000);
                Log.i(TAG, "handleMessage, heartbeat, count: "+count);
                if(count > MAX) {
                    Log.i(TAG, "handleMessage, heartbeat time out, server no response!");
                    ConnectListener.getInstance().disconnect(4);
                    // Removing MSG_UPDATE here also drops the tick posted just above, which is
                    // what ends the chain.
                    removeMessages(MSG_CLEAR);
                    removeMessages(MSG_UPDATE);
                    count = 0;
                }
            } else if(msg.what == MSG_CLEAR) {
                count = 0;
            }
        }
    };

    /**
     * Works like the two-argument form, but every string from this socket goes to all callbacks in
     * callbackList. That includes callbacks added by earlier calls and by registerUpdateCallback,
     * not just the one passed here.
     */
    public static void websocket(final String msg, final WebSocket.StringCallback callback,
                                 final boolean add) {
        BelneNexUtil shareUtil = BelneNexUtil.getInstance();
        String ip = shareUtil.getIpAddress();
        final String url = "http://"+ip+":18283/ws/?phone="+ AppConfig.PHONE_INFO;
        Log.i(TAG, "websocket, url: "+url);
        AsyncHttpClient.getDefaultInstance().websocket(url, null,
            new AsyncHttpClient.WebSocketConnectCallback() {
                @Override
                public void onCompleted(Exception ex, final WebSocket webSocket) {
                    if(webSocket != null) {
                        mWebSocket = webSocket;
                        webSocket.send(msg);
                        Log.i(TAG, "onCompleted, send to server: "+msg);

                        // The callback is registered only after a successful connect, so a failed
                        // connection leaves it unregistered.
                        registerUpdateCallback(callback);
                        webSocket.setStringCallback(new WebSocket.StringCallback() {
                            @Override
                            public void onStringAvailable(String s) {
                                Log.i(TAG, "onStringAvailable, s: "+s);
                                Log.i(TAG, "onStringAvailable, begin broadcast");
                                broadcastCallback(s);
                            }
                        });

                        webSocket.setClosedCallback(new CompletedCallback() {
                            @Override
                            public void onCompleted(Exception ex) {
                                Log.i(TAG, "onCompleted, Exception: "+ex);
                                if(mWebSocket == webSocket) {
                                    mWebSocket = null;
                                }
                            }
                        });
                    }
                }
            });
    }

    /**
     * Iterates over a snapshot of the set, so a callback may unregister itself, or others, while
     * it is being called.
     */
    private static void broadcastCallback(String s) {
        for (WebSocket.StringCallback c : callbackList) {
            c.onStringAvailable(s);
        }
    }

    /**
     * Ignores null. The set holds at most one entry per callback by equals, so registering twice
     * does not double deliveries, and a single unregister removes the callback.
     */
    public static void registerUpdateCallback(WebSocket.StringCallback callback) {
        if(callback != null) {
            callbackList.add(callback);
            Log.i(TAG, "registerUpdateCallback, callback list size: "+callbackList.size());
            for (WebSocket.StringCallback c : callbackList) {
                Log.i(TAG, "registerUpdateCallback, -- "+c);
            }
            Log.i(TAG, "registerUpdateCallback, \n\n");
        }
    }

    public static void unregisterUpdateCallback(WebSocket.StringCallback callback) {
        if(callback != null) {
            callbackList.remove(callback);
        }
    }

    /**
     * Returns true when the name lookup succeeds and false when it throws. On Android's main
     * thread the network lookup is rejected with an exception, so calling it there yields false.
     */
    public static boolean isInternetAvailable() {
        try {
            InetAddress ipAddr = InetAddress.getByName("updates.example");
            Log.i(TAG, "isInternetAvailable, ipAddr: "+ipAddr);
            if(ipAddr.equals("")) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            Log.i(TAG, "isInternetAvailable, exception: "+e);
            return false;
        }

    }

    /**
     * Checks for a connected network first, then sends a plain HTTP request to a public site with
     * a 1500 ms connect timeout. Only status 200 counts as online. Any IOException, or no active
     * network, gives false. The method blocks, so run it off the main thread.
     */
    public static boolean hasActiveInternetConnection(Context context) {
        if (isNetworkAvailable(context)) {
            try {
                HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                try {
                    urlc.setRequestProperty("User-Agent", "Test");
                    urlc.setRequestProperty("Connection", "close");
                    urlc.setConnectTimeout(1500);
                    urlc.connect();
                    return (urlc.getResponseCode() == 200);
                } finally {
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

    public static boolean isNetworkAvailable(Context ctx) {
        // A null context gives false instead of throwing.
        if(ctx == null)
            return false;

        NetworkInfo activeInfo = getActiveNetworkInfo(ctx);
        return (activeInfo != null && activeInfo.isConnected());
    }

    /**
     * Returns null when no network is active, and isNetworkAvailable treats that as offline.
     */
    public static NetworkInfo getActiveNetworkInfo(Context ctx) {
        ConnectivityManager connectivity = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        return connectivity.getActiveNetworkInfo();
    }

    /**
     * Methods are called on downloadDb's background thread.
     */
    public interface OnDatabaseDownloadListener {
        void onDatabaseAvialable();
        void onDatabaseError(Exception ex);
    }

    /**
     * onResponse runs on the socket's callback thread, while onTimeout runs on the main thread.
     */
    public interface CommandCallback {
        void onResponse(String result);
        void onTimeout();
    }
}
