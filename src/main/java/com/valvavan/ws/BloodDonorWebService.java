/*
 * Sends a blood-donor search to the server and returns the reply as a list of donor records. The
 * input is serialized with Gson and sent with the headers from buildUserHeaders, and the raw
 * response is logged before it is converted.
 */
package com.valvavan.ws;

import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ProxyMarshallerUnmarshaller;
import com.valvavan.ws.beans.BloodDetailsInput;
import com.valvavan.ws.beans.BloodDetailsOutput;

import java.util.HashMap;
import java.util.List;

public class BloodDonorWebService extends WebServiceClient {

	public List<BloodDetailsOutput> getBloodDonors(
			BloodDetailsInput bloodDetailsInput, int userId, String Gcm_kEY) {
		String jsonData = new com.google.gson.Gson()
				.toJson(bloodDetailsInput);
		HashMap<String, String> headers = buildUserHeaders(userId);
		String responseString = callRest(
				buildUrl("/BloodBank/BloodDonorDetails"),
				1, headers, jsonData, true, Gcm_kEY);
		// The whole raw response is logged before conversion, including any error text.
		CommonUtility.logMsg("getBlooddonorsDetils ", "[blood donors list "
				+ responseString + "]");
		return new ProxyMarshallerUnmarshaller<BloodDetailsOutput>()
				.convertToList(responseString, BloodDetailsOutput.class);

	}

}
