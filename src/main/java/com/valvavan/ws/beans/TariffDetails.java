/*
 * Groups a list of VehicleDetails under one Integer spId, with plain accessors. The list reference
 * is stored as given, and the class has no toString.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class TariffDetails  {
	
	Integer spId;
	List<VehicleDetails> vehicleDetailsList;
	public Integer getSpId() {
		return spId;
	}
	public List<VehicleDetails> getVehicleDetailsList() {
		return vehicleDetailsList;
	}
	public void setSpId(Integer spId) {
		this.spId = spId;
	}
	public void setVehicleDetailsList(List<VehicleDetails> vehicleDetailsList) {
		this.vehicleDetailsList = vehicleDetailsList;
	}
	
	
	
}
