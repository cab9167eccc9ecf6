/*
 * Mutable holder for one vehicle type's tariff: per-km rate, waiting and night charges, minimum
 * distance and cost, city and service provider. toString lists all fields for logging.
 */
package com.valvavan.ui.beans;

public class VehicleTariff {

	String vehicleName;
	/**
	 * Numeric rates are primitive doubles, so an unset rate reads as 0.0, not null.
	 */
	double normalRatePerKm;
	double waitingCharge;
	/**
	 * Boxed Integer, unlike the other numeric fields, so it can be null. Unboxing a null value
	 * throws.
	 */
	Integer waitingChargePerMin;
	double nightCharge;
	/**
	 * One string holds both night times, and this class does not split or parse it.
	 */
	String nightStartEndTime;
	double minDistance;
	double minCost;
	String cityCode;
	/**
	 * Primitive int, so an unset provider id reads as 0.
	 */
	int spId;
	String spName;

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

	public int getSpId() {
		return spId;
	}

	public String getSpName() {
		return spName;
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

	public void setSpId(int spId) {
		this.spId = spId;
	}

	public void setSpName(String spName) {
		this.spName = spName;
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

	/**
	 * Prints every field, including nulls, in declaration order.
	 */
	@Override
	public String toString() {
		return "VehicleTariff [vehicleName=" + vehicleName
				+ ", normalRatePerKm=" + normalRatePerKm + ", waitingCharge="
				+ waitingCharge + ", waitingChargePerMin="
				+ waitingChargePerMin + ", nightCharge=" + nightCharge
				+ ", nightStartEndTime=" + nightStartEndTime + ", minDistance="
				+ minDistance + ", minCost=" + minCost + ", cityCode="
				+ cityCode + ", spId=" + spId + ", spName=" + spName + "]";
	}

}
