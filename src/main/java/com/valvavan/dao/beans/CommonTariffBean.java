/*
 * Mutable holder for one tariff row: tariff and sp ids, sp and city names, vehicle type, and rate,
 * charge and time values kept as strings. It has the same twelve fields and accessors as
 * CommonTariffEntity; only its toString prefix differs. No accessor validates or converts
 * anything.
 */
package com.valvavan.dao.beans;

public class CommonTariffBean {
	/**
	 * tariffId and spId are primitive ints, so they read 0 until set and cannot be null.
	 */
	int tariffId;
    int spId;
    String spName;
    String cityName;
    String vehicleType;
    /**
     * minKm through nightTime are Strings, so rates, charges and times must be parsed by the
     * caller before any calculation. null means the value was never set.
     */
    String minKm;
    String normalrate;
    String waitingCharge;
    String nightCharge;
    String tripTimeRate;
    String dayTime;
    String nightTime;
	public String getCityName() {
		return cityName;
	}
	public String getDayTime() {
		return dayTime;
	}
	public String getMinKm() {
		return minKm;
	}
	public String getNightCharge() {
		return nightCharge;
	}
	public String getNightTime() {
		return nightTime;
	}
	public String getNormalrate() {
		return normalrate;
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
	public String getTripTimeRate() {
		return tripTimeRate;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public String getWaitingCharge() {
		return waitingCharge;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}
	public void setMinKm(String minKm) {
		this.minKm = minKm;
	}
	public void setNightCharge(String nightCharge) {
		this.nightCharge = nightCharge;
	}
	public void setNightTime(String nightTime) {
		this.nightTime = nightTime;
	}
	public void setNormalrate(String normalrate) {
		this.normalrate = normalrate;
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
	public void setTripTimeRate(String tripTimeRate) {
		this.tripTimeRate = tripTimeRate;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	public void setWaitingCharge(String waitingCharge) {
		this.waitingCharge = waitingCharge;
	}
	/**
	 * Prints all twelve fields in declaration order under the CommonTariffBean prefix. Unset
	 * Strings appear as null and unset ids as 0.
	 */
	@Override
	public String toString() {
		return "CommonTariffBean [tariffId=" + tariffId + ", spId=" + spId
				+ ", spName=" + spName + ", cityName=" + cityName
				+ ", vehicleType=" + vehicleType + ", minKm=" + minKm
				+ ", normalrate=" + normalrate + ", waitingCharge="
				+ waitingCharge + ", nightCharge=" + nightCharge
				+ ", tripTimeRate=" + tripTimeRate + ", dayTime=" + dayTime
				+ ", nightTime=" + nightTime + "]";
	}
    
}
