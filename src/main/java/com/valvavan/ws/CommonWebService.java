/*
 * Calls the app's general server services: favourites, feedback, country, state and city lists,
 * app constants, menus, modules, sync settings, version data and app logs. It also has two
 * reverse-geocoding helpers that query the maps geocode service directly. Server calls follow one
 * pattern: headers from buildUserHeaders plus per-call extras, a path resolved by buildUrl and
 * callRest, then conversion of the response string with ProxyMarshallerUnmarshaller or Gson.
 * Several methods first scan the response for the markers "Internal Server Error", "timed out",
 * "refused", "UnknownHostException" and "Conflict". They differ in what they return on a match:
 * null, an empty list or a placeholder bean. The geocoding helpers skip buildUrl and build their
 * address from the valvavan.maps system property.
 */
package com.valvavan.ws;

import com.valvavan.ui.beans.SyncConfigurationBean;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ProxyMarshallerUnmarshaller;
import com.valvavan.ws.beans.AppConstant;
import com.valvavan.ws.beans.AppLog;
import com.valvavan.ws.beans.AppVersionOutPut;
import com.valvavan.ws.beans.CancellationDetails;
import com.valvavan.ws.beans.City;
import com.valvavan.ws.beans.Country;
import com.valvavan.ws.beans.CountryBean;
import com.valvavan.ws.beans.Favourite;
import com.valvavan.ws.beans.FeedbackInput;
import com.valvavan.ws.beans.GoogleAddress;
import com.valvavan.ws.beans.ModuleBean;
import com.valvavan.ws.beans.State;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebService extends WebServiceClient {
	
	/**
	 * Log tag used by the messages in getCountryMaster, saveAppLogs and getAppVersionDetails.
	 */
	public static final String logTag = CommonWebService.class
			.getSimpleName();

	public CancellationDetails getCancellationDetails(int userId,
			String tokenType, String authorization, String bookingId) {
		// Token type, authorization and booking id all go as headers with no body; the boolean
		// argument is false and no key is passed.
		HashMap<String, String> headers = buildUserHeaders(userId);
		headers.put("tokenType", tokenType);
		headers.put("authorization", authorization);
		headers.put("bookingID", bookingId);

		String responseString = callRest(
				buildUrl("/automobile/bookings/cancel/new/reason"),
				1, headers, null, false, null);

		// Returns null when the response contains any of the five case-sensitive markers;
		// otherwise Gson parses it into CancellationDetails.
		return  !(responseString.contains("Internal Server Error")   || responseString.contains("timed out")  || responseString.contains("refused")
				||responseString.contains("UnknownHostException") || responseString.contains("Conflict"))  ?  
					new com.google.gson.Gson().fromJson(responseString, CancellationDetails.class) : null;

	}

	public Favourite saveFavourite(Favourite favourite, int userId,
			String Gcm_kEY) {
		String jsonInputData = new com.google.gson.Gson().toJson(favourite);
		HashMap<String, String> headers = buildUserHeaders(userId);
		Favourite favourite1 = null;
		String responseString = callRest(buildUrl("/favorites"),
				2, headers, jsonInputData, true, Gcm_kEY);
		CommonUtility.logMsg(" postFavourites WS ", "[responseString "
				+ responseString + "]");

		// A saved favourite is recognized only by the text "favouriteId" appearing in the reply;
		// only then is the reply parsed.
		if (responseString.contains("favouriteId")) {
			favourite1 = new ProxyMarshallerUnmarshaller<Favourite>()
					.convertToObject(responseString, Favourite.class);
		} else {
			// Failure replies map to a bare Favourite whose state is "refused" for refused, timed
			// out or Internal Server Error text. Any other reply without favouriteId, such as
			// "Conflict", returns null, so callers see three outcomes: a parsed favourite, a
			// refused placeholder or null.
			favourite1 = new Favourite();
			if (responseString.contains("refused")) {
				favourite1.setState("refused");
			} else if (responseString.contains("timed out")) {
				favourite1.setState("refused");
			} else if (responseString.contains("Internal Server Error")) {
				favourite1.setState("refused");
			} else {
				favourite1 = null;
			}
		}
		return favourite1;

	}

	public FeedbackInput sendFeedback(FeedbackInput feedback, int userId,
			String Gcm_kEY) {
		String jsonInputData = new com.google.gson.Gson().toJson(feedback);
		HashMap<String, String> headers = buildUserHeaders(userId);
		String responseString = callRest(buildUrl("/feedback"),
				2, headers, jsonInputData, true, Gcm_kEY);
		// The reply is parsed back into the same FeedbackInput type that was sent.
		return new ProxyMarshallerUnmarshaller<FeedbackInput>()
				.convertToObject(responseString, FeedbackInput.class);

	}

	public List<Country> getCountries(int userId, String Gcm_kEY) {
		HashMap<String, String> headers = buildUserHeaders(userId);
		String responseString = callRest(buildUrl("/countryList"),
				1, headers, null, true, Gcm_kEY);
		// Conversion runs before the raw response is logged, so a conversion that throws leaves no
		// log of the reply text.
		List<Country> defaultCountries = new ProxyMarshallerUnmarshaller<Country>()
				.convertToList(responseString, Country.class);
		CommonUtility.logMsg("getCountryList from server", "[responseString "
				+ responseString + "]");
		return defaultCountries;
	}

	

	public List<State> getStates(int userId, String countryId, String Gcm_kEY) {
		HashMap<String, String> headers = buildUserHeaders(userId);
		// countryId travels as a header, not in a body, and no error markers are checked before
		// conversion.
		headers.put("countryId", countryId);
		String responseString = callRest(buildUrl("/stateList"),
				1, headers, null, true, Gcm_kEY);
		List<State> defaultStates = new ProxyMarshallerUnmarshaller<State>()
				.convertToList(responseString, State.class);
		CommonUtility.logMsg("getStateList from server", "[responseString "
				+ responseString + "]");

		return defaultStates;
	}

	public List<AppConstant> getAppConstants(int userId, String Gcm_kEY,
			String imei, String DeviceOs, String moduleName, String key) {
		HashMap<String, String> headers = buildUserHeaders(userId);
		// IMEI, device OS, key and module name go as headers; the request has no body.
		headers.put("imei1", imei);
		headers.put("deviceOs", DeviceOs);
		headers.put("key", key);
		headers.put("moduleName", moduleName);
		// This empty list never reaches the caller: it is replaced by the parsed list, or by null
		// when checkIfNull flags the response or anything throws.
		List<AppConstant> listConstants = new ArrayList<AppConstant>();
		try {
			String responseString = callRest(
					buildUrl("/valvavan/appConstant/list"),
					1, headers, null, true, Gcm_kEY);

			if (!CommonUtility.checkIfNull(responseString)) {
				listConstants = new ProxyMarshallerUnmarshaller<AppConstant>()
						.convertToList(responseString, AppConstant.class);
			} else {
				listConstants = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			listConstants = null;
		}
		return listConstants;

	}

	public List<CountryBean> getCountryMaster(String imei1) {
		CommonUtility.logMsg(logTag, "getCountryList " + imei1);

		// Starts from an empty header map rather than buildUserHeaders, so only imei1 is sent;
		// this method takes no user id.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("imei1", imei1);

		String responseString = callRest(buildUrl("/valvavan/countryMaster"),
				1, headers, null, false, null);
		// Any of the five case-sensitive markers returns null instead of a list.
		List<CountryBean> listCountry = responseString.contains("Internal Server Error")   || responseString.contains("timed out")  || responseString.contains("refused")
				||responseString.contains("UnknownHostException") || responseString.contains("Conflict")  ? null : new ProxyMarshallerUnmarshaller<CountryBean>()
				.convertToList(responseString, CountryBean.class);
		return listCountry;

	}

	public List<Favourite> getFavourites(List<Integer> favouriteIds, int userId,
			String cityName, String Gcm_kEY) {
		// Ids are sent as list text without brackets, so [4, 9] becomes "4, 9"; a null list sends
		// no body. The city name rides in a header.
		String jsonInputData = favouriteIds != null ? favouriteIds.toString()
				.replaceAll("\\[", "").replaceAll("\\]", "") : null;

		HashMap<String, String> headers = buildUserHeaders(userId);
		headers.put("cityName", cityName);
		String responseString = callRest(buildUrl("/favorites"),
				1, headers, jsonInputData, true, Gcm_kEY);
		List<Favourite> defaultFavourites = new ProxyMarshallerUnmarshaller<Favourite>()
				.convertToList(responseString, Favourite.class);
		CommonUtility.logMsg("getFavourites from server", "[responseString "
				+ responseString + "]");

		return defaultFavourites;
	}

	public boolean deleteFavourite(int favouriteId, int userId, String Gcm_kEY) {
		boolean isDeleted = false;
		try {
			HashMap<String, String> headers = buildUserHeaders(userId);
			// The id itself is the body, as text, on the same /favorites path that saveFavourite
			// and getFavourites use.
			String responseString = callRest(buildUrl("/favorites"),
					4, headers,
					String.valueOf(favouriteId), true, Gcm_kEY);
			// Deletion counts as done only if the reply equals the id's text exactly: id 42 needs
			// the reply "42". A reply with surrounding whitespace, or any exception, leaves false.
			isDeleted = responseString.equals(String.valueOf(favouriteId)) ? true
					: false;
		} catch (Exception e) {
		}
		return isDeleted;

	}

	public boolean saveAppLogs(List<AppLog> lstAppLogs, int userId,
			String Gcm_kEY) {
		// The whole log list is serialized into one JSON array and logged before it is sent.
		String jsonData = new com.google.gson.Gson().toJson(lstAppLogs);
		CommonUtility.logMsg(logTag, "saveAppLog jsonData " + jsonData);
		HashMap<String, String> headers = buildUserHeaders(userId);
		String responseString = callRest(buildUrl("/valvavan/appModule"),
				2, headers, jsonData, true, Gcm_kEY);
		CommonUtility.logMsg(logTag, "saveAppLog responseString "
				+ responseString);
		// Success is any reply whose lowercased, trimmed text contains "true", so "True" and "
		// TRUE " both count.
		return responseString.toLowerCase().trim().contains("true") ? true
				: false;

	}

	// / for google map

	public String[] getAddressParts(LatLng position) throws JSONException {
		// Slot 0 holds the formatted address, and slots 1 to 3 hold the long names of the fifth-,
		// third- and second-last components of the first result. With eight components those are
		// indices 3, 5 and 6. If the status is not OK, all four slots stay null.
		String addressParts[] = new String[4];
		// The base address is read from the valvavan.maps system property with a built-in default,
		// and latitude and longitude are appended as one comma-separated latlng parameter.
		String googleAddressAPI = System.getProperty("valvavan.maps", "http://maps.googleapis.com") + "/maps/api/geocode/json?latlng="
				+ position.latitude + "," + position.longitude;
		googleAddressAPI = googleAddressAPI.replaceAll(" ", "%20");
		// Called with null headers, no body and no key.
		String responseString = callRest(googleAddressAPI,
				1, null, null, false, null);

		CommonUtility.logMsg("getLatLongFromAddress WS ",
				"json Response is " + responseString);

		// JSONObject rejects text that is not JSON, such as an error marker, with a JSONException
		// that propagates to the caller; a missing status key throws the same way.
		JSONObject json = new JSONObject(responseString.toString());
		if (json.getString("status").equalsIgnoreCase("OK")) {
			int length = json.getJSONArray("results").getJSONObject(0)
					.getJSONArray("address_components").length();
			addressParts[0] = json.getJSONArray("results").getJSONObject(0)
					.getString("formatted_address");
			addressParts[1] = json.getJSONArray("results").getJSONObject(0)
					.getJSONArray("address_components")
					.getJSONObject(length - 5).getString("long_name");
			addressParts[2] = json.getJSONArray("results").getJSONObject(0)
					.getJSONArray("address_components")
					.getJSONObject(length - 3).getString("long_name");
			addressParts[3] = json.getJSONArray("results").getJSONObject(0)
					.getJSONArray("address_components")
					.getJSONObject(length - 2).getString("long_name");
		}

		return addressParts;
	}

	public GoogleAddress getGoogleAddress(LatLng position) throws JSONException {
		// Fields of this GoogleAddress stay unset when the status is not OK or when no component
		// matches their type.
		GoogleAddress googleAddress = new GoogleAddress();
		String googleAddressAPI = System.getProperty("valvavan.maps", "http://maps.googleapis.com") + "/maps/api/geocode/json?latlng="
				+ position.latitude + "," + position.longitude;
		googleAddressAPI = googleAddressAPI.replaceAll(" ", "%20");
		String responseString = callRest(googleAddressAPI,
				1, null, null, false, null);

		CommonUtility.logMsg("getLatLongFromAddress WS ",
				"json Response is " + responseString);

		JSONObject json = new JSONObject(responseString.toString());
		if (json.getString("status").equalsIgnoreCase("OK")) {
			// Only the first result is read, and its components are scanned by type rather than by
			// position as in getAddressParts.
			JSONObject jsonResult = json.getJSONArray("results").getJSONObject(
					0);

			googleAddress.setAddress(jsonResult
					.getString("formatted_address"));

			JSONArray addressComponetsArray = jsonResult.getJSONArray(
					"address_components");
			int componentLength = addressComponetsArray.length();
			for (int i = 0; i < componentLength; i++) {
				// The types array is read as its JSON text, so each check below is a substring
				// match; types ["locality","political"] give text containing "locality".
				String componentTypes = addressComponetsArray
						.getJSONObject(i).getString("types");
				// The checks are independent, not else-if, so one component can fill several
				// fields, and a later matching component overwrites an earlier value for the same
				// field.
				if (componentTypes.contains("route")) {
					googleAddress.setRouteName(addressComponetsArray
							.getJSONObject(i).getString("long_name"));
				}

				if (componentTypes.contains("street_number")) {
					googleAddress.setStreetNum(addressComponetsArray
							.getJSONObject(i).getString("long_name"));
				}

				if (componentTypes.contains("postal_code")) {
					googleAddress.setPostal_code(addressComponetsArray
							.getJSONObject(i).getString("long_name"));
				}

				// Country is the only type that fills two fields: the long name as the country
				// name and the short name as its code.
				if (componentTypes.contains("country")) {
					googleAddress.setCountryName(addressComponetsArray
							.getJSONObject(i).getString("long_name"));
					googleAddress.setCountryCode(addressComponetsArray
							.getJSONObject(i).getString("short_name"));
				}

				if (componentTypes.contains("administrative_area_level_1")) {

					googleAddress.setStateName(addressComponetsArray
							.getJSONObject(i).getString("long_name"));
				}

				if (componentTypes.contains("locality")) {

					googleAddress.setLocalityName(addressComponetsArray
							.getJSONObject(i).getString("long_name"));
				}

				if (componentTypes.contains("administrative_area_level_2")) {

					// The city name comes from administrative_area_level_2, while locality fills
					// the separate locality name.
					googleAddress.setCityName(addressComponetsArray
							.getJSONObject(i).getString("long_name"));
				}

			}
		}

		return googleAddress;
	}

	public List<City> getCities(int userId, String stateId, String gcm_key) {
		HashMap<String, String> headers = buildUserHeaders(userId);
		// stateId travels as a header; like getCountries and getStates, this method checks no
		// error markers before conversion.
		headers.put("stateId", stateId);
		String responseString = callRest(buildUrl("/cityList"),
				1, headers, null, true, gcm_key);
		List<City> defaultCities = new ProxyMarshallerUnmarshaller<City>()
				.convertToList(responseString, City.class);
		CommonUtility.logMsg("getCityList from server", "[responseString "
				+ responseString + "]");
		return defaultCities;
	}

	// Used for getting Menu Id's from server.
	public List<ModuleBean> getMenus(int userId, String gcm_key, String imei1,
			String version) {

		List<ModuleBean> listMenuItems = new ArrayList<ModuleBean>();
		HashMap<String, String> headers = buildUserHeaders(userId);
		headers.put("imei1", imei1);
		headers.put("version", version);
		// Passes false where most calls here pass true, yet it still sends the key.
		String responseString = callRest(buildUrl("/common/menus"),
				1, headers, null, false, gcm_key);

		// On any of the five markers the empty list made above is returned, so callers get an
		// empty menu rather than null.
		listMenuItems =  responseString.contains("Internal Server Error")   || responseString.contains("timed out")  || responseString.contains("refused")
				||responseString.contains("UnknownHostException") || responseString.contains("Conflict") ? listMenuItems : new ProxyMarshallerUnmarshaller
					<ModuleBean>().convertToList(responseString, ModuleBean.class);
		return listMenuItems;
	}

	public List<SyncConfigurationBean> getSyncConfiguration(int userId,
			String gcm_key, String version) {
		HashMap<String, String> headers = buildUserHeaders(userId);
		// Only the app version is added to the user headers; both the raw reply and the parsed
		// list are logged.
		headers.put("version", version);

		String responseString = callRest(buildUrl("/syncAllConfiguration"),
				1, headers, null, true, gcm_key);
		CommonUtility.logMsg("getSyncConfiguration ", "[responseString  "
				+ responseString + "]");
		List<SyncConfigurationBean> syncConfigBeanList = new ProxyMarshallerUnmarshaller<SyncConfigurationBean>()
				.convertToList(responseString, SyncConfigurationBean.class);

		CommonUtility.logMsg("getSyncConfiguration ", "[syncConfigBeanList  "
				+ syncConfigBeanList + "]");
		return syncConfigBeanList;

	}

	public void sendOverlimitMessage(int userId, String gcm_key, String message) {
		HashMap<String, String> headers = buildUserHeaders(userId);
		headers.put("message", message);
		// The response string is ignored and nothing is returned.
		callRest(buildUrl("/overlimit/usage/sendMessage"),
				1, headers, null, true, gcm_key);
	}

	public List<AppVersionOutPut> getAppVersionDetails(int userId,
			String gcm_key, String moduleName) {
		CommonUtility.logMsg(logTag, "getAppVersionDetails WebService");
		HashMap<String, String> headers = buildUserHeaders(userId);
		// The moduleName argument is sent under the version header.
		headers.put("version", moduleName);

		String responseString = callRest(buildUrl("/valvavan/app/version"),
				1, headers, null, true, gcm_key);

		CommonUtility.logMsg(logTag, "getAppVersionDetails [responseString  "
				+ responseString + "]");
		List<AppVersionOutPut> getAppVersionDetailsList = new ProxyMarshallerUnmarshaller<AppVersionOutPut>()
				.convertToList(responseString, AppVersionOutPut.class);

		CommonUtility.logMsg(logTag,
				"getAppVersionDetails [getAppVersionDetailsList  "
						+ getAppVersionDetailsList + "]");
		return getAppVersionDetailsList;
	}

	public List<ModuleBean> getModules(int userId, String token, String imei1) {
		List<ModuleBean> listMenuItems = new ArrayList<ModuleBean>();
		HashMap<String, String> headers = buildUserHeaders(userId);
		headers.put("imei1", imei1);
		// Unlike getMenus, no version header is sent and the boolean argument is true.
		String responseString = callRest(buildUrl("/valvavan/modules"),
				1, headers, null, true, token);
		// The nested conditionals return the empty list on the same five markers that getMenus
		// checks, split over two tests; only an unmarked reply is parsed.
		listMenuItems = responseString.contains("Internal Server Error")
				|| responseString.contains("timed out") ? 
					listMenuItems: responseString.contains("refused") || responseString.contains("UnknownHostException") || responseString.contains("Conflict") ? 
						listMenuItems : new ProxyMarshallerUnmarshaller<ModuleBean>().convertToList(responseString, ModuleBean.class);
		return listMenuItems;
	}

}
