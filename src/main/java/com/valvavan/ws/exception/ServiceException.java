/*
 * Unchecked exception pairing a numeric status code with a message that getMessage also returns.
 */
package com.valvavan.ws.exception;

public class ServiceException extends RuntimeException{
	
	private int statusCode;
	private String message;
	
	public ServiceException(int statusCode, String message){
		super(message);
		this.statusCode = statusCode;
		this.message = message;
	}
}
