/*
 * Posts a request body through one OkHttp client and wraps that body so each chunk written to the
 * connection is reported as upload progress. post builds an OkCallback around the handler and
 * signals the start. It then enqueues the call, so the request runs off the calling thread, and
 * the same OkCallback receives both the progress reports and the final response.
 */
package com.welrovio.pinye.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Base of the sign-in client: posts a form and hands the answer to an NYCallbackHandler on the
 * main thread (through OkCallback), with start and upload progress on the way.
 */
public class YLHttpClient {

    /**
     * The client waits 15 s to connect and 20 s for each read, and every post from this instance
     * goes through this one client.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    protected YLHttpClient() {
    }

    public void post(String url, RequestBody body, NYCallbackHandler callbackHandler) {
        OkCallback callback = new OkCallback(callbackHandler);
        // The start is reported before the call is even built, so the handler sees it ahead of any
        // progress, response or failure.
        callback.onRequestStart();
        Request request = new Request.Builder().url(url)
                .post(new ProgressRequestBody(body, callback)).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /** Passes the body through, telling the listener how much of it has been written. */
    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressRequestListener listener;

        ProgressRequestBody(RequestBody delegate, ProgressRequestListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The total is read once, before any writing. An unknown length comes back from OkHttp
            // as -1, and then written never equals total, so the done flag stays false.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are counted only after they have been passed on. For example, 1000
                    // bytes written as 600 and then 400 report (600, 1000, false) and then (1000,
                    // 1000, true).
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onRequestProgress(written, total, written == total);
                }
            });
            delegate.writeTo(counting);
            // The flush pushes the last buffered bytes through the counting sink, so the final
            // progress report fires before writeTo returns.
            counting.flush();
        }
    }
}
