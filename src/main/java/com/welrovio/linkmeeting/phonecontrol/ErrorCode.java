package com.welrovio.linkmeeting.phonecontrol;

import android.content.Context;

import com.welrovio.deeptalk.R;

/**
 * Texts for the codes that AudioRecordFunc reports while recording voice for the box.
 */
public class ErrorCode {

    public static final int SUCCESS = 1000;
    public static final int E_NOSDCARD = 1001;
    public static final int E_STATE_RECODING = 1002;
    public static final int E_UNKOWN = 1003;
    /** The voice socket to the box could not be opened. */
    public static final int E_SOCKET = 1005;

    public static String getErrorInfo(Context context, int errorCode) {
        switch (errorCode) {
            case SUCCESS:
                return context.getString(R.string.voice_error_success);
            case E_NOSDCARD:
                return context.getString(R.string.voice_error_no_sdcard);
            case E_STATE_RECODING:
                return context.getString(R.string.voice_error_recording);
            case E_SOCKET:
                return context.getString(R.string.voice_error_socket);
            default:
                return context.getString(R.string.voice_error_unknown);
        }
    }
}
