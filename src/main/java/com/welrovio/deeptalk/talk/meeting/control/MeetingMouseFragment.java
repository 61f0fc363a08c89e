/*
 * Shows the control pad as a mouse pad: it inflates the shared meeting_control_pad layout and
 * switches its DragRelativeLayout to mouse mode with toggleEvent(true), the one step that sets it
 * apart from the touch-screen page.
 */
package com.welrovio.deeptalk.talk.meeting.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovio.deeptalk.R;

/**
 * Mouse page: the pad sends what the finger does as mouse events.
 */
public class MeetingMouseFragment extends Fragment {
    private View view;
    private DragRelativeLayout dragRelativeLayout;

    public static MeetingMouseFragment newInstance() {
        return new MeetingMouseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.meeting_control_pad, container, false);
        dragRelativeLayout = (DragRelativeLayout) view.findViewById(R.id.dragRelativeLayout);
        // Runs on every view creation, so a recreated view starts in mouse mode again.
        dragRelativeLayout.toggleEvent(true);
        return view;
    }
}
