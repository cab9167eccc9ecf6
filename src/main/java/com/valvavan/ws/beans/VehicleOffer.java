/*
 * Pairs a vehicle name with a list of offer strings. The setter keeps the caller's list itself, so
 * later changes to it show here.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class VehicleOffer {
	
	String vehicleName;
	List<String> offer;
	
	public List<String> getOffer() {
		return offer;
	}
	public String getVehicleName() {
		return vehicleName;
	}
	
	public void setOffer(List<String> offer) {
		this.offer = offer;
	}
	
	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}
}
