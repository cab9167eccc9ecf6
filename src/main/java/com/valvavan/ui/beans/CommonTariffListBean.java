/*
 * Groups tariffs for one operator and city. The scalar fields mirror CommonTariffBean, but
 * vehicleType here is a list of per-vehicle tariff beans instead of a single string.
 */
package com.valvavan.ui.beans;

import java.util.List;

public class CommonTariffListBean {

	int spId;
	String spName;
	String cityName;
	String dayTime;
	String nightTime;
	/**
	 * The list is stored and returned as the same instance. toString renders it through
	 * List.toString, which calls each element's own toString, and prints null if the list was
	 * never set.
	 */
	List<VehicleTypeTariffResponseBean> vehicleType;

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

	public List<VehicleTypeTariffResponseBean> getVehicleType() {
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

	public void setVehicleType(List<VehicleTypeTariffResponseBean> vehicleType) {
		this.vehicleType = vehicleType;
	}

	@Override
	public String toString() {
		return "CommonTariffListBean [spId=" + spId + ", spName=" + spName
				+ ", cityName=" + cityName + ", dayTime=" + dayTime
				+ ", nightTime=" + nightTime + ", vehicleType=" + vehicleType
				+ "]";
	}

}
