/*
 * Checks microphone access by actually recording instead of trusting the granted permission. It
 * opens a mono 16-bit recorder at the minimum buffer size, starts it, reads once, and reports true
 * only if bytes arrived. Any failed step, exception included, gives false.
 */
package com.welrovio.linkmeeting.phonecontrol;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Whether the microphone can really be recorded from. Some systems (OPPO) grant the permission on
 * paper but hand the app silence or a recorder that never starts; this records a moment to see.
 */
public class CheckAudioPermission {

    private static final String TAG = "CheckAudioPermission";
    private static final int SAMPLE_RATE = 8000;

    public static boolean isHasPermission(Context context) {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the device does not support these
        // parameters.
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            byte[] buffer = new byte[bufferSize];
            int read = record.read(buffer, 0, buffer.length);
            // A single blocking read; 0 or a negative error code counts as no access.
            return read > 0;
        } catch (Exception e) {
            Log.w(TAG, "isHasPermission: " + e);
            return false;
        } finally {
            // The finally block runs on every return, so the recorder is always released; stop is
            // guarded because it throws on an uninitialised recorder.
            if (record != null) {
                try {
                    if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        record.stop();
                    }
                } catch (IllegalStateException ignored) {
                }
                record.release();
            }
        }
    }
}
