/*
 * Holds one fare tariff record as plain mutable properties with no logic of its own: a tariff id,
 * a list of spId values, city and vehicle type, rate and charge figures, two audit dates, an
 * active flag, and trip figures such as distance, time, duration and total fare. Every rate and
 * trip figure is a String, so the bean neither parses nor checks numbers. Callers read and write
 * each value only through the matching getter and setter pair.
 */
package com.valvavan.ws.beans;

import java.util.Date;
import java.util.List;

public class FareBean {

	/**
	 * Primitive int, so an unset tariff reads as 0 and shows as tariffId=0 in toString, not null.
	 */
	int tariffId;
	/**
	 * The setter keeps the caller's list reference and the getter hands back that same object, so
	 * a change made through either side is seen by the other.
	 */
	List<String> spId;
	String cityName;
	String vehicleType;
	String minKm;
	String normalrate;
	String waitingCharge;
	String nightCharge;
	String tripTimeRate;
	/**
	 * java.util.Date is mutable and the accessors pass the same object through, so changing a Date
	 * after setting it also changes what the getter returns.
	 */
	Date createdDate;
	Date lastModifiedDate;
	/**
	 * Defaults to false; with the isActive/setActive pair, the JavaBeans property name is active
	 * rather than isActive.
	 */
	boolean isActive;
	String dayTime;	
	String nightTime;
	String distance;
	String time;
	String totalFare;
	String duration;
		
	public String getCityName() {
		return cityName;
	}
	public Date getCreatedDate() {
		return createdDate;
	}
	public String getDayTime() {
		return dayTime;
	}
	public String getDistance() {
		return distance;
	}
	public String getDuration() {
		return duration;
	}
	public Date getLastModifiedDate() {
		return lastModifiedDate;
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
	public List<String> getSpId() {
		return spId;
	}
	public int getTariffId() {
		return tariffId;
	}
	public String getTime() {
		return time;
	}
	public String getTotalFare() {
		return totalFare;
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
	public boolean isActive() {
		return isActive;
	}
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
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
	public void setSpId(List<String> spId) {
		this.spId = spId;
	}
	public void setTariffId(int tariffId) {
		this.tariffId = tariffId;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTotalFare(String totalFare) {
		this.totalFare = totalFare;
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
		// Lists every field in declaration order. Null fields print as null and spId prints
		// through the list's own toString, so a fresh bean starts with tariffId=0, spId=null.
		return "FareBean [tariffId=" + tariffId + ", spId=" + spId + ", cityName=" + cityName + ", vehicleType="
				+ vehicleType + ", minKm=" + minKm + ", normalrate=" + normalrate + ", waitingCharge=" + waitingCharge
				+ ", nightCharge=" + nightCharge + ", tripTimeRate=" + tripTimeRate + ", createdDate=" + createdDate
				+ ", lastModifiedDate=" + lastModifiedDate + ", isActive=" + isActive + ", dayTime=" + dayTime
				+ ", nightTime=" + nightTime + ", distance=" + distance + ", time=" + time + ", totalFare=" + totalFare
				+ ", duration=" + duration + "]";
	}
	
	
}
