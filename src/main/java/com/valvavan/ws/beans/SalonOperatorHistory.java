/*
 * Holds one appointment as seen from a salon operator's side. In place of the city, salon name and
 * address found in SalonAppointment, it carries the client's name and number. It is a plain bean:
 * setters store, getters return the same references, and nothing is derived, so totalRate and
 * totalServiceTime are whatever the caller set, not sums over serviceList. Every field is an
 * object type and stays null until set.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class SalonOperatorHistory {
	
	String			appointmentId;
	String			appointmentTime;
	Integer			approxServeTime;
	String			bookingMode;	
	Integer			clientId;
	String			clientName;
	/**
	 * clientNumber is held as a String, so no numeric parsing or formatting is applied to it.
	 */
	String			clientNumber;
	String			createdDate;
	Integer			queueNo;
	/**
	 * Three-state Boolean: null when never set, so unboxing it into boolean needs a null check
	 * first.
	 */
	Boolean			queueServed;
	String			queueType;
	String			reason;
	Integer			salonId;
	String			serviceDescription;
	/**
	 * The list is kept by reference and returned as is, so edits through the getter change this
	 * bean.
	 */
	List<SalonServicesBean>	serviceList;
	String			status;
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
	public List<SalonServicesBean> getServiceList() {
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
	public void setServiceList(List<SalonServicesBean> serviceList) {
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
	/**
	 * Logs under the label OperatorHistoryBean and prints twelve fields. approxServeTime,
	 * bookingMode, queueServed, serviceList, totalRate and totalServiceTime are left out, so a log
	 * line shows none of them.
	 */
	@Override
	public String toString() {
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
