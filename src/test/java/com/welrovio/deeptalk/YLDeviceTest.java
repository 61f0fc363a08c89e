package com.welrovio.deeptalk;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The box crosses the binder services as a parcel and keeps what the box's join_cof URL is built
 * from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YLDeviceTest {

    @Test
    public void crossesTheBinderWithItsMeetingFields() {
        YLDevice device = new YLDevice("Room TV", "127.0.0.1");
        device.setUrl("http://127.0.0.1:8080/");
        device.setPort(18283);
        device.setChatroomid("42");
        device.setPrice_platform("0.5");

        Parcel parcel = Parcel.obtain();
        device.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        YLDevice copy = YLDevice.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Room TV 127.0.0.1 http://127.0.0.1:8080/ 18283 42 0.5",
                copy.getName() + " " + copy.getIpAddress() + " " + copy.getUrl() + " " + copy.getPort()
                        + " " + copy.getChatroomid() + " " + copy.getPrice_platform());
    }
}
