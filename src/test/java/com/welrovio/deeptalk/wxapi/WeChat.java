package com.welrovio.deeptalk.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays WeChat (an app, absent here) after a payment request: hands the payment's result to the
 * app as WeChat does, through the SDK's message channel, and opens the entry activity it starts.
 */
public final class WeChat {
    private WeChat() {
    }

    /** The payment requests the app has handed to WeChat so far (the paying screens log each api.sendReq). */
    public static long requests() {
        return ShadowLog.getLogsForTag("-------").stream().filter(l -> l.msg.startsWith("api.sendReq(req)")).count();
    }

    public static WXPayEntryActivity answers(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle result = new Bundle();
        resp.toBundle(result);
        result.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = result;
        MMessageActV2.send(app, args);
        return Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }
}
