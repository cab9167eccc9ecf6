/*
 * Holds one news-area row that points to its parent city through the string cityId, the lowest
 * link of the area, city, state and country chain of these beans. It has no logic, and isActive
 * and isDeleted read 0 when never set.
 */
package com.valvavan.dao.beans;

/**
 * Row of TblNewsArea. id is the server id when saving (Area_Server_Id) and is replaced by the
 * local row id once saved.
 */
public class NewsAreaEntity {

	String id;
	String areaCode;
	String cityId;
	String areaName;
	/**
	 * Plain ints rather than booleans, with 0 as the value when unset.
	 */
	int isActive;
	int isDeleted;

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getCityId() {
		return cityId;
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

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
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
