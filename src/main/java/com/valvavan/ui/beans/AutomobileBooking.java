/*
 * Holds one automobile booking as a mutable bean extending UserBaseBean, gathering trip endpoints,
 * pickup timing, chosen provider ids, driver and user contact details, token data, estimates and a
 * surge confirmation id. Every method is a plain accessor or the toString dump, so the object only
 * transports values: nothing is derived, validated or cross-checked, and any rule such as a
 * destination matching toAddress is left to the code that fills it.
 */
package com.valvavan.ui.beans;

import java.util.Date;
import java.util.List;

public class AutomobileBooking extends UserBaseBean {
	String bookingId;
	String fromAddress;
	/**
	 * Source and destination coordinates are primitive doubles that default to 0.0, so an unset
	 * point cannot be told apart from a real one at zero latitude or longitude.
	 */
	double sourceLat;
	double sourceLon;
	String toAddress;
	/**
	 * dateTime is a java.util.Date held by reference, alongside separate pickupDate and pickupTime
	 * strings; nothing here keeps the three in step.
	 */
	Date dateTime;
	/**
	 * A list of provider ids, while vehicleType below is a single string, unlike the list-valued
	 * vehicleType of Automobile.
	 */
	List<Integer> spId;
	String travelType;
	String cityCode;
	String vehicleType;
	String couponCode;
	String pickupDate;
	String pickupTime;
	/**
	 * driverId, otherOperator and updateFeedBackStatus are wrapper types that stay null until set,
	 * so unboxing their getters into primitives before assignment throws NullPointerException.
	 */
	Integer driverId;
	String driverName;
	String driverPhoneNumber;
	Boolean otherOperator;
	/**
	 * lastModifiedDateStr is a string, not a Date, so it is never parsed or compared here.
	 */
	String lastModifiedDateStr;
	String userMobileNumber;
	String userName;
	String countryCode;
	String userEmail;
	/**
	 * tokenType and authorization are plain strings carried with the booking; this class neither
	 * builds nor checks them.
	 */
	String tokenType;
	String authorization;
	/**
	 * Estimates are strings, so any numeric use needs parsing by the caller and malformed text is
	 * not caught here.
	 */
	String estDistance;
	String estDuration;
	String estFare;
	Boolean updateFeedBackStatus;
	/**
	 * vehicleTypeId is a string kept separately from vehicleType; nothing links the two.
	 */
	String vehicleTypeId;
	double destinationLat;
	double destinationLon;
	String surgeConfirmationId;
	public String getAuthorization() {
		return authorization;
	}
	public String getBookingId() {
		return bookingId;
	}
	public String getCityCode() {
		return cityCode;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public String getCouponCode() {
		return couponCode;
	}
	/**
	 * Returns the same Date object that was stored, so mutating it through setTime changes this
	 * booking's value too.
	 */
	public Date getDateTime() {
		return dateTime;
	}
	public double getDestinationLat() {
		return destinationLat;
	}
	public double getDestinationLon() {
		return destinationLon;
	}
	public Integer getDriverId() {
		return driverId;
	}
	public String getDriverName() {
		return driverName;
	}
	public String getDriverPhoneNumber() {
		return driverPhoneNumber;
	}
	public String getEstDistance() {
		return estDistance;
	}
	public String getEstDuration() {
		return estDuration;
	}
	public String getEstFare() {
		return estFare;
	}
	public String getFromAddress() {
		return fromAddress;
	}
	public String getLastModifiedDateStr() {
		return lastModifiedDateStr;
	}
	public Boolean getOtherOperator() {
		return otherOperator;
	}
	public String getPickupDate() {
		return pickupDate;
	}
	public String getPickupTime() {
		return pickupTime;
	}
	public double getSourceLat() {
		return sourceLat;
	}
	public double getSourceLon() {
		return sourceLon;
	}
	public List<Integer> getSpId() {
		return spId;
	}
	public String getSurgeConfirmationId() {
		return surgeConfirmationId;
	}
	public String getToAddress() {
		return toAddress;
	}
	public String getTokenType() {
		return tokenType;
	}
	public String getTravelType() {
		return travelType;
	}
	public Boolean getUpdateFeedBackStatus() {
		return updateFeedBackStatus;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public String getUserMobileNumber() {
		return userMobileNumber;
	}
	public String getUserName() {
		return userName;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public String getVehicleTypeId() {
		return vehicleTypeId;
	}
	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}
	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}
	public void setDestinationLat(double destinationLat) {
		this.destinationLat = destinationLat;
	}
	public void setDestinationLon(double destinationLon) {
		this.destinationLon = destinationLon;
	}
	public void setDriverId(Integer driverId) {
		this.driverId = driverId;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public void setDriverPhoneNumber(String driverPhoneNumber) {
		this.driverPhoneNumber = driverPhoneNumber;
	}
	public void setEstDistance(String estDistance) {
		this.estDistance = estDistance;
	}
	public void setEstDuration(String estDuration) {
		this.estDuration = estDuration;
	}
	public void setEstFare(String estFare) {
		this.estFare = estFare;
	}
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
	public void setLastModifiedDateStr(String lastModifiedDateStr) {
		this.lastModifiedDateStr = lastModifiedDateStr;
	}
	public void setOtherOperator(Boolean otherOperator) {
		this.otherOperator = otherOperator;
	}
	public void setPickupDate(String pickupDate) {
		this.pickupDate = pickupDate;
	}
	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}
	public void setSourceLat(double sourceLat) {
		this.sourceLat = sourceLat;
	}
	public void setSourceLon(double sourceLon) {
		this.sourceLon = sourceLon;
	}
	/**
	 * Keeps the caller's list reference without copying, so later edits to that list are visible
	 * through getSpId().
	 */
	public void setSpId(List<Integer> spId) {
		this.spId = spId;
	}
	public void setSurgeConfirmationId(String surgeConfirmationId) {
		this.surgeConfirmationId = surgeConfirmationId;
	}
	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}
	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}
	public void setTravelType(String travelType) {
		this.travelType = travelType;
	}
	public void setUpdateFeedBackStatus(Boolean updateFeedBackStatus) {
		this.updateFeedBackStatus = updateFeedBackStatus;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public void setUserMobileNumber(String userMobileNumber) {
		this.userMobileNumber = userMobileNumber;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	public void setVehicleTypeId(String vehicleTypeId) {
		this.vehicleTypeId = vehicleTypeId;
	}
	@Override
	public String toString() {
		// Prints every field of this class in declaration order but not UserBaseBean's; strings
		// are wrapped in single quotes and numbers, dates, lists and Booleans are not, so a null
		// fromAddress appears as fromAddress='null' while a null driverId appears as
		// driverId=null. The output includes tokenType and authorization as stored.
		return "AutomobileBooking{" +
				"bookingId='" + bookingId + '\'' +
				", fromAddress='" + fromAddress + '\'' +
				", sourceLat=" + sourceLat +
				", sourceLon=" + sourceLon +
				", toAddress='" + toAddress + '\'' +
				", dateTime=" + dateTime +
				", spId=" + spId +
				", travelType='" + travelType + '\'' +
				", cityCode='" + cityCode + '\'' +
				", vehicleType='" + vehicleType + '\'' +
				", couponCode='" + couponCode + '\'' +
				", pickupDate='" + pickupDate + '\'' +
				", pickupTime='" + pickupTime + '\'' +
				", driverId=" + driverId +
				", driverName='" + driverName + '\'' +
				", driverPhoneNumber='" + driverPhoneNumber + '\'' +
				", otherOperator=" + otherOperator +
				", lastModifiedDateStr='" + lastModifiedDateStr + '\'' +
				", userMobileNumber='" + userMobileNumber + '\'' +
				", userName='" + userName + '\'' +
				", countryCode='" + countryCode + '\'' +
				", userEmail='" + userEmail + '\'' +
				", tokenType='" + tokenType + '\'' +
				", authorization='" + authorization + '\'' +
				", estDistance='" + estDistance + '\'' +
				", estDuration='" + estDuration + '\'' +
				", estFare='" + estFare + '\'' +
				", updateFeedBackStatus=" + updateFeedBackStatus +
				", vehicleTypeId='" + vehicleTypeId + '\'' +
				", destinationLat=" + destinationLat +
				", destinationLon=" + destinationLon +
				", surgeConfirmationId='" + surgeConfirmationId + '\'' +
				'}';
	}
}
