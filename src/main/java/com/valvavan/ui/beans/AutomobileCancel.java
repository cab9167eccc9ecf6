/*
 * Carries a booking cancellation request on top of UserBaseBean: the booking id, a free-text
 * reason and token type and authorization strings, each with a plain accessor pair.
 */
package com.valvavan.ui.beans;

public class AutomobileCancel extends UserBaseBean{
	String bookingId;
	String reason;
	String tokenType;
	String authorization;
	public String getAuthorization() {
		return authorization;
	}
	public String getBookingId() {
		return bookingId;
	}
	public String getReason() {
		return reason;
	}
	public String getTokenType() {
		return tokenType;
	}
	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}
	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}
	@Override
	public String toString() {
		// Prints only these four fields, not UserBaseBean's, with no quoting, so a null reason
		// shows as reason=null.
		return "AutomobileCancel [bookingId=" + bookingId + ", reason=" + reason + ", tokenType=" + tokenType
				+ ", authorization=" + authorization + "]";
	}
}
