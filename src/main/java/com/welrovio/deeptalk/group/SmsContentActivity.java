/*
 * Builds two versions of a meeting invitation text from the chat room in the intent. The full one
 * includes the chat room id and a forwarding note, and the short one leaves both out. It shows the
 * version picked by a toggle, and the send button hands the chosen text and the contacts URI to an
 * SMS app. The toggle is disabled and set only from the chat room's joinusercaninvite flag.
 * onCheckedChanged keeps isOpen and the displayed text in step with it.
 */
package com.welrovio.deeptalk.group;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.ToastUtils;

public class SmsContentActivity extends MainBaseAcitivity implements CompoundButton.OnCheckedChangeListener{
    private ToggleButton toggleButton;
    /**
     * Full invitation text, chosen when the toggle is checked.
     */
    private StringBuilder smsStringBuilder;
    /**
     * Short invitation text, chosen when the toggle is unchecked.
     */
    private StringBuilder shortSmsStringBuilder;
    private ChatroomsBean chatroomsBean;
    private TextView smsContentTextView;
    private String contacts;

    /**
     * Mirrors the toggle state; sendSms reads it to pick which text goes into the SMS.
     */
    private boolean isOpen=true;

    private SharedPreferences preferences;
    private String account;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_sms_content);
        MultiScreenUtils.resizeView(getContentview());

        setTitle("群发短信");
        setBackText("关闭");
        hideMoreIcon();
        preferences=getSharedPreferences("userinfo",MODE_PRIVATE);
        account=preferences.getString("account","");
        contacts=getIntent().getStringExtra("contacts");
        chatroomsBean = (ChatroomsBean) getIntent().getSerializableExtra("chatroomBean");

        // Without chat room data there is nothing to build, so the screen closes before any view
        // is wired.
        if (chatroomsBean==null){
            finish();
        }else {

            //短信内容
            smsStringBuilder = new StringBuilder("邀请您参加下述会议：\n");
            smsStringBuilder.append("● 会议主题：").append(chatroomsBean.getTopic()).append("\n");
            smsStringBuilder.append("● 主持人：").append(chatroomsBean.getUsername()).append("\n");
            smsStringBuilder.append("● 参会方式：").append("\n");
            smsStringBuilder.append("1) 联盒用户：点击联盒APP“视频会议”栏目中对应的会议室即可进入。如果未找到本主题会议，可在“加入”栏目页面中点击右上角“加入”并输入会议编号：").append(chatroomsBean.getChatroom_id());
            smsStringBuilder.append("，添加本会议得到“视频会议”栏目中，点击即可进入。").append("\n");
            smsStringBuilder.append("（您还可以将此短信转发给更多好友，邀请其加入）").append("\n");
            smsStringBuilder.append("2) 非联盒用户：请先点击链接http://a.app.qq.com/o/simple.jsp?pkgname=com.welrovio.deeptalk，下载安装联盒APP，注册成为联盒用户。").append("\n");
            smsStringBuilder.append("● 咨询方式：").append("\n");

            smsStringBuilder.append("1)微信咨询：进入公众号“联盒会议”，直接通过文字或语音进行咨询。").append("\n");
            smsStringBuilder.append("2)电话咨询：400-0000-000");

            // Same as the full text but without the meeting id, the instructions for adding the
            // meeting, and the forwarding note.
            shortSmsStringBuilder=new StringBuilder("邀请您参加下述会议：\n");
            shortSmsStringBuilder.append("● 会议主题：").append(chatroomsBean.getTopic()).append("\n");
            shortSmsStringBuilder.append("● 主持人：").append(chatroomsBean.getUsername()).append("\n");
            shortSmsStringBuilder.append("● 参会方式：").append("\n");
            shortSmsStringBuilder.append("1) 联盒用户：点击联盒APP“视频会议”栏目中对应的会议室即可进入。").append("\n");
            shortSmsStringBuilder.append("2) 非联盒用户：请先点击链接http://a.app.qq.com/o/simple.jsp?pkgname=com.welrovio.deeptalk，下载安装联盒APP，注册成为联盒用户。").append("\n");
            shortSmsStringBuilder.append("● 咨询方式：").append("\n");
            shortSmsStringBuilder.append("1)微信咨询：进入公众号“联盒会议”，直接通过文字或语音进行咨询。").append("\n");
            shortSmsStringBuilder.append("2)电话咨询：400-0000-000");

            smsContentTextView=(TextView) findViewById(R.id.tv_sms_content);
            findViewById(R.id.btn_sms_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSms(isOpen,contacts);
                }
            });
            toggleButton=(ToggleButton)findViewById(R.id.tg_send_sms);
            toggleButton.setOnCheckedChangeListener(this);

            // The listener only fires on a real state change. Checking first means that whenever
            // the flag is not "1", the final call flips the state and shows the short text.
            // Disabling the toggle keeps the user from overriding the flag.
            toggleButton.setChecked(true);
            toggleButton.setEnabled(false);
            toggleButton.setChecked(TextUtils.equals("1",chatroomsBean.getJoinusercaninvite()));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Keeps isOpen and the visible text matched to the toggle so that what is sent is what is
        // shown.
        if (isChecked){
            isOpen=true;
            smsContentTextView.setText(smsStringBuilder.toString());
        }else {
            isOpen=false;
            smsContentTextView.setText(shortSmsStringBuilder.toString());
        }

    }

    /**
     * An empty or null contacts string only shows a toast.
     */
    private void sendSms(boolean isChecked,String contacts) {
        if (TextUtils.isEmpty(contacts)){
            ToastUtils.toast(this,"未选择短信联系人");
        }else {
            // contacts is parsed as the whole target URI for ACTION_SENDTO, so it must already
            // carry the scheme and recipients.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(contacts));
            if (isChecked){
                // "sms_body" is the extra that SMS apps read to prefill the message text.
                smsIntent.putExtra("sms_body", smsStringBuilder.toString());
            }else {
                smsIntent.putExtra("sms_body", shortSmsStringBuilder.toString()
                );
            }

            startActivity(smsIntent);
        }

    }

}
