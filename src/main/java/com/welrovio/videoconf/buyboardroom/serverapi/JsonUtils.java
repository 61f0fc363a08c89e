package com.welrovio.videoconf.buyboardroom.serverapi;

/**
 * The shell's JSON parsing of backend answers, for the room-purchase services.
 */
public class JsonUtils extends com.welrovio.deeptalk.tools.JsonUtils {
}
