/*
 * Mutable record of a module name, a count, an OS label, a user id and a last-modified date held
 * as an unparsed string, reached only through plain getters and setters.
 */
package com.valvavan.ws.beans;

public class AppLog {
	String appModule;
	/**
	 * Boxed Integer fields stay null until set, so callers must check count and userId before
	 * unboxing.
	 */
	Integer count;
	String lastModifiedDate;
	String systemOS;
	Integer userId;

	public String getAppModule() {
		return appModule;
	}

	public Integer getCount() {
		return count;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public String getSystemOS() {
		return systemOS;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setAppModule(String appModule) {
		this.appModule = appModule;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public void setSystemOS(String systemOS) {
		this.systemOS = systemOS;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
