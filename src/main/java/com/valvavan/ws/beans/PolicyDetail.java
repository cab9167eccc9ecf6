/*
 * Holds one cancellation rule: a charge amount, its currency, a threshold value and the unit
 * string for that threshold, with no toString.
 */
package com.valvavan.ws.beans;

public class PolicyDetail {
	/**
	 * Primitive float, so an unset charge reads as 0.0 and can't be told apart from a real zero
	 * charge, unlike the nullable Long threshold below.
	 */
	float cancellation_charge;
	/*
	 * to apply cancellation charge after this time.
	 */
	Long cancellation_charge_applies_after_time;
	String currency;

	String time_unit;

	public float getCancellation_charge() {
		return cancellation_charge;
	}

	public Long getCancellation_charge_applies_after_time() {
		return cancellation_charge_applies_after_time;
	}

	public String getCurrency() {
		return currency;
	}

	public String getTime_unit() {
		return time_unit;
	}

	public void setCancellation_charge(float cancellation_charge) {
		this.cancellation_charge = cancellation_charge;
	}

	public void setCancellation_charge_applies_after_time(Long cancellation_charge_applies_after_time) {
		this.cancellation_charge_applies_after_time = cancellation_charge_applies_after_time;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setTime_unit(String time_unit) {
		this.time_unit = time_unit;
	}

}
