/*
 * Holds a driver record of coordinates, status values, a counter and a date-time string, and each
 * getter returns exactly what its setter stored.
 */
package com.valvavan.ui.beans;

public class DriverBean {
    int counter;
    String dateTime;

    /**
     * driverId is an Integer and starts as null, unlike the int and double fields, which start at
     * 0 and 0.0. Unboxing an unset id into an int throws NullPointerException.
     */
    Integer driverId;

    /**
     * An unset latitude or longitude reads as 0.0, which is also a valid coordinate, so the bean
     * alone cannot show whether a position was ever given.
     */
    double latitude;

    int locationServiceStatus;

    double longitude;

    String status;

    public int getCounter() {
        return counter;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLocationServiceStatus() {
        return locationServiceStatus;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationServiceStatus(int locationServiceStatus) {
        this.locationServiceStatus = locationServiceStatus;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DriverBean [driverId=" + driverId + ", latitude=" + latitude + ", longitude=" + longitude + ", status="
                + status + ", locationServiceStatus=" + locationServiceStatus + ", counter=" + counter + ", dateTime="
                + dateTime + "]";
    }
}
