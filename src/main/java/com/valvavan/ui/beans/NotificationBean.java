/*
 * Mutable holder of one stored notification: a numeric id, its title, the message text and a
 * creation date kept as a String, so any date formatting happens where the value is made or shown.
 * Unset fields keep Java's defaults, 0 and null.
 */
package com.valvavan.ui.beans;

/**
 * A stored push notification (TblNotification); the screen-side copy of
 * dao.beans.PushNotificationEntity, with the same property names and types.
 */
public class NotificationBean {

    int id;
    String title;
    String notificationMsg;
    String createdDate;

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
}
