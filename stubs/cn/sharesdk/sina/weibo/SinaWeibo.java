// Stand-in for cn.sharesdk.sina.weibo.SinaWeibo, ShareSDK's Sina Weibo platform (not served by any
// registry here). Shares through cn.sharesdk.framework.Platform, which reports an error as with no
// network.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
