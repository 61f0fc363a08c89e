// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.share.ShareView, shares an image into the meeting and shows it. start() shares
// the image set by setImageUri (without one it reports onShareError); stop() ends it.
package com.zipow.videobox.share;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zipow.videobox.confapp.ConfMgr;

public class ShareView extends FrameLayout {

    public interface ShareViewListener {
        void onStopEdit();

        void onStartEdit();

        void onShareError();
    }

    private final ImageView imageView;
    private ShareViewListener listener;
    private Uri imageUri;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShareListener(ShareViewListener listener) {
        this.listener = listener;
    }

    public void setImageUri(Uri uri) {
        imageUri = uri;
        imageView.setImageURI(uri);
    }

    public void start() {
        if (imageUri == null || ConfMgr.getInstance().getConfContext() == null) {
            if (listener != null) listener.onShareError();
            return;
        }
        setVisibility(VISIBLE);
        ConfMgr.getInstance().setSharingOut(true);
    }

    public void stop() {
        ConfMgr.getInstance().setSharingOut(false);
        setVisibility(GONE);
    }
}
