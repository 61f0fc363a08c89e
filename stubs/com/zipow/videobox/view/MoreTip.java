// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.view.MoreTip, the "more" menu of the meeting toolbar, a tip listing the
// meeting's further actions (here: show the participants).
package com.zipow.videobox.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.sdk.MeetingActivity;

public class MoreTip extends ZMTipFragment {

    private static final String TAG = MoreTip.class.getName();
    private static final String ARG_ANCHOR_ID = "anchorId";

    public static boolean isShown(FragmentManager fragmentManager) {
        return fragmentManager != null && fragmentManager.findFragmentByTag(TAG) != null;
    }

    /** Shows the tip beside the view of anchorId (0: no anchor). */
    public static void show(FragmentManager fragmentManager, int anchorId) {
        if (fragmentManager == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt(ARG_ANCHOR_ID, anchorId);
        MoreTip tip = new MoreTip();
        tip.setArguments(args);
        tip.show(fragmentManager, TAG);
    }

    public static boolean dismiss(FragmentManager fragmentManager) {
        MoreTip tip = fragmentManager == null ? null : (MoreTip) fragmentManager.findFragmentByTag(TAG);
        if (tip == null) {
            return false;
        }
        tip.dismiss();
        return true;
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        ZMTip tip = new ZMTip(context);
        Button participants = new Button(context);
        participants.setText("Participants");
        participants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                dismiss();
                if (activity instanceof MeetingActivity) {
                    ((MeetingActivity) activity).showParticipants();
                }
            }
        });
        tip.addView(participants);
        int anchorId = getArguments() == null ? 0 : getArguments().getInt(ARG_ANCHOR_ID, 0);
        View anchor = anchorId > 0 && getActivity() != null ? getActivity().findViewById(anchorId) : null;
        if (anchor != null) {
            tip.setAnchor(anchor, 1);
        }
        return tip;
    }
}
