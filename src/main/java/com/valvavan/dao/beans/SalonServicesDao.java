/*
 * Describes one salon service as a bean with a description, a Double rate, an Integer id and an
 * Integer service time, each null until set. SalonAppointmentEntity prints these through its
 * service list, so this toString shapes that part of its output.
 */
package com.valvavan.dao.beans;

public class SalonServicesDao {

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

	@Override
	public String toString() {
		return "SalonServicesDao [serviceId=" + serviceId + ", description="
				+ description + ", rates=" + rates + ", serviceTime="
				+ serviceTime + "]";
	}

}
