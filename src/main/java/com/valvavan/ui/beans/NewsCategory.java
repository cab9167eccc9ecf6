/*
 * Holds one news category, made up of a String id, a name, and an Integer order and language id,
 * each returned as last set.
 */
package com.valvavan.ui.beans;

public class NewsCategory {
    /**
     * categoryId is a String here, while NewsContent keeps categoryId as an Integer, so matching
     * news to a category needs a conversion on one side.
     */
    String categoryId;

    String categoryName;

    Integer categoryOrder;

    /**
     * Compare languageId with equals, because == on Integer compares references.
     */
    Integer languageId;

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
        return "NewsCategory [categoryId=" + categoryId + ", categoryName=" + categoryName + ", languageId="
                + languageId + ", categoryOrder=" + categoryOrder + "]";
    }
}
