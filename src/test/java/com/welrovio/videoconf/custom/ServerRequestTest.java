/*
 * Sends the app's server-time request to a local HTTP server that answers every path with one JSON
 * body. It then runs the main looper until a callback has fired, and checks the value that
 * callback was given.
 */
package com.welrovio.videoconf.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welrovio.videoconf.buyboardroom.serverapi.meeting.PayUrlApi;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The meeting countdown's clock: a backend that tells meeting/getdatetime in milliseconds is handed
 * on in seconds (the job test's stand-in tells seconds).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerRequestTest {

    @Test
    public void handsOnABackendTimeInMillisecondsAsSeconds() throws Exception {
        // Port 0 lets the system pick a free port; it is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // 1700000000123 ms cut down to whole seconds is 1700000000; the trailing 123 ms are
            // dropped, which is what the final assertion expects.
            byte[] out = "{\"code\":100,\"datetime\":1700000000123}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // The request takes its base URL from this preference, so it has to be written before the
        // call is made.
        context.getSharedPreferences("url", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        PayUrlApi.setContext(context);

        final List<String> got = new ArrayList<>();
        ServerRequest.getInstance().getServerCurrentTime(new ServerTimeCallback.Stub() {
            @Override
            public void onSuccess(long currentTime) {
                // Both outcomes are recorded as text, so a failed request shows its code and
                // message in the assertion instead of a bare timeout.
                got.add("time " + currentTime);
            }

            @Override
            public void onError(int code, String errorMsg) {
                got.add("error " + code + " " + errorMsg);
            }
        });
        // The reply comes back asynchronously. Each pass sleeps 20 ms and then runs the queued
        // main-looper tasks. The loop stops once a callback has recorded something, or after 1500
        // passes (about 30 s).
        for (int i = 0; i < 1500 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);

        assertEquals("[time 1700000000]", got.toString());
    }
}
