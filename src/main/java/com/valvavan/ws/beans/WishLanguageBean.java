/*
 * Plain data holder: package-private fields with getters and setters, filled by Gson from JSON
 * members of the same names.
 */
package com.valvavan.ws.beans;

/**
 * A greeting language, both as sent by GET /valvavan/wish-language and as a row of
 * TblGreetLanguage (Language_ID, Language_Name, Language_Code, CreatedBy, CreatedDate,
 * LastModifiedBy, LastModifiedDate, IsActive). Dates are epoch milliseconds.
 */
public class WishLanguageBean {

	int id;
	String languageName;
	String languageCode;
	/**
	 * The audit ids and dates are boxed, so an absent value stays null instead of becoming 0; id
	 * is a primitive and reads 0 in that case.
	 */
	Integer createdBy;
	Long createdDate;
	Integer lastModifiedBy;
	Long lastModifiedDate;
	/**
	 * False when absent, so a language without the flag reads as inactive.
	 */
	boolean active;

	/**
	 * Named getActive rather than isActive; Gson reads the field, so the getter's name does not
	 * affect parsing.
	 */
	public boolean getActive() {
		return active;
	}

	public Integer getCreatedBy() {
		return createdBy;
	}

	public Long getCreatedDate() {
		return createdDate;
	}

	public int getId() {
		return id;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public String getLanguageName() {
		return languageName;
	}

	public Integer getLastModifiedBy() {
		return lastModifiedBy;
	}

	public Long getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setCreatedBy(Integer createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedDate(Long createdDate) {
		this.createdDate = createdDate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public void setLastModifiedBy(Integer lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public void setLastModifiedDate(Long lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
}
