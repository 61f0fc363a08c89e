/*
 * Defines the result callbacks for form requests. Subclasses must implement onSuccess and
 * onFailure, while onStart, onProgress and onCancel do nothing by default.
 */
package com.welrovio.pinye.http;

import org.json.JSONObject;

public abstract class NYCallbackHandler {

    public void onStart() {
    }

    public abstract void onSuccess(JSONObject json);

    public abstract void onFailure(String reason);

    public void onProgress(long byteWritten, long contentLength) {
    }

    public void onCancel() {
    }
}
