/*
 * Screen for editing a chat room memo: it opens prefilled with the memo passed in the intent, and
 * the right-hand title action submits the edited text for the stored account through
 * ChatRoomService, closing the screen only on success.
 */
package com.welrovio.deeptalk.group;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.tools.ToastUtils;

public class AddMemoActivity extends MainBaseAcitivity {

    @BindView(R.id.editText4) EditText content;
    private SharedPreferences preferences;
    private String memo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_memo);
        ButterKnife.bind(this);
        setTitle("会议公告");
        setBackText("关闭");
        setRightText("发布");
        hideMoreIcon();
        // The "userinfo" preferences supply the account name used when publishing.
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);

        Intent intent = getIntent();
        memo = "";
        if (intent!=null){
            // getStringExtra returns null when the extra is absent, which overwrites the empty
            // default, so the null check below decides the field's text.
            memo = intent.getStringExtra("memo");
            if (memo!=null){
                content.setText(memo);
            }else{
                content.setText("");
            }

        }

    }

    @Override
    protected void onRightClick() {
        // Sends the stored account, or an empty string if none is stored, together with the
        // current field text.
        ChatRoomService.getInstance(getBaseContext()).chatroom_addmemo(preferences.getString("account",""), content.getText().toString(), new BaseService.RequestListener() {
            @Override
            public void onSuccess(String msg) throws RemoteException {
                ToastUtils.toast(AddMemoActivity.this.getBaseContext(),msg);
                AddMemoActivity.this.finish();
            }

            @Override
            public void onError(int error, String msg) throws RemoteException {
                // On failure the message is shown and the screen stays open with its text, so the
                // user can retry.
                ToastUtils.toast(AddMemoActivity.this.getBaseContext(),msg);
            }
        });
    }
}
