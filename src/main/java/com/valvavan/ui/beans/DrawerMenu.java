package com.valvavan.ui.beans;

/**
 * One row of a navigation drawer: either the header (name and mobile number) or a menu entry
 * (title and the drawable id of its icon).
 */
public class DrawerMenu {

    String name;
    String mobileNo;
    String title;
    int imageId;

    public int getImageId() {
        return imageId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
