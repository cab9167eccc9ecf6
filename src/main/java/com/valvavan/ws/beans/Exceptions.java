/*
 * Carries the server's error message text, filled by Gson.
 */
package com.valvavan.ws.beans;

/**
 * Error body the REST server sends with a non-2xx status; WebServiceClient returns its message.
 */
public class Exceptions {

	String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
