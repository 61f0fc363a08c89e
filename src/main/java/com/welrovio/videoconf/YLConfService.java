/*
 * Runs as a bound Android service whose binder, an IConfProxy stub, lets the meeting process
 * report meeting events and query settings, devices, casting state and meeting times. A connect
 * event marks the meeting joined in the pre-meeting service and, when a matching meeting item
 * exists, starts an SbRequest for that item's zcode. Leave-complete and force-end stop that
 * request, and the end-time and distance queries read the same meeting item. Screen casting is
 * toggled through ZoomService, while static fields on CastScreenActivity hold the casting state.
 * Server-time requests fan out to every callback registered in a RemoteCallbackList, which
 * onDestroy kills.
 */
package com.welrovio.videoconf;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.belnenex.api.bean.Device;
import com.welrovio.videoconf.buyboardroom.serverapi.meeting.PayUrlApi;
import com.welrovio.videoconf.custom.DialogActivity;
import com.welrovio.videoconf.custom.IConfProxy;
import com.welrovio.videoconf.custom.ServerRequest;
import com.welrovio.videoconf.custom.ServerTimeCallback;
import com.welrovio.videoconf.custom.YLDevice;
import com.welrovio.videoconf.custom.device.CastScreenActivity;
import com.welrovio.videoconf.custom.device.DeviceManager;
import com.welrovio.videoconf.custom.premeeting.MeetingItem;
import com.welrovio.videoconf.custom.premeeting.SbRequest;
import com.welrovio.videoconf.custom.premeeting.YLPreMeetingService;
import com.welrovio.videoconf.custom.premeeting.ZoomService;
import com.zipow.videobox.util.PreferenceUtil;

import java.util.Date;

public class YLConfService extends Service {
    private static final String TAG = "YLConfService";
    /**
     * Holds remote ServerTimeCallback listeners; RemoteCallbackList drops a listener when its
     * process dies, so a broadcast only reaches live ones.
     */
    private RemoteCallbackList<ServerTimeCallback> callbackList = new RemoteCallbackList<>();
    /**
     * Assigned only in onMeetingConnected, and only when a meeting item is found; it is never set
     * back to null here, so the stop calls and getMeetingDistance's check see the most recent
     * instance.
     */
    private SbRequest sbRequest;
    /**
     * Main-looper handler, used only to delay the restart of a cast in startCastScreen.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Binder handed to every client in onBind; its methods are the whole remote interface of this
     * service. Calls coming from another process run on binder threads, not on the main thread.
     */
    private IConfProxy.Stub mBinder = new IConfProxy.Stub() {
        // Marks the meeting joined in the pre-meeting service, using the meeting number as text,
        // then starts an SbRequest for the matching item's zcode. With no matching item, the
        // previous sbRequest is left as it was.
        @Override
        public void onMeetingConnected(long meetingId) throws RemoteException {
            Log.d(TAG, "onMeetingConnected() called with: meetingId = [" + meetingId + "]");

            YLPreMeetingService preMeetingService = ZoomService.getInstance(getApplicationContext()).getPreMeetingService();
            preMeetingService.joinMeeting(String.valueOf(meetingId));

            MeetingItem meetingItem = preMeetingService.getMeetingItemByNumber(meetingId);
            if (meetingItem != null) {
                String zcode = meetingItem.getZcode();
                Log.i(TAG, "onMeetingConnected, zcode: " + zcode + ", meetingId: " + meetingId);
                sbRequest = SbRequest.getInstance(getApplicationContext(), zcode, String.valueOf(meetingId));
                sbRequest.start();
            }
        }

        // Stops the running SbRequest, if there is one; the returned value is always false.
        @Override
        public boolean onConfLeaveComplete(long ret) throws RemoteException {
            Log.d(TAG, "onConfLeaveComplete() called with: ret = [" + ret + "]");
            if (sbRequest != null) {
                sbRequest.stop();
            }
            return false;
        }

        // Leave and end differ only in which pre-meeting call they make; neither stops sbRequest,
        // which only onConfLeaveComplete and onMeetingForceEnded do.
        @Override
        public void onLeaveMeeting(long meetingId) throws RemoteException {
            Log.d(TAG, "onLeaveMeeting() called with: meetingId = [" + meetingId + "]");
            YLPreMeetingService preMeetingService = ZoomService.getInstance(getApplicationContext()).getPreMeetingService();
            preMeetingService.leaveMeeting(String.valueOf(meetingId));
        }

        @Override
        public void onEndMeeting(long meetingId) throws RemoteException {
            Log.d(TAG, "onEndMeeting() called with: meetingId = [" + meetingId + "]");
            YLPreMeetingService preMeetingService = ZoomService.getInstance(getApplicationContext()).getPreMeetingService();
            preMeetingService.endMeeting(String.valueOf(meetingId));
        }

        // These three reads expose PreferenceUtil's stored values to the binder's caller, passing
        // the key and default through unchanged.
        @Override
        public boolean readBooleanValue(String key, boolean defaultVal) throws RemoteException {
            return PreferenceUtil.readBooleanValue(key, defaultVal);
        }

        @Override
        public String readStringValue(String key, String defaultVal) throws RemoteException {
            return PreferenceUtil.readStringValue(key, defaultVal);
        }

        @Override
        public int readIntValue(String key, int defaultVal) throws RemoteException {
            return PreferenceUtil.readIntValue(key, defaultVal);
        }

        // Stops the SbRequest first, then shows the given message to the user in a dialog.
        @Override
        public void onMeetingForceEnded(long meetingId, String message) {
            Log.d(TAG, "onMeetingForceEnded() called with: meetingId = [" + meetingId + "], message = [" + message + "]");
            if (sbRequest != null) {
                sbRequest.stop();
            }
            DialogActivity.showDialog(getApplicationContext(), message);
        }

        // Returns the milliseconds left until the meeting item's end date, clamped at 0. It
        // returns -1 when no SbRequest has been started yet or when no item matches the number.
        // Example: an end 90,000 ms after now gives 90000, and an end already past gives 0.
        @Override
        public int getMeetingDistance(long meetingId) throws RemoteException {
            if (sbRequest == null) return -1;
            YLPreMeetingService preMeetingService = ZoomService.getInstance(getApplicationContext()).getPreMeetingService();
            MeetingItem meetingItem = preMeetingService.getMeetingItemByNumber(meetingId);
            if (meetingItem == null) return -1;
            Date date = meetingItem.getEndDate();
            long endTime = date.getTime();
            long currentTime = System.currentTimeMillis();
            long deltaTime = endTime - currentTime;
            Log.d(TAG, "sbHandler: endDate:" + date + ",deltaTime:" + deltaTime);
            if (deltaTime < 0) {
                deltaTime = 0;
            }
            return (int) deltaTime;
        }

        // Answers from the static flag kept on CastScreenActivity.
        @Override
        public boolean isCastingScreen() throws RemoteException {
            return CastScreenActivity.isCastingScreen;
        }

        // Converts DeviceManager's current Device into a YLDevice carrying its name, IP address
        // and the PayUrlApi base URL; returns null when there is no current device.
        @Override
        public YLDevice getCurrentDevice() throws RemoteException {
            Device currentDevice = DeviceManager.getInstance(getApplicationContext()).getCurrentDevice();
            Log.i(TAG, "getCurrentDevice, device: " + currentDevice);
            YLDevice ylDevice = null;
            if (currentDevice != null) {
                ylDevice = new YLDevice(currentDevice.getName(), currentDevice.getIpAddress());
                ylDevice.setUrl(PayUrlApi.BASE_URL());
            }
            return ylDevice;
        }

        // Works as a toggle. With no cast running, it starts one at once. With a cast running, it
        // stops it and ends there if the requested device has the same name as
        // CastScreenActivity.currentDevice; otherwise a new cast starts 1000 ms later. The
        // YLDevice is used only for that name check, since ZoomService.startCastScreen takes no
        // device.
        @Override
        public void startCastScreen(YLDevice ylDevice) throws RemoteException {
            Log.d(TAG, "startCastScreen() called");
            if (CastScreenActivity.isCastingScreen) {
                ZoomService.getInstance(getApplicationContext()).stopCastScreen();
                if (ylDevice.getName().equals(CastScreenActivity.currentDevice.getName())) {
                    Log.i(TAG, "startCastScreen, stop ----====== ");
                    return;
                }

                // Posted to the main looper, so the restart runs 1000 ms after the stop and
                // outside this binder call.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟一秒钟
                        ZoomService.getInstance(getApplicationContext()).startCastScreen();
                        Log.i(TAG, "startCastScreen, after 3 seconds");
                    }
                }, 1000);
            } else {
                ZoomService.getInstance(getApplicationContext()).startCastScreen();
            }
        }

        // Returns true only when a cast was running and a stop was requested; returns false when
        // nothing was casting.
        @Override
        public boolean stopCastScreen() throws RemoteException {
            boolean isCasting = false;
            if (CastScreenActivity.isCastingScreen) {
                ZoomService.getInstance(getApplicationContext()).stopCastScreen();
                isCasting = true;
            }
            return isCasting;
        }

        @Override
        public YLDevice getCurrentMeetingDevice() throws RemoteException {
            YLDevice device = DeviceManager.getInstance(YLConfService.this.getApplicationContext()).getCurrentMeetingDevice();
            Log.i(TAG, "getCurrentMeetingDevice, device: " + device);
            return device;
        }

        @Override
        public void setCurrentMeetingDevice(YLDevice device) throws RemoteException {
            DeviceManager.getInstance(YLConfService.this.getApplicationContext()).setCurrentMeetingDevice(device);
        }

        // Returns the item's end date in whole seconds since the epoch, dropping the milliseconds:
        // an end at 90,500 ms gives 90.
        @Override
        public long getMeetingEndTime(long meetingId) throws RemoteException {
            YLPreMeetingService preMeetingService = ZoomService.getInstance(getApplicationContext()).getPreMeetingService();
            MeetingItem meetingItem = preMeetingService.getMeetingItemByNumber(meetingId);
            // A meeting without a pre-meeting item has no known end.
            if (meetingItem == null) return Long.MAX_VALUE;
            Date date = meetingItem.getEndDate();
            Log.e(TAG, "getMeetingEndTime: date:" + date.toString());
            long endTime = date.getTime() / 1000;//返miao时间
            Log.e(TAG, "getMeetingEndTime: endTime:" + endTime);

            return endTime;
        }

        // Callers get nothing from the return value, which is always 0; instead, each registered
        // callback is handed to ServerRequest.getServerCurrentTime. Exceptions are caught per
        // callback, so one failure neither skips the rest nor leaves the broadcast open. This
        // matters because beginBroadcast and finishBroadcast must be paired, and a second
        // beginBroadcast before finishBroadcast throws.
        @Override
        public long getServerCurrentTime() {
            int N = callbackList.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    ServerTimeCallback callback = callbackList.getBroadcastItem(i);
                    ServerRequest serverRequest = ServerRequest.getInstance();
                    serverRequest.getServerCurrentTime(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callbackList.finishBroadcast();
            return 0;
        }

        // RemoteCallbackList ignores a repeated registration of the same callback binder and
        // refuses any registration after kill().
        @Override
        public void registerCallback(ServerTimeCallback callback) throws RemoteException {
            callbackList.register(callback);
        }

        @Override
        public void unregisterCallback(ServerTimeCallback callback) throws RemoteException {
            callbackList.unregister(callback);
        }

        @Override
        public String getBaseUrl() throws RemoteException {
            return PayUrlApi.BASE_URL();
        }
    };

    /**
     * Every bind returns the same binder, so all clients share sbRequest and the callback list.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * kill() unregisters all callbacks and blocks further registration before the service is torn
     * down.
     */
    @Override
    public void onDestroy() {
        callbackList.kill();
        super.onDestroy();
    }
}
