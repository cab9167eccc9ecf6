/*
 * Request holder pairing a list of spId values with a list of vehicle type strings; both lists are
 * stored by reference with no check on size or null.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class OfferInput {
	List<Integer> spId;
	List<String> vehicleType;
	public List<Integer> getSpId() {
		return spId;
	}
	public List<String> getVehicleType() {
		return vehicleType;
	}
	public void setSpId(List<Integer> spId) {
		this.spId = spId;
	}
	public void setVehicleType(List<String> vehicleType) {
		this.vehicleType = vehicleType;
	}
	@Override
	public String toString() {
		return "OfferInput [vehicleType=" + vehicleType + ", spId=" + spId + "]";
	}
}
