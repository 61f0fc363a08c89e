package com.welrovio.videoconf.custom.utils;

/**
 * The shell's view screenshots, for the meeting screens.
 */
public class ScreenShott extends com.welrovio.deeptalk.tools.ScreenShott {
}
