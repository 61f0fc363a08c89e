package com.welrovio.deeptalk.main.talk.callback;

/**
 * Reports the chosen background id together with its width and height.
 */
public interface SetWallpaperOnListener {
    void OnFinished(String bgid, int width, int height);
}
