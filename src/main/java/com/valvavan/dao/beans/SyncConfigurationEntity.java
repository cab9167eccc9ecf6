/*
 * Holds one sync configuration row: an Integer id, a function code, a city code and an Integer
 * version, each read or written directly with no checks and null until set; toString prints all
 * four under the label SyncConfiguration.
 */
package com.valvavan.dao.beans;

public class SyncConfigurationEntity {
	Integer			id;
	String			functionCode;
	String			cityCode;
	Integer 		version;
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
		return "SyncConfiguration [id=" + id + ", functionCode="
				+ functionCode + ", cityCode=" + cityCode + ", version="
				+ version + "]";
	}

}
