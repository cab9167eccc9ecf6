/*
 * Pairs one spId with a status string for a coupon result; toString prints status before spId.
 */
package com.valvavan.ws.beans;

public class CouponOutput {

	Integer spId;
	String status;
	
	
	public Integer getSpId() {
		return spId;
	}
	public String getStatus() {
		return status;
	}
	public void setSpId(Integer spId) {
		this.spId = spId;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public String toString() {
		return "CouponOutput [status=" + status + ", spId=" + spId + "]";
	}
	
	
}
