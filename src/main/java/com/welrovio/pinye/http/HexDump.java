package com.welrovio.pinye.http;

/**
 * Bytes as hexadecimal text.
 */
public class HexDump {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** Two lower-case digits per byte, e.g. {0x0f, (byte) 0xa0} gives "0fa0"; "" for null. */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
