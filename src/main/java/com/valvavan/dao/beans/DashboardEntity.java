/*
 * Mutable holder for one dashboard category: id, name, icon, display order and created date. The
 * private fields are reached only through the accessors.
 */
package com.valvavan.dao.beans;

public class DashboardEntity {
	private int categoryId;
	private String categoryName;
    private String categoryIcon;
    /**
     * Primitive int, so a category whose order was never set reads as 0, as does an unset
     * categoryId.
     */
    private int categoryOrder;
	private String createdDate;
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
	public String getCreatedDate() {
		return createdDate;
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
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	/**
	 * Prints all five fields in declaration order.
	 */
	@Override
	public String toString() {
		return "DashboardEntity [categoryId=" + categoryId + ", categoryName="
				+ categoryName + ", categoryIcon=" + categoryIcon
				+ ", categoryOrder=" + categoryOrder + ", createdDate="
				+ createdDate + "]";
	}
}
