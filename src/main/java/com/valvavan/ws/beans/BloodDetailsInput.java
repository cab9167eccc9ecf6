/*
 * Mutable record holding a set of blood-group names, a centre point with a radius, four near/far
 * corner coordinate pairs, a gender string, a page index, a set of requested user ids, and the
 * caller's user id and token. Nothing here validates the fields or relates them to each other;
 * every setter stores its argument exactly as given.
 */
package com.valvavan.ws.beans;

import java.util.Set;

public class BloodDetailsInput {
	String authToken;
	/**
	 * The set is stored and returned by reference, so changes made through either the caller's
	 * copy or the getter after setBloodGroupList show up in this object; reqUserIds behaves the
	 * same way.
	 */
	Set<String> bloodGroupList;

	/**
	 * Primitive doubles read 0.0 until set, so an unset coordinate looks the same as a real zero
	 * latitude or longitude. The four corner pairs are stored independently, with no check that
	 * they agree with latitude, longitude or radius.
	 */
	double farLeftLatitude;
	double farLeftLongitude;
	double farRightLatitude;
	double farRightLongitude;
	String gender;
	double latitude;
	double longitude;
	double nearLeftLatitude;
	double nearLeftLongitude;
	double nearRightLatitude;
	double nearRightLongitude;
	/**
	 * Boxed Integer fields start null, so pageIndex, radius and userId must be checked before
	 * unboxing; a null radius is distinct from a radius of 0.
	 */
	Integer pageIndex;
	Integer radius;
	Set<Integer> reqUserIds;
	Integer userId;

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

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * Lists every field, authToken included; the Set fields print through their own toString, so
	 * element order follows the set's iteration order.
	 */
	@Override
	public String toString() {

		return "BloodDetailsInput [radius=" + radius + ", bloodGroupList="
				+ bloodGroupList + ", latitude=" + latitude + ", longitude="
				+ longitude + ", gender=" + gender + ", pageIndex=" + pageIndex
				+ ", reqUserIds=" + reqUserIds + ", farLeftLatitude="
				+ farLeftLatitude + ", farLeftLongitude=" + farLeftLongitude
				+ ", farRightLatitude=" + farRightLatitude
				+ ", farRightLongitude=" + farRightLongitude
				+ ", nearLeftLatitude=" + nearLeftLatitude
				+ ", nearLeftLongitude=" + nearLeftLongitude
				+ ", nearRightLatitude=" + nearRightLatitude
				+ ", nearRightLongitude=" + nearRightLongitude + ", userId="
				+ userId + ", authToken=" + authToken + "]";
	}

}
