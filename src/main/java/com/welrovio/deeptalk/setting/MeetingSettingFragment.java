/*
 * Shows two toggles for the microphone and camera and keeps them in step with the stored auto-mute
 * preferences. The preferences are inverted both ways: a checked toggle means the device is on, so
 * it is stored as mute = false. On creation the view reads the saved flags through PreferenceUtil
 * to set each toggle. Each later change goes through the MeetingSettings singleton, which persists
 * it.
 */
package com.welrovio.deeptalk.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.zipow.videobox.util.PreferenceUtil;

public class MeetingSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "MeetingSettingFragment";
    private ToggleButton tg_open_camera;    //视频开关
    private ToggleButton tg_open_mic;   //麦克风开关
    private SharedPreferences preferences;    //Sp
    /**
     * The arguments Bundle is empty, so the fragment needs nothing from its caller.
     */
    public static MeetingSettingFragment newInstance() {

        MeetingSettingFragment fragment = new MeetingSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is only usable once the fragment is attached, which holds by onCreate.
        preferences = getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (TextUtils.isEmpty(preferences.getString("account", ""))){
        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onDialogConfirm(String type) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.meeting_setting, container, false);
        tg_open_mic = view.findViewById(R.id.meetingsetting_toggle_open_mic);
        tg_open_camera = view.findViewById(R.id.meetingsetting_toggle_opencamera);
        // Listeners are attached before setChecked below, so if the stored state differs from the
        // layout's initial state, onCheckedChanged fires once and re-saves the same value.
        tg_open_mic.setOnCheckedChangeListener(this);
        tg_open_camera.setOnCheckedChangeListener(this);

        // Auto-mute audio defaults to true when never saved, so the mic toggle starts unchecked on
        // a fresh install.
        boolean audioOn = !PreferenceUtil.readBooleanValue(MeetingSettings.AUTO_MUTE_AUDIO, true);
        tg_open_mic.setChecked(audioOn);

        // Auto-mute video defaults to false, so the camera toggle starts checked on a fresh
        // install.
        boolean videoOn = !PreferenceUtil.readBooleanValue(MeetingSettings.AUTO_MUTE_VIDEO, false);
        tg_open_camera.setChecked(videoOn);

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        Log.d(TAG, "onCheckedChanged() called with: compoundButton = [" + compoundButton.getText() + "], b = [" + b + "]");
        // Only the two toggles are mapped here; any other button with this listener is ignored.
        switch (compoundButton.getId()) {
            case R.id.meetingsetting_toggle_open_mic:
                // The stored flag is the negation of the toggle, e.g. checking the mic (b = true)
                // saves AUTO_MUTE_AUDIO = false.
                MeetingSettings.getInstance().setAutoMuteAudio(!b);
                break;
            case R.id.meetingsetting_toggle_opencamera:
                MeetingSettings.getInstance().setAutoMuteVideo(!b);
                break;
        }

    }

}
