/*
 * Describes one salon: identity, contact details, location, opening hours, chair count and token
 * settings, plus nested lists of offers, services and queue state, and the number currently being
 * served. Fields are set one at a time with no checks between them, and there is no toString, so
 * logging an instance prints only the class name and hash code.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class Salon {
	String address;
	String bookingMode;
	String clientMobileNumber;
	String clientName;
	/**
	 * Opening and closing times are plain strings; nothing here parses them or checks that open
	 * comes before close.
	 */
	String closeTime;
	String contactPerson;
	Boolean issueToken;
	/**
	 * Coordinates are nullable Double, so unboxing an unset one in double arithmetic throws
	 * NullPointerException.
	 */
	Double latitude;
	Double longitude;
	Integer minPerToken;
	String mobileNumber;
	Integer noOfChairs;
	List<SalonOffer> offerList;
	String openTime;
	
	
	/**
	 * Two queue-related lists are kept separately, queueWaitTimeList holding QueueWaitTime pairs
	 * and queuelist holding bare Integers; no code here keeps them consistent in size or content.
	 */
	List<QueueWaitTime> queueWaitTimeList;
	List<Integer> queuelist;

	Integer salonId;
	String salonName;
	List<SalonServicesBean> salonServices;
	String salonType;
	/**
	 * servingAppointmentId is a String while servingNo is an Integer, and the two are set
	 * independently.
	 */
	String servingAppointmentId;
	Integer servingNo;

	/**
	 * Boolean wrapper, so getStatus may return null; test it with Boolean.TRUE.equals(getStatus())
	 * rather than unboxing it in an if.
	 */
	Boolean status;

	public String getAddress() {
		return address;
	}

	public String getBookingMode() {
		return bookingMode;
	}

	public String getClientMobileNumber() {
		return clientMobileNumber;
	}

	public String getClientName() {
		return clientName;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public Boolean getIssueToken() {
		return issueToken;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Integer getMinPerToken() {
		return minPerToken;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public Integer getNoOfChairs() {
		return noOfChairs;
	}

	public List<SalonOffer> getOfferList() {
		return offerList;
	}

	public String getOpenTime() {
		return openTime;
	}

	public List<QueueWaitTime> getQueueWaitTimeList() {
		return queueWaitTimeList;
	}

	public List<Integer> getQueuelist() {
		return queuelist;
	}

	public Integer getSalonId() {
		return salonId;
	}

	public String getSalonName() {
		return salonName;
	}

	public List<SalonServicesBean> getSalonServices() {
		return salonServices;
	}

	public String getSalonType() {
		return salonType;
	}

	public String getServingAppointmentId() {
		return servingAppointmentId;
	}

	public Integer getServingNo() {
		return servingNo;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBookingMode(String bookingMode) {
		this.bookingMode = bookingMode;
	}

	public void setClientMobileNumber(String clientMobileNumber) {
		this.clientMobileNumber = clientMobileNumber;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public void setIssueToken(Boolean issueToken) {
		this.issueToken = issueToken;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setMinPerToken(Integer minPerToken) {
		this.minPerToken = minPerToken;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setNoOfChairs(Integer noOfChairs) {
		this.noOfChairs = noOfChairs;
	}

	/**
	 * Stores the caller's list itself, not a copy, so changes made to that list afterwards are
	 * visible through getOfferList; the other list setters behave the same way.
	 */
	public void setOfferList(List<SalonOffer> offerList) {
		this.offerList = offerList;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setQueueWaitTimeList(List<QueueWaitTime> queueWaitTimeList) {
		this.queueWaitTimeList = queueWaitTimeList;
	}

	public void setQueuelist(List<Integer> queuelist) {
		this.queuelist = queuelist;
	}

	public void setSalonId(Integer salonId) {
		this.salonId = salonId;
	}

	public void setSalonName(String salonName) {
		this.salonName = salonName;
	}

	public void setSalonServices(List<SalonServicesBean> salonServices) {
		this.salonServices = salonServices;
	}

	public void setSalonType(String salonType) {
		this.salonType = salonType;
	}

	public void setServingAppointmentId(String servingAppointmentId) {
		this.servingAppointmentId = servingAppointmentId;
	}

	public void setServingNo(Integer servingNo) {
		this.servingNo = servingNo;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

}
