/*
 * Collects the meeting topic text, prefilled from the "topic" extra, and returns it under
 * "topicContent" as an activity result. An input filter drops any inserted text that contains one
 * of the listed punctuation characters. The keyboard is opened on the field shortly after
 * creation. The title-bar confirm button and the commit view share the same non-empty check.
 */
package com.welrovio.deeptalk.main.talk.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicSettingActivity extends MainBaseAcitivity {

	@BindView(R.id.topic_content)
	EditText topicContent;
	@BindView(R.id.commit)
	TextView commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_setting);
		ButterKnife.bind(this);
		setTitle("设置会议主题");
		setBackText("关闭");
		setRightText("确定");
		// Returning "" rejects the whole inserted chunk, while null accepts it unchanged. For
		// example, pasting "ab!c" inserts nothing at all rather than "abc".
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*——+|{}【】‘；”“’。，、？]";
				Pattern pattern = Pattern.compile(speChat);
				Matcher matcher = pattern.matcher(source.toString());
				if (matcher.find()) {
					return "";
				}
				return null;
			}
		};

		//过滤特殊字符
		topicContent.setFilters(new InputFilter[]{filter});

		if (getIntent() != null && getIntent().getStringExtra("topic") != null) {
			topicContent.setText(getIntent().getStringExtra("topic"));
		}

		// The delay lets the window gain focus first, because showSoftInput generally has no
		// effect before that.
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					topicContent.requestFocus();
					imm.showSoftInput(topicContent, 0);
				}
			}
		}, 100);


	}

	@OnClick(R.id.commit)
	public void onViewClicked() {

		// Empty text shows a toast and keeps the activity open. Whitespace-only text counts as
		// non-empty.
		if (TextUtils.isEmpty(topicContent.getText())) {
			ToastUtils.toast(getBaseContext(), "请输入会议主题");
		} else {
			Intent intent = new Intent();
			intent.putExtra("topicContent", topicContent.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	/**
	 * Same submit rule as onViewClicked, used for the title-bar confirm button.
	 */
	@Override
	protected void onRightClick() {
		super.onRightClick();
		if (TextUtils.isEmpty(topicContent.getText())) {
			ToastUtils.toast(getBaseContext(), "请输入会议主题");
		} else {
			Intent intent = new Intent();
			intent.putExtra("topicContent", topicContent.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
