/*
 * Carries a salon search request: the caller's point, a radius, four corner coordinates, gender, a
 * salon name, a salon type list, a page index and the user's id and token. The class has no logic;
 * setters store and getters return. All twelve coordinate fields are primitive doubles and read
 * 0.0 when unset, which cannot be told apart from a real zero coordinate. pageIndex, radius and
 * userId are Integer and stay null until set.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class SalonInput {

	/**
	 * toString includes this value verbatim in its output.
	 */
	String authToken;
	/**
	 * The four far/near left/right pairs each hold one latitude and longitude; nothing here checks
	 * their ranges or that they form a sensible box.
	 */
	double farLeftLatitude;
	double farLeftLongitude;
	double farRightLatitude;
	double farRightLongitude;
	String gender;
	/**
	 * latitude and longitude are a single point kept apart from the four corners; like them, each
	 * reads 0.0 if never set.
	 */
	double latitude;
	double longitude;
	double nearLeftLatitude;
	double nearLeftLongitude;
	double nearRightLatitude;
	double nearRightLongitude;
	/**
	 * pageIndex and radius are Integer, so null means not supplied, and unboxing a null into int
	 * throws NullPointerException.
	 */
	Integer pageIndex;
	Integer radius;
	String salonName;
	/**
	 * The list is stored and returned by reference; null and duplicate entries pass through
	 * unchanged.
	 */
	List<String> salonTypeList;
	Integer userId;

	public String getAuthToken() {
		return authToken;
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

	public String getSalonName() {
		return salonName;
	}

	public List<String> getSalonTypeList() {
		return salonTypeList;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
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

	public void setSalonName(String salonName) {
		this.salonName = salonName;
	}

	public void setSalonTypeList(List<String> salonTypeList) {
		this.salonTypeList = salonTypeList;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * Prints all seventeen fields in an order different from their declaration, starting with
	 * userId and authToken; Integer and String fields print as null when unset, while doubles
	 * print 0.0.
	 */
	@Override
	public String toString() {
		return "SalonInput [userId=" + userId + ", authToken=" + authToken
				+ ", radius=" + radius + ", salonTypeList=" + salonTypeList
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+ ", gender=" + gender + ", pageIndex=" + pageIndex
				+ ", farLeftLatitude=" + farLeftLatitude + ", farLeftLongitude="
				+ farLeftLongitude + ", farRightLatitude=" + farRightLatitude
				+ ", farRightLongitude=" + farRightLongitude
				+ ", nearLeftLatitude=" + nearLeftLatitude
				+ ", nearLeftLongitude=" + nearLeftLongitude
				+ ", nearRightLatitude=" + nearRightLatitude
				+ ", nearRightLongitude=" + nearRightLongitude + ", salonName="
				+ salonName + "]";
	}
}
