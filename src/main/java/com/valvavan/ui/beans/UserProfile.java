/*
 * Carries a user's account and profile data on top of the UserBaseBean identity fields. It holds
 * contact details with their codes and verification flags, a password and its confirmation,
 * personal and address fields, linked driver and salon ids, and device details. Each accessor
 * stores or returns its field unchanged. No code here compares password with confirmPassword,
 * checks a code, or changes a verified flag, so those rules rest with callers. The fields are
 * package-private, so classes in the same package can also set them directly without the setters.
 */
package com.valvavan.ui.beans;

public class UserProfile extends UserBaseBean {
	String phoneNumber;
	String emailId;
	String userName;
	/**
	 * password and confirmPassword hold exactly the strings the setters receive, and getPassword
	 * returns that same string.
	 */
	String password;
	String confirmPassword;
	String emailCode;
	String phoneCode;
	// false-  not verified; true- verified
	boolean phoneVerified;
	/**
	 * Primitive booleans default to false, so a profile whose flags were never set reads as
	 * unverified from getPhoneVerified and getEmailVerified.
	 */
	boolean emailVerified;

	String address;
	String gender;
	/**
	 * dob is a plain string; no date format is parsed or enforced.
	 */
	String dob;
	String address2;
	String bloodGroup;
	String countryName;
	String stateName;
	String cityName;
	String pincode;
	
	/**
	 * newPhoneNumber is a separate field; nothing here copies it into phoneNumber, so both values
	 * can be held at once.
	 */
	String newPhoneNumber;
	/**
	 * DriverId starts with a capital letter, unlike the other fields, but its accessors are still
	 * named getDriverId and setDriverId.
	 */
	Integer DriverId;
	Integer salonId;
	String deviceModel;
	String deviceCompany;
	String osVersion;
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

	public String getConfirmPassword() {
		return confirmPassword;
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

	public Integer getDriverId() {
		return DriverId;
	}

	public String getEmailCode() {
		return emailCode;
	}

	public String getEmailId() {
		return emailId;
	}

	public boolean getEmailVerified() {
		return emailVerified;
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

	public boolean getPhoneVerified() {
		return phoneVerified;
	}

	public String getPincode() {
		return pincode;
	}

	public Integer getSalonId() {
		return salonId;
	}

	public String getStateName() {
		return stateName;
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

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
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

	/**
	 * The parameter is named integer, so the field is assigned without this; the name does not
	 * clash with DriverId.
	 */
	public void setDriverId(Integer integer) {
		DriverId = integer;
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

	public void setNewPhoneNumber(String newPhoneNumber) {
		this.newPhoneNumber = newPhoneNumber;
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

	public void setPhoneVerified(boolean phoneVerified) {
		this.phoneVerified = phoneVerified;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public void setSalonId(Integer salonId) {
		this.salonId = salonId;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * password, confirmPassword, emailCode and phoneCode are masked in this output, so
	 * wherever this object is logged, those values are not written.
	 */
	@Override
	public String toString() {
		// The masking applies only to this text; getPassword, getConfirmPassword, getEmailCode and
		// getPhoneCode still return the stored values. Inherited fields such as authCode and
		// pushKey are not printed at all. A null string field appears inside quotes, for example
		// address='null'.
		return "UserProfile{" +
				"phoneNumber='" + phoneNumber + '\'' +
				", emailId='" + emailId + '\'' +
				", userName='" + userName + '\'' +
				", password='" + "****" + '\'' +
				", confirmPassword='" + "****" + '\'' +
				", emailCode='" + "****" + '\'' +
				", phoneCode='" + "****" + '\'' +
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
				", newPhoneNumber='" + newPhoneNumber + '\'' +
				", DriverId=" + DriverId +
				", salonId=" + salonId +
				", deviceModel='" + deviceModel + '\'' +
				", deviceCompany='" + deviceCompany + '\'' +
				", osVersion='" + osVersion + '\'' +
				", countryCode='" + countryCode + '\'' +
				", osType='" + osType + '\'' +
				'}';
	}
}
