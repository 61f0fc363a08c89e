package com.welrovio.linkmeeting.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welrovio.deeptalk.R;

/**
 * 服务协议与隐私政策. Shows the terms with an agree and a disagree button and cannot be dismissed
 * any other way. Agreeing is remembered in the "service_privacy" preferences. Disagreeing closes
 * the host screen when the user has never agreed, so the app is not used before the terms are
 * accepted; once agreed, disagreeing later only closes the dialog.
 */
public class ServiceAndPrivacyDialog extends DialogFragment {

    public static final String PREFS_NAME = "service_privacy";
    public static final String KEY_AGREED = "agreed";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_service_and_privacy, container, false);
        view.findViewById(R.id.privacy_agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences().edit().putBoolean(KEY_AGREED, true).apply();
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.privacy_disagree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean agreedBefore = preferences().getBoolean(KEY_AGREED, false);
                FragmentActivity activity = getActivity();
                dismissAllowingStateLoss();
                if (!agreedBefore && activity != null) {
                    activity.finish();
                }
            }
        });
        return view;
    }

    private SharedPreferences preferences() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
