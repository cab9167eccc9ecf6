/*
 * Links a user ID to an spId under a row id; toString prints id, userId, spId, and with no equals
 * override two beans compare by identity.
 */
package com.valvavan.ws.beans;

public class PreferredCabOperatorBean {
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
