/*
 * Mouse-mode pad. It inflates fragment_meeting_mouse and switches its DragRelativeLayout to mouse
 * events, so touches on the pad are sent as remote mouse input.
 */
package com.welrovio.videoconf.custom.premeeting.fragment.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovio.videoconf.custom.R;

public class MeetingMouseFragment extends Fragment{
    DragRelativeLayout dragRelativeLayout;
    View view;

    public static MeetingMouseFragment newInstance(){
        return new MeetingMouseFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_meeting_mouse,container,false);
        initView();
        return  view;
    }

    private void initView() {
        dragRelativeLayout = (DragRelativeLayout)view.findViewById(R.id.dragRelativeLayout);
        dragRelativeLayout.toggleEvent(true);
        // Asked only when the layout already has a parent in the inflated view. The parent then
        // does not intercept the layout's drags.
        if (dragRelativeLayout.getParent() != null) {
            dragRelativeLayout.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
