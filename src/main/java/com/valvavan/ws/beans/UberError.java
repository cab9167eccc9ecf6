/*
 * Holds the title of one error entry, filled by Gson; the title is null when absent.
 */
package com.valvavan.ws.beans;

/**
 * One entry of UBERRequestResponse.errors; the title is shown to the user.
 */
public class UberError {

	String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
