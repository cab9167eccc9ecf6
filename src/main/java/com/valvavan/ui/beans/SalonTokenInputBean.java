/*
 * Pairs a salon id with a token status flag; both are boxed, so either reads null until set.
 */
package com.valvavan.ui.beans;

public class SalonTokenInputBean {
	
	Integer salonId;
	
	Boolean tokenStatus;

	public Integer getSalonId() {
		return salonId;
	}

	public Boolean getTokenStatus() {
		return tokenStatus;
	}

	public void setSalonId(Integer salonId) {
		this.salonId = salonId;
	}

	public void setTokenStatus(Boolean tokenStatus) {
		this.tokenStatus = tokenStatus;
	}
	
	
	

}
