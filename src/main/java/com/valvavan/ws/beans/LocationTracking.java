/*
 * Holds one reported driver position with its time and status, filled by Gson.
 */
package com.valvavan.ws.beans;

/**
 * Element of TrackingOutput.locationTrackList: one position the booking's driver reported, with
 * its time (server form) and the driver's status then.
 */
public class LocationTracking {

	/**
	 * Coordinates read 0.0 when absent, and dateTime and status stay null; dateTime is kept as
	 * text and never parsed here.
	 */
	double latitude;
	double longitude;
	String dateTime;
	String status;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
