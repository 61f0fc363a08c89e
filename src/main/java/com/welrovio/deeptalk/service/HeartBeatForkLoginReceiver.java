/*
 * Receives the heartbeat broadcast from HeartBeatForkLoginService and, when it carries
 * logout=true, opens LogoutActivity. The static inlogout flag, which this class only ever sets to
 * true, limits this to a single time. The class also builds a full-screen logout dialog whose
 * confirm button logs the stored account out through LoginService, clears the userinfo preferences
 * and returns to LoginActivity. createOffLineDialog must run before showDialog, which does nothing
 * while loadingDialog is null.
 */
package com.welrovio.deeptalk.service;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.login.LoginActivity;
import com.welrovio.deeptalk.login.LogoutActivity;
import com.welrovio.deeptalk.login.service.LoginService;
import com.welrovio.deeptalk.login.service.LogoutListener;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.tools.ScreenUtil;
import com.welrovio.deeptalk.tools.ToastUtils;

/**
 * Class Overview: 接受HeartBeatForkLoginService服务中抛出的广播，弹出提示
 */

public class HeartBeatForkLoginReceiver extends BroadcastReceiver {

    private static final String TAG = "LoginReceiver";

    /**
     * Set by createOffLineDialog and cleared by dismissDialog, so both must be called on the same
     * receiver instance.
     */
    private Dialog loadingDialog;

    /**
     * Static so the flag outlives receiver instances. Once it is true, later logout broadcasts
     * start nothing.
     */
    public static boolean inlogout;


    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null && intent != null) {
            boolean isLogout = intent.getBooleanExtra("logout", false);
            Log.d(TAG, "广播logout:" + isLogout);
            // All three are required: the logout extra, a context, and no logout already started.
            if (isLogout &&  context != null && !inlogout) {
                Intent i = new Intent(context, LogoutActivity.class);
                context.startActivity(i);
                // Always stores true, because the condition above requires inlogout to be false.
                inlogout = !inlogout ? true : false;


            }
        }

    }

    /**
     * Builds the dialog without showing it. The back key is consumed and touches outside are
     * ignored, so only the confirm button leaves it. The content is sized to the full screen width
     * and height from ScreenUtil.
     */
    public void createOffLineDialog(Context context) {
        if (context != null) {
            loadingDialog = new Dialog(context, R.style.dialogTheme);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature has to come before addContentView below, because Android rejects it
            // once content has been added.
            loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));

            View inflate = View.inflate(context, R.layout.dialog_logout, null);
            TextView textView = (TextView) inflate.findViewById(R.id.logout_ok);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logout(context);
                }
            });


            loadingDialog.addContentView(inflate, layoutParams);
        }
    }

    protected void showDialog() {

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    protected void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Cleared so a later showDialog does nothing until createOffLineDialog builds a new
            // dialog.
            loadingDialog = null;
        }
    }


    /**
     * logout
     */
    private void logout(final Context context) {

        // Does nothing when no account is stored. On success it clears the userinfo preferences,
        // including the token the heartbeat compares against, sets the ZoomService user info to
        // null, opens LoginActivity with heatrbeat=1 and dismisses the dialog. On error it only
        // shows the message, leaving the dialog open.
        final SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String account = preferences.getString("account", "");
        if (!TextUtils.isEmpty(account)) {
            LoginService.getInstance(context).logoutUser(account, new LogoutListener() {

                @Override
                public void onSuccess() {
                    // commit writes synchronously, so the preferences are already empty on disk
                    // when LoginActivity starts.
                    preferences.edit().clear().commit();
                    ZoomService.getInstance(context).setUserInfo(null);
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("heatrbeat",1);
                    context.startActivity(intent);
                    dismissDialog();
                }

                @Override
                public void onError(int code, String text) {
                    ToastUtils.toast(context, text);
                }
            });
        }
    }

}
