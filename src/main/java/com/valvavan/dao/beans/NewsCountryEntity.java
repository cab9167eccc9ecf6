/*
 * Holds one news-country row, the top of the area, city and state chain of these beans. It has no
 * parent link of its own. It has no logic, and isActive and isDeleted read 0 when never set.
 */
package com.valvavan.dao.beans;

/**
 * Row of TblNewsCountry. id is the server id when saving (Country_Server_Id) and is replaced by
 * the local row id once saved.
 */
public class NewsCountryEntity {

	String id;
	String countryCode;
	String countryName;
	int isActive;
	int isDeleted;

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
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

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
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
}
