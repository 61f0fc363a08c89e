/*
 * Stand-in for the projection box (the LAN device the app casts to and remote-controls). It is a
 * device and is not rebuilt: this plain server answers on this machine what com.belnenex.api
 * .ConnectionClient, com.belnenex.mirror and the app send, and keeps what it is sent.
 *   UDP 48689   discovery ("BELNENEX_FIND" -> "name\r\nport\r\nspeakerPort\r\nextra"); a screen-capture
 *               request (ScreenCapSender) is answered with a PNG of its screen to the asker's port 8888.
 *   TCP 18283   HTTP: the SDK's paths (/connect, /alive, /key, /touch, /mouse, /slide, /cursor, /open,
 *               /media_info, /media_control, /volume, /image_rotate, /image_scale, /screen_size,
 *               /wifi_*, /open_ap), /upload (multipart part "my-file"), the app's /lock_belnenex_get,
 *               /lock_belnenex, /yunbang_msg, /join_cof, /leave_conf, /sharescreen_conf, /voice_cmd,
 *               /rotate, and the WebSockets /audio (answers "start", or "hasUser" while another phone
 *               speaks; counts the sound bytes) and /heartbeat (echoes).
 *   TCP 8989    media status pushes "status\r\n<code>\r\n": -1 stopped, -2 played to the end.
 *   TCP 51040   mirror: "MIRROR ..." handshake then HEARTBEAT lines; "STREAM" connections carry
 *               frames (4-byte length + bytes).
 *   TCP 52030   mirror stop channel: stopMirror() writes STOP_MIRROR.
 *   TCP 10034   commands as one JSON line each ({"cmd":11,"ssid","pwd","type"}: join that Wi-Fi), kept in
 *               `commands`; each is answered with one line {"cmd":..,"code":0}.
 * Start by hand: java -cp target/classes standin.box.ProjectionBox [bind-address, default 127.0.0.1]
 */
package standin.box;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Starts answering through start(), which binds one UDP socket and five TCP listeners on the bind
 * address and returns the box; each accepted connection is handled on its own daemon thread, and
 * stop() must follow start(), because it closes the UDP socket that start() creates. HTTP paths go
 * through answer(), which is synchronized on the box, like the body of playLoop(). Every 200 ms
 * playLoop() advances the position of the open media and pushes -2 to the sockets kept from port
 * 8989 once the position reaches the duration. The public lists, maps and fields record what was
 * sent so that tests can read them, and setOnline() and setMirrorHeartbeats() let a test make the
 * box stop answering.
 */
public final class ProjectionBox {
    public static final int HTTP_PORT = 18283, STATUS_PORT = 8989, MIRROR_PORT = 51040, STOP_PORT = 52030,
            UDP_PORT = 48689, SPEAKER_PORT = 18284, COMMAND_PORT = 10034, MAX_VOLUME = 15;
    public final String name;
    private final InetAddress bind;
    private final List<ServerSocket> servers = new ArrayList<>();
    private final List<Socket> statusClients = Collections.synchronizedList(new ArrayList<>());
    private final List<Socket> stopClients = Collections.synchronizedList(new ArrayList<>());
    private DatagramSocket udp;
    private volatile boolean running, online = true, mirrorHeartbeats = true;

    // What the box was sent; read by tests and by the answers.
    public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<String> clients = Collections.synchronizedList(new ArrayList<>());
    public final List<String> keys = Collections.synchronizedList(new ArrayList<>());
    /** Pointer events as "path action x,y" in the box's 1920x1080 screen. */
    public final List<String> pointer = Collections.synchronizedList(new ArrayList<>());
    public final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    public final List<String> mirrorClients = Collections.synchronizedList(new ArrayList<>());
    public volatile String mediaType, media, meeting, lockHolder, wifi = "BoxNet";
    private final java.util.concurrent.atomic.AtomicReference<Socket> audioSpeaker = new java.util.concurrent.atomic.AtomicReference<>();
    public volatile int position, duration, volume = 8, rotation, mirrorFrames, audioBytes;
    public volatile boolean paused, sharingScreen;
    private volatile long playedFrom;

    public ProjectionBox(String name, String bindAddress) throws IOException {
        this.name = name;
        this.bind = InetAddress.getByName(bindAddress);
    }

    public ProjectionBox() throws IOException {
        this("StandInBox", "127.0.0.1");
    }

    public static void main(String[] args) throws Exception {
        ProjectionBox box = new ProjectionBox("StandInBox", args.length > 0 ? args[0] : "127.0.0.1").start();
        System.out.println("projection box stand-in on " + box.bind.getHostAddress() + " (HTTP " + HTTP_PORT + ")");
        Thread.currentThread().join();
    }

    public synchronized ProjectionBox start() throws IOException {
        running = true;
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(bind, UDP_PORT));
        daemon(this::udpLoop);
        listen(HTTP_PORT, s -> http(s));
        listen(STATUS_PORT, s -> statusClients.add(s));
        listen(MIRROR_PORT, s -> mirror(s));
        listen(STOP_PORT, s -> stopClients.add(s));
        listen(COMMAND_PORT, s -> command(s));
        daemon(this::playLoop);
        return this;
    }

    public synchronized void stop() {
        running = false;
        udp.close();
        for (ServerSocket s : servers) close(s);
        servers.clear();
        for (List<Socket> l : java.util.Arrays.asList(statusClients, stopClients))
            synchronized (l) { for (Socket s : l) close(s); l.clear(); }
    }

    /** Phones listening for media status on 8989. */
    public int statusListeners() { return statusClients.size(); }

    /** Off: HTTP connections are dropped unanswered (heartbeats miss); on: answered again. */
    public void setOnline(boolean online) { this.online = online; }

    /** Whether the mirror control connection answers HEARTBEAT lines. */
    public void setMirrorHeartbeats(boolean answer) { this.mirrorHeartbeats = answer; }

    /** The box's user ends mirroring: STOP_MIRROR to every phone on 52030. */
    public void stopMirror() {
        synchronized (stopClients) {
            for (Socket s : stopClients) {
                try { s.getOutputStream().write("STOP_MIRROR".getBytes(StandardCharsets.UTF_8)); } catch (IOException e) { close(s); }
            }
        }
    }

    // ------------------------------------------------------------------ plumbing

    private interface Handler { void handle(Socket s) throws Exception; }

    private void listen(int port, Handler h) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(bind, port));
        servers.add(ss);
        daemon(() -> {
            while (running) {
                try {
                    Socket s = ss.accept();
                    daemon(() -> { try { h.handle(s); } catch (Exception e) { close(s); } });
                } catch (IOException e) {
                    if (ss.isClosed()) return;
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "projection-box");
        t.setDaemon(true);
        t.start();
    }

    private static void close(java.io.Closeable c) {
        try { c.close(); } catch (IOException e) { /* gone */ }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString("UTF-8");
    }

    // ------------------------------------------------------------------ UDP: discovery, screen caps

    private void udpLoop() {
        byte[] buf = new byte[1024];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.ISO_8859_1);
                if (text.startsWith("BELNENEX_FIND")) {
                    byte[] a = (name + "\r\n" + HTTP_PORT + "\r\n" + SPEAKER_PORT + "\r\nstand-in").getBytes(StandardCharsets.UTF_8);
                    udp.send(new DatagramPacket(a, a.length, p.getAddress(), p.getPort()));
                } else if (text.contains("getScreenCap")) {
                    InetAddress to = p.getAddress();
                    daemon(() -> sendScreenCap(to));
                }
            } catch (IOException e) {
                if (udp.isClosed()) return;
            }
        }
    }

    /** The box's screen as a picture: dark blue at home, with a white panel while it shows something. */
    public static final int HOME_COLOR = 0xFF1E3A5F, PANEL_COLOR = 0xFFFFFFFF;

    /** The capture goes to the phone's SocketServer (first port 8888): name, length, PNG bytes. */
    private void sendScreenCap(InetAddress to) {
        java.awt.image.BufferedImage screen = new java.awt.image.BufferedImage(480, 270, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = screen.createGraphics();
        g.setColor(new java.awt.Color(HOME_COLOR));
        g.fillRect(0, 0, 480, 270);
        if (media != null) {
            g.setColor(new java.awt.Color(PANEL_COLOR));
            g.fillRect(60, 40, 360, 190);
        }
        g.dispose();
        try (Socket s = new Socket(to, 8888); DataOutputStream out = new DataOutputStream(s.getOutputStream())) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(screen, "png", b);
            out.writeUTF("screencap.png");
            out.writeLong(b.size());
            b.writeTo(out);
        } catch (IOException e) { /* phone not listening */ }
    }

    // ------------------------------------------------------------------ media playback and status pushes

    /** A stand-in plays at real speed; at the end it reports -2 on 8989. */
    private void playLoop() {
        while (running) {
            try { Thread.sleep(200); } catch (InterruptedException e) { return; }
            synchronized (this) {
                if ("media".equals(mediaType) && !paused) {
                    long now = System.currentTimeMillis();
                    position += (int) (now - playedFrom);
                    playedFrom = now;
                    if (position >= duration) finishMedia(-2);
                }
            }
        }
    }

    private void finishMedia(int status) {
        media = null;
        mediaType = null;
        position = duration = 0;
        push(status);
    }

    public void push(int status) {
        byte[] b = ("status\r\n" + status + "\r\n").getBytes(StandardCharsets.UTF_8);
        synchronized (statusClients) {
            for (Socket s : new ArrayList<>(statusClients)) {
                try { s.getOutputStream().write(b); s.getOutputStream().flush(); } catch (IOException e) { statusClients.remove(s); close(s); }
            }
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void http(Socket s) throws Exception {
        s.setSoTimeout(30000);
        InputStream in = new BufferedInputStream(s.getInputStream());
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) { close(s); return; }
        Map<String, String> headers = new HashMap<>();
        for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
            int i = h.indexOf(':');
            if (i > 0) headers.put(h.substring(0, i).trim().toLowerCase(Locale.US), h.substring(i + 1).trim());
        }
        String[] parts = requestLine.split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        String path = target.split("\\?", 2)[0];
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Map<String, List<String>> q = query(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
        if (!online) { close(s); return; }
        if ("websocket".equalsIgnoreCase(headers.get("upgrade")) && (path.equals("/audio") || path.equals("/heartbeat"))) { webSocket(s, in, path, headers.get("sec-websocket-key")); return; }
        byte[] body = new byte[0];
        if (headers.containsKey("content-length")) {
            body = new byte[Integer.parseInt(headers.get("content-length"))];
            new DataInputStream(in).readFully(body);
        } else if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                byte[] chunk = new byte[n];
                new DataInputStream(in).readFully(chunk);
                all.write(chunk);
            }
            body = all.toByteArray();
        }
        String answer;
        int code = 200;
        try {
            answer = answer(path, q, headers, body, s.getInetAddress().getHostAddress());
        } catch (RuntimeException e) {
            answer = "ERROR " + e.getMessage();
        }
        if (answer == null) { code = 404; answer = "not found"; }
        byte[] b = answer.getBytes(StandardCharsets.UTF_8);
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: "
                + (answer.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8\r\nContent-Length: "
                + b.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(b);
        out.flush();
        close(s);
    }

    private static Map<String, List<String>> query(String qs) throws IOException {
        Map<String, List<String>> q = new HashMap<>();
        for (String kv : qs.split("&")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            q.computeIfAbsent(URLDecoder.decode(p[0], "UTF-8"), k -> new ArrayList<>())
                    .add(p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
        return q;
    }

    private static String one(Map<String, List<String>> q, String key, String def) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() ? def : v.get(0);
    }

    private synchronized String answer(String path, Map<String, List<String>> q, Map<String, String> headers,
                                       byte[] body, String from) throws IOException {
        switch (path) {
            case "/connect": clients.add(one(q, "client", from)); return "OK";
            case "/disconnect": clients.remove(one(q, "client", from)); return "OK";
            case "/alive": return "alive " + name;
            case "/key": keys.add(one(q, "code", "") + ("1".equals(one(q, "long", "0")) ? " long" : "")); return "OK";
            case "/touch": case "/mouse": case "/slide": case "/cursor": {
                float w = Float.parseFloat(one(q, "w", "1920")), h = Float.parseFloat(one(q, "h", "1080"));
                pointer.add(String.format(Locale.US, "%s %s %d,%d", path.substring(1), one(q, "action", "-1"),
                        Math.round(Float.parseFloat(one(q, "x", "0")) * 1920 / w), Math.round(Float.parseFloat(one(q, "y", "0")) * 1080 / h)));
                return "OK";
            }
            case "/upload": return upload(headers, body);
            case "/open": {
                List<String> names = q.getOrDefault("name", Collections.emptyList());
                if (names.isEmpty()) return "ERROR no name";
                for (String n : names) if (!files.containsKey(n)) return "ERROR not uploaded: " + n;
                mediaType = one(q, "type", "image");
                media = names.get(0);
                position = 0;
                // A stand-in "plays" one second per KB of the file (at least one second).
                duration = "media".equals(mediaType) ? Math.max(1000, files.get(media).length) : 0;
                paused = false;
                playedFrom = System.currentTimeMillis();
                rotation = 0;
                return "OK";
            }
            case "/media_info": return duration + " " + position + " " + volume + " " + MAX_VOLUME;
            case "/media_control": {
                if (media == null) return "ERROR nothing open";
                String cmd = one(q, "cmd", "");
                if ("stop".equals(cmd)) finishMedia(-1);
                else if ("pause".equals(cmd)) paused = true;
                else if ("play".equals(cmd)) { paused = false; playedFrom = System.currentTimeMillis(); }
                else if ("seek".equals(cmd)) {
                    position = Integer.parseInt(one(q, "value", "0"));
                    playedFrom = System.currentTimeMillis();
                    if ("media".equals(mediaType) && position >= duration) finishMedia(-2);
                } else return "ERROR unknown " + cmd;
                return "OK";
            }
            case "/volume": {
                if (q.containsKey("set")) volume = Integer.parseInt(one(q, "set", "0"));
                if (q.containsKey("change")) volume += Integer.parseInt(one(q, "change", "0"));
                volume = Math.max(0, Math.min(MAX_VOLUME, volume));
                return q.isEmpty() ? volume + " " + MAX_VOLUME : "OK";
            }
            case "/image_rotate":
                if (!"image".equals(mediaType)) return "ERROR no image";
                rotation = (rotation + ("LEFT_90".equals(one(q, "dir", "")) ? 270 : 90)) % 360;
                return "OK";
            case "/image_scale":
                if (!"image".equals(mediaType)) return "ERROR no image";
                return "OK";
            case "/screen_size": return "1920 1080";
            case "/wifi_list": return "BoxNet\t02:00:00:00:00:01\t-40\t[WPA2-PSK]\nGuest\t02:00:00:00:00:02\t-70\t[ESS]";
            case "/wifi_current": return wifi;
            case "/wifi_connect": wifi = one(q, "ssid", wifi); return "OK";
            case "/open_ap": return "OK";
            // ----- the app's own paths
            case "/lock_belnenex_get": {
                String ip = one(q, "Ipaddress", from);
                return "{\"code\":" + lockState(ip) + ",\"switch\":1}";
            }
            case "/lock_belnenex": {
                String ip = one(q, "Ipaddress", from);
                boolean lock = "1".equals(one(q, "Islock", "0"));
                if (lockHolder == null || lockHolder.equals(ip)) lockHolder = lock ? ip : null;
                return "{\"code\":" + lockState(ip) + "}";
            }
            case "/yunbang_msg": return "{\"BaseID\":\"SB-0001\",\"YunPH\":\"13800000000\",\"Chipid\":\"chip-" + name + "\"}";
            case "/join_cof":
                meeting = one(q, "no", null);
                // The box joins the meeting under the name it was given; the meeting (its SDK stand-in) reports it.
                com.zipow.videobox.confapp.ConfMgr.getInstance().onUserJoined(meeting, one(q, "user", name));
                return "{\"code\":0,\"no\":\"" + meeting + "\"}";
            case "/leave_conf": com.zipow.videobox.confapp.ConfMgr.getInstance().onUserLeft(one(q, "user", name)); meeting = null; sharingScreen = false; return "{\"code\":0}";
            case "/sharescreen_conf": sharingScreen = "sharescreen".equals(one(q, "action", "")); return "{\"code\":0}";
            case "/voice_cmd":
                if ("key_event".equals(one(q, "action", ""))) keys.add(one(q, "key", ""));
                return "{\"code\":0}";
            case "/rotate": return "OK";
            default: return null;
        }
    }

    /** 0 unlocked, 1 locked by ip, 2 locked by another phone. */
    private int lockState(String ip) {
        return lockHolder == null ? 0 : lockHolder.equals(ip) ? 1 : 2;
    }

    /** Keeps the part "my-file" under its file name. */
    private String upload(Map<String, String> headers, byte[] body) {
        String type = headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) return "ERROR not multipart";
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0];
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int at = text.indexOf(boundary); at >= 0; at = text.indexOf(boundary, at + boundary.length())) {
            int headEnd = text.indexOf("\r\n\r\n", at);
            if (headEnd < 0) break;
            String head = text.substring(at, headEnd);
            if (!head.contains("name=\"my-file\"")) continue;
            int fn = head.indexOf("filename=\"");
            String file = fn < 0 ? "upload" : head.substring(fn + 10, head.indexOf('"', fn + 10));
            int end = text.indexOf("\r\n" + boundary, headEnd + 4);
            if (end < 0) break;
            file = new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            files.put(file, text.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1));
            return "{\"code\":0,\"name\":\"" + file + "\"}";
        }
        return "ERROR no my-file part";
    }

    // ------------------------------------------------------------------ WebSocket (/audio, /heartbeat)

    private void webSocket(Socket s, InputStream in, String path, String key) throws Exception {
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        s.setSoTimeout(0);
        // /audio: one phone speaks at a time; "start" lets it send, "hasUser" says the microphone is taken.
        boolean speaker = "/audio".equals(path) && audioSpeaker.compareAndSet(null, s);
        if ("/audio".equals(path)) frame(out, 1, (speaker ? "start" : "hasUser").getBytes(StandardCharsets.UTF_8));
        try {
            webSocketFrames(s, in, out, path);
        } finally {
            if (speaker) audioSpeaker.set(null);
        }
    }

    private void webSocketFrames(Socket s, InputStream in, OutputStream out, String path) throws Exception {
        DataInputStream d = new DataInputStream(in);
        while (running) {
            int b0 = d.readUnsignedByte(), b1 = d.readUnsignedByte();
            long len = b1 & 0x7f;
            if (len == 126) len = d.readUnsignedShort();
            else if (len == 127) len = d.readLong();
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) d.readFully(mask);
            byte[] data = new byte[(int) len];
            d.readFully(data);
            for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
            int op = b0 & 0x0f;
            if (op == 8) { frame(out, 8, new byte[0]); close(s); return; }
            if (op == 9) { frame(out, 10, data); continue; }
            if ("/audio".equals(path)) { if (op != 1) audioBytes += data.length; } // sound, not the texts
            else if (op == 1) frame(out, 1, data); // /heartbeat: the text back
        }
    }

    private static synchronized void frame(OutputStream out, int op, byte[] data) throws IOException {
        out.write(0x80 | op);
        if (data.length < 126) out.write(data.length);
        else { out.write(126); out.write(data.length >> 8); out.write(data.length & 0xff); }
        out.write(data);
        out.flush();
    }

    // ------------------------------------------------------------------ commands (10034)

    /** One JSON line in, one line out; cmd 11 (change Wi-Fi) makes the box join "ssid". */
    private void command(Socket s) throws Exception {
        s.setSoTimeout(10000);
        InputStream in = new BufferedInputStream(s.getInputStream());
        String line = readLine(in);
        if (line == null) { close(s); return; }
        commands.add(line);
        String cmd = field(line, "cmd");
        if ("11".equals(cmd) && field(line, "ssid") != null) wifi = field(line, "ssid");
        OutputStream out = s.getOutputStream();
        out.write(("{\"cmd\":" + cmd + ",\"code\":0}\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        close(s);
    }

    /** A top-level string or number field of a flat JSON object, or null. */
    private static String field(String json, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|-?[0-9.]+)").matcher(json);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }

    // ------------------------------------------------------------------ mirror (51040)

    private void mirror(Socket s) throws Exception {
        s.setSoTimeout(0);
        InputStream in = new BufferedInputStream(s.getInputStream());
        String first = readLine(in);
        if (first == null) { close(s); return; }
        if (first.startsWith("STREAM")) {
            DataInputStream d = new DataInputStream(in);
            while (running) {
                byte[] frame = new byte[d.readInt()];
                d.readFully(frame);
                mirrorFrames++;
            }
            return;
        }
        if (!first.startsWith("MIRROR ")) { close(s); return; }
        String client = first.substring(7);
        mirrorClients.add(client);
        OutputStream out = s.getOutputStream();
        out.write("OK 1920 1080\r\n".getBytes(StandardCharsets.UTF_8));
        try {
            for (String line; (line = readLine(in)) != null && !line.equals("BYE"); ) {
                if (line.equals("HEARTBEAT") && mirrorHeartbeats) out.write("HEARTBEAT_ACK\r\n".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            mirrorClients.remove(client);
            close(s);
        }
    }
}
