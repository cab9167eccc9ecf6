/*
 * Request naming one or more appointment ids with a single status string, unlike
 * SalonAppointmentHistoryInput, which takes a list of statuses.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class SalonAppointmentInput {

	List<String> 				appointmentId;
	
	String 					status;
	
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
