/*
 * Builds a meeting invitation from the room's topic, host name and room id, shows it in a
 * full-screen dialog, and on commit opens an SMS app with the matching plain text. Two texts are
 * built when the view is created: a long one that carries the room id and a short one that does
 * not. Each is styled by line index. The room's joinusercaninvite flag, compared with "1", chooses
 * which text the preview shows and which text the SMS body gets. Back presses and outside touches
 * are blocked, so only the close button dismisses it.
 */
package com.welrovio.deeptalk.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.ToastUtils;

/**
 * Full-screen dialog that previews a meeting invitation for chatroomsBean and sends it as an SMS.
 * chatroomsBean must be set before the view is created, because onCreateView reads it directly.
 * content must be set before commit, because it becomes the SENDTO data URI. Both are kept in the
 * saved state.
 */
public class SendMessageDialog extends DialogFragment {

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.commit)
    TextView commit;
    /**
     * Empty or null makes commit show a toast instead of sending anything.
     */
    private String content;
    private SendMessage sendMessage;

    @BindView(R.id.sms_switch_text)
    TextView smsSwitchText;
    /**
     * Only mirrors the room flag for display; its checked state is never read back, because commit
     * reads the flag from the room again.
     */
    @BindView(R.id.tg_send_sms)
    ToggleButton tgSendSms;
    @BindView(R.id.content)
    TextView contentView;
    /**
     * Set when the view is created and released in onDestroy.
     */
    Unbinder unbinder;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen theme; together with the full-size setLayout below, the dialog
        // covers the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        // A dialog the system made again, as on a rotation, takes its room and contacts back.
        if (savedInstanceState != null) {
            chatroomsBean = (ChatroomsBean) savedInstanceState.getSerializable("chatroom");
            content = savedInstanceState.getString("content");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("chatroom", chatroomsBean);
        outState.putString("content", content);
    }

    /**
     * Read when the view is created, on commit and when state is saved; cleared in onDestroy.
     */
    private ChatroomsBean chatroomsBean;

    public ChatroomsBean getChatroomsBean() {
        return chatroomsBean;
    }

    public void setChatroomsBean(ChatroomsBean chatroomsBean) {
        this.chatroomsBean = chatroomsBean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The same window gets the full-size layout at the end, after the content is in place.
        Window mWindow = getDialog().getWindow();
        View view = inflater.inflate(R.layout.send_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Together with the key listener below, this leaves the close button as the only way out.
        getDialog().setCanceledOnTouchOutside(false);
        // Colour 0 is fully transparent, so the window adds no background of its own behind the
        // layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Consumes every back key event and returns true, while other keys return false and pass
        // on to the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                }
                return false;
            }
        });
        smsStringBuilder = new StringBuilder("邀请您参加下述会议：\n\n");
        smsStringBuilder.append("会议主题：").append(chatroomsBean.getTopic()).append("\n");
        smsStringBuilder.append("主 持 人：").append(chatroomsBean.getUsername()).append("\n\n");
        smsStringBuilder.append("参会方式：").append("\n");
        smsStringBuilder.append("联盒用户：点击联盒APP“视频会议”栏目中对应的会议室即可进入。如果未找到本主题会议，可在“加入”栏目页面中点击右上角“加入”并输入会议编号：");
        smsStringBuilder.append(chatroomsBean.getChatroom_id());
        smsStringBuilder.append("，添加本会议得到“视频会议”栏目中，点击即可进入。");
        smsStringBuilder.append("（您还可以将此短信转发给更多好友，邀请其加入）").append("\n");
        smsStringBuilder.append("非联盒用户：请先点击链接http://a.app.qq.com/o/simple.jsp?pkgname=com.welrovio.deeptalk，下载安装联盒APP，注册成为联盒用户。");
        smsStringBuilder.append("\n\n");
        smsStringBuilder.append("咨询方式：").append("\n");
        smsStringBuilder.append("微信咨询：进入公众号“联盒会议”，直接通过文字或语音进行咨询。").append("\n");
        smsStringBuilder.append("电话咨询：400-0000-000");
        // ToDBC swaps characters one for one, so offsets measured on the unconverted text still
        // fit the converted copy.
        SpannableStringBuilder ssb = new SpannableStringBuilder(ToDBC(smsStringBuilder.toString()));
        // Character offset of the current line's first character inside ssb.
        int start = 0;
        String[] strings = smsStringBuilder.toString().split("\n");
        for (int i = 0; i < strings.length; i++) {
            String p = strings[i];
            if (i == 0) {
                ssb.setSpan(new RelativeSizeSpan(1.2f), start, start + p.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (i == 2 || i == 3) {
                ssb.setSpan(new RelativeSizeSpan(1.5f), start, start + p.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (i == 6) {
                ssb.setSpan(new YLNumberSpan(50, 0xff333333, "(1)"), start, start + p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (i == 7) {
                ssb.setSpan(new YLNumberSpan(50, 0xff333333, "(2)"), start, start + p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (i == 5 || i == 9) {
                ssb.setSpan(new RelativeSizeSpan(1.1f), start, start + p.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (i == 10) {
                ssb.setSpan(new YLNumberSpan(50, 0xff333333, "(1)"), start, start + p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (i == 11) {
                ssb.setSpan(new YLNumberSpan(50, 0xff333333, "(2)"), start, start + p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = start + p.length() + 1;
        }
        // The short text leaves out the room id and the forwarding note, but it keeps the same
        // twelve-line layout. Its member line ends in its own newline, so the same indexes apply.
        shortSmsStringBuilder = new StringBuilder("邀请您参加下述会议：\n\n");
        shortSmsStringBuilder.append("会议主题：").append(chatroomsBean.getTopic()).append("\n");
        shortSmsStringBuilder.append("主持人：").append(chatroomsBean.getUsername()).append("\n\n");
        shortSmsStringBuilder.append("参会方式：").append("\n");
        shortSmsStringBuilder.append("联盒用户：点击联盒APP“视频会议”栏目中对应的会议室即可进入。").append("\n");
        shortSmsStringBuilder.append("非联盒用户：请先点击链接http://a.app.qq.com/o/simple.jsp?pkgname=com.welrovio.deeptalk，下载安装联盒APP，注册成为联盒用户。");
        shortSmsStringBuilder.append("\n\n");
        shortSmsStringBuilder.append("咨询方式：").append("\n");
        shortSmsStringBuilder.append("微信咨询：进入公众号“联盒会议”，直接通过文字或语音进行咨询。").append("\n");
        shortSmsStringBuilder.append("电话咨询：400-0000-000");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(ToDBC(shortSmsStringBuilder.toString()));
        start = 0;
        // Here the split runs on the converted text, which has the same length as the unconverted
        // one, so the offsets match either way.
        strings = stringBuilder.toString().split("\n");
        for (int i = 0; i < strings.length; i++) {
            String p = strings[i];
            if (i == 0) {
                stringBuilder.setSpan(new RelativeSizeSpan(1.2f), start, start + p.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (i == 2 || i == 3) {
                stringBuilder.setSpan(new RelativeSizeSpan(1.5f), start, start + p.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (i == 6) {
                stringBuilder.setSpan(new YLNumberSpan(50, 0xff333333, "(1)"), start, start + p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (i == 7) {
                stringBuilder.setSpan(new YLNumberSpan(50, 0xff333333, "(2)"), start, start + p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (i == 5 || i == 9) {
                stringBuilder.setSpan(new RelativeSizeSpan(1.1f), start, start + p.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (i == 10) {
                stringBuilder.setSpan(new YLNumberSpan(50, 0xff333333, "(1)"), start, start + p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (i == 11) {
                stringBuilder.setSpan(new YLNumberSpan(50, 0xff333333, "(2)"), start, start + p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = start + p.length() + 1;
        }
        contentView.setText(stringBuilder);
        // Flag "1" previews the long text with the room id; any other value, including null,
        // previews the short one.
        contentView.setText(TextUtils.equals("1",chatroomsBean.getJoinusercaninvite())?ssb:stringBuilder);
        tgSendSms.setChecked(TextUtils.equals("1",chatroomsBean.getJoinusercaninvite()));
        smsSwitchText.setText(TextUtils.equals("1",chatroomsBean.getJoinusercaninvite())?"许可参会人邀请好友":"不许可参会人邀请好友");
        // Clears the decor view's padding so the layout can reach the window edges.
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        chatroomsBean = null;
        // Releases the ButterKnife view bindings made when the view was created.
        unbinder.unbind();
    }

    @OnClick({R.id.commit, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // The content string serves as the SENDTO URI, and the flag is read from the room
                // again rather than from the toggle.
                sendSms(TextUtils.equals("1",chatroomsBean.getJoinusercaninvite()), this.content);
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    /**
     * Maps full-width characters to their ASCII forms one for one, so the length never changes.
     * The ideographic space becomes a plain space. For example, '：' (65306) minus 65248 gives 58,
     * which is ':'.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Covers the full-width block from 65281 to 65374, which maps onto ASCII 33 to 126.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Filled when the view is created and read by sendSms as the SMS body. The send click can only
     * come from that created view.
     */
    private StringBuilder smsStringBuilder;
    private StringBuilder shortSmsStringBuilder;

    private void sendSms(boolean isChecked, String contacts) {
        // An empty or null content string shows a toast and sends nothing.
        if (TextUtils.isEmpty(contacts)) {
            ToastUtils.toast(getContext(), "未选择短信联系人");
            return;
        }
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(contacts));
        // The body is the raw builder text, with no spans and without the ToDBC conversion used
        // for the preview.
        if (isChecked) {
            smsIntent.putExtra("sms_body", smsStringBuilder.toString());
        } else {
            smsIntent.putExtra("sms_body", shortSmsStringBuilder.toString());
        }

        // If no installed app handles the URI, startActivity throws ActivityNotFoundException.
        startActivity(smsIntent);
    }


    public SendMessage getSendMessage() {
        return sendMessage;
    }

    public void setSendMessage(SendMessage sendMessage) {
        this.sendMessage = sendMessage;
    }

    public interface SendMessage {
        void sendMessage(String content);
    }

    private TextView smsContentTextView;
}
