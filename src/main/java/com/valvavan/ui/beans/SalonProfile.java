/*
 * Describes one salon branch: its ids, name, address, map coordinates, logo fields, rating, and
 * the services it offers as SalonServicesEntity rows. Most fields are primitives, so an unset id,
 * rating or coordinate reads as 0 rather than null. A real 0 therefore cannot be told apart from a
 * value never set.
 */
package com.valvavan.ui.beans;

import java.util.List;

public class SalonProfile {
	int salonId;

	int branchId;
	String salonName;
	/**
	 * The accessors keep the field spelling, so callers must use getLattitude, setLattitude,
	 * getLongtitude and setLongtitude.
	 */
	double lattitude;
	double longtitude;
	byte logo;
	String address;
	String salonLog;
	int salonRating;
	

	List<SalonServicesEntity> salonService;

	public String getAddress() {
		return address;
	}

	public int getBranchId() {
		return branchId;
	}

	public double getLattitude() {
		return lattitude;
	}

	public byte getLogo() {
		return logo;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public int getSalonId() {
		return salonId;
	}

	public String getSalonLog() {
		return salonLog;
	}

	public String getSalonName() {
		return salonName;
	}

	public int getSalonRating() {
		return salonRating;
	}

	/**
	 * Returns the stored list itself. The setter keeps the caller's list without copying, so
	 * changes made on either side are shared.
	 */
	public List<SalonServicesEntity> getSalonService() {
		return salonService;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBranchId(int branchId) {
		this.branchId = branchId;
	}

	public void setLattitude(double lattitude) {
		this.lattitude = lattitude;
	}

	public void setLogo(byte logo) {
		this.logo = logo;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public void setSalonId(int salonId) {
		this.salonId = salonId;
	}

	public void setSalonLog(String salonLog) {
		this.salonLog = salonLog;
	}

	public void setSalonName(String salonName) {
		this.salonName = salonName;
	}

	public void setSalonRating(int salonRating) {
		this.salonRating = salonRating;
	}

	public void setSalonService(List<SalonServicesEntity> salonService) {
		this.salonService = salonService;
	}
}
