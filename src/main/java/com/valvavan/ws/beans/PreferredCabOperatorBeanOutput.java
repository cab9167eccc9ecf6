/*
 * Mirrors PreferredCabOperatorBean field for field, and its toString likewise prints the label
 * PreferredCabOperatorBean rather than this class's own name.
 */
package com.valvavan.ws.beans;

public class PreferredCabOperatorBeanOutput {
	Integer id;
	Integer spId;
	Integer userId;
	public Integer getId() {
		return id;
	}
	public Integer getSpId() {
		return spId;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setSpId(Integer spId) {
		this.spId = spId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	@Override
	public String toString() {
		return "PreferredCabOperatorBean [id=" + id + ", userId=" + userId + ", spId=" + spId + "]";
	}
	
}
