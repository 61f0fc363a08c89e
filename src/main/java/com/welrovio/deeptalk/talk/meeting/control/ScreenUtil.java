package com.welrovio.deeptalk.talk.meeting.control;

/**
 * The shell's screen helpers (size, rounded backgrounds), for the meeting controls.
 */
public class ScreenUtil extends com.welrovio.deeptalk.tools.ScreenUtil {
}
