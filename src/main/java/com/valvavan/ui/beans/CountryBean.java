package com.valvavan.ui.beans;

/**
 * A country of the profile screen's country spinner. Unlike CountryBeanUI (the country master),
 * it carries the server id used to load the country's states.
 */
public class CountryBean {

    String id;
    String countryCode;
    String countryName;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getId() {
        return id;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
