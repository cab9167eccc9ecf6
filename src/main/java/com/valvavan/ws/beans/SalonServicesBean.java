/*
 * Describes one bookable service by id, description, rate and time. Lists of it sit inside
 * SalonAppointment and SalonOperatorHistory. It declares no toString, so it prints with Object's
 * default form.
 */
package com.valvavan.ws.beans;

public class SalonServicesBean {

	String	description;
	Double 	rates;
	Integer	serviceId;
	Integer	serviceTime;
	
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
