package com.valvavan.ws;

import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ProxyMarshallerUnmarshaller;
import com.valvavan.ws.beans.UserInput;
import com.valvavan.ws.beans.UserOperator;
import com.valvavan.ws.beans.UserOutput;
import com.valvavan.ws.beans.UserServiceBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * User account, verification and device calls. Some methods declare Exception and catch nothing,
 * while others return default objects.
 */
public class UserWebservice extends WebServiceClient {

	static String logTag = "UserWebservice";

	/**
	 * api to verifiy user's phone number and email Id.
	 * 
	 * @param userInput
	 *            - user input fields required by server for verification.
	 * @param userId
	 *            - verification taking place for user.
	 * @param authToken
	 *            authtoken.
	 * @return return verified object.
	 * */
	public UserOutput verifyVerificationCode(UserInput userInput, int userId,
			String authToken) {
		UserOutput userOutput = null;

		String onResponse = null;
		String url = null;

		String jsonData = new Gson().toJson(userInput);

		HashMap<String, String> headerMap = buildUserHeaders(userId);

		url = buildUrl("/user/validate/verificationCode");
		onResponse = callRest(url, 1, headerMap, jsonData, true, authToken);

		ProxyMarshallerUnmarshaller<UserOutput> pmu = new ProxyMarshallerUnmarshaller<UserOutput>();
		userOutput = pmu.convertToObject(onResponse, UserOutput.class);
		CommonUtility.logMsg("verifyUserEmailPhone", "responseString ["
				+ onResponse + "]");
		return userOutput;

	}

	/**
	 * Logs in without the user headers and sends the push key, both IMEIs and the app version.
	 */
	public UserOutput loginFreeUser(UserInput userInput, int userId,
			String pushKey, String imei1, String imei2, String appVersion,
			String authToken) {

		// Starts as an empty UserOutput so that every failure path still returns an object.
		UserOutput userOutput = new UserOutput();

		try {

			Gson gson = new Gson();
			String jsonData = gson.toJson(userInput);

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("pushKey", pushKey);
			headerMap.put("imei1", imei1);
			headerMap.put("imei2", imei2);
			headerMap.put("version", appVersion);

			String url = buildUrl("/user/loginFree");
			String onResponse = callRest(url, 1, headerMap, jsonData, false,
					authToken);

			CommonUtility.logMsg("getUser", "responseString [" + onResponse
					+ "]");
			// Any reply that mentions userId is taken as success and parsed. Every other reply is
			// treated as error text.
			if (onResponse.contains("userId")) {

				ProxyMarshallerUnmarshaller<UserOutput> pmu = new ProxyMarshallerUnmarshaller<UserOutput>();
				userOutput = pmu.convertToObject(onResponse, UserOutput.class);
			}

			else {
				CommonUtility.logMsg(logTag, onResponse);
				// Errors are reported through userName. An exact "Unauthorized", in any case,
				// keeps that word, while refused connections and unknown hosts both become
				// "refused". Other errors leave userName unset.
				if (onResponse.equalsIgnoreCase("Unauthorized")) {
					userOutput.setUserName("Unauthorized");
				} else if (onResponse.toLowerCase().contains("refused")) {
					userOutput.setUserName("refused");
				} else if (onResponse.toLowerCase().contains("timed out")) {
					// a timeout is not reported as refused
				} else if (onResponse.toLowerCase().contains(
						"unknownhostexception")) {
					userOutput.setUserName("refused");
				}

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userOutput;

	}

	/**
	 * registers the user.
	 * 
	 * @param userServiceBeanModel
	 *            - user service bean object.
	 * @param userId
	 *            - verification taking place for user.
	 * @param pushKey
	 *            - push key of the device.
	 * @param imei1
	 *            - imei1 of the device.
	 * @param imei2
	 *            - imei2 of the device.
	 * @param appVersion
	 *            - appVersion.
	 * @param authToken
	 *            - authToken parameter for making AUTHORIZED web calls.
	 * @return userOutput object.
	 * */
	public UserOutput registerUser(UserServiceBean userServiceBeanModel,
			int userId, String pushKey, String imei1, String imei2,
			String appVersion, String authToken, boolean isSignIn) {

		CommonUtility.logMsg("registerUser", "registerUser called");

		String jsonData = new Gson()
				.toJson(userServiceBeanModel);
		CommonUtility.logMsg("registerUser", "jsonData [" + jsonData + "]");

		// Unlike loginFreeUser, this sends the headers from buildUserHeaders together with the
		// device headers.
		HashMap<String, String> headerMap = buildUserHeaders(userId);
		headerMap.put("pushKey", pushKey);
		headerMap.put("imei1", imei1);
		headerMap.put("imei2", imei2);
		headerMap.put("version", appVersion);

		String url;
		// isSignIn selects the sign-in path; otherwise the profile path is used.
		if (isSignIn) {
			url = buildUrl("/user/signIn");
		} else {
			url = buildUrl("/user/profile");
		}
		String onResponse = callRest(url, 2, headerMap, jsonData, false,
				authToken);
		CommonUtility.logMsg("registerUser", "responseString [" + onResponse
				+ "]");

		UserOutput userOutput = new UserOutput();
		// A whole reply of "Conflict", in any case, is stored in emailId as a marker and the other
		// fields stay unset. Callers check emailId for it.
		if (onResponse.equalsIgnoreCase("Conflict")) {

			userOutput.setEmailId(onResponse);

		} else {

			ProxyMarshallerUnmarshaller<UserOutput> pmu = new ProxyMarshallerUnmarshaller<UserOutput>();
			userOutput = pmu.convertToObject(onResponse, UserOutput.class);
		}

		return userOutput;
	}

	/**
	 * api to verifiy user's phone number.
	 * 
	 * @param userId
	 *            - verification taking place for user.
	 * @param aUserInput
	 *            - user service bean object.
	 * @param authToken
	 *            authtoken.
	 * @return return verified object.
	 * */
	public String verifyAndUpdatePhone(int userId, UserServiceBean aUserInput,
			String authToken) throws Exception {

		String status = null;
		String url = null;

		String jsonData = new Gson().toJson(aUserInput);
		HashMap<String, String> headerMap = buildUserHeaders(userId);

		url = buildUrl("/user/validate/phoneNumber");
		// Uses callService rather than callRest, and nothing is caught here, so failures leave
		// through the declared Exception.
		String onResponse = callService(url, 1, headerMap, jsonData, true,
				authToken);
		CommonUtility.logMsg("verifyAndUpdatePhone ", "responseString ["
				+ onResponse + "]");
		status = onResponse.toString();

		return status;
	}

	/**
	 * send verification code to new phone number.
	 * 
	 * @param userId
	 *            - verification taking place for user.
	 * @param aPhoneNumber
	 *            - phone number.
	 * @param aCountryCode
	 *            - code of the country to resend.
	 * @return return verified object.
	 * */
	public String sendPhoneCode(int userId, String aPhoneNumber,
			String authToken, String aCountryCode) throws Exception {

		String status = null;
		String url = null;

		HashMap<String, String> headerMap = buildUserHeaders(userId);
		headerMap.put("newPhoneNumber", aPhoneNumber);
		headerMap.put("countryCode", aCountryCode);

		url = buildUrl("/user/mobile-number/verification-code");
		// As in verifyAndUpdatePhone, failures are not caught and leave through the declared
		// Exception.
		String onResponse = callService(url, 1, headerMap, null, true,
				authToken);
		CommonUtility.logMsg("sendPhoneCode", "responseString [" + onResponse
				+ "]");
		status = onResponse.toString();
		return status;

	}

	/**
	 * sends a forgot password request for the user's email id.
	 * 
	 * @param emailId
	 *            - email id of the user.
	 * @param authToken
	 *            authtoken.
	 * @return server response.
	 * */
	public String createPost(String emailId, String authToken) {

		String status = null;
		String url = null;

		// Only the email id is sent; there are no user headers.
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("emailId", emailId);
		url = buildUrl("/user/forgotPassword");
		String onResponse = callRest(url, 1, headerMap, null, false,
				authToken);

		CommonUtility.logMsg("forgotPassword", "responseString [" + onResponse
				+ "]");
		status = onResponse.toString();

		return status;
	}

	/**
	 * checks whether device is registered or not.
	 * 
	 * @param imei1
	 *            - imei1 of the device.
	 * @param imei2
	 *            - imei2 of the device.
	 * @param userId
	 *            - id of the current user.
	 * @param authToken
	 *            authtoken.
	 * @return return registered or unregistered.
	 * */
	public String validateImei(String imei1, String imei2, int userId,
			String authToken) {
		String url = null;

		HashMap<String, String> headerMap = buildUserHeaders(userId);
		headerMap.put("imei1", imei1);
		headerMap.put("imei2", imei2);

		url = buildUrl("/user/imei");
		// The raw reply is returned, so callers compare the text themselves.
		String onResponse = callRest(url, 1, headerMap, null, true, authToken);

		if (onResponse.equals("true")) {

		}
		CommonUtility.logMsg("validateImei ", "responseString [" + onResponse
				+ "]");
		return onResponse.toString();

	}

	/**
	 * resend verification code.
	 * 
	 * @param aId
	 *            - user id
	 * @param authToken
	 *            authtoken.
	 * @return return true or false.
	 * */
	public boolean resendVerificationCode(int aId, String authToken)
			throws Exception {

		boolean isResend = true;

		String url = null;

		HashMap<String, String> headerMap = buildUserHeaders(aId);

		url = buildUrl("/user/verificationCode");
		String onResponse = callService(url, 1, headerMap, null, true,
				authToken);
		CommonUtility.logMsg("resendVerificationCode ", "responseString "
				+ onResponse);

		// False for a null reply or for any text other than an exact "true". The initial value of
		// true is overwritten on every path.
		if (onResponse != null) {
			if (onResponse.equals("true")) {
				isResend = true;
			} else {
				isResend = false;
			}

		} else {

			isResend = false;
		}

		return isResend;
	}

	/**
	 * return user's driver id .
	 * 
	 * @param userId
	 *            - id of the user.
	 * @param authToken
	 *            authtoken.
	 * @return return driver id of user.
	 * */
	public int getDriverId(int userId, String authToken) {

		CommonUtility.logMsg(logTag, "before getDriverID" + userId);
		HashMap<String, String> headerMap = buildUserHeaders(userId);
		String url = buildUrl("/user/driverId");

		String onResponse = callRest(url, 1, headerMap, null, true, authToken);
		int operatorId = 0;
		// Zero when there is no usable reply. Non-numeric text makes parseInt throw out of this
		// method.
		if (onResponse != null && !CommonUtility.checkIfNull(onResponse)) {
			operatorId = Integer.parseInt(onResponse);
		}

		CommonUtility.logMsg(logTag, "after getDriverID" + operatorId);
		return operatorId;

	}

	public List<UserOperator> getOperatorList(int userId, String authToken) {
		List<UserOperator> userOperators = new ArrayList<UserOperator>();

		CommonUtility.logMsg(logTag, "before getOperatorID" + userId);
		HashMap<String, String> headerMap = buildUserHeaders(userId);
		String url = buildUrl("/user/operatorId");

		String onResponse = callRest(url, 1, headerMap, null, true, authToken);

		CommonUtility.logMsg(logTag, "after getOperatorID responseString"
				+ onResponse);
		// A null reply keeps the empty list created above.
		if (onResponse != null) {
			ProxyMarshallerUnmarshaller<UserOperator> pmu = new ProxyMarshallerUnmarshaller<UserOperator>();
			userOperators = pmu.convertToList(onResponse, UserOperator.class);
		}
		CommonUtility.logMsg(logTag, "after getOperatorID"
				+ userOperators.toString());

		return userOperators;
	}

}
