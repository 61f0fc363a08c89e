/*
 * Dialog that lets the user edit an invitation text and hand it to the system messaging app. The
 * recipients string and the starting text come in as fragment arguments through newInstance.
 * Pressing send reads the edited text and fires an ACTION_SENDTO intent. Both send and cancel then
 * dismiss the dialog.
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welrovio.videoconf.custom.R;
import com.zipow.videobox.confapp.ConfMgr;

/**
 * 用于编辑邀请短信的片段
 */
public class SmsContentFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance, onCreateView and sendSms. The recipients value must
     * already be a URI string such as "smsto:A;B;".
     */
    private static final String PARAM_CONTACTS = "contacts";
    private static final String PARAM_SMS_CONTENT = "content";
    private static final String SMS_CONTENT = "邀请您参加如下会议：\n" +
            "议题：而和任何\n" +
            "主持：嘉年华\n" +
            "时间：2017-5-16 13:30-15:00\n" +
            "\n" +
            "提示：如尚未安装联盒会议APP，请点击链接：http://down.meeting-app.example/app.apk。";

    private EditText editText;

    public SmsContentFragment() {
    }

    /**
     * Use this factory instead of the constructor. The arguments bundle is what restores contacts
     * and text after the fragment is recreated.
     */
    public static SmsContentFragment newInstance(String contacts, String smsContent) {
        SmsContentFragment fragment = new SmsContentFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_CONTACTS, contacts);
        args.putString(PARAM_SMS_CONTENT, smsContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sms_content_view, container, false);
        Button btnSend = (Button) view.findViewById(R.id.send);
        Button btnCancel = (Button) view.findViewById(R.id.cancel);
        btnSend.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        editText = ((EditText) view.findViewById(R.id.editText));
        // Pre-fills the editor, so whatever the caller built is the starting point the user can
        // change.
        String smsContent = getArguments().getString(PARAM_SMS_CONTENT);
        editText.setText(smsContent);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel branch is empty on purpose. Every click, send or cancel, falls through to
        // dismiss().
        if (id == R.id.send) {
            String text = editText.getText().toString();
            sendSms(text);
        }
        else if (id == R.id.cancel){
        }

        dismiss();
    }

    /**
     * Does not send anything itself. The system app receives the recipients from the URI data and
     * the body from the "sms_body" extra, and the user confirms there.
     */
    private void sendSms(String text) {
        // 交给系统短信应用发送
        String contacts = getArguments().getString(PARAM_CONTACTS);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(contacts));
        smsIntent.putExtra("sms_body", text);
        startActivity(smsIntent);
    }

    /**
     * Sends straight through SmsManager with no sent or delivery callbacks. Success or the
     * exception message is reported with a long toast on the application context.
     */
    public void sendSMS(String phoneNo, String msg) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNo, null, msg, null, null);
            Toast.makeText(ConfMgr.getApplicationContext(), "Message Sent",
                    Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Toast.makeText(ConfMgr.getApplicationContext(),ex.getMessage().toString(),
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

}
