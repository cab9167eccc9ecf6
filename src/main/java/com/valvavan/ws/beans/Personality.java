/*
 * Plain holder for one record: id, name, description, image and logo URLs, priority, a creation
 * value and an active flag, plus a readable toString.
 */
package com.valvavan.ws.beans;

public class Personality {

    /**
     * Every field is a wrapper type, so any of them can be null until set; code that unboxes
     * active, id or priority must guard for that.
     */
    Boolean active;
    /**
     * Kept as a Long with no unit or conversion applied; the class never interprets the value.
     */
    Long createdDate;
    String desc;
    String footerImageUrl;
    Integer id;
    String imageUrl;
    String logoUrl;
    String name;
    Integer priority;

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
        // Wraps string fields in single quotes and leaves numbers and the flag bare, so an unset
        // name prints as name='null', which looks the same as the text null.
        return "Personality{" +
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
