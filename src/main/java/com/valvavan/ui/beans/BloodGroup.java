/*
 * Carries a search request: a set of blood groups, gender, radius, page index, a centre latitude
 * and longitude, four named corner coordinates, a set of requested user ids, a user id and an auth
 * token. It adds these to UserBaseBean and replaces the inherited user-id accessors with ones
 * backed by its own field. Every member is a plain getter or setter with no validation, so callers
 * fill it field by field and toString renders the whole state.
 */
package com.valvavan.ui.beans;

import java.util.Set;

public class BloodGroup extends UserBaseBean {
	String gender;
	Integer pageIndex;
	Integer radius;
	/**
	 * The getter and setter pass the same Set instance through without copying, so a caller that
	 * changes the set after setting it also changes this bean's contents.
	 */
	Set<Integer> reqUserIds;
	
	/**
	 * The coordinate fields are primitive doubles, so any corner never set reads as 0.0 rather
	 * than null; a reader cannot tell an unset corner from a real point at latitude or longitude
	 * zero.
	 */
	double farLeftLatitude;
	double farLeftLongitude;
	double farRightLatitude;
	double farRightLongitude;
	double latitude;
	double longitude;
	double nearLeftLatitude;
    double nearLeftLongitude;
    double nearRightLatitude;
    double nearRightLongitude;

	/**
	 * The overridden getUserId and setUserId below read and write this field, so the user id
	 * handled through this bean lives here.
	 */
	Integer userId;
	Set<String> bloodGroupList;
	String authToken;
	
	public String getAuthToken() {
		return authToken;
	}
	public Set<String> getBloodGroupList() {
		return bloodGroupList;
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
	public String getGender() {
		return gender;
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
	public Integer getPageIndex() {
		return pageIndex;
	}
	public Integer getRadius() {
		return radius;
	}
	public Set<Integer> getReqUserIds() {
		return reqUserIds;
	}
	@Override
	public Integer getUserId() {
		return userId;
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	public void setBloodGroupList(Set<String> bloodGroupList) {
		this.bloodGroupList = bloodGroupList;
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
	public void setGender(String gender) {
		this.gender = gender;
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
	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setRadius(Integer radius) {
		this.radius = radius;
	}
	public void setReqUserIds(Set<Integer> reqUserIds) {
		this.reqUserIds = reqUserIds;
	}
	@Override
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	@Override
	public String toString() {
		// The output is labelled BloodDetailsInput rather than BloodGroup and lists fields in a
		// different order from their declaration; null wrappers and sets print as the text null.
		return "BloodDetailsInput [radius=" + radius + ", bloodGroupList="
				+ bloodGroupList + ", latitude=" + latitude + ", longitude="
				+ longitude + ", gender=" + gender + ", pageIndex="
				+ pageIndex + ", reqUserIds=" + reqUserIds
				+ ", farLeftLatitude=" + farLeftLatitude + ", farLeftLongitude="
				+ farLeftLongitude + ", farRightLatitude=" + farRightLatitude
				+ ", farRightLongitude=" + farRightLongitude
				+ ", nearLeftLatitude=" + nearLeftLatitude
				+ ", nearLeftLongitude=" + nearLeftLongitude
				+ ", nearRightLatitude=" + nearRightLatitude
				+ ", nearRightLongitude=" + nearRightLongitude + ", userId="
				+ userId + ", authToken=" + authToken + "]";
	}
	
	
	
}
