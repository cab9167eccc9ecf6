package com.valvavan.ws;

import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ProxyMarshallerUnmarshaller;
import com.valvavan.ws.beans.Salon;
import com.valvavan.ws.beans.SalonAppointment;
import com.valvavan.ws.beans.SalonAppointmentHistoryInput;
import com.valvavan.ws.beans.SalonAppointmentHistoryOutput;
import com.valvavan.ws.beans.SalonAppointmentInput;
import com.valvavan.ws.beans.SalonInput;
import com.valvavan.ws.beans.SalonOperatorHistory;
import com.valvavan.ws.beans.SalonOutput;
import com.valvavan.ws.beans.SalonServing;
import com.valvavan.ws.beans.SalonServingStatusInput;
import com.valvavan.ws.beans.SalonTokenInput;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Salon booking and queue calls. Failure handling differs by method: some return null, some return
 * a default object or an empty list, and some let exceptions through.
 */
public class SalonWebservice extends WebServiceClient {
	static String logTag = "SalonWebservices";

	/**
	 * Gets details of a salon.
	 * 
	 * @param aId
	 *            - id of the salon.
	 * @param userId
	 *            - user id of this user. return returns an details of the
	 *            salon.
	 * */
	public Salon getSalon(int aId, int userId, String authToken) {
		Salon salon = null;
		HashMap<String, String> headerMap = buildUserHeaders(userId);
		// Created before the call so that an exception returns an empty Salon rather than null.
		salon = new Salon();
		try {
			headerMap.put("salonId", String.valueOf(aId));

			String url = buildUrl("/salon/detail");

			String onResponse = callRest(url, 1, headerMap, null, true,
					authToken);
			// Gson returns null for a null or empty response, and that null replaces the empty
			// Salon.
			salon = new Gson().fromJson(onResponse, Salon.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return salon;
	}

	/**
	 * posts appointment details to server.
	 * 
	 * @param appInfo
	 *            - salon appointment input required by server for booking.
	 * @param userId
	 *            - user id of this user. return returns appointment details
	 * */
	public SalonAppointment postSalonAppointment(SalonAppointment appInfo,
			int userId, String authToken) {
		CommonUtility.logMsg(logTag, "postSalonAppointments");

		SalonAppointment salonAppInfo = new SalonAppointment();
		String jsonData = new Gson().toJson(appInfo);

		HashMap<String, String> headerMap = buildUserHeaders(userId);

		String url = buildUrl("/salon/appointment/multipleService");

		String onResponse = callRest(url, 2, headerMap, jsonData, true,
				authToken);

		CommonUtility.logMsg(logTag, "postSalonAppointments" + onResponse);
		// A reply naming appointmentId is taken as the booked appointment and parsed. Refused
		// connections, timeouts and server errors all get the single status "refused". An exact
		// "Conflict", in any case, is kept as the status. Any other reply returns a
		// SalonAppointment with no status set.
		if (onResponse.contains("appointmentId")) {
			salonAppInfo = new Gson().fromJson(onResponse,
					SalonAppointment.class);
		} else if (onResponse.contains("refused")) {
			salonAppInfo.setStatus("refused");
		} else if (onResponse.contains("timed out")) {
			salonAppInfo.setStatus("refused");
		} else if (onResponse.contains("Internal Server Error")) {
			salonAppInfo.setStatus("refused");
		} else if (onResponse.equalsIgnoreCase("Conflict")) {

			salonAppInfo.setStatus(onResponse);
		}

		return salonAppInfo;

	}

	/**
	 * used to update the servings from salon admin.
	 * 
	 * @param servingInput
	 *            - salon serving status input required by server for updating
	 *            servings from salon admin.
	 * @param userId
	 *            - user id of this user.
	 * @return details of salon servings.
	 * */
	public SalonServing postSalonServingStatus(
			SalonServingStatusInput servingInput, int userId, String authToken) {

		String url = null;
		String onResponse = null;
		String jsonData = null;
		SalonServing salonServing = null;

		try {

			HashMap<String, String> headerMap = buildUserHeaders(userId);

			jsonData = new Gson().toJson(servingInput);

			url = buildUrl("/salon/queue");

			onResponse = callRest(url, 2, headerMap, jsonData, true,
					authToken);

			salonServing = new Gson().fromJson(onResponse,
					SalonServing.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the call or parsing threw.
		return salonServing;

	}

	/**
	 * used to cancel the appointment by the user
	 * 
	 * @param userId
	 *            - user id of this user.
	 * @return as API success string
	 * */
	public String cancelAppointment(int userId, String authToken,
			String appId, String cancelAppointMentReason) {

		String url = null;
		String onResponse = null;

		HashMap<String, String> headerMap = buildUserHeaders(userId);
		// The appointment id and the reason are both sent as headers, and no body is sent.
		headerMap.put("appointmentId", appId);
		headerMap.put("reason", cancelAppointMentReason);

		url = buildUrl("/salon/appointment");

		onResponse = callRest(url, 4, headerMap, null, true, authToken);

		// The raw server text is returned without interpretation.
		return onResponse;

	}

	/**
	 * returns operator history.
	 * 
	 * @param userId
	 *            - user id of this user.
	 * @param authToken
	 * @param salonId
	 * @param status
	 * @param lastAppointmentId
	 * 
	 * @return operator history list.
	 * */
	public List<SalonOperatorHistory> getOperatorHistory(int userId,
			String authToken, int salonId, String status,
			String lastAppointmentId) {

		String url = null;
		String onResponse = null;

		HashMap<String, String> headerMap = buildUserHeaders(userId);
		headerMap.put("salonId", String.valueOf(salonId));
		headerMap.put("status", status);
		headerMap.put("lastAppointmentId", lastAppointmentId);

		url = buildUrl("/salon/operatorHistory");

		onResponse = callRest(url, 1, headerMap, null, true, authToken);

		List<SalonOperatorHistory> adminHistoryList = null;
		ProxyMarshallerUnmarshaller<SalonOperatorHistory> pmu = new ProxyMarshallerUnmarshaller<SalonOperatorHistory>();
		adminHistoryList = pmu.convertToList(onResponse,
				SalonOperatorHistory.class);
		CommonUtility.logMsg("getAdminHistoryList ", "[responseString  "
				+ onResponse + "]");
		return adminHistoryList;
	}

	

	/**
	 * Reads the appointments that match the input sent as JSON. Returns null when the call or
	 * parsing threw.
	 */
	public List<SalonAppointmentHistoryOutput> getMultipleServiceAppointments(
			int userId, String authToken, SalonAppointmentInput input) {
		List<SalonAppointmentHistoryOutput> multipleAppointments = null;
		String url = null;
		String onResponse = null;

		Gson gson = new Gson();

		// Serialised outside the try, so a Gson failure here reaches the caller, while later
		// failures give null.
		String jsonData = gson.toJson(input);
		try {
			HashMap<String, String> headerMap = buildUserHeaders(userId);
			// Same path as postSalonAppointment; here callRest receives 1 where the booking call
			// passes 2.
			url = buildUrl("/salon/appointment/multipleService");
			onResponse = callRest(url, 1, headerMap, jsonData, true,
					authToken);

			ProxyMarshallerUnmarshaller<SalonAppointmentHistoryOutput> pmu = new ProxyMarshallerUnmarshaller<SalonAppointmentHistoryOutput>();
			multipleAppointments = pmu.convertToList(onResponse,
					SalonAppointmentHistoryOutput.class);
		} catch (Exception e) {
			e.printStackTrace();

		}

		return multipleAppointments;

	}

	/**
	 * Gets details of last bookings of a user.
	 * 
	 * @param input
	 *            - salon appointment history input.
	 * @param userId
	 *            - user id of this user.
	 * @return returns List of last bookings of this user.
	 * */
	public List<SalonAppointmentHistoryOutput> getLastBookingHistory(
			SalonAppointmentHistoryInput input, int userId, String authToken) {

		String url = null;
		String onResponse = null;

		Gson gson = new Gson();

		String jsonData = gson.toJson(input);

		HashMap<String, String> headerMap = buildUserHeaders(userId);
		// Same path as getLastBookingHistoryByStatus, which sends its filters as headers with no
		// body instead of as JSON.
		url = buildUrl("/salon/appointment/lastBooking/multipleService");

		onResponse = callRest(url, 1, headerMap, jsonData, true, authToken);
		List<SalonAppointmentHistoryOutput> appointmentHistoryList = null;
		ProxyMarshallerUnmarshaller<SalonAppointmentHistoryOutput> pmu = new ProxyMarshallerUnmarshaller<SalonAppointmentHistoryOutput>();
		appointmentHistoryList = pmu.convertToList(onResponse,
				SalonAppointmentHistoryOutput.class);
		CommonUtility.logMsg("getSalonHistoryHistory ", "[responseString  "
				+ onResponse + "]");
		return appointmentHistoryList;
	}

	/**
	 * Gets details of near by salons.
	 * 
	 * @param input
	 *            - input required to fetch details of near by salons.
	 * @param userId
	 *            - user id of this user.
	 * @return returns List of near by salons.
	 * */
	public List<SalonOutput> getNearBySalons(SalonInput input, int userId,
			String authToken) {
		CommonUtility.logMsg(logTag, "getNearBySalons");
		// Starts as an empty list, and any exception resets it to one, so failures never give
		// null.
		List<SalonOutput> salons = new ArrayList<SalonOutput>();

		try {
			String jsonData;
			jsonData = new Gson()
					.toJson(input);

			CommonUtility.logMsg(logTag, "getNearBySalons Input" + jsonData);

			HashMap<String, String> headerMap = buildUserHeaders(userId);

			String url = buildUrl("/salon/details");

			String onResponse = callRest(url, 1, headerMap, jsonData, true,
					authToken);

			ProxyMarshallerUnmarshaller<SalonOutput> pmu = new ProxyMarshallerUnmarshaller<SalonOutput>();

			salons = pmu.convertToList(onResponse, SalonOutput.class);
			// A separate try so that a logging failure cannot discard the list already parsed.
			try {
				CommonUtility
						.logMsg("getSalons", "[responseString  " + onResponse + "]");
			} catch (Exception e) {
			}
		} catch (Exception e) {
			salons = new ArrayList<SalonOutput>();
		}

		return salons;
	}

	/**
	 * Gets names of salons matching a name.
	 * 
	 * @param aName
	 *            - name of the salon.
	 * @param aId
	 *            - user id of this user.
	 * @return returns List of salons by name.
	 * */
	public List<String> createRequest(String aName, int aId, String authToken) {

		HashMap<String, String> headerMap = buildUserHeaders(aId);

		headerMap.put("salonName", aName);
		String url = buildUrl("/salon/salonNameList");

		List<String> salonNameList = new ArrayList<String>();
		String onResponse = callRest(url, 1, headerMap, null, true,
				authToken);
		CommonUtility.logMsg("getSalonNameList ", "[responseString  " + onResponse
				+ "]");

		// This marker text means no match, and the empty list created above is returned.
		if (onResponse.contains("No Salon Exceptions")) {

		} else {
			ProxyMarshallerUnmarshaller<String> pmu = new ProxyMarshallerUnmarshaller<String>();
			salonNameList = pmu.convertToList(onResponse, String.class);
		}

		return salonNameList;
	}

	/**
	 * requests user for token details.
	 * 
	 * @param aId
	 *            - user id of this user.
	 * @param aSalonId
	 *            - id of the salon where token request has to be done.
	 * @param aInput
	 *            - input object required by server for request token API.
	 * @return returns true if the token was requested.
	 * */
	public boolean requestSalonToken(int aId, int aSalonId, String authToken,
			SalonTokenInput aInput) {
		boolean isTokenRequested = false;
		HashMap<String, String> headerMap = buildUserHeaders(aId);
		String jsonData = new Gson().toJson(aInput);
		String url = buildUrl("/salon/token");

		String onResponse = callRest(url, 2, headerMap, jsonData, true,
				authToken);

		// Only the exact, case-sensitive text "true" counts as requested.
		if (onResponse.equals("true")) {
			isTokenRequested = true;
		}
		return isTokenRequested;
	}

	/**
	 * gets the servings already provided.
	 * 
	 * @param userId
	 *            - user id of this user.
	 * @param salonId
	 *            - id of the salon.
	 * @return returns salon serving number.
	 * */
	public int getServingNumber(int userId, int salonId, String authToken) {
		int servingNumber = 0;

		String salon_id = String.valueOf(salonId);
		HashMap<String, String> headerMap = buildUserHeaders(userId);
		headerMap.put("salonId", salon_id);
		String onResponse;
		String url = buildUrl("/salon/servingNo");

		onResponse = callRest(url, 1, headerMap, null, true, authToken);

		// Zero when the response is null or flagged by checkIfNull. Text that is not a whole
		// number makes parseInt throw NumberFormatException, which is not caught here.
		if (onResponse != null && !CommonUtility.checkIfNull(onResponse)) {
			servingNumber = Integer.parseInt(onResponse);
		} else {
			servingNumber = 0;
		}
		return servingNumber;

	}

	/**
	 * gets details of last bookings of user.
	 * 
	 * @param aId
	 *            - user id of this user.
	 * @param aLastAppointmentId
	 *            - id of the last appointment of user from where next
	 *            appointments to be fetched.
	 * @param aStatus
	 *            - status of appointment to be fetched.
	 * @param authToken
	 *            - authtoken
	 * @return returns list of bookings of user.
	 * */
	public List<SalonAppointmentHistoryOutput> getLastBookingHistoryByStatus(
			int aId, String authToken, String aLastAppointmentId, String aStatus) {

		String url = null;
		String onResponse = null;
		HashMap<String, String> headerMap = buildUserHeaders(aId);

		headerMap.put("lastAppointmentId", aLastAppointmentId);
		headerMap.put("status", aStatus);

		url = buildUrl("/salon/appointment/lastBooking/multipleService");

		onResponse = callRest(url, 1, headerMap, null, true, authToken);

		List<SalonAppointmentHistoryOutput> appointmentHistoryList = null;

		ProxyMarshallerUnmarshaller<SalonAppointmentHistoryOutput> pmu = new ProxyMarshallerUnmarshaller<SalonAppointmentHistoryOutput>();
		appointmentHistoryList = pmu.convertToList(onResponse,
				SalonAppointmentHistoryOutput.class);
		CommonUtility.logMsg("getSalonHistoryHistory ", "[responseString  "
				+ onResponse + "]");
		return appointmentHistoryList;
	}

}
