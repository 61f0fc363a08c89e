package com.welrovio.deeptalk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.Billing;
import com.welrovio.deeptalk.BackendCase;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.login.model.UserInfo;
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
import org.robolectric.shadows.ShadowDialog;

import standin.Wallets;

/** The wallet: balances, recharge (which the billing stand-ins leave unpaid), cards, passwords, withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends BackendCase {

    @After
    public void unpaid() {
        Billing.alipayAnswersPaid(false);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceScreenShowsCashAndCoupons() throws Exception {
        Wallets.give(server, ACCOUNT, 12.5, 3, 0);
        View v = show(BalanceFragment.newInstance()).getView();
        await("balance", () -> text(v, R.id.all_num).equals("12.50"));
        assertEquals("优惠券余额3.00（元）", text(v, R.id.textview_youhuijuan));
    }

    @Test
    public void financeViewAddsUpTheBalances() throws Exception {
        Wallets.give(server, ACCOUNT, 10, 2.5, 4);
        View v = show(OverViewFragment.newInstance()).getView();
        await("finance view", () -> text(v, R.id.cash_allNum).equals("16.50"));
        assertEquals("可提现余额：4.00", text(v, R.id.cash_tixian));
    }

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
        assertEquals(0.0, post("money/balance", "account", ACCOUNT).get("cashbalance").getAsDouble(), 0);
    }

    @Test
    public void paidAlipayOrderIsStillCheckedWithTheBackend() throws Exception {
        Billing.alipayAnswersPaid(true);
        rechargeBy(R.id.zhifubao_pay_layout);
        awaitToast("支付宝支付失败，支付未完成");
    }

    @Test
    public void weChatRechargeCancelledUnlocksThePayButtonAndOneReportedPaidIsCheckedWithTheBackend() throws Exception {
        View v = rechargeBy(R.id.weixin_pay_layout);
        await("payment request", () -> WeChat.requests() == 1);
        WeChat.answers(-2);
        awaitToast("您取消微信支付");
        v.findViewById(R.id.textview_pay).performClick();
        await("second payment request", () -> WeChat.requests() == 2);
        WeChat.answers(0);
        awaitToast("微信支付失败，支付未完成");
    }

    @Test
    public void balanceScreenRechargeMakesAWeChatOrderThatStaysUnpaid() throws Exception {
        show(BalanceFragment.newInstance()).getView().findViewById(R.id.cash_recharge_layout).performClick();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) pay.findViewById(R.id.pay_num_editText)).setText("100");
        pay.findViewById(R.id.textview_pay).performClick();
        awaitToast("生成订单成功");
        assertEquals(0.0, post("money/balance", "account", ACCOUNT).get("cashbalance").getAsDouble(), 0);
    }

    @Test
    public void rechargeFromAnEmptyBalanceShowsTheRefusal() throws Exception {
        rechargeBy(R.id.balance_pay_layout);
        awaitToast("余额不足");
    }

    @Test
    public void cardsAreListedAndALongPressDeletesOne() throws Exception {
        // No screen of the app adds a bank card: the backend holds two.
        post("money/addcard", "account", ACCOUNT, "cardno", "6222", "bankname", "工商银行");
        post("money/addcard", "account", ACCOUNT, "cardno", "8888", "bankname", "建设银行");
        ListView list = Robolectric.buildActivity(CardListActivity.class).setup().get().findViewById(R.id.cardlist_listview);
        await("cards", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("尾号为6222", text(row, R.id.cardlistitem_tv_content));
        row.findViewById(R.id.card_list_layout).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("one card left", () -> list.getAdapter().getCount() == 1);
        assertEquals("8888", ((CardItem) list.getAdapter().getItem(0)).getCardno());
    }

    private static void type(View digitBoxes, String digits) {
        ((EditText) ((ViewGroup) digitBoxes).getChildAt(1)).setText(digits);
    }

    @Test
    public void withdrawalPasswordSetIsCheckedBeforeWithdrawing() throws Exception {
        SetWithdrawalsPasswordActivity set = Robolectric.buildActivity(SetWithdrawalsPasswordActivity.class).setup().get();
        type(set.findViewById(R.id.password_layoutview), "123456");
        type(set.findViewById(R.id.password_layoutview), "123456");
        set.findViewById(R.id.text_sure).performClick();
        awaitToast("设置提现密码成功");

        post("money/addcard", "account", ACCOUNT, "cardno", "6222", "bankname", "工商银行");
        WithdrawalsActivity w = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        ((EditText) w.findViewById(R.id.price)).setText("50");
        w.findViewById(R.id.commit).performClick();
        await("password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.password), "654321");
        awaitToast("密码输入错误，请重试");
        type(dialog.findViewById(R.id.password), "123456");
        awaitToast("支付被暂停");
    }

    @Test
    public void alipayAccountAddedShowsOnTheWithdrawalPageAndALongPressDeletesIt() throws Exception {
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class,
                new Intent(app, AddCardActivity.class).putExtra("cashType", 1)).setup().get();
        ((EditText) add.findViewById(R.id.name_content)).setText("pay@example.com");
        ((EditText) add.findViewById(R.id.cardnum_content)).setText(ACCOUNT);
        add.findViewById(R.id.next).performClick();
        awaitToast("添加成功");
        assertTrue(add.isFinishing());

        CashWithdrawView alipay = show(CashWithdrawalFragment.newInstance()).getView().findViewById(R.id.zhifubao_withdraw_view);
        await("account shown", alipay::isSelectMode);
        assertEquals("pay@example.com", alipay.getCashAccount());
        alipay.performLongClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("account deleted", () -> !alipay.isSelectMode());
        assertEquals(0, post("money/getcashAccount", "account", ACCOUNT).getAsJsonArray("data").size());
    }

    /** Withdraws the first tier (50) to a bound Alipay account with the given password (set: 123456). */
    private void withdraw(String password) throws Exception {
        Wallets.give(server, ACCOUNT, 0, 0, 500);
        post("money/cashpassword", "account", ACCOUNT, "password", Utils.md5("123456"));
        post("money/addcashAccount", "account", ACCOUNT, "cashAccount", "pay@example.com", "cashType", "1", "openID", "");
        UserInfo user = new UserInfo();
        user.setHasPwd(true);
        ZoomService.getInstance(app).setUserInfo(user);
        View v = show(CashWithdrawalFragment.newInstance()).getView();
        CashWithdrawView alipay = v.findViewById(R.id.zhifubao_withdraw_view);
        await("withdrawal ready", () -> alipay.isSelectMode() && v.findViewById(R.id.commit).isEnabled());
        alipay.performClick();
        v.findViewById(R.id.commit).performClick();
        type(ShadowDialog.getLatestDialog().findViewById(R.id.password), password);
    }

    @Test
    public void withdrawalIsPaidOutAndListedInTheLedger() throws Exception {
        withdraw("123456");
        await("success screen", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(WithdrawalsSuccessActivity.class.getName());
        });
        assertEquals(450.0, post("money/balance", "account", ACCOUNT).get("cancashbalance").getAsDouble(), 0);
        CashActivity ledger = Robolectric.buildActivity(CashActivity.class).setup().get();
        await("ledger", () -> ledger.findViewById(R.id.history_recycleview).getVisibility() == View.VISIBLE);
    }

    @Test
    public void rechargeLedgerShowsTheCashAndThatNoRechargeWasPaid() throws Exception {
        Wallets.give(server, ACCOUNT, 12.5, 0, 0);
        RechargeActivity ledger = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        await("recharge ledger", () -> "12.50元".equals(((TextView) ledger.findViewById(R.id.youhuijuan_tv_account)).getText().toString()));
        assertEquals("暂无充值记录", text(ledger.getWindow().getDecorView(), R.id.tv_empty2));
    }

    @Test
    public void refusedWithdrawalShowsTheBackendsMessage() throws Exception {
        withdraw("654321");
        awaitToast("提现密码错误");
    }
}
