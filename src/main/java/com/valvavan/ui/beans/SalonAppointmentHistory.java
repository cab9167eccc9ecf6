/*
 * Pairs a list of appointment ids with a list of statuses, on top of the user identity fields
 * inherited from UserBaseBean; nothing ties the two lists' lengths or order.
 */
package com.valvavan.ui.beans;

import java.util.List;

public class SalonAppointmentHistory extends UserBaseBean {
	
	List<String> appointmentId;
	
	List<String> status;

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
	
	/**
	 * Prints under the label SalonBookingHistory and includes only the two lists, not the
	 * inherited user fields.
	 */
	@Override
	public String toString() {
		return "SalonBookingHistory [status=" + status
				+ ", appointmentId=" + appointmentId + "]";
	}

	
	

}
