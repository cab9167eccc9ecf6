/*
 * Carries the values of one booking request as plain mutable fields: trip endpoints as address
 * text and coordinates, timing, vehicle and pricing strings, caller identity and device details,
 * and credentials. Every setter stores its argument unchanged and every getter returns the stored
 * value, so nothing here validates, parses or fills in defaults. dateTime, lastModifiedDateStr and
 * the estimate fields stay as strings for whoever reads them. toString renders every field for
 * logging.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class BookingInput {

	/**
	 * Fields have no access modifier, so code in this package can read and write them directly,
	 * bypassing the accessors.
	 */
	String bookingId;
	String fromAddress;
	/**
	 * Source coordinates are primitive doubles, so an unset pair reads as 0.0 rather than null,
	 * and callers cannot tell a missing coordinate from a true zero.
	 */
	double sourceLat;
	double sourceLon;
	String toAddress;
	String dateTime;
	/**
	 * Holds several ids at once, unlike the single Integer spId in CancelPolicy and CouponOutput.
	 * The list is kept by reference, so later changes to the caller's list show through getSpId.
	 */
	List<Integer> spId;
	String travelType;
	String cityCode;
	String vehicleType;
	String couponCode;
	String pickUpArea;
	String dropAtArea;
	/**
	 * Boxed, so it is null when unset, and assigning getUserId() to an int would then throw
	 * NullPointerException.
	 */
	Integer userId;
	String authToken;
	String pushKey;
	String imei1;
	String imei2;
	String sourceIPAddress;
	/**
	 * Boxed Boolean with three states: true, false, or null when never set.
	 */
	Boolean otherOperator;
	/**
	 * Kept as raw text; no format is enforced here.
	 */
	String lastModifiedDateStr;
	String userMobileNumber;
	String userName;
	String countryCode;
	String userEmail;
	/**
	 * tokenType and authorization are stored as two separate strings; nothing here joins them into
	 * one header value.
	 */
	String tokenType;
	String authorization;
	/**
	 * The three estimates are strings, so any arithmetic on them needs parsing by the caller, and
	 * that parsing fails on null or non-numeric text.
	 */
	String estDistance;
	String estDuration;
	String estFare;
	String vehicleTypeId;
	/**
	 * Destination coordinates default to 0.0, like the source pair.
	 */
	double destinationLat;
	double destinationLon;
    String surgeConfirmationId;
	
	public String getAuthToken() {
		return authToken;
	}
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
	public String getDateTime() {
		return dateTime;
	}
	public double getDestinationLat() {
		return destinationLat;
	}
	public double getDestinationLon() {
		return destinationLon;
	}
	public String getDropAtArea() {
		return dropAtArea;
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
	public String getImei1() {
		return imei1;
	}
	public String getImei2() {
		return imei2;
	}
	public String getLastModifiedDateStr() {
		return lastModifiedDateStr;
	}
	/**
	 * Returns null when never set, so a caller writing if (getOtherOperator()) must guard against
	 * unboxing a null.
	 */
	public Boolean getOtherOperator() {
		return otherOperator;
	}
	public String getPickUpArea() {
		return pickUpArea;
	}
	public String getPushKey() {
		return pushKey;
	}
	public String getSourceIPAddress() {
		return sourceIPAddress;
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
	public String getSurgeConfirmationId()
	{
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
	public String getUserEmail() {
		return userEmail;
	}
	public Integer getUserId() {
		return userId;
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
	
	
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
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

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public void setDestinationLat(double destinationLat) {
		this.destinationLat = destinationLat;
	}
	public void setDestinationLon(double destinationLon) {
		this.destinationLon = destinationLon;
	}
	public void setDropAtArea(String dropAtArea) {
		this.dropAtArea = dropAtArea;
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
	public void setImei1(String imei1) {
		this.imei1 = imei1;
	}
	public void setImei2(String imei2) {
		this.imei2 = imei2;
	}
	public void setLastModifiedDateStr(String lastModifiedDateStr) {
		this.lastModifiedDateStr = lastModifiedDateStr;
	}
	public void setOtherOperator(Boolean otherOperator) {
		this.otherOperator = otherOperator;
	}
	public void setPickUpArea(String pickUpArea) {
		this.pickUpArea = pickUpArea;
	}
	public void setPushKey(String pushKey) {
		this.pushKey = pushKey;
	}
	public void setSourceIPAddress(String sourceIPAddress) {
		this.sourceIPAddress = sourceIPAddress;
	}
	public void setSourceLat(double sourceLat) {
		this.sourceLat = sourceLat;
	}
	public void setSourceLon(double sourceLon) {
		this.sourceLon = sourceLon;
	}
	/**
	 * Stores the caller's list reference, so the caller and this object share one list.
	 */
	public void setSpId(List<Integer> spId) {
		this.spId = spId;
	}
	public void setSurgeConfirmationId(String surgeConfirmationId)
	{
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
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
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
		// Builds the text by concatenation in field-declaration order. String fields are wrapped
		// in single quotes, while numbers, the list, userId and otherOperator are not, and a null
		// field prints as the word null. The token, authorization and device strings are included
		// as stored.
		return "BookingInput{" +
				"bookingId='" + bookingId + '\'' +
				", fromAddress='" + fromAddress + '\'' +
				", sourceLat=" + sourceLat +
				", sourceLon=" + sourceLon +
				", toAddress='" + toAddress + '\'' +
				", dateTime='" + dateTime + '\'' +
				", spId=" + spId +
				", travelType='" + travelType + '\'' +
				", cityCode='" + cityCode + '\'' +
				", vehicleType='" + vehicleType + '\'' +
				", couponCode='" + couponCode + '\'' +
				", pickUpArea='" + pickUpArea + '\'' +
				", dropAtArea='" + dropAtArea + '\'' +
				", userId=" + userId +
				", authToken='" + authToken + '\'' +
				", pushKey='" + pushKey + '\'' +
				", imei1='" + imei1 + '\'' +
				", imei2='" + imei2 + '\'' +
				", sourceIPAddress='" + sourceIPAddress + '\'' +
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
				", vehicleTypeId='" + vehicleTypeId + '\'' +
				", destinationLat=" + destinationLat +
				", destinationLon=" + destinationLon +
				", surgeConfirmationId='" + surgeConfirmationId + '\'' +
				'}';
	}
}
