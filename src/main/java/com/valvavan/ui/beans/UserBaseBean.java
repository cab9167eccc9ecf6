/*
 * Holds the identity fields shared by request beans: a user id, two strings named imei1 and imei2,
 * an auth code and a push key. SalonAppointmentHistory and UserProfile extend it.
 */
package com.valvavan.ui.beans;

public class UserBaseBean {
    /**
     * The fields are private, so subclasses reach them only through these accessors. No toString
     * is declared here, and neither subclass's toString prints these fields.
     */
    private Integer userId;
    private String imei1;
    private String imei2;
    private String authCode;
    private String pushKey;

    public String getAuthCode() {
        return authCode;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getPushKey() {
        return pushKey;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
