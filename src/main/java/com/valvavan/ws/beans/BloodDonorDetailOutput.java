/*
 * Mutable record of one donor's name, contact numbers, email, address, gender text, blood group,
 * position and numeric id, reached only through getters and setters. It has the same eleven fields
 * as BloodDonorDetailWs but no shared supertype, so moving data between the two means copying each
 * field by hand.
 */
package com.valvavan.ws.beans;

/**
 * Without a toString override, printing an instance shows only the class name and hash code.
 */
public class BloodDonorDetailOutput {

	private String bloodDonorAddress;
	private String bloodDonorAlterNativeNumber;
	private String bloodDonorEmail;
	/**
	 * Two separate gender strings, bloodDonorGender and bloodGender, are kept; nothing here links
	 * them, so each must be set on its own.
	 */
	private String bloodDonorGender;
	private double bloodDonorLatitude;
	/**
	 * Field and accessor names keep the spelling Longtitude, so any code that matches on names
	 * must use it exactly.
	 */
	private double bloodDonorLongtitude;
	private String bloodDonorName;
	private String bloodDonorPhoneNumber;
	private String bloodGender;
	private String bloodGroup;
	/**
	 * A primitive int, so an unset id reads as 0.
	 */
	private int bloodId;

	public String getBloodDonorAddress() {
		return bloodDonorAddress;
	}

	public String getBloodDonorAlterNativeNumber() {
		return bloodDonorAlterNativeNumber;
	}

	public String getBloodDonorEmail() {
		return bloodDonorEmail;
	}

	public String getBloodDonorGender() {
		return bloodDonorGender;
	}

	public double getBloodDonorLatitude() {
		return bloodDonorLatitude;
	}

	public double getBloodDonorLongtitude() {
		return bloodDonorLongtitude;
	}

	public String getBloodDonorName() {
		return bloodDonorName;
	}

	public String getBloodDonorPhoneNumber() {
		return bloodDonorPhoneNumber;
	}

	public String getBloodGender() {
		return bloodGender;
	}

	public String getBloodGroup() {
		return bloodGroup;
	}

	public int getBloodId() {
		return bloodId;
	}

	public void setBloodDonorAddress(String bloodDonorAddress) {
		this.bloodDonorAddress = bloodDonorAddress;
	}

	public void setBloodDonorAlterNativeNumber(
			String bloodDonorAlterNativeNumber) {
		this.bloodDonorAlterNativeNumber = bloodDonorAlterNativeNumber;
	}

	public void setBloodDonorEmail(String bloodDonorEmail) {
		this.bloodDonorEmail = bloodDonorEmail;
	}

	public void setBloodDonorGender(String bloodDonorGender) {
		this.bloodDonorGender = bloodDonorGender;
	}

	public void setBloodDonorLatitude(double bloodDonorLatitude) {
		this.bloodDonorLatitude = bloodDonorLatitude;
	}

	public void setBloodDonorLongtitude(double bloodDonorLongtitude) {
		this.bloodDonorLongtitude = bloodDonorLongtitude;
	}

	public void setBloodDonorName(String bloodDonorName) {
		this.bloodDonorName = bloodDonorName;
	}

	public void setBloodDonorPhoneNumber(String bloodDonorPhoneNumber) {
		this.bloodDonorPhoneNumber = bloodDonorPhoneNumber;
	}

	public void setBloodGender(String bloodGender) {
		this.bloodGender = bloodGender;
	}

	public void setBloodGroup(String bloodGroup) {
		this.bloodGroup = bloodGroup;
	}

	public void setBloodId(int bloodId) {
		this.bloodId = bloodId;
	}

}
