/*
 * Holds one application constant, its key and value with its type, module and OS, filled by Gson
 * from JSON members of the same names.
 */
package com.valvavan.ws.beans;

/**
 * One application constant from GET /valvavan/appConstant/list. Converter copies it into
 * dao.beans.AppConstantEntity, so the property names match that class.
 */
public class AppConstant {

	/**
	 * Gson sets these package-private fields by reflection, so members absent from the reply leave
	 * id and the strings null.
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
