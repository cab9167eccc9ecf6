/*
 * Holds an address split into parts: street number, route, neighbourhood area, locality, state,
 * city, country name and code, and postal code, plus a separate full address string. Each part is
 * an independent String. Nothing here builds the full address from the parts or keeps the two
 * consistent.
 */
package com.valvavan.ws.beans;

public class GoogleAddress {
	
	String streetNum;
	String routeName;
	String neighborArea;
	String localityName;
	String stateName;
	String cityName;
	String countryName;
	String countryCode;
	/**
	 * The accessor pair getPostal_code/setPostal_code makes the bean property postal_code, and
	 * renaming only the field would not change that property name.
	 */
	String postal_code;
	/**
	 * Set separately from the parts above, so it can disagree with them.
	 */
	String address;
	
	
	public String getAddress() {
		return address;
	}
	public String getCityName() {
		return cityName;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public String getCountryName() {
		return countryName;
	}
	public String getLocalityName() {
		return localityName;
	}
	public String getNeighborArea() {
		return neighborArea;
	}
	public String getPostal_code() {
		return postal_code;
	}
	public String getRouteName() {
		return routeName;
	}
	public String getStateName() {
		return stateName;
	}
	public String getStreetNum() {
		return streetNum;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public void setLocalityName(String localityName) {
		this.localityName = localityName;
	}
	public void setNeighborArea(String neighborArea) {
		this.neighborArea = neighborArea;
	}
	public void setPostal_code(String postal_code) {
		this.postal_code = postal_code;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public void setStreetNum(String streetNum) {
		this.streetNum = streetNum;
	}
	
	
	@Override
	public String toString() {
		// Prints every field in declaration order, with nulls shown as null.
		return "GoogleAddress [streetNum=" + streetNum + ", routeName=" + routeName + ", neighborArea=" + neighborArea
				+ ", localityName=" + localityName + ", stateName=" + stateName + ", cityName=" + cityName
				+ ", countryName=" + countryName + ", countryCode=" + countryCode + ", postal_code=" + postal_code
				+ ", address=" + address + "]";
	}
	
	
}
