/*
 * Holds one city from the blood-donor lookup. getId and getName return the same two fields under
 * generic names, the same pair that Country2, State2 and District offer, so one reader of id/name
 * pairs can handle all four.
 */
package com.valvavan.f2s.soap.model;

/**
 * A city of the blood-donor service (GetCities rows: cityId, cityName).
 */
public class City2 {

    /**
     * Both fields start null, and so do getId and getName until the setters run.
     */
    String cityId;
    String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Same value as getCityId(), under the name the registration screen reads.
     */
    public String getId() {
        return cityId;
    }

    /**
     * Same value as getCityName(), under the name the registration screen reads.
     */
    public String getName() {
        return cityName;
    }
}
