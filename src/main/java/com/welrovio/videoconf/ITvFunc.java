/*
 * Contract for an external TV device backend. init and release bracket its use with a Context,
 * findDevice and connectTv choose a device, and the other calls start or stop meetings, sharing,
 * casting and mirroring. Events come back through TvFuncCallback objects added with
 * registerTvFuncCallback, and OnTvHttpCallback reports a status code, response text and exception
 * together.
 */
package com.welrovio.videoconf;

import android.content.Context;

import com.welrovio.videoconf.custom.YLDevice;

import java.util.List;

/**
 * 外接设备抽象接口类
 */
public interface ITvFunc {

    /**
     * 外接设备初始化
     */
    void init(Context context);

    /**
     * 外接设备资源释放
     */
    void release(Context context);

    /**
     * 开始寻找设备
     */
    void findDevice();

    /**
     * 连接tv设备
     */
    boolean connectTv(YLDevice device);

    /**
     * 开启会议
     */
    boolean startTvMeeting(YLDevice device);

    /**
     * 结束会议
     */
    boolean stopTvMeeting(YLDevice device);

    /**
     * 开启共享
     */
    boolean startTvShareScreen(YLDevice device);

    /**
     * 结束共享
     */
    boolean stopTvShareScreen(YLDevice device);

    /**
     * 开启会议并共享
     */
    boolean startTvMeetingAndShareScreen(YLDevice device);

    /**
     * 开启投屏
     */
    boolean startCastScreen(YLDevice device);

    /**
     * 结束投屏
     */
    boolean stopCastScreen();

    /**
     * 注册外接设备回调
     */
    void registerTvFuncCallback(TvFuncCallback callback);

    /**
     * 反注册外接设备回调
     */
    void unregisterTvFuncCallback(TvFuncCallback callback);

    /**
     * Unlike the device-taking calls above, the mirror calls take no device and return no result.
     */
    void startTvMirror();

    void stopTvMirror();

    interface TvFuncCallback {
        /**
         * 回调查找到设备
         */
        void onFindDevice(List<YLDevice> devices);

        /**
         * 设备连接回调
         */
        void onDeviceConnect(YLDevice yLDevice);

        /**
         * 开始会议回调
         */
        void onStartTvMeeting(YLDevice device);

        /**
         * 停止投屏
         */
        void onCastScreenDisconnnect();

        /**
         * 投屏沟通成功
         */
        void onCastScreenConnect();

        void onTvShareScreenConnect();

        void onTvShareScreenDisconnnect();

        void onTvMirrorConnect();

        void onTvMirrorDisconnnect();
    }

    public static interface OnTvHttpCallback {
        void onResponse(int code, String response, Exception e);
    }
}
