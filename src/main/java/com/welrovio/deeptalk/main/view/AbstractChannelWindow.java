/*
 * Base for full-screen, focusable popups that list chat-room categories: the constructor builds
 * the subclass's content view first and only then starts the subclass's category request, so the
 * views exist before any result arrives.
 */
package com.welrovio.deeptalk.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.welrovio.deeptalk.R;

public abstract class AbstractChannelWindow extends PopupWindow {

    protected Context mContext;

    public AbstractChannelWindow(Context context) {
        super(context);
        mContext = context;
        // Subclass fields assigned inside createContentView are set before the subclass's own
        // field initializers run, so such fields must have no initializer or they are reset once
        // this constructor returns.
        setContentView(createContentView());
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopWinAnimFromBottom);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);

        pullCategaryFromNetwork(context);
    }

    protected String getCurrentAccount() {
        // Returns the account stored under "account" in private "userinfo" preferences, or an
        // empty string when none has been saved.
        SharedPreferences sp = mContext.getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
        return sp.getString("account", "");
    }

    protected abstract View createContentView();

    protected abstract void pullCategaryFromNetwork(Context context);

}
