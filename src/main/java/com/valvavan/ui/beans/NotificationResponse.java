/*
 * Holder of a decoded push message with three text properties and no logic of its own; every field
 * stays null until set. showNotificationDialog treats every module other than APP_UPDATE_PUSH, a
 * null one included, as a plain message with a single OK button.
 */
package com.valvavan.ui.beans;

/**
 * Payload of a push message (JSON). module names the part of the app it is for (NEWS_PUSH,
 * SALOON_USER_PUSH, SALOON_ADMIN_PUSH, BLOOD_PUSH, DRIVER_PUSH, COMMON_PUSH, APP_UPDATE_PUSH);
 * title is the notification title; message is the text UiHelper.showNotificationDialog shows for
 * COMMON_PUSH and APP_UPDATE_PUSH.
 */
public class NotificationResponse {

    String module;
    String title;
    String message;

    public String getMessage() {
        return message;
    }

    public String getModule() {
        return module;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
