/*
 * Holds one news category: its id, name, language id and a categoryOrder value. categoryId is a
 * String here but an Integer in NewsCategoryOutput, so matching the two needs a conversion.
 */
package com.valvavan.ws.beans;

public class NewsCategoryBean {

	String categoryId;
	String categoryName;
	/**
	 * languageId and categoryOrder are Integer wrappers and read as null until set.
	 */
	Integer languageId;
	Integer categoryOrder;
	
	public String getCategoryId() {
		return categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public Integer getCategoryOrder() {
		return categoryOrder;
	}
	public Integer getLanguageId() {
		return languageId;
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
	public void setLanguageId(Integer languageId) {
		this.languageId = languageId;
	}
	@Override
	public String toString() {
		// Prints all four fields, with nulls shown as null.
		return "NewsCategoryBean [categoryId=" + categoryId + ", categoryName=" + categoryName + ", languageId="
				+ languageId + ", categoryOrder=" + categoryOrder + "]";
	}
	
	
	
}
