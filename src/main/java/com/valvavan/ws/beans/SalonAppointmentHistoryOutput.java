/*
 * Wraps a list of SalonAppointment records with one status string for the whole response; details
 * is null until set and is returned as stored.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class SalonAppointmentHistoryOutput {

	List<SalonAppointment> details;
	String status;
	public List<SalonAppointment> getDetails() {
		return details;
	}
	public String getStatus() {
		return status;
	}
	public void setDetails(List<SalonAppointment> details) {
		this.details = details;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
