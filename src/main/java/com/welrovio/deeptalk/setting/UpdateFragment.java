/*
 * Shows the installed version name and, when AppConfig.APP_VERSION holds a higher version code
 * than the installed one, a new-version tip. Tapping the update text asks the host activity to
 * start an update, unless AppConfig.APP_UPDATING says one is already running, in which case a
 * toast is shown instead. Both AppConfig values are read when the view is built or the text is
 * clicked, not held here.
 */
package com.welrovio.deeptalk.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.base.DrawerbaseActivity;
import com.welrovio.deeptalk.tools.VersionUtil;

public class UpdateFragment extends BaseFragment {
    private static final String TAG = "UpdateFragment";
    private SharedPreferences preferences;    //Sp
    private TextView update_textview;
    private TextView tv_verson;
    private TextView tv_tips;
    public static UpdateFragment newInstance() {

        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        View view = LayoutInflater.from(getContext()).inflate(R.layout.update, container, false);
        update_textview = view.findViewById(R.id.update_textview);
        tv_verson = view.findViewById(R.id.update_tv_version);
        tv_tips = view.findViewById(R.id.update_tv_tips);

        // The installed version code is what the configured version is compared against.
        int versionCode = VersionUtil.getVersionCode(getContext());
        // Shows the version name with a "v" prefix, e.g. "1.2.0" becomes "v1.2.0".
        tv_verson.setText("v"+VersionUtil.getVersionName(getContext()));

        // The empty check keeps Integer.valueOf from parsing an empty string. A non-empty value
        // must be an integer version code.
        if (!TextUtils.isEmpty(AppConfig.APP_VERSION)){
            // E.g. APP_VERSION "12" with installed code 11 shows the tip, while "11" leaves the
            // tip as the layout set it.
            if (Integer.valueOf(AppConfig.APP_VERSION)>versionCode){
                tv_tips.setText("检测到新版本");
            }
        }
        update_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so repeated taps during an update only show the
                // in-progress toast.
                if (AppConfig.APP_UPDATING){
                    Toast.makeText(getContext(),"正在更新中",Toast.LENGTH_SHORT).show();
                }else {
                    // The host must be a DrawerbaseActivity, or this cast throws
                    // ClassCastException.
                    DrawerbaseActivity activity=(DrawerbaseActivity) getActivity();
                    activity.updateVersion();
                }
            }
        });
        return view;
    }
}
