package com.welrovio.deeptalk.setting.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.deeptalk.tools.BelneNexUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * Commands to the box over a plain TCP socket: one JSON line out, one line back.
 */
public class SockectUtils {

    private static final String TAG = "SockectUtils";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String host;
    private final int port;

    /** An empty host means the box the phone is connected to. */
    public SockectUtils(String host, int port) {
        this.host = host;
        this.port = port;
    }

    private String resolveHost() {
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        String ip = null;
        try {
            ip = BelneNexUtil.getInstance().getIpAddress();
        } catch (RuntimeException e) {
            Log.w(TAG, "no box address from the SDK: " + e);
        }
        return TextUtils.isEmpty(ip) ? AppConfig.SERVER_IP : ip;
    }

    /**
     * Tells the box to join Wi-Fi ssid (type is a WifiUtil.TYPE_* value), on a background thread.
     * The box's reply line reaches callback.onResponse; no reply within timeoutMs, or no
     * connection, reaches callback.onTimeout.
     */
    public void changeTvWifi(String ssid, String pwd, int type, final int timeoutMs,
                             final DownloadUtils.CommandCallback callback) {
        JsonObject json = new JsonObject();
        json.addProperty("cmd", HttpInterfaces.CMD_TV_CHANGE_WIFI);
        json.addProperty("ssid", ssid);
        json.addProperty("pwd", pwd);
        json.addProperty("type", type);
        final String message = json.toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = send(message, timeoutMs);
                if (callback == null) {
                    return;
                }
                if (reply != null) {
                    callback.onResponse(reply);
                } else {
                    callback.onTimeout();
                }
            }
        }, TAG).start();
    }

    /** The reply line, or null on timeout or failure. */
    private String send(String message, int timeoutMs) {
        String address = resolveHost();
        if (TextUtils.isEmpty(address)) {
            Log.w(TAG, "send: no box address");
            return null;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, port), timeoutMs);
            socket.setSoTimeout(timeoutMs);
            OutputStream out = socket.getOutputStream();
            out.write((message + "\n").getBytes(UTF8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF8));
            return in.readLine();
        } catch (IOException e) {
            Log.w(TAG, "send to " + address + ":" + port + " failed: " + e);
            return null;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
