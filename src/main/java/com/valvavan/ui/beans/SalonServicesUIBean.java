/*
 * Holds one service row for an appointment and is the element type of
 * SalonAppointmentBean.serviceList. Its description, rate, id and time are boxed values that stay
 * null until set.
 */
package com.valvavan.ui.beans;

public class SalonServicesUIBean {
	
	String description;
	
	Double rates;
	
	Integer serviceId;
	
	Integer serviceTime;

	public String getDescription() {
		return description;
	}

	public Double getRates() {
		return rates;
	}

	public Integer getServiceId() {
		return serviceId;
	}

	public Integer getServiceTime() {
		return serviceTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRates(Double rates) {
		this.rates = rates;
	}

	public void setServiceId(Integer serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceTime(Integer serviceTime) {
		this.serviceTime = serviceTime;
	}
	
	

}
