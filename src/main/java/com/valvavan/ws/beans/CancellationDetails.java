/*
 * Groups a list of CancelPolicy entries with a list of CancelReason entries. Both lists are kept
 * by reference and are null until set.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class CancellationDetails {

	List<CancelPolicy> cancelPolicies;
	List<CancelReason> cancelReasons;
	
	
	public List<CancelPolicy> getCancelPolicies() {
		return cancelPolicies;
	}
	public List<CancelReason> getCancelReasons() {
		return cancelReasons;
	}
	
	
	public void setCancelPolicies(List<CancelPolicy> cancelPolicies) {
		this.cancelPolicies = cancelPolicies;
	}
	public void setCancelReasons(List<CancelReason> cancelReasons) {
		this.cancelReasons = cancelReasons;
	}
	
	
}
