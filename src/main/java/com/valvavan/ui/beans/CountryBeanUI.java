/*
 * Holds one country's settings: code, name, expected mobile-number digit count, active state, a
 * date-time format string, audit fields and an exception message string. It only stores values;
 * nothing here applies dateTimeFormat or checks phone numbers against mobileDigits.
 */
package com.valvavan.ui.beans;

public class CountryBeanUI {

	String countryCode;
	String countryName;
	/**
	 * mobileDigits and active are wrappers, so both are null until set, and unboxing them at that
	 * point throws NullPointerException.
	 */
	Integer mobileDigits;
	String lastModifiedBy;
	String lastModifiedDate;
	Boolean active;
	String dateTimeFormat;
	String exceptionStr;

	public Boolean getActive() {
		return active;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getDateTimeFormat() {
		return dateTimeFormat;
	}

	public String getExceptionStr() {
		return exceptionStr;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public Integer getMobileDigits() {
		return mobileDigits;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setDateTimeFormat(String dateTimeFormat) {
		this.dateTimeFormat = dateTimeFormat;
	}

	public void setExceptionStr(String exceptionStr) {
		this.exceptionStr = exceptionStr;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public void setMobileDigits(Integer mobileDigits) {
		this.mobileDigits = mobileDigits;
	}
	
	

	@Override
	public String toString() {
		// The output is labelled CountryBean rather than CountryBeanUI, so a log search for these
		// instances must use that label.
		return "CountryBean [countryCode=" + countryCode + ", countryName="
				+ countryName + ", mobileDigits=" + mobileDigits
				+ ", lastModifiedBy=" + lastModifiedBy + ", lastModifiedDate="
				+ lastModifiedDate + ", active=" + active
				+ ", dateTimeFormat=" + dateTimeFormat + ", exceptionStr="
				+ exceptionStr + "]";
	}

}
