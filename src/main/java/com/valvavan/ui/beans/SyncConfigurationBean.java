/*
 * Holds one configuration row keyed by id, with a function code, a city code and a version number,
 * all read and written through plain accessors.
 */
package com.valvavan.ui.beans;

public class SyncConfigurationBean {
	
	Integer id;
	String functionCode;
	String cityCode;
	Integer version;
	
	public String getCityCode() {
		return cityCode;
	}
	public String getFunctionCode() {
		return functionCode;
	}
	public Integer getId() {
		return id;
	}
	public Integer getVersion() {
		return version;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setVersion(Integer version) {
		this.version = version;
	}
	/**
	 * Prints all four fields; an unset boxed value shows as null, for example version=null.
	 */
	@Override
	public String toString() {
		return "SyncConfigurationBean [id=" + id + ", functionCode="
				+ functionCode + ", cityCode=" + cityCode + ", version="
				+ version + "]";
	}
	
	

}
