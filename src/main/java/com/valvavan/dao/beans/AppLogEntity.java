/*
 * Mutable holder for one app log record: user id, module name, count, last-modified date and OS
 * string, set and read through plain accessors with no checks.
 */
package com.valvavan.dao.beans;

public class AppLogEntity {
    /**
     * userId and count are boxed Integers, so their getters can return null, and unboxing that
     * into an int throws.
     */
    Integer userId;
    String appModule;
    Integer count;
    String lastModifiedDate;
    String systemOS;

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

    /**
     * Prints all five fields in declaration order, with unset boxed values shown as null rather
     * than 0.
     */
    @Override
    public String toString() {
        return "AppLogEntity [userId=" + userId + ", appModule=" + appModule + ", count=" + count +
                ", lastModifiedDate=" + lastModifiedDate + ", systemOS=" + systemOS + "]";
    }
}
