/*
 * Holds one tariff row keyed by tariffId, vehicle name and city code. It also holds the
 * per-kilometre rate, the waiting charge and its per-minute Integer, the night charge and its
 * time-window string, the minimum distance and cost, and a list of offer strings. Every getter and
 * setter returns or stores its value unchanged. toString prints all fields, the offer list through
 * the list's own toString.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class TariffBean {

	
	/**
	 * tariffId stays null until set. The primitive doubles below start at 0.0, so 0.0 cannot mark
	 * a missing rate or charge.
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
	 * Keeps the caller's list reference rather than a copy. Later edits to that list are seen
	 * here, and a null list prints as offer=null.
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
		return "TariffBean [tariffId=" + tariffId + ", vehicleName=" + vehicleName + ", cityCode=" + cityCode
				+ ", normalRatePerKm=" + normalRatePerKm + ", waitingCharge=" + waitingCharge + ", waitingChargePerMin="
				+ waitingChargePerMin + ", nightCharge=" + nightCharge + ", nightStartEndTime=" + nightStartEndTime
				+ ", minDistance=" + minDistance + ", minCost=" + minCost + ", offer=" + offer + "]";
	}
	
	
	
}
