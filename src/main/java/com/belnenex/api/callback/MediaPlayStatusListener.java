package com.belnenex.api.callback;

/**
 * Status pushed by the device, e.g. Constants.CODE_MEDIA_COMPLETE (-2) or CODE_MEDIA_ERROR (-1,
 * stopped).
 */
public interface MediaPlayStatusListener {
    void OnMediaStatus(int status);
}
