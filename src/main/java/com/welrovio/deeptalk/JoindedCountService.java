package com.welrovio.deeptalk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.talk.service.ZoomService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound service that tells MyMeetingActivity, over IJoindedCount, which chat room the meeting
 * belongs to: what the screen that started or joined it left in ZoomService's map (chatroomid,
 * meeting_id, account, role, payType, price, price_platform), and what the backend says of the
 * room (chatroom/getchatroomjoinedcount: joindedcount, timespan, ispreferential). The backend's
 * reply is asked for when the service is created; until it comes, the room counts one member
 * (which closes nothing) and the billing heartbeat waits DEFAULT_TIME_SPAN seconds.
 */
public class JoindedCountService extends Service {
    private static final String TAG = "JoindedCountService";
    static final String DEFAULT_TIME_SPAN = "60";

    private String joinedCount = "1";
    private String timeSpan = DEFAULT_TIME_SPAN;
    private String ispreferential = "0";

    @Override
    public void onCreate() {
        super.onCreate();
        ChatRoomService.getInstance(getApplicationContext()).getchatroomjoinedcount(value("chatroomid"), value("meeting_id"),
                new BaseService.RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            joinedCount = json.optString("joindedcount", joinedCount);
                            timeSpan = json.optString("timespan", timeSpan);
                            ispreferential = json.optString("ispreferential", ispreferential);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.w(TAG, "getchatroomjoinedcount, error: " + code + " " + msg);
                    }
                });
    }

    private String value(String key) {
        Map<String, String> map = ZoomService.getInstance(getApplicationContext()).getHashMap();
        return map.get(key);
    }

    private final IJoindedCount.Stub mBinder = new IJoindedCount.Stub() {
        @Override
        public String getchatroomid() throws RemoteException {
            return value("chatroomid");
        }

        @Override
        public String getmeeting_id() throws RemoteException {
            return value("meeting_id");
        }

        @Override
        public String getaccount() throws RemoteException {
            return value("account");
        }

        @Override
        public String getRole() throws RemoteException {
            return value("role");
        }

        @Override
        public String getpayType() throws RemoteException {
            return value("payType");
        }

        @Override
        public String getprice() throws RemoteException {
            return value("price");
        }

        @Override
        public String getprice_platform() throws RemoteException {
            return value("price_platform");
        }

        @Override
        public String getTimeSpan() throws RemoteException {
            return timeSpan;
        }

        @Override
        public String getjoinedcount() throws RemoteException {
            return joinedCount;
        }

        @Override
        public String getIspreferential() throws RemoteException {
            return ispreferential;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
