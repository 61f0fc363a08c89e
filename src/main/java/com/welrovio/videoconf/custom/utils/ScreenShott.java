package com.welrovio.videoconf.custom.utils;

/**
 * The shell's view screenshots, for the meeting screens.
 */
public class ScreenShott extends com.welrovio.deeptalk.tools.ScreenShott {

    private static final ScreenShott INSTANCE = new ScreenShott();

    public static ScreenShott getInstance() {
        return INSTANCE;
    }
}
