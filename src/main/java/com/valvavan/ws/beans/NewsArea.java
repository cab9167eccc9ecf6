/*
 * Holds one area's id, code and name together with the id of its city, filled by Gson from members
 * of the same names.
 */
package com.valvavan.ws.beans;

/**
 * One area of GET /areaList. Converter copies it into ui.beans.AreaBean.
 */
public class NewsArea {

	/**
	 * All fields are strings and stay null when absent.
	 */
	String id;
	String cityId;
	String areaCode;
	String areaName;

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
}
