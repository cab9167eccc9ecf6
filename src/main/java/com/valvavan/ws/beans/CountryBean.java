/*
 * Describes one country record: code, name, expected mobile number digit count, an active flag, a
 * date-time format string, last-modified details and an exception text. Each field is stored and
 * returned without checks.
 */
package com.valvavan.ws.beans;

public class CountryBean {
	
    
	String countryCode;
    
    String countryName;
    
	/**
	 * Boxed, so it is null when unset, and comparing a phone number's length against it needs a
	 * null check first.
	 */
	Integer mobileDigits;
	
	String lastModifiedBy;
	
	/**
	 * Held as text rather than a date type, so ordering or comparing needs parsing.
	 */
	String lastModifiedDate;
	
	/**
	 * Boxed Boolean: null when never set, so it is then neither true nor false.
	 */
	Boolean active;
	
	/**
	 * The format is stored as a string; nothing here applies it.
	 */
	String dateTimeFormat;
	
	String exceptionStr;

	@Override
	public String toString() {
		return "CountryBean [countryCode=" + countryCode + ", countryName=" + countryName + ", mobileDigits="
				+ mobileDigits + ", lastModifiedBy=" + lastModifiedBy + ", lastModifiedDate=" + lastModifiedDate
				+ ", active=" + active + ", dateTimeFormat=" + dateTimeFormat + ", exceptionStr=" + exceptionStr + "]";
	}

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
	
}
