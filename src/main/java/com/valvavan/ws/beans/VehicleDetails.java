/*
 * Pairs a vehicle name with a TariffBean. toString embeds the TariffBean's own toString and prints
 * null when none is set.
 */
package com.valvavan.ws.beans;

public class VehicleDetails {
	String vehicleName;
	TariffBean tariffBean;
	public TariffBean getTariffBean() {
		return tariffBean;
	}
	public String getVehicleName() {
		return vehicleName;
	}
	public void setTariffBean(TariffBean tariffBean) {
		this.tariffBean = tariffBean;
	}
	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}
	@Override
	public String toString() {
		return "VehicleDetails [vehicleName=" + vehicleName + ", tariffBean="
				+ tariffBean + "]";
	}
	
}
