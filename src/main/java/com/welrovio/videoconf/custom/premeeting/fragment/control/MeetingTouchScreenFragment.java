/*
 * Hosts a layout holding a DragRelativeLayout; when the view is created it calls
 * toggleEvent(false) on that layout and asks the layout's parent not to intercept touch events.
 */
package com.welrovio.videoconf.custom.premeeting.fragment.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovio.videoconf.custom.R;

public class MeetingTouchScreenFragment extends Fragment {
    private View view;
    DragRelativeLayout dragRelativeLayout;

    public static MeetingTouchScreenFragment newInstance() {
        return new MeetingTouchScreenFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_meeting_touch_screen, container, false);
        initView();
        return view;
    }

    private void initView() {
        dragRelativeLayout = (DragRelativeLayout) view.findViewById(R.id.dragRelativeLayout);
        dragRelativeLayout.toggleEvent(false);
        // The null check covers the layout being the inflated root itself, which has no parent yet
        // because inflate was called with attachToRoot false.
        if (dragRelativeLayout.getParent() != null){
            dragRelativeLayout.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
