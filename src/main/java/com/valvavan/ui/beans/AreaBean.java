package com.valvavan.ui.beans;

/**
 * A news area as the screens use it; Converter fills it from ws.beans.NewsArea and
 * dao.beans.NewsAreaEntity and copies it back into NewsAreaEntity.
 */
public class AreaBean {

    String id;
    String cityId;
    String areaCode;
    String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getId() {
        return id;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
