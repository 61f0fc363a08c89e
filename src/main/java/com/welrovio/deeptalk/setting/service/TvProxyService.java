/*
 * A bound Android service that gives other components, possibly in other processes, a binder for
 * watching whether the current device is online. A client binds through
 * bindDeviceConnectionService and registers an ITvResponse callback. It then calls
 * startConnectionListener, which starts the device heartbeat server. Each offline or online
 * heartbeat event is passed to every registered callback by response(). Destroying the service
 * stops the heartbeat server and drops all callbacks.
 */
package com.welrovio.deeptalk.setting.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.belnenex.api.callback.HeartBeatCallback;
import com.welrovio.deeptalk.ITvProxy;
import com.welrovio.deeptalk.ITvResponse;
import com.welrovio.deeptalk.tools.BelneNexUtil;

public class TvProxyService extends Service {

    private final static String TAG = "TvProxyService";
    /**
     * RemoteCallbackList tracks remote callbacks by binder and removes a client whose process has
     * died, so response() never has to prune dead entries itself.
     */
    private RemoteCallbackList<ITvResponse> callbackList = new RemoteCallbackList<>();
    /**
     * Holds only the latest registration, and any unregister call sets it back to null, whichever
     * callback is passed.
     */
    private ITvResponse tvResponse;
    /**
     * Set only after each broadcast in the heartbeat callback, so it holds the previous state
     * while clients are being notified.
     */
    private boolean isDeviceOnline = false;


    public interface Result {
        int AP_REPLY = 0;
        int DELETE_SUCCESS = 1;
        int INSTALL_SUCESS = 2;
        int INSTALL_FAILED = 3;
        int DOWNLOADING = 4;
        int TVWORKING = 5;
    }

    private ITvProxy.Stub mBinder = new ITvProxy.Stub() {
        @Override
        public void startConnectionListener() throws RemoteException {
            BelneNexUtil.getInstance().device().startHeartBeatServer(new HeartBeatCallback() {
                @Override
                public void onEventOffline() {
                    Log.i(TAG, "onEventOffline, ");
                    response(false);
                    isDeviceOnline = false;
                }

                @Override
                public void onEventOline() {
                    Log.i(TAG, "onEventOline, ");
                    response(true);
                    isDeviceOnline = true;
                }
            });
        }

        @Override
        public void stopConnectionListener() throws RemoteException {
            BelneNexUtil.getInstance().device().stopHeartBeatServer();
        }

        @Override
        public void registerCallback(ITvResponse cb) throws RemoteException {
            // A null callback is ignored rather than registered.
            if (null == cb) return;
            tvResponse = cb;
            callbackList.register(cb);
        }

        @Override
        public void unregisterCallback(ITvResponse cb) throws RemoteException {
            if (null == cb) return;

            callbackList.unregister(cb);
            tvResponse = null;
        }
    };

    public static void bindDeviceConnectionService(final Context context, ServiceConnection connection){
        Intent intent = new Intent(context, TvProxyService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, and ret is false when the
        // system cannot bind to it.
        boolean ret = context.bindService(intent, connection, BIND_AUTO_CREATE);
        Log.i(TAG, "bindDeviceConnectionService, ret: " + ret);
    }

    public static void unbindDeviceConnectionService(final Context context, ServiceConnection connection){
        try {
            context.unbindService(connection);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {




        // START_STICKY asks the system to recreate the service after it kills the process.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        BelneNexUtil.getInstance().device().stopHeartBeatServer();
        // kill() unregisters every callback and makes the list refuse later registrations, so it
        // must come after the heartbeat server is stopped.
        callbackList.kill();
        super.onDestroy();
    }


    private void response(boolean online){
        // beginBroadcast must always be paired with finishBroadcast and cannot be nested, so two
        // heartbeat events cannot broadcast at the same time.
        final int len = callbackList.beginBroadcast();
        for (int i = 0; i < len; i++) {
            try {
                callbackList.getBroadcastItem(i).notifyDeviceConnectionChanged(online);
                Log.i(TAG, "response, online: " + online);
            } catch (RemoteException e) {
                // One failing client is logged and skipped, so the rest still get the event.
                e.printStackTrace();
            }
        }
        callbackList.finishBroadcast();
    }



}
