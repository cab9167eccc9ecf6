/*
 * Describes one flat tariff row: the operator and city it belongs to, a single vehicle type, and
 * its rate and time-window values. Every rate is stored as a String, so this class does no
 * arithmetic and no format check, and toString prints all twelve fields in declaration order.
 */
package com.valvavan.ui.beans;

public class CommonTariffBean {

	/**
	 * tariffId and spId are primitive ints, so an unset id reads as 0 rather than null.
	 */
	int tariffId;
	int spId;
	String spName;
	String cityName;
	String vehicleType;
	String minKm;
	/**
	 * The accessors keep this lowercase spelling, getNormalrate and setNormalrate, so under the
	 * JavaBeans convention the property is named normalrate, not normalRate.
	 */
	String normalrate;
	String waitingCharge;
	String nightCharge;
	String tripTimeRate;
	/**
	 * dayTime and nightTime are free text; nothing here ties them to nightCharge or decides which
	 * rate applies at a given hour.
	 */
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
