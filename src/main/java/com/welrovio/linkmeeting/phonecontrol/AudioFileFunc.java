package com.welrovio.linkmeeting.phonecontrol;

import android.os.Environment;

import java.io.File;

/**
 * Where the voice recording is kept: the raw PCM and the WAV made from it, on external storage.
 */
public class AudioFileFunc {

    private static final String AUDIO_RAW_FILENAME = "RawAudio.raw";
    private static final String AUDIO_WAV_FILENAME = "FinalAudio.wav";

    /** True when external storage is mounted and writable. */
    public static boolean isSdcardExit() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** "" when there is no external storage. */
    public static String getRawFilePath() {
        return isSdcardExit() ? new File(Environment.getExternalStorageDirectory(), AUDIO_RAW_FILENAME).getAbsolutePath() : "";
    }

    public static String getWavFilePath() {
        return isSdcardExit() ? new File(Environment.getExternalStorageDirectory(), AUDIO_WAV_FILENAME).getAbsolutePath() : "";
    }

    /** Size in bytes; -1 when the file is missing. */
    public static long getFileSize(String path) {
        if (path == null) {
            return -1;
        }
        File file = new File(path);
        return file.exists() ? file.length() : -1;
    }
}
