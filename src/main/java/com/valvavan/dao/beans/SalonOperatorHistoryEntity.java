/*
 * Carries one appointment as seen in an operator's history: appointment id, times, status and
 * reason text, client name and number, queue number and type, salon id, the chosen services, and a
 * total rate and service time. It is a passive bean where every accessor reads or writes one
 * package-private field with no checks. All numeric and flag fields are boxed, so each reads null
 * until set, and totalRate and totalServiceTime are stored as given rather than computed from
 * serviceList.
 */
package com.valvavan.dao.beans;

import java.util.List;

public class SalonOperatorHistoryEntity {

	String		appointmentId;

	String		appointmentTime;

	Integer		approxServeTime;

	String		bookingMode;

	/**
	 * Boxed here, unlike the primitive clientId and salonId in SalonAppointmentEntity, so an id
	 * that was never set stays null instead of reading 0.
	 */
	Integer		clientId;

	String		clientName;

	String		clientNumber;

	String		createdDate;

	Integer		queueNo;

	Boolean		queueServed;

	String		queueType;

	String		reason;

	Integer		salonId;

	String		serviceDescription;

	List<SalonServicesDao> serviceList;

	String		status;

	Double		totalRate;

	Integer		totalServiceTime;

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

	public Integer getClientId() {
		return clientId;
	}

	public String getClientName() {
		return clientName;
	}

	public String getClientNumber() {
		return clientNumber;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public Integer getQueueNo() {
		return queueNo;
	}

	/**
	 * Uses a plain get prefix on a Boolean and returns null, not false, if the value was never
	 * set.
	 */
	public Boolean getQueueServed() {
		return queueServed;
	}

	public String getQueueType() {
		return queueType;
	}

	public String getReason() {
		return reason;
	}

	public Integer getSalonId() {
		return salonId;
	}

	public String getServiceDescription() {
		return serviceDescription;
	}


	public List<SalonServicesDao> getServiceList() {
		return serviceList;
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

	public void setClientId(Integer clientId) {
		this.clientId = clientId;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setClientNumber(String clientNumber) {
		this.clientNumber = clientNumber;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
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

	public void setSalonId(Integer salonId) {
		this.salonId = salonId;
	}

	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}

	/**
	 * Keeps the caller's list reference as is, with no copy.
	 */
	public void setServiceList(List<SalonServicesDao> serviceList) {
		this.serviceList = serviceList;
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


	@Override
	public String toString() {
		// The label reads OperatorHistoryBean, and the text covers only the appointment, client,
		// salon, status, date, reason, description and queue fields; approxServeTime, bookingMode,
		// queueServed, serviceList, totalRate and totalServiceTime do not appear in it.
		return "OperatorHistoryBean [appointmentId=" + appointmentId
				+ ", clientId=" + clientId + ", salonId=" + salonId
				+ ", appointmentTime=" + appointmentTime + ", status=" + status
				+ ", createdDate=" + createdDate + ", reason=" + reason
				+ ", serviceDescription=" + serviceDescription
				+ ", clientName=" + clientName + ", clientNumber="
				+ clientNumber + ", queueNo=" + queueNo + ", queueType="
				+ queueType + "]";
	}



}
