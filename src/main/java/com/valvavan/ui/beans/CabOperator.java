/*
 * Represents one operator record: identity and contact strings, address and city code, integer
 * flags for driver tracking, saving, deletion and activity, audit user ids and dates, and a
 * boolean selection mark. The class only stores and returns values, none of the setters validate
 * or convert, and toString prints all twenty-two fields in declaration order.
 */
package com.valvavan.ui.beans;

/**
 * The fields have no access modifier, so other classes in this package can read or assign them
 * directly without going through the accessors below.
 */
public class CabOperator {
	/**
	 * spId is the only nullable number here; unboxing getSpId() into an int when it was never set
	 * throws NullPointerException.
	 */
	Integer spId;
	String spApplicationNo;
	String spFirstName;
	String spLastName;
	String spIcon;
	String spEmail;
	String spMobile;
	String spCompanyName;
	String pincode;
	String spContact;
	String spAddress1;
	String spAddress2;
	String cityCode;
	/**
	 * These int flags and audit ids default to 0 when unset, so an unset value looks the same as
	 * an explicit 0; the class attaches no meaning to any particular value.
	 */
	int driverTrackable;
	int driverSaveable;
	int createdBy;
	int lastUpdatedBy;
	/**
	 * Both dates are stored as text and never parsed, so their format and sort order depend
	 * entirely on whoever sets them.
	 */
	String lastModifiedDate;
	String createdDate;
	int isDeleted;
	int isActive;
	/**
	 * checked is a primitive boolean that defaults to false, kept apart from the int-coded flags
	 * above.
	 */
	boolean checked;

	public String getCityCode() {
		return cityCode;
	}

	public int getCreatedBy() {
		return createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public int getDriverSaveable() {
		return driverSaveable;
	}

	public int getDriverTrackable() {
		return driverTrackable;
	}

	public int getIsActive() {
		return isActive;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public int getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public String getPincode() {
		return pincode;
	}

	public String getSpAddress1() {
		return spAddress1;
	}

	public String getSpAddress2() {
		return spAddress2;
	}

	public String getSpApplicationNo() {
		return spApplicationNo;
	}

	public String getSpCompanyName() {
		return spCompanyName;
	}

	public String getSpContact() {
		return spContact;
	}

	public String getSpEmail() {
		return spEmail;
	}

	public String getSpFirstName() {
		return spFirstName;
	}

	public String getSpIcon() {
		return spIcon;
	}

	public Integer getSpId() {
		return spId;
	}

	public String getSpLastName() {
		return spLastName;
	}

	public String getSpMobile() {
		return spMobile;
	}

	/**
	 * This getter uses the is prefix, so under the JavaBeans convention the property is named
	 * checked.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setDriverSaveable(int driverSaveable) {
		this.driverSaveable = driverSaveable;
	}

	public void setDriverTrackable(int driverTrackable) {
		this.driverTrackable = driverTrackable;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public void setLastUpdatedBy(int lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public void setSpAddress1(String spAddress1) {
		this.spAddress1 = spAddress1;
	}

	public void setSpAddress2(String spAddress2) {
		this.spAddress2 = spAddress2;
	}

	public void setSpApplicationNo(String spApplicationNo) {
		this.spApplicationNo = spApplicationNo;
	}

	public void setSpCompanyName(String spCompanyName) {
		this.spCompanyName = spCompanyName;
	}

	public void setSpContact(String spContact) {
		this.spContact = spContact;
	}

	public void setSpEmail(String spEmail) {
		this.spEmail = spEmail;
	}

	public void setSpFirstName(String spFirstName) {
		this.spFirstName = spFirstName;
	}

	public void setSpIcon(String spIcon) {
		this.spIcon = spIcon;
	}

	public void setSpId(Integer spId) {
		this.spId = spId;
	}

	public void setSpLastName(String spLastName) {
		this.spLastName = spLastName;
	}

	public void setSpMobile(String spMobile) {
		this.spMobile = spMobile;
	}

	@Override
	public String toString() {
		return "CabOperator [spId=" + spId + ", spApplicationNo="
				+ spApplicationNo + ", spFirstName=" + spFirstName
				+ ", spLastName=" + spLastName + ", spIcon=" + spIcon
				+ ", spEmail=" + spEmail + ", spMobile=" + spMobile
				+ ", spCompanyName=" + spCompanyName + ", pincode=" + pincode
				+ ", spContact=" + spContact + ", spAddress1=" + spAddress1
				+ ", spAddress2=" + spAddress2 + ", cityCode=" + cityCode
				+ ", driverTrackable=" + driverTrackable + ", driverSaveable="
				+ driverSaveable + ", createdBy=" + createdBy
				+ ", lastUpdatedBy=" + lastUpdatedBy + ", lastModifiedDate="
				+ lastModifiedDate + ", createdDate=" + createdDate
				+ ", isDeleted=" + isDeleted + ", isActive=" + isActive
				+ ", checked=" + checked + "]";
	}

}
