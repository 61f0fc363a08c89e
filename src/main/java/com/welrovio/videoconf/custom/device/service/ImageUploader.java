/*
 * Uploads one local file to the device's /upload endpoint as a multipart POST, and also sends the
 * URL-encoded file name and the byte size as headers. isUploading is a static flag that callers
 * can poll. It is set true on entry and false when the request completes or fails, or set false at
 * once when the file does not exist.
 */
package com.welrovio.videoconf.custom.device.service;

import android.support.annotation.NonNull;
import android.util.Log;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.welrovio.videoconf.custom.device.BelneNexUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageUploader {
    private static final String TAG = "ImageUploader";
    public static boolean isUploading = false;

    public void chooseImage() {
    }

    /**
     * The request is asynchronous, so this returns before the upload finishes. A missing file only
     * clears the flag and nothing is reported; request errors are only logged in the completion
     * callback.
     */
    public static void upload(final String filePath) {
        Log.d(TAG, "upload() called");
        isUploading = true;
        String url = getServerUrl();
        File file = new File(filePath);
        if (file.exists()) {
            AsyncHttpPost post = new AsyncHttpPost(url);

            try {
                // The name is URL-encoded so that any character in it fits in a header value.
                // UTF-8 is a charset every Java platform provides, so the catch does not run in
                // practice.
                post.addHeader("filename", URLEncoder.encode(file.getName(), "utf-8"));
                post.addHeader("filesize", file.length() + "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            MultipartFormDataBody body = new MultipartFormDataBody();
            body.addFilePart("my-file", file);

            post.setBody(body);
            AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
                @Override
                public void onCompleted(Exception e, AsyncHttpResponse source, String result) {
                    isUploading = false;
                    Log.d(TAG, "onCompleted() called with: e = [" + e + "], source = [" + source + "], result = [" + result + "]");
                }
            });
        } else {
            isUploading = false;
        }
    }

    @NonNull
    private static String getServerUrl() {
        String ip = BelneNexUtil.getInstance().getIpAddress();
        String url = "http://" + ip + ":18283/upload";
        Log.i(TAG, "getServerUrl, url: " + url);
        return url;
    }
}
