/*
 * Carries one news item as plain fields: ids, titles, text, image and source links, location
 * codes, audit fields and a set of int flags. Each value is stored and returned unchanged by its
 * paired getter and setter, and no field is derived from another. The class does not override
 * toString, so printing it gives Object's default class name and hash rather than the field
 * values.
 */
package com.valvavan.ui.beans;

public class NewsContent {
    String areaCode;

    String authorName;

    /**
     * breakingNews and breakingNewsEndTime are strings kept apart from the int isBreaking flag.
     * Nothing here keeps the three in step, so a setter call on one leaves the others as they
     * were.
     */
    String breakingNews;

    String breakingNewsEndTime;

    /**
     * categoryId is an Integer here but a String in NewsCategory, so joining the two needs a
     * conversion.
     */
    Integer categoryId;

    /**
     * areaCode, cityCode, countryCode and stateCode are independent strings, and setting one
     * neither fills nor checks the others.
     */
    String cityCode;

    String countryCode;

    /**
     * createdBy and lastModifiedBy are ints that read as 0 when unset. The two dates differ in
     * type: createdDate is a String and lastModifiedDate is a long, so comparing them requires
     * parsing the string first.
     */
    int createdBy;

    String createdDate;

    String imageUrl;

    /**
     * The is-prefixed fields are ints, not booleans, and they start at 0. No range is enforced, so
     * any int passed to a setter is returned as it was given.
     */
    int isActive;

    int isBreaking;

    int isDeleted;

    int isInternational;

    int isLocal;

    int isTop;

    /**
     * languageId, newsId and categoryId are Integers that start as null, and unboxing one that was
     * never set throws NullPointerException.
     */
    Integer languageId;

    int lastModifiedBy;

    long lastModifiedDate;

    /**
     * newsDescription, newsShortTitle and newsTitle are separate fields, and no getter falls back
     * to another when its own field is null.
     */
    String newsDescription;

    Integer newsId;

    String newsShortTitle;

    String newsTitle;

    String postedDateTime;

    String source;

    String sourceUrl;

    String stateCode;

    String status;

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

    public int getIsActive() {
        return isActive;
    }

    public int getIsBreaking() {
        return isBreaking;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsInternational() {
        return isInternational;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public int getIsTop() {
        return isTop;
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

    public String getNewsDescription(){return  newsDescription;}

    public Integer getNewsId() {
        return newsId;
    }

    public String getNewsShortTitle() {
        return newsShortTitle;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getPostedDateTime(){return postedDateTime;}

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

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsBreaking(int isBreaking) {
        this.isBreaking = isBreaking;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsInternational(int isInternational) {
        this.isInternational = isInternational;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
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

    public void setNewsDescription(String newsDescription){this.newsDescription = newsDescription;}

    public void setNewsId(Integer newsId) {
        this.newsId = newsId;
    }

    public void setNewsShortTitle(String newsShortTitle) {
        this.newsShortTitle = newsShortTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setPostedDateTime(String postedDateTime){this.postedDateTime = postedDateTime; }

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
}
