/*
 * Reaches screens from the main screen's settings under Robolectric. fromSettings opens the main
 * screen and the settings activity that its left button starts, taps a row by title, and builds
 * whichever activity that row starts; LoginJobsTest uses it as well. next skips started intents
 * that name no component, and open builds the named activity by reflection. The tests sign in
 * first, except the two that rely on the base class's signed-out state. They then check the wallet
 * balance, a room's pay type and price, a projection box receiving a Wi-Fi network, the channels,
 * the shop, and a sign-in round trip ending on exactly one meeting list. Services that the screens
 * bind are registered with the application shadow before the screen opens.
 */
package com.welrovio.deeptalk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.welrovio.linkmeeting.BoxScreens.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.deeptalk.main.MainTalkActivity;
import com.welrovio.deeptalk.rooms.BackendRule;
import com.welrovio.deeptalk.service.DownLoadService;
import com.welrovio.deeptalk.setting.service.WifiApService;
import com.welrovio.deeptalk.setting.wifi.MyDialogFragment;
import com.welrovio.deeptalk.shop.ShopContentActivity;
import com.welrovio.linkmeeting.BoxScreens;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.linkmeeting.LinkMeetingSettingActivity;
import com.welrovio.videoconf.custom.premeeting.PreMeetingListActivity;
import com.welrovio.linkmeeting.model.AbsSettingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.Wallets;
import standin.box.ProjectionBox;

/** From the main screen's settings, a signed-in user reaches the account screens, the device settings, the channels and the shop. */
@RunWith(RobolectricTestRunner.class)
public class RoutesJobsTest extends AccountJobsHost {

    /** Opens the settings from the main screen, taps the row titled title and opens the screen it starts. */
    public static Activity fromSettings(String title) throws Exception {
        LinkMeetingActivity main = BackendRule.mainScreen();
        main.findViewById(R.id.left_button).performClick();
        // The left button starts the settings activity, which is built from that intent so its
        // rows can be tapped.
        Activity settings = open(next(main));
        tapRow(settings, title);
        return open(next(settings));
    }

    /** Taps the settings row titled title. */
    private static void tapRow(Activity settings, String title) {
        ListView rows = settings.findViewById(R.id.setting_listview);
        // The search walks the adapter from position 0, so a title that is not in the list runs
        // past its end; callers pass only titles the settings show.
        int i = 0;
        while (!title.equals(((AbsSettingInfo) rows.getItemAtPosition(i)).getTitle())) i++;
        rows.performItemClick(rows.getChildAt(i), i, i);
    }

    /** The next screen a started, past the intents that name no screen (the share chooser's and the like). */
    static Intent next(Activity a) {
        Intent i;
        // Intents without a component are dropped. The loop returns null once the queue is empty.
        do i = shadowOf(a).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    static Activity open(Intent intent) throws Exception {
        // asSubclass throws if the named class is not an Activity, and setup() runs create, start
        // and resume before the activity is returned.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theAccountRowOpensTheMeetingsAndWalletWhoseOverviewShowsTheBalance() throws Exception {
        UserPagesJobsTest.signIn("13800000031");
        // The balance the overview must show, 16.50, is 10 + 2.5 + 4, the three amounts given
        // here.
        Wallets.give(hosts, "13800000031", 10, 2.5, 4);
        Application app = RuntimeEnvironment.getApplication();
        // Binding DownLoadService hands out the binder of a service built here, so the screen's
        // bind connects without the service running elsewhere.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class),
                Robolectric.buildService(DownLoadService.class).create().get().onBind(null));
        // The version is emptied so that the wait below can tell when the update check has written
        // "1".
        AppConfig.APP_VERSION = "";
        MainTalkActivity account = (MainTalkActivity) fromSettings("会议与钱包");
        // The update check reads the stand-in's version database: the installed version, no notice.
        await(() -> "1".equals(AppConfig.APP_VERSION));

        TabLayout tabs = account.findViewById(R.id.tabLayout);
        ((View) tabs.getTabAt(3).getCustomView().getParent()).performClick();
        // The view is null-checked first, because the page holding it is inflated only after the
        // tab is selected.
        await(() -> account.findViewById(R.id.cash_allNum) != null && text(account.getWindow().getDecorView(), R.id.cash_allNum).equals("16.50"));
    }

    @Test
    public void aNewRoomsPageSetsTheCustomPriceChosenOnItsPayTypeRow() throws Exception {
        UserPagesJobsTest.signIn("13800000034");
        // A room whose pay type is not set yet (-1).
        String room = new JsonParser().parse(backend("chatroom/createchatroom", "account", "13800000034", "topic", "周会", "paytype", "-1"))
                .getAsJsonObject().get("chatroom_id").getAsString();
        MainTalkActivity account = (MainTalkActivity) fromSettings("会议与钱包");
        RecyclerView rooms = account.findViewById(R.id.mRecyclerView);
        // The account has exactly this one room, so its row is child 0.
        await(() -> rooms.getChildCount() == 1);
        tap(rooms.getChildAt(0).findViewById(R.id.viewContent));
        Activity page = open(next(account));
        tap(page.findViewById(R.id.type_name));
        // The picker opens on the standard rate (the stand-in's platform price is 1.00): 确定 at once keeps it.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        Activity payType = open(asked.intent);
        tap(payType.findViewById(R.id.ok));
        // Each picker result is handed back under the intent it was started with, and the row's
        // text is then read.
        shadowOf(page).receiveResult(asked.intent, shadowOf(payType).getResultCode(), shadowOf(payType).getResultIntent());
        assertEquals("好友模式（1.00元/分钟）", text(page.getWindow().getDecorView(), R.id.type_name));
        tap(page.findViewById(R.id.type_name));
        asked = shadowOf(page).getNextStartedActivityForResult();
        payType = open(asked.intent);
        // Choosing the custom option and entering 2.5 gives "2.50" on the row, payType 1, and a
        // price of 2.5 on the backend.
        tap(payType.findViewById(R.id.zdy));
        ((EditText) payType.findViewById(R.id.price)).setText("2.5");
        tap(payType.findViewById(R.id.ok));
        shadowOf(page).receiveResult(asked.intent, shadowOf(payType).getResultCode(), shadowOf(payType).getResultIntent());
        assertEquals("会议模式（2.50元/分钟）", text(page.getWindow().getDecorView(), R.id.type_name));
        tap(page.findViewById(R.id.commit));
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog opened by commit is the latest dialog, and its balance_go button
        // sends the change.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.balance_go));
        await(() -> backend("chatroom/check", "account", "13800000034", "chatroomid", room).contains("\"payType\":1"));
        assertTrue(backend("chatroom/check", "account", "13800000034", "chatroomid", room).contains("\"price\":2.5"));
    }

    @Test
    public void theDeviceSettingsConnectTheBoxAndSendItTheNetworkTapped() throws Exception {
        // The box is stopped in finally, so it is stopped even when an assertion fails.
        ProjectionBox box = BoxScreens.startBox();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WifiApService.class),
                Robolectric.buildService(WifiApService.class).create().get().onBind(null));
        try {
            FragmentActivity page = (FragmentActivity) fromSettings("设备设置");
            // The phone asks for the Wi-Fi (location) permission as the page opens; the user grants it.
            ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
            shadowOf(page).grantPermissions(asked.requestedPermissions);
            // The result is delivered by hand; a new int array is all zeros, and 0 is
            // PERMISSION_GRANTED, so each permission reads as granted.
            page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            Fragment settings = page.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);

            page.findViewById(R.id.setting_device_layout).performClick();
            tapRow(settings, "device", "StandInBox");
            idleUntil(() -> "StandInBox".equals(text(page.getWindow().getDecorView(), R.id.setting_tv_device)), 5000);

            ScanResult office = new ScanResult();
            office.SSID = "Office";
            office.capabilities = "[WPA2-PSK-CCMP][ESS]";
            office.level = -40;
            // A single WPA2 network is the whole scan result, so the Wi-Fi list dialog's first row
            // is that network.
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(office));
            page.findViewById(R.id.setting_wifi_layout).performClick();
            // The broadcast tells the page that scan results are ready, so it reads the list set
            // above.
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            tapRow(settings, "wifi", "Office");
            Dialog password = ShadowDialog.getLatestDialog();
            ((EditText) password.findViewById(R.id.et_psw2)).setText("office-2024");
            password.findViewById(R.id.tv_confirm2).performClick();
            idleUntil(() -> "Office".equals(box.wifi), 5000);
            // The first command sent to the box must carry the password typed in the dialog.
            assertTrue(box.commands.get(0), box.commands.get(0).contains("\"pwd\":\"office-2024\""));
        } finally {
            box.stop();
        }
    }

    /** Waits for the row titled title in the list dialog tagged tag, and taps it. */
    private static void tapRow(Fragment settings, String tag, String title) throws Exception {
        // Idling first lets the tapped layout attach its dialog fragment. Only the first row is
        // waited for and tapped, so the row wanted must come first in the list.
        shadowOf(Looper.getMainLooper()).idle();
        MyDialogFragment dialog = (MyDialogFragment) settings.getChildFragmentManager().findFragmentByTag(tag);
        idleUntil(() -> BoxScreens.layout(dialog.list).getChildCount() > 0
                && title.equals(text(dialog.list.getChildAt(0), R.id.title)), 5000);
        assertTrue(dialog.list.getChildAt(0).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChannelsRowLoadsTheChannelsTheBackendHolds() throws Exception {
        UserPagesJobsTest.signIn("13800000032");
        Activity page = fromSettings("频道");
        TabLayout channels = page.findViewById(R.id.categary_tablayout);
        // The channel tabs are filled from the backend's answer, so their count is waited for.
        await(() -> channels.getTabCount() == 4);
        assertEquals("教育", channels.getTabAt(2).getText().toString());
    }

    @Test
    public void theShopRowListsTheItemsAndOpensOne() throws Exception {
        UserPagesJobsTest.signIn("13800000033");
        Activity page = fromSettings("商城");
        ListView items = page.findViewById(R.id.shop_main_listview);
        // The count is asserted without waiting, so the shop list is already filled when setup
        // returns.
        assertEquals(4, items.getCount());
        assertEquals("投屏盒子", text(items.getChildAt(0), R.id.shop_item_name));
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertEquals(ShopContentActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInFromTheSettingsOneTapOnTheBookingRowOpensOneMeetingList() throws Exception {
        // There is no sign-in here; signed out, the account row starts the sign-in screen.
        LinkMeetingActivity main = Robolectric.buildActivity(LinkMeetingActivity.class).setup().get();
        main.findViewById(R.id.left_button).performClick();
        ActivityController<LinkMeetingSettingActivity> left = Robolectric.buildActivity(LinkMeetingSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        tapRow(left.get(), "会议与钱包");
        LoginActivity login = (LoginActivity) open(shadowOf(left.get()).getNextStartedActivity());
        // Pausing and stopping leaves the settings activity alive under the sign-in, as it would
        // be in the back stack.
        left.pause().stop(); // under the sign-in, in the back stack
        login.findViewById(R.id.login_tv_switch).performClick();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000034");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        await(login::isFinishing);
        Intent signedIn;
        // The sign-in may start other intents first; the loop skips them until it reaches the main
        // screen.
        do signedIn = shadowOf(login).getNextStartedActivity();
        while (signedIn.getComponent() == null || !signedIn.getComponent().getClassName().equals(LinkMeetingActivity.class.getName()));
        Activity again = open(signedIn);
        again.findViewById(R.id.left_button).performClick();
        Activity settings = open(shadowOf(again).getNextStartedActivity());
        tapRow(settings, "会议预定");
        shadowOf(Looper.getMainLooper()).idle();
        int lists = 0;
        // Every started intent is drained and the meeting-list starts are counted, so a second
        // start from the one tap would fail the check.
        for (Intent i; (i = shadowOf(settings).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(PreMeetingListActivity.class.getName())) lists++;
        assertEquals(1, lists);
    }

    @Test
    public void signedOutTheAccountRowOpensTheSignIn() throws Exception {
        // The base class's @Before has signed the phone out, so the account row leads to the
        // sign-in.
        assertTrue(fromSettings("会议与钱包") instanceof LoginActivity);
    }
}
