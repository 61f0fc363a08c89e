/*
 * Adds to the tag bean a settable pyCity string and, through the implemented interface, a
 * getTarget string left to subclasses.
 */
package com.welrovio.deeptalk.group.IndexBar;

import com.welrovio.videoconf.custom.serverapi.IndexBar.bean.BaseIndexTagBean;

/**
 * 支持拼音的Bean
 *
 */

public abstract class BaseIndexPinyinBean extends BaseIndexTagBean implements IIndexTargetInterface {
    /**
     * 汉字转换成拼音的目标字段
     */
    private String pyCity;

    public String getPyCity() {
        return pyCity;
    }

    public void setPyCity(String pyCity) {
        this.pyCity = pyCity;
    }
}
