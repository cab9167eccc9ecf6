/*
 * Holds one appointment or queue history entry for a salon: ids, client details, times, status and
 * reason, booking and queue data, totals, and a list of SalonServicesUIBean entries. Every getter
 * returns what its setter last stored. No total is computed from serviceList, so totalServiceTime
 * and totalRate can differ from the listed services unless the caller keeps them in step.
 */
package com.valvavan.ui.beans;

import java.util.List;

public class SalonAdminHistoryBean {
    /**
     * appointmentId is a String, while clientId and salonId are Integers that start as null.
     */
    String appointmentId;
    Integer clientId;
    Integer salonId;

    String appointmentTime;
    String status;
    String createdDate;
    String reason;

    String serviceDescription;

    String clientName;
    String clientNumber;
    /**
     * approxServeTime and totalServiceTime are separate Integers, and neither is derived from the
     * other here.
     */
    Integer approxServeTime;

    String bookingMode;
    Integer totalServiceTime;
    /**
     * totalRate is a Double and queueServed is a Boolean, both null until set. Unboxing either one
     * to double or boolean while it is unset throws NullPointerException.
     */
    Double totalRate;

    Integer queueNo;
    String queueType;

    Boolean queueServed;
    /**
     * setServiceList stores the list by reference without copying it, so later changes the caller
     * makes to that list show through getServiceList.
     */
    List<SalonServicesUIBean> serviceList;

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

    public List<SalonServicesUIBean> getServiceList() {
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

    public void setServiceList(List<SalonServicesUIBean> serviceList) {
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
        // The text begins with OperatorHistoryBean rather than this class's name. It covers only
        // twelve of the fields and leaves out approxServeTime, bookingMode, totalServiceTime,
        // totalRate, queueServed and serviceList, so toString output never shows them.
        return "OperatorHistoryBean [appointmentId=" + appointmentId + ", clientId=" + clientId + ", salonId=" + salonId
                + ", appointmentTime=" + appointmentTime + ", status=" + status + ", createdDate=" + createdDate
                + ", reason=" + reason + ", serviceDescription=" + serviceDescription + ", clientName=" + clientName
                + ", clientNumber=" + clientNumber + ", queueNo=" + queueNo + ", queueType=" + queueType + "]";
    }
}
