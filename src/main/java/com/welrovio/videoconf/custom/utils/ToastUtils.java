package com.welrovio.videoconf.custom.utils;

/**
 * The shell's toasts, for the meeting screens.
 */
public class ToastUtils extends com.welrovio.deeptalk.tools.ToastUtils {
}
