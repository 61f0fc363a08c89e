// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.view.video.GalleryVideoScene, the scene showing all videos in a grid.
package com.zipow.videobox.view.video;

public class GalleryVideoScene extends AbsVideoScene {
}
