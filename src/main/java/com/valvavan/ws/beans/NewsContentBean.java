package com.valvavan.ws.beans;

/**
 * Plain data holder for one news item. Fields are package-private, so any class in
 * com.valvavan.ws.beans can set them directly without the setters. The setters do no checks and
 * store whatever they are given, null included. There is no toString, so logging one prints only
 * the class name and hash code.
 */
public class NewsContentBean {
	String areaCode;

	String authorName;

	String breakingNews;
	/**
	 * Times are kept as text and no format is checked here. Comparing them as strings orders them
	 * correctly only if every writer uses the same fixed-width format.
	 */
	String breakingNewsEndTime;

	/**
	 * Boolean and Integer fields start as null, not false or 0. Unboxing one that was never set,
	 * as in if (bean.getTopNews()), throws NullPointerException.
	 */
	Boolean breakingNewsFlag;

	Integer categoryId;

	String cityCode;

	String countryCode;

	String imageUrl;

	/**
	 * localNews and internationalNews are independent, so nothing stops both from being true, or
	 * both null.
	 */
	Boolean internationalNews;

	Integer languageId;

	/**
	 * This is the only primitive field, so it starts at 0 and can never be null; "not set" and a
	 * stored 0 look the same. Nothing keeps it in step with lastModifiedDateStr, because each is
	 * set on its own.
	 */
	long lastModifiedDate;
	String lastModifiedDateStr;

	Boolean localNews;

	String newsDescription;

	Integer newsId;

	/**
	 * newsId and newsLocalID are separate values, and setting one never changes the other.
	 */
	Integer newsLocalID;

	String newsShortTitle;

	String newsTitle;

	String postedDateTime;

	Integer pubId;

	String source;

	String sourceUrl;

	String stateCode;

	String status;
	Boolean topNews;

	Integer userId;

	/**
	 * @return the areaCode
	 */
	public String getAreaCode() {
		return areaCode;
	}

	/**
	 * @return the authorName
	 */
	public String getAuthorName() {
		return authorName;
	}

	/**
	 * @return the breakingNews
	 */
	public String getBreakingNews() {
		return breakingNews;
	}

	/**
	 * @return the breakingNewsEndTime
	 */
	public String getBreakingNewsEndTime() {
		return breakingNewsEndTime;
	}

	/**
	 * @return the breakingNewsFlag
	 */
	public Boolean getBreakingNewsFlag() {
		return breakingNewsFlag;
	}

	/**
	 * @return the categoryId
	 */
	public Integer getCategoryId() {
		return categoryId;
	}

	/**
	 * @return the cityCode
	 */
	public String getCityCode() {
		return cityCode;
	}

	/**
	 * @return the countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @return the internationalNews
	 */
	public Boolean getInternationalNews() {
		return internationalNews;
	}

	/**
	 * @return the languageId
	 */
	public Integer getLanguageId() {
		return languageId;
	}

	/**
	 * @return the lastModifiedDate
	 */
	public long getLastModifiedDate() {
		return lastModifiedDate;
	}

	/**
	 * @return the lastModifiedDateStr
	 */
	public String getLastModifiedDateStr() {
		return lastModifiedDateStr;
	}

	/**
	 * @return the localNews
	 */
	public Boolean getLocalNews() {
		return localNews;
	}

	/**
	 * @return the newsDescription
	 */
	public String getNewsDescription() {
		return newsDescription;
	}

	/**
	 * @return the newsId
	 */
	public Integer getNewsId() {
		return newsId;
	}

	/**
	 * @return the newsLocalID
	 */
	public Integer getNewsLocalID() {
		return newsLocalID;
	}

	/**
	 * @return the newsShortTitle
	 */
	public String getNewsShortTitle() {
		return newsShortTitle;
	}

	/**
	 * @return the newsTitle
	 */
	public String getNewsTitle() {
		return newsTitle;
	}

	/**
	 * @return the postedDateTime
	 */
	public String getPostedDateTime() {
		return postedDateTime;
	}

	/**
	 * @return the pubId
	 */
	public Integer getPubId() {
		return pubId;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @return the sourceUrl
	 */
	public String getSourceUrl() {
		return sourceUrl;
	}

	/**
	 * @return the stateCode
	 */
	public String getStateCode() {
		return stateCode;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the topNews
	 */
	public Boolean getTopNews() {
		return topNews;
	}

	/**
	 * @return the userId
	 */
	public Integer getUserId() {
		return userId;
	}

	/**
	 * @param areaCode the areaCode to set
	 */
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	/**
	 * @param authorName the authorName to set
	 */
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	/**
	 * @param breakingNews the breakingNews to set
	 */
	public void setBreakingNews(String breakingNews) {
		this.breakingNews = breakingNews;
	}

	/**
	 * @param breakingNewsEndTime the breakingNewsEndTime to set
	 */
	public void setBreakingNewsEndTime(String breakingNewsEndTime) {
		this.breakingNewsEndTime = breakingNewsEndTime;
	}

	/**
	 * @param breakingNewsFlag the breakingNewsFlag to set
	 */
	public void setBreakingNewsFlag(Boolean breakingNewsFlag) {
		this.breakingNewsFlag = breakingNewsFlag;
	}

	/**
	 * @param categoryId the categoryId to set
	 */
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * @param cityCode the cityCode to set
	 */
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * @param countryCode the countryCode to set
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @param internationalNews the internationalNews to set
	 */
	public void setInternationalNews(Boolean internationalNews) {
		this.internationalNews = internationalNews;
	}

	/**
	 * @param languageId the languageId to set
	 */
	public void setLanguageId(Integer languageId) {
		this.languageId = languageId;
	}

	/**
	 * @param lastModifiedDate the lastModifiedDate to set
	 */
	public void setLastModifiedDate(long lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	/**
	 * @param lastModifiedDateStr the lastModifiedDateStr to set
	 */
	public void setLastModifiedDateStr(String lastModifiedDateStr) {
		this.lastModifiedDateStr = lastModifiedDateStr;
	}

	/**
	 * @param localNews the localNews to set
	 */
	public void setLocalNews(Boolean localNews) {
		this.localNews = localNews;
	}

	/**
	 * @param newsDescription the newsDescription to set
	 */
	public void setNewsDescription(String newsDescription) {
		this.newsDescription = newsDescription;
	}

	/**
	 * @param newsId the newsId to set
	 */
	public void setNewsId(Integer newsId) {
		this.newsId = newsId;
	}

	/**
	 * @param newsLocalID the newsLocalID to set
	 */
	public void setNewsLocalID(Integer newsLocalID) {
		this.newsLocalID = newsLocalID;
	}

	/**
	 * @param newsShortTitle the newsShortTitle to set
	 */
	public void setNewsShortTitle(String newsShortTitle) {
		this.newsShortTitle = newsShortTitle;
	}

	/**
	 * @param newsTitle the newsTitle to set
	 */
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	/**
	 * @param postedDateTime the postedDateTime to set
	 */
	public void setPostedDateTime(String postedDateTime) {
		this.postedDateTime = postedDateTime;
	}

	/**
	 * @param pubId the pubId to set
	 */
	public void setPubId(Integer pubId) {
		this.pubId = pubId;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @param sourceUrl the sourceUrl to set
	 */
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	/**
	 * @param stateCode the stateCode to set
	 */
	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param topNews the topNews to set
	 */
	public void setTopNews(Boolean topNews) {
		this.topNews = topNews;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
