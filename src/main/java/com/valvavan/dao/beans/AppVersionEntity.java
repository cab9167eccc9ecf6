/*
 * Mutable holder for one module version record: a version string, an effective-from date, two
 * update flags and a later-time value, all behind plain getters and setters.
 */
package com.valvavan.dao.beans;

public class AppVersionEntity {

    String version;
    String moduleName;
    String effectiveFrom;
    /**
     * The two flags and laterTime are primitives that start as false and 0. A field that was never
     * set cannot be told apart from an explicit false or 0.
     */
    boolean forceUpdate;
    boolean normalUpdate;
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

    /**
     * Lists all six fields in declaration order on one line.
     */
    @Override
    public String toString() {
        return "AppVersionEntity [version=" + version + ", moduleName="
                + moduleName + ", effectiveFrom=" + effectiveFrom
                + ", forceUpdate=" + forceUpdate + ", normalUpdate="
                + normalUpdate + ", laterTime=" + laterTime + "]";
    }

}
