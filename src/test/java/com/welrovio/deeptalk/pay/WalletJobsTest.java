package com.welrovio.deeptalk.pay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.Billing;
import com.welrovio.deeptalk.BackendCase;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.fragment.CashRechargeFragment;
import com.welrovio.deeptalk.main.accounts.fragment.OverViewFragment;
import com.welrovio.deeptalk.pay.fragment.BalanceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void rechargeFromAnEmptyBalanceShowsTheRefusal() throws Exception {
        rechargeBy(R.id.balance_pay_layout);
        awaitToast("余额不足");
    }
}
