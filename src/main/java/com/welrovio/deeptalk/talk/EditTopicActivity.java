/*
 * Lets the user enter a meeting topic and hands it back to the caller. An empty field shows a
 * toast; otherwise the text is returned with RESULT_OK under the extra key "date" and the activity
 * finishes.
 */
package com.welrovio.deeptalk.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.deeptalk.view.MyEditView;

public class EditTopicActivity extends MainBaseAcitivity {

    @BindView(R.id.topic)
    MyEditView topic;
    @BindView(R.id.commit)
    TextView commit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_topic);
        ButterKnife.bind(this);
        setTitle("视频会议");
        setBackIcon(R.mipmap.actionbar_back);
    }

    @OnClick(R.id.commit)
    public void onViewClicked() {


        // The text is not trimmed, so a topic made only of spaces is accepted.
        if (TextUtils.isEmpty(topic.getText())){
            ToastUtils.toast(getBaseContext(),"请输入会议议题！");
        }else {
            Intent intent=new Intent();
            // The caller must read the topic from the "date" extra.
            intent.putExtra("date",topic.getText().toString());
            setResult(RESULT_OK,intent);
            finish();
        }
    }



}
