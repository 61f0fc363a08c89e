/*
 * Shows a full-screen popup of share buttons for one chat room and sends the room's topic and
 * number to the target the user picks. The close icon and the six share buttons all go to onClick,
 * which builds the text and then either hands it to a ShareSDK platform or opens the SMS app with
 * an intent. The popup registers itself as the listener on each platform it uses, so ShareSDK
 * results come back to onComplete, onError and onCancel here. The SMS path never reaches those
 * callbacks.
 */
package com.welrovio.deeptalk.main.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.util.HashMap;

public class SocialSharePopWindow extends PopupWindow implements View.OnClickListener, PlatformActionListener {

    /**
     * Used to inflate the layout, start the SMS activity and show result toasts, so it must stay
     * valid while the popup is shown.
     */
    protected Context mContext;
    /** The room shared: its topic and number go into every share. */
    private final ChatroomsBean room;

    public SocialSharePopWindow(Context context, ChatroomsBean room) {
        super(context);
        this.mContext = context;
        this.room = room;
        // createContentView reads mContext, so the context has to be assigned before this call.
        setContentView(createContentView());
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Being focusable and outside-touchable lets the back key and taps outside the popup reach
        // it, in addition to the close icon.
        setFocusable(true);
        setAnimationStyle(R.anim.pop_show_anim);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
    }


    private View createContentView() {
        // Inflating with a null root drops the layout root's own size attributes, so the popup's
        // size comes only from the MATCH_PARENT values set in the constructor.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_social_share_pop_win, null);
        mView.findViewById(R.id.share_iv_close).setOnClickListener(this);

        mView.findViewById(R.id.share_btn_friends).setOnClickListener(this);
        mView.findViewById(R.id.share_btn_wechat).setOnClickListener(this);
        mView.findViewById(R.id.share_btn_message).setOnClickListener(this);
        mView.findViewById(R.id.share_btn_qq_space).setOnClickListener(this);
        mView.findViewById(R.id.share_btn_qq).setOnClickListener(this);
        mView.findViewById(R.id.share_btn_sina).setOnClickListener(this);
        return mView;
    }


    @Override
    public void onClick(View v) {
        // Both strings are built on every click, including the close icon. For a room with topic
        // "Design" and id 42, the content is two labelled lines, one holding Design and one
        // holding 42.
        String title = room.getTopic();
        String content = "会议主题：" + room.getTopic() + "\n会议编号：" + room.getChatroom_id();
        switch (v.getId()) {
            case R.id.share_iv_close:
                dismiss();
                break;
            case R.id.share_btn_friends:
                Platform.ShareParams sp = new Platform.ShareParams();
                // This is a text-only share to WeChat Moments, and the title and two-line content
                // are its whole payload.
                sp.setShareType(Platform.SHARE_TEXT);
                sp.setTitle(title);
                sp.setText(content);
                Platform wechat_moment = ShareSDK.getPlatform(WechatMoments.NAME);
                // The listener is set before share so that this popup receives the result of this
                // request.
                wechat_moment.setPlatformActionListener(this);
                wechat_moment.share(sp);
                break;
            case R.id.share_btn_wechat:

                Platform.ShareParams sp1 = new Platform.ShareParams();
                sp1.setShareType(Platform.SHARE_TEXT);
                sp1.setTitle(title);
                sp1.setText(content);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.share(sp1);
                break;
            case R.id.share_btn_message:
                // An smsto URI with no recipient opens the messaging app with the body filled in
                // and leaves the choice of recipient to the user.
                Uri smsToUri = Uri.parse("smsto:");
                Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                smsIntent.putExtra("sms_body", content);
                mContext.startActivity(smsIntent);
                break;
            case R.id.share_btn_qq_space:
                Platform.ShareParams sp3 = new Platform.ShareParams();
                // QZone and QQ set no share type and get a fixed title URL in addition to the
                // title and text.
                sp3.setTitle(title);
                sp3.setTitleUrl("http://sharesdk.cn");
                sp3.setText(content);
                Platform qq_space = ShareSDK.getPlatform(QZone.NAME);
                qq_space.setPlatformActionListener(this);
                qq_space.share(sp3);
                break;
            case R.id.share_btn_qq:
                Platform.ShareParams sp4 = new Platform.ShareParams();
                sp4.setTitle(title);
                sp4.setText(content);
                sp4.setTitleUrl("http://app.example/userbind/userbind.aspx?sharecode=123123");
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(this);
                qq.share(sp4);
                break;
            case R.id.share_btn_sina:
                Platform.ShareParams sp5 = new Platform.ShareParams();
                // Weibo gets only the content text, with no title.
                sp5.setText(content);
                Platform sinawebo = ShareSDK.getPlatform(SinaWeibo.NAME);
                sinawebo.setPlatformActionListener(this);
                sinawebo.share(sp5);
                break;

        }

    }


    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Shown for any platform that reports success, without checking which one.
        ToastUtils.toast(mContext, "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.toast(mContext, "取消分享");
    }
}
