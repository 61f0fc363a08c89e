package com.welrovio.deeptalk.tools;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * The MIME type to open a shared file with.
 */
public class OpenApp {

    /** From the file's suffix; the any-type wildcard when it has none or the suffix is unknown. */
    public static String getMIMEType(String path) {
        String type = null;
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && dot < path.length() - 1) {
                String ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
        }
        return type == null ? "*/*" : type;
    }
}
