/*
 * Same three nullable Integer fields as PreferredCabOperatorBean; its toString also uses the label
 * PreferredCabOperatorBean, so its log lines can't be told apart from that class's.
 */
package com.valvavan.ws.beans;

public class PreferredCabOperatorBeanInput {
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
