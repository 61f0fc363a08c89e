package com.welrovio.deeptalk.main.talk.callback;

/**
 * Reports the chosen background id together with the picker's mode and the delay, in ms, before
 * it is applied.
 */
public interface SetWallpaperOnListener {
    void OnFinished(String bgid, int mode, int delayMillis);
}
