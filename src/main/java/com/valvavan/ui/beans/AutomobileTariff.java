/*
 * Carries vehicle-type and spId lists on a UserBaseBean.
 */
package com.valvavan.ui.beans;

import java.util.List;

public class AutomobileTariff extends UserBaseBean{

	 List<String> vehicleType;
	 List<Integer> spId;
	 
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
		// Output is labelled OfferInput, not the class name, so log searches must use that label.
		return "OfferInput [vehicleType=" + vehicleType + ", spId=" + spId + "]";
	}
	 
}
