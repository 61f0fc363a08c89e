/*
 * Opens in one of two modes chosen by a boolean extra. Both modes run the same preview routine,
 * which toggles between the picture and an empty-state text. In edit mode, each change to the text
 * reloads the preview. The right-hand action returns the trimmed text to the fragment that started
 * the screen.
 */
package com.welrovio.deeptalk.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.tools.GlideUtil;

/**
 * A room's detail content: the address of its detail picture. newInstance opens it for editing
 * (the address can be typed and is previewed; "完成" returns it as EXTRA_IMAGE_URL with
 * RESULT_OK), newInstanceForView shows the picture only.
 */
public class EditDetailContentActivity extends MainBaseAcitivity {

    public static final String EXTRA_IMAGE_URL = "com.welrovio.deeptalk.main.EditDetailContentActivity.EXTRA_IMAGE_URL";
    private static final String EXTRA_EDITABLE = "com.welrovio.deeptalk.main.EditDetailContentActivity.EXTRA_EDITABLE";

    private EditText urlEdit;
    private ImageView preview;
    private TextView emptyView;

    /**
     * The result is delivered to the fragment's onActivityResult under requestCode. The context is
     * used only to build the intent.
     */
    public static void newInstance(Context context, Fragment fragment, String url, int requestCode) {
        Intent intent = new Intent(context, EditDetailContentActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, url);
        intent.putExtra(EXTRA_EDITABLE, true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Started without a result, so nothing is returned to the caller.
     */
    public static void newInstanceForView(Context context, String url) {
        Intent intent = new Intent(context, EditDetailContentActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, url);
        intent.putExtra(EXTRA_EDITABLE, false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_detail_content);
        hideMoreIcon();
        setBackText(getString(R.string.detail_content_back));
        urlEdit = (EditText) findViewById(R.id.detail_content_url);
        preview = (ImageView) findViewById(R.id.detail_content_image);
        emptyView = (TextView) findViewById(R.id.detail_content_empty);
        String url = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        // Defaults to false, so an intent that lacks this extra opens the screen read-only.
        boolean editable = getIntent().getBooleanExtra(EXTRA_EDITABLE, false);
        if (editable) {
            setTitle(getString(R.string.detail_content_edit_title));
            setRightText(getString(R.string.detail_content_done));
            // A null address shows as an empty field rather than the text "null".
            urlEdit.setText(url == null ? "" : url);
            // The watcher is added after setText, so filling the field does not trigger a preview.
            // The first preview comes from the call at 544 instead.
            urlEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every keystroke and passes the trimmed text. A field holding only
                    // spaces therefore counts as empty.
                    showPicture(s.toString().trim());
                }
            });
        } else {
            setTitle(getString(R.string.detail_content_view_title));
            // Hiding the field leaves onRightClick with nothing to read, and the right-hand text
            // is set only in edit mode.
            urlEdit.setVisibility(View.GONE);
        }
        // Uses the address from the intent untrimmed, unlike the watcher.
        showPicture(url);
    }

    private void showPicture(String url) {
        // TextUtils.isEmpty is true for both null and "", and either one shows the empty-state
        // view in place of the picture.
        boolean empty = TextUtils.isEmpty(url);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        preview.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            GlideUtil.loadImageByUrl3(url, preview);
        }
    }

    @Override
    protected void onRightClick() {
        Intent data = new Intent();
        data.putExtra(EXTRA_IMAGE_URL, urlEdit.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
