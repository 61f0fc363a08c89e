/*
 * Tests LoginService's logout and account-removal calls against an in-process HTTP server on a
 * free loopback port. setUp starts the server, writes its address into the "url" preferences as
 * "baseUrl" and passes the context to PayUrlApi, so this must be done before any LoginService
 * call. The server logs each request as method, path and body and answers with the current reply.
 * The listener turns callbacks into strings in outcome, which awaitOutcome polls.
 */
package com.welrovio.deeptalk.login.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welrovio.deeptalk.base.PayUrlApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * LoginService against a loopback backend whose address the app reads from the "url"/"baseUrl"
 * preference, as PayUrlApi builds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginServiceTest {
    private HttpServer server;
    /**
     * The handler appends here from the server's threads while holding this list's lock.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Each test sets the reply before it makes its call.
     */
    private String reply;
    private final List<String> outcome = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back for baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                // Copies the body in 1 KB chunks; the loop stops when read returns -1 at the end
                // of the stream.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The declared length is the UTF-8 byte count, which differs from the character count
            // for non-ASCII replies.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("url", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        PayUrlApi.setContext(context);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private final LogoutListener listener = new LogoutListener() {
        @Override
        public void onSuccess() {
            outcome.add("success");
        }

        @Override
        public void onError(int code, String error) {
            outcome.add(code + " " + error);
        }
    };

    private void awaitOutcome() throws InterruptedException {
        // Polls up to 1500 times at 20 ms, about 30 seconds, and idles the main looper each time
        // so that callbacks posted to it run.
        for (int i = 0; i < 1500 && outcome.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void logoutPostsTheAccountToUserLogout() throws Exception {
        reply = "{\"code\":100}";
        LoginService.getInstance(RuntimeEnvironment.getApplication()).logoutUser("13800000001", listener);
        awaitOutcome();
        // The account is sent as a form-encoded POST body to the user/logout path.
        assertEquals("[POST /user/logout account=13800000001]", requests.toString());
        assertEquals("[success]", outcome.toString());
    }

    @Test
    public void destroyingAnAccountReportsTheBackendsRefusal() throws Exception {
        reply = "{\"code\":201,\"msg\":\"no such account\"}";
        LoginService.getInstance(RuntimeEnvironment.getApplication()).destoryUser("13800000002", listener);
        awaitOutcome();
        assertEquals("[POST /user/clearaccount account=13800000002]", requests.toString());
        // A reply whose code is not 100 reaches onError with its code and msg.
        assertEquals("[201 no such account]", outcome.toString());
    }
}
