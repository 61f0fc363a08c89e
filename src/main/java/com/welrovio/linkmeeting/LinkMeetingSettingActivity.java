/*
 * Shows the settings list and rebuilds its rows from the "userinfo" preferences each time the page
 * resumes. Each row is an anonymous subclass whose execute() opens a screen, starts the meeting
 * SDK sign-in or shows a dialog or toast. Values such as the account, the signed-in flag and the
 * version are captured when the rows are built. tempLogin is added as an authentication listener
 * in onResume and removed in onPause, so the pairing must stay balanced.
 */
package com.welrovio.linkmeeting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.login.LoginActivity;
import com.welrovio.deeptalk.login.UserInfoActivity;
import com.welrovio.deeptalk.main.MainTalkActivity;
import com.welrovio.linkmeeting.model.AbsSettingInfo;
import com.welrovio.linkmeeting.model.NormalSettingInfo;
import com.welrovio.linkmeeting.model.PersonSettingInfo;
import com.welrovio.linkmeeting.model.SpliteLineSettingInfo;
import com.welrovio.linkmeeting.model.SwitchSettingInfo;
import com.welrovio.linkmeeting.widget.ServiceAndPrivacyDialog;
import com.welrovio.videoconf.custom.premeeting.TempLogin;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.ZoomSDK;

/**
 * 设置页面. One list of AbsSettingInfo rows shown by SettingInfoAdapter: the signed-in account (or
 * a sign-in prompt), its meetings and wallet (MainTalkActivity), the channels, the shop, the
 * screen-mirror pencil lock, the device settings, the service and privacy terms and the version.
 * A tap on a row runs its execute(). The rows are rebuilt on every resume, so a sign-in or a
 * change made in UserInfoActivity shows on return.
 */
public class LinkMeetingSettingActivity extends BaseLinkMeActivity {

    /**
     * The "userinfo" preference read by LinkMeFragment and FloatWindowManager when screen
     * mirroring starts.
     */
    public static final String KEY_LOCK_PENCIL = "is__lock_pencil";
    /**
     * Request code used when opening UserInfoActivity; the rows are rebuilt in onResume on return
     * either way.
     */
    private static final int REQUEST_USER_INFO = 10;

    /**
     * The "userinfo" store holds the account, name, picture, company and pencil-lock flag read
     * when the rows are built.
     */
    private SharedPreferences sharedPreferences;
    private SettingInfoAdapter adapter;
    /**
     * Signs in to the meeting SDK for the booking row; its result opens the meeting list. It
     * listens only while this page is on screen, so a page left in the back stack opens none.
     */
    private TempLogin tempLogin;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, LinkMeetingSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_meeting_setting);
        sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        tempLogin = TempLogin.getInstance(this);

        findViewById(R.id.setting_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.setting_listview);
        adapter = new SettingInfoAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item in the list, headers included, is an AbsSettingInfo, so each tap
                // dispatches to that row's own execute().
                AbsSettingInfo info = (AbsSettingInfo) parent.getItemAtPosition(position);
                info.execute();
                // Redraws after execute() so a row whose state changed, such as a flipped switch,
                // shows the new state at once.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause to match the add in onResume; without it each resume would
        // add the same listener again.
        ZoomSDK.getInstance().removeAuthenticationListener(tempLogin);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZoomSDK.getInstance().addAuthenticationListener(tempLogin);
        // Rebuilding reads the preferences afresh, so a sign-in or profile edit made elsewhere
        // shows on return.
        adapter.replaceData(buildSettingInfos());
    }

    private List<AbsSettingInfo> buildSettingInfos() {
        List<AbsSettingInfo> infos = new ArrayList<>();
        final String account = sharedPreferences.getString("account", "");
        // Signed in means only that a non-empty "account" is stored; the "" default covers a user
        // who never signed in.
        final boolean signedIn = !TextUtils.isEmpty(account);
        String name = sharedPreferences.getString(UserInfoActivity.ACTION_USERNAME, "");
        if (signedIn) {
            // When no user name is stored the account itself becomes the title.
            infos.add(new PersonSettingInfo(sharedPreferences.getString(UserInfoActivity.ACTION_PIC, ""),
                    TextUtils.isEmpty(name) ? account : name, account,
                    sharedPreferences.getString(UserInfoActivity.ACTION_COMPANY, "")) {
                @Override
                public void execute() {
                    startActivityForResult(new Intent(mActivity, UserInfoActivity.class), REQUEST_USER_INFO);
                }
            });
        } else {
            infos.add(new PersonSettingInfo("", getString(R.string.setting_not_signed_in),
                    getString(R.string.setting_sign_in_hint), "") {
                @Override
                public void execute() {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                }
            });
        }
        infos.add(new NormalSettingInfo(R.drawable.ic_setting_account, getString(R.string.setting_account)) {
            @Override
            public void execute() {
                // signedIn is fixed when the row is built; after signing in on LoginActivity, the
                // resume that follows rebuilds this row so it then opens MainTalkActivity.
                startActivity(new Intent(mActivity, signedIn ? MainTalkActivity.class : LoginActivity.class));
            }
        });
        infos.add(holderRow(R.drawable.ic_setting_channel, R.string.setting_channel, FragmentHolderActivity.CHANNELFRAGMENT));
        infos.add(holderRow(R.drawable.ic_setting_shop, R.string.setting_shop, FragmentHolderActivity.SHOPFRAGMENT));

        infos.add(new NormalSettingInfo(R.drawable.ic_setting_booking, getString(R.string.setting_booking)) {
            @Override
            public void execute() {
                // The outcome arrives through the listener added in onResume, not as a return
                // value here.
                tempLogin.login();
            }
        });

        infos.add(new SpliteLineSettingInfo(getString(R.string.setting_group_cast)));
        // The switch starts from the stored flag, false when never set; SwitchSettingInfo.execute
        // flips its state before calling onCheckedChanged.
        infos.add(new SwitchSettingInfo(R.drawable.ic_setting_lock_pencil, getString(R.string.setting_lock_pencil),
                sharedPreferences.getBoolean(KEY_LOCK_PENCIL, false)) {
            @Override
            protected void onCheckedChanged(boolean checked) {
                // apply() writes asynchronously, but the in-memory value is visible to later reads
                // of the same preferences at once.
                sharedPreferences.edit().putBoolean(KEY_LOCK_PENCIL, checked).apply();
            }
        });
        infos.add(holderRow(R.drawable.ic_setting_device, R.string.setting_device, FragmentHolderActivity.DEVICEFRAGMENT));

        infos.add(new SpliteLineSettingInfo(getString(R.string.setting_group_about)));
        infos.add(new NormalSettingInfo(R.drawable.ic_setting_privacy, getString(R.string.setting_service_privacy)) {
            @Override
            public void execute() {
                new ServiceAndPrivacyDialog().show(getSupportFragmentManager(), "ServiceAndPrivacyDialog");
            }
        });
        // Read once per rebuild; "" when the package has no version name.
        final String version = getVersionName();
        infos.add(new NormalSettingInfo(R.drawable.ic_setting_about, getString(R.string.setting_version), version) {
            @Override
            public void execute() {
                toast(getString(R.string.setting_version) + " " + version);
            }
        });
        return infos;
    }

    /** A row that opens FragmentHolderActivity with the given fragment. */
    private AbsSettingInfo holderRow(int iconRes, int titleRes, final int fragment) {
        // fragment is declared final so the anonymous row can capture it.
        return new NormalSettingInfo(iconRes, getString(titleRes)) {
            @Override
            public void execute() {
                startActivity(new Intent(mActivity, FragmentHolderActivity.class)
                        .putExtra(FragmentHolderActivity.FRAGMENTNAME, fragment));
            }
        };
    }

    private String getVersionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
