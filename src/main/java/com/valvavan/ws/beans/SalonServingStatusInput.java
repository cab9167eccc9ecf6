/*
 * Request naming a salon, a queue number and a served flag. All three are boxed, so any may be
 * null and a reader must check before unboxing.
 */
package com.valvavan.ws.beans;

public class SalonServingStatusInput {

	Integer		salonId;
	Boolean		servedStatus;
	Integer		servingQNo;
	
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
