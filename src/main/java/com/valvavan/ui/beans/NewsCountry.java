/*
 * A plain holder for a country's id, code, name and two int flags. Each setter stores its value as
 * given and each getter returns it unchanged, with no checks.
 */
package com.valvavan.ui.beans;

/**
 * A news country; Converter fills it from ws.beans.Country and copies it, with the isActive and
 * isDeleted flags, into dao.beans.NewsCountryEntity.
 */
public class NewsCountry {

    String id;
    String countryCode;
    String countryName;
    /**
     * Both flags are plain ints and default to 0 when never set. The class gives no meaning to any
     * value; it only carries them across.
     */
    int isActive;
    int isDeleted;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getId() {
        return id;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsDeleted() {
        return isDeleted;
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

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }
}
