package com.welrovio.deeptalk.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;

/**
 * Screen for renaming a group. The field is prefilled from the "groupName" intent extra.
 */
public class EditGropNameActivity extends MainBaseAcitivity {


    private EditText editText;
    private TextView tvTips,textView;
    private String groupName;



    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_edit_userinfo);
        setTitle("修改群组名");
        setBackIcon(R.mipmap.actionbar_back);
        setRightText("保存");
        setRightTextColor(Color.parseColor("#ffffff"));
        textView = (TextView) findViewById(R.id.textView);
        editText = (EditText) findViewById(R.id.editText);
        tvTips = (TextView) findViewById(R.id.tv_tip);
        Intent intent = getIntent();
        if (intent!=null) {
            // A missing extra leaves groupName null, and setText(null) shows an empty field.
            groupName = intent.getStringExtra("groupName");
        }
        editText.setText(groupName);

    }

    @Override
    protected void onRightClick() {
    }


}
