/*
 * Target type that WebServiceClient.fetchAuthToken converts the token reply into; only
 * getAuthToken is read there.
 */
package com.valvavan.ws.beans;

public class AuthTokenResponse {
	private String authToken;
	/**
	 * A long with no unit fixed by this code; it stays 0 when not set.
	 */
	private long createdDate;
	private int userId;
	public String getAuthToken() {
		return authToken;
	}
	public long getCreatedDate() {
		return createdDate;
	}
	public int getUserId() {
		return userId;
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * The output includes the token value itself.
	 */
	@Override
	public String toString() {
		return "AuthTokenResponse [userId=" + userId + ", authToken="
				+ authToken + ", createdDate=" + createdDate + "]";
	}
	
}
