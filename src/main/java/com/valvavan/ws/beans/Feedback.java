/*
 * Holds one feedback entry as plain properties: two ids, a feature id and name, a rating, the
 * feedback text and a call-back time as a Date.
 */
package com.valvavan.ws.beans;

import java.util.Date;

/**
 * Has no toString override, so printing an instance gives Object's default class name and hash
 * text.
 */
public class Feedback {

	/**
	 * The ids and the rating are Integer wrappers, so they read as null rather than 0 until they
	 * are set.
	 */
	Integer deviceFeedbackId;
	String featureId;
	String featureName;
	Integer rating;
	String feedback;
	Date callBackTime;
	Integer feedbackId;
	
	public Date getCallBackTime() {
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
	
	public Integer getRating() {
		return rating;
	}
	public void setCallBackTime(Date callBackTime) {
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
	public void setRating(Integer rating) {
		this.rating = rating;
	}
	
	
}
