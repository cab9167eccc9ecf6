/*
 * Holds one driver's position snapshot: id, latitude and longitude, a status string, a location
 * service status number, a counter and a date-time string. Each is stored and returned as given.
 */
package com.valvavan.ws.beans;

public class Driver {

	Integer driverId;
	/**
	 * Primitive doubles read 0.0 until set, so a driver with no reported position shows
	 * coordinates 0.0, 0.0.
	 */
	double latitude;
	double longitude;
	String status;
	/**
	 * Both ints default to 0 when unset. Nothing here increments counter; callers set it outright.
	 */
	int locationServiceStatus;
	int counter;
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
		return "Driver [driverId=" + driverId + ", latitude=" + latitude + ", longitude=" + longitude + ", status="
				+ status + ", locationServiceStatus=" + locationServiceStatus + ", counter=" + counter + ", dateTime="
				+ dateTime + "]";
	}
	
	
}
