/*
 * Plain mutable holder for one template record: a label, a type, message text, an image URL, owner
 * and language ids, and an active flag, each read and written through its own getter and setter.
 */
package com.valvavan.dao.beans;

public class WishTemplateEntity{

	/**
	 * Fields are package-private and boxed, so code in the same package can set them without the
	 * setters, and any of them may be null, the active flag included.
	 */
	Integer id;
	Integer personId;
	String label;
	String type;
	String textMsg;
	String imageUrl;
	Integer languageId;
	Boolean active;
	public Boolean getActive() {
		return active;
	}
	public Integer getId() {
		return id;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getLabel() {
		return label;
	}
	public Integer getLanguageId() {
		return languageId;
	}
	public Integer getPersonId() {
		return personId;
	}
	public String getTextMsg() {
		return textMsg;
	}
	public String getType() {
		return type;
	}
	public void setActive(Boolean active) {
		this.active = active;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setLanguageId(Integer languageId) {
		this.languageId = languageId;
	}
	public void setPersonId(Integer personId) {
		this.personId = personId;
	}
	public void setTextMsg(String textMsg) {
		this.textMsg = textMsg;
	}
	public void setType(String type) {
		this.type = type;
	}
}
