/*
 * Carries one configuration entry: an Integer id, a function code, a city code and an Integer
 * version. Each sits in a package-private field with a plain getter and setter.
 */
package com.valvavan.ws.beans;

public class SyncConfiguration {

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
	@Override
	public String toString() {
		// Prints under the label SyncConfigurationBean, so log searches need that text.
		return "SyncConfigurationBean [id=" + id + ", functionCode=" + functionCode + ", cityCode=" + cityCode
				+ ", version=" + version + "]";
	}
	
	
	
}
