/*
 * Links a user to an sp id in a mutable bean that also holds a row id, a creation date and two int
 * flags. toString prints every field for logging.
 */
package com.valvavan.dao.beans;

public class PreferredOperatorEntity {
	/**
	 * The three ids are Integer wrappers that stay null until set, while isActive and isDelete are
	 * ints that start at 0.
	 */
	Integer id;
	Integer userId;
	Integer spId;
	/**
	 * The creation date is text stored as given.
	 */
	String createdDate;
	int isActive;
	int isDelete;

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
		return "PreferredOperatorEntity [id=" + id + ", userId=" + userId + ", spId=" + spId + ", createdDate="
				+ createdDate + ", isActive=" + isActive + ", isDelete=" + isDelete + "]";
	}

}
