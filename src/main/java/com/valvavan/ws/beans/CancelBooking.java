/*
 * Holds the values of a cancellation request: which booking, a reason text, and the token type and
 * authorization strings. Each is stored and returned unchanged.
 */
package com.valvavan.ws.beans;

public class CancelBooking {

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
		// Prints all four fields without quoting, including the authorization string, so a null
		// field shows as null.
		return "CancelBooking [bookingId=" + bookingId + ", reason=" + reason + ", tokenType=" + tokenType
				+ ", authorization=" + authorization + "]";
	}
	
	
}
