/*
 * Carries a history query filter, with appointment ids and statuses both held as lists so one
 * request can name several of each; both are null until set.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class SalonAppointmentHistoryInput {
	
	List<String> 				appointmentId;
	List<String> 				status;
	
	public List<String> getAppointmentId() {
		return appointmentId;
	}
	public List<String> getStatus() {
		return status;
	}
	public void setAppointmentId(List<String> appointmentId) {
		this.appointmentId = appointmentId;
	}
	public void setStatus(List<String> status) {
		this.status = status;
	}
	
	@Override
	public String toString() {
		// Prints status before appointmentId, the reverse of the order the fields are declared in.
		return "SalonAppointmentHistoryInput [status=" + status
				+ ", appointmentId=" + appointmentId + "]";
	}

}
