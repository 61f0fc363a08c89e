// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.view.video.NormalVideoScene, the scene showing the active speaker large.
package com.zipow.videobox.view.video;

public class NormalVideoScene extends AbsVideoScene {
}
