/*
 * Holds version-check data for an app module as a mutable bean: a version string, an
 * effective-from string, two independent update flags and a long later time, each read and written
 * through its own accessor pair.
 */
package com.valvavan.ui.beans;

public class AppVersionBean {
	String version;
	String moduleName;
	String effectiveFrom;
	boolean forceUpdate;
	boolean normalUpdate;
	/**
	 * Defaults to 0 when never set, and no field here is validated, so forceUpdate and
	 * normalUpdate may both be true at once.
	 */
	long laterTime;
	public String getEffectiveFrom() {
		return effectiveFrom;
	}
	public long getLaterTime() {
		return laterTime;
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
	public boolean isNormalUpdate() {
		return normalUpdate;
	}
	public void setEffectiveFrom(String effectiveFrom) {
		this.effectiveFrom = effectiveFrom;
	}
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
	public void setLaterTime(long laterTime) {
		this.laterTime = laterTime;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public void setNormalUpdate(boolean normalUpdate) {
		this.normalUpdate = normalUpdate;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	@Override
	public String toString() {
		return "AppVersionBean [version=" + version + ", moduleName=" + moduleName + ", effectiveFrom=" + effectiveFrom
				+ ", forceUpdate=" + forceUpdate + ", normalUpdate=" + normalUpdate + ", laterTime=" + laterTime + "]";
	}
}
