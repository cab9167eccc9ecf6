/*
 * Reports the queue number now being served, with a user name, mobile number, appointment id and a
 * list of integer tokens. All fields stay null until set.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class SalonServing {

	String			appointmentId;
	String			mobileNo;
	Integer			servingQNo;
	/**
	 * The token list is stored and returned by reference, so a caller holding it can change this
	 * bean's contents.
	 */
	List<Integer>	tokenList;
	String			userName;
	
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
	public void setTokenList(List<Integer> tokenList) {
		this.tokenList = tokenList;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Prints servingQNo, userName, mobileNo and tokenList but leaves out appointmentId, so a log
	 * line cannot tie it to an appointment.
	 */
	@Override
	public String toString() {
		return "SalonServing [servingQNo=" + servingQNo + ", userName="
				+ userName + ", mobileNo=" + mobileNo + ", tokenList="
				+ tokenList + "]";
	}
	
	
	
}
