/*
 * Bundles a list of UberError entries with one UberMeta. toString prints both through their own
 * toString, so unset fields appear as errors=null or meta=null.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class UBERRequestResponse {

	List<UberError> errors;
	UberMeta meta;
	
	public List<UberError> getErrors() {
		return errors;
	}
	public UberMeta getMeta() {
		return meta;
	}
	public void setErrors(List<UberError> errors) {
		this.errors = errors;
	}
	public void setMeta(UberMeta meta) {
		this.meta = meta;
	}
	@Override
	public String toString() {
		return "UBERRequestResponse{" +
				"errors=" + errors +
				", meta=" + meta +
				'}';
	}
}
