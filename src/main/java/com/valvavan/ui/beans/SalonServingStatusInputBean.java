/*
 * Carries a salon id, a queue number and a served flag, all boxed, so any of them can arrive null.
 * Nothing here requires them to be set together.
 */
package com.valvavan.ui.beans;

public class SalonServingStatusInputBean {
	
	
	Integer salonId;
    Boolean servedStatus;
    Integer servingQNo;
	public Integer getSalonId() {
		return salonId;
	}
	public Boolean getServedStatus() {
		return servedStatus;
	}
	public Integer getServingQNo() {
		return servingQNo;
	}
	public void setSalonId(Integer salonId) {
		this.salonId = salonId;
	}
	public void setServedStatus(Boolean servedStatus) {
		this.servedStatus = servedStatus;
	}
	public void setServingQNo(Integer servingQNo) {
		this.servingQNo = servingQNo;
	}
    
    
	

}
