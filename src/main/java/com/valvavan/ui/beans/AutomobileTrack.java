package com.valvavan.ui.beans;

/**
 * Request to track a booking (AutomobileService.getTrackingDetails): the booking whose driver is
 * followed. The user id comes from UserBaseBean; Converter turns it into ws.beans.TrackingInput.
 */
public class AutomobileTrack extends UserBaseBean {

	String bookingId;

	public String getBookingId() {
		return bookingId;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}
}
