package com.welrovio.linkmeeting.cameradelivery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovio.deeptalk.R;

/**
 * 摄像头投送. The camera tab of LinkMeFragment: a fixed prompt telling the user that tapping the
 * camera tab sends the phone camera to the box. LinkMeFragment starts the delivery itself (screen
 * copy with LinkMeetingActivity.isUseIngCamera set, which opens the camera preview), so this page
 * only shows the prompt.
 */
public class CameraDeliveryFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera_delivery, container, false);
    }
}
