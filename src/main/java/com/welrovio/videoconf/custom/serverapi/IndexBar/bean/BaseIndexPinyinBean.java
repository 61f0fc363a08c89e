/*
 * Abstract base that adds a settable pyCity string; concrete subclasses must still implement
 * getTarget from IIndexTargetInterface.
 */
package com.welrovio.videoconf.custom.serverapi.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexTagBean implements IIndexTargetInterface {

    private String pyCity;

    public String getPyCity() {
        return pyCity;
    }

    public void setPyCity(String pyCity) {
        this.pyCity = pyCity;
    }
}
