/*
 * Response wrapper pairing a list of Salon records with one salonType string, held once for the
 * list as a whole.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class SalonOutput {

	List<Salon> details;
	String salonType;
	public List<Salon> getDetails() {
		return details;
	}
	public String getSalonType() {
		return salonType;
	}
	public void setDetails(List<Salon> details) {
		this.details = details;
	}
	public void setSalonType(String salonType) {
		this.salonType = salonType;
	}
}
