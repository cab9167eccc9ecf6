/*
 * Holds a list of BookingOutput entries with a status string. Both fields are package-private, and
 * the list is stored and returned by reference without copying.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class BookingHistoryOutput {

	List<BookingOutput> details;
	String status;
	
	public List<BookingOutput> getDetails() {
		return details;
	}
	public String getStatus() {
		return status;
	}
	public void setDetails(List<BookingOutput> details) {
		this.details = details;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
