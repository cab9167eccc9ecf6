/*
 * Holds one driver's position and state as a mutable bean. Its getters and setters copy
 * package-visible fields with no checks or derived values, and toString renders every field for
 * logging.
 */
package com.valvavan.dao.beans;

public class DriverBeanEntity {
	/**
	 * The id is an Integer, so it stays null until set. The primitive fields below start at 0 or
	 * 0.0, so an unset position reads as latitude 0.0, longitude 0.0.
	 */
	Integer driverId;
	double latitude;
	double longitude;
	String status;
	int locationServiceStatus;
	int counter;
	/**
	 * Kept as text; nothing here parses or checks its format.
	 */
	String dateTime;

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
		return "DriverBeanEntity [driverId=" + driverId + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", status=" + status + ", locationServiceStatus=" + locationServiceStatus + ", counter=" + counter
				+ ", dateTime=" + dateTime + "]";
	}

}
