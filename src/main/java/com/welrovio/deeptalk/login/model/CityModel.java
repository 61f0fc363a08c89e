package com.welrovio.deeptalk.login.model;

import java.io.Serializable;

/**
 * One country or region of the area-code list: its name and dialling code (e.g. "+86").
 */
public class CityModel implements Serializable {

    private String cityName;
    private String areaCode;

    public CityModel() {
    }

    public CityModel(String cityName, String areaCode) {
        this.cityName = cityName;
        this.areaCode = areaCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
