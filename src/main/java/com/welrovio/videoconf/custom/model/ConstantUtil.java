/*
 * Integer codes in two groups: what kind of meeting item something is (voice, camera or share,
 * with -1 as the default), and what kind of content is being shared.
 */
package com.welrovio.videoconf.custom.model;

public class ConstantUtil {
    public final static int TYPE_VOICE = 0;
    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_SHARE = 2;
    public final static int TYPE_DEFAULT = -1;
    public final static int SHARE_PHOTO = 0;
    public final static int SHARE_URL = 1;
    public final static int SHARE_BOOK = 2;
    public final static int SHARE_DOC_LOCAL = 4;
    public final static int SHARE_SCREEN = 5;
}
