/*
 * Holds one template's text message or image URL, with a label, a type, a language id, a person id
 * and an active flag. Each accessor only reads or writes its own field. There is no toString
 * override, so printing shows only the class name and hash.
 */
package com.valvavan.ws.beans;

public class WishTemplate {

	/**
	 * Boxed Boolean that is null until set; testing it directly in an if unboxes it and throws
	 * NullPointerException when null.
	 */
	Boolean active;
	Integer id;
	String imageUrl;
	String label;
	Integer languageId;
	Integer personId;
	String textMsg;
	String type;
			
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
