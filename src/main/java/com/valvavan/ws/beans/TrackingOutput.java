/*
 * Pairs an Integer driverId with a list of LocationTracking entries. The setter keeps the caller's
 * list reference, and with no toString the object prints in Object's default form.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class TrackingOutput {

	Integer driverId;
	List<LocationTracking> locationTrackList;
	
	
	public Integer getDriverId() {
		return driverId;
	}
	public List<LocationTracking> getLocationTrackList() {
		return locationTrackList;
	}
	public void setDriverId(Integer driverId) {
		this.driverId = driverId;
	}
	public void setLocationTrackList(List<LocationTracking> locationTrackList) {
		this.locationTrackList = locationTrackList;
	}
	
	
}
