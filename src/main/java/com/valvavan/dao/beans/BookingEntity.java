/*
 * Mutable holder for one booking: pickup and drop addresses, source coordinates, pickup date and
 * time, a list of sp ids, and city, vehicle and driver details. It also carries status, amount and
 * request metadata. Every field is set and read through plain accessors with no validation or
 * conversion, and toString prints all of them. Boxed and String fields stay null until set, while
 * the two coordinates start at 0.0.
 */
package com.valvavan.dao.beans;

import java.util.List;

/**
 * Bean Class for Booking Entity
 */

public class BookingEntity {

    String  bookingId;
    String fromAddress;
    /**
     * sourceLat and sourceLon are primitive doubles, so an unset position reads as 0.0, 0.0. That
     * cannot be told apart from a real point at those coordinates.
     */
    double sourceLat;
    double sourceLon;
    String toAddress;
    String pickupDate;
    String pickupTime;
    /**
     * The setter stores the caller's list reference and the getter hands back that same object, so
     * edits made through either side show up in this booking.
     */
    List<Integer> spId;
    String travelType;
    String cityCode;
    String cityName;
    String vehicleType;
    String couponCode;
    String status;
    /**
     * Integer, so an unset driver id is null, and unboxing it into an int throws
     * NullPointerException.
     */
    Integer driverId;
    String driverName;
    String driverPhoneNumber;
    String lastModifiedDate;
    String cancelledReason;
    String dateTime;
    String createdDate;
    /**
     * Stored as a boxed Integer. It is null when never set, so unboxing it throws.
     */
    Integer isPrevBooking;
    /**
     * tokenType and authorization are kept exactly as given and returned unchanged; this class
     * neither builds nor checks them.
     */
    String tokenType;
    String authorization;
    String vehicleModel;
    String vehicleNo;
    /**
     * The amount is held as text, so any arithmetic needs the caller to parse it first, and a
     * non-numeric value fails at that parse.
     */
    String totalAmt;
    String exceptionStr;
    /**
     * Boxed Boolean with three states: true, false, or null when never set.
     */
    Boolean feedbackRecieved;
    String vehicleTypeId;
    String operatorReference;

    public String getAuthorization() {
        return authorization;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getCancelledReason() {
        return cancelledReason;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public String getExceptionStr() {
        return exceptionStr;
    }

    /**
     * Returns the boxed value. Using it directly in an if test throws NullPointerException when it
     * was never set.
     */
    public Boolean getFeedbackRecieved() {
        return feedbackRecieved;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public Integer getIsPrevBooking() {
        return isPrevBooking;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getOperatorReference() {
        return operatorReference;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    /**
     * Returns 0.0 when setSourceLat was never called.
     */
    public double getSourceLat() {
        return sourceLat;
    }

    public double getSourceLon() {
        return sourceLon;
    }

    public List<Integer> getSpId() {
        return spId;
    }

    public String getStatus() {
        return status;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getTravelType() {
        return travelType;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCancelledReason(String cancelledReason) {
        this.cancelledReason = cancelledReason;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhoneNumber(String driverPhoneNumber) {
        this.driverPhoneNumber = driverPhoneNumber;
    }

    public void setExceptionStr(String exceptionStr) {
        this.exceptionStr = exceptionStr;
    }

    public void setFeedbackRecieved(Boolean feedbackRecieved) {
        this.feedbackRecieved = feedbackRecieved;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setIsPrevBooking(Integer isPrevBooking) {
        this.isPrevBooking = isPrevBooking;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setOperatorReference(String operatorReference) {
        this.operatorReference = operatorReference;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setSourceLat(double sourceLat) {
        this.sourceLat = sourceLat;
    }

    public void setSourceLon(double sourceLon) {
        this.sourceLon = sourceLon;
    }

    /**
     * Keeps the reference passed in. Passing null makes getSpId return null and makes toString
     * print spId=null.
     */
    public void setSpId(List<Integer> spId) {
        this.spId = spId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    /**
     * Builds a one-line dump of all thirty fields in declaration order. Strings are wrapped in
     * single quotes, while numbers, booleans and the list are not, so a null String prints as
     * 'null' and a null Integer as null. A new field appears here only if it is added by hand.
     */
    @Override
    public String toString() {
        return "BookingEntity{" +
                "bookingId='" + bookingId + '\'' +
                ", fromAddress='" + fromAddress + '\'' +
                ", sourceLat=" + sourceLat +
                ", sourceLon=" + sourceLon +
                ", toAddress='" + toAddress + '\'' +
                ", pickupDate='" + pickupDate + '\'' +
                ", pickupTime='" + pickupTime + '\'' +
                ", spId=" + spId +
                ", travelType='" + travelType + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", vehicleType='" + vehicleType + '\'' +
                ", couponCode='" + couponCode + '\'' +
                ", status='" + status + '\'' +
                ", driverId=" + driverId +
                ", driverName='" + driverName + '\'' +
                ", driverPhoneNumber='" + driverPhoneNumber + '\'' +
                ", lastModifiedDate='" + lastModifiedDate + '\'' +
                ", cancelledReason='" + cancelledReason + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", isPrevBooking=" + isPrevBooking +
                ", tokenType='" + tokenType + '\'' +
                ", authorization='" + authorization + '\'' +
                ", vehicleModel='" + vehicleModel + '\'' +
                ", vehicleNo='" + vehicleNo + '\'' +
                ", totalAmt='" + totalAmt + '\'' +
                ", exceptionStr='" + exceptionStr + '\'' +
                ", feedbackRecieved=" + feedbackRecieved +
                ", vehicleTypeId='" + vehicleTypeId + '\'' +
                ", operatorReference='" + operatorReference + '\'' +
                '}';
    }
}
