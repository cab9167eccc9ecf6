/*
 * Holds one news category row as a mutable bean: id and name, language, area and pincode,
 * ordering, creator, and active and deleted flags. Accessors only copy values. toString lists the
 * fields in declaration order.
 */
package com.valvavan.dao.beans;

public class NewsCategoryEntity {

	/**
	 * The category id is a String, so comparing two ids with == tests reference identity rather
	 * than text.
	 */
	String categoryId;
	String categoryName;
	Integer languageId;
	String areaName;
	int createdBy;
	Integer categoryOrder;
	String createdDate;
	/**
	 * Because it is a primitive int, an unset pincode reads as 0 and no leading zero can be kept.
	 */
	int pincode;
	public String getAreaName() {
		return areaName;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public Integer getCategoryOrder() {
		return categoryOrder;
	}
	public int getCreatedBy() {
		return createdBy;
	}
	public String getCreatedDate() {
		return createdDate;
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
	public int getPincode() {
		return pincode;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setCategoryOrder(Integer categoryOrder) {
		this.categoryOrder = categoryOrder;
	}
	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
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
	public void setPincode(int pincode) {
		this.pincode = pincode;
	}
	/**
	 * These are declared after the accessors that use them. Java resolves fields across the whole
	 * class body, so their position has no effect, and both start at 0.
	 */
	int isActive;
	int isDeleted;
	
	@Override
	public String toString() {
		return "NewsCategoryEntity [categoryId=" + categoryId + ", categoryName=" + categoryName + ", languageId="
				+ languageId + ", areaName=" + areaName + ", createdBy=" + createdBy + ", categoryOrder="
				+ categoryOrder + ", createdDate=" + createdDate + ", pincode=" + pincode + ", isActive=" + isActive
				+ ", isDeleted=" + isDeleted + "]";
	}
	
	
}
