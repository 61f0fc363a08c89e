/*
 * Turns the message codes that StatusMessenger posts into actions on the capture service, run on
 * this handler's thread. Code 1 starts capture, 3 disconnects, and 2 counts a retry and then
 * disconnects.
 */
package com.belnenex.mirror;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class MirrorEventHandler extends Handler {
    final MirrorScreenCaptureService service;

    MirrorEventHandler(MirrorScreenCaptureService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Mirror started successfully
                Intent intent = new Intent("com.belnenex.action.mirror.success");
                service.sendBroadcast(intent);
                service.setMirroring(true);
                service.startScreenMirrorCapture();
                // A success resets the count that case 2 raises, so retryCount holds only failures
                // since the last successful start.
                service.retryCount=0;
                break;
            }
            case 3: {
                // Receive command to stop service
                Log.e("mirrordev", "send disconnect broadcast !!!!!");
                Intent intent = new Intent("com.belnenex.action.mirror.disconnect");
                service.getApplicationContext().sendBroadcast(intent);
                service.disconnect();
                break;
            }
            case 2: {
                // Connection failed: count the retry and disconnect
                Log.d("castapp","do connect  retry "+service.retryCount+" "+service.deviceInfo.getIpAddress());
                // Raised after the log line, so the log shows the count before this failure; apart
                // from that, this case does the same as case 3.
                service.retryCount++;
                Log.e("mirrordev", "send disconnect broadcast !!!!!");
                Intent intent = new Intent("com.belnenex.action.mirror.disconnect");
                service.getApplicationContext().sendBroadcast(intent);
                service.disconnect();
                break;
            }
        }
    }
}
