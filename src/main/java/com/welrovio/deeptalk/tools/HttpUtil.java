package com.welrovio.deeptalk.tools;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.deeptalk.factorymodel.HttpCallBackHeartBeatListener;
import com.welrovio.deeptalk.factorymodel.HttpCallBackListener;
import com.welrovio.deeptalk.factorymodel.ReqProgressCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The shell's HTTP calls: form posts and gets to the backend, whose answers reach the listeners on
 * the main thread, and the download of the config database into AppConfig.DB_PATH.
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";

    /** The config database in use, and the fresh copy downloaded beside it (as SqliteHelper names them). */
    private static final String DB_NAME = "deeptalkconfig.db";
    private static final String DB_NAME2 = "deeptalkconfig2.db";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** True when DB_PATH holds the named database and it is not empty. */
    public static boolean isExistDataBase(String dbName) {
        File file = new File(AppConfig.DB_PATH + dbName);
        return file.exists() && file.length() > 0;
    }

    /**
     * Downloads the database in the background straight to its working name (deeptalkconfig.db);
     * used on first start when no copy exists yet. The callback runs on the download thread.
     */
    public static void bindDownload(final String url, final ReqProgressCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadTo(url, DB_NAME, callBack);
            }
        }, "bindDownload").start();
    }

    /**
     * Downloads the database on the calling thread (an IntentService's) to deeptalkconfig2.db, so
     * the copy in use is untouched until the caller has read the new one and renamed it.
     */
    public static void download(String url, ReqProgressCallBack callBack) {
        downloadTo(url, DB_NAME2, callBack);
    }

    /**
     * Replaces DB_PATH/newName with DB_PATH/oldName. False when oldName is missing or the rename
     * fails.
     */
    public static boolean renameDataBase(String oldName, String newName) {
        File from = new File(AppConfig.DB_PATH + oldName);
        File to = new File(AppConfig.DB_PATH + newName);
        if (!from.exists()) {
            Log.w(TAG, "renameDataBase: missing " + from);
            return false;
        }
        if (to.exists() && !to.delete()) {
            Log.w(TAG, "renameDataBase: cannot delete " + to);
            return false;
        }
        return from.renameTo(to);
    }

    /**
     * Writes the body to a .tmp file first and renames it to fileName once complete, so a broken
     * transfer never leaves a half database under the real name.
     */
    private static void downloadTo(String url, String fileName, ReqProgressCallBack callBack) {
        File dir = new File(AppConfig.DB_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File tmp = new File(dir, fileName + ".tmp");
        File target = new File(dir, fileName);
        Response response = null;
        try {
            response = client.newCall(new Request.Builder().url(url).get().build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[4096];
            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (callBack != null) {
                        callBack.onProgress(total, done);
                    }
                }
            } finally {
                out.close();
            }
            if (target.exists()) {
                target.delete();
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot rename " + tmp + " to " + target);
            }
            Log.d(TAG, "downloaded " + url + " to " + target);
            if (callBack != null) {
                callBack.onDownloadSuccess(fileName);
            }
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + e);
            tmp.delete();
            if (callBack != null) {
                callBack.onDownloadFailed();
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Posts map as a form. The answer's text reaches onSuccess(result, url) on the main thread; a
     * failed connection reaches onError(e, false), an HTTP error status onError(e, false, text).
     */
    public static void postRequest(final String url, Map<String, String> map, final HttpCallBackListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            deliverError(listener, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    response.close();
                    deliverError(listener, e);
                    return;
                }
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (code >= 200 && code < 300) {
                            listener.onSuccess(body, url);
                        } else {
                            listener.onError(new IOException("HTTP " + code), false, "服务器错误：" + code);
                        }
                    }
                });
            }
        });
    }

    private static void deliverError(final HttpCallBackListener listener, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(e, false);
                }
            }
        });
    }

    /**
     * Gets url with map as query parameters. The answer reaches the listener on the thread OkHttp
     * answers on (the caller's handler thread does the polling).
     */
    public static void getRequest(final String url, Map<String, String> map, final HttpCallBackHeartBeatListener listener) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            if (listener != null) {
                listener.onError(new IllegalArgumentException("bad url " + url), false);
            }
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(new Request.Builder().url(builder.build()).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onError(e, true);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                boolean ok = response.isSuccessful();
                response.close();
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onSuccess(body, url);
                } else {
                    listener.onError(new IOException("HTTP " + response.code()), true);
                }
            }
        });
    }
}
