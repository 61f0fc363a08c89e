// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.android.zhumu.ZmSDKInitializeListener, told the result of ZmSDK.initSDK (0: success).
package com.android.zhumu;

public interface ZmSDKInitializeListener {
    void onZmSDKInitializeResult(int errorCode, int internalErrorCode);
}
