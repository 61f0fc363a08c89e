/*
 * Drives one TV box over the network. findDevices sends a UDP query and fills the shared device
 * list, connectDevice picks one box and sets currentDevice, and every later command builds a URL
 * from that device and goes through get. Commands issued on the main thread are handed to a
 * single-thread worker; calls from other threads block and report whether the box replied "OK".
 * Heartbeat and media polling threads are started and stopped under the object's lock and call
 * back into heartBeat and fetchMediaInfo. Screen mirroring keeps a MediaProjection in
 * ProjectionHolder for a capture service, and TV mirroring runs a request thread and a file server
 * until stopTVMirror.
 */
package com.belnenex.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.projection.MediaProjectionManager;
import android.net.wifi.ScanResult;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.belnenex.api.bean.Device;
import com.belnenex.api.bean.Rotation;
import com.belnenex.api.bean.WifiItem;
import com.belnenex.api.callback.ConnectDeviceCallback;
import com.belnenex.api.callback.FindDeviceCallback;
import com.belnenex.api.callback.HeartBeatCallback;
import com.belnenex.api.callback.MediaPlayInfoListener;
import com.belnenex.api.callback.MediaPlayStatusListener;
import com.belnenex.api.poll.HeartBeatThread;
import com.belnenex.api.poll.MediaInfoThread;
import com.belnenex.api.poll.MediaStatusThread;
import com.belnenex.api.utils.BelneNexException;
import com.belnenex.api.utils.Constants;
import com.belnenex.api.utils.LogHelper;
import com.belnenex.api.utils.NetworkHelper;
import com.belnenex.api.utils.PreferenceHelper;
import com.belnenex.api.utils.ScreenCapSender;
import com.belnenex.mirror.MirrorScreenCaptureService;
import com.belnenex.mirror.ProjectionHolder;
import com.zalletia.belnenex.server.SocketServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one connection to a box. Discovery is a UDP datagram "BELNENEX_FIND" to port 48689 (the
 * box's UDP port, the one ScreenCapSender uses) of the broadcast address, or of each host saved
 * (comma-separated) under DISCOVERY_HOST; each box answers "name\r\nport\r\nspeakerPort\r\nextra". Everything else is HTTP
 * GET on the box's port (18283): /connect, /alive, /key, /touch, /mouse, /slide, /cursor, /open,
 * /media_info, /media_control, /volume, /image_rotate, /image_scale, /screen_size, /wifi_*,
 * /open_ap, and a multipart POST to /upload (part "my-file"). Calls made on the main thread are
 * queued to a worker and report only that they were queued.
 */
public final class ConnectionClient implements IDevice, IEvent, IMedia, IScreen {
    /**
     * Preference key under which connectDevice saves the name of the last box that accepted a
     * connection.
     */
    public static final String KEY_DEVICE_NAME = "com.zalletia.belnenex.key.DEVICE_NAME";
    /** Where discovery datagrams go (hosts, comma-separated); a setting so that runs on one machine can use 127.0.0.1. */
    public static final String KEY_DISCOVERY_HOST = "com.zalletia.belnenex.key.DISCOVERY_HOST";
    public static final int DISCOVERY_PORT = 48689;
    /**
     * Used when a Device carries no positive port, and for a device built from a bare IP in
     * connectDevice(String, ...).
     */
    public static final int DEFAULT_PORT = 18283;
    /**
     * Request code startScreenMirror passes to startActivityForResult; the caller's
     * onActivityResult must match it and hand the returned data to setScreenMirrorData.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 100;
    /**
     * Connect and read limit in milliseconds for /alive only, so each heartbeat request gives up
     * after at most 1.5 s to connect plus 1.5 s to read.
     */
    private static final int HEARTBEAT_TIMEOUT = 1500;

    final Context context;
    /**
     * Volatile because connect and disconnect write it while the worker, pollers and callers read
     * it without a lock; null means not connected, and commands then return false or null without
     * any network traffic.
     */
    private volatile Device currentDevice;
    /**
     * Result of the last finished discovery; guarded by synchronizing on the list itself, replaced
     * as a whole by findDevices and indexed by connectDevice(int, ...).
     */
    private final List<Device> devices = new ArrayList<Device>();
    /**
     * Socket of a discovery in progress, published so stopFindDevice can close it from another
     * thread; null when no discovery is running.
     */
    private volatile DatagramSocket findSocket;
    private HeartBeatThread heartBeatThread;
    private MediaInfoThread mediaInfoThread;
    private MediaPlayInfoListener mediaInfoListener;
    private MediaStatusThread mediaStatusThread;
    private MediaPlayStatusListener mediaStatusListener;
    /**
     * One thread, so main-thread commands and deferred disconnects reach the box in the order they
     * were issued.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Percent of the current or last upload, written by uploadFile and read by getUploadProgress
     * from any thread.
     */
    private volatile int uploadProgress;
    /**
     * Remembered between startScreenMirror and setScreenMirrorData, because the permission dialog
     * and its result sit between those two calls.
     */
    private boolean mirrorH264;
    private int mirrorWidth, mirrorHeight;
    private SocketServer tvMirrorServer;
    private Thread tvMirrorThread;

    public ConnectionClient(Context ctx) {
        // The application context is preferred so the client does not hold on to the Activity that
        // created it.
        this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    // ---------------------------------------------------------------- HTTP to the box

    private String baseUrl(Device d) {
        return "http://" + d.getIpAddress() + ":" + (d.getPort() > 0 ? d.getPort() : DEFAULT_PORT);
    }

    /**
     * Percent-encodes a value for a query string, e.g. "My Net" becomes My+Net; if encoding
     * throws, the raw text is used instead.
     */
    private static String enc(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    /** GET path on the device; the body, or null when there is no device or no answer. */
    private static String get(String base, String path, int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(base + path).openConnection();
            // The same limit applies to connecting and to reading, so one call can block for up to
            // twice the timeout.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            // Any status other than 200 is treated like no answer, so callers only ever see null
            // or a body.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            // Trimmed so a reply such as "OK\n" still equals "OK" in the callers' checks.
            return new String(readAll(conn.getInputStream()), "UTF-8").trim();
        } catch (Exception e) {
            LogHelper.D("request failed", path, e);
            return null;
        } finally {
            if (conn != null) {
                // Released on every path, including failures and non-200 answers.
                conn.disconnect();
            }
        }
    }

    private String request(String path) {
        // Read once so a concurrent disconnect cannot swap the device between the null check and
        // building the URL.
        Device d = currentDevice;
        return d == null ? null : get(baseUrl(d), path, Constants.CONNECTION_TIMEOUT);
    }

    /** Sends a command the box answers with "OK"; from the main thread it goes through the worker. */
    private boolean command(final String path) {
        if (currentDevice == null) {
            return false;
        }
        // On the main thread the request is queued and true means only that it was queued, not
        // that the box accepted it; elsewhere the call blocks and true means the box replied OK.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    request(path);
                }
            });
            return true;
        }
        return "OK".equals(request(path));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        // Closes the stream once it is drained, so callers need not close it themselves.
        in.close();
        return out.toByteArray();
    }

    /** Polled by HeartBeatThread: an empty answer counts as a miss. */
    public final String heartBeat() {
        Device d = currentDevice;
        String r = d == null ? null : get(baseUrl(d), "/alive", HEARTBEAT_TIMEOUT);
        // Both no device and no answer become "", so HeartBeatThread never receives null.
        return r == null ? "" : r;
    }

    /** Polled by MediaInfoThread: "duration position volume maxVolume". */
    public final String fetchMediaInfo() {
        // Null when there is no device or no answer; mediaInfo turns that into 0.
        return request("/media_info");
    }

    // ---------------------------------------------------------------- IDevice

    private String wifiRequest(String path) throws BelneNexException {
        if (currentDevice == null) {
            throw new BelneNexException(Constants.CODE_DEVICE_NOT_FOUND);
        }
        // Unlike command, this never defers to the worker, so Wi-Fi calls block even on the main
        // thread; no device and no answer are told apart by their error codes.
        String r = request(path);
        if (r == null) {
            throw new BelneNexException(Constants.CODE_RESULT_ERROR, path);
        }
        return r;
    }

    @Override
    public void openAp() throws BelneNexException {
        wifiRequest("/open_ap");
    }

    @Override
    public List<WifiItem> getWifiList() throws BelneNexException {
        List<WifiItem> list = new ArrayList<WifiItem>();
        // Each line is tab-separated ssid, bssid, level, capabilities; lines with fewer than four
        // fields are dropped, e.g. "Home\taa:bb\t-55\t[WPA2]" gives a WifiItem with level -55.
        for (String line : wifiRequest("/wifi_list").split("\n")) {
            String[] f = line.split("\t");
            if (f.length >= 4) {
                list.add(new WifiItem(f[0], f[1], Integer.parseInt(f[2].trim()), f[3]));
            }
        }
        return list;
    }

    @Override
    public String getCurrentWifi() throws BelneNexException {
        return wifiRequest("/wifi_current");
    }

    @Override
    public void connectWifi(ScanResult sResult) throws BelneNexException {
        // Sent with an empty password and, through the three-argument form, an empty ip.
        connectWifi(sResult.SSID, "", sResult.BSSID);
    }

    @Override
    public void connectWifi(ScanResult sResult, String pass) throws BelneNexException {
        connectWifi(sResult.SSID, pass, sResult.BSSID);
    }

    @Override
    public void connectWifi(String ssid, String pass, String bssid) throws BelneNexException {
        connectWifi(ssid, pass, bssid, "");
    }

    @Override
    public void connectWifi(String ssid, String pass, String bssid, String ip) throws BelneNexException {
        // An empty ssid fails before any request; null pass, bssid and ip are sent as empty
        // values.
        if (TextUtils.isEmpty(ssid)) {
            throw new BelneNexException(Constants.CODE_PARAMS_INVALID, "ssid");
        }
        // Any reply other than OK, including an error text from the box, becomes CODE_RESULT_ERROR
        // carrying the ssid.
        if (!"OK".equals(wifiRequest("/wifi_connect?ssid=" + enc(ssid) + "&pass=" + enc(pass == null ? "" : pass)
                + "&bssid=" + enc(bssid == null ? "" : bssid) + "&ip=" + enc(ip == null ? "" : ip)))) {
            throw new BelneNexException(Constants.CODE_RESULT_ERROR, ssid);
        }
    }

    /** Blocks for FIND_DEVICE_TIMEOUT while the boxes answer, then reports what answered. */
    @Override
    public void findDevices(final FindDeviceCallback callback) {
        // Collected locally so the shared list is replaced only once listening is over.
        List<Device> found = new ArrayList<Device>();
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // Published before any send so stopFindDevice can end the search from another thread.
            findSocket = socket;
            // Needed for sending to the default broadcast address 255.255.255.255.
            socket.setBroadcast(true);
            String hosts = PreferenceHelper.getStringPreference(context, KEY_DISCOVERY_HOST, "255.255.255.255");
            byte[] ask = "BELNENEX_FIND".getBytes("UTF-8");
            for (String host : hosts.split(",")) {
                socket.send(new DatagramPacket(ask, ask.length, InetAddress.getByName(host.trim()), DISCOVERY_PORT));
            }
            long end = System.currentTimeMillis() + Constants.FIND_DEVICE_TIMEOUT;
            byte[] buf = new byte[1024];
            // Each receive waits only for the time still left, so listening never runs past
            // FIND_DEVICE_TIMEOUT however many replies arrive; a receive that times out ends the
            // loop.
            for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
                socket.setSoTimeout((int) left);
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                } catch (SocketTimeoutException e) {
                    break;
                }
                // The -1 limit keeps trailing empty fields, so "TV\r\n18283\r\n9000\r\n" yields
                // four fields with an empty extra; replies with fewer than three fields are
                // ignored, and the IP is taken from the packet's sender, not from the payload.
                String[] f = new String(p.getData(), 0, p.getLength(), "UTF-8").split("\r\n", -1);
                if (f.length >= 3) {
                    Device d = new Device(f[0], p.getAddress().getHostAddress(), f[1], f[2], f.length > 3 ? f[3] : "");
                    // Duplicates, as judged by Device.equals, are dropped, e.g. when a box answers
                    // both the broadcast and a listed host.
                    if (!found.contains(d)) {
                        found.add(d);
                    }
                }
            }
        } catch (Exception e) {
            // stopFindDevice closes the socket: whatever answered so far is the result
            if (socket == null || !socket.isClosed()) {
                // Reached only for failures other than a stopFindDevice close; the devices list
                // then keeps its previous contents.
                if (callback != null) {
                    callback.onError(new BelneNexException(e));
                }
                return;
            }
        } finally {
            // Closed on success too, since each search opens its own socket.
            if (socket != null) {
                socket.close();
            }
            // Cleared so a later stopFindDevice has nothing to close.
            findSocket = null;
        }
        synchronized (devices) {
            // Replaced, not merged: a search with no answers empties the list, and
            // connectDevice(int, ...) then finds nothing.
            devices.clear();
            devices.addAll(found);
        }
        LogHelper.D("findDevices", found);
        if (callback != null) {
            if (found.isEmpty()) {
                // An empty result goes to onError rather than to onSuccess with an empty list.
                callback.onError(new BelneNexException(Constants.CODE_DEVICE_NOT_FOUND));
            } else {
                callback.onSuccess(found);
            }
        }
    }

    @Override
    public void findDevices(FindDeviceCallback findCallback, ConnectDeviceCallback connectCallback) {
        // Both callbacks are wrapped, with this client, in an AutoConnectCallback, and findDevices
        // reports to that wrapper.
        findDevices(new AutoConnectCallback(this, findCallback, connectCallback));
    }

    @Override
    public void stopFindDevice() {
        DatagramSocket s = findSocket;
        if (s != null) {
            // Closing makes the blocked receive in findDevices throw; it then treats listening as
            // over and reports what has already answered.
            s.close();
        }
    }

    @Override
    public void connectDevice(ConnectDeviceCallback callback) {
        connectDevice(0, callback);
    }

    @Override
    public void connectDevice(int pos, ConnectDeviceCallback callback) {
        Device d = null;
        synchronized (devices) {
            // Out-of-range positions, including any position while the list is empty, give
            // CODE_DEVICE_NOT_FOUND.
            if (pos >= 0 && pos < devices.size()) {
                d = devices.get(pos);
            }
        }
        if (d == null) {
            if (callback != null) {
                callback.onError(new BelneNexException(Constants.CODE_DEVICE_NOT_FOUND));
            }
            return;
        }
        connectDevice(d, callback);
    }

    @Override
    public void connectDevice(String deviceIp, ConnectDeviceCallback callback) {
        Device d = null;
        synchronized (devices) {
            // Matches a discovered device by exact IP text so its discovered port is kept; an IP
            // not in the list is tried on DEFAULT_PORT.
            for (Device x : devices) {
                if (TextUtils.equals(deviceIp, x.getIpAddress())) {
                    d = x;
                    break;
                }
            }
        }
        if (d == null) {
            d = new Device(deviceIp);
            d.setPort(DEFAULT_PORT);
        }
        connectDevice(d, callback);
    }

    /** Blocks for the box's answer; a connected box's name is saved for AutoConnectCallback. */
    @Override
    public void connectDevice(Device device, ConnectDeviceCallback callback) {
        if (device == null || TextUtils.isEmpty(device.getIpAddress())) {
            if (callback != null) {
                callback.onError(new BelneNexException(Constants.CODE_PARAMS_INVALID));
            }
            return;
        }
        String r = get(baseUrl(device), "/connect?client=" + enc(NetworkHelper.getClientName(context)),
                Constants.CONNECTION_TIMEOUT);
        // Null from get means no answer and maps to CODE_TIMEOUT; any other body that is not OK
        // maps to CODE_RESULT_ERROR with that body.
        if (!"OK".equals(r)) {
            if (callback != null) {
                callback.onError(new BelneNexException(r == null ? Constants.CODE_TIMEOUT : Constants.CODE_RESULT_ERROR, r));
            }
            return;
        }
        // currentDevice changes only after the box accepted, so a failed attempt leaves the
        // earlier connection in use; comparing base URLs means reconnecting to the same address
        // and port sends no /disconnect.
        Device old = currentDevice;
        currentDevice = device;
        // A box connected before releases the phone.
        if (old != null && !baseUrl(old).equals(baseUrl(device))) {
            get(baseUrl(old), "/disconnect?client=" + enc(NetworkHelper.getClientName(context)), Constants.CONNECTION_TIMEOUT);
        }
        // A device with no name keeps the previously saved name.
        if (device.getName() != null) {
            PreferenceHelper.putStringPreference(context, KEY_DEVICE_NAME, device.getName());
        }
        if (callback != null) {
            callback.onSuccess(device);
        }
    }

    @Override
    public void disconnectDevice() {
        final Device d = currentDevice;
        // Pollers are stopped and currentDevice cleared first, so commands issued meanwhile fail
        // at once; /disconnect then goes through the worker with the device captured above.
        stopHeartBeatServer();
        stopMediaInfoListener(null);
        stopMediaPlayStatusListener(null);
        currentDevice = null;
        if (d != null) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    get(baseUrl(d), "/disconnect?client=" + enc(NetworkHelper.getClientName(context)), Constants.CONNECTION_TIMEOUT);
                }
            });
        }
    }

    @Override
    public synchronized void startHeartBeatServer(HeartBeatCallback callback) {
        // Any running heartbeat thread is stopped first, and the lock shared with stop keeps two
        // starts from leaving two threads running.
        stopHeartBeatServer();
        heartBeatThread = new HeartBeatThread(this, callback);
        heartBeatThread.startHeartBeat();
    }

    @Override
    public synchronized void stopHeartBeatServer() {
        if (heartBeatThread != null) {
            heartBeatThread.stopHeartBeat();
            heartBeatThread = null;
        }
    }

    @Override
    public Device getCurrentDevice() {
        return currentDevice;
    }

    // ---------------------------------------------------------------- IEvent

    private int[] screenSize() {
        // The phone's own display size in pixels, used as w and h when the caller gives none.
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return new int[]{m.widthPixels, m.heightPixels};
    }

    private boolean pointer(String path, MotionEvent event, String extra, int w, int h, float scale) {
        if (event == null) {
            // A null event sends nothing and reports false.
            return false;
        }
        // Sends the masked action and the position times scale, with Locale.US keeping a '.'
        // decimal point; e.g. ACTION_DOWN (0) at x 100, y 50 with scale 2 on a 1080x1920 screen
        // gives ?action=0&x=200.0&y=100.0&w=1080&h=1920.
        return command(String.format(Locale.US, "%s?action=%d&x=%.1f&y=%.1f&w=%d&h=%d%s", path,
                event.getActionMasked(), event.getX() * scale, event.getY() * scale, w, h, extra));
    }

    @Override
    public boolean sendMouseEvent(MotionEvent event) {
        int[] s = screenSize();
        return sendMouseEvent(event, s[0], s[1], 1f);
    }

    @Override
    public boolean sendMouseEvent(MotionEvent event, int screenW, int screenH) {
        return sendMouseEvent(event, screenW, screenH, 1f);
    }

    @Override
    public boolean sendMouseEvent(MotionEvent event, int screenW, int screenH, float scale) {
        return pointer("/mouse", event, "", screenW, screenH, scale);
    }

    @Override
    public boolean sendTouchEvent(MotionEvent event, int screenW, int screenH) {
        return sendTouchEvent(event, screenW, screenH, 1f);
    }

    @Override
    public boolean sendTouchEvent(MotionEvent event, int screenW, int screenH, float scale) {
        return pointer("/touch", event, "", screenW, screenH, scale);
    }

    @Override
    public boolean sendSlideEvent(MotionEvent event, boolean isDown) {
        int[] s = screenSize();
        return sendSlideEvent(event, isDown, s[0], s[1], 1f);
    }

    @Override
    public boolean sendSlideEvent(MotionEvent event, boolean isDown, int screenW, int screenH) {
        return sendSlideEvent(event, isDown, screenW, screenH, 1f);
    }

    @Override
    public boolean sendSlideEvent(MotionEvent event, boolean isDown, int screenW, int screenH, float scale) {
        // The down flag is appended after the common pointer fields as down=1 or down=0.
        return pointer("/slide", event, isDown ? "&down=1" : "&down=0", screenW, screenH, scale);
    }

    /** x and y are in SensorController's 1280x720 cursor space. */
    @Override
    public boolean sendCursorEvent(float x, float y, int action) {
        // w and h are always 1280 and 720 here, whatever the phone's screen.
        return command(String.format(Locale.US, "/cursor?action=%d&x=%.1f&y=%.1f&w=1280&h=720", action, x, y));
    }

    @Override
    public boolean sendKeyEvent(int keyCode) {
        return command("/key?code=" + keyCode);
    }

    @Override
    public boolean sendKeyLongEvent(int keyCode) {
        return command("/key?code=" + keyCode + "&long=1");
    }

    // ---------------------------------------------------------------- IMedia

    @Override
    public int getUploadProgress() {
        return uploadProgress;
    }

    /** Multipart POST to /upload, part "my-file", as the app's ImageUploader sends it. */
    @Override
    public boolean uploadFile(File f) {
        Device d = currentDevice;
        // No device, a null file or anything that is not a regular file returns false without
        // touching uploadProgress.
        if (d == null || f == null || !f.isFile()) {
            return false;
        }
        uploadProgress = 0;
        // Changes every millisecond, so each upload gets its own part boundary.
        String boundary = "----belnenex" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"my-file\"; filename=\""
                    + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(baseUrl(d) + "/upload").openConnection();
            conn.setConnectTimeout(Constants.CONNECTION_TIMEOUT);
            conn.setReadTimeout(Constants.SO_TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The header carries the URL-encoded name and the raw byte length, alongside the
            // multipart body.
            conn.setRequestProperty("filename", enc(f.getName()));
            conn.setRequestProperty("filesize", String.valueOf(f.length()));
            // The declared length is exactly header plus file plus trailer, so the body streams
            // without buffering and the file must not change size while it is being sent.
            conn.setFixedLengthStreamingMode(head.length + f.length() + tail.length);
            OutputStream out = conn.getOutputStream();
            out.write(head);
            InputStream in = new FileInputStream(f);
            try {
                byte[] buf = new byte[8192];
                long sent = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    // Percent of file bytes written, e.g. 16384 of 65536 gives 25; Math.max avoids
                    // dividing by zero for an empty file.
                    uploadProgress = (int) (sent * 100 / Math.max(1, f.length()));
                }
            } finally {
                in.close();
            }
            out.write(tail);
            out.close();
            // Waits for the box's answer; only a 200 forces progress to 100, any other status
            // keeps the last value.
            boolean ok = conn.getResponseCode() == 200;
            uploadProgress = ok ? 100 : uploadProgress;
            return ok;
        } catch (Exception e) {
            LogHelper.E("upload failed", f, e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Uploads each file, then asks the box to show them as type. */
    private boolean open(String type, File... files) {
        // Files upload in argument order and the first failed upload stops before /open is sent;
        // null files are skipped, so open("image", a.jpg, null, b.jpg) ends with
        // /open?type=image&name=a.jpg&name=b.jpg.
        StringBuilder path = new StringBuilder("/open?type=").append(type);
        for (File f : files) {
            if (f != null) {
                if (!uploadFile(f)) {
                    return false;
                }
                path.append("&name=").append(enc(f.getName()));
            }
        }
        // Blocks even on the main thread, since request is called directly rather than through
        // command.
        return "OK".equals(request(path.toString()));
    }

    @Override
    public boolean openFile(File f) {
        // Chosen by lower-cased extension: PHOTO.JPG goes to openImage, clip.MKV to openMedia, and
        // anything else, a null file included, to openDocument.
        String name = f == null ? "" : f.getName().toLowerCase(Locale.US);
        if (name.matches(".*\\.(jpg|jpeg|png|bmp|gif|webp)$")) {
            return openImage(f);
        }
        if (name.matches(".*\\.(mp4|mkv|avi|mov|3gp|ts|wmv|flv|mp3|wav|aac|m4a|flac|ogg|amr)$")) {
            return openMedia(f);
        }
        return openDocument(f);
    }

    @Override
    public boolean openImage(File f) {
        return open("image", f);
    }

    @Override
    public boolean openImage(File f, int width) {
        // The uploaded file is the compressed copy, so the box receives it under its compress_
        // name.
        return open("image", imageCompress(f, width));
    }

    @Override
    public boolean openImages(File f1, File f2, File f3) {
        return open("image", f1, f2, f3);
    }

    @Override
    public boolean openImages(File f1, File f2, File f3, int width) {
        return open("image", f1 == null ? null : imageCompress(f1, width), f2 == null ? null : imageCompress(f2, width),
                f3 == null ? null : imageCompress(f3, width));
    }

    @Override
    public boolean rotateImage(Rotation r) {
        // The enum constant's name is sent as is, RIGHT_90 or LEFT_90.
        return command("/image_rotate?dir=" + r.name());
    }

    @Override
    public boolean scaleImage(float last, float current, float center) {
        // Three decimals in Locale.US, so the separator is always a '.'.
        return command(String.format(Locale.US, "/image_scale?last=%.3f&current=%.3f&center=%.3f", last, current, center));
    }

    @Override
    public boolean openMedia(File f) {
        return open("media", f);
    }

    @Override
    public boolean openDocument(File f) {
        return open("document", f);
    }

    @Override
    public boolean mediaControl(String control) {
        return command("/media_control?cmd=" + enc(control));
    }

    /** The n-th number of /media_info, or 0. */
    private int mediaInfo(int n) {
        String r = fetchMediaInfo();
        try {
            // Splits on whitespace and takes field n; a null reply, a missing field or a
            // non-number all give 0, e.g. "120000 45000 7 15" gives progress 45000 and max volume
            // 15.
            return Integer.parseInt(r.split("\\s+")[n]);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getProgress() {
        return mediaInfo(1);
    }

    @Override
    public boolean setProgress(int progress) {
        // Seeking uses the same /media_control path as the other playback commands.
        return command("/media_control?cmd=seek&value=" + progress);
    }

    @Override
    public int getDuration() {
        return mediaInfo(0);
    }

    @Override
    public boolean stopMedia() {
        return mediaControl("stop");
    }

    @Override
    public boolean pauseMedia(boolean isPause) {
        return mediaControl(isPause ? "pause" : "play");
    }

    @Override
    public int getVolume() {
        return mediaInfo(2);
    }

    @Override
    public int getMaxVolume() {
        return mediaInfo(3);
    }

    @Override
    public boolean setVolume(int value) {
        return command("/volume?set=" + value);
    }

    @Override
    public boolean changeVolume(boolean flag) {
        // true raises the volume one step (+1), false lowers it (-1).
        return command("/volume?change=" + (flag ? 1 : -1));
    }

    @Override
    public synchronized void startMediaInfoListener(MediaPlayInfoListener listener) {
        stopMediaInfoListener(null);
        // Remembered so stopMediaInfoListener can tell by identity whether it is the caller's
        // listener that is polling.
        mediaInfoListener = listener;
        mediaInfoThread = new MediaInfoThread(this, listener);
        mediaInfoThread.startFetching();
    }

    /** Stops polling when listener is the one polling, or is null. */
    @Override
    public synchronized void stopMediaInfoListener(MediaPlayInfoListener listener) {
        // Compared by identity: a listener that is not the one polling leaves the running thread
        // alone.
        if (mediaInfoThread != null && (listener == null || listener == mediaInfoListener)) {
            mediaInfoThread.stopFetching();
            mediaInfoThread = null;
            mediaInfoListener = null;
        }
    }

    @Override
    public synchronized void startMediaPlayStatusListener(MediaPlayStatusListener listener) {
        stopMediaPlayStatusListener(null);
        mediaStatusListener = listener;
        // The status thread receives the device current at start, unlike MediaInfoThread, which
        // polls through this client.
        mediaStatusThread = new MediaStatusThread(listener, currentDevice);
        mediaStatusThread.startFetching();
    }

    @Override
    public synchronized void stopMediaPlayStatusListener(MediaPlayStatusListener listener) {
        // Same identity rule as stopMediaInfoListener.
        if (mediaStatusThread != null && (listener == null || listener == mediaStatusListener)) {
            mediaStatusThread.stopFetching();
            mediaStatusThread = null;
            mediaStatusListener = null;
        }
    }

    /** A JPEG no wider than targetSize in the cache folder; the original when it is narrow enough or unreadable. */
    @Override
    public File imageCompress(File originFile, int targetSize) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originFile.getPath(), o);
        // A target of 0 or less, or an image already that narrow, skips compression entirely.
        if (targetSize <= 0 || o.outWidth <= targetSize) {
            return originFile;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        // Largest power of two that still decodes at least targetSize wide, e.g. width 4000 and
        // target 1000 gives 4 (4000/8 = 500 is too narrow), a 1000-pixel-wide bitmap.
        while (o.outWidth / (o.inSampleSize * 2) >= targetSize) {
            o.inSampleSize *= 2;
        }
        Bitmap b = BitmapFactory.decodeFile(originFile.getPath(), o);
        if (b == null) {
            return originFile;
        }
        // Height keeps the aspect ratio, e.g. 1000x750 at target 800 gives 800x600; Math.max keeps
        // it at least 1 pixel.
        Bitmap scaled = Bitmap.createScaledBitmap(b, targetSize, Math.max(1, b.getHeight() * targetSize / b.getWidth()), true);
        // "photo.png" becomes "compress_photo.jpg" in the cache folder, so a later image of the
        // same base name overwrites it.
        File out = new File(context.getCacheDir(), "compress_" + originFile.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try {
            OutputStream os = new FileOutputStream(out);
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, os);
            os.close();
            return out;
        } catch (Exception e) {
            return originFile;
        }
    }

    // ---------------------------------------------------------------- IScreen

    @Override
    public boolean setScreenMirrorData(Activity activity, int screenWidth, int screenHeight, Intent data) {
        // No auth data is passed on.
        return setScreenMirrorData(activity, screenWidth, screenHeight, data, null);
    }

    /** Takes the granted screen-capture result and mirrors the phone's screen of the given size. */
    @Override
    public boolean setScreenMirrorData(Activity activity, int screenWidth, int screenHeight, Intent data, Intent authData) {
        // Without result data no projection is created and nothing starts.
        if (data == null) {
            return false;
        }
        MediaProjectionManager mpm = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // RESULT_OK is passed regardless, so data must come only from a successful permission
        // result.
        ProjectionHolder.setProjection(mpm.getMediaProjection(Activity.RESULT_OK, data));
        mirrorWidth = screenWidth;
        mirrorHeight = screenHeight;
        // Mirroring needs both a held projection and a connected device; otherwise false.
        return ProjectionHolder.hasProjection() && startMirrorService();
    }

    private boolean startMirrorService() {
        Device d = currentDevice;
        if (d == null) {
            return false;
        }
        Intent i = new Intent(context, MirrorScreenCaptureService.class);
        i.putExtra(MirrorScreenCaptureService.EXTRA_IP, d.getIpAddress());
        i.putExtra(MirrorScreenCaptureService.EXTRA_H264, mirrorH264);
        i.putExtra(MirrorScreenCaptureService.EXTRA_WIDTH, mirrorWidth);
        i.putExtra(MirrorScreenCaptureService.EXTRA_HEIGHT, mirrorHeight);
        // startService returns null when the service cannot be found, which is reported as false.
        return context.startService(i) != null;
    }

    /** With a projection held mirroring starts at once; otherwise the permission is asked (request 100). */
    @Override
    public boolean startScreenMirror(Activity activity, boolean isH264) {
        // Without a device this returns false before asking any permission.
        if (currentDevice == null) {
            return false;
        }
        mirrorH264 = isH264;
        if (ProjectionHolder.hasProjection()) {
            return startMirrorService();
        }
        MediaProjectionManager mpm = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // true here means the dialog was shown, not that mirroring began; the result comes back
        // through onActivityResult with code 100.
        activity.startActivityForResult(mpm.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
        return true;
    }

    /** Ends the stream but keeps the projection, so startScreenMirror resumes without asking. */
    @Override
    public boolean pauseScreenMirror(Context ctx) {
        return ctx.stopService(new Intent(ctx, MirrorScreenCaptureService.class));
    }

    @Override
    public boolean stopScreenMirror(Context ctx) {
        // The projection is released as well, so the next startScreenMirror asks for permission
        // again.
        boolean r = ctx.stopService(new Intent(ctx, MirrorScreenCaptureService.class));
        ProjectionHolder.stopProjection();
        return r;
    }

    /** The box's screen size from /screen_size, or {0, 0}. */
    @Override
    public int[] getScreenSize() {
        String r = request("/screen_size");
        try {
            // Expects "width height", e.g. "1920 1080"; a null reply or unparsable text gives {0,
            // 0}.
            String[] f = r.split("\\s+");
            return new int[]{Integer.parseInt(f[0]), Integer.parseInt(f[1])};
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    /**
     * TV mirror: once a second asks the box for a screen capture (ScreenCapSender, UDP 48689); the
     * box sends each capture back as a file to SocketServer, saved in the cache folder "tvmirror",
     * which TVMirrorActivity shows.
     */
    @Override
    public synchronized void startTVMirror(Activity activity) {
        final Device d = currentDevice;
        // Without a device, or while a mirror thread already runs, nothing happens, so repeated
        // calls do not start a second server.
        if (d == null || tvMirrorThread != null) {
            return;
        }
        tvMirrorServer = new SocketServer(context);
        // The file server starts before the first capture request goes out.
        tvMirrorServer.start(new File(context.getCacheDir(), "tvmirror"));
        tvMirrorThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    // The loop ends on interrupt; an interrupt during sleep throws into the catch,
                    // and one during a send is seen at the next check.
                    while (!Thread.currentThread().isInterrupted()) {
                        ScreenCapSender.sendScreenCapRequest(socket, d.getIpAddress());
                        // One capture request per second.
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    // interrupted by stopTVMirror
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        });
        tvMirrorThread.start();
        // The viewer Activity is opened here but not closed by stopTVMirror.
        activity.startActivity(new Intent(activity, com.zalletia.belnenex.TVMirrorActivity.class));
    }

    @Override
    public synchronized void stopTVMirror() {
        if (tvMirrorThread != null) {
            tvMirrorThread.interrupt();
            // Cleared so startTVMirror can run again once stopped.
            tvMirrorThread = null;
        }
        if (tvMirrorServer != null) {
            tvMirrorServer.stop();
            // Cleared so a repeated stop does nothing.
            tvMirrorServer = null;
        }
    }
}
