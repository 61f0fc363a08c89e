/*
 * A base activity that locks the screen to portrait and places every subclass layout inside a
 * shared frame with a back icon, a title, and a right-hand button and text. Subclasses call
 * setContentView as usual; the override inflates their layout into the container and wires up the
 * header views. The header helpers therefore work only after setContentView has run. onRightClick
 * and finishActivity are hooks for subclasses.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.widget.IconTextView;

public class BaseMeetingActivity extends AppCompatActivity {
    private static final String TAG = "BaseMeetingActivity";

    private ImageView back;
    private IconTextView title;
    private Button right;
    private TextView rightText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested here, before any layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The base layout is set instead of the given one, and the given layout is inflated into
        // its container, so every screen gets the header.
        super.setContentView(R.layout.acitivity_meeting_base);
        FrameLayout view = findViewById(R.id.container);
        View.inflate(this, layoutResID, view);
        back = findViewById(R.id.back);
        // Back calls finishActivity rather than finish, so a subclass can change what leaving
        // does.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        title = findViewById(R.id.title);
        right = findViewById(R.id.right);
        rightText = findViewById(R.id.rightText);
        // The right button and the right text both trigger the same onRightClick hook.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
    }

    /**
     * Does nothing by default; subclasses override it to react to the right button or text.
     */
    protected void onRightClick() {

    }

    protected void finishActivity() {
        finish();
    }

    protected void showBackIcon() {
        back.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the back icon visible first, so setting an icon is enough to show it.
     */
    protected void setBackIcon(int resId) {
        if (back.getVisibility() != View.VISIBLE) {
            showBackIcon();
        }
        back.setImageResource(resId);
    }

    protected void showRightIcon() {
        right.setVisibility(View.VISIBLE);
    }

    public void hideRightIcon() {
        // Hides only the right button; rightText keeps its own visibility.
        if (right.getVisibility() == View.VISIBLE) {
            right.setVisibility(View.GONE);
        }
    }

    protected void setRightIcon(int resId) {
        if (right.getVisibility() != View.VISIBLE) {
            showRightIcon();
        }
        // Sets the button's background rather than an image.
        right.setBackgroundResource(resId);
    }

    protected void setRightText(String rightTextStr) {
        if (rightText.getVisibility() != View.VISIBLE) {
            rightText.setVisibility(View.VISIBLE);
        }
        rightText.setText(rightTextStr);
    }

    protected void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * A String argument resolves to this overload instead of Activity.setTitle(CharSequence), so
     * it updates the custom header, not the window title.
     */
    protected void setTitle(String strTitle) {
        title.setText(strTitle);
    }
}
