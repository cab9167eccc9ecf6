/*
 * Mutable record of one module's version string, an effective-from date kept as a string, and a
 * force-update flag, with a toString for logging.
 */
package com.valvavan.ws.beans;

public class AppVersionOutPut {

	String effectiveFrom;
	/**
	 * Primitive boolean, so it reads false until setForceUpdate is called.
	 */
	boolean forceUpdate;
	String moduleName;
	String version;

	public String getEffectiveFrom() {
		return effectiveFrom;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getVersion() {
		return version;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setEffectiveFrom(String effectiveFrom) {
		this.effectiveFrom = effectiveFrom;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The label reads AppVersion rather than the class name, so log searches need that prefix.
	 */
	@Override
	public String toString() {
		return "AppVersion [version=" + version + ", moduleName=" + moduleName
				+ ", effectiveFrom=" + effectiveFrom + ", forceUpdate="
				+ forceUpdate + "]";
	}

	

}
