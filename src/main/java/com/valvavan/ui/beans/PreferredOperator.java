/*
 * Links a user id to an spId and adds the link's own id, a creation date string, int active and
 * delete flags, and a checked flag, each stored and returned unchanged.
 */
package com.valvavan.ui.beans;

public class PreferredOperator {
    Integer id;

    Integer userId;

    Integer spId;

    String createdDate;

    int isActive;

    int isDelete;

    /**
     * checked is a primitive boolean that starts at false, while isActive and isDelete are ints
     * that start at 0. The setters accept any value, and setting one field does not affect the
     * others.
     */
    boolean checked;

    public String getCreatedDate() {
        return createdDate;
    }

    public Integer getId() {
        return id;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public Integer getSpId() {
        return spId;
    }

    public Integer getUserId() {
        return userId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }


    public void setSpId(Integer spId) {
        this.spId = spId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists all seven fields, including checked.
        return "PreferredOperator [id=" + id + ", userId=" + userId + ", spId=" + spId + ", createdDate=" + createdDate
                + ", isActive=" + isActive + ", isDelete=" + isDelete + ", checked=" + checked + "]";
    }
}
