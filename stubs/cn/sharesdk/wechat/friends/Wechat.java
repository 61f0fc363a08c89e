// Stand-in for cn.sharesdk.wechat.friends.Wechat, ShareSDK's WeChat friends platform (not served by
// any registry here). Shares through cn.sharesdk.framework.Platform, which reports an error as with
// no network.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
