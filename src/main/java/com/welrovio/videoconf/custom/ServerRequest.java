package com.welrovio.videoconf.custom;

import android.os.RemoteException;

import com.welrovio.videoconf.buyboardroom.serverapi.meeting.PayUrlApi;
import com.welrovio.videoconf.custom.serverapi.BaseService;
import com.welrovio.videoconf.custom.serverapi.meeting.MeetingSbRestApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the backend for its current time (meeting/getdatetime), which the meeting countdown runs
 * on, and hands it to a ServerTimeCallback in seconds.
 */
public class ServerRequest extends BaseService {
    private static ServerRequest instance;

    public static synchronized ServerRequest getInstance() {
        if (instance == null) {
            instance = new ServerRequest();
        }
        return instance;
    }

    /**
     * The reply carries the time as "datetime", in seconds or milliseconds since the epoch; a
     * reply without it is an error (-1).
     */
    public void getServerCurrentTime(final ServerTimeCallback callback) throws RemoteException {
        request(PayUrlApi.BASE_URL() + MeetingSbRestApi.MEETING_GET_DATETIME, new HashMap<String, String>(), new RequestListener() {
            @Override
            public void onSuccess(String result) throws RemoteException {
                long time;
                try {
                    time = new JSONObject(result).getLong("datetime");
                } catch (JSONException e) {
                    callback.onError(REQUEST_ERROR_CODE_M1, ERROR_TEXT_DATA_PARSE_FAILED);
                    return;
                }
                // Milliseconds are told apart from seconds by size (seconds stay below 10^11
                // until the year 5138).
                callback.onSuccess(time > 100000000000L ? time / 1000 : time);
            }

            @Override
            public void onError(int errCode, String msg) throws RemoteException {
                callback.onError(errCode, msg);
            }
        });
    }
}
