/*
 * Pairs a category name with an Android Bitmap; the image is held by reference and is not copied
 * or recycled here.
 */
package com.valvavan.ui.beans;

import android.graphics.Bitmap;

public class Category {
	String categoryName;
	Bitmap image;

	public String getCategoryName() {
		return categoryName;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

}
