/*
 * Carries one news item as a mutable bean: text, source, geography codes, display flags, audit
 * fields and per-reader flags. Each getter and setter copies a single field with no checks or
 * derived values, so keeping related fields consistent is up to the code that fills the object.
 * toString concatenates every field in declaration order and prints null for unset wrappers and
 * strings.
 */
package com.valvavan.dao.beans;

public class NewsContentEntity {
	/**
	 * Free-form text; no values are defined or checked here.
	 */
	String status;
	/**
	 * The Integer ids start as null, while the int audit fields below start at 0. Only for these
	 * wrapper ids can a caller tell "unset" apart from an id of 0.
	 */
	Integer categoryId;
	Integer newsId;
	/**
	 * Kept apart from newsId; neither setter touches the other field, so a record can carry both,
	 * either or neither.
	 */
	Integer newsLocalID;
	Integer userId;
	Integer languageId;
	/**
	 * This text field is independent of breakingNewsFlag below; setting one does not change the
	 * other.
	 */
	String breakingNews;
	String newsShortTitle;
	String newsTitle;
	String newsDescription;
	String imageUrl;
	String source;
	String sourceUrl;
	String authorName;
	String postedDateTime;
	/**
	 * Each of these four Boolean flags may be null as well as true or false. A check such as
	 * Boolean.TRUE.equals(getTopNews()) avoids the NullPointerException that unboxing a null value
	 * in an if would throw.
	 */
	Boolean topNews;
	Boolean breakingNewsFlag;
	Boolean internationalNews;
	Boolean localNews;
	/**
	 * Location is held as four separate code strings, and no hierarchy between them is enforced
	 * here.
	 */
	String countryCode;
	String stateCode;
	String cityCode;
	String areaCode;
	/**
	 * Stored as text; nothing here compares it with the current time.
	 */
	String breakingNewsEndTime;
	Integer pubId;
	/**
	 * The creator and last modifier are ints, so an unset value reads as 0 rather than null.
	 */
	int createdBy;
	String createdDate;
	int lastModifiedBy;
	/**
	 * A numeric date held beside the text form in lastModifiedDateStr. The two are set through
	 * separate setters and this class does not keep them in step.
	 */
	long lastModifiedDate;
	/**
	 * These status flags are ints rather than booleans, so any int value is stored as given; each
	 * starts at 0 until set.
	 */
	int isDeleted;
	int isActive;
	int isRead;
	String lastModifiedDateStr;

	public String getAreaCode() {
		return areaCode;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getBreakingNews() {
		return breakingNews;
	}

	public String getBreakingNewsEndTime() {
		return breakingNewsEndTime;
	}

	public Boolean getBreakingNewsFlag() {
		return breakingNewsFlag;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public int getCreatedBy() {
		return createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Boolean getInternationalNews() {
		return internationalNews;
	}

	public int getIsActive() {
		return isActive;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public int getIsRead() {
		return isRead;
	}

	public Integer getLanguageId() {
		return languageId;
	}

	public int getLastModifiedBy() {
		return lastModifiedBy;
	}

	public long getLastModifiedDate() {
		return lastModifiedDate;
	}

	public String getLastModifiedDateStr() {
		return lastModifiedDateStr;
	}

	public Boolean getLocalNews() {
		return localNews;
	}

	public String getNewsDescription() {
		return newsDescription;
	}

	public Integer getNewsId() {
		return newsId;
	}

	/**
	 * Under JavaBeans naming this getter exposes the property as newsLocalID, matching the field
	 * name.
	 */
	public Integer getNewsLocalID() {
		return newsLocalID;
	}

	public String getNewsShortTitle() {
		return newsShortTitle;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getPostedDateTime() {
		return postedDateTime;
	}

	public Integer getPubId() {
		return pubId;
	}

	public String getSource() {
		return source;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public String getStateCode() {
		return stateCode;
	}

	public String getStatus() {
		return status;
	}

	public Boolean getTopNews() {
		return topNews;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setBreakingNews(String breakingNews) {
		this.breakingNews = breakingNews;
	}

	public void setBreakingNewsEndTime(String breakingNewsEndTime) {
		this.breakingNewsEndTime = breakingNewsEndTime;
	}

	public void setBreakingNewsFlag(Boolean breakingNewsFlag) {
		this.breakingNewsFlag = breakingNewsFlag;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setInternationalNews(Boolean internationalNews) {
		this.internationalNews = internationalNews;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setLanguageId(Integer languageId) {
		this.languageId = languageId;
	}

	public void setLastModifiedBy(int lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public void setLastModifiedDate(long lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public void setLastModifiedDateStr(String lastModifiedDateStr) {
		this.lastModifiedDateStr = lastModifiedDateStr;
	}

	public void setLocalNews(Boolean localNews) {
		this.localNews = localNews;
	}

	public void setNewsDescription(String newsDescription) {
		this.newsDescription = newsDescription;
	}

	public void setNewsId(Integer newsId) {
		this.newsId = newsId;
	}

	public void setNewsLocalID(Integer newsLocalID) {
		this.newsLocalID = newsLocalID;
	}

	public void setNewsShortTitle(String newsShortTitle) {
		this.newsShortTitle = newsShortTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public void setPostedDateTime(String postedDateTime) {
		this.postedDateTime = postedDateTime;
	}

	public void setPubId(Integer pubId) {
		this.pubId = pubId;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTopNews(Boolean topNews) {
		this.topNews = topNews;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * The output includes the full description and URLs, so a logged record can be long.
	 */
	@Override
	public String toString() {
		return "NewsContentEntity [status=" + status + ", categoryId=" + categoryId + ", newsId=" + newsId
				+ ", newsLocalID=" + newsLocalID + ", userId=" + userId + ", languageId=" + languageId
				+ ", breakingNews=" + breakingNews + ", newsShortTitle=" + newsShortTitle + ", newsTitle=" + newsTitle
				+ ", newsDescription=" + newsDescription + ", imageUrl=" + imageUrl + ", source=" + source
				+ ", sourceUrl=" + sourceUrl + ", authorName=" + authorName + ", postedDateTime=" + postedDateTime
				+ ", topNews=" + topNews + ", breakingNewsFlag=" + breakingNewsFlag + ", internationalNews="
				+ internationalNews + ", localNews=" + localNews + ", countryCode=" + countryCode + ", stateCode="
				+ stateCode + ", cityCode=" + cityCode + ", areaCode=" + areaCode + ", breakingNewsEndTime="
				+ breakingNewsEndTime + ", pubId=" + pubId + ", createdBy=" + createdBy + ", createdDate=" + createdDate
				+ ", lastModifiedBy=" + lastModifiedBy + ", lastModifiedDate=" + lastModifiedDate + ", isDeleted="
				+ isDeleted + ", isActive=" + isActive + ", isRead=" + isRead + ", lastModifiedDateStr="
				+ lastModifiedDateStr + "]";
	}
}
