/*
 * Holds one news-details row as a mutable bean. Every id, the priority, language and status are
 * primitive ints; the description, image and two dates are strings. No toString is overridden, so
 * printing an instance gives Object's class-name-and-hash form rather than its fields.
 */
package com.valvavan.dao.beans;

public class NewsDetailsEntity {
	/**
	 * Primitive ids cannot be null: an unset id reads as 0, so a caller cannot tell "not set" from
	 * a real id of 0.
	 */
	int newsDetailsId;
	int contentId;
	int countryId;
	int stateId;
	int cityId;
	int areaId;
	int categoryId;
	String newsDescription;
	String image;
	/**
	 * Both date fields are text copied without parsing, so their format is whatever the caller
	 * supplies.
	 */
	String postedDateTime;
	String publishedDate;
	/**
	 * Plain ints with no range checks; any int value is stored as given.
	 */
	int priority;
	int langId;
	int status;

	public int getAreaId() {
		return areaId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getCityId() {
		return cityId;
	}

	public int getContentId() {
		return contentId;
	}

	public int getCountryId() {
		return countryId;
	}

	public String getImage() {
		return image;
	}

	public int getLangId() {
		return langId;
	}

	public String getNewsDescription() {
		return newsDescription;
	}

	public int getNewsDetailsId() {
		return newsDetailsId;
	}

	public String getPostedDateTime() {
		return postedDateTime;
	}

	public int getPriority() {
		return priority;
	}

	public String getPublishedDate() {
		return publishedDate;
	}

	public int getStateId() {
		return stateId;
	}

	public int getStatus() {
		return status;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLangId(int langId) {
		this.langId = langId;
	}

	public void setNewsDescription(String newsDescription) {
		this.newsDescription = newsDescription;
	}

	public void setNewsDetailsId(int newsDetailsId) {
		this.newsDetailsId = newsDetailsId;
	}

	public void setPostedDateTime(String postedDateTime) {
		this.postedDateTime = postedDateTime;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}

	public void setStateId(int stateId) {
		this.stateId = stateId;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
