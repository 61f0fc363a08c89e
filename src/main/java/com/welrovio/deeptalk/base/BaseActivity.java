package com.welrovio.deeptalk.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.service.DownLoadService;

/**
 * Base of the shell's activities: the loading dialog, network and tablet checks, and the app
 * update through DownLoadService once a subclass has handed over its binder.
 */
public class BaseActivity extends AppCompatActivity {

    private DownLoadService.DownLoadBinder downLoadBinder;

    /** A modal dialog with a spinner; show it with showDialog. */
    protected Dialog createLoadingDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(View.inflate(this, R.layout.base_loading_dialog, null));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Shows the dialog unless it is null, already showing or the activity is finishing. */
    protected void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    protected void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Large and xlarge screens count as tablets. */
    public boolean isTablet() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The bound DownLoadService that updateVersion downloads through. */
    public void setBinder(DownLoadService.DownLoadBinder binder) {
        this.downLoadBinder = binder;
    }

    /** Asks whether to update now that the server has a newer version. */
    protected void showNoticeDialog() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.base_update_title)
                .setMessage(AppConfig.APK_MSG == null || AppConfig.APK_MSG.isEmpty()
                        ? getString(R.string.base_update_message) : AppConfig.APK_MSG)
                .setPositiveButton(R.string.base_update_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateVersion();
                    }
                })
                .setNegativeButton(R.string.base_update_cancel, null)
                .show();
    }

    /**
     * Starts the apk download, or says why it cannot: no network, or no DownLoadService bound
     * yet.
     */
    public void updateVersion() {
        if (!isNetworkConnected()) {
            Toast.makeText(this, R.string.base_network_off, Toast.LENGTH_SHORT).show();
            return;
        }
        if (downLoadBinder != null) {
            downLoadBinder.update();
        }
    }
}
