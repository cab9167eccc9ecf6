/*
 * Holds one city's id, code and name together with the id of its state, filled by Gson from
 * members of the same names.
 */
package com.valvavan.ws.beans;

/**
 * One city of GET /cityList. Converter copies it into ui.beans.CityBean and ui.beans.NewsCity.
 */
public class City {

	/**
	 * Every field is a String and stays null when its member is absent.
	 */
	String id;
	String stateId;
	String cityCode;
	String cityName;

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getId() {
		return id;
	}

	public String getStateId() {
		return stateId;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}
}
