/*
 * Carries the id of the booking whose tracking is requested.
 */
package com.valvavan.ws.beans;

/**
 * Request of GET /automobile/tracking, built by Converter from ui.beans.AutomobileTrack: the
 * booking to track. The user travels in the request headers.
 */
public class TrackingInput {

	/**
	 * Null until set; the id is sent as text.
	 */
	String bookingId;

	public String getBookingId() {
		return bookingId;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}
}
