/*
 * Fetches the dashboard categories for a user as a list, sending only the user headers and no
 * body, then logs the raw response after conversion under the serviceName tag.
 */
package com.valvavan.ws;

import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ProxyMarshallerUnmarshaller;
import com.valvavan.ws.beans.DashboardBean;

import java.util.HashMap;
import java.util.List;

public class DashboardWebService extends WebServiceClient {
	/**
	 * Tag for this class's log messages.
	 */
	final String serviceName = "DashboardWebservice";

	public List<DashboardBean> getDashboardCategories(int userId,
			String Gcm_kEY) {
		HashMap<String, String> headers = buildUserHeaders(userId);
		String responseString = callRest(buildUrl("/dashboard"),
				1, headers, null, false, Gcm_kEY);
		List<DashboardBean> dashboardBeans = new ProxyMarshallerUnmarshaller<DashboardBean>()
				.convertToList(responseString, DashboardBean.class);
		CommonUtility.logMsg(serviceName, "getDashboardCategory responseString"
				+ responseString);
		return dashboardBeans;

	}
}
