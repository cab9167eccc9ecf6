/*
 * Carries a user's account, contact, address and device details as one mutable object, read and
 * written through getters and setters and summarized by toString. Nothing is computed here; each
 * accessor only reads or writes its own field, so callers decide which fields are filled and in
 * what order.
 */
package com.valvavan.ws.beans;

/**
 * Plain data holder for user details; setters store values as given, with no checks, trimming or
 * format rules. Fields have package access, so other classes in com.valvavan.ws.beans can read and
 * write them without the accessors.
 */
public class UserServiceBean {

	/**
	 * Boxed Integer, so an unset id reads as null rather than 0, and unboxing it into an int while
	 * it is null throws NullPointerException.
	 */
	Integer userId;
	String phoneNumber;
	String emailId;
	String userName;
	/**
	 * toString prints emailCode and phoneCode in full; only password is masked there.
	 */
	String emailCode;
	String phoneCode;
	String password;
	String address;
	String gender;
	/**
	 * Kept as a String, so no date format is parsed or enforced by this class.
	 */
	String dob;
	String address2;
	String bloodGroup;
	String countryName;
	String stateName;
	String cityName;
	/**
	 * A String rather than a number, so leading zeros and any non-digit characters pass through
	 * unchanged.
	 */
	String pincode;
	String newPhoneNumber;
	String deviceModel;
	String deviceCompany;
	String osVersion;
	String countryCode;
	String osType;
	//*********************************Getters **************************************//
	public String getAddress() {
		return address;
	}
	
	public String getAddress2() {
		return address2;
	}

	public String getBloodGroup() {
		return bloodGroup;
	}
	
	public String getCityName() {
		return cityName;
	}
	
	public String getCountryCode() {
		return countryCode;
	}

	
	public String getCountryName() {
		return countryName;
	}

	public String getDeviceCompany() {
		return deviceCompany;
	}

	
	public String getDeviceModel() {
		return deviceModel;
	}
	
	public String getDob() {
		return dob;
	}
	
	public String getEmailCode() {
		return emailCode;
	}
	
	public String getEmailId() {
		return emailId;
	}

	public String getGender() {
		return gender;
	}
	
	public String getNewPhoneNumber() {
		return newPhoneNumber;
	}
	
	public String getOsType() {
		return osType;
	}
	
	public String getOsVersion() {
		return osVersion;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getPhoneCode() {
		return phoneCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPincode() {
		return pincode;
	}

	public String getStateName() {
		return stateName;
	}

	/**
	 * Returns the boxed value, which stays null until setUserId is called with a non-null id.
	 */
	public Integer getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
	
	//*********************************Setters **************************************//
	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setBloodGroup(String bloodGroup) {
		this.bloodGroup = bloodGroup;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setDeviceCompany(String deviceCompany) {
	
		this.deviceCompany = deviceCompany;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	
	public void setDob(String dob) {
		this.dob = dob;
	}
	
	public void setEmailCode(String emailCode) {
		this.emailCode = emailCode;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
	
	public void setNewPhoneNumber(String newPhoneNumber) {
		this.newPhoneNumber = newPhoneNumber;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public void setPincode(String pincode) {
		this.pincode = pincode;
	}
	
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Builds a one-line summary of all 22 fields. String fields are wrapped in single quotes, so
	 * an unset one prints as 'null', the same as a field holding the text null.
	 */
	@Override
	public String toString() {
		// password is masked: "secret1" and "x" both print as password='****', and only a null
		// password prints password=null. Neither the value nor its length reaches the output.
		return "UserServiceBean{" +
				"userId=" + userId +
				", phoneNumber='" + phoneNumber + '\'' +
				", emailId='" + emailId + '\'' +
				", userName='" + userName + '\'' +
				", emailCode='" + emailCode + '\'' +
				", phoneCode='" + phoneCode + '\'' +
				", password=" + (password == null ? "null" : "'****'") +
				", address='" + address + '\'' +
				", gender='" + gender + '\'' +
				", dob='" + dob + '\'' +
				", address2='" + address2 + '\'' +
				", bloodGroup='" + bloodGroup + '\'' +
				", countryName='" + countryName + '\'' +
				", stateName='" + stateName + '\'' +
				", cityName='" + cityName + '\'' +
				", pincode='" + pincode + '\'' +
				", newPhoneNumber='" + newPhoneNumber + '\'' +
				", deviceModel='" + deviceModel + '\'' +
				", deviceCompany='" + deviceCompany + '\'' +
				", osVersion='" + osVersion + '\'' +
				", countryCode='" + countryCode + '\'' +
				", osType='" + osType + '\'' +
				'}';
	}
}
