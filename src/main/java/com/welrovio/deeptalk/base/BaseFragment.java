/*
 * Reports to a subclass when its page in a pager becomes shown or hidden, and gives it a loading
 * dialog, a network check and a shortcut to the system network settings. setUserVisibleHint
 * mirrors the page state into isVisible before calling onVisible or onInvisible, so a subclass can
 * read the field from inside either callback. The dialog helpers and network helpers all go
 * through getActivity(), so they work only while the fragment is attached.
 */
package com.welrovio.deeptalk.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.welrovio.deeptalk.R;

/**
 * Base of the shell's tab fragments: tells a subclass when it becomes visible or hidden in its
 * pager, and carries the loading dialog and network helpers.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Mirrors the latest user-visible hint; true only between an onVisible call and the next
     * onInvisible call.
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call comes first so that getUserVisibleHint on the next line returns the new
        // value and not the old one.
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can set this hint before onCreateView, so onVisible may run while the fragment
        // has no views yet.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /** The fragment's page became the one shown. */
    protected abstract void onVisible();

    /**
     * The fragment's page stopped being the one shown; this also fires when the page is first set
     * up as not visible.
     */
    protected abstract void onInvisible();

    /** The user confirmed a dialog of this fragment; operation says which. */
    protected abstract void onDialogConfirm(String operation);

    /**
     * Call this only while the fragment is attached, since getActivity() supplies the dialog's
     * context and is null otherwise.
     */
    protected Dialog createLoadingDialog() {
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(View.inflate(context, R.layout.base_loading_dialog, null));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    protected void showDialog(Dialog dialog) {
        // Uses isAdded where the activity's version uses isFinishing, so a detached fragment never
        // shows the dialog.
        if (dialog != null && !dialog.isShowing() && isAdded()) {
            dialog.show();
        }
    }

    protected void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isNetworkConnected() {
        // A detached fragment reports no network at all.
        if (getActivity() == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Says the network is off and opens the system's network settings. */
    protected void setNetwork() {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), R.string.base_network_off, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // The settings screen is opened only if some activity can handle the intent, so
        // startActivity cannot fail when none exists.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    protected int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
