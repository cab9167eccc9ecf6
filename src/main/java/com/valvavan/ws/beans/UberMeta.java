/*
 * Wraps a single UberSurge. Through getSurge_confirmation, the underscore carries into the
 * JavaBeans property name surge_confirmation.
 */
package com.valvavan.ws.beans;

public class UberMeta {

	UberSurge surge_confirmation;

	public UberSurge getSurge_confirmation() {
		return surge_confirmation;
	}

	public void setSurge_confirmation(UberSurge surge_confirmation) {
		this.surge_confirmation = surge_confirmation;
	}

	@Override
	public String toString() {
		return "UberMeta [surge_confirmation=" + surge_confirmation + "]";
	}
	
	
}
