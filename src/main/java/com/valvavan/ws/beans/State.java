/*
 * Holds one state's id, code and name together with the id of its country, filled by Gson from
 * members of the same names.
 */
package com.valvavan.ws.beans;

/**
 * One state of GET /stateList. Converter copies it into ui.beans.StateBean and ui.beans.NewsState.
 */
public class State {

	/**
	 * All fields are strings and stay null when their members are absent.
	 */
	String id;
	String countryId;
	String stateCode;
	String stateName;

	public String getCountryId() {
		return countryId;
	}

	public String getId() {
		return id;
	}

	public String getStateCode() {
		return stateCode;
	}

	public String getStateName() {
		return stateName;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
}
