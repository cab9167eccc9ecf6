/*
 * Holds a start point with a radius, a destination point, four corner points in far and near
 * pairs, lists of vehicle type names and spId values, an isFare flag and free-text trip fields.
 * The class only stores and returns these values, and toString lists them all on one line.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class Vehicle {
	
	/**
	 * Coordinates are primitive doubles, so an unset one reads as 0.0 and cannot be told apart
	 * from a real zero. No range check is made.
	 */
	double latitude; 
	double longitude; 
	/**
	 * Stored without any unit or sign check, so a zero or negative radius is kept as given.
	 */
	double radius ;
	double destLatitude; 
	double destLongitude;
	
	/**
	 * The setters keep the caller's list itself, so later changes to that list show here. Either
	 * list may also be null.
	 */
	List<String> vehicleType;
	List<Integer>spId;
	
	/**
	 * The far and near pairs give four corner points, and nothing here checks that they form a box
	 * or that left and right are ordered.
	 */
	double farLeftLatitude;
	double farLeftLongitude;
	double farRightLatitude;
	double farRightLongitude;
	
	double nearLeftLatitude;
	double nearLeftLongitude;
	double nearRightLatitude;
	double nearRightLongitude;
	
	/**
	 * Boxed Boolean that is null until set; using it directly in an if unboxes it and throws
	 * NullPointerException when null.
	 */
	Boolean isFare;
	/**
	 * Pickup time, addresses, duration and distance are free text, and no unit or format is parsed
	 * here.
	 */
	String pickUpTime;
	String sourceAddress;
	String destinationAddress;
	String duration;
	String distance;
	
	public double getDestLatitude() {
		return destLatitude;
	}
	public double getDestLongitude() {
		return destLongitude;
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
	public double getFarLeftLatitude() {
		return farLeftLatitude;
	}
	public double getFarLeftLongitude() {
		return farLeftLongitude;
	}
	public double getFarRightLatitude() {
		return farRightLatitude;
	}
	public double getFarRightLongitude() {
		return farRightLongitude;
	}
	public Boolean getIsFare() {
		return isFare;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public double getNearLeftLatitude() {
		return nearLeftLatitude;
	}
	public double getNearLeftLongitude() {
		return nearLeftLongitude;
	}
	public double getNearRightLatitude() {
		return nearRightLatitude;
	}
	public double getNearRightLongitude() {
		return nearRightLongitude;
	}
	public String getPickUpTime() {
		return pickUpTime;
	}
	public double getRadius() {
		return radius;
	}
	public String getSourceAddress() {
		return sourceAddress;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes to it alter this object's
	 * contents.
	 */
	public List<Integer> getSpId() {
		return spId;
	}
	public List<String> getVehicleType() {
		return vehicleType;
	}
	public void setDestLatitude(double destLatitude) {
		this.destLatitude = destLatitude;
	}
	public void setDestLongitude(double destLongitude) {
		this.destLongitude = destLongitude;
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

	public void setFarLeftLatitude(double farLeftLatitude) {
		this.farLeftLatitude = farLeftLatitude;
	}

	public void setFarLeftLongitude(double farLeftLongitude) {
		this.farLeftLongitude = farLeftLongitude;
	}

	public void setFarRightLatitude(double farRightLatitude) {
		this.farRightLatitude = farRightLatitude;
	}

	public void setFarRightLongitude(double farRightLongitude) {
		this.farRightLongitude = farRightLongitude;
	}

	public void setIsFare(Boolean isFare) {
		this.isFare = isFare;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setNearLeftLatitude(double nearLeftLatitude) {
		this.nearLeftLatitude = nearLeftLatitude;
	}
	
	public void setNearLeftLongitude(double nearLeftLongitude) {
		this.nearLeftLongitude = nearLeftLongitude;
	}

	public void setNearRightLatitude(double nearRightLatitude) {
		this.nearRightLatitude = nearRightLatitude;
	}

	public void setNearRightLongitude(double nearRightLongitude) {
		this.nearRightLongitude = nearRightLongitude;
	}

	public void setPickUpTime(String pickUpTime) {
		this.pickUpTime = pickUpTime;
	}
	
	public void setRadius(double radius) {
		this.radius = radius;
	}
	
	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	public void setSpId(List<Integer> spId) {
		this.spId = spId;
	}
	
	public void setVehicleType(List<String> vehicleType) {
		this.vehicleType = vehicleType;
	}
	
	/**
	 * Prints the fields in declaration order, except that destLatitude and destLongitude are moved
	 * to the end. Lists print through their own toString, so an ArrayList of 1 and 2 shows as [1,
	 * 2] and a null list shows as null.
	 */
	@Override
	public String toString() {
		return "Vehicle [latitude=" + latitude + ", longitude=" + longitude
				+ ", radius=" + radius + ", vehicleType=" + vehicleType
				+ ", spId=" + spId + ", farLeftLatitude=" + farLeftLatitude
				+ ", farLeftLongitude=" + farLeftLongitude
				+ ", farRightLatitude=" + farRightLatitude
				+ ", farRightLongitude=" + farRightLongitude
				+ ", nearLeftLatitude=" + nearLeftLatitude
				+ ", nearLeftLongitude=" + nearLeftLongitude
				+ ", nearRightLatitude=" + nearRightLatitude
				+ ", nearRightLongitude=" + nearRightLongitude + ", isFare="
				+ isFare + ", pickUpTime=" + pickUpTime + ", sourceAddress="
				+ sourceAddress + ", destinationAddress=" + destinationAddress
				+ ", duration=" + duration + ", distance=" + distance
				+ ", destLatitude=" + destLatitude + ", destLongitude="
				+ destLongitude + "]";
	}
	
}
