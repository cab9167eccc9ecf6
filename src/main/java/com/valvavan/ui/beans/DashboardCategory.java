/*
 * Holds one dashboard category's display data as a mutable bean. The no-argument constructor
 * leaves every field at its default, and callers fill it through the setters and read it back
 * through the getters, with no checks or derived values in between.
 */
package com.valvavan.ui.beans;

public class DashboardCategory {
    private String categoryDisplayName;
    private String categoryIcon;
    private String categoryName;
    /**
     * The int fields start at 0 until set. A category that was never given an order, image id or
     * module id reads as 0, and cannot be told apart from one that was set to 0.
     */
    private int categoryOrder;
    private int imageId;
    private String imageUrl;
    private int moduleId;

    public DashboardCategory(){}

    public String getCategoryDisplayName() {
        return categoryDisplayName;
    }

    public String getCategoryIcon(){return categoryIcon;}

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryOrder() {
        return categoryOrder;
    }

    public int getImageId(){return imageId;}

    public String getImageUrl() {
        return imageUrl;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setCategoryDisplayName(String categoryDisplayName) {
        this.categoryDisplayName = categoryDisplayName;
    }

    public void setCategoryIcon(String categoryIcon){this.categoryIcon = categoryIcon;}

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryOrder(int categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    public void setImageId(int imageId){this.imageId = imageId;}

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public String toString() {
        // Prints every field, moduleId first, with the string fields wrapped in single quotes, so
        // a null string shows as 'null' inside quotes.
        return "DashboardCategory{" +
                "moduleId=" + moduleId +
                ", categoryName='" + categoryName + '\'' +
                ", categoryDisplayName='" + categoryDisplayName + '\'' +
                ", categoryIcon='" + categoryIcon + '\'' +
                ", categoryOrder=" + categoryOrder +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageId=" + imageId +
                '}';
    }
}
