/*
 * Holds one personality entry: an id, a name, a description, a priority, an active flag, a
 * creation time and three image URLs, each stored and returned unchanged.
 */
package com.valvavan.ui.beans;

public class PersonalityUI {
    Integer id;

    String name;

    /**
     * imageUrl, logoUrl and footerImageUrl are three independent URLs, and none of them falls back
     * to another when left null.
     */
    String imageUrl;

    Integer priority;

    /**
     * createdDate is a Long, unlike the String dates in the other beans here. Like the other
     * wrapper fields, it stays null until set.
     */
    Long createdDate;

    /**
     * active is a Boolean, so an unset value is null, and testing it with if (getActive()) before
     * it is set throws NullPointerException.
     */
    Boolean active;

    String desc;

    String logoUrl;

    String footerImageUrl;

    public Boolean getActive() {
        return active;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public String getDesc() {
        return desc;
    }

    public String getFooterImageUrl() {
        return footerImageUrl;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFooterImageUrl(String footerImageUrl) {
        this.footerImageUrl = footerImageUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        // Prints all nine fields, quoting the strings and leaving the numbers, the Boolean and the
        // Long unquoted.
        return "PersonalityUI{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", priority=" + priority +
                ", createdDate=" + createdDate +
                ", active=" + active +
                ", desc='" + desc + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", footerImageUrl='" + footerImageUrl + '\'' +
                '}';
    }
}
