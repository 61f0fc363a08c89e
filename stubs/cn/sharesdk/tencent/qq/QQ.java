// Stand-in for cn.sharesdk.tencent.qq.QQ, ShareSDK's QQ platform (not served by any registry here).
// Shares through cn.sharesdk.framework.Platform, which reports an error as with no network.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
