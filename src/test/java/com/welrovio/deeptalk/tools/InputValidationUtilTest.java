package com.welrovio.deeptalk.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sign-in and password screens send only mobile numbers this accepts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputValidationUtilTest {

    @Test
    public void acceptsElevenDigitMobileNumbersOnly() {
        assertTrue(InputValidationUtil.isMobile("13812345678"));
        assertTrue(InputValidationUtil.isMobile("19912345678"));
        assertFalse(InputValidationUtil.isMobile("12812345678"));
        assertFalse(InputValidationUtil.isMobile("1381234567"));
        assertFalse(InputValidationUtil.isMobile("138123456789"));
        assertFalse(InputValidationUtil.isMobile("1381234567a"));
        assertFalse(InputValidationUtil.isMobile(""));
        assertFalse(InputValidationUtil.isMobile(null));
    }
}
