/*
 * Drives the signed-in user's screens in Robolectric against the backend reached through the
 * inherited backend helper, and checks both what the screens show and what the backend reports
 * afterwards. Most tests start with signIn, which logs in and seeds the "userinfo" preferences and
 * the ZoomService user. They then build an activity, click its views, and follow each navigation
 * by passing the captured intent into the next buildActivity. Waits go through the inherited
 * await. Results are read back from preferences, from heartbeatToken, or from a fresh login reply,
 * and mePage walks from settings to the main screen's fifth tab for the tests that need that page.
 */
package com.welrovio.deeptalk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrovio.deeptalk.MainActivity;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.deeptalk.WelcomeActivity;
import com.welrovio.deeptalk.login.model.UserInfo;
import com.welrovio.deeptalk.main.MainTalkActivity;
import com.welrovio.deeptalk.main.personal.NetTuiguangActivity;
import com.welrovio.deeptalk.main.personal.ResetPwdActivity;
import com.welrovio.deeptalk.pay.Utils;
import com.welrovio.deeptalk.service.HeartBeatForkLoginReceiver;
import com.welrovio.deeptalk.service.DownLoadService;
import com.welrovio.deeptalk.service.HeartBeatForkLoginService;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.linkmeeting.LinkMeetingSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.Base64;

/**
 * The signed-in user's pages: edit the profile, log out, delete the account, the referral page, the
 * login heartbeat and the drawer shell's update.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPagesJobsTest extends AccountJobsHost {

    /** Signs the account in at the backend and keeps what LoginActivity keeps. */
    static SharedPreferences signIn(String account) {
        // Logs in with logintype "0" and an empty password; the token and username in the reply
        // are the only fields copied out of it below.
        JsonObject m = new JsonParser().parse(backend("user/login", "account", account, "logintype", "0", "password", ""))
                .getAsJsonObject();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences userinfo = app.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // commit writes synchronously, so activities built right after this call already see the
        // account and token; pic, unit, job and dept are stored blank.
        userinfo.edit().putString("account", account).putString("token", m.get("token").getAsString())
                .putString("username", m.get("username").getAsString()).putString("pic", "").putString("unit", "")
                .putString("job", "").putString("dept", "").commit();
        // The ZoomService singleton holds the in-memory user that later assertions read back; only
        // the username and account are filled here, and the rest stay empty strings.
        ZoomService.getInstance(app).setUserInfo(new UserInfo(m.get("username").getAsString(), "", "", "", account, "", "", true));
        return userinfo;
    }

    /**
     * Asks the heartbeat endpoint for the token it holds for the account; the tests expect an
     * empty string once the account has been signed out or closed.
     */
    private static String heartbeatToken(String account) {
        return new JsonParser().parse(backend("deeptalkcheck/userloginstate.aspx", "account", account))
                .getAsJsonObject().get("token").getAsString();
    }

    /**
     * Takes only the next started activity, so each expected navigation needs its own call.
     */
    private static String startedClass(ShadowActivity shadow) {
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void editingTheNicknameSavesItAtTheBackendAndShowsItOnTheUserPage() throws Exception {
        SharedPreferences userinfo = signIn("13800000021");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("13800000021", ((TextView) page.findViewById(R.id.tv_account)).getText().toString());
        page.findViewById(R.id.ll_username).performClick();
        // The profile page starts the editor for a result; the same captured intent builds the
        // editor and is later handed back with the editor's result code.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();

        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, started.intent).setup().get();
        EditText field = edit.findViewById(R.id.editText);
        // The editor opens prefilled with the stored username, which for this fresh account is the
        // account number the backend returned at sign-in.
        assertEquals("13800000021", field.getText().toString());
        field.setText("");
        edit.findViewById(R.id.rightText).performClick();
        // An empty name is refused with a toast, and the editor stays open.
        assertEquals("内容不可空", latestToast());

        field.setText("小王!");
        // Setting a text that contains "!" leaves the field empty, so the editor's input filter
        // rejects the whole text rather than only dropping that character.
        assertEquals("", field.getText().toString());
        field.setText("小王");
        edit.findViewById(R.id.rightText).performClick();
        await(edit::isFinishing);
        assertEquals("修改成功", latestToast());
        assertEquals("小王", userinfo.getString("username", ""));
        // Robolectric does not route the result back by itself; receiveResult plays
        // onActivityResult so the page refreshes its username view.
        shadowOf(page).receiveResult(started.intent, shadowOf(edit).getResultCode(), null);
        assertEquals("小王", ((TextView) page.findViewById(R.id.tv_username)).getText().toString());
        // The backend kept it: the next sign-in brings it back.
        assertTrue(backend("user/login", "account", "13800000021").contains("\"username\":\"小王\""));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void choosingAPortraitSavesItAtTheBackendAndInTheSignIn() throws Exception {
        SharedPreferences userinfo = signIn("13800000026");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        page.findViewById(R.id.ll_portrait).performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();

        EditHeadImageActivity edit = Robolectric.buildActivity(EditHeadImageActivity.class, started.intent).setup().get();
        GridView grid = edit.findViewById(R.id.head_image_grid);
        // The eight pictures from the media site, each its own colour.
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        // Polls until the grid holds eight distinct colours at pixel (1,1). The NATIVE graphics
        // mode on this test gives decoded bitmaps real pixels, and images that are not yet a
        // BitmapDrawable are skipped. The set is cleared on each pass, so only the current
        // children count.
        await(() -> {
            colours.clear();
            for (int i = 0; i < grid.getChildCount(); i++) {
                android.graphics.drawable.Drawable d = ((android.widget.ImageView) grid.getChildAt(i).findViewById(R.id.head_image_picture)).getDrawable();
                if (d instanceof android.graphics.drawable.BitmapDrawable) colours.add(((android.graphics.drawable.BitmapDrawable) d).getBitmap().getPixel(1, 1));
            }
            return colours.size() == 8;
        });
        // The adapter item is the picture's path without PIC_URL_DOMAIN; position 1 is the second
        // picture.
        String chosen = (String) grid.getAdapter().getItem(1);
        grid.performItemClick(null, 1, 1);
        edit.findViewById(R.id.rightText).performClick();
        await(edit::isFinishing);
        // Preferences and ZoomService hold the full URL, while the backend's login reply carries
        // only the bare path, as the last assertion checks.
        assertEquals(WelcomeActivity.PIC_URL_DOMAIN + chosen, userinfo.getString("pic", ""));
        assertEquals(WelcomeActivity.PIC_URL_DOMAIN + chosen, ZoomService.getInstance(page).getUserInfo().getPic());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(backend("user/login", "account", "13800000026").contains("\"pic\":\"" + chosen + "\""));
    }

    @Test
    public void changingThePasswordFromTheUserPageSignsOut() throws Exception {
        SharedPreferences userinfo = signIn("13800000027");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        page.findViewById(R.id.ll_password).performClick();
        // Started without a result: the reset screen ends the session on its own.
        Intent started = shadowOf(page).getNextStartedActivity();

        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, started).setup().get();
        ((EditText) reset.findViewById(R.id.et_account)).setText("13800000027");
        reset.findViewById(R.id.tv_code).performClick();
        // Waits for the code-sent toast before the SMS code is read, so that a code has been
        // issued.
        await(() -> "验证码已发送".equals(latestToast()));
        ((EditText) reset.findViewById(R.id.et_code)).setText(hosts.smsCode("13800000027"));
        ((EditText) reset.findViewById(R.id.et_pwd)).setText("12345");
        reset.findViewById(R.id.btn_reset_pwd).performClick();
        // A five-digit password is refused with the six-digit message before the confirm field is
        // looked at.
        assertEquals("请输入6位数字新注册密码", latestToast());

        ((EditText) reset.findViewById(R.id.et_pwd)).setText("778899");
        ((EditText) reset.findViewById(R.id.et_pwd_again)).setText("778899");
        reset.findViewById(R.id.btn_reset_pwd).performClick();
        await(reset::isFinishing);
        Intent next = shadowOf(reset).getNextStartedActivity();
        assertEquals(LinkMeetingActivity.class.getName(), next.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK removes the signed-in pages from the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("", userinfo.getString("account", ""));
        assertEquals("", heartbeatToken("13800000027"));
        // A login with logintype "1" and the MD5 of the new password answering code 100 shows the
        // backend took the new password.
        assertTrue(backend("user/login", "account", "13800000027", "logintype", "1", "password", Utils.md5("778899")).contains("\"code\":100"));
    }

    /** The main screen's settings, its 会议与钱包 row, the account screens' 我的 tab. */
    private static MainTalkActivity mePage() {
        // Position 1 in the settings list starts MainTalkActivity, and that captured intent builds
        // it.
        LinkMeetingSettingActivity settings = Robolectric.buildActivity(LinkMeetingSettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.setting_listview)).performItemClick(null, 1, 1);
        MainTalkActivity main = Robolectric.buildActivity(MainTalkActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        // Runs the work that the tab switch posted before the page is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities(); // the storage permission it asked for
        return main;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void theTabsKeepTheirTwoDpGapUnderTheIconOnADenseScreen() throws Exception {
        // The xhdpi qualifier gives density 2, so the 2dp top margin of the tab's second child
        // (the title) comes to 4 pixels.
        android.view.ViewGroup tab = (android.view.ViewGroup) ((TabLayout) mePage().findViewById(R.id.tabLayout)).getTabAt(0).getCustomView();
        // the title under the icon: 2dp at density 2
        assertEquals(4, ((android.view.ViewGroup.MarginLayoutParams) tab.getChildAt(1).getLayoutParams()).topMargin);
    }

    @Test
    public void theReferralPageShowsWhoTheAccountBroughtInAndWhoBroughtItIn() throws Exception {
        signIn("13800000031");
        // Friends sign up on the invite page that a shared link opens (sharecode: the sharer's account in Base64).
        backend("userbind/userbind.aspx", "sharecode", Base64.getEncoder().encodeToString("13800000031".getBytes()), "account", "13800000032");
        // Chains the referrals 31 → 32 → 33. When 32 signs in, its page shows 31 as the referrer
        // and 33 as its single first-level fan.
        backend("userbind/userbind.aspx", "sharecode", Base64.getEncoder().encodeToString("13800000032".getBytes()), "account", "13800000033");
        signIn("13800000032");
        MainTalkActivity main = mePage();
        main.findViewById(R.id.personal_lin_net_tuiguang).performClick();
        NetTuiguangActivity page = Robolectric.buildActivity(NetTuiguangActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        TextView referrer = page.findViewById(R.id.tv_tuiguang_topuser_phone_num);
        // The referrer arrives from the backend asynchronously, so its text is awaited.
        await(() -> referrer.getText().toString().equals("13800000031"));
        ExpandableListView fans = page.findViewById(R.id.oneLayout);
        ExpandableListAdapter levels = fans.getExpandableListAdapter();
        // Group and child views are built straight from the adapter, so the rows are checked
        // without the list laying them out.
        assertEquals("金粉: 1人", ((TextView) levels.getGroupView(0, true, null, fans).findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("13800000033", ((TextView) levels.getChildView(0, 0, true, null, fans)
                .findViewById(R.id.tv_tuiguang_item_phone_num)).getText().toString());
    }

    @Test
    public void sharingFromTheMePageTextsTheAccountsInvite() throws Exception {
        signIn("13800000034");
        MainTalkActivity main = mePage();
        main.findViewById(R.id.personal_lin_share).performClick();
        // The share sheet is a PopupWindow and is reached through the application shadow's latest
        // popup.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_btn_message).performClick();
        assertFalse(share.isShowing());
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body ends with the invite link's sharecode, the account in Base64, which is the
        // same form the bind calls in the referral test send.
        assertTrue(sms.getStringExtra("sms_body").endsWith("sharecode=" + Base64.getEncoder().encodeToString("13800000034".getBytes())));
    }

    @Test
    public void theDrawerShellsUpdateDownloadsTheAppThatTheUpdateDatabaseNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a binder from a real DownLoadService, so the shell's bindService gets a
        // connected service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class),
                Robolectric.buildService(DownLoadService.class).create().get().onBind(null));
        // The shell that the download notification opens.
        MainActivity shell = Robolectric.buildActivity(MainActivity.class).setup().get();
        // APK_URL is filled once the shell has loaded the update info; without it the update click
        // has nothing to fetch.
        await(() -> AppConfig.APK_URL != null);
        NavigationView drawer = shell.findViewById(R.id.nav_view);
        // Opens the update panel from the drawer; idling lets the panel show before its text is
        // clicked.
        drawer.getMenu().performIdentifierAction(R.id.nav_bbgx, 0);
        shadowOf(Looper.getMainLooper()).idle();
        shell.findViewById(R.id.update_textview).performClick();
        // The download's progress shows in the notification drawer until it is done.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        File apk = new File(AppConfig.DB_PATH + "DeepTalk.apk");
        // The download counts as done when the file under DB_PATH is as long as the file the
        // backend serves.
        await(() -> apk.length() == new File("stubs/standin/deeptalk.apk").length());
    }

    @Test
    public void loggingOutFromTheUserPageClearsTheSignInAndReturnsToSettings() throws Exception {
        SharedPreferences userinfo = signIn("13800000022");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        page.findViewById(R.id.tv_logout).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定退出?", ((TextView) confirm.getContentView().findViewById(R.id.fail_notic)).getText().toString());
        // btn_delete is the confirming button of this popup, and the delete-account test clicks it
        // too.
        confirm.getContentView().findViewById(R.id.btn_delete).performClick();

        await(page::isFinishing);
        assertEquals(LinkMeetingSettingActivity.class.getName(), startedClass(shadowOf(page)));
        assertEquals("", userinfo.getString("account", ""));
        // Logout clears the in-memory ZoomService user as well as the stored account.
        assertNull(ZoomService.getInstance(page).getUserInfo());
        assertEquals("", heartbeatToken("13800000022"));
    }

    @Test
    public void deletingTheAccountFromTheUserPageRemovesItsProfile() throws Exception {
        SharedPreferences userinfo = signIn("13800000023");
        // Sets a username first so the final login check can show the profile was removed along
        // with the account.
        backend("user/updateuserinfo", "account", "13800000023", "username", "老张");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        page.findViewById(R.id.tv_destroy).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_delete).performClick();

        await(page::isFinishing);
        assertEquals(LinkMeetingSettingActivity.class.getName(), startedClass(shadowOf(page)));
        assertEquals("", userinfo.getString("account", ""));
        // No heartbeat tells of a sign-in elsewhere: the closed account has no token.
        assertEquals("", heartbeatToken("13800000023"));
        assertFalse(backend("user/login", "account", "13800000023").contains("老张"));
    }

    @Test
    public void theHeartbeatSendsThePhoneToLogoutWhenAnotherPhoneSignsIn() throws Exception {
        SharedPreferences userinfo = signIn("13800000024");
        // inlogout is static, so it is reset to keep a value left by another test from changing
        // the receiver; the test ends by checking it is false again.
        HeartBeatForkLoginReceiver.inlogout = false;
        // The main screen starts the heartbeat and listens for its broadcast.
        LinkMeetingActivity main = Robolectric.buildActivity(LinkMeetingActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        // Drains started services until the heartbeat service's intent appears.
        while ((service = shadowOf(app).getNextStartedService()) != null
                && !service.getComponent().getClassName().equals(HeartBeatForkLoginService.class.getName())) {
        }
        // Starts the service with flags 0 and start id 1, which begins its timed checks on the
        // main looper.
        Robolectric.buildService(HeartBeatForkLoginService.class, service).create().startCommand(0, 1);
        // A device hands a receiver that an activity registered that activity as its context;
        // Robolectric hands it a ContextImpl, so the host's delivery is played here.
        BroadcastReceiver receiver = null;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof HeartBeatForkLoginReceiver) receiver = w.broadcastReceiver;
        }
        // Unregistered so the broadcast is not also delivered through the application context; the
        // test calls onReceive itself with the activity further down.
        app.unregisterReceiver(receiver);
        // Drops the activities started so far, so the next started activity is the one the
        // receiver opens.
        shadowOf(main).clearNextStartedActivities();

        // Ten seconds on, the token checked is this phone's own: nothing is said (the first
        // broadcast, awaited below, carries the other phone's token).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // This log line marks a finished check that compared tokens while the phone's own token
        // was still current.
        await(() -> ShadowLog.getLogsForTag("HeartBeatForkService").stream().anyMatch(l -> l.msg.startsWith("onSuccess: 本地token:")));

        // Another phone signs in to the same account: the next check tells this one to log out.
        String other = new JsonParser().parse(backend("user/login", "account", "13800000024", "logintype", "0"))
                .getAsJsonObject().get("token").getAsString();
        // The next ten-second tick runs the check that finds the mismatch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> heartbeatBroadcast(app) != null);
        assertEquals(other, heartbeatBroadcast(app).getStringExtra("token"));
        // Passing the activity as the context lets the receiver start LogoutActivity from it.
        receiver.onReceive(main, heartbeatBroadcast(app));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), next.getComponent().getClassName());

        // The notice's button logs this phone out and opens the chat screen.
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, next).setup().get();
        logout.findViewById(R.id.logout_ok).performClick();
        await(logout::isFinishing);
        assertEquals(MainTalkActivity.class.getName(), startedClass(shadowOf(logout)));
        assertEquals("", userinfo.getString("account", ""));
        assertFalse(HeartBeatForkLoginReceiver.inlogout);
    }

    /**
     * Returns the first broadcast with the heartbeat action, or null while none has been sent.
     */
    private static Intent heartbeatBroadcast(Application app) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.welrovio.deeptalk.heartbeatlogin".equals(i.getAction())) return i;
        }
        return null;
    }

    @Test
    public void aLogoutTheBackendCannotTakeStillSignsOutAndOffersSignIn() throws Exception {
        SharedPreferences userinfo = signIn("13800000025");
        // Loopback port 1 is not expected to accept connections, so the logout request fails and
        // the fallback path runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("url", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:1/").commit();
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        logout.findViewById(R.id.logout_ok).performClick();

        await(logout::isFinishing);
        Intent next = shadowOf(logout).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // logoutCome tells the login screen that it was opened by a logout.
        assertTrue(next.getBooleanExtra("logoutCome", false));
        assertEquals("", userinfo.getString("account", ""));
    }
}
