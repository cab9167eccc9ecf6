/*
 * Holds the cancel reply's outcome flag and its message, filled by Gson.
 */
package com.valvavan.ws.beans;

/**
 * Reply of the cancel call (DELETE /automobile/bookings/New): whether the booking was cancelled,
 * and the server's message shown to the user either way.
 */
public class CancelBookingOutput {

	/**
	 * False when the reply lacks the member, so a missing flag reads as not cancelled.
	 */
	boolean status;
	String message;

	public String getMessage() {
		return message;
	}

	public boolean isStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
