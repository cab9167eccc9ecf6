/*
 * Holds one push notification's id, title, message and creation date, with toString printing all
 * four. Unlike the other beans here, its fields are private, so only the getters and setters reach
 * them.
 */
package com.valvavan.dao.beans;

public class PushNotificationEntity {

	   /**
	    * The primitive id reads as 0 until setId is called.
	    */
	   private int id;

	   private String title;

	   private String notificationMsg;

	   private String createdDate;

	public String getCreatedDate() {
		return createdDate;
	}

	public int getId() {
		return id;
	}

	public String getNotificationMsg() {
		return notificationMsg;
	}

	public String getTitle() {
		return title;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNotificationMsg(String notificationMsg) {
		this.notificationMsg = notificationMsg;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "PushNotificationEntity [id=" + id + ", title=" + title + ", notificationMsg=" + notificationMsg
				+ ", createdDate=" + createdDate + "]";
	}

}
