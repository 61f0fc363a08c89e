/*
 * Drives the sign-in screen and the two password-reset paths under Robolectric, against the hosts
 * that AccountJobsHost starts, plus an SMS service on port 30. Codes are read back from the hosts
 * with smsCode, so each test uses the code actually sent. A sure-wrong code is made by choosing
 * between two fixed values the one that differs from it. Each test uses its own phone number, so
 * accounts left on the backend by one test cannot affect another. A successful sign-in is judged
 * by the next started activity, the userinfo preferences and the ZoomService user.
 */
package com.welrovio.deeptalk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.login.util.CityList;
import com.welrovio.deeptalk.main.personal.ResetPwdActivity;
import com.welrovio.deeptalk.pay.Utils;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.linkmeeting.LinkMeetingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Sign-in through LoginActivity, and the two ways to set a new password (the SMS service on port 30 too). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AccountJobsHost {

    @BeforeClass
    public static void smsToo() throws Exception {
        hosts.withSms(30);
    }

    /**
     * setText fires the field's text watchers, and some screens here check their input on each
     * change, with no button tap.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void signInByCodeTakesOnlyTheCodeTheShopSentThenStoresTheAccountAndOpensTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13800000011");
        login.findViewById(R.id.login_tv_getVertifyCode).performClick();
        // The shared await idles the main looper up to 3000 times, 10 ms apart, so it gives up
        // after about 30 seconds.
        await(() -> "验证码已发送".equals(latestToast()));
        assertFalse(login.findViewById(R.id.login_tv_getVertifyCode).isEnabled());
        String code = hosts.smsCode("13800000011");

        // If the sent code happens to be all zeros, the wrong entry is all ones; either way it
        // differs from the real code.
        type(login, R.id.et_pwd, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.bt_login).performClick();
        await(() -> "验证码错误".equals(latestToast()));
        // peek leaves the queue as it is, so a null here means the wrong code started no screen at
        // all.
        assertNull(shadowOf(login).peekNextStartedActivity());

        type(login, R.id.et_pwd, code);
        login.findViewById(R.id.bt_login).performClick();
        ShadowActivity shadow = shadowOf(login);
        await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(LinkMeetingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        SharedPreferences userinfo = login.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        assertEquals("13800000011", userinfo.getString("account", ""));
        // The default "none" matters: with an empty default, contains would hold for any answer,
        // even with no token stored.
        assertTrue(backend("deeptalkcheck/userloginstate.aspx", "account", "13800000011")
                .contains(userinfo.getString("token", "none")));
        assertEquals("13800000011", ZoomService.getInstance(login).getUserInfo().getAccount());
    }

    @Test
    public void theAreaCodeChosenFromTheListShowsBeforeThePhoneNumber() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_head_phone).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        CityList cities = Robolectric.buildActivity(CityList.class, started.intent).setup().get();
        ListView list = cities.findViewById(R.id.city_list_view);
        String row = (String) list.getAdapter().getItem(1);
        // performItemClick with a null view still calls the list's item listener with position 1
        // and id 1.
        list.performItemClick(null, 1, 1);
        assertTrue(cities.isFinishing());
        // The picker's result code and intent are passed back unchanged, just as onActivityResult
        // would receive them.
        shadowOf(login).receiveResult(started.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        String code = ((TextView) login.findViewById(R.id.tv_head_phone)).getText().toString();
        // The row text must end with a space and then the code shown, and that code must start
        // with a plus sign.
        assertTrue(code.startsWith("+") && row.endsWith(" " + code));
    }

    @Test
    public void noNetworkOrAWrongPhoneSendsNothingAndAWrongPasswordShowsTheBackendsMessage() throws Exception {
        // The reset gives the account a known password, so the password typed below is surely
        // wrong for an existing account rather than for a missing one.
        backend("user/forgetPwd", "account", "13800000012", "password", Utils.md5("654321"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView modeSwitch = login.findViewById(R.id.login_tv_switch);
        modeSwitch.performClick();
        // After one switch the label offers code sign-in, which shows the screen is now in
        // password mode.
        assertEquals("使用验证码登录", modeSwitch.getText().toString());

        type(login, R.id.et_account, "13800000012");
        type(login, R.id.et_pwd, "111111");
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the app refuses before it sends anything. The old network info is
        // put back right after, so the later steps reach the backend.
        shadowOf(cm).setActiveNetworkInfo(null);
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("网络连接失败，请检查网络后重试", latestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        // A seven-digit number is refused on the spot with the wrong-phone toast.
        type(login, R.id.et_account, "1380000");
        type(login, R.id.et_pwd, "111111");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入正确的手机号", latestToast());

        type(login, R.id.et_account, "13800000012");
        login.findViewById(R.id.bt_login).performClick();
        await(() -> "密码错误".equals(latestToast()));
        // The fields are disabled while a sign-in is pending, so waiting for the account field to
        // be enabled again shows that the reply was handled.
        await(() -> login.findViewById(R.id.et_account).isEnabled());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", login.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("account", ""));
    }

    @Test
    public void aPasswordResetFromTheSignInScreenSignsInWithTheNewPassword() throws Exception {
        // Signed out, the main screen's settings open the sign-in.
        LoginActivity login = (LoginActivity) RoutesJobsTest.fromSettings("会议与钱包");
        tap(login.findViewById(R.id.login_tv_switch));
        // Something is typed into the password field so that its clearing after the reset can be
        // seen.
        type(login, R.id.et_pwd, "999");
        tap(login.findViewById(R.id.login_tv_forgetpwd));
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ResetPwdActivity.class.getName(), started.intent.getComponent().getClassName());
        // Clearing the queue means the later wait for a started screen sees only what the sign-in
        // starts.
        shadowOf(login).clearNextStartedActivities();

        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, started.intent).setup().get();
        type(reset, R.id.et_account, "13800000013");
        tap(reset.findViewById(R.id.tv_code));
        await(() -> "验证码已发送".equals(latestToast()));
        type(reset, R.id.et_code, hosts.smsCode("13800000013"));
        type(reset, R.id.et_pwd, "135790");
        type(reset, R.id.et_pwd_again, "135790");
        tap(reset.findViewById(R.id.btn_reset_pwd));
        // Once the reset screen finishes, the toast it left is checked.
        await(reset::isFinishing);
        assertEquals("密码修改成功", latestToast());

        // Back on the sign-in screen, in password mode with the password field cleared.
        shadowOf(login).receiveResult(started.intent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertEquals("", ((TextView) login.findViewById(R.id.et_pwd)).getText().toString());
        // The mode label still reads as in password mode, so the new password can be used at once.
        assertEquals("使用验证码登录", ((TextView) login.findViewById(R.id.login_tv_switch)).getText().toString());
        type(login, R.id.et_account, "13800000013");
        type(login, R.id.et_pwd, "135790");
        login.findViewById(R.id.bt_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(LinkMeetingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The stored userpwd is the MD5 of the new password, not the password as typed.
        assertEquals(Utils.md5("135790"), login.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userpwd", ""));
    }

    @Test
    public void aForgottenPasswordIsSetAfterTheTextedCodeWhenBothEntriesMatch() throws Exception {
        VertifyActivity vertify = Robolectric.buildActivity(VertifyActivity.class).setup().get();
        type(vertify, R.id.et_account, "13800000014");
        vertify.findViewById(R.id.tv_getVertifyCode).performClick();
        await(() -> "验证码已发送".equals(latestToast()));
        String code = hosts.smsCode("13800000014");
        // The code is checked as it is typed: a wrong entry shows the toast at once and keeps the
        // next button disabled.
        type(vertify, R.id.et_pwd, code.equals("100000") ? "100001" : "100000");
        assertEquals("验证码不正确", latestToast());
        assertFalse(vertify.findViewById(R.id.vertify_btn_next).isEnabled());
        type(vertify, R.id.et_pwd, code);
        vertify.findViewById(R.id.vertify_btn_next).performClick();
        ShadowActivity.IntentForResult started = shadowOf(vertify).getNextStartedActivityForResult();
        assertEquals("13800000014", started.intent.getStringExtra("phone_num"));

        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, started.intent).setup().get();
        // On this screen the first password entry goes into the field with id et_account, and the
        // second into et_pwd.
        type(forget, R.id.et_account, "112233");
        type(forget, R.id.et_pwd, "112234");
        assertEquals("两次输入的密码不一致", latestToast());
        assertFalse(forget.findViewById(R.id.reset_btn_next).isEnabled());

        type(forget, R.id.et_pwd, "112233");
        forget.findViewById(R.id.reset_btn_next).performClick();
        await(forget::isFinishing);
        assertEquals("密码修改成功", latestToast());
        // The reset screen's code goes back with no data, and the verification screen then
        // finishes too.
        shadowOf(vertify).receiveResult(started.intent, shadowOf(forget).getResultCode(), null);
        assertTrue(vertify.isFinishing());
        // A backend reply containing code 100 is taken as a successful sign-in with the new
        // password. The all-zero password's reply names a wrong password, which shows the old
        // value no longer works.
        assertTrue(backend("user/login", "account", "13800000014", "logintype", "1", "password", Utils.md5("112233")).contains("\"code\":100"));
        assertTrue(backend("user/login", "account", "13800000014", "logintype", "1", "password", Utils.md5("000000")).contains("密码错误"));
    }
}
