/*
 * Computes MD5 digests as hex text via HexDump.toHex. It can hash a string's UTF-8 bytes, a raw
 * byte array, or a file's contents read in 4096-byte chunks. getStringMD5 delegates to getMD5
 * after encoding.
 */
package com.welrovio.pinye.http;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5 {
    public static String getStringMD5(String value) {
        String str = null;
        // Null, empty or whitespace-only input, such as "  ", returns null instead of a digest.
        // Other input is hashed untrimmed, so " a" and "a" give different hashes.
        if ((value != null) && (value.trim().length() >= 1)) {
            try {
                byte[] bytes = value.getBytes("UTF-8");
                str = getMD5(bytes);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return str;
    }

    public static String getMD5(byte[] source) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = md5.digest(source);
            return HexDump.toHex(md5Bytes);
        } catch (Exception ex) {
            // Every failure is rethrown unchecked, so callers never need to handle checked
            // exceptions.
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    public static String getStreamMD5(String filePath) {
        BufferedInputStream bis = null;
        String value = null;
        byte[] buffer = new byte[4096];
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            bis = new BufferedInputStream(new FileInputStream(filePath));
            int count = 0;
            // read returns -1 at end of file, which ends the loop. Only count bytes are fed in
            // each pass, so a short last chunk is hashed correctly.
            while ((count = bis.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }
            bis.close();
            value = HexDump.toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on the error path. After a successful read the stream is already
            // closed, and a second close has no effect.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
}
