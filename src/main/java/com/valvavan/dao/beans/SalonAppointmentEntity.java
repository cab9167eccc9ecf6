/*
 * Holds one salon appointment record as a mutable bean: identifiers, timing and status strings,
 * salon details, queue position fields and a list of SalonServicesDao entries. Every member is a
 * plain getter or setter over a package-private field, so nothing is validated, converted or
 * derived here, and code in the same package can also reach the fields directly. The three ids are
 * primitive int and read 0 until set, while the Integer and Boolean fields read null until set, so
 * callers that unbox them must set them first.
 */
package com.valvavan.dao.beans;

import java.util.List;

public class SalonAppointmentEntity {

	String		appointmentId;

	int			clientId;

	int			serviceId;

	int			salonId;

	/**
	 * Times and dates are kept as strings with no parsing or format check, so the text is exactly
	 * what the setter received.
	 */
	String		appointmentTime;

	String		status;

	/**
	 * Unlike the other fields this one starts with a capital letter, yet its accessors are still
	 * named getServiceDescription and setServiceDescription.
	 */
	String		ServiceDescription;

	String		rate;

	String		createdDate;

	Integer		isPrevBooking;

	String		address;

	String		salonName;

	Integer		qNo;

	String		qType;

	String		mobileNumber;

	String		bookingMode;

	Integer 	servingQNo;

	Integer		tokenMin;

	Integer		noOfChairs;

	Integer		approxServeTime;

	Boolean		queueServed;

	/**
	 * The setter stores the list reference it is given, so later changes to that list show through
	 * this object and through toString.
	 */
	List<SalonServicesDao> serviceList;

	public String getAddress() {
		return address;
	}

	public String getAppointmentId() {
		return appointmentId;
	}

	public String getAppointmentTime() {
		return appointmentTime;
	}

	public Integer getApproxServeTime() {
		return approxServeTime;
	}

	public String getBookingMode() {
		return bookingMode;
	}

	public int getClientId() {
		return clientId;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public Integer getIsPrevBooking() {
		return isPrevBooking;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public Integer getNoOfChairs() {
		return noOfChairs;
	}

	public String getRate() {
		return rate;
	}

	public int getSalonId() {
		return salonId;
	}

	public String getSalonName() {
		return salonName;
	}

	public String getServiceDescription() {
		return ServiceDescription;
	}

	public int getServiceId() {
		return serviceId;
	}

	public List<SalonServicesDao> getServiceList() {
		return serviceList;
	}

	public Integer getServingQNo() {
		return servingQNo;
	}

	public String getStatus() {
		return status;
	}

	public Integer getTokenMin() {
		return tokenMin;
	}

	public Integer getqNo() {
		return qNo;
	}

	public String getqType() {
		return qType;
	}

	/**
	 * Returns the boxed Boolean, so the result is null rather than false when setQueueServed was
	 * never called.
	 */
	public Boolean isQueueServed() {
		return queueServed;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAppointmentId(String appointmentId) {
		this.appointmentId = appointmentId;
	}

	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public void setApproxServeTime(Integer approxServeTime) {
		this.approxServeTime = approxServeTime;
	}

	public void setBookingMode(String bookingMode) {
		this.bookingMode = bookingMode;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setIsPrevBooking(Integer isPrevBooking) {
		this.isPrevBooking = isPrevBooking;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setNoOfChairs(Integer noOfChairs) {
		this.noOfChairs = noOfChairs;
	}

	public void setQueueServed(Boolean queueServed) {
		this.queueServed = queueServed;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setSalonId(int salonId) {
		this.salonId = salonId;
	}

	public void setSalonName(String salonName) {
		this.salonName = salonName;
	}

	/**
	 * No this. qualifier is needed because the parameter differs from the field in the case of its
	 * first letter, so it does not shadow ServiceDescription.
	 */
	public void setServiceDescription(String serviceDescription) {
		ServiceDescription = serviceDescription;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceList(List<SalonServicesDao> serviceList) {
		this.serviceList = serviceList;
	}

	public void setServingQNo(Integer servingQNo) {
		this.servingQNo = servingQNo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTokenMin(Integer tokenMin) {
		this.tokenMin = tokenMin;
	}

	public void setqNo(Integer qNo) {
		this.qNo = qNo;
	}

	public void setqType(String qType) {
		this.qType = qType;
	}

	@Override
	public String toString() {
		// Concatenates every field; null values print as the text null, and serviceList is
		// rendered through List.toString, which calls SalonServicesDao.toString for each element.
		return "SalonAppointmentEntity [appointmentId=" + appointmentId
				+ ", clientId=" + clientId + ", serviceId=" + serviceId
				+ ", salonId=" + salonId + ", appointmentTime="
				+ appointmentTime + ", status=" + status
				+ ", ServiceDescription=" + ServiceDescription + ", rate="
				+ rate + ", createdDate=" + createdDate + ", isPrevBooking="
				+ isPrevBooking + ", address=" + address + ", salonName="
				+ salonName + ", qNo=" + qNo + ", qType=" + qType
				+ ", mobileNumber=" + mobileNumber + ", bookingMode="
				+ bookingMode + ", servingQNo=" + servingQNo + ", tokenMin="
				+ tokenMin + ", noOfChairs=" + noOfChairs
				+ ", approxServeTime=" + approxServeTime + ", queueServed="
				+ queueServed + ", serviceList=" + serviceList + "]";
	}


}
