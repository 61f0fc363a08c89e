package com.welrovio.videoconf.custom.screenshot;

/**
 * The shell's view screenshots, for the float window over the mirror screen.
 */
public class ScreenShott extends com.welrovio.deeptalk.tools.ScreenShott {

    private static final ScreenShott INSTANCE = new ScreenShott();

    public static ScreenShott getInstance() {
        return INSTANCE;
    }
}
