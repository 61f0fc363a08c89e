package com.welrovio.deeptalk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrovio.deeptalk.main.accounts.fragment.CashRechargeFragment;
import com.welrovio.videoconf.buyboardroom.BuyRoomActivity;
import com.welrovio.videoconf.custom.utils.ActivityUtil;

/**
 * WeChat hands the result of a payment to this activity (the package's wxapi.WXPayEntryActivity).
 * Its code goes on as the paying screens read it: the broadcast com.yunlian.weixinpay with
 * errCode for the wallet's recharge (CashRechargeFragment), and errCode in onNewIntent for an open
 * room purchase (BuyRoomActivity).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        sendBroadcast(new Intent(CashRechargeFragment.ACTION_WEIXINPAY).setPackage(getPackageName())
                .putExtra("errCode", resp.errCode));
        if (ActivityUtil.getAcitivty(BuyRoomActivity.class.getName()) != null) {
            startActivity(new Intent(this, BuyRoomActivity.class).putExtra("errCode", resp.errCode)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
