/*
 * Holds several appointment ids with a single status string, so one status covers the whole list
 * rather than one status per id as in SalonAppointmentHistory.
 */
package com.valvavan.ui.beans;

import java.util.List;

public class SalonAppointmentInputBean {
	
	List<String> appointmentId;
	String status;
	public List<String> getAppointmentId() {
		return appointmentId;
	}
	public String getStatus() {
		return status;
	}
	public void setAppointmentId(List<String> appointmentId) {
		this.appointmentId = appointmentId;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	

}
