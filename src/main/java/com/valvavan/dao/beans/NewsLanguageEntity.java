/*
 * Holds one news-language row with two separate identifiers: languageId, a boxed Integer that can
 * be null, and the string id, which is a separate field. Saving a row does not change languageId.
 * createdBy, isActive and isDeleted read 0 when never set.
 */
package com.valvavan.dao.beans;

/**
 * Row of TblNewsLanguage. languageId is the server's language id (Language_Server_Id when
 * saving); id receives the local row id after a save.
 */
public class NewsLanguageEntity {

	String id;
	/**
	 * Boxed, so a language without a server id stays null rather than 0.
	 */
	Integer languageId;
	String languageName;
	/**
	 * Primitive, so an unknown creator reads as 0.
	 */
	int createdBy;
	String createdDate;
	int isActive;
	int isDeleted;

	public int getCreatedBy() {
		return createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getId() {
		return id;
	}

	public int getIsActive() {
		return isActive;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public Integer getLanguageId() {
		return languageId;
	}

	public String getLanguageName() {
		return languageName;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setLanguageId(Integer languageId) {
		this.languageId = languageId;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}
}
