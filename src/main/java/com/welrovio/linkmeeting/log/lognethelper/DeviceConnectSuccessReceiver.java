/*
 * Reacts to a broadcast announcing a device connection. It reads the "ip" extra and, when that
 * extra is present, starts the background fetch that fills the shared device identifiers.
 */
package com.welrovio.linkmeeting.log.lognethelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DeviceConnectSuccessReceiver extends BroadcastReceiver {
    public static final String TAG = "ConnectSuccessReceiver";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "ip:" + intent.getStringExtra("ip"));
        String ip = intent.getStringExtra("ip");//从连接成功的广播数据中获取ip
        // getLauncherInfo only enqueues the HTTP call, so onReceive returns at once. A missing
        // extra skips the fetch and leaves the Constant fields as they were.
        if (ip != null) LogHelper.getInstance().getLauncherInfo(ip);//通过ip获取启动项信息
    }
}
