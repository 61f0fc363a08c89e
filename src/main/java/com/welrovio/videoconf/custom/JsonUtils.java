package com.welrovio.videoconf.custom;

/**
 * The shell's JSON parsing of backend answers, for the meeting services.
 */
public class JsonUtils extends com.welrovio.deeptalk.tools.JsonUtils {
}
