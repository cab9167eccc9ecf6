/*
 * A plain holder with no logic: each setter stores its value as given and each getter returns it
 * unchanged. No field is checked, derived or defaulted beyond Java's own defaults.
 */
package com.valvavan.ui.beans;

/**
 * A favourite place entered on a screen, for CommonService.addOrUdateFavourite. The user comes
 * from UserBaseBean; the other properties match dao.beans.FavouriteEntity, which Converter fills
 * from this bean.
 */
public class FavouriteLocation extends UserBaseBean {

    /**
     * Boxed Integer, unlike the other numeric fields, so it stays null until it is set.
     */
    Integer favouriteId;
    String featureId;
    String featureName;
    String title;
    String address;
    String city;
    String state;
    String country;
    /**
     * Primitive doubles default to 0.0, so a position that was never set reads as latitude 0,
     * longitude 0 rather than as missing.
     */
    double latitude;
    double longitude;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public Integer getFavouriteId() {
        return favouriteId;
    }

    public String getFeatureId() {
        return featureId;
    }

    public String getFeatureName() {
        return featureName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFavouriteId(Integer favouriteId) {
        this.favouriteId = favouriteId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
