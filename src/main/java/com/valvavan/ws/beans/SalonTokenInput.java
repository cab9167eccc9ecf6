/*
 * Request carrying a salon id and a Boolean token flag, both of which are null when they are never
 * set.
 */
package com.valvavan.ws.beans;

public class SalonTokenInput {
	
	Integer	salonId;
	Boolean	tokenStatus;
	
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
