/*
 * Holds one news-state row that points to its parent country through the string countryId; cities
 * point back to it through their stateId. It has no logic, and isActive and isDeleted read 0 when
 * never set.
 */
package com.valvavan.dao.beans;

/**
 * Row of TblNewsState. id is the server id when saving (State_Server_Id) and is replaced by the
 * local row id once saved.
 */
public class NewsStateEntity {

	String id;
	String stateCode;
	/**
	 * A string id, matched against the id of a country row.
	 */
	String countryId;
	String stateName;
	int isActive;
	int isDeleted;

	public String getCountryId() {
		return countryId;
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

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
}
