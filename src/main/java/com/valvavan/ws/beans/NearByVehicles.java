/*
 * Bundles a list of VehicleLocationDetails with an exceptionString. The two are set independently,
 * so a caller can find both, either or neither filled.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class NearByVehicles {

	String exceptionString;
	List<VehicleLocationDetails> vehicleLocationDetails;
	
	public String getExceptionString() {
		return exceptionString;
	}
	public List<VehicleLocationDetails> getVehicleLocationDetails() {
		return vehicleLocationDetails;
	}
	public void setExceptionString(String exceptionString) {
		this.exceptionString = exceptionString;
	}
	public void setVehicleLocationDetails(List<VehicleLocationDetails> vehicleLocationDetails) {
		this.vehicleLocationDetails = vehicleLocationDetails;
	}
	@Override
	public String toString() {
		// Prints both fields, with the list rendered through its own toString.
		return "NearByVehicles [exceptionString=" + exceptionString + ", vehicleLocationDetails="
				+ vehicleLocationDetails + "]";
	}
	
	
}
