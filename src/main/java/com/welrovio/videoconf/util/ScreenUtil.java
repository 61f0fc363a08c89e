package com.welrovio.videoconf.util;

/**
 * The shell's screen size and rounded backgrounds, for the meeting dialogs.
 */
public class ScreenUtil extends com.welrovio.deeptalk.tools.ScreenUtil {
}
