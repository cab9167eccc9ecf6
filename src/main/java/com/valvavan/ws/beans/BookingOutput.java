/*
 * Carries the result of a booking back to a caller: the trip fields from the request, echoed with
 * assignment details such as driver, vehicle and amount, plus status and exception text. It has no
 * logic beyond storing and returning each field, and toString renders all of them in declaration
 * order. BookingHistoryOutput holds a list of these.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class BookingOutput {

	/**
	 * Package-private fields can be set directly by code in the same package without going through
	 * the setters.
	 */
	String bookingId;
	String fromAddress;
	/**
	 * Primitive coordinates read 0.0 when never set, so an unset location cannot be told apart
	 * from a real zero.
	 */
	double sourceLat;
	double sourceLon;
	String toAddress;
	String dateTime;
	/**
	 * Stored by reference; getSpId returns the same list the setter received.
	 */
	List<Integer> spId;
	String travelType;
	String cityCode;
	String vehicleType;
	String couponCode;
	/**
	 * Free-text status; no fixed set of values is enforced here.
	 */
	String status;
	/**
	 * Boxed, so it is null when no driver value was set, and unboxing it to int would then throw.
	 */
	Integer driverId;
	String driverName;
	String driverPhoneNumber;
	String vehicleModel;
	String vehicleNo;
	/**
	 * The amount is kept as text, so summing or comparing amounts needs parsing by the caller.
	 */
	String totalAmt;
	/**
	 * Boxed Boolean, so it can be true, false or null.
	 */
	Boolean updateFeedBackStatus;
	/**
	 * The exception text is a plain string field kept next to status; nothing here ties one to the
	 * other.
	 */
	String exceptionStr;
	String vehicleTypeId;
	String operatorReference;
	
	public String getBookingId() {
		return bookingId;
	}
	public String getCityCode() {
		return cityCode;
	}
	public String getCouponCode() {
		return couponCode;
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
	public String getFromAddress() {
		return fromAddress;
	}
	public String getOperatorReference() {
		return operatorReference;
	}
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
	public String getTotalAmt() {
		return totalAmt;
	}
	public String getTravelType() {
		return travelType;
	}
	public Boolean getUpdateFeedBackStatus() {
		return updateFeedBackStatus;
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
	
	
	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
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
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
	public void setOperatorReference(String operatorReference) {
		this.operatorReference = operatorReference;
	}
	public void setSourceLat(double sourceLat) {
		this.sourceLat = sourceLat;
	}
	public void setSourceLon(double sourceLon) {
		this.sourceLon = sourceLon;
	}
	/**
	 * Keeps the caller's list rather than copying it, so changes made through either reference
	 * show in both.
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
	public void setTotalAmt(String totalAmt) {
		this.totalAmt = totalAmt;
	}
	public void setTravelType(String travelType) {
		this.travelType = travelType;
	}
	public void setUpdateFeedBackStatus(Boolean updateFeedBackStatus) {
		this.updateFeedBackStatus = updateFeedBackStatus;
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
	@Override
	public String toString() {
		// Concatenates every field in declaration order. String fields are wrapped in single
		// quotes, while numbers, driverId, the list and the flag are not, and nulls print as null.
		return "BookingOutput{" +
				"bookingId='" + bookingId + '\'' +
				", fromAddress='" + fromAddress + '\'' +
				", sourceLat=" + sourceLat +
				", sourceLon=" + sourceLon +
				", toAddress='" + toAddress + '\'' +
				", dateTime='" + dateTime + '\'' +
				", spId=" + spId +
				", travelType='" + travelType + '\'' +
				", cityCode='" + cityCode + '\'' +
				", vehicleType='" + vehicleType + '\'' +
				", couponCode='" + couponCode + '\'' +
				", status='" + status + '\'' +
				", driverId=" + driverId +
				", driverName='" + driverName + '\'' +
				", driverPhoneNumber='" + driverPhoneNumber + '\'' +
				", vehicleModel='" + vehicleModel + '\'' +
				", vehicleNo='" + vehicleNo + '\'' +
				", totalAmt='" + totalAmt + '\'' +
				", updateFeedBackStatus=" + updateFeedBackStatus +
				", exceptionStr='" + exceptionStr + '\'' +
				", vehicleTypeId='" + vehicleTypeId + '\'' +
				", operatorReference='" + operatorReference + '\'' +
				'}';
	}
}
