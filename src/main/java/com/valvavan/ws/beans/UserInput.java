/*
 * Carries the values a caller supplies about a user: contact details, password, emailCode and
 * phoneCode, personal and address data, a driverId, and device model, maker and OS fields. Every
 * field is a String except the Integer driverId, so dob and the codes are held as text that
 * nothing here parses or checks. The accessors only store and return values. toString prints every
 * field with the password masked.
 */
package com.valvavan.ws.beans;

public class UserInput {

	/**
	 * All String fields start null. No setter trims, validates or rejects empty text, so "" is
	 * stored as is.
	 */
	String phoneNumber;
	String emailId;
	String userName;
	String password;
	String emailCode;
	String phoneCode;
	String gender;
	String dob;
	
	/**
	 * Only address2 exists here. UserOutput also has an address field, which this class has no
	 * value for.
	 */
	String address2;
	String bloodGroup;
	String countryName;
	String stateName;
	String cityName;
	String pincode;
	/**
	 * driverId stays null unless set, and toString prints it bare as driverId=null, unlike the
	 * quoted string fields.
	 */
	Integer driverId;
	
	/**
	 * Of these four device fields, only osType has a counterpart in UserOutput.
	 */
	String deviceModel;
	String deviceCompany;
	String osVersion;
	String osType;


	public String getAddress2() {
		return address2;
	}
	public String getBloodGroup() {
		return bloodGroup;
	}
	public String getCityName() {
		return cityName;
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
	public Integer getDriverId() {
		return driverId;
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
	public String getUserName() {
		return userName;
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
	public void setDriverId(Integer driverId) {
		this.driverId = driverId;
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
	public void setOsType(String osType) {
		this.osType = osType;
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
	public void setUserName(String userName) {
		this.userName = userName;
	}
	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so an unset email prints as emailId='null',
		// the same text as the literal string "null". The password prints as password='****' when
		// set and password='null' when not. No other field is masked.
		return "UserInput{" +
				"phoneNumber='" + phoneNumber + '\'' +
				", emailId='" + emailId + '\'' +
				", userName='" + userName + '\'' +
				", password='" + (password == null ? null : "****") + '\'' +
				", emailCode='" + emailCode + '\'' +
				", phoneCode='" + phoneCode + '\'' +
				", gender='" + gender + '\'' +
				", dob='" + dob + '\'' +
				", address2='" + address2 + '\'' +
				", bloodGroup='" + bloodGroup + '\'' +
				", countryName='" + countryName + '\'' +
				", stateName='" + stateName + '\'' +
				", cityName='" + cityName + '\'' +
				", pincode='" + pincode + '\'' +
				", driverId=" + driverId +
				", deviceModel='" + deviceModel + '\'' +
				", deviceCompany='" + deviceCompany + '\'' +
				", osVersion='" + osVersion + '\'' +
				", osType='" + osType + '\'' +
				'}';
	}
}
