/*
 * Collects a feedback submission as plain properties. Alongside the feedback fields it holds a
 * user id, an auth token, a push key, two IMEI values and a received flag. Here callBackTime is a
 * String, so the bean keeps whatever text it is given without parsing it into a date.
 */
package com.valvavan.ws.beans;

public class FeedbackInput {

	Integer feedbackId;
	Integer deviceFeedbackId;
	String featureId;
	String featureName;
	Integer rating;
	String feedback;

	/**
	 * Unlike the Date-typed callBackTime in Feedback and FeedbackOutput, this is raw text, and
	 * turning it into a Date is not done in this class.
	 */
	String callBackTime;
	/**
	 * Integer wrapper, so an absent user id reads as null, and unboxing it into an int while it is
	 * null throws NullPointerException.
	 */
	Integer userId;
	String authToken;
	String pushKey;
	String imei1;
	String imei2;
	/**
	 * Boolean wrapper with three states: null when never set, true or false. Its accessor uses the
	 * get prefix because JavaBeans reserves is for primitive boolean.
	 */
	Boolean feedbackRecieved;

	public String getAuthToken() {
		return authToken;
	}

	public String getCallBackTime() {
		return callBackTime;
	}

	public Integer getDeviceFeedbackId() {
		return deviceFeedbackId;
	}

	public String getFeatureId() {
		return featureId;
	}

	public String getFeatureName() {
		return featureName;
	}

	public String getFeedback() {
		return feedback;
	}

	public Integer getFeedbackId() {
		return feedbackId;
	}

	public Boolean getFeedbackRecieved() {
		return feedbackRecieved;
	}

	public String getImei1() {
		return imei1;
	}

	public String getImei2() {
		return imei2;
	}

	public String getPushKey() {
		return pushKey;
	}

	public Integer getRating() {
		return rating;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setCallBackTime(String callBackTime) {
		this.callBackTime = callBackTime;
	}

	public void setDeviceFeedbackId(Integer deviceFeedbackId) {
		this.deviceFeedbackId = deviceFeedbackId;
	}

	public void setFeatureId(String featureId) {
		this.featureId = featureId;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public void setFeedbackId(Integer feedbackId) {
		this.feedbackId = feedbackId;
	}

	public void setFeedbackRecieved(Boolean feedbackRecieved) {
		this.feedbackRecieved = feedbackRecieved;
	}

	public void setImei1(String imei1) {
		this.imei1 = imei1;
	}

	public void setImei2(String imei2) {
		this.imei2 = imei2;
	}

	public void setPushKey(String pushKey) {
		this.pushKey = pushKey;
	}

	public void setRating(Integer rating) {
		this.rating = rating;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Prints all thirteen fields in declaration order, with unset values shown as null.
		return "FeedbackInput [feedbackId=" + feedbackId + ", deviceFeedbackId=" + deviceFeedbackId + ", featureId="
				+ featureId + ", featureName=" + featureName + ", rating=" + rating + ", feedback=" + feedback
				+ ", callBackTime=" + callBackTime + ", userId=" + userId + ", authToken=" + authToken + ", pushKey="
				+ pushKey + ", imei1=" + imei1 + ", imei2=" + imei2 + ", feedbackRecieved=" + feedbackRecieved + "]";
	}

}
