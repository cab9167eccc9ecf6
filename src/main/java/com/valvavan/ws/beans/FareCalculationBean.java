/*
 * Carries the inputs and result of a fare estimate as plain properties on top of whatever
 * UserBaseBean provides: source and destination addresses, distance, duration, pick-up time,
 * selected car type, city, vehicle type, trip rate and estimated fare, along with an auth token
 * and two audit dates. Every figure is a String, so this class does no arithmetic, parsing or
 * validation.
 */
package com.valvavan.ws.beans;

import com.valvavan.ui.beans.UserBaseBean;

import java.util.Date;
import java.util.List;

/**
 * Extends UserBaseBean, so anything inherited from it travels with this bean, though the toString
 * below leaves it out.
 */
public class FareCalculationBean extends UserBaseBean{
	
	/**
	 * Stored and returned by reference with no copy, so the caller and the bean share one list.
	 */
	List<String> spId;
	String distance;
	String authToken;
	/**
	 * selectedCarType and vehicleType are separate fields, and nothing in this class keeps them in
	 * step.
	 */
	String selectedCarType;
	String pickUpTime;
	String sourceAddress;
	String destinationAddress;
	String estimatedFare;
	String tripRate;
	String cityName;
	String vehicleType;
	/**
	 * Both dates are mutable objects shared with the caller through the setters and getters.
	 */
	Date createdDate;
	Date lastModifiedDate;
	String duration;
	
	
	public String getAuthToken() {
		return authToken;
	}
	public String getCityName() {
		return cityName;
	}
	public Date getCreatedDate() {
		return createdDate;
	}
	public String getDestinationAddress() {
		return destinationAddress;
	}
	public String getDistance() {
		return distance;
	}
	public String getDuration() {
		return duration;
	}
	public String getEstimatedFare() {
		return estimatedFare;
	}
	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}
	public String getPickUpTime() {
		return pickUpTime;
	}
	public String getSelectedCarType() {
		return selectedCarType;
	}
	public String getSourceAddress() {
		return sourceAddress;
	}
	public List<String> getSpId() {
		return spId;
	}
	public String getTripRate() {
		return tripRate;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public void setEstimatedFare(String estimatedFare) {
		this.estimatedFare = estimatedFare;
	}
	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	public void setPickUpTime(String pickUpTime) {
		this.pickUpTime = pickUpTime;
	}
	public void setSelectedCarType(String selectedCarType) {
		this.selectedCarType = selectedCarType;
	}
	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}
	public void setSpId(List<String> spId) {
		this.spId = spId;
	}
	public void setTripRate(String tripRate) {
		this.tripRate = tripRate;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	@Override
	public String toString() {
		// Prints only the fields declared in this class and does not call super.toString, so
		// inherited state is missing from the text; null fields print as null.
		return "FareCalculationBean [spId=" + spId + ", distance=" + distance + ", authToken=" + authToken
				+ ", selectedCarType=" + selectedCarType + ", pickUpTime=" + pickUpTime + ", sourceAddress="
				+ sourceAddress + ", destinationAddress=" + destinationAddress + ", estimatedFare=" + estimatedFare
				+ ", tripRate=" + tripRate + ", cityName=" + cityName + ", vehicleType=" + vehicleType + ", createdDate="
				+ createdDate + ", lastModifiedDate=" + lastModifiedDate + ", duration=" + duration + "]";
	}
	
}
