/*
 * Mutable pair of string lists, statuses and booking ids, stored and returned by reference;
 * toString prints both.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class BookingHistoryInput {

	/**
	 * Both lists start null until set.
	 */
	List<String> status;
	List<String> bookingId;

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
		return "BookingHistoryInput [status=" + status + ", bookingId="
				+ bookingId + "]";
	}

}
