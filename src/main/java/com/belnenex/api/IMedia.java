/*
 * Media contract served by the same ConnectionClient as BelneNexAPI.media(): files are opened,
 * uploaded or shown as images, and playback and volume are controlled. Play info and status arrive
 * through listeners, which are started and stopped by passing the same listener object. Most
 * actions report a boolean, while progress, duration and volume queries return ints.
 */
package com.belnenex.api;

import com.belnenex.api.bean.Rotation;
import com.belnenex.api.callback.MediaPlayInfoListener;
import com.belnenex.api.callback.MediaPlayStatusListener;

import java.io.File;

public interface IMedia {
    int getUploadProgress();
    /** 打开文件 */
    boolean openFile(File f);
    /** 上传文件 */
    boolean uploadFile(File f);
    /** 打开图片 */
    boolean openImage(File f);
    /** 打开图片 */
    boolean openImage(File f, int width);
    /** 打开多张图片 */
    boolean openImages(File f1, File f2, File f3);
    /** 打开多张图片 */
    boolean openImages(File f1, File f2, File f3, int width);
    /** 旋转图片 */
    boolean rotateImage(Rotation r);
    /** 缩放图片 */
    boolean scaleImage(float last, float current, float center);
    /** 媒体播放控制 */
    boolean openMedia(File f);
    /** 打开文档 */
    boolean openDocument(File f);
    /** 媒体播放控制 */
    boolean mediaControl(String control);
    int getProgress();
    /**
     * Unlike getProgress and getDuration, which return ints, setProgress takes the position and
     * reports success as a boolean.
     */
    boolean setProgress(int progress);
    int getDuration();
    /** 媒体播放控制 */
    boolean stopMedia();
    /** 媒体播放控制 */
    boolean pauseMedia(boolean isPause);
    /** 媒体播放控制 */
    int getVolume();
    /** 媒体播放控制 */
    int getMaxVolume();
    /** 媒体播放控制 */
    boolean setVolume(int value);
    /** 媒体播放控制 */
    boolean changeVolume(boolean flag);
    /** 开启媒体播放信息的监听 */
    void startMediaInfoListener(final MediaPlayInfoListener listener);
    /** 结束媒体播放信息的监听 */
    void stopMediaInfoListener(final MediaPlayInfoListener listener);
    /** 开启媒体播放状态的监听 */
    void startMediaPlayStatusListener(final MediaPlayStatusListener listener);
    /** 结束媒体播放状态的监听 */
    void stopMediaPlayStatusListener(final MediaPlayStatusListener listener);
    /** 压缩图片 */
    File imageCompress(File originFile, int targetSize);

}
