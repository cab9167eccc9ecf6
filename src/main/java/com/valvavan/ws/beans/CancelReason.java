/*
 * Holds the cancellation reasons offered for one vehicle type and service provider, filled by
 * Gson.
 */
package com.valvavan.ws.beans;

import java.util.List;

/**
 * One entry of CancellationDetails.cancelReasons: the vehicle type (key), the reasons offered for
 * it (value) and the service provider id. Converter copies it into dao.beans.CancelReasonEntity.
 */
public class CancelReason {

	String key;
	List<String> value;
	/**
	 * spId reads 0 and value stays null when their members are absent.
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
