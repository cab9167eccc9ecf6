/*
 * Holds one SearchBlood result. It has no id field, so screens identify a donor by its list
 * position. availability is kept as the raw text from the service and is never turned into a flag.
 */
package com.valvavan.f2s.soap.model;

/**
 * A donor found by SearchBlood: full name, mobile number and availability as the service words
 * it (availableunavailable).
 */
public class Donor {

    String fullName;
    String mobileNumber;
    /**
     * Passed on as is, for example in the "available" extra sent to F2SSmsActivity.
     */
    String availability;

    public String getAvailability() {
        return availability;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
