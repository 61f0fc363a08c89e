// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.view.video.VideoSceneMgr, which of the video scenes shows. A horizontal swipe
// on the video switches between the normal and the gallery scene and tells the listener.
package com.zipow.videobox.view.video;

import android.view.MotionEvent;

public class VideoSceneMgr {

    /** Told when the scene changes. */
    public interface Listener {
        void onVideoSceneChanged(AbsVideoScene oldScene, AbsVideoScene newScene);
    }

    private final Listener listener;
    private final float swipeDistance;
    private final AbsVideoScene normalScene = new NormalVideoScene();
    private final AbsVideoScene galleryScene = new GalleryVideoScene();
    private AbsVideoScene activeScene = normalScene;
    private float downX;

    /** swipeDistance: the least horizontal travel, in pixels, that counts as a swipe. */
    public VideoSceneMgr(Listener listener, float swipeDistance) {
        this.listener = listener;
        this.swipeDistance = swipeDistance;
    }

    /** Answers whether the event was a swipe that switched the scene. */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return false;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < swipeDistance) {
                    return false;
                }
                AbsVideoScene oldScene = activeScene;
                activeScene = activeScene == normalScene ? galleryScene : normalScene;
                if (listener != null) listener.onVideoSceneChanged(oldScene, activeScene);
                return true;
            default:
                return false;
        }
    }
}
