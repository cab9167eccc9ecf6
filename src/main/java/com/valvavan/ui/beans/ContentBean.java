/*
 * Holds one news item with its classification and sync metadata: ids, language, titles, body,
 * image and source links, author, posting time, scope flags, location codes, read state and
 * modification time. It holds no logic: values pass in through setters and out through getters
 * unchanged, and toString prints all twenty-eight fields in declaration order. Related pairs such
 * as breakingNews and breakingNewsFlag are separate fields that no method keeps in step.
 */
package com.valvavan.ui.beans;

/**
 * The fields have no access modifier, so other classes in this package can assign them directly
 * without going through the accessors.
 */
public class ContentBean {

	String status;
	Integer categoryId;
	/**
	 * newsId and newsLocalID are independent Integer fields; either may be null, and setting one
	 * never fills the other.
	 */
	Integer newsId;
	Integer newsLocalID;
	Integer userId;
	Integer languageId;
	/**
	 * breakingNews is text while breakingNewsFlag is a separate Boolean; setting the text does not
	 * raise the flag, and the flag does not require any text.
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
	 * These four flags are Boolean wrappers, so each has three states: true, false, or null when
	 * unset. Writing if (bean.getTopNews()) on an unset bean throws NullPointerException during
	 * unboxing.
	 */
	Boolean topNews;
	Boolean breakingNewsFlag;
	Boolean internationalNews;
	Boolean localNews;
	/**
	 * Location is held as four independent code strings, from country down to area; nothing checks
	 * that they agree with each other.
	 */
	String countryCode;
	String stateCode;
	String cityCode;
	String areaCode;
	String breakingNewsEndTime;
	/**
	 * isRead is an int rather than a boolean and defaults to 0 when never set; the class gives no
	 * meaning to any particular value.
	 */
	int isRead;
	/**
	 * The long and its String counterpart are set separately, so after setLastModifiedDate the
	 * text form keeps its old value until setLastModifiedDateStr is also called. The long is 0
	 * until set.
	 */
	long lastModifiedDate;
	String lastModifiedDateStr;
	Integer pubId;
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
	public String getImageUrl() {
		return imageUrl;
	}
	public Boolean getInternationalNews() {
		return internationalNews;
	}
	public int getIsRead() {
		return isRead;
	}
	public Integer getLanguageId() {
		return languageId;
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
	/**
	 * ContentBean does not extend UserBaseBean, so this userId is a standalone field unrelated to
	 * the getUserId overridden in BloodGroup.
	 */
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
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setInternationalNews(Boolean internationalNews) {
		this.internationalNews = internationalNews;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	public void setLanguageId(Integer languageId) {
		this.languageId = languageId;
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
	@Override
	public String toString() {
		return "ContentBean [status=" + status + ", categoryId=" + categoryId
				+ ", newsId=" + newsId + ", newsLocalID=" + newsLocalID
				+ ", userId=" + userId + ", languageId=" + languageId
				+ ", breakingNews=" + breakingNews + ", newsShortTitle="
				+ newsShortTitle + ", newsTitle=" + newsTitle
				+ ", newsDescription=" + newsDescription + ", imageUrl="
				+ imageUrl + ", source=" + source + ", sourceUrl=" + sourceUrl
				+ ", authorName=" + authorName + ", postedDateTime="
				+ postedDateTime + ", topNews=" + topNews
				+ ", breakingNewsFlag=" + breakingNewsFlag
				+ ", internationalNews=" + internationalNews + ", localNews="
				+ localNews + ", countryCode=" + countryCode + ", stateCode="
				+ stateCode + ", cityCode=" + cityCode + ", areaCode="
				+ areaCode + ", breakingNewsEndTime=" + breakingNewsEndTime
				+ ", isRead=" + isRead + ", lastModifiedDate="
				+ lastModifiedDate + ", lastModifiedDateStr="
				+ lastModifiedDateStr + ", pubId=" + pubId + "]";
	}


}
