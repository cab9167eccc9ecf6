package com.valvavan.ui.beans;

/**
 * A city of the profile screen's city spinner (id, the state it belongs to, code and name).
 */
public class CityBean {

    String id;
    String stateId;
    String cityCode;
    String cityName;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getId() {
        return id;
    }

    public String getStateId() {
        return stateId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }
}
