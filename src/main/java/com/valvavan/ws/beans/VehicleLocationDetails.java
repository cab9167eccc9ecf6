/*
 * Holds one vehicle's spId, spName and spColor, its coordinates, vehicle type and id, arrival
 * time, an isFare flag, several fare strings, estimated travel, an authTokenUrl and a
 * vehicleTypeId. Each accessor only reads or writes its own field, and toString prints all
 * seventeen fields.
 */
package com.valvavan.ws.beans;

public class VehicleLocationDetails {
	
	/**
	 * Boxed Integer that may be null. Compare it with equals, not ==, because == on Integer only
	 * matches reliably for small cached values.
	 */
	Integer  spId;
	String spName;
	String spColor;
	/**
	 * Primitive doubles default to 0.0, so a location that was never set reads as the point 0,0.
	 */
	double latitude; 
	double longitude; 
	String vehicleType; 
	String vehicleId; 
	String arrivalTime; 
	Boolean isFare;
	/**
	 * Fare amounts are Strings, so no arithmetic, rounding or currency rule applies here. Summing
	 * them needs parsing by the caller.
	 */
	String surgeFare;
	String apprxFareDetails; 
	String totalFare; 
	String  minimumFare; 
	String additionalFare; 
	String estimatedTravel; 
	String authTokenUrl;
	/**
	 * A String, unlike the Integer spId, so its format is not checked here.
	 */
	String vehicleTypeId;
	
	public String getAdditionalFare() {
		return additionalFare;
	}
	
	public String getApprxFareDetails() {
		return apprxFareDetails;
	}
	
	public String getArrivalTime() {
		return arrivalTime;
	}
	
	public String getAuthTokenUrl() {
		return authTokenUrl;
	}
	
	public String getEstimatedTravel() {
		return estimatedTravel;
	}
	
	/**
	 * Returns the boxed value, which is null until setIsFare is called; unboxing a null result
	 * throws NullPointerException.
	 */
	public Boolean getIsFare() {
		return isFare;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public String getMinimumFare() {
		return minimumFare;
	}
	
	public String getSpColor() {
		return spColor;
	}
	
	public Integer getSpId() {
		return spId;
	}
	
	public String getSpName() {
		return spName;
	}
	
	public String getSurgeFare() {
		return surgeFare;
	}
	
	public String getTotalFare() {
		return totalFare;
	}
	
	public String getVehicleId() {
		return vehicleId;
	}
	
	public String getVehicleType() {
		return vehicleType;
	}
	
	public String getVehicleTypeId() {
		return vehicleTypeId;
	}

	public void setAdditionalFare(String additionalFare) {
		this.additionalFare = additionalFare;
	}

	public void setApprxFareDetails(String apprxFareDetails) {
		this.apprxFareDetails = apprxFareDetails;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	
	public void setAuthTokenUrl(String authTokenUrl) {
		this.authTokenUrl = authTokenUrl;
	}

	public void setEstimatedTravel(String estimatedTravel) {
		this.estimatedTravel = estimatedTravel;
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

	public void setMinimumFare(String minimumFare) {
		this.minimumFare = minimumFare;
	}

	public void setSpColor(String spColor) {
		this.spColor = spColor;
	}

	public void setSpId(Integer spId) {
		this.spId = spId;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public void setSurgeFare(String surgeFare) {
		this.surgeFare = surgeFare;
	}

	public void setTotalFare(String totalFare) {
		this.totalFare = totalFare;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public void setVehicleTypeId(String vehicleTypeId) {
		this.vehicleTypeId = vehicleTypeId;
	}

	/**
	 * String fields are quoted, so an unset one prints as 'null'. The Integer, the Boolean and the
	 * doubles print bare, e.g. spId=null, isFare=null and latitude=0.0 on a fresh object.
	 */
	@Override
	public String toString() {
		return "VehicleLocationDetails{" +
				"spId=" + spId +
				", spName='" + spName + '\'' +
				", spColor='" + spColor + '\'' +
				", latitude=" + latitude +
				", longitude=" + longitude +
				", vehicleType='" + vehicleType + '\'' +
				", vehicleId='" + vehicleId + '\'' +
				", arrivalTime='" + arrivalTime + '\'' +
				", isFare=" + isFare +
				", surgeFare='" + surgeFare + '\'' +
				", apprxFareDetails='" + apprxFareDetails + '\'' +
				", totalFare='" + totalFare + '\'' +
				", minimumFare='" + minimumFare + '\'' +
				", additionalFare='" + additionalFare + '\'' +
				", estimatedTravel='" + estimatedTravel + '\'' +
				", authTokenUrl='" + authTokenUrl + '\'' +
				", vehicleTypeId='" + vehicleTypeId + '\'' +
				'}';
	}
}
