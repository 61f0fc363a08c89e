package com.welrovio.videoconf.buyboardroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrovio.videoconf.buyboardroom.R;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Buying a meeting room on BuyRoomActivity: the packages come from the backend, the order is
 * placed, and the payment (a billing stand-in) never completes, so the order stays unpaid and no
 * room is added.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyRoomTest {
    private static StandInServer backend;
    private static final String ACCOUNT = "13900000002";

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new StandInServer(0, new File("stubs/standin")).start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static void until(Callable<Boolean> check) throws Exception {
        for (int i = 0; i < 3000 && !check.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", check.call());
    }

    private static JsonArray answer(String path) {
        String body = backend.backend.answer(path, Collections.singletonMap("account", ACCOUNT));
        return new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("meetings");
    }

    @Test
    public void buyingARoomPlacesAnOrderThatStaysUnpaid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("url", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:" + backend.port() + "/").commit();
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("account", ACCOUNT).commit();

        BuyRoomActivity a = Robolectric.buildActivity(BuyRoomActivity.class).setup().get();
        final TextView price = a.findViewById(R.id.textview_paynum);
        until(() -> {
            a.findViewById(R.id.huiyinum2).performClick();
            a.findViewById(R.id.time1).performClick();
            return price.getText().toString().equals("¥100.00");
        });
        ((EditText) a.findViewById(R.id.editview_name)).setText("Board");
        a.findViewById(R.id.botton_pay).performClick();
        until(() -> answer("meeting/listmeetingroomorder").size() == 1);

        JsonObject order = answer("meeting/listmeetingroomorder").get(0).getAsJsonObject();
        assertEquals("Board", order.get("roomName").getAsString());
        assertEquals("1", order.get("rechargeType").getAsString());
        assertEquals("0", order.get("orderstate").getAsString());
        assertEquals(0, answer("meeting/qrurymeetingroom").size());
    }

    @Test
    public void payingWithoutChoosingARoomSizeOrdersNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("url", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:" + backend.port() + "/").commit();
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("account", "13900000012").commit();
        BuyRoomActivity a = Robolectric.buildActivity(BuyRoomActivity.class).setup().get();
        a.findViewById(R.id.botton_pay).performClick();
        assertEquals("请选择会议室方数", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.huiyinum2).performClick();
        a.findViewById(R.id.botton_pay).performClick();
        assertEquals("请选择会议室期数", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String body = backend.backend.answer("meeting/listmeetingroomorder", Collections.singletonMap("account", "13900000012"));
        assertEquals(0, new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("meetings").size());
    }
}
