/*
 * Base fragment that adds toast, duration formatting and dialog helpers on top of BaseFragment. A
 * single Toast is reused, so a new message replaces the text of the one showing instead of queuing
 * behind it. Dialogs are shown or dismissed only when that changes their state, and the dialog
 * builders return null when the fragment has no activity.
 */
package com.welrovio.videoconf;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.tools.ScreenUtil;

public abstract class MainBaseFragment extends BaseFragment {
    private Toast currentToast;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void toast(String content) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Created once with empty text and reused afterwards. Calling setText and then show
            // updates a visible toast in place.
            if (currentToast == null) {
                currentToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
            }
            currentToast.setText(content);
            currentToast.show();
        }
    }

    protected void toast(@StringRes int stringRes) {
        toast(getString(stringRes));
    }

    /**
     * Formats seconds as mm:ss, or as hh:mm:ss when the time is at least an hour or more is true.
     * For example, 3725 s is 62 min 5 s, which gives 1 h 2 min and "01:02:05", and 75 s with more
     * gives "00:01:15". Hours above 99 print all their digits.
     */
    protected String getDuration(int durationInSeconds, boolean more) {
        String duration = "";
        long seconds = durationInSeconds;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        String hour = "";
        if (minutes >= 60) {
            long hours = minutes / 60;
            minutes = minutes % 60;
            hour = hours < 10 ? "0" + hours + ":" : hours + ":";
        } else if (more){
            hour = "00:";
        }

        if (minutes < 10) {
            duration += "0" + minutes;
        } else {
            duration += minutes;
        }
        duration = hour + duration + ":";
        if (seconds < 10) {
            duration += "0" + seconds;
        } else {
            duration += seconds;
        }
        return duration;
    }

    @Override
    public Dialog createLoadingDialog() {
        if (getActivity() == null) {
            return null;
        }
        Dialog dialog = new Dialog(getActivity(), R.style.dialogTheme);
        // The loading dialog is a fixed 100 by 100 dp box.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dp2px(100), dp2px(100));
        View inflate = View.inflate(getActivity(), R.layout.dialog_loading, null);
        dialog.addContentView(inflate, layoutParams);
        return dialog;
    }

    public Dialog createOffLineDialog() {
        if (getActivity() == null) {
            return null;
        }
        Dialog dialog = new Dialog(getActivity(), R.style.dialogTheme);
        // The logout dialog content is sized to the full screen width and height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()));
        View inflate = View.inflate(getActivity(), R.layout.dialog_logout, null);
        TextView logout_ok = inflate.findViewById(R.id.logout_ok);
        logout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK button closes the same dialog this method returns.
                dismissDialog(dialog);
            }
        });
        dialog.addContentView(inflate, layoutParams);
        return dialog;
    }

    @Override
    protected void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void readIsGranted() {
    }

    @Override
    protected int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
