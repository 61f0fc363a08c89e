package com.welrovio.deeptalk.rooms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.belnenex.api.ConnectionClient;
import com.belnenex.api.utils.PreferenceHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.login.RoutesJobsTest;
import com.welrovio.deeptalk.main.MainTalkActivity;
import com.welrovio.linkmeeting.LinkMeetingActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The backend stand-in on an ephemeral loopback port, the app pointed at it ("url"/"baseUrl") and
 * signed in as ACCOUNT ("userinfo"). Tests seed state with call() and wait for the app with await().
 */
public class BackendRule extends ExternalResource {
    public static final String ACCOUNT = "13800000001";
    public StandInServer server;

    @Override
    protected void before() throws Exception {
        // ButterKnife drops every click until a click's re-enable runs on the main looper; a test
        // that ended before it ran would leave all later clicks dropped.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        server = new StandInServer(0, new File("stubs/standin")).start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("url", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:" + server.port() + "/").commit();
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("account", ACCOUNT).putString("username", "张三").commit();
        PayUrlApi.setContext(app);
    }

    @Override
    protected void after() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** The backend's answer to path with the given form (key, value, ...), as JSON. */
    public JsonObject call(String path, String... kv) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        return new JsonParser().parse(server.backend.answer(path, form)).getAsJsonObject();
    }

    /** A room of ACCOUNT made on the backend; returns its id. */
    public String room(String topic, String... more) {
        String[] kv = new String[4 + more.length];
        kv[0] = "account"; kv[1] = ACCOUNT; kv[2] = "topic"; kv[3] = topic;
        System.arraycopy(more, 0, kv, 4, more.length);
        return call("chatroom/createchatroom", kv).get("chatroom_id").getAsString();
    }

    /** Runs the main looper until done is true (at most 30 s). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen as the launcher opens it, with the stored sign-in; it looks for boxes on this machine only. */
    public static LinkMeetingActivity mainScreen() {
        PreferenceHelper.putStringPreference(RuntimeEnvironment.getApplication(), ConnectionClient.KEY_DISCOVERY_HOST, "127.0.0.1");
        return Robolectric.buildActivity(LinkMeetingActivity.class).setup().get();
    }

    /** The main screen with its meeting tab tapped (the tab shows after a short delay). */
    public static LinkMeetingActivity meetingTab() {
        LinkMeetingActivity main = mainScreen();
        ((ViewGroup) main.findViewById(R.id.mTabLayout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return main;
    }

    /** The fragment that 会议与钱包 (the settings' second row) shows on its tab tab, tapped. */
    public static Fragment talkTab(int tab) throws Exception {
        MainTalkActivity screens = (MainTalkActivity) RoutesJobsTest.fromSettings("会议与钱包");
        ((View) ((TabLayout) screens.findViewById(R.id.tabLayout)).getTabAt(tab).getCustomView().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screens).clearNextStartedActivities();
        return screens.getSupportFragmentManager().findFragmentById(R.id.maincontent);
    }

    /** The first TextView under v showing exactly text, or null. */
    public static android.view.View withText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the visible TextViews under v, in layout order. */
    public static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v.getVisibility() != android.view.View.VISIBLE) return out;
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
