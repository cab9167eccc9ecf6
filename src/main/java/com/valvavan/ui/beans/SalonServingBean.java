/*
 * Reports the queue number being served, together with a user name, mobile number, appointment id
 * and a list of token numbers; the accessors store and return values as given.
 */
package com.valvavan.ui.beans;

import java.util.List;

public class SalonServingBean {
	
	String appointmentId;
	String mobileNo;
	
	Integer servingQNo;
	List<Integer> tokenList;
	String userName;
	
	
	
	public String getAppointmentId() {
		return appointmentId;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public Integer getServingQNo() {
		return servingQNo;
	}
	public List<Integer> getTokenList() {
		return tokenList;
	}
	public String getUserName() {
		return userName;
	}
	public void setAppointmentId(String appointmentId) {
		this.appointmentId = appointmentId;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public void setServingQNo(Integer servingQNo) {
		this.servingQNo = servingQNo;
	}
	/**
	 * Keeps the caller's list reference, so later changes to that list show through getTokenList.
	 */
	public void setTokenList(List<Integer> tokenList) {
		this.tokenList = tokenList;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * Prints servingQNo, userName, mobileNo and tokenList but leaves out appointmentId.
	 */
	@Override
	public String toString() {
		return "SalonServingBean [servingQNo=" + servingQNo
				+ ", userName=" + userName + ", mobileNo=" + mobileNo
				+ ", tokenList=" + tokenList + "]";
	}

	
	

}
