/*
 * Describes one service provider by id, name, icon, colour and display order, together with a list
 * of LocationTariff entries. The explicit null initialisers give the same values as Java's
 * defaults. tariffList likewise starts null and is kept by reference once set.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class ServiceProvider {

	String spColor = null;
	String spIcon = null;
	Integer spId = null;
	String spName = null;
	Integer spOrder = null;
	/**
	 * Stored and returned by reference, so a caller's later changes to the list show up here.
	 */
	List<LocationTariff> tariffList ;

	public String getSpColor() {
		return spColor;
	}

	public String getSpIcon() {
		return spIcon;
	}

	public Integer getSpId() {
		return spId;
	}

	public String getSpName() {
		return spName;
	}

	public Integer getSpOrder() {
		return spOrder;
	}

	public List<LocationTariff> getTariffList() {
		return tariffList;
	}

	public void setSpColor(String spColor) {
		this.spColor = spColor;
	}

	public void setSpIcon(String spIcon) {
		this.spIcon = spIcon;
	}

	public void setSpId(Integer spId) {
		this.spId = spId;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public void setSpOrder(Integer spOrder) {
		this.spOrder = spOrder;
	}

	public void setTariffList(List<LocationTariff> tariffList) {
		this.tariffList = tariffList;
	}

	/**
	 * Prints all six fields; tariffList is rendered through the list's toString, which calls each
	 * entry's own toString.
	 */
	@Override
	public String toString() {
		return "ServiceProvider [spId=" + spId + ", spName=" + spName
				+ ", spIcon=" + spIcon + ", spOrder=" + spOrder + ", spColor="
				+ spColor + ", tariffList=" + tariffList + "]";
	}
	
}
