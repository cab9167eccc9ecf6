/*
 * Pairs a category id and name with an icon, a title and an int preference value. No equals or
 * hashCode is overridden, so two instances with equal fields are still unequal under equals.
 */
package com.valvavan.dao.beans;

public class NewsEntity {

	int categoryId;
	String categoryName;
	String newsIcon;
	String newsTitle;
	/**
	 * Any int is accepted; no values are defined here.
	 */
	int preferedCategory;

	public int getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getNewsIcon() {
		return newsIcon;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public int getPreferedCategory() {
		return preferedCategory;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setNewsIcon(String newsIcon) {
		this.newsIcon = newsIcon;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public void setPreferedCategory(int preferedCategory) {
		this.preferedCategory = preferedCategory;
	}

}
