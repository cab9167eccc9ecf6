/*
 * Describes one service a salon offers as flat values read and written through plain accessors,
 * with no validation. All numeric fields are primitives, so an unset price or duration reads as
 * 0.0 or 0, not null. Unlike salonId, salonBranchId is held as a String.
 */
package com.valvavan.ui.beans;

/**
 * No equals or hashCode is declared, so two instances with identical fields count as different
 * objects for List.contains, sets and map keys.
 */
public class SalonServicesEntity {
	
	int serviceId;
	int salonId;
	String salonBranchId;
	String serviceCode;
	String serviceName;
	String serviceDescription;
	String gender;
	double price;
	int serviceDuration;
	int loyalityCode;
	public String getGender() {
		return gender;
	}
	public int getLoyalityCode() {
		return loyalityCode;
	}
	public double getPrice() {
		return price;
	}
	public String getSalonBranchId() {
		return salonBranchId;
	}
	public int getSalonId() {
		return salonId;
	}
	public String getServiceCode() {
		return serviceCode;
	}
	public String getServiceDescription() {
		return serviceDescription;
	}
	public int getServiceDuration() {
		return serviceDuration;
	}
	public int getServiceId() {
		return serviceId;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setLoyalityCode(int loyalityCode) {
		this.loyalityCode = loyalityCode;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setSalonBranchId(String salonBranchId) {
		this.salonBranchId = salonBranchId;
	}
	public void setSalonId(int salonId) {
		this.salonId = salonId;
	}
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}
	public void setServiceDuration(int serviceDuration) {
		this.serviceDuration = serviceDuration;
	}
	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	/**
	 * Lists all ten fields under the label SalonServices. A null string field prints as the text
	 * null, for example serviceName=null.
	 */
	@Override
	public String toString() {
		return "SalonServices [serviceId=" + serviceId + ", salonId=" + salonId
				+ ", salonBranchId=" + salonBranchId + ", serviceCode="
				+ serviceCode + ", serviceName=" + serviceName
				+ ", serviceDescription=" + serviceDescription + ", gender="
				+ gender + ", price=" + price + ", serviceDuration="
				+ serviceDuration + ", loyalityCode=" + loyalityCode + "]";
	}
	
	
	
	

}
