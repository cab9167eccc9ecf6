/*
 * Describes one vehicle tariff for a city code: a per-km rate, night and waiting charges, a night
 * time window, a minimum distance and cost, a minimum ETA, offers and a list of LocationDetails.
 * The numeric rates are primitives and read as 0.0 when unset, while tariffId and
 * waitingChargePerMin are Integer and read as null.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class LocationTariff {

	
	String vehicleName;
	
	Integer tariffId;
	String cityCode;
	/**
	 * The double fields default to 0.0, so an unset rate cannot be told apart from a real zero
	 * rate.
	 */
	double normalRatePerKm;
	double waitingCharge;
	/**
	 * Integer, unlike the double waitingCharge beside it, so unboxing it into an int while it is
	 * null throws NullPointerException.
	 */
	Integer waitingChargePerMin;
	double nightCharge;
	/**
	 * Kept as a single String; the bean does not split it into start and end times.
	 */
	String nightStartEndTime;
	double minDistance;
	double minCost;
	/**
	 * locationList and offer are stored and returned by reference, with no copying and no
	 * empty-list default, so they stay null until set.
	 */
	List<LocationDetails> locationList;
	List<String> offer;
	/**
	 * Primitive int, so an unset ETA reads as 0.
	 */
	int minEta;
	
	public String getCityCode() {
		return cityCode;
	}
	public List<LocationDetails> getLocationList() {
		return locationList;
	}
	public double getMinCost() {
		return minCost;
	}
	public double getMinDistance() {
		return minDistance;
	}
	public int getMinEta() {
		return minEta;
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
	
	public Integer getTariffId() {
		return tariffId;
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
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setLocationList(List<LocationDetails> locationList) {
		this.locationList = locationList;
	}
	public void setMinCost(double minCost) {
		this.minCost = minCost;
	}
	public void setMinDistance(double minDistance) {
		this.minDistance = minDistance;
	}
	public void setMinEta(int minEta) {
		this.minEta = minEta;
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
	
	public void setTariffId(Integer tariffId) {
		this.tariffId = tariffId;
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
	@Override
	public String toString() {
		// Prints all fields, with the two lists shown through their own toString.
		return "LocationTariff [vehicleName=" + vehicleName + ", tariffId=" + tariffId + ", cityCode=" + cityCode
				+ ", normalRatePerKm=" + normalRatePerKm + ", waitingCharge=" + waitingCharge + ", waitingChargePerMin="
				+ waitingChargePerMin + ", nightCharge=" + nightCharge + ", nightStartEndTime=" + nightStartEndTime
				+ ", minDistance=" + minDistance + ", minCost=" + minCost + ", locationList=" + locationList
				+ ", offer=" + offer + ", minEta=" + minEta + "]";
	}

	
}
