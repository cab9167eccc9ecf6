/*
 * Holds one country's id, code and name, filled by Gson from JSON members of the same names.
 */
package com.valvavan.ws.beans;

/**
 * One country of GET /countryList. Not the country-master payload (see CountryBean). Converter
 * copies it into ui.beans.CountryBean and ui.beans.NewsCountry.
 */
public class Country {

	/**
	 * Each field stays null when the reply leaves its member out.
	 */
	String id;
	String countryCode;
	String countryName;

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getId() {
		return id;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setId(String id) {
		this.id = id;
	}
}
