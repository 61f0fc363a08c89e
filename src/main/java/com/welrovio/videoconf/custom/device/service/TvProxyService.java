/*
 * Bound service that relays the device heartbeat's online and offline events to remote clients
 * over the ITvProxy binder. A client registers an ITvResponse callback and calls
 * startConnectionListener, which starts the heartbeat server with a callback that hands each event
 * to response(). response() delivers the event to every callback registered at that moment.
 * Nothing is replayed, so a client that registers after an event has fired does not receive it.
 * onDestroy stops the heartbeat server and shuts down the callback list.
 */
package com.welrovio.videoconf.custom.device.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.belnenex.api.callback.HeartBeatCallback;
import com.welrovio.videoconf.custom.ITvProxy;
import com.welrovio.videoconf.custom.ITvResponse;
import com.welrovio.videoconf.custom.device.BelneNexUtil;

/**
 * Bound service that passes heartbeat online/offline events from the BelneNex device to every
 * registered ITvResponse client.
 */
public class TvProxyService extends Service{

    private static final String TAG = "TvProxyService";
    /**
     * RemoteCallbackList drops callbacks whose client process dies and lets response() iterate a
     * snapshot between beginBroadcast and finishBroadcast.
     */
    private RemoteCallbackList<ITvResponse> callbackList = new RemoteCallbackList<>();
    private ITvResponse tvResponse;

    private boolean isDeviceOnline = false;

    public TvProxyService(){}

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; ret is false when the system
     * cannot bind.
     */
    public static void bindDeviceConnectionService(Context context, ServiceConnection connection ){
        Intent intent = new Intent(context, TvProxyService.class);
        boolean ret = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        Log.i(TAG, "bindDeviceConnectionService, ret: " + ret);
    }

    public static void unbindDeviceConnectionService(Context context, ServiceConnection connection ){
        try {
            // unbindService throws IllegalArgumentException for a connection that is not bound; it
            // is caught here so a repeated unbind does not crash the caller.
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
        // START_STICKY asks the system to recreate the service after it is killed, though no
        // intent data is used.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        BelneNexUtil.getInstance().device().stopHeartBeatServer();
        // kill() unregisters every callback and makes later register calls fail, so clients stop
        // receiving events after destroy.
        callbackList.kill();
        super.onDestroy();
    }

    private ITvProxy.Stub mBinder = new ITvProxy.Stub() {
        @Override
        public void startConnectionListener() throws RemoteException {
            // Each call starts the heartbeat server with a fresh callback; both events notify
            // clients first and only then update isDeviceOnline.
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
        public void registerCallback(ITvResponse callback) throws RemoteException {
            if (callback != null) {
                // Null callbacks are ignored; RemoteCallbackList counts a callback registered
                // twice only once.
                tvResponse = callback;
                callbackList.register(callback);
            }
        }

        @Override
        public void unregisterCallback(ITvResponse callback) throws RemoteException {
            if (callback != null) {
                callbackList.unregister(callback);
                tvResponse = null;
            }
        }
    };



    public interface Result {
        int AP_REPLY = 0;
        int DELETE_SUCCESS = 1;
        int INSTALL_SUCESS = 2;
        int INSTALL_FAILED = 3;
        int DOWNLOADING = 4;
        int TVWORKING = 5;
    }

    private void response(boolean online) {
        // beginBroadcast returns the snapshot size and must always be paired with finishBroadcast.
        // A RemoteException from one client is caught so the remaining clients are still notified.
        int n = callbackList.beginBroadcast();

        for (int i = 0; i < n ; i ++) {
            try{
                callbackList.getBroadcastItem(i).notifyDeviceConnectionChanged(online);
                Log.i(TAG, "response, online: " + online);
            }catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbackList.finishBroadcast();
    }

}
