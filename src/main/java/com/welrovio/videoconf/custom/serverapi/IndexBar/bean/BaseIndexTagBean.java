package com.welrovio.videoconf.custom.serverapi.IndexBar.bean;

/**
 * Base of the beans an index bar sorts and groups: baseIndexTag holds the index letter ("A".."Z" or
 * "#") that the bean is filed under; it stays null until set.
 */
public class BaseIndexTagBean {

    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
