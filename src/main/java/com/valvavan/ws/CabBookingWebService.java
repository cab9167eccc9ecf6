/*
 * Wraps the cab booking server calls as blocking methods on the WebServiceClient base. Each method
 * serializes its input bean to JSON with Gson, or sends a plain string or no body. It starts from
 * the headers returned by buildUserHeaders, adds call-specific headers and sends the request to a
 * path resolved by buildUrl. The response string is then parsed into beans with
 * ProxyMarshallerUnmarshaller or with Gson directly. Failure handling differs per method: some
 * catch exceptions, some scan the response text for markers such as "refused" or "timed out", and
 * the rest parse whatever comes back.
 */
package com.valvavan.ws;

import com.valvavan.utilities.ProxyMarshallerUnmarshaller;
import com.valvavan.ws.beans.BookingHistoryInput;
import com.valvavan.ws.beans.BookingHistoryOutput;
import com.valvavan.ws.beans.BookingInput;
import com.valvavan.ws.beans.BookingOutput;
import com.valvavan.ws.beans.CancelBooking;
import com.valvavan.ws.beans.CancelBookingOutput;
import com.valvavan.ws.beans.CommonTariffList;
import com.valvavan.ws.beans.CouponInput;
import com.valvavan.ws.beans.CouponOutput;
import com.valvavan.ws.beans.Driver;
import com.valvavan.ws.beans.FareBean;
import com.valvavan.ws.beans.FareCalculationBean;
import com.valvavan.ws.beans.NearByVehicles;
import com.valvavan.ws.beans.OfferInput;
import com.valvavan.ws.beans.PreferredCabOperatorBean;
import com.valvavan.ws.beans.ServiceProviderDetails;
import com.valvavan.ws.beans.TariffDetails;
import com.valvavan.ws.beans.TrackingInput;
import com.valvavan.ws.beans.TrackingOutput;
import com.valvavan.ws.beans.UserAuthentication;
import com.valvavan.ws.beans.Vehicle;
import com.valvavan.ws.beans.VehicleTrackingDetails;

import java.util.HashMap;
import java.util.List;

public class CabBookingWebService extends WebServiceClient {
	static String logTag = CabBookingWebService.class.getSimpleName();

	public BookingOutput createBooking(BookingInput bookingInput,
			UserAuthentication userAuthentication, String Gcm_kEY,
			String appVersion) {
		// If any step throws, this empty BookingOutput is returned with only its exception string
		// set, so a failed call still yields an object and callers must inspect that field.
		BookingOutput output = new BookingOutput();
		try {
			String jsonBookingData = new com.google.gson.Gson()
					.toJson(bookingInput);
			// The user id is an Integer; a null id fails to unbox here, and that exception lands
			// in the catch below like any network failure.
			HashMap<String, String> headers = buildUserHeaders(userAuthentication
					.getUserId().intValue());
			// Push key, both IMEI values and the app version travel as headers next to the booking
			// JSON body.
			headers.put("pushKey", userAuthentication.getPushKey());
			headers.put("imei1", userAuthentication.getImei1());
			headers.put("imei2", userAuthentication.getImei2());
			headers.put("version", appVersion);
			// This is the only request in the class sent through callService rather than callRest.
			String responseString = callService(
					buildUrl("/automobile/bookings/New"), 2,
					headers, jsonBookingData, true, Gcm_kEY);
			output = new ProxyMarshallerUnmarshaller<BookingOutput>()
					.convertToObject(responseString, BookingOutput.class);
		} catch (Exception e) {
			e.printStackTrace();
			// Some exceptions carry no message; toString() then gives at least the class name, so
			// the lowercase checks below never see null.
			String exception_str = e.getMessage() != null ? e.getMessage()
					: e.toString();
			// Connection-type failures collapse into the single value "refused". A message such as
			// "Connect timed out" lowercases to contain "timed out" and is stored as "refused",
			// while any other message is stored as is.
			if (exception_str.toLowerCase().contains("refused")
					|| exception_str.toLowerCase().contains("timed out")
					|| exception_str.toLowerCase().contains(
							"internal server error")
					|| exception_str.toLowerCase()
							.contains("unknownhostexception")) {
				output.setExceptionStr("refused");
			} else {
				output.setExceptionStr(exception_str);
			}
		}
		return output;
	}

	public CancelBookingOutput cancelBooking(CancelBooking cancelBooking,
			int userId, String Gcm_kEY) {
		// Stays null unless parsing succeeds: every exception, whether from header building, the
		// request or Gson, is caught with no action, so callers must handle a null result.
		CancelBookingOutput output = null;

		try {
			HashMap<String, String> headers = buildUserHeaders(userId);
			// All cancellation data goes in headers; the request carries no body.
			headers.put("bookingID", cancelBooking.getBookingId());
			headers.put("reason", cancelBooking.getReason());
			headers.put("tokenType", cancelBooking.getTokenType());
			headers.put("authorization", cancelBooking.getAuthorization());
			// Same path as createBooking, told apart only by the integer argument.
			String responseString = callRest(
					buildUrl("/automobile/bookings/New"),
					4, headers, null, true, Gcm_kEY);
			output = new com.google.gson.Gson()
					.fromJson(responseString, CancelBookingOutput.class);
		} catch (Exception e) {
		}

		return output;
	}

	/**
	 * No error text is checked; the raw reply goes straight to convertToObject.
	 */
	public CouponOutput applyCoupon(CouponInput couponInput, int userId,
			String Gcm_kEY) {
		String jsonInputData = new com.google.gson.Gson().toJson(couponInput);
		HashMap<String, String> headers = buildUserHeaders(userId);
		String responseString = callRest(buildUrl("/automobile/coupon"),
				1, headers, jsonInputData, true, Gcm_kEY);
		return new ProxyMarshallerUnmarshaller<CouponOutput>()
				.convertToObject(responseString, CouponOutput.class);

	}

	public FareBean getFare(FareCalculationBean fareCalculationBean,
			String Gcm_kEY, Integer userId) {
		String jsonInputData = new com.google.gson.Gson()
				.toJson(fareCalculationBean);
		// userId is an Integer here and is unboxed before any request, so a null id throws before
		// the server is contacted.
		HashMap<String, String> headers = buildUserHeaders(userId.intValue());
		String responseString = callRest(
				buildUrl("/automobile/bookings/fare"), 1,
				headers, jsonInputData, true, Gcm_kEY);
		return new ProxyMarshallerUnmarshaller<FareBean>()
				.convertToObject(responseString, FareBean.class);

	}

	public TrackingOutput trackBooking(TrackingInput trackingInput, int userId,
			String Gcm_kEY) {
		String jsonInputData = new com.google.gson.Gson()
				.toJson(trackingInput);
		HashMap<String, String> headers = buildUserHeaders(userId);
		String responseString = callRest(buildUrl("/automobile/tracking"),
				1, headers, jsonInputData, true, Gcm_kEY);
		// Parsed with Gson directly, with no check for error text in the reply.
		return new com.google.gson.Gson().fromJson(
				responseString, TrackingOutput.class);

	}

	/**
	 * Sends the Vehicle bean like getNearByVehicles, but to the vehicles path and with no
	 * error-text check.
	 */
	public VehicleTrackingDetails getVehicleTracking(Vehicle vehicle,
			int userId, String Gcm_kEY) {
		String jsonInputData = new com.google.gson.Gson().toJson(vehicle);
		HashMap<String, String> headers = buildUserHeaders(userId);
		String responseString = callRest(buildUrl("/automobile/vehicles"),
				1, headers, jsonInputData, true, Gcm_kEY);
		return new com.google.gson.Gson().fromJson(
				responseString, VehicleTrackingDetails.class);

	}

	public List<PreferredCabOperatorBean> getPreferredCabOperators(int userId,
			String Gcm_kEY) {
		HashMap<String, String> headers = buildUserHeaders(userId);
		// No body is sent: the user is identified only through the headers from buildUserHeaders.
		String responseString = callRest(
				buildUrl("/automobile/preferredCabOperator"),
				1, headers, null, true, Gcm_kEY);
		return new ProxyMarshallerUnmarshaller<PreferredCabOperatorBean>()
				.convertToList(responseString, PreferredCabOperatorBean.class);
	}

	public List<BookingHistoryOutput> getBookingHistory(
			BookingHistoryInput bookingHistoryInput, int userId, String Gcm_kEY) {
		String jsonInputData = new com.google.gson.Gson()
				.toJson(bookingHistoryInput);
		HashMap<String, String> headers = buildUserHeaders(userId);
		String responseString = callRest(
				buildUrl("/automobile/bookings/history"),
				1, headers, jsonInputData, true, Gcm_kEY);
		return new ProxyMarshallerUnmarshaller<BookingHistoryOutput>()
				.convertToList(responseString, BookingHistoryOutput.class);

	}

	public List<BookingHistoryOutput> getLastBookingHistory(
			BookingHistoryInput bookingHistoryInput, int userId,
			String lastBookingId, String Gcm_kEY) {

		String jsonInputData = new com.google.gson.Gson()
				.toJson(bookingHistoryInput);
		HashMap<String, String> headers = buildUserHeaders(userId);
		// Otherwise this is the same request as getBookingHistory, with lastBookingId added as a
		// header and a different path.
		headers.put("lastBookingId", lastBookingId);
		String responseString = callRest(
				buildUrl("/automobile/bookings/lastBooking"),
				1, headers, jsonInputData, true, Gcm_kEY);
		// Markers are matched on lowercased text, so "Timed Out" and "timed out" both hit. A match
		// returns null instead of a list, so callers must test for null before use.
		if (responseString.toLowerCase().contains("refused")
				|| responseString.toLowerCase().contains("timed out")
				|| responseString.toLowerCase().contains(
						"internal server error")
				|| responseString.toLowerCase()
						.contains("unknownhostexception")) {
			return null;
		} else {
			return new ProxyMarshallerUnmarshaller<BookingHistoryOutput>()
					.convertToList(responseString, BookingHistoryOutput.class);
		}
	}

	public List<TariffDetails> getTariffs(OfferInput OfferInput, int userId,
			String Gcm_kEY) {
		String jsonInputData = new com.google.gson.Gson().toJson(OfferInput);
		HashMap<String, String> headers = buildUserHeaders(userId);
		String responseString = callRest(buildUrl("/automobile/tariff"),
				1, headers, jsonInputData, true, Gcm_kEY);
		return new ProxyMarshallerUnmarshaller<TariffDetails>().convertToList(
				responseString, TariffDetails.class);

	}

	public List<ServiceProviderDetails> getServiceProviderDetails(
			List<Integer> cabOperatorList, int userId, String GCM_ID) {

		// The body is plain text, not JSON: the list's toString has its brackets stripped, so [3,
		// 7] goes out as "3, 7" and an empty list as an empty string.
		String jsonInputData = cabOperatorList.toString()
				.replaceAll("\\[", "").replaceAll("\\]", "");

		HashMap<String, String> headers = buildUserHeaders(userId);
		String responseString = callRest(
				buildUrl("/automobile/serviceProviderDetails"),
				1, headers, jsonInputData, true, GCM_ID);
		return new ProxyMarshallerUnmarshaller<ServiceProviderDetails>()
				.convertToList(responseString, ServiceProviderDetails.class);

	}

	public NearByVehicles getNearByVehicles(Vehicle vehicle, int userId,
			String Gcm_kEY) {
		String jsonInputData = new com.google.gson.Gson().toJson(vehicle);
		HashMap<String, String> headers = buildUserHeaders(userId);
		String responseString = callRest(
				buildUrl("/automobile/nearByVehicles"), 1,
				headers, jsonInputData, true, Gcm_kEY);
		NearByVehicles NearByVehicles2 = null;
		// These checks are case-sensitive and include "Conflict", unlike getLastBookingHistory. A
		// match yields a non-null NearByVehicles whose exception string holds a user-facing
		// message, so failure shows in that field rather than as null.
		if (responseString.contains("Internal Server Error")
				|| responseString.contains("timed out")
				|| responseString.contains("refused")
				|| responseString.contains("UnknownHostException")
				|| responseString.contains("Conflict")) {
			NearByVehicles2 = new NearByVehicles();
			NearByVehicles2
					.setExceptionString("Sorry, our server is not reachable at this moment. Please try after some time");
		} else {
			NearByVehicles2 = new com.google.gson.Gson()
					.fromJson(responseString, NearByVehicles.class);
		}

		return NearByVehicles2;
	}

	public List<CommonTariffList> getCommonTariffs(int userId, String Gcm_kEY) {
		HashMap<String, String> headers = buildUserHeaders(userId);
		// Like getPreferredCabOperators, no body is sent and the raw reply is parsed as a list.
		String responseString = callRest(
				buildUrl("/automobile/Commontariff"), 1,
				headers, null, true, Gcm_kEY);
		return new ProxyMarshallerUnmarshaller<CommonTariffList>()
				.convertToList(responseString, CommonTariffList.class);

	}

	public boolean savePreferredCabOperators(
			List<PreferredCabOperatorBean> preferredCabList, int userId,
			String Gcm_kEY) {
		String jsonInputData = new com.google.gson.Gson().toJson(preferredCabList);
		HashMap<String, String> headers = buildUserHeaders(userId);
		String responseString = callRest(
				buildUrl("/automobile/preferredCabOperator"),
				2, headers, jsonInputData, true, Gcm_kEY);
		// Success is a case-sensitive search for "True" anywhere in the reply, so a reply of
		// "true" yields false.
		return responseString.contains("True");

	}

	public Driver getDriverLocations(List<Driver> serviceProViderIds,
			int userId, String Gcm_kEY) {
		HashMap<String, String> headers = buildUserHeaders(userId);
		// The driver list is serialized as a JSON array, while the reply is parsed as one Driver
		// object.
		String jsonData = new com.google.gson.Gson().toJson(serviceProViderIds);
		String responseString = callRest(
				buildUrl("/automobile/driver/locations"),
				2, headers, jsonData, true, Gcm_kEY);
		return new ProxyMarshallerUnmarshaller<Driver>()
				.convertToObject(responseString, Driver.class);

	}
}
