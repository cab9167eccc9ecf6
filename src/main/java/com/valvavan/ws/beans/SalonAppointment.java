/*
 * Holds one salon appointment as a plain mutable bean: a caller fills it through setters and reads
 * it back through getters, with no checks and no derived values. Every field is an object type, so
 * each one stays null until it is set. The bean stores a list of service ids and a list of
 * SalonServicesBean entries next to queue data and totals. Nothing in the class keeps those lists
 * or totals consistent with each other.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class SalonAppointment {

	/**
	 * appointmentId is a String, while clientId and salonId are Integer, so ids of different
	 * records are not interchangeable types.
	 */
	String			appointmentId;
	String			appointmentTime;
	Integer			approxServeTime;
	String			bookingMode;
	String			cityCode;
	Integer			clientId;
	/**
	 * createdDate and appointmentTime are kept as Strings, so no date format is parsed or checked
	 * here.
	 */
	String			createdDate;
	String			mobileNumber;
	Integer			queueNo;
	/**
	 * As a Boolean this has three states: null when never set, true, or false; unboxing a null
	 * into boolean throws NullPointerException.
	 */
	Boolean			queueServed;
	String			queueType;
	String			reason;
	Integer			requestedQueue;
	String			salonAddress;
	Integer			salonId;
	String			salonName;
	String			serviceDescription;
	/**
	 * serviceId and serviceList are set separately and are not synced, so changing one does not
	 * change the other.
	 */
	List<Integer>	serviceId;
	List<SalonServicesBean>	serviceList;
	Integer			servingQNo;
	String			status;
	/**
	 * totalRate and totalServiceTime are stored values, not sums over serviceList, so code that
	 * edits the list must update them itself.
	 */
	Double			totalRate;
	Integer			totalServiceTime;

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

	public String getServiceDescription() {
		return serviceDescription;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
	 * bean.
	 */
	public List<Integer> getServiceId() {
		return serviceId;
	}

	public List<SalonServicesBean> getServiceList() {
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

	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}

	/**
	 * Keeps the caller's list reference as given, null included; later changes to that list are
	 * visible here.
	 */
	public void setServiceId(List<Integer> serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceList(List<SalonServicesBean> serviceList) {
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

	/**
	 * Builds a one-line dump that starts with the label MultipleServiceAppointmentBean, prints
	 * totalServiceTime under the key totalTime, and leaves out serviceDescription. Null fields
	 * print as the text null. serviceList entries print as SalonServicesBean objects, which
	 * declare no toString, so each shows Object's class-name-and-hash form.
	 */
	@Override
	public String toString() {
		return "MultipleServiceAppointmentBean [appointmentId="
				+ appointmentId + ", clientId=" + clientId + ", salonId="
				+ salonId + ", serviceId=" + serviceId + ", appointmentTime="
				+ appointmentTime + ", status=" + status + ", createdDate="
				+ createdDate + ", reason=" + reason + ", cityCode="
				+ cityCode + ", queueNo=" + queueNo + ", queueType=" + queueType 
				+ ", mobileNumber=" + mobileNumber + ", bookingMode="
				+ bookingMode + ", queueServed=" + queueServed + ", servingQNo="
				+ servingQNo + ", approxServeTime=" + approxServeTime
				+ ", requestedQueue=" + requestedQueue + ", salonName="
				+ salonName + ", salonAddress=" + salonAddress
				+ ", totalTime=" + totalServiceTime + ", totalRate=" + totalRate
				+ ", serviceList=" + serviceList + "]";
	}
	
	
}
