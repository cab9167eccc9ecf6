/*
 * Describes one service provider's offer as a UserBaseBean: location, search radius, estimated
 * arrival, pricing values, offers and vehicle types. Unlike its sibling beans the fields are
 * private, so every read and write goes through the accessors, and no toString is declared here,
 * so its string form comes from the superclass chain.
 */
package com.valvavan.ui.beans;

import java.util.List;

public class AutomobileServiceprovider extends UserBaseBean{
	/**
	 * eta is an int and defaults to 0 when unset, which reads the same as an arrival estimate of
	 * zero.
	 */
	private int eta;
    private String iconUrl;
    private double lat;
    private double lon;
    /**
     * Pricing amounts are doubles with no rounding or range checks here, while waitingChargePerMin
     * below is an int; this class does not combine them into a fare.
     */
    private double minCost;
    private double minDistance;
    private double nightCharge;
    private String nightStartEndTime;
    private double normalRate;
    /**
     * offers and vehicleType are stored by reference and stay null until set.
     */
    private  List<String> offers;
    private double radius;
    /**
     * A single int id, whereas the query beans in this package carry spId as a List<Integer>.
     */
    private int spId;
    private String spName;
    private List<String> vehicleType;
    private double waitingCharge;
    private int waitingChargePerMin;
	public int getEta() {
		return eta;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public double getLat() {
		return lat;
	}
	public double getLon() {
		return lon;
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
	public double getNormalRate() {
		return normalRate;
	}
	public List<String> getOffers() {
		return offers;
	}
	public double getRadius() {
		return radius;
	}
	public int getSpId() {
		return spId;
	}
	public String getSpName() {
		return spName;
	}
	public List<String> getVehicleType() {
		return vehicleType;
	}
	public double getWaitingCharge() {
		return waitingCharge;
	}
	public int getWaitingChargePerMin() {
		return waitingChargePerMin;
	}
	public void setEta(int eta) {
		this.eta = eta;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLon(double lon) {
		this.lon = lon;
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
	public void setNormalRate(double normalRate) {
		this.normalRate = normalRate;
	}
	public void setOffers(List<String> offers) {
		this.offers = offers;
	}
	public void setRadius(double radius) {
		this.radius = radius;
	}
	public void setSpId(int spId) {
		this.spId = spId;
	}
	public void setSpName(String spName) {
		this.spName = spName;
	}
	public void setVehicleType(List<String> vehicleType) {
		this.vehicleType = vehicleType;
	}
	public void setWaitingCharge(double waitingCharge) {
		this.waitingCharge = waitingCharge;
	}
	public void setWaitingChargePerMin(int waitingChargePerMin) {
		this.waitingChargePerMin = waitingChargePerMin;
	}
}
