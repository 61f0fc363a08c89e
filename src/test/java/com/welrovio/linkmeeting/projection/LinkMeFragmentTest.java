package com.welrovio.linkmeeting.projection;

import static com.welrovio.linkmeeting.BoxScreens.connectFromDeviceList;
import static com.welrovio.linkmeeting.BoxScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;

import com.welrovio.deeptalk.R;
import com.welrovio.linkmeeting.BoxScreens;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.linkmeeting.log.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.box.ProjectionBox;

/** The projection tab of the main screen against the stand-in box: connect, lock, close. */
@RunWith(RobolectricTestRunner.class)
public class LinkMeFragmentTest {
    private ProjectionBox box;
    private LinkMeFragment projection;

    @Before
    public void setUp() throws Exception {
        box = BoxScreens.startBox();
        LinkMeetingActivity main = BoxScreens.mainScreen();
        projection = (LinkMeFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentFrameLayout);
    }

    @After
    public void tearDown() {
        box.stop();
    }

    @Test
    public void findsAndConnectsTheBoxFromTheDeviceListAndReadsItsLauncherInfo() throws Exception {
        connectFromDeviceList(projection);
        assertEquals(1, box.clients.size());
        idleUntil(() -> "SB-0001".equals(Constant.BASEID) && "chip-StandInBox".equals(Constant.CHIPID), 5000);
    }

    @Test
    public void theLockSwitchLocksAndUnlocksTheBox() throws Exception {
        connectFromDeviceList(projection);
        SwitchCompat lock = projection.getView().findViewById(R.id.lock_switch_cb);
        lock.performClick();
        idleUntil(() -> box.lockHolder != null, 5000);
        assertEquals("您已锁定投影设备", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isChecked());
        lock.performClick();
        idleUntil(() -> box.lockHolder == null && "您解锁投影设备成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(lock.isChecked());
    }

    @Test
    public void theLockSwitchSpringsBackWhenAnotherPhoneHoldsTheLock() throws Exception {
        connectFromDeviceList(projection);
        box.lockHolder = "10.0.0.9";
        SwitchCompat lock = projection.getView().findViewById(R.id.lock_switch_cb);
        lock.performClick();
        idleUntil(() -> "联盒设备已被别人锁定，您无法锁定".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(lock.isChecked());
        assertEquals("10.0.0.9", box.lockHolder);
    }

    @Test
    public void withoutABoxTheLockSwitchStaysAndNothingIsSent() throws Exception {
        SwitchCompat lock = projection.getView().findViewById(R.id.lock_switch_cb);
        lock.performClick();
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isChecked());
        assertNull(box.lockHolder);
    }

    @Test
    public void closeStopsTheMediaOnTheBoxAndGoesHome() throws Exception {
        connectFromDeviceList(projection);
        java.io.File clip = java.io.File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[60000]);
        assertTrue(com.welrovio.videoconf.custom.device.BelneNexUtil.getInstance().media().openMedia(clip));
        projection.getView().findViewById(R.id.close_btn).performClick();
        idleUntil(() -> box.media == null && box.keys.contains("3"), 5000);
    }
}
