/*
 * Holds a userId with imei1, imei2, pushKey and authToken strings, each stored and returned
 * unchanged by its accessor. With no toString, printing the object shows none of these values.
 */
package com.valvavan.ws.beans;

public class UserAuthentication   {

	Integer userId;
	String imei1;
	String imei2;
	String pushKey;
	String authToken;
	public String getAuthToken() {
		return authToken;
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
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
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
