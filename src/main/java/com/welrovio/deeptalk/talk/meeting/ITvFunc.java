/*
 * Contract for finding TV devices and running meetings, mirroring, screen sharing and screen
 * casting on them. An implementation is set up with init and torn down with release, both given a
 * Context. The calls that take a YLDevice return a boolean, while findDevice, the mirror calls and
 * the unregister call return nothing. Found devices arrive as a list through
 * TvFuncCallback.onFindDevice. Each mode reports connect and disconnect through paired methods on
 * the callbacks that were registered.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.content.Context;

import com.welrovio.videoconf.custom.YLDevice;

import java.util.List;

public interface ITvFunc {
    void init(Context context);

    void release(Context context);

    void findDevice();

    boolean connectTv(YLDevice device);

    boolean startTvMeeting(YLDevice device);

    boolean stopTvMeeting(YLDevice device);

    void startTvMirror();

    void stopTvMirror();

    boolean startTvMeetingAndShareScreen(YLDevice device);

    boolean startTvShareScreen(YLDevice device);

    boolean stopTvShareScreen(YLDevice device);

    boolean startCastScreen(YLDevice device);

    boolean stopCastScreen();


    interface TvFuncCallback {
        void onFindDevice(List<YLDevice> devices);

        void onDeviceConnect(YLDevice device);

        void onStartTvMeeting(YLDevice device);

        void onTvMirrorDisconnnect();

        void onTvMirrorConnect();

        void onTvShareScreenDisconnnect();

        void onTvShareScreenConnect();

        void onCastScreenDisconnnect();

        void onCastScreenConnect();
    }

    void registerTvFuncCallback(TvFuncCallback callback);

    void unregisterTvFuncCallback(TvFuncCallback callback);
}
