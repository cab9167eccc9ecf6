/*
 * Holds tariff data for one spId and city: names, day and night time strings, and a list of
 * VehicleTypeTariffResponse entries. toString prints all of them.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class CommonTariffList {

	/**
	 * Primitive int, so it reads 0 when never set, unlike the boxed spId in CancelPolicy, which
	 * reads null.
	 */
	int spId;
	String spName;
	String cityName;
	/**
	 * Kept as plain strings; no time format is checked here.
	 */
	String dayTime;
	String nightTime;
	List<VehicleTypeTariffResponse> vehicleType;
	
	
	public String getCityName() {
		return cityName;
	}


	public String getDayTime() {
		return dayTime;
	}


	public String getNightTime() {
		return nightTime;
	}


	public int getSpId() {
		return spId;
	}


	public String getSpName() {
		return spName;
	}


	public List<VehicleTypeTariffResponse> getVehicleType() {
		return vehicleType;
	}
	
	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}
	
	
	public void setNightTime(String nightTime) {
		this.nightTime = nightTime;
	}
	

	public void setSpId(int spId) {
		this.spId = spId;
	}
	
	public void setSpName(String spName) {
		this.spName = spName;
	}


	public void setVehicleType(List<VehicleTypeTariffResponse> vehicleType) {
		this.vehicleType = vehicleType;
	}


	@Override
	public String toString() {
		return "CommonTariffList [spId=" + spId + ", spName=" + spName + ", cityName=" + cityName + ", dayTime="
				+ dayTime + ", nightTime=" + nightTime + ", vehicleType=" + vehicleType + "]";
	}
	
	
}
