package com.valvavan.ws.beans;

import java.util.List;

/**
 * Pairs one spId with its vehicle offers. The list is kept by reference, so changes made to it
 * after setting show here.
 */
public class OfferOutput {

	Integer spId;

	List<VehicleOffer> vehicleList;

	/**
	 * @return the spId
	 */
	public Integer getSpId() {
		return spId;
	}

	/**
	 * @return the vehicleList
	 */
	public List<VehicleOffer> getVehicleList() {
		return vehicleList;
	}

	/**
	 * @param spId
	 *            the spId to set
	 */
	public void setSpId(Integer spId) {
		this.spId = spId;
	}

	/**
	 * @param vehicleList
	 *            the vehicleList to set
	 */
	public void setVehicleList(List<VehicleOffer> vehicleList) {
		this.vehicleList = vehicleList;
	}

}
