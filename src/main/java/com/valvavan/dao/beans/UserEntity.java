/*
 * Holds one user account row: contact details, verification codes and flags, device identifiers,
 * password, profile and address fields, and optional links to a driver id and a salon id. Nearly
 * every method reads or writes a single package-private field with no checks. The two verification
 * flags are ints with an extra boolean setter that maps true to 1 and false to 0, while their
 * getters return the stored int. Primitive int fields read 0 until set, and userId, driverId and
 * salonId are Integer and read null.
 */
package com.valvavan.dao.beans;

public class UserEntity {

    Integer     userId;
    String      phoneNumber;
    String      emailId;
    String      userName;
    String      emailCode;
    String      phoneCode;
    /**
     * Stored as int; the int setter writes any value unchanged, while the boolean setter writes 1
     * or 0.
     */
    int         phoneVerified;
    int         emailVerified;
    String      imei1;
    String      imei2;
    /**
     * createdDate and dob are strings kept exactly as set, and nothing here parses them.
     */
    String      createdDate;
    /**
     * isDeleted and isActive are independent ints with no boolean setter, unlike the two
     * verification flags.
     */
    int         isDeleted;
    int         isActive;
    String      password;
    String      address;
    String      gender;
    String      dob;
    String      address2;
    String      bloodGroup;
    String      countryName;
    String      stateName;
    String      cityName;
    String      pincode;
    /**
     * driverId and salonId are separate nullable links; the class neither requires one of them to
     * be set nor forbids both.
     */
    Integer     driverId;
    Integer     salonId;
    String      countryCode;
    String      osType;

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

    public String getCreatedDate() {
        return createdDate;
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

    public int getEmailVerified() {
        return emailVerified;
    }

    public String getGender() {
        return gender;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public String getOsType() {
        return osType;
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

    public int getPhoneVerified() {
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

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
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

    /**
     * Stores the given int as is; for example, setEmailVerified(2) leaves getEmailVerified
     * returning 2.
     */
    public void setEmailVerified(int emailVerified) {
        this.emailVerified = emailVerified;
    }

    /**
     * Overload for boolean callers: setEmailVerified(true) stores 1 and getEmailVerified then
     * returns 1. A Boolean argument resolves here by unboxing, so passing a null Boolean throws
     * NullPointerException.
     */
    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified ? 1 : 0;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setOsType(String osType) {
        this.osType = osType;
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

    /**
     * Same int-versus-boolean pair as the email flag: setPhoneVerified(1) stores 1 and
     * setPhoneVerified(false) stores 0.
     */
    public void setPhoneVerified(int phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified ? 1 : 0;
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

    /**
     * Takes Integer, so null is accepted and getUserId then returns null.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Covers all 27 fields. String fields are wrapped in single quotes and numeric ones are
        // not, so userId=5 prints bare while phoneNumber prints quoted; a null string prints as
        // 'null' inside the quotes, the same as the literal text null.
        return "UserEntity{" + "userId=" + userId + ", phoneNumber='"
               + phoneNumber + '\'' + ", emailId='" + emailId + '\''
               + ", userName='" + userName + '\'' + ", emailCode='" + emailCode
               + '\'' + ", phoneCode='" + phoneCode + '\''
               + ", phoneVerified=" + phoneVerified + ", emailVerified="
               + emailVerified + ", imei1='" + imei1 + '\'' + ", imei2='"
               + imei2 + '\'' + ", createdDate='" + createdDate + '\''
               + ", isDeleted=" + isDeleted + ", isActive=" + isActive
               + ", password='" + password + '\'' + ", address='" + address
               + '\'' + ", gender='" + gender + '\'' + ", dob='" + dob + '\''
               + ", address2='" + address2 + '\'' + ", bloodGroup='"
               + bloodGroup + '\'' + ", countryName='" + countryName + '\''
               + ", stateName='" + stateName + '\'' + ", cityName='" + cityName
               + '\'' + ", pincode='" + pincode + '\'' + ", driverId="
               + driverId + ", salonId=" + salonId + ", countryCode='"
               + countryCode + '\'' + ", osType='" + osType + '\'' + '}';
    }

}
