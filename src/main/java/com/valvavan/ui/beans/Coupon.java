/*
 * Extends UserBaseBean with a coupon code and a list of spId values; the list is stored and
 * returned without copying.
 */
package com.valvavan.ui.beans;

import java.util.List;

public class Coupon extends UserBaseBean {
	String couponCode;
	List<Integer> spId;

	public String getCouponCode() {
		return couponCode;
	}

	public List<Integer> getSpId() {
		return spId;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setSpId(List<Integer> spId) {
		this.spId = spId;
	}

}
