/*
 * Pairs a string key and an spId with a PolicyDetail object. The detail is held by reference, so
 * changes made to it after setPolicyDetail show through getPolicyDetail.
 */
package com.valvavan.ws.beans;

public class CancelPolicy {

	String key;
	PolicyDetail policyDetail;
	Integer spId;
	
	
	public String getKey() {
		return key;
	}
	public PolicyDetail getPolicyDetail() {
		return policyDetail;
	}
	public Integer getSpId() {
		return spId;
	}
	
	
	public void setKey(String key) {
		this.key = key;
	}
	public void setPolicyDetail(PolicyDetail policyDetail) {
		this.policyDetail = policyDetail;
	}
	public void setSpId(Integer spId) {
		this.spId = spId;
	}
	@Override
	public String toString() {
		return "Reasons [key=" + key + ", value=" + policyDetail + ", spId=" + spId + "]";
	}
	
	
}
