// Stand-in for cn.sharesdk.tencent.qzone.QZone, ShareSDK's QZone platform (not served by any
// registry here). Shares through cn.sharesdk.framework.Platform, which reports an error as with no
// network.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
