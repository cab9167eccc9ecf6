/*
 * Holds one wish entry: ids linking it to a person, a user and text and image templates, a Long
 * creation value, and message, image, signature, remarks and user image strings. Each getter and
 * setter only reads or writes its matching field. There is no toString override, so printing an
 * instance shows only Object's default class name and hash.
 */
package com.valvavan.ws.beans;

public class UserWishes {
	/**
	 * All id fields are boxed Integers that stay null until set; compare them with equals rather
	 * than ==.
	 */
	Integer id;
	Integer personId;
	Integer userId;
	Integer templateTextId;
	Integer templateImageId;
	/**
	 * A Long, not a date type, so nothing here fixes its unit or epoch, and it is null until set.
	 */
	Long createdDate;
	String image;
	String signature;
	String msg;
	String userRemarks;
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
	
	public String getUserRemarks() {
		return userRemarks;
	}

	public String getUserImage() {
		return userImage;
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
	
	public void setUserRemarks(String userRemarks) {
		this.userRemarks = userRemarks;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	
	
	
}
