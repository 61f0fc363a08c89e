// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.androidlib.app.ZMTipFragment, a tip shown as a dialog without frame or title: its content
// is the ZMTip that onCreateTip builds, placed beside the tip's anchor view when it has one.
package us.zoom.androidlib.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import us.zoom.androidlib.widget.ZMTip;

public abstract class ZMTipFragment extends DialogFragment {

    private ZMTip tip;

    public abstract ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tip = onCreateTip(inflater.getContext(), inflater, savedInstanceState);
        return tip;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View anchor = tip == null ? null : tip.getAnchor();
        if (anchor != null) {
            // Beside the anchor: above it for arrow direction 1, below it otherwise.
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = location[0];
            tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            params.y = tip.getArrowDirection() == 1
                    ? Math.max(0, location[1] - tip.getMeasuredHeight())
                    : location[1] + anchor.getHeight();
            window.setAttributes(params);
        }
    }
}
