/*
 * Stand-in for the named hosts that the app calls (not the real services): one JDK HttpServer on
 * loopback that tells the sites apart by the Host header. down.vendor.example serves the config and
 * update databases that lie beside this file; media.example the pictures the app shows from it (each
 * a PNG of one plain colour told by its name, placeholders); www.vendor.example answers the shop's SMS codes,
 * sign-in and password reset; www.service.example:30 (withSms) the SOAP SMS service;
 * smarthome.vendor.example its v2 sign-in and password change (JSON bodies, held per user);
 * api.mch.weixin.qq.com WeChat's order server (billing: orders stay unpaid); every other host
 * (pay.example, dt.vendor.example, check.vendor.example's login heartbeat, api.zhumu.me's meeting
 * users) is the app's backend (Backend). Runs, tests and the start map those names to 127.0.0.1
 * with -Djdk.net.hosts.file=stubs/hosts; withHttps also answers the hosts called over https
 * (api.zhumu.me, api.mch.weixin.qq.com) with the certificate of stubs/hosts.p12, which they trust
 * through -Djavax.net.ssl.trustStore=stubs/hosts.p12 (password standin).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    private final HttpServer server;
    private HttpServer sms, https;
    private final File dataDir;
    public final Backend backend = new Backend();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> smarthomePasswords = new HashMap<>();
    private final java.util.Random random = new java.util.Random();

    public StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    /** The port bound (useful when constructed with port 0). */
    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (sms != null) sms.stop(0);
        if (https != null) https.stop(0);
    }

    /**
     * Also answers HTTPS on the port given (443, for api.zhumu.me), with the key and certificate of
     * the trust store that runs name (javax.net.ssl.trustStore, default stubs/hosts.p12).
     */
    public StandInServer withHttps(int port) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new java.io.FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/hosts.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        https = server;
        https.createContext("/", this::handle);
        https.start();
        return this;
    }

    /**
     * Also listens on the port that www.service.example names (30): its SOAP SMS service (SendSMS
     * of Services/SMSService.asmx) keeps each text under the phone number and answers 0, sent.
     */
    public StandInServer withSms(int port) throws IOException {
        sms = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        sms.createContext("/", this::handle);
        sms.start();
        return this;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            if (host.equals("down.vendor.example")) {
                File f = new File(dataDir, new File(path).getName());
                if (f.isFile()) send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                else send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            if (host.equals("media.example")) {
                if (path.endsWith(".png")) send(ex, 200, "image/png", picture(path));
                else send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (host.equals("www.service.example")) {
                send(ex, 200, "text/xml;charset=utf-8", sendSms(body).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (host.equals("api.mch.weixin.qq.com")) {
                send(ex, 200, "text/xml;charset=utf-8", wxOrder(body).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            form.putAll(parseForm(body));
            String json = host.equals("www.vendor.example")
                    ? shop(form)
                    : host.equals("smarthome.vendor.example")
                    ? smarthome(path, body)
                    : backend.answer(path.replaceFirst("^/", ""), form);
            send(ex, json == null ? 404 : 200, "application/json;charset=utf-8",
                    json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A placeholder picture: 96 px square of one colour, its hue told by the last number in the
     * name (head1.png .. head8.png go round the colour wheel in eighths), else by the name's hash.
     */
    static byte[] picture(String path) throws IOException {
        java.util.regex.Matcher n = java.util.regex.Pattern.compile("(\\d{1,6})\\D*$").matcher(path);
        int k = n.find() ? Integer.parseInt(n.group(1)) : path.hashCode() & 0xffff;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((k % 8) / 8f, 0.6f, 0.85f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * The shop (www.vendor.example/cmobile/index.php, mod in the query): send_sms_new keeps a new
     * code for the mobile; a code sign-in (login_app, login_type 0) or password reset (forgetPwd)
     * must bring the code last sent to that number. Everything else succeeds.
     */
    private synchronized String shop(Map<String, String> form) {
        String mod = String.valueOf(form.get("mod"));
        if (mod.equals("send_sms_new")) {
            smsCodes.put(form.get("mobile"), String.format("%06d", random.nextInt(1000000)));
        } else if ((mod.equals("login_app") && "0".equals(form.get("login_type"))) || mod.equals("forgetPwd")) {
            String sent = smsCodes.get(mod.equals("forgetPwd") ? form.get("account") : form.get("username"));
            if (sent == null || !sent.equals(form.get("code"))) return "{\"datas\":{\"state\":\"fail\",\"msg\":\"验证码错误\"}}";
        }
        return "{\"datas\":{\"state\":\"success\",\"key\":\"" + Integer.toHexString(form.hashCode()) + "\"}}";
    }

    /**
     * smarthome.vendor.example's v2 JSON paths: user/forgetPwd keeps the password (md5) of the
     * username; user/login takes, by code (login_type 0), the code last texted to the number, and
     * by password that kept password, or any for a username that never set one.
     */
    private synchronized String smarthome(String path, String body) {
        JsonObject in = new JsonParser().parse(body.isEmpty() ? "{}" : body).getAsJsonObject();
        String user = text(in, "username"), msg;
        if (path.equals("/v2/user/forgetPwd")) {
            msg = user.isEmpty() || text(in, "password").isEmpty() ? "账号或密码不能为空" : null;
            if (msg == null) smarthomePasswords.put(user, text(in, "password"));
        } else if (path.equals("/v2/user/login")) {
            boolean byCode = text(in, "login_type").equals("0");
            String kept = byCode ? smsCodes.get(user) : smarthomePasswords.get(user);
            boolean wrong = byCode && kept == null || kept != null && !kept.equals(text(in, byCode ? "code" : "password"));
            msg = user.isEmpty() ? "账号不能为空" : wrong ? (byCode ? "验证码错误" : "密码错误") : null;
        } else {
            return null;
        }
        return msg == null ? "{\"code\":0,\"message\":\"成功\"}" : "{\"code\":1,\"message\":\"" + msg + "\"}";
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** WeChat orders by out_trade_no: the trade state, NOTPAY (no payment ever completes). */
    public final Map<String, String> wxOrders = new HashMap<>();

    /**
     * WeChat's order server (billing stand-in), /pay/unifiedorder: keeps the order unpaid and
     * answers its prepay id, which the app hands to WeChat for the payment.
     */
    private synchronized String wxOrder(String xml) {
        java.util.regex.Matcher no = java.util.regex.Pattern.compile("<out_trade_no>(?:<!\\[CDATA\\[)?([^<\\]]+)").matcher(xml);
        if (!no.find()) return "<xml><return_code>FAIL</return_code><return_msg>out_trade_no</return_msg></xml>";
        wxOrders.put(no.group(1), "NOTPAY");
        return "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><trade_type>APP</trade_type>"
                + "<prepay_id>wx" + Integer.toHexString(no.group(1).hashCode()) + "</prepay_id></xml>";
    }

    /** SOAP SendSMS: keeps the content under the phone number; the result 0 means sent. */
    private synchronized String sendSms(String xml) {
        java.util.regex.Matcher phone = java.util.regex.Pattern.compile("<phone>([^<]*)</phone>").matcher(xml);
        java.util.regex.Matcher content = java.util.regex.Pattern.compile("<content>([^<]*)</content>").matcher(xml);
        if (phone.find() && content.find()) smsCodes.put(phone.group(1), content.group(1));
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><SendSMSResponse xmlns=\"http://service.example:30/\"><SendSMSResult>0</SendSMSResult>"
                + "</SendSMSResponse></soap:Body></soap:Envelope>";
    }

    /** The last code texted to the mobile (by the shop or the SMS service), or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    /** By hand: java ... standin.StandInServer [port, default 80] [data folder, default stubs/standin]; HTTPS on 443. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        new StandInServer(port, new File(args.length > 1 ? args[1] : "stubs/standin")).start().withHttps(443);
        System.out.println("stand-in hosts on 127.0.0.1:" + port + " and https on 443");
    }
}
