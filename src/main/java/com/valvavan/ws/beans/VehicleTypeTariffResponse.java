/*
 * Holds vehicleType, minKm, normalrate, waitingCharge, nightCharge and tripTimeMinute as Strings,
 * plus an int tariffId. Each value is read and written through its own accessor.
 */
package com.valvavan.ws.beans;

public class VehicleTypeTariffResponse {
	
	String vehicleType;
	/**
	 * Numeric-looking values are kept as Strings, so they must be parsed before any arithmetic,
	 * and no unit is enforced.
	 */
	String minKm;
	String normalrate;
	String waitingCharge;
	String nightCharge;
	String tripTimeMinute;
	/**
	 * A primitive int, so an unset id reads as 0 rather than null.
	 */
	int tariffId;
	
	public String getMinKm() {
		return minKm;
	}
	public String getNightCharge() {
		return nightCharge;
	}
	public String getNormalrate() {
		return normalrate;
	}
	public int getTariffId() {
		return tariffId;
	}
	public String getTripTimeMinute() {
		return tripTimeMinute;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public String getWaitingCharge() {
		return waitingCharge;
	}
	public void setMinKm(String minKm) {
		this.minKm = minKm;
	}
	public void setNightCharge(String nightCharge) {
		this.nightCharge = nightCharge;
	}
	public void setNormalrate(String normalrate) {
		this.normalrate = normalrate;
	}
	public void setTariffId(int tariffId) {
		this.tariffId = tariffId;
	}
	public void setTripTimeMinute(String tripTimeMinute) {
		this.tripTimeMinute = tripTimeMinute;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	public void setWaitingCharge(String waitingCharge) {
		this.waitingCharge = waitingCharge;
	}
	/**
	 * Prints every field except tariffId, so two objects that differ only in tariffId produce the
	 * same text.
	 */
	@Override
	public String toString() {
		return "VehicleTypeTariffResponse [vehicleType=" + vehicleType
				+ ", minKm=" + minKm + ", normalrate=" + normalrate
				+ ", waitingCharge=" + waitingCharge + ", nightCharge="
				+ nightCharge + ", tripTimeMinute=" + tripTimeMinute + "]";
	}
}
