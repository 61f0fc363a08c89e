// Stand-in for cn.sharesdk.wechat.moments.WechatMoments, ShareSDK's WeChat moments platform (not
// served by any registry here). Shares through cn.sharesdk.framework.Platform, which reports an
// error as with no network.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
