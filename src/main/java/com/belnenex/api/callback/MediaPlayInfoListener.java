package com.belnenex.api.callback;

/**
 * Polled media info: position, duration, volume and maximum volume.
 */
public interface MediaPlayInfoListener {
    void onMediaPlayInfo(int progress, int maxProgress, int volume, int maxVolume);
}
