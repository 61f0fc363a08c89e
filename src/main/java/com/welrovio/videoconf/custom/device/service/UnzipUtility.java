package com.welrovio.videoconf.custom.device.service;

/**
 * The shell's zip extraction, for the box database download of the meeting package.
 */
public class UnzipUtility extends com.welrovio.deeptalk.setting.service.UnzipUtility {
}
