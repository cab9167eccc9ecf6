/*
 * Carries a vehicle search or fare query as a mutable bean on top of UserBaseBean: an origin point
 * with radius, four named corner coordinates, optional destination data, and lists of vehicle
 * types and spId values. Callers fill it through setters and read it back through getters; no
 * method computes or checks anything, so any consistency between the coordinates, the radius or
 * the lists must be kept by the caller.
 */
package com.valvavan.ui.beans;

import java.util.List;

public class Automobile extends UserBaseBean{
	/**
	 * Coordinates are primitive doubles, so an unset one reads as 0.0 and cannot be told apart
	 * from a real zero latitude or longitude.
	 */
	double latitude;
	double longitude;
	double radius;
	/**
	 * The fields have no access modifier, so other classes in this package can read and write them
	 * directly without going through the setters.
	 */
	List<String> vehicleType;
	List<Integer> spId;
	/**
	 * The eight far/near left/right fields form four latitude and longitude pairs; nothing here
	 * checks that they describe a consistent shape.
	 */
	double farLeftLatitude;
	double farLeftLongitude;
	double farRightLatitude;
	double farRightLongitude;
	double nearLeftLatitude;
	double nearLeftLongitude;
	double nearRightLatitude;
	double nearRightLongitude;
	String pickUpTime;
	String sourceAddress;
	String destinationAddress;
	/**
	 * Duration and distance are kept as strings, so this class does no unit conversion or
	 * arithmetic on them.
	 */
	String duration;
	String distance;
	double destLatitude;
	double destLongitude;
	/**
	 * Boxed Boolean, so it stays null until set; unboxing getIsFare() into a boolean while it is
	 * null throws NullPointerException.
	 */
	Boolean isFare;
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
	/**
	 * Stores the caller's list reference without copying, so later changes to that list show
	 * through getSpId(); setVehicleType behaves the same way.
	 */
	public void setSpId(List<Integer> spId) {
		this.spId = spId;
	}
	public void setVehicleType(List<String> vehicleType) {
		this.vehicleType = vehicleType;
	}
	@Override
	public String toString() {
		// Lists only this class's fields, not those of UserBaseBean, and prints isFare after the
		// corner coordinates rather than in declaration order; a null list or string prints as
		// null.
		return "Automobile [latitude=" + latitude + ", longitude=" + longitude + ", radius=" + radius
				+ ", vehicleType=" + vehicleType + ", spId=" + spId + ", farLeftLatitude=" + farLeftLatitude
				+ ", farLeftLongitude=" + farLeftLongitude + ", farRightLatitude=" + farRightLatitude
				+ ", farRightLongitude=" + farRightLongitude + ", nearLeftLatitude=" + nearLeftLatitude
				+ ", nearLeftLongitude=" + nearLeftLongitude + ", nearRightLatitude=" + nearRightLatitude
				+ ", nearRightLongitude=" + nearRightLongitude + ", isFare=" + isFare + ", pickUpTime=" + pickUpTime
				+ ", sourceAddress=" + sourceAddress + ", destinationAddress=" + destinationAddress + ", duration="
				+ duration + ", distance=" + distance + ", destLatitude=" + destLatitude + ", destLongitude="
				+ destLongitude + "]";
	}
	
}
