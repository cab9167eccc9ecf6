/*
 * Describes one dashboard category: a numeric id, a name, an icon string and an order value.
 * Unlike most sibling beans its fields are private, so access goes only through the accessors.
 */
package com.valvavan.ws.beans;

public class DashboardBean {

	private int categoryId;
	private String categoryName;
	private String categoryIcon;
	/**
	 * Primitive int, so an unset order reads 0, and any sorting by it would place unset categories
	 * alongside those explicitly given 0.
	 */
	private int categoryOrder;

	public String getCategoryIcon() {
		return categoryIcon;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getCategoryOrder() {
		return categoryOrder;
	}

	public void setCategoryIcon(String categoryIcon) {
		this.categoryIcon = categoryIcon;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCategoryOrder(int categoryOrder) {
		this.categoryOrder = categoryOrder;
	}

	@Override
	public String toString() {
		return "DashboardBean [categoryId=" + categoryId + ", categoryName=" + categoryName + ", categoryIcon="
				+ categoryIcon + ", categoryOrder=" + categoryOrder + "]";
	}
	
	
}
