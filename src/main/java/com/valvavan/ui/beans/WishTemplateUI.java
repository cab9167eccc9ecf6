/*
 * Mutable holder for a message template with a label, image URL, text, type, language and active
 * flag. All numeric and flag fields are boxed, so any of them can be null, and toString prints
 * every field.
 */
package com.valvavan.ui.beans;

public class WishTemplateUI {
    /**
     * Boxed ids may be null when unset, so compare them with equals rather than ==.
     */
    Integer id;
    String label;
    Integer personId;
    String imageUrl;
    String textMsg;
    String type;
    /**
     * getActive can return null, and unboxing it in a condition would throw NullPointerException.
     */
    Boolean active;
    Integer languageId;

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

    /**
     * Quotes string fields and prints nulls as they are, which makes unset values visible in logs.
     */
    @Override
    public String toString() {
        return "WishTemplateUI{" +
                "id=" + id +
                ", label='" + label + '\'' +
                ", personId=" + personId +
                ", imageUrl='" + imageUrl + '\'' +
                ", textMsg='" + textMsg + '\'' +
                ", type='" + type + '\'' +
                ", active=" + active +
                ", languageId=" + languageId +
                '}';
    }
}
