/*
 * Holds a trip estimate as four strings: distance, duration, fare and a vehicle type reference.
 * Nothing is parsed or checked, so the values keep whatever format the producer supplied and unset
 * ones stay null.
 */
package com.valvavan.ui.beans;

public class BookInputDetails {
	String estDistance;
	String estDuration;
	String estFare;
	String vehicleTypeReference;

	public String getEstDistance() {
		return estDistance;
	}

	public String getEstDuration() {
		return estDuration;
	}

	public String getEstFare() {
		return estFare;
	}

	public String getVehicleTypeReference() {
		return vehicleTypeReference;
	}

	public void setEstDistance(String estDistance) {
		this.estDistance = estDistance;
	}

	public void setEstDuration(String estDuration) {
		this.estDuration = estDuration;
	}

	public void setEstFare(String estFare) {
		this.estFare = estFare;
	}

	public void setVehicleTypeReference(String vehicleTypeReference) {
		this.vehicleTypeReference = vehicleTypeReference;
	}

}
