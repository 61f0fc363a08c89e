// Stand-in for Decoder.BASE64Encoder, the Base64 encoder jar the app ships with (not served by any
// registry here). A small working replacement: it encodes as that encoder does, in lines of 76
// characters (57 input bytes) each ended by a newline, the last partial line without one.
package Decoder;

public class BASE64Encoder {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final int BYTES_PER_LINE = 57;

    public String encode(byte[] bytes) {
        StringBuilder out = new StringBuilder((bytes.length + 2) / 3 * 4 + bytes.length / BYTES_PER_LINE + 1);
        for (int line = 0; line < bytes.length; line += BYTES_PER_LINE) {
            int end = Math.min(bytes.length, line + BYTES_PER_LINE);
            for (int i = line; i < end; i += 3) {
                int b0 = bytes[i] & 0xff;
                int b1 = i + 1 < end ? bytes[i + 1] & 0xff : 0;
                int b2 = i + 2 < end ? bytes[i + 2] & 0xff : 0;
                out.append(ALPHABET[b0 >>> 2]);
                out.append(ALPHABET[((b0 & 0x3) << 4) | (b1 >>> 4)]);
                out.append(i + 1 < end ? ALPHABET[((b1 & 0xf) << 2) | (b2 >>> 6)] : '=');
                out.append(i + 2 < end ? ALPHABET[b2 & 0x3f] : '=');
            }
            if (end - line == BYTES_PER_LINE) {
                out.append('\n');
            }
        }
        return out.toString();
    }
}
