/*
 * Carries a coupon request: the caller's user id, auth token, device strings and push key, the
 * coupon code, and a list of spId values. It defines no toString, so printing it shows only
 * Object's default class name and hash.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class CouponInput {

	String authToken;
	Integer userId;
	String couponCode;
	String pushKey;
	String imei1;
	String imei2;
	/**
	 * The list is held by reference, not copied.
	 */
	List<Integer> spId;
	
	public String getAuthToken() {
		return authToken;
	}
	public String getCouponCode() {
		return couponCode;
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
	public List<Integer> getSpId() {
		return spId;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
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
	public void setSpId(List<Integer> spId) {
		this.spId = spId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	
	
}
