// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.view.video.AbsVideoScene, one way of showing the meeting's videos.
package com.zipow.videobox.view.video;

public abstract class AbsVideoScene {

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
