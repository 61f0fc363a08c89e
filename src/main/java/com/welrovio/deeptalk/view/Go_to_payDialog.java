/*
 * Shows a centred confirmation dialog with a title, a message, a cancel icon and a confirm label,
 * and reports which one was tapped to an OnViewClicked listener. Text is held in fields: the
 * setters store it and also push it into the views once they exist, and onCreateView copies the
 * stored values in. Setters therefore work before or after the dialog is shown. onCreateView also
 * sets the content width to eight tenths of the shorter screen side and blocks dismissal by Back
 * or outside touch. onDestroyView releases the bound views.
 */
package com.welrovio.deeptalk.view;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrovio.deeptalk.R;

public class Go_to_payDialog extends DialogFragment {
    private Unbinder unbinder;
    @BindView(R.id.cancle)
    ImageView cancle;
    @BindView(R.id.sure)
    TextView sure;
    @BindView(R.id.LinearLayoutContent)
    LinearLayout LinearLayoutContent;
    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.content)
    TextView contentTextView;
    private String topic, content, suretext;
    /**
     * Null until setListener is called; a tap with no listener neither notifies anyone nor
     * dismisses the dialog.
     */
    private OnViewClicked listener;

    public OnViewClicked getListener() {
        return listener;
    }

    public void setListener(OnViewClicked listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog's title bar; this is done before the fragment's view is placed into
        // the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.heart_beat, container);
        unbinder = ButterKnife.bind(this, view);
        getDialog().setCanceledOnTouchOutside(false);
        // A fully transparent window background leaves only the layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager wm = getDialog().getWindow().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Takes the shorter side so the width comes out the same in portrait and landscape.
        int px = width < height ? width : height;
        ViewGroup.LayoutParams para = LinearLayoutContent.getLayoutParams();
        // The division runs first and truncates: for 1080 px, 1080/10*8 = 864, and for 1085 px it
        // is still 108*8 = 864.
        para.width = px / 10 * 8;
        para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayoutContent.setLayoutParams(para);
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;// 居中
        //拦截back键，点击back键无法取消dialog
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes both the key-down and key-up of Back so the dialog stays open; other
                // keys pass on as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        titleTextView.setText(topic);
        contentTextView.setText(content);
        sure.setText(suretext);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private int SureVisibility;

    public int getSureVisibility() {
        return SureVisibility;
    }

    public void setSureVisibility(int sureVisibility) {
        SureVisibility = sureVisibility;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so the setters' null checks stop them from
        // touching views that are gone.
        unbinder.unbind();
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
        // Null before onCreateView or after unbind; the stored topic is then applied when the view
        // is next created.
        if (titleTextView != null) {
            titleTextView.setText(topic);
        }

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        if (contentTextView != null) {
            contentTextView.setText(content);
        }
    }

    public String getSuretext() {
        return suretext;
    }

    public void setSuretext(String suretext) {
        this.suretext = suretext;
        if (sure != null) {
            sure.setText(suretext);
        }

    }

    @OnClick({R.id.cancle, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancle:
                if (listener != null) {
                    listener.oncancle();
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // showing.
                    dismiss();
                }
                break;
            case R.id.sure:
                if (listener != null) {
                    listener.onsure();
                    dismiss();
                }
                break;
        }
    }


    public interface OnViewClicked {
        void oncancle();

        void onsure();
    }
}
