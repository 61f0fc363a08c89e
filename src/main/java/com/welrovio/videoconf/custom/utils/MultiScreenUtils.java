package com.welrovio.videoconf.custom.utils;

/**
 * The shell's layout scaling (design width 720 px), for the meeting screens.
 */
public class MultiScreenUtils extends com.welrovio.deeptalk.tools.MultiScreenUtils {
}
