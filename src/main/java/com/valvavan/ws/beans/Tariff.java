/*
 * Describes a tariff for one vehicle name. It holds a per-kilometre rate, waiting and night
 * charges, the night window as free text, minimum distance and cost, offer strings and a list of
 * LocationDetails. Unlike TariffBean it has no tariff id or city code. It defines no toString, so
 * printing it gives Object's class-and-hash form.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class Tariff {

	String vehicleName;
	/**
	 * The double fields start at 0.0, so an unset rate or charge reads the same as a real zero.
	 * waitingChargePerMin is an Integer and stays null until set.
	 */
	double normalRatePerKm;
	double waitingCharge;
	Integer waitingChargePerMin;
	double nightCharge;
	String nightStartEndTime;
	double minDistance;
	double minCost;
	List<String> offer;
	List<LocationDetails> locationList;
	
	public List<LocationDetails> getLocationList() {
		return locationList;
	}
	public double getMinCost() {
		return minCost;
	}
	public double getMinDistance() {
		return minDistance;
	}
	public double getNightCharge() {
		return nightCharge;
	}
	public String getNightStartEndTime() {
		return nightStartEndTime;
	}
	public double getNormalRatePerKm() {
		return normalRatePerKm;
	}
	public List<String> getOffer() {
		return offer;
	}
	public String getVehicleName() {
		return vehicleName;
	}
	public double getWaitingCharge() {
		return waitingCharge;
	}
	public Integer getWaitingChargePerMin() {
		return waitingChargePerMin;
	}
	/**
	 * Keeps the caller's list reference, so later changes to that list show through
	 * getLocationList.
	 */
	public void setLocationList(List<LocationDetails> locationList) {
		this.locationList = locationList;
	}
	public void setMinCost(double minCost) {
		this.minCost = minCost;
	}
	public void setMinDistance(double minDistance) {
		this.minDistance = minDistance;
	}
	public void setNightCharge(double nightCharge) {
		this.nightCharge = nightCharge;
	}
	public void setNightStartEndTime(String nightStartEndTime) {
		this.nightStartEndTime = nightStartEndTime;
	}
	public void setNormalRatePerKm(double normalRatePerKm) {
		this.normalRatePerKm = normalRatePerKm;
	}
	public void setOffer(List<String> offer) {
		this.offer = offer;
	}
	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}
	public void setWaitingCharge(double waitingCharge) {
		this.waitingCharge = waitingCharge;
	}
	public void setWaitingChargePerMin(Integer waitingChargePerMin) {
		this.waitingChargePerMin = waitingChargePerMin;
	}
	
}
