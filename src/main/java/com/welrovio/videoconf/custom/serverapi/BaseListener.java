/*
 * Wraps BaseService.RequestListener so every error message is shown as a short Toast posted to the
 * main thread, and then only the code is passed to the subclass's onError(int).
 */
package com.welrovio.videoconf.custom.serverapi;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welrovio.videoconf.custom.MeetingApplication;

public abstract class BaseListener implements BaseService.RequestListener {
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseListener() {
    }

    @Override
    public final void onError(final int errCode, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MeetingApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
        // The Toast is posted rather than shown at once, so when this runs on the main thread the
        // subclass handler runs before the Toast appears.
        onError(errCode);
    }

    public abstract void  onError(int errCode);
}
