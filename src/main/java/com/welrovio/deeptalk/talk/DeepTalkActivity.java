/*
 * Screen where the user picks one of two meeting modes and, for the custom mode, types a price,
 * then hands the choice back to the calling activity. Two row layouts toggle the paired checkboxes
 * and whether the price field is enabled. A text watcher limits the price to two decimals, and the
 * confirm button packs the type and price into the result intent.
 */
package com.welrovio.deeptalk.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.ToastUtils;

public class DeepTalkActivity extends MainBaseAcitivity {


    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.checkBox_meeting)
    CheckBox checkBox_meeting;
    @BindView(R.id.price)
    EditText price;
    @BindView(R.id.textView71)
    TextView textView71;
    @BindView(R.id.checkBox_friend)
    CheckBox checkBox_friend;
    @BindView(R.id.bz)
    RelativeLayout bz;
    @BindView(R.id.zdy)
    RelativeLayout zdy;
    @BindView(R.id.dl_left)
    LinearLayout dlLeft;
    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.ok)
    TextView ok;
    /**
     * Chat room passed in by the launching intent under the key chatrooms; null when the intent is
     * absent.
     */
    private ChatroomsBean chatroom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_talk);
        ButterKnife.bind(this);
        setTitle("视频会议");
        setBackIcon(R.mipmap.actionbar_back);
        Intent intent = getIntent();
        if (intent != null) {
            chatroom = (ChatroomsBean) intent.getSerializableExtra("chatrooms");
        }
        // The checkboxes only show the selection, so taps go to the surrounding rows instead, and
        // the price stays locked until the custom row is chosen.
        checkBox_meeting.setClickable(false);
        checkBox_friend.setClickable(false);
        price.setEnabled(false);
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                String temp1 = edt.toString();
                // A price made of just a dot is rejected with an error and cleared.
                if (".".equals(temp1)) {
                    price.setError(Html.fromHtml("<font color=#FFFFFF>第一个不能输入小数点</font>"));
                    price.setText("");
                } else {
                    // Example: 12.345 gives posDot 2 and 6-2-1=3 decimals, so the character at
                    // index 5 is removed, leaving 12.34; editing the Editable here runs this
                    // watcher again on the shorter text.
                    int posDot = temp1.indexOf(".");
                    if (posDot >= 0 && temp1.length() - posDot - 1 > 2) {
                        // 1为基数
                        edt.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
        // Custom row: ticks the meeting box and unlocks the price for typing.
        zdy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox_meeting.setChecked(true);
                price.setEnabled(true);
                price.requestFocus();
                checkBox_friend.setChecked(false);
            }
        });
        // Standard row: ticks the friend box and locks the price field again.
        bz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox_friend.setChecked(true);
                price.clearFocus();
                price.setEnabled(false);
                checkBox_meeting.setChecked(false);
            }
        });
    }


    @OnClick({R.id.cancle, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancle:
                // Closes without setting a result, so the caller gets the default cancelled code.
                finish();
                break;
            case R.id.ok:
                // Proceeds when a price was typed or custom mode is not selected; otherwise a
                // toast asks for a price.
                if (!TextUtils.isEmpty(price.getText()) || !checkBox_meeting.isChecked()) {
                    String type;
                    // Type 0 means the friend box is ticked and always carries price 0; every
                    // other state is type 1 with the typed price.
                    if (checkBox_friend.isChecked()) {
                        type = "0";
                    } else {
                        type = "1";
                    }
                    String price_text;
                    if ("0".equals(type)) {
                        price_text = "0";
                    } else {
                        // Parsing through Double normalises the text, so 3 becomes 3.0 and 12.
                        // becomes 12.0.
                        price_text = Double.valueOf(price.getText().toString()) + "";
                    }
                    // The caller reads the type and price_text extras from this RESULT_OK intent.
                    Intent intent = new Intent();
                    intent.putExtra("type", type);
                    intent.putExtra("price_text", price_text);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtils.toast(getBaseContext(), "请输入价格");
                }
                break;
        }
    }
}
