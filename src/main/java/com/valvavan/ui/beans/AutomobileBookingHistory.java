/*
 * Carries booking ids and statuses as two lists on a UserBaseBean.
 */
package com.valvavan.ui.beans;

import java.util.List;

public class AutomobileBookingHistory extends UserBaseBean{
	List<String> bookingId;
	/**
	 * Nothing ties the sizes or order of status to bookingId; both lists are stored by reference.
	 */
	List<String> status;
	public List<String> getBookingId() {
		return bookingId;
	}
	public List<String> getStatus() {
		return status;
	}
	public void setBookingId(List<String> bookingId) {
		this.bookingId = bookingId;
	}
	public void setStatus(List<String> status) {
		this.status = status;
	}
	@Override
	public String toString() {
		return "AutomobileBookingHistory [status=" + status + ", bookingId=" + bookingId + "]";
	}
}
