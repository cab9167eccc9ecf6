/*
 * Mirrors TariffBean field for field: id, vehicle name, city code, rates, charges, night window,
 * minimums and offer list. It has the same pass-through getters and setters. Neither class
 * converts to the other, so every value has to be copied across by setter calls. The only visible
 * difference between the two is the field order in toString.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class TariffOutput {

	/**
	 * tariffId stays null until set. The primitive doubles below default to 0.0, so a tariff whose
	 * setters were never called reports a zero rate and zero minimum cost, not a missing value.
	 */
	Integer tariffId;
	String vehicleName;
	String cityCode;
	
	double normalRatePerKm;
	double waitingCharge;
	Integer waitingChargePerMin;
	double nightCharge;
	String nightStartEndTime;
	double minDistance;
	double minCost;
	
	List<String> offer;
	
	
	public String getCityCode() {
		return cityCode;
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
	/**
	 * Stores the given list reference unchanged, so the caller and this object share one list.
	 */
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
		// Prints vehicleName before tariffId, the reverse of TariffBean's order, under the label
		// TariffOutput. A set rate such as 12.5 appears as 12.5 and an unset one as 0.0.
		return "TariffOutput [vehicleName=" + vehicleName + ", tariffId=" + tariffId + ", cityCode=" + cityCode
				+ ", normalRatePerKm=" + normalRatePerKm + ", waitingCharge=" + waitingCharge + ", waitingChargePerMin="
				+ waitingChargePerMin + ", nightCharge=" + nightCharge + ", nightStartEndTime=" + nightStartEndTime
				+ ", minDistance=" + minDistance + ", minCost=" + minCost + ", offer=" + offer + "]";
	}
	
	
}
