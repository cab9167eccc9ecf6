/*
 * Holds one news-city row that points to its parent state through the string stateId; areas point
 * back to it through their cityId. It has no logic, and isActive and isDeleted read 0 when never
 * set.
 */
package com.valvavan.dao.beans;

/**
 * Row of TblNewsCity. id is the server id when saving (City_Server_Id) and is replaced by the
 * local row id once saved.
 */
public class NewsCityEntity {

	String id;
	String cityCode;
	/**
	 * A string id, matched against the id of a state row.
	 */
	String stateId;
	String cityName;
	int isActive;
	int isDeleted;

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getId() {
		return id;
	}

	public int getIsActive() {
		return isActive;
	}

	public int getIsDeleted() {
		return isDeleted;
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

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}
}
