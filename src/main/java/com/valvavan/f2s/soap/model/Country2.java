/*
 * Holds one country from the blood-donor lookup. getId and getName return the same two fields
 * under generic names, the same pair City2, State2 and District offer, so code built around
 * id/name pairs treats them alike.
 */
package com.valvavan.f2s.soap.model;

/**
 * A country of the blood-donor service (GetCountries rows: countryId, countryName).
 */
public class Country2 {

    /**
     * Both fields start null until set.
     */
    String countryId;
    String countryName;

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Same value as getCountryId(), under the name the registration screen reads.
     */
    public String getId() {
        return countryId;
    }

    /**
     * Same value as getCountryName(), under the name the registration screen reads.
     */
    public String getName() {
        return countryName;
    }
}
