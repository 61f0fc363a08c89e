// Stand-in for cn.sharesdk.framework.Platform of ShareSDK (not served by any registry here). A
// plain stand-in: no platform client is reachable here, so share() reports an error to the
// PlatformActionListener (on the main thread), as the SDK does with no network.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    /** The action code that share results carry. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, ACTION_SHARE, new IOException(name + ": no network to share through"));
            }
        });
    }

    /** What to share: type, title, title link and text. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
