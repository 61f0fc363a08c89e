package com.welrovio.deeptalk.group.IndexBar;

/**
 * Base of the contact beans the index bar sorts and groups; the same tag as the meeting screens'
 * beans.
 */
public class BaseIndexTagBean extends com.welrovio.videoconf.custom.serverapi.IndexBar.bean.BaseIndexTagBean {
}
