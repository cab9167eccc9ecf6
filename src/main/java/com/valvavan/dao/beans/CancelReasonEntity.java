/*
 * Holds one cancel-reason row with no logic. setValue stores the list reference as given, so later
 * changes the caller makes to that list show through getValue.
 */
package com.valvavan.dao.beans;

import java.util.List;

/**
 * Row of TblCancelReason: the vehicle type (key), the reasons offered for it (value, stored as
 * a JSON array in Cancel_Reason) and the service provider id (SP_ID).
 */
public class CancelReasonEntity {

	String key;
	List<String> value;
	/**
	 * Reads 0 when never set.
	 */
	int spId;

	public String getKey() {
		return key;
	}

	public int getSpId() {
		return spId;
	}

	public List<String> getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}

	public void setValue(List<String> value) {
		this.value = value;
	}
}
