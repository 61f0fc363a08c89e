/*
 * Shows each server error message as a short toast on the main thread, then hands only the error
 * code to the subclass's onError(int).
 */
package com.welrovio.deeptalk.serverapi;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welrovio.deeptalk.myapplication.DeepTalkApp;

public abstract class BaseListener implements BaseService.RequestListener {

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onError(int code, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DeepTalkApp.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
        // Runs on the calling thread, before the posted toast is shown.
        onError(code);
    }

    public abstract void onError(int code);
}
