/*
 * Carries one feedback record through getters and setters over package-visible fields. Code in the
 * same package can also write the fields directly, bypassing the setters.
 */
package com.valvavan.dao.beans;

/**
 * No toString, equals or hashCode is overridden, so printing gives Object's class-name-and-hash
 * form and two copies with equal fields are unequal.
 */
public class FeedbackEntity {
	Integer feedbackId;
	String featureId;
	String featureName;
	int createdBy;
	/**
	 * The creation date and callback time are plain strings, stored as given without parsing.
	 */
	String createdDate;
	/**
	 * The rating is a nullable wrapper, so a missing rating stays null and unboxing getRating()
	 * into an int throws NullPointerException.
	 */
	Integer rating;
	String feedback;
	String callBackTime;
	/**
	 * Separate from feedbackId; setting one leaves the other unchanged.
	 */
	Integer serverFeedbackId;

	public String getCallBackTime() {
		return callBackTime;
	}

	public int getCreatedBy() {
		return createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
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

	public Integer getServerFeedbackId() {
		return serverFeedbackId;
	}

	public void setCallBackTime(String callBackTime) {
		this.callBackTime = callBackTime;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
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

	public void setServerFeedbackId(Integer serverFeedbackId) {
		this.serverFeedbackId = serverFeedbackId;
	}

}
