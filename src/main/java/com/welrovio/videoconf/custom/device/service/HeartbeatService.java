/*
 * Checks whether a WebSocket to the device on port 8008 is still alive, using ping and pong
 * frames. After connecting, a handler pings every five seconds and counts pings that get no
 * matching pong; a pong carrying the ping text resets the count. When too many pings go unanswered
 * or the socket closes, the handler stops pinging and calls ConnectListener disconnect(4).
 */
package com.welrovio.videoconf.custom.device.service;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.welrovio.videoconf.custom.device.BelneNexUtil;

public class HeartbeatService {

    private static final String TAG = "HeartbeatService";
    /**
     * Milliseconds between pings.
     */
    private static final int INTERVAL = 5000;
    /**
     * Ping payload. Only a pong echoing exactly this text counts as an answer.
     */
    private static final String MESSAGE = "hello";

    private static final int MSG_PING = 969;
    private static final int MSG_STOP = 0xF8;

    /**
     * Pings sent since the last matching pong. Both the pong callback and the handler read and
     * write it.
     */
    private static int missedHeartbeats = 0;

    /**
     * Returns at once. If the connect fails, nothing is reported and no ping timer starts.
     */
    public static void start() {
        String url = getServerUrl();
        AsyncHttpClient.getDefaultInstance().websocket(url, null, new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception ex, final WebSocket webSocket) {
                if (webSocket != null) {
                    missedHeartbeats = 0;
                    // Each connection gets its own handler. The socket travels in msg.obj, so
                    // every tick knows which socket to ping.
                    final Handler handler = new MyHandler();
                    Message msg = Message.obtain();
                    msg.obj = webSocket;
                    msg.what = MSG_PING;
                    handler.sendMessageDelayed(msg, INTERVAL);
                    webSocket.setPongCallback(new WebSocket.PongCallback() {
                        @Override
                        public void onPongReceived(String s) {
                            Log.d(TAG, "onPongReceived() called with: s = [" + s + "]");
                            if (MESSAGE.equals(s)) {
                                missedHeartbeats = 0;
                            }
                        }
                    });
                    webSocket.setClosedCallback(new CompletedCallback() {
                        @Override
                        public void onCompleted(Exception ex) {
                            Log.d(TAG, "onClosed() called with: ex = [" + ex + "]");
                            // Queued pings and stops are dropped before MSG_STOP is posted, so no
                            // further ping is sent on the closed socket and stops do not pile up.
                            handler.removeMessages(MSG_PING);
                            handler.removeMessages(MSG_STOP);
                            handler.sendEmptyMessage(MSG_STOP);
                        }
                    });
                }
            }
        });
    }

    @NonNull
    private static String getServerUrl() {
        String ip = BelneNexUtil.getInstance().getIpAddress();
        String url = "http://" + ip + ":8008/heartbeat/";
        Log.i(TAG, "websocket, url: " + url);
        return url;
    }

    private static void onConnectionClosed() {
        Log.d(TAG, "onConnectionClosed() called");
        ConnectListener.getInstance().disconnect(4);
    }

    /**
     * Each MSG_PING checks the count before pinging. Counts 0 to 3 send a ping, raise the count
     * and schedule the next tick. At count 4, reached after four unanswered pings, the tick posts
     * MSG_STOP instead. So with no pongs at all, the fifth tick, about 25 s after connecting, ends
     * the connection. MSG_STOP resets the count, cancels pending pings and reports the disconnect.
     */
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PING: {
                    if (missedHeartbeats > 3) {
                        sendEmptyMessage(MSG_STOP);
                    } else {
                        missedHeartbeats++;
                        WebSocket webSocket = (WebSocket)msg.obj;
                        webSocket.ping(MESSAGE);
                        Log.i(TAG, "ping, missedHeartbeats: " + missedHeartbeats);
                        Message m = Message.obtain();
                        m.obj = webSocket;
                        m.what = MSG_PING;
                        sendMessageDelayed(m, INTERVAL);
                    }
                    break;
                }
                case MSG_STOP: {
                    missedHeartbeats = 0;
                    removeMessages(MSG_PING);
                    onConnectionClosed();
                    break;
                }
            }
        }
    }
}
