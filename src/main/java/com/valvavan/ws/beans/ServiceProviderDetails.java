/*
 * Holds one service-provider record as plain mutable state. Each package-private field is read by
 * a getter and written by a setter that does no checks, conversion or copying. No field is derived
 * from another, so the setters can be called in any order and give the same object. toString
 * prints every field but replaces a non-null password with a fixed mask.
 */
package com.valvavan.ws.beans;

public class ServiceProviderDetails {

	/**
	 * spId and spOrder are boxed and stay null until set, so callers can tell an unset id or order
	 * from zero. The primitive booleans below start as false, so an unset flag cannot be told from
	 * false.
	 */
	Integer spId;
	String spApplicationNo;
	String spFirstName;
	String spLastName;
	String spIcon;
	String spEmail;
	String spMobile;
	String spCompanyName;
	String spContact;
	String spAddress1;
	String spAddress2;
	String cityCode;
	boolean driverTrackable;
	boolean driverSaveable;
	/**
	 * Stored exactly as passed; toString is the only member that hides it.
	 */
	String  password;
	String pincode;
	Integer spOrder;
	String spColor;

	public String getCityCode() {
		return cityCode;
	}

	public String getPassword() {
		return password;
	}

	public String getPincode() {
		return pincode;
	}

	public Integer getSpOrder() {
		return spOrder;
	}

	public String getSpAddress1() {
		return spAddress1;
	}

	public String getSpAddress2() {
		return spAddress2;
	}


	public String getSpApplicationNo() {
		return spApplicationNo;
	}

	public String getSpColor() {
		return spColor;
	}

	public String getSpCompanyName() {
		return spCompanyName;
	}

	public String getSpContact() {
		return spContact;
	}

	public String getSpEmail() {
		return spEmail;
	}

	public String getSpFirstName() {
		return spFirstName;
	}

	public String getSpIcon() {
		return spIcon;
	}

	public Integer getSpId() {
		return spId;
	}

	public String getSpLastName() {
		return spLastName;
	}

	public String getSpMobile() {
		return spMobile;
	}

	/**
	 * These boolean properties use the is-prefix, so JavaBeans introspection names them
	 * driverSaveable and driverTrackable.
	 */
	public boolean isDriverSaveable() {
		return driverSaveable;
	}

	public boolean isDriverTrackable() {
		return driverTrackable;
	}

	/**
	 * Accepts null, which toString then prints as spId=null.
	 */
	public void setSpId(Integer spId) {
		this.spId = spId;
	}
	
	
	
	
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setDriverSaveable(boolean driverSaveable) {
		this.driverSaveable = driverSaveable;
	}

	public void setDriverTrackable(boolean driverTrackable) {
		this.driverTrackable = driverTrackable;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public void setSpAddress1(String spAddress1) {
		this.spAddress1 = spAddress1;
	}

	public void setSpAddress2(String spAddress2) {
		this.spAddress2 = spAddress2;
	}

	public void setSpApplicationNo(String spApplicationNo) {
		this.spApplicationNo = spApplicationNo;
	}

	public void setSpColor(String spColor) {
		this.spColor = spColor;
	}

	public void setSpCompanyName(String spCompanyName) {
		this.spCompanyName = spCompanyName;
	}

	public void setSpContact(String spContact) {
		this.spContact = spContact;
	}

	public void setSpEmail(String spEmail) {
		this.spEmail = spEmail;
	}

	public void setSpFirstName(String spFirstName) {
		this.spFirstName = spFirstName;
	}

	public void setSpIcon(String spIcon) {
		this.spIcon = spIcon;
	}

	public void setSpLastName(String spLastName) {
		this.spLastName = spLastName;
	}

	public void setSpMobile(String spMobile) {
		this.spMobile = spMobile;
	}

	public void setSpOrder(Integer spOrder) {
		this.spOrder = spOrder;
	}

	@Override
	public String toString() {
		// The ternary yields either null or the literal mask. A set password such as "abc" prints
		// as password=****, and an unset one prints as password=null. Every other field, null ones
		// included, is appended by string concatenation as its value or the text null.
		return "ServiceProviderDetails [spId=" + spId + ", spApplicationNo="
				+ spApplicationNo + ", spFirstName=" + spFirstName
				+ ", spLastName=" + spLastName + ", spIcon=" + spIcon
				+ ", spEmail=" + spEmail + ", spMobile=" + spMobile
				+ ", spCompanyName=" + spCompanyName + ", spContact="
				+ spContact + ", spAddress1=" + spAddress1 + ", spAddress2="
				+ spAddress2 + ", cityCode=" + cityCode + ", driverTrackable="
				+ driverTrackable + ", driverSaveable=" + driverSaveable
				+ ", password=" + (password == null ? null : "****") + ", pincode=" + pincode
				+ ", spOrder=" + spOrder + ", spColor=" + spColor + "]";
	}


	

}
