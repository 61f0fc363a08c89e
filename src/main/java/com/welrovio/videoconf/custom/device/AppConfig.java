package com.welrovio.videoconf.custom.device;

/**
 * The shell's AppConfig for the device pieces of the meeting package: the same fields, so both
 * see one box address, one phone identity and one database folder.
 */
public class AppConfig extends com.welrovio.deeptalk.base.AppConfig {
}
