/*
 * Carries one salon appointment as plain values: the booking details, the client and salon it
 * belongs to, its queue position, and the chosen services with their totals. Each field is set and
 * read only through its matching setter and getter, which store and return values unchanged, with
 * no checks, defaults or derived fields. All fields are boxed types, Strings or Lists, so each
 * reads null until set. The services are held twice, as numbers in serviceId and as
 * SalonServicesUIBean rows in serviceList. Nothing here keeps those two lists, or totalRate and
 * totalServiceTime, consistent with each other.
 */
package com.valvavan.ui.beans;

import java.util.List;

/**
 * The fields have no access modifier, so other classes in com.valvavan.ui.beans can read and write
 * them directly, bypassing the accessors.
 */
public class SalonAppointmentBean {

	
	String appointmentId;
	
	/**
	 * appointmentTime and createdDate are plain strings; no format is parsed or enforced here.
	 */
	String appointmentTime;
	
	Integer approxServeTime;
	
	String bookingMode;
	
	String cityCode;
	
	Integer clientId;
	
	String createdDate;
	
	String mobileNumber;
	
	Integer queueNo;
	
	/**
	 * queueServed is a Boolean, so it has three states: true, false, and null when never set. A
	 * caller unboxing it to boolean gets a NullPointerException on null.
	 */
	Boolean queueServed;
	
	String queueType;
	
	String reason;
	
	Integer requestedQueue;
	
	String salonAddress;
	
	Integer salonId;
	
	String salonName;
	
	List<Integer> serviceId;
	
	List<SalonServicesUIBean> serviceList;
	
	Integer servingQNo;
	
	String status;
	
	/**
	 * totalRate and totalServiceTime are not computed from serviceList; the getter returns
	 * whatever the setter last received.
	 */
	Double totalRate;
	
	Integer  totalServiceTime;
	
	
	
	
	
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

	public String getCityCode() {
		return cityCode;
	}

	public Integer getClientId() {
		return clientId;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public Integer getQueueNo() {
		return queueNo;
	}

	public Boolean getQueueServed() {
		return queueServed;
	}

	public String getQueueType() {
		return queueType;
	}

	public String getReason() {
		return reason;
	}

	public Integer getRequestedQueue() {
		return requestedQueue;
	}

	public String getSalonAddress() {
		return salonAddress;
	}

	public Integer getSalonId() {
		return salonId;
	}

	public String getSalonName() {
		return salonName;
	}

	/**
	 * Returns the stored list itself, so adding or removing elements through the result changes
	 * this bean.
	 */
	public List<Integer> getServiceId() {
		return serviceId;
	}

	public List<SalonServicesUIBean> getServiceList() {
		return serviceList;
	}

	public Integer getServingQNo() {
		return servingQNo;
	}

	public String getStatus() {
		return status;
	}

	public Double getTotalRate() {
		return totalRate;
	}

	public Integer getTotalServiceTime() {
		return totalServiceTime;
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

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setClientId(Integer clientId) {
		this.clientId = clientId;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setQueueNo(Integer queueNo) {
		this.queueNo = queueNo;
	}

	public void setQueueServed(Boolean queueServed) {
		this.queueServed = queueServed;
	}

	public void setQueueType(String queueType) {
		this.queueType = queueType;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRequestedQueue(Integer requestedQueue) {
		this.requestedQueue = requestedQueue;
	}

	public void setSalonAddress(String salonAddress) {
		this.salonAddress = salonAddress;
	}

	public void setSalonId(Integer salonId) {
		this.salonId = salonId;
	}

	public void setSalonName(String salonName) {
		this.salonName = salonName;
	}

	public void setServiceId(List<Integer> serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceList(List<SalonServicesUIBean> serviceList) {
		this.serviceList = serviceList;
	}

	public void setServingQNo(Integer servingQNo) {
		this.servingQNo = servingQNo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTotalRate(Double totalRate) {
		this.totalRate = totalRate;
	}

	public void setTotalServiceTime(Integer totalServiceTime) {
		this.totalServiceTime = totalServiceTime;
	}

}
