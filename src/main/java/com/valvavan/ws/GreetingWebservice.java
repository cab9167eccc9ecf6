/*
 * Fetches and posts greeting data over REST: the user's wishes, personalities, wish templates and
 * wish languages. Each method puts userId and an IMEI value in a header map, resolves a path with
 * buildUrl, and calls callRest with that map and the auth token. Responses are mapped back to
 * beans through ProxyMarshallerUnmarshaller. sendWishes also sends a Gson-serialized body and
 * passes 2 to callRest; the three list fetches pass 1 with no body. Any exception is caught and
 * printed, and the method returns null.
 */
package com.valvavan.ws;

import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ProxyMarshallerUnmarshaller;
import com.valvavan.ws.beans.Personality;
import com.valvavan.ws.beans.UserWishes;
import com.valvavan.ws.beans.WishLanguageBean;
import com.valvavan.ws.beans.WishTemplate;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class GreetingWebservice extends WebServiceClient {
	static String logTag = "GreetingWebservice";

	public UserWishes sendWishes(UserWishes userWishes, int userId,
			String imei1, String authToken) {

		// Stays null unless the response parses, so a failed call and an unparseable reply both
		// reach the caller as null.
		UserWishes userWishesFinal = null;
		try {

			CommonUtility.logMsg("sendWishes", "sendWishes called");

			Gson gson = new Gson();
			String jsonData = gson.toJson(userWishes);
			CommonUtility.logMsg("registerUser", "jsonData [" + jsonData + "]");
			// Headers are built by hand rather than with buildUserHeaders: userId and imei1, plus
			// the authToken that callRest adds.
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("userId", String.valueOf(userId));
			headerMap.put("imei1", imei1);

			String url = buildUrl("/valvavan/user-wish");
			// Unlike the list fetches, the response is not null-checked here; a null reaches
			// convertToObject, and whatever that throws is caught below.
			String responseString = callRest(url, 2, headerMap,
					jsonData, true, authToken);

			CommonUtility.logMsg("registerUser", "responseString ["
					+ responseString + "]");
			ProxyMarshallerUnmarshaller<UserWishes> pmu = new ProxyMarshallerUnmarshaller<UserWishes>();
			userWishesFinal = pmu
					.convertToObject(responseString, UserWishes.class);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return userWishesFinal;
	}

	public List<Personality> getPersonalityList(int userId,String imeNumber,String authToken) {
		try {
			String url = buildUrl("/valvavan/personality");

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("userId", String.valueOf(userId));
			headerMap.put("imei1", imeNumber);

			String responseString = callRest(url, 1, headerMap,null, true, authToken);
			CommonUtility.logMsg("getPersonalityList", "responseString ["+ responseString + "]");
			// A null response skips parsing and falls through to return null, the same value an
			// exception gives.
			if (responseString != null) {
				ProxyMarshallerUnmarshaller<Personality> pmu = new ProxyMarshallerUnmarshaller<Personality>();
				return pmu.convertToList(responseString,Personality.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<WishTemplate> getWishTemplateList(int userId,
			String imeiNumber,String authToken,String templateType,Integer languageId) {
		try {
			String url = buildUrl("/valvavan/wish-template");

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("userId", String.valueOf(userId));
			headerMap.put("imei1", imeiNumber);
			// The type header is always put, even when templateType is null.
			headerMap.put("type", templateType);
			// The languageId header is optional: null, 0 or negative ids leave it out. For
			// example, 3 sends "languageId" = "3", while 0 sends only userId, imei1 and type.
			if(languageId!=null && languageId>0){
				headerMap.put("languageId", String.valueOf(languageId));
			}

			String responseString = callRest(url, 1, headerMap,null, true, authToken);
			CommonUtility.logMsg("getWishTemplateList", "responseString ["+ responseString + "]");
			if (responseString != null) {
				ProxyMarshallerUnmarshaller<WishTemplate> pmu = new ProxyMarshallerUnmarshaller<WishTemplate>();
				return pmu.convertToList(responseString,WishTemplate.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<WishLanguageBean> getGreetLanguageList(int userId,
			String imeiNumber,String authToken) {
		
		try {
			String url = buildUrl("/valvavan/wish-language");

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("userId", String.valueOf(userId));
			headerMap.put("imei1", imeiNumber);

			String responseString = callRest(url, 1, headerMap,null, true, authToken);
			CommonUtility.logMsg("getGreetLanguageList", "responseString ["+ responseString + "]");
			// Same null handling as the other list fetches, so callers must check for null before
			// iterating.
			if (responseString != null) {
				ProxyMarshallerUnmarshaller<WishLanguageBean> pmu = new ProxyMarshallerUnmarshaller<WishLanguageBean>();
				return pmu.convertToList(responseString,WishLanguageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}



}
