/*
 * Interface fields are implicitly public static final, so the extra modifiers on API_KEY and
 * API_SECRET change nothing.
 */
package com.welrovio.videoconf.custom;

public interface Constants {
    String APP_KEY = "YOUR_APP_KEY";
    String APP_SECRET = "YOUR_APP_SECRET";
    String WEB_DOMAIN = "launcher.zhumu.me";

    //API_KEY,API_SECRET密钥
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String API_SECRET = "YOUR_API_SECRET";

    /**
     * Null constants, so callers must handle null.
     */
    String DROPBOX_APP_KEY = null;

    String DROPBOX_APP_SECRET = null;

    String ONEDRIVE_CLIENT_ID = null;
}
