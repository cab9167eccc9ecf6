/*
 * Carries the filters for a news request: lists of news, language and category IDs, location
 * codes, sync markers, publication ID bounds and a result cap, plus the caller's user ID and
 * token. Every field is nullable and each setter stores its argument without any check, so the
 * class only holds and reports values.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class NewsContentBeanInput {
	/**
	 * Fields are package-private, so other classes in com.valvavan.ws.beans can read or write them
	 * directly, bypassing the accessors.
	 */
	Integer allnewsCategoryId;
	String areaCode;
	String authToken;
	List<Integer> categoryId;
	String cityCode;
	String countryCode;
	/**
	 * Boolean wrappers rather than boolean, so an unset flag reads as null, and unboxing it in a
	 * condition throws NullPointerException.
	 */
	Boolean firstSyncFlag;
	Boolean isAllSync;
	List<Integer> languageId;
	String lastSyncDate;
	/**
	 * Strings are kept as given; nothing here pairs these entries with categoryId or checks that
	 * the two lists have the same length.
	 */
	List<String> lastSyncDateByCategory;
	/**
	 * minPubId and maxPubId are stored independently, and no ordering between them is enforced
	 * here.
	 */
	Integer maxPubId;
	Integer maxResult;
	Integer minPubId;
	List<Integer> newsId;
	Integer sequenceId;
	String stateCode;

	List<String> status;
	Integer userId;

	public Integer getAllnewsCategoryId() {
		return allnewsCategoryId;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getAuthToken() {
		return authToken;
	}

	public List<Integer> getCategoryId() {
		return categoryId;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public Boolean getFirstSyncFlag() {
		return firstSyncFlag;
	}

	/**
	 * The accessor is named getIsAllSync to match the field, so bean introspection sees the
	 * property as isAllSync.
	 */
	public Boolean getIsAllSync() {
		return isAllSync;
	}

	public List<Integer> getLanguageId() {
		return languageId;
	}

	public String getLastSyncDate() {
		return lastSyncDate;
	}

	public List<String> getLastSyncDateByCategory() {
		return lastSyncDateByCategory;
	}

	public Integer getMaxPubId() {
		return maxPubId;
	}

	public Integer getMaxResult() {
		return maxResult;
	}

	public Integer getMinPubId() {
		return minPubId;
	}

	public List<Integer> getNewsId() {
		return newsId;
	}

	public Integer getSequenceId() {
		return sequenceId;
	}

	public String getStateCode() {
		return stateCode;
	}

	public List<String> getStatus() {
		return status;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setAllnewsCategoryId(Integer allnewsCategoryId) {
		this.allnewsCategoryId = allnewsCategoryId;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getCategoryId and toString; the other list setters behave the same way.
	 */
	public void setCategoryId(List<Integer> categoryId) {
		this.categoryId = categoryId;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setFirstSyncFlag(Boolean firstSyncFlag) {
		this.firstSyncFlag = firstSyncFlag;
	}

	public void setIsAllSync(Boolean isAllSync) {
		this.isAllSync = isAllSync;
	}

	public void setLanguageId(List<Integer> languageId) {
		this.languageId = languageId;
	}

	public void setLastSyncDate(String lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	public void setLastSyncDateByCategory(List<String> lastSyncDateByCategory) {
		this.lastSyncDateByCategory = lastSyncDateByCategory;
	}

	public void setMaxPubId(Integer maxPubId) {
		this.maxPubId = maxPubId;
	}

	public void setMaxResult(Integer maxResult) {
		this.maxResult = maxResult;
	}

	public void setMinPubId(Integer minPubId) {
		this.minPubId = minPubId;
	}

	public void setNewsId(List<Integer> newsId) {
		this.newsId = newsId;
	}

	public void setSequenceId(Integer sequenceId) {
		this.sequenceId = sequenceId;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public void setStatus(List<String> status) {
		this.status = status;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Prints all fields in an order unlike their declarations, prefixed with the label
		// NewsInputSP rather than the class name; null fields and null lists print as null.
		return "NewsInputSP [status=" + status + ", newsId=" + newsId + ", languageId=" + languageId + ", categoryId="
				+ categoryId + ", countryCode=" + countryCode + ", stateCode=" + stateCode + ", cityCode=" + cityCode
				+ ", areaCode=" + areaCode + ", lastSyncDate=" + lastSyncDate + ", sequenceId=" + sequenceId
				+ ", lastSyncDateByCategory=" + lastSyncDateByCategory + ", isAllSync=" + isAllSync + ", maxPubId="
				+ maxPubId + ", minPubId=" + minPubId + ", maxResult=" + maxResult + ", allnewsCategoryId="
				+ allnewsCategoryId + ", firstSyncFlag=" + firstSyncFlag + ", userId=" + userId + ", authToken="
				+ authToken + "]";
	}

}
