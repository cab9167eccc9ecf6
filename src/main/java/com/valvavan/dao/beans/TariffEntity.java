/*
 * Holds one tariff row for a provider: ids and name, cost and distance figures, night and waiting
 * charges, vehicle name, city code, audit fields and a night time string. All accessors are direct
 * field reads and writes, and the class does no fare arithmetic. The charge and distance fields
 * are primitive double and read 0.0 until set, while waitingChargePerMin is Integer and reads
 * null.
 */
package com.valvavan.dao.beans;

/**
 * With no toString override, printing a TariffEntity gives Object's default class name and hash
 * text rather than its fields.
 */
public class TariffEntity {
	int			 tariffId;
	int			 spId;
	String		 spName;
	double		 minCost;
	double		 normalRatePerKm;
	double		 minDistance;
	String 		 cityCode;
	double		 nightCharge;
	double		 waitingCharge;
	/**
	 * Boxed and integral, unlike the double waitingCharge beside it, so callers that unbox it must
	 * handle null.
	 */
	Integer		 waitingChargePerMin;
	String		 vehicleName;
	/**
	 * Audit user ids, 0 when never set.
	 */
	int			 createdBy;
	int			 lastUpdatedBy;
	String		 lastModifiedDate;
	String		 createdDate;
	/**
	 * isDeleted and isActive are plain ints defaulting to 0, and no constraint ties them together.
	 */
	int			 isDeleted;
	int			 isActive;
	/**
	 * Kept as one string; the class neither parses nor splits it.
	 */
	String		 nightStartEndTime;

	public String getCityCode() {
		return cityCode;
	}
	public int getCreatedBy() {
		return createdBy;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public int getIsActive() {
		return isActive;
	}
	public int getIsDeleted() {
		return isDeleted;
	}
	public String getLastModifiedDate() {
		return lastModifiedDate;
	}
	public int getLastUpdatedBy() {
		return lastUpdatedBy;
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
	public int getTariffId() {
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
	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}
	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	public void setLastUpdatedBy(int lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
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
	public void setTariffId(int tariffId) {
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


}
