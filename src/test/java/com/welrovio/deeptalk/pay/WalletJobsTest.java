/*
 * Robolectric tests of the wallet screens: balances, coupons, recharge, bank cards and Alipay
 * accounts, withdrawal passwords, withdrawal and the bills list. Each test seeds the backend
 * through Wallets or post, drives the real screens by clicks and typed text, then waits for and
 * checks shown texts, toasts, started activities or the balances the backend reports. The helpers
 * accountScreens, accountScreensLeft and walletPage reach the account screens through the settings
 * list as a user would. The helper opened builds each next screen from the intent the previous one
 * started, so screens are set up in the order the app launches them.
 */
package com.welrovio.deeptalk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.alipay.sdk.app.Billing;
import com.welrovio.deeptalk.BackendCase;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.MainTalkActivity;
import com.welrovio.deeptalk.main.accounts.CashedwaitingActivity;
import com.welrovio.deeptalk.main.accounts.ZhangdanActivity;
import com.welrovio.linkmeeting.LinkMeetingSettingActivity;
import com.welrovio.deeptalk.main.accounts.fragment.CashRechargeFragment;
import com.welrovio.deeptalk.wxapi.WeChat;
import com.welrovio.deeptalk.main.accounts.fragment.CashWithdrawalFragment;
import com.welrovio.deeptalk.main.accounts.fragment.OverViewFragment;
import com.welrovio.deeptalk.pay.fragment.BalanceFragment;
import com.welrovio.deeptalk.pay.model.CardItem;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.view.CashWithdrawView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Wallets;

/** The wallet: balances, recharge (which the billing stand-ins leave unpaid), cards, passwords, withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends BackendCase {

    /**
     * Runs after every test and sets the Alipay billing answer back to unpaid, the answer the
     * other recharge tests rely on after one test has switched it to paid.
     */
    @After
    public void unpaid() {
        Billing.alipayAnswersPaid(false);
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView under root; an absent id
     * gives a NullPointerException rather than an empty string.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceScreenShowsCashAndCoupons() throws Exception {
        // Judging by the asserts, the first amount shows as the cash balance (12.50) and the
        // second as the coupon balance (3.00).
        Wallets.give(server, ACCOUNT, 12.5, 3, 0);
        View v = show(BalanceFragment.newInstance()).getView();
        // The figure appears only after the backend answers, so the test waits for it instead of
        // reading the view at once.
        await("balance", () -> text(v, R.id.all_num).equals("12.50"));
        assertEquals("优惠券余额3.00（元）", text(v, R.id.textview_youhuijuan));
    }

    @Test
    public void financeViewAddsUpTheBalances() throws Exception {
        Wallets.give(server, ACCOUNT, 10, 2.5, 4);
        View v = show(OverViewFragment.newInstance()).getView();
        // 16.50 is the sum of all three seeded amounts, 10 + 2.5 + 4, shown with two decimals; the
        // third amount alone is the withdrawable figure checked next (4.00).
        await("finance view", () -> text(v, R.id.cash_allNum).equals("16.50"));
        assertEquals("可提现余额：4.00", text(v, R.id.cash_tixian));
    }

    @Test
    public void theCouponScreenListsBothKindsOfCoupon() throws Exception {
        // Two coupons of different kinds; the asserts expect the first (5) in the normal list and
        // the second (8) in the other list.
        Wallets.coupon(server, ACCOUNT, 12, 5, "2027/01/31 23:59:59");
        Wallets.coupon(server, ACCOUNT, 13, 8, "2027/02/28 23:59:59");
        Activity coupons = Robolectric.buildActivity(com.welrovio.deeptalk.main.accounts.YouhuijuanActivity.class).setup().get();
        ListView normal = coupons.findViewById(R.id.lv_youhuijuandate), emcee = coupons.findViewById(R.id.lv_youhuijuan_history);
        // Each list gets its adapter only once the backend's answer arrives, so both adapters are
        // awaited before any row is built.
        await("coupons", () -> normal.getAdapter() != null && emcee.getAdapter() != null);
        // getView(0, null, parent) inflates the first row on its own without laying out the list,
        // which is enough to read its amount.
        assertEquals("5.00元", text(normal.getAdapter().getView(0, null, normal), R.id.ticket_num));
        assertEquals("8.00元", text(emcee.getAdapter().getView(0, null, emcee), R.id.ticket_num));
    }

    /**
     * Opens the recharge page, waits until the tiers have loaded (the first tile has its text),
     * picks the payment method by its layout id and taps pay; the view is returned so a caller can
     * tap pay again.
     */
    private View rechargeBy(int payLayout) throws Exception {
        View v = show(CashRechargeFragment.newInstance()).getView();
        await("recharge tiers", () -> text(v, R.id.recharge_num1).equals("充值100元"));
        v.findViewById(payLayout).performClick();
        v.findViewById(R.id.textview_pay).performClick();
        return v;
    }

    @Test
    public void alipayRechargeStaysUnpaid() throws Exception {
        rechargeBy(R.id.zhifubao_pay_layout);
        awaitToast("payment not made");
        // The cash balance the backend reports stays at exactly 0, since no payment was made.
        assertEquals(0.0, post("money/balance", "account", ACCOUNT).get("cashbalance").getAsDouble(), 0);
    }

    @Test
    public void paidAlipayOrderIsStillCheckedWithTheBackend() throws Exception {
        // The SDK now reports the payment as paid, yet the expected result is the failure toast,
        // because the outcome comes from the backend's check of the order.
        Billing.alipayAnswersPaid(true);
        rechargeBy(R.id.zhifubao_pay_layout);
        awaitToast("支付宝支付失败，支付未完成");
    }

    @Test
    public void weChatRechargeCancelledUnlocksThePayButtonAndOneReportedPaidIsCheckedWithTheBackend() throws Exception {
        View v = rechargeBy(R.id.weixin_pay_layout);
        // WeChat.requests() counts the payment requests sent; -2 is the WeChat SDK's user-cancel
        // code and 0 its success code.
        await("payment request", () -> WeChat.requests() == 1);
        WeChat.answers(-2);
        awaitToast("您取消微信支付");
        // A second tap must send a second request, which shows the pay button was unlocked after
        // the cancel.
        v.findViewById(R.id.textview_pay).performClick();
        await("second payment request", () -> WeChat.requests() == 2);
        WeChat.answers(0);
        awaitToast("微信支付失败，支付未完成");
    }

    @Test
    public void balanceScreenRechargeMakesAWeChatOrderThatStaysUnpaid() throws Exception {
        show(BalanceFragment.newInstance()).getView().findViewById(R.id.cash_recharge_layout).performClick();
        // The balance screen's recharge row starts PayActivity from the application, so the intent
        // is taken from the application's shadow and used to build that screen.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) pay.findViewById(R.id.pay_num_editText)).setText("100");
        pay.findViewById(R.id.textview_pay).performClick();
        awaitToast("生成订单成功");
        // Although the order was made, the cash balance stays at 0.
        assertEquals(0.0, post("money/balance", "account", ACCOUNT).get("cashbalance").getAsDouble(), 0);
    }

    @Test
    public void rechargeFromAnEmptyBalanceShowsTheRefusal() throws Exception {
        // Nothing is seeded, so paying from the balance meets an empty balance and the refusal
        // toast.
        rechargeBy(R.id.balance_pay_layout);
        awaitToast("余额不足");
    }

    @Test
    public void pendingBonusScreenShowsTheOverviewsPendingFigure() throws Exception {
        // Each row holds an account, its pending amount and the text expected for it: ACCOUNT with
        // 0 shows 0.00, a second account with 12.5 shows 12.50.
        String[][] accounts = {{ACCOUNT, "0", "0.00"}, {"13800000002", "12.5", "12.50"}};
        for (String[] a : accounts) {
            // Switching the stored account makes the screens opened next load the figures of a[0].
            app.getSharedPreferences("userinfo", android.content.Context.MODE_PRIVATE).edit().putString("account", a[0]).commit();
            Wallets.give(server, a[0], 0, 0, 40);
            Wallets.pending(server, a[0], Double.parseDouble(a[1]));
            Fragment overview = walletPage(0);
            await("overview", () -> text(overview.getView(), R.id.cash_dairuzhang).equals("待入帐金额：" + a[2]));
            View row = overview.getView().findViewById(R.id.account_layout_crash_dairuzhang);
            // Checks the row is laid out and visible, not merely present in the layout.
            assertTrue(row.isShown() && row.getHeight() > 0);
            row.performClick();
            CashedwaitingActivity pending = opened(overview.getActivity(), CashedwaitingActivity.class);
            // The pending screen must show the same two-decimal figure as the overview, followed
            // by the unit.
            await("pending bonus", () -> text(pending.getWindow().getDecorView(), R.id.waiting_money).equals(a[2] + "元"));
        }
    }

    @Test
    public void theAwardDialogShowsOnceForCouponsGiven() throws Exception {
        Wallets.give(server, ACCOUNT, 0, 3, 0);
        MainTalkActivity first = accountScreens();
        // The first visit to the account screens must add the award dialog's fragment under this
        // tag.
        await("award dialog", () -> first.getSupportFragmentManager().findFragmentByTag("commonawarddialogfragment") != null);
        MainTalkActivity again = accountScreens();
        // A second for the backend's answer to the second screen's ask.
        for (int i = 0; i < 100; i++, Thread.sleep(10)) shadowOf(android.os.Looper.getMainLooper()).idle();
        // After a second visit and time for the backend's answer, no award dialog is added again.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("commonawarddialogfragment"));
    }

    @Test
    public void anAwardAnsweredWhileTheAccountScreensAreAwayShowsWhenTheyComeBack() throws Exception {
        Wallets.give(server, ACCOUNT, 0, 3, 0);
        ActivityController<MainTalkActivity> main;
        synchronized (Wallets.answers(server)) { // the backend answers once the screens are away
            main = accountScreensLeft();
        }
        // Waiting on main.get() shows the award fragment is added even while the screens are
        // stopped.
        await("award", () -> main.get().getSupportFragmentManager().findFragmentByTag("commonawarddialogfragment") != null);
        // Bringing the screens back must show the dialog itself, not only keep its fragment.
        main.restart().start().resume();
        assertTrue(((android.support.v4.app.DialogFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag("commonawarddialogfragment")).getDialog().isShowing());
    }

    @Test
    public void aMeetingsGoToPayWhileTheAccountScreensAreAwayOpensTheWalletTab() throws Exception {
        ActivityController<MainTalkActivity> main = accountScreensLeft();
        // The broadcast reaches the stopped screens; idling the main looper delivers it before
        // they come back.
        app.sendBroadcast(new Intent("com.welrovio.videoconf.IsGoToPayService").putExtra("IsGoToPayService", true));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.restart().start().resume();
        // Tab 3 is the wallet tab, the same one walletPage selects, and the main content must be
        // the AccountsFragment.
        assertEquals(3, ((TabLayout) main.get().findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.maincontent) instanceof com.welrovio.deeptalk.main.AccountsFragment);
    }

    @Test
    public void everyRechargeTileShowsItsAmount() throws Exception {
        View v = walletPage(1).getView();
        int[] tiles = {R.id.recharge_num1, R.id.recharge_num2, R.id.recharge_num3, R.id.recharge_num4, R.id.recharge_num5, R.id.recharge_num6};
        // The tiers are filled in after loading, so the sixth tile's text is the one awaited.
        await("tiers", () -> !text(v, R.id.recharge_num6).isEmpty());
        java.util.Set<String> amounts = new java.util.HashSet<>();
        for (int tile : tiles) {
            // Each tile's text must match the pattern and its view must be shown; the text is also
            // the failure message.
            assertTrue(text(v, tile), text(v, tile).matches("充值\\d+元") && v.findViewById(tile).isShown());
            amounts.add(text(v, tile));
        }
        // Six distinct texts in the set prove that no two tiles show the same amount.
        assertEquals(6, amounts.size());
    }

    /** The activity that from started last, as its screen opens. */
    private static <A extends Activity> A opened(Activity from, Class<A> type) {
        // getNextStartedActivity consumes the intent it returns, so each call yields the next
        // started screen, and it fails with a NullPointerException if nothing was started.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Adds a bank card from the card list's add button; true when the page closed on success. */
    private static boolean addCard(CardListActivity cards, String number) throws Exception {
        // Clearing the toasts first makes the wait below end on this add's answer, not on one left
        // from an earlier add.
        ShadowToast.reset();
        cards.findViewById(R.id.right).performClick();
        AddCardActivity add = opened(cards, AddCardActivity.class);
        ((EditText) add.findViewById(R.id.name_content)).setText("张三");
        ((EditText) add.findViewById(R.id.cardnum_content)).setText(number);
        add.findViewById(R.id.next).performClick();
        await("card answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // isFinishing is true when the add page closed itself after a successful add.
        return add.isFinishing();
    }

    /** The account screens, from the main screen's settings and its 会议与钱包 row. */
    private static MainTalkActivity accountScreens() {
        LinkMeetingSettingActivity settings = Robolectric.buildActivity(LinkMeetingSettingActivity.class).setup().get();
        ListView rows = settings.findViewById(R.id.setting_listview);
        // Position 1 is the list's second row; the view passed is null and the id 1.
        rows.performItemClick(null, 1, 1);
        return opened(settings, MainTalkActivity.class);
    }

    /** The account screens opened as accountScreens opens them, then left for another app (stopped, state saved). */
    private static ActivityController<MainTalkActivity> accountScreensLeft() {
        LinkMeetingSettingActivity settings = Robolectric.buildActivity(LinkMeetingSettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.setting_listview)).performItemClick(null, 1, 1);
        // setup, pause, stop, then saveInstanceState leaves the screens in the background with
        // their state saved; the controller is returned so a test can restart them.
        return Robolectric.buildActivity(MainTalkActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().pause().stop().saveInstanceState(new android.os.Bundle());
    }

    /**
     * The wallet's page (AccountsFragment's tab) as a user reaches it: the main screen's settings,
     * its 会议与钱包 row, the account screens' wallet tab.
     */
    private static Fragment walletPage(int tab) throws Exception {
        MainTalkActivity main = accountScreens();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // Idling lets the account fragment attach before its inner tabs are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TabLayout) main.findViewById(R.id.tab_host_tabs)).getTabAt(tab).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Leaves no intent queued for opened to pick up by mistake.
        shadowOf(main).clearNextStartedActivities(); // the storage permission it asked for
        // The first fragment of the main screen holds the tab host, and the inner tab's page is
        // that fragment's child; tests use 0 for the overview, 1 for recharge and 2 for
        // withdrawal.
        return main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentById(R.id.tab_host_content);
    }

    @Test
    public void bankCardsAddedFromTheCardListAreListedAndALongPressDeletesOne() throws Exception {
        Fragment withdrawal = walletPage(2);
        withdrawal.getView().findViewById(R.id.left_img).performClick();
        ActivityController<CardListActivity> screen = Robolectric.buildActivity(CardListActivity.class,
                shadowOf(withdrawal.getActivity()).getNextStartedActivity()).setup();
        CardListActivity cards = screen.get();
        // This number differs from the accepted one below only in its final digit.
        assertFalse(addCard(cards, "6222020000123456780"));
        assertEquals("银行卡号不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(addCard(cards, "6222020000123456782"));
        assertTrue(addCard(cards, "6217000000876543210"));
        // Pausing and resuming the list screen makes it reload the cards that were just added.
        screen.pause().resume();
        ListView list = cards.findViewById(R.id.cardlist_listview);
        await("cards", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("工商银行", text(row, R.id.cardlistitem_tv_name));
        // The first row shows the bank's name and the last four digits of the first accepted card,
        // 6222020000123456782 giving 6782.
        assertEquals("尾号为6782", text(row, R.id.cardlistitem_tv_content));
        row.findViewById(R.id.card_list_layout).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("one card left", () -> list.getAdapter().getCount() == 1);
        // The card left is the second one added.
        assertEquals("建设银行", ((CardItem) list.getAdapter().getItem(0)).getBankname());
    }

    /**
     * The digit-box layout keeps its input field as child 1, so this sets all six digits at once.
     */
    private static void type(View digitBoxes, String digits) {
        ((EditText) ((ViewGroup) digitBoxes).getChildAt(1)).setText(digits);
    }

    @Test
    public void withdrawalPasswordSetIsCheckedBeforeWithdrawing() throws Exception {
        SetWithdrawalsPasswordActivity set = Robolectric.buildActivity(SetWithdrawalsPasswordActivity.class).setup().get();
        type(set.findViewById(R.id.password_layoutview), "123456");
        // The digits are typed twice: once to enter the password and once to confirm it.
        type(set.findViewById(R.id.password_layoutview), "123456");
        set.findViewById(R.id.text_sure).performClick();
        awaitToast("设置提现密码成功");

        // The card is bound directly through the backend, so withdrawal has a target without going
        // through the card screens.
        post("money/addcard", "account", ACCOUNT, "cardno", "6222020000123456782");
        WithdrawalsActivity w = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        ((EditText) w.findViewById(R.id.price)).setText("50");
        w.findViewById(R.id.commit).performClick();
        await("password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.password), "654321");
        // A wrong password keeps the dialog open and shows the retry toast, so the right one can
        // be typed into the same dialog.
        awaitToast("密码输入错误，请重试");
        type(dialog.findViewById(R.id.password), "123456");
        // With the right password the check passes, and the test expects this next toast instead
        // of the error.
        awaitToast("支付被暂停");
    }

    @Test
    public void alipayAccountAddedShowsOnTheWithdrawalPageAndALongPressDeletesIt() throws Exception {
        // The extra cashType 1 opens the add page for an Alipay account, whose name field takes an
        // address and number field the account.
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class,
                new Intent(app, AddCardActivity.class).putExtra("cashType", 1)).setup().get();
        ((EditText) add.findViewById(R.id.name_content)).setText("pay@example.com");
        ((EditText) add.findViewById(R.id.cardnum_content)).setText(ACCOUNT);
        add.findViewById(R.id.next).performClick();
        awaitToast("添加成功");
        assertTrue(add.isFinishing());

        CashWithdrawView alipay = show(CashWithdrawalFragment.newInstance()).getView().findViewById(R.id.zhifubao_withdraw_view);
        // isSelectMode turns true once the bound account has loaded into the view.
        await("account shown", alipay::isSelectMode);
        assertEquals("pay@example.com", alipay.getCashAccount());
        alipay.performLongClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("account deleted", () -> !alipay.isSelectMode());
        // The backend must then list no cash accounts for ACCOUNT.
        assertEquals(0, post("money/getcashAccount", "account", ACCOUNT).getAsJsonArray("data").size());
    }

    /**
     * The withdrawal page with money and a bound Alipay account chosen, in an app reopened with its
     * sign-in stored: no user held in memory.
     */
    private Fragment withdrawalPage() throws Exception {
        // 500 in the withdrawable balance, enough for the first tier of 50.
        Wallets.give(server, ACCOUNT, 0, 0, 500);
        post("money/addcashAccount", "account", ACCOUNT, "cashAccount", "pay@example.com", "cashType", "1", "openID", "");
        // Clearing the in-memory user makes the page work only from the sign-in stored in
        // preferences.
        ZoomService.getInstance(app).setUserInfo(null);
        Fragment page = walletPage(2);
        View v = page.getView();
        CashWithdrawView alipay = v.findViewById(R.id.zhifubao_withdraw_view);
        // Both the loaded account and the enabled commit button are awaited, since each depends on
        // a backend answer.
        await("withdrawal ready", () -> alipay.isSelectMode() && v.findViewById(R.id.commit).isEnabled());
        // Tapping the account view chooses it as the target of the withdrawal.
        alipay.performClick();
        return page;
    }

    /** Withdraws the first tier (50) to a bound Alipay account with the given password (set: 123456). */
    private void withdraw(String password) throws Exception {
        // The password is set directly on the backend as Utils.md5 of the plain digits, the form
        // the app checks against.
        post("money/cashpassword", "account", ACCOUNT, "password", Utils.md5("123456"));
        withdrawalPage().getView().findViewById(R.id.commit).performClick();
        await("password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
        type(ShadowDialog.getLatestDialog().findViewById(R.id.password), password);
    }

    @Test
    public void aNewUserSetsAPayPasswordThenWithdrawsAtOnce() throws Exception {
        Fragment page = withdrawalPage();
        View v = page.getView();
        v.findViewById(R.id.commit).performClick();
        // With no password set yet, commit starts the set-password page instead of opening the
        // dialog.
        await("set password page", () -> shadowOf(page.getActivity()).peekNextStartedActivity() != null);
        SetWithdrawalsPasswordActivity set = opened(page.getActivity(), SetWithdrawalsPasswordActivity.class);
        type(set.findViewById(R.id.password_layoutview), "123456");
        type(set.findViewById(R.id.password_layoutview), "123456");
        set.findViewById(R.id.text_sure).performClick();
        awaitToast("设置提现密码成功");

        v.findViewById(R.id.commit).performClick();
        await("password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
        // Once a password exists, commit opens the dialog and starts no other screen.
        assertNull(shadowOf(page.getActivity()).getNextStartedActivity());
        type(ShadowDialog.getLatestDialog().findViewById(R.id.password), "123456");
        // 500 minus the first tier of 50 leaves 450 withdrawable.
        await("withdrawn", () -> post("money/balance", "account", ACCOUNT).get("cancashbalance").getAsDouble() == 450);
    }

    @Test
    public void aWithdrawableBalanceOfExactlyTheChosenAmountCanBeWithdrawn() throws Exception {
        // The withdrawable balance equals the first tier exactly, the boundary the test checks.
        Wallets.give(server, ACCOUNT, 0, 0, 50);
        View v = walletPage(2).getView();
        await("balance and tiers", () -> text(v, R.id.textView_balance).equals("当前可提现金额 ：50.00元")
                && text(v, R.id.withdrawal_num1).equals("50元") && v.findViewById(R.id.withdrawal_layout1).isEnabled());
        v.findViewById(R.id.withdrawal_layout1).performClick();
        assertEquals("确认提现:50元", text(v, R.id.commit));
        // The commit button must be enabled at equality as well, not only when the balance exceeds
        // the amount.
        assertTrue("commit enabled", v.findViewById(R.id.commit).isEnabled());
    }

    @Test
    public void aForgottenPayPasswordIsSetAgainWithTheSixDigitCodeTexted() throws Exception {
        server.withSms(30);
        post("money/cashpassword", "account", ACCOUNT, "password", Utils.md5("123456"));
        Fragment page = withdrawalPage();
        page.getView().findViewById(R.id.commit).performClick();
        await("password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.forget_password) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.forget_password).performClick();
        SendPhonePasswordActivity send = opened(page.getActivity(), SendPhonePasswordActivity.class);
        send.findViewById(R.id.send_phone).performClick();
        await("code texted", () -> server.smsCode(ACCOUNT) != null);
        String code = server.smsCode(ACCOUNT);
        // The texted code must be exactly six digits; the code is also the failure message.
        assertTrue(code, code.matches("[0-9]{6}"));
        ((EditText) send.findViewById(R.id.password)).setText(code);
        send.findViewById(R.id.next).performClick();
        // The correct code leads on to the set-password page, which opened asserts.
        opened(send, SetWithdrawalsPasswordActivity.class);
    }

    @Test
    public void withdrawalIsPaidOutAndListedInTheLedger() throws Exception {
        withdraw("123456");
        await("success screen", () -> {
            // The success screen is looked for among the application's started intents, polled
            // until it appears.
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(WithdrawalsSuccessActivity.class.getName());
        });
        // 500 minus 50 leaves 450.
        assertEquals(450.0, post("money/balance", "account", ACCOUNT).get("cancashbalance").getAsDouble(), 0);
        CashActivity ledger = Robolectric.buildActivity(CashActivity.class).setup().get();
        await("ledger", () -> ledger.findViewById(R.id.history_recycleview).getVisibility() == View.VISIBLE);

        Fragment overview = walletPage(0);
        overview.getView().findViewById(R.id.account_layout_zhangdan).performClick();
        ZhangdanActivity bills = opened(overview.getActivity(), ZhangdanActivity.class);
        RecyclerView rows = bills.findViewById(R.id.zhangdan_recycleview);
        // Exactly one laid-out row: the withdrawal just made.
        await("bills", () -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() == 1);
        assertEquals("现金提取", text(rows.getChildAt(0), R.id.zhangdan_item_tpye));
        // The withdrawal is listed as a negative amount with two decimals.
        assertEquals("-50.00元", text(rows.getChildAt(0), R.id.zhangdan_item_pirce));
    }

    @Test
    public void theBillsFilterListsOnlyTheChosenType() throws Exception {
        Wallets.give(server, ACCOUNT, 0, 0, 500);
        // One withdrawal of 50 is made directly on the backend, so the bills hold a single entry.
        post("money/cash", "account", ACCOUNT, "orderprice", "50");
        Fragment overview = walletPage(0);
        overview.getView().findViewById(R.id.account_layout_zhangdan).performClick();
        ZhangdanActivity bills = opened(overview.getActivity(), ZhangdanActivity.class);
        RecyclerView rows = bills.findViewById(R.id.zhangdan_recycleview);
        await("bills", () -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() == 1);

        bills.findViewById(R.id.rightText).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_shaixuan_rechage).performClick();
        // Filtering by recharge hides the list, since the only entry is a withdrawal, and the
        // empty text shows in its place.
        await("no recharge", () -> rows.getVisibility() == View.GONE);
        assertEquals("暂无账单记录", text(bills.getWindow().getDecorView(), R.id.tv_empty2));
        bills.findViewById(R.id.rightText).performClick();
        // Each filter choice reopens the popup, which is read from the application's latest popup
        // window.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_shaixuan_xjzc).performClick();
        await("the withdrawal", () -> rows.getVisibility() == View.VISIBLE);
        assertEquals("现金提取", text(rows.getChildAt(0), R.id.zhangdan_item_tpye));
        // The total spent is the single withdrawal of 50.
        assertEquals("总支出：50.00元", text(bills.getWindow().getDecorView(), R.id.text_all2));
    }

    @Test
    public void rechargeLedgerShowsTheCashAndThatNoRechargeWasPaid() throws Exception {
        Wallets.give(server, ACCOUNT, 12.5, 0, 0);
        RechargeActivity ledger = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The cash seeded above must show with two decimals, while the recharge list stays empty.
        await("recharge ledger", () -> "12.50元".equals(((TextView) ledger.findViewById(R.id.youhuijuan_tv_account)).getText().toString()));
        assertEquals("暂无充值记录", text(ledger.getWindow().getDecorView(), R.id.tv_empty2));
    }

    @Test
    public void refusedWithdrawalShowsTheBackendsMessage() throws Exception {
        withdraw("654321");
        // Here the message toasted is the backend's refusal of the wrong password.
        awaitToast("提现密码错误");
    }
}
