/*
 * Holds one app-constant row between conversion and storage. The class has no logic: every field
 * is a mutable, unvalidated String or Integer that starts null.
 */
package com.valvavan.dao.beans;

/**
 * Row of tblAppConstant: ID, name (key), value, Type, module and Os_type (os).
 * Filled by Converter from ws.beans.AppConstant and saved by AppDao.saveAppConstants.
 */
public class AppConstantEntity {

	/**
	 * Boxed, so an unset id stays null instead of reading as 0.
	 */
	Integer id;
	String key;
	String value;
	String type;
	String module;
	String os;

	public Integer getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getModule() {
		return module;
	}

	public String getOs() {
		return os;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
