/*
 * Holds the user data sent back to a caller. That is a userId, contact details, emailCode and
 * phoneCode, two verified flags, address fields, personal details, driverId, countryCode and
 * osType. It has no password field, so a password cannot be returned through this object.
 * Accessors store and return values unchanged. toString prints every field, both codes included,
 * in the same quoted style as UserInput.
 */
package com.valvavan.ws.beans;

public class UserOutput {

	/**
	 * userId and driverId are boxed and stay null until set, so a zero id is a set value, not a
	 * default.
	 */
	Integer userId;
	String phoneNumber;
	String emailId;
	String userName;
	String emailCode;
	String phoneCode;
	/**
	 * The verified flags are primitive booleans that start false. A record built without calling
	 * their setters therefore reports both as unverified.
	 */
	boolean phoneVerified;
	boolean emailVerified;
	/**
	 * address has no counterpart in UserInput, which carries only address2.
	 */
	String address;
	String gender;
	String dob;
	
	String address2;
	String bloodGroup;
	String countryName;
	String stateName;
	String cityName;
	String pincode;
	Integer driverId;

	/**
	 * countryCode is separate from countryName, and neither is derived from the other here.
	 */
	String countryCode;
	String osType;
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
	/**
	 * These boolean getters use the get prefix rather than is. JavaBeans introspection accepts
	 * both for primitive booleans, so the property names stay emailVerified and phoneVerified.
	 */
	public boolean getEmailVerified() {
		return emailVerified;
	}
	public String getGender() {
		return gender;
	}
	public String getOsType() {
		return osType;
	}
	public String getPhoneCode() {
		return phoneCode;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public boolean getPhoneVerified() {
		return phoneVerified;
	}
	public String getPincode() {
		return pincode;
	}
	public String getStateName() {
		return stateName;
	}
	public Integer getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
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
	public void setEmailVerified(boolean emailVerified) {
		this.emailVerified = emailVerified;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setOsType(String osType) {
		this.osType = osType;
	}
	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public void setPhoneVerified(boolean phoneVerified) {
		this.phoneVerified = phoneVerified;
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
	@Override
	public String toString() {
		// Booleans and the two Integer ids print bare, for example phoneVerified=false and
		// userId=null. String fields print quoted, such as cityName='null' when unset.
		return "UserOutput{" +
				"userId=" + userId +
				", phoneNumber='" + phoneNumber + '\'' +
				", emailId='" + emailId + '\'' +
				", userName='" + userName + '\'' +
				", emailCode='" + emailCode + '\'' +
				", phoneCode='" + phoneCode + '\'' +
				", phoneVerified=" + phoneVerified +
				", emailVerified=" + emailVerified +
				", address='" + address + '\'' +
				", gender='" + gender + '\'' +
				", dob='" + dob + '\'' +
				", address2='" + address2 + '\'' +
				", bloodGroup='" + bloodGroup + '\'' +
				", countryName='" + countryName + '\'' +
				", stateName='" + stateName + '\'' +
				", cityName='" + cityName + '\'' +
				", pincode='" + pincode + '\'' +
				", driverId=" + driverId +
				", countryCode='" + countryCode + '\'' +
				", osType='" + osType + '\'' +
				'}';
	}
}
