/*
 * Mutable record describing one donor: id and name, blood group, mobile, alternate and landline
 * numbers, email, address and pincode, date of birth and last donation as unparsed strings, a
 * single-character gender and a position. Each setter stores its argument unchanged, and nothing
 * checks formats or ranges.
 */
package com.valvavan.ws.beans;

public class BloodDetailsOutput {
	String address;
	String alternateMobile;
	String bloodGroup;
	String dob;
	Integer donorId;
	String donorName;
	String emailAddress;
	/**
	 * A primitive char, so an unset gender is the zero character rather than null, and toString
	 * prints that raw character.
	 */
	char gender;
	String landlineNumber;
	String lastDonatedOn;
	/**
	 * Latitude and longitude default to 0.0 when never set, so a missing position reads the same
	 * as a real one at 0,0.
	 */
	double latitude;
	double longitude;
	String mobileNumber;
	/**
	 * Boxed like donorId, so it is null until set and must be checked before unboxing.
	 */
	Integer pincode;

	public String getAddress() {
		return address;
	}

	public String getAlternateMobile() {
		return alternateMobile;
	}

	public String getBloodGroup() {
		return bloodGroup;
	}

	public String getDob() {
		return dob;
	}

	public Integer getDonorId() {
		return donorId;
	}

	public String getDonorName() {
		return donorName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public char getGender() {
		return gender;
	}

	public String getLandlineNumber() {
		return landlineNumber;
	}

	public String getLastDonatedOn() {
		return lastDonatedOn;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public Integer getPincode() {
		return pincode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAlternateMobile(String alternateMobile) {
		this.alternateMobile = alternateMobile;
	}

	public void setBloodGroup(String bloodGroup) {
		this.bloodGroup = bloodGroup;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public void setDonorId(Integer donorId) {
		this.donorId = donorId;
	}

	public void setDonorName(String donorName) {
		this.donorName = donorName;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setGender(char gender) {
		this.gender = gender;
	}

	public void setLandlineNumber(String landlineNumber) {
		this.landlineNumber = landlineNumber;
	}

	public void setLastDonatedOn(String lastDonatedOn) {
		this.lastDonatedOn = lastDonatedOn;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setPincode(Integer pincode) {
		this.pincode = pincode;
	}

	/**
	 * Prints every field in a fixed order starting with donorId, including the phone numbers,
	 * email and address.
	 */
	@Override
	public String toString() {
		return "BloodDetailsOutput [donorId=" + donorId + ", donorName="
				+ donorName + ", bloodGroup=" + bloodGroup + ", mobileNumber="
				+ mobileNumber + ", pincode=" + pincode + ", latitude="
				+ latitude + ", longitude=" + longitude + ", dob=" + dob
				+ ", gender=" + gender + ", lastDonatedOn=" + lastDonatedOn
				+ ", alternateMobile=" + alternateMobile + ", landlineNumber="
				+ landlineNumber + ", emailAddress=" + emailAddress
				+ ", address=" + address + "]";
	}

}
