/*
 * Holds one blood donor's contact details, location, gender, blood group and id as a standalone
 * mutable bean that, unlike the automobile beans, does not extend UserBaseBean and declares no
 * toString.
 */
package com.valvavan.ui.beans;

public class BloodDonorDetail {
/**
 * Several fields share each declaration; all are package-private, so classes in this package can
 * set them without the setters.
 */
String  bloodDonorPhoneNumber, bloodDonorAlterNativeNumber, bloodDonorName, bloodDonorEmail, bloodDonorAddress,bloodGroup ;
/**
 * Coordinates default to 0.0 when unset; the Longtitude spelling carries into the accessor names,
 * so bean-style property lookups see bloodDonorLongtitude.
 */
double bloodDonorLatitude, bloodDonorLongtitude;
/**
 * A primitive char, so an unset gender reads as char value 0 rather than null.
 */
char bloodDonorGender;
/**
 * bloodId defaults to 0 when never set.
 */
int bloodId;

public String getBloodDonorAddress() {
	return bloodDonorAddress;
}
public String getBloodDonorAlterNativeNumber() {
	return bloodDonorAlterNativeNumber;
}
public String getBloodDonorEmail() {
	return bloodDonorEmail;
}
public char getBloodDonorGender() {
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
public String getBloodGroup() {
	return bloodGroup;
}
public int getBloodId() {
	return bloodId;
}
public void setBloodDonorAddress(String bloodDonorAddress) {
	this.bloodDonorAddress = bloodDonorAddress;
}
public void setBloodDonorAlterNativeNumber(String bloodDonorAlterNativeNumber) {
	this.bloodDonorAlterNativeNumber = bloodDonorAlterNativeNumber;
}
public void setBloodDonorEmail(String bloodDonorEmail) {
	this.bloodDonorEmail = bloodDonorEmail;
}
public void setBloodDonorGender(char bloodDonorGender) {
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
public void setBloodGroup(String bloodGroup) {
	this.bloodGroup = bloodGroup;
}
public void setBloodId(int bloodId) {
	this.bloodId = bloodId;
}

}
