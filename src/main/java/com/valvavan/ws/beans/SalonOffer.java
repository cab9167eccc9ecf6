/*
 * Describes one offer tied to a salon: coupon code, start and end dates kept as strings, offer
 * text, offer URL, and the salon's id, name and position. Every field is an object type, so each
 * is null until set. Nothing checks that the start date comes before the end date.
 */
package com.valvavan.ws.beans;

public class SalonOffer {

	String			couponCode;
	/**
	 * These coordinates are boxed Doubles, unlike the primitive doubles in SalonInput, so a
	 * missing position shows as null rather than 0.0.
	 */
	Double			latitude;
	Double			longitude;
	String			offerEndDate;
	Integer			offerId;
	String			offerStartDate;
	String			offerText;
	String			offerUrl;
	Integer			salonId;	
	String			salonName;
	
	public String getCouponCode() {
		return couponCode;
	}
	public Double getLatitude() {
		return latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public String getOfferEndDate() {
		return offerEndDate;
	}
	public Integer getOfferId() {
		return offerId;
	}
	public String getOfferStartDate() {
		return offerStartDate;
	}
	public String getOfferText() {
		return offerText;
	}
	public String getOfferUrl() {
		return offerUrl;
	}
	public Integer getSalonId() {
		return salonId;
	}
	public String getSalonName() {
		return salonName;
	}
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public void setOfferEndDate(String offerEndDate) {
		this.offerEndDate = offerEndDate;
	}
	public void setOfferId(Integer offerId) {
		this.offerId = offerId;
	}
	public void setOfferStartDate(String offerStartDate) {
		this.offerStartDate = offerStartDate;
	}
	public void setOfferText(String offerText) {
		this.offerText = offerText;
	}
	public void setOfferUrl(String offerUrl) {
		this.offerUrl = offerUrl;
	}
	public void setSalonId(Integer salonId) {
		this.salonId = salonId;
	}
	public void setSalonName(String salonName) {
		this.salonName = salonName;
	}
	/**
	 * Prints all ten fields, starting with offerId and salonId; any field that was never set
	 * appears as the text null.
	 */
	@Override
	public String toString() {
		return "SalonOffer [offerId=" + offerId + ", salonId=" + salonId
				+ ", offerStartDate=" + offerStartDate + ", offerEndDate="
				+ offerEndDate + ", offerText=" + offerText + ", offerUrl="
				+ offerUrl + ", couponCode=" + couponCode + ", latitude="
				+ latitude + ", longitude=" + longitude + ", salonName="
				+ salonName + "]";
	}
	
	
}
