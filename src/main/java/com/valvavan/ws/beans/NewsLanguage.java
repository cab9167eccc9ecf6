/*
 * Holds a language's id and name, filled by Gson.
 */
package com.valvavan.ws.beans;

/**
 * One language of GET /News/Language.
 */
public class NewsLanguage {

	/**
	 * Boxed, so an absent id stays null rather than becoming 0.
	 */
	Integer languageId;
	String languageName;

	public Integer getLanguageId() {
		return languageId;
	}

	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageId(Integer languageId) {
		this.languageId = languageId;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}
}
