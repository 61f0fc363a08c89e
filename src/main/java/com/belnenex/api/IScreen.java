/*
 * Screen-mirroring contract served by the shared ConnectionClient via BelneNexAPI.screen(). Setup
 * takes the Activity, local screen size and Intent data, start chooses H.264 or not, and
 * getScreenSize returns the receiver's size as an int array.
 */
package com.belnenex.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IScreen {
    /** 开始屏幕镜像传输 */
    boolean setScreenMirrorData(Activity activity, int screenWidth, int screenHeight, Intent data);
    boolean setScreenMirrorData(Activity activity, int screenWidth, int screenHeight, Intent data, Intent authData);
    boolean startScreenMirror(Activity activity, boolean isH264);
    /** 暂停屏幕镜像传输 */
    boolean pauseScreenMirror(Context ctx);
    /** 停止屏幕镜像传输 */
    boolean stopScreenMirror(Context ctx);
    /** 获取投屏端屏幕大小 */
    int[] getScreenSize();
    /** 开始TV镜像传输 */
    void startTVMirror(Activity activity);
    /** 停止TV镜像传输 */
    void stopTVMirror();
}
