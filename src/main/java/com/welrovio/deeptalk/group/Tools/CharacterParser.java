package com.welrovio.deeptalk.group.Tools;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Turns contact names into the letters they are searched and sorted by: each common Chinese
 * character (GB2312 level 1) becomes the initial of its pinyin, other letters are lower-cased, and
 * anything else is kept as it is. "张三" gives "zs", "Tom" gives "tom".
 */
public class CharacterParser {

    /** GB2312 section-position codes where the pinyin initials a..z (no i, u, v) begin. */
    private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

    private static final CharacterParser INSTANCE = new CharacterParser();
    private final Charset gb2312;

    private CharacterParser() {
        Charset cs;
        try {
            cs = Charset.forName("GB2312");
        } catch (Exception e) {
            cs = null;
        }
        gb2312 = cs;
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** The search form of text; "" for null. */
    public String getSelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                sb.append(Character.toLowerCase(c));
            } else {
                char initial = initialOf(c);
                sb.append(initial != 0 ? initial : Character.toLowerCase(c));
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private char initialOf(char c) {
        if (gb2312 == null) {
            return 0;
        }
        byte[] bytes = String.valueOf(c).getBytes(gb2312);
        if (bytes.length != 2) {
            return 0;
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= SEC_POS[i] && code < SEC_POS[i + 1]) {
                return LETTERS[i];
            }
        }
        return 0;
    }
}
