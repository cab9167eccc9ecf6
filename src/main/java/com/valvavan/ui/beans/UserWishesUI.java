/*
 * Carries one wish record. It holds ids for the wish, the user and the person, an image and a user
 * image as strings, remarks, template image and text ids, a signature, a message and a created
 * date. Each accessor passes values through unchanged, and every field is boxed or a String, so
 * any of them may be null.
 */
package com.valvavan.ui.beans;

public class UserWishesUI {
	
	Integer id;
	Integer userId;
	Integer personId;
	String image;
	String userRemarks;
	Integer templateImageId; 
	Integer templateTextId;
	String  signature; 
	/**
	 * createdDate is held as a Long number rather than a date object; no conversion happens here.
	 */
	Long createdDate;
	String msg;
	String userImage;
	
	
	
	public Long getCreatedDate() {
		return createdDate;
	}
	public Integer getId() {
		return id;
	}
	public String getImage() {
		return image;
	}
	public String getMsg() {
		return msg;
	}
	public Integer getPersonId() {
		return personId;
	}
	public String getSignature() {
		return signature;
	}
	public Integer getTemplateImageId() {
		return templateImageId;
	}
	public Integer getTemplateTextId() {
		return templateTextId;
	}
	public Integer getUserId() {
		return userId;
	}
	public String getUserImage() {
		return userImage;
	}
	public String getUserRemarks() {
		return userRemarks;
	}
	public void setCreatedDate(Long createdDate) {
		this.createdDate = createdDate;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setPersonId(Integer personId) {
		this.personId = personId;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setTemplateImageId(Integer templateImageId) {
		this.templateImageId = templateImageId;
	}
	public void setTemplateTextId(Integer templateTextId) {
		this.templateTextId = templateTextId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	public void setUserRemarks(String userRemarks) {
		this.userRemarks = userRemarks;
	}
	
	/**
	 * Prints all eleven fields, with string values in quotes. A null string still appears quoted,
	 * for example image='null', while a null number appears bare, for example createdDate=null.
	 */
	@Override
	public String toString() {
		return "UserWishesUI{" +
				"id=" + id +
				", userId=" + userId +
				", personId=" + personId +
				", image='" + image + '\'' +
				", userRemarks='" + userRemarks + '\'' +
				", templateImageId=" + templateImageId +
				", templateTextId=" + templateTextId +
				", signature='" + signature + '\'' +
				", createdDate=" + createdDate +
				", msg='" + msg + '\'' +
				", userImage='" + userImage + '\'' +
				'}';
	}
}
