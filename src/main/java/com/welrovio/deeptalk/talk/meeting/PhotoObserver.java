/*
 * Keeps one list of ObserverListener objects for the whole process and passes media results to all
 * of them. getInstance creates the single instance and the static list together, so the other
 * methods need getInstance to have run first. Each notify method walks the listeners in
 * registration order, removes null entries, and passes on the data and mediaType. Images, videos
 * and audio go to subscribeOn, and the document map goes to subscribeOnFile.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.util.Log;

import com.welrovio.deeptalk.talk.meeting.bean.Audio;
import com.welrovio.deeptalk.talk.meeting.bean.Document;
import com.welrovio.deeptalk.talk.meeting.bean.Image;
import com.welrovio.deeptalk.talk.meeting.bean.Video;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *    文件变化的观察者
 */
public class PhotoObserver {

    private static PhotoObserver observer;
    //用于保存监听器的队列
    private static List<ObserverListener> observerList;
    private static final String TAG = "PhotoObserver";

    //单例模式
    private PhotoObserver() {

    }

    /**
     * Returns the same instance on every call; the first call also creates the listener list.
     */
    public static synchronized PhotoObserver getInstance() {
        if (observer == null) {
            synchronized (PhotoObserver.class) {
                if (observer == null) {
                    observer = new PhotoObserver();
                    observerList = new ArrayList<>();
                }
            }
        }
        return observer;
    }

    /**
     * 注册监听器
     *
     * @param listener
     */
    public void registerPhotoListener(ObserverListener listener) {
      // Null is ignored. The same listener can be added more than once, and it is then notified
      // once for each entry.
      if (listener!=null){
          observerList.add(listener);
      }
    }

    /**
     * 解除监听器
     *
     * @param listener
     */
    public void unRegisterPhotoListener(ObserverListener listener) {
        // List.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        if (listener==null){
            return;
        }
        if (!observerList.contains(listener)){
            return;
        }
        observerList.remove(listener);
    }

    /**
     * 数据更新时候，通知
     *
     * @param image
     */
    public void subscribeOnPhoto(List<Image> image,int mediaType) {
        Log.d(TAG, "subscribeOnPhoto: "+observerList.size());
        // After a null entry is removed the index steps back, so the entry that shifts into that
        // slot is not skipped.
        for (int i = 0; i < observerList.size(); i++) {
            ObserverListener listener = observerList.get(i);
            if (listener == null) {
                observerList.remove(listener);
                i--;
                continue;
            }
            listener.subscribeOn(image, mediaType);
        }

    }


    /**
     * 数据更新时候，通知
     *
     * @param video
     */
    public void subscribeOnVideo(List<Video> video,int mediaType) {

        Log.d(TAG, "subscribeOnVideo: "+observerList.size());
        for (int i = 0; i < observerList.size(); i++) {
            ObserverListener listener = observerList.get(i);
            if (listener == null) {
                observerList.remove(listener);
                i--;
                continue;
            }
            listener.subscribeOn(video, mediaType);
        }
    }


    /**
     * 数据更新时候，通知
     *
     * @param audio
     */
    public void subscribeOnAudio(List<Audio> audio,int mediaType) {
        Log.d(TAG, "subscribeOnAudio: "+observerList.size());
        for (int i = 0; i < observerList.size(); i++) {
            ObserverListener listener = observerList.get(i);
            if (listener == null) {
                observerList.remove(listener);
                i--;
                continue;
            }
            listener.subscribeOn(audio, mediaType);
        }
    }

    /**
     * 数据更新时候，通知
     *
     * @param map
     */
    public void subscribeOnFile(Map<String, List<Document>> map,int mediaType) {

        // Null entries are dropped through the iterator's remove. If a listener registers or
        // unregisters during its callback, the next iterator step throws
        // ConcurrentModificationException.
        Iterator<ObserverListener> iterator = observerList.iterator();
        Log.d(TAG, "subscribeOnFile: observerList:"+observerList.toString());
        while (iterator.hasNext()) {
            ObserverListener listener =  iterator.next();
            Log.e(TAG, "subscribeOnFile: listener:"+listener);
            if (listener == null) {
                iterator.remove();
                continue;
            }
            listener.subscribeOnFile(map,mediaType);

        }
    }

}
