package com.welrovio.videoconf.custom.screenshot;

/**
 * The shell's view screenshots, for the float window over the mirror screen.
 */
public class ScreenShott extends com.welrovio.deeptalk.tools.ScreenShott {
}
