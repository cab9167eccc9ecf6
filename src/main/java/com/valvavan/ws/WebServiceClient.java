/*
 * Sends HTTP requests with the Apache HttpClient and returns each response body as a string. The
 * public calls callRest, callService and fetchAuthToken all go through executeRequest. It builds a
 * request from a numeric method code via createRequest, adds JSON headers and then the caller's
 * headers, runs the request, and passes the result to handleResponse. A 2xx status returns the
 * UTF-8 body; any other status throws with a message read from a JSON error body. The class has no
 * fields, and every call creates a new client.
 */
package com.valvavan.ws;

import android.annotation.SuppressLint;
import android.os.StrictMode;

import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ProxyMarshallerUnmarshaller;
import com.valvavan.ws.exception.ServiceException;
import com.valvavan.ws.beans.AuthTokenResponse;
import com.valvavan.ws.beans.Exceptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class WebServiceClient {

	@SuppressLint("NewApi")
	private String executeRequest(final String url, final int method,
			final HashMap<String, String> headers, final String data)
			throws Exception {

		CommonUtility.logMsg("WebService", "CALL REST request url" + url);
		CommonUtility.logMsg("WebService", "CALL REST request url" + url);

		String strResponse = null;

		CommonUtility.logMsg(
				"WebService",
				"CALL REST request"
						+ new Date(System.currentTimeMillis()).toString());

		Date startDateTime = new Date();

		// Relaxes StrictMode for the calling thread so the blocking network call below is not
		// flagged there. The policy stays set on that thread after this method returns.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		DefaultHttpClient httpclient = new DefaultHttpClient();
		// The timeout is in milliseconds, so 500000 is 500 seconds. Only the connect timeout is
		// set here.
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
				500000);

		HttpUriRequest httpRequest = createRequest(url, method, data);

		// Runs after createRequest so the headers go onto the finished request.
		addHeaders(httpRequest, headers);

		HttpResponse response = httpclient.execute(httpRequest);

		strResponse = handleResponse(response);
		CommonUtility.logMsg("WebService", "CALL REST response=>"
				+ strResponse);

		Date endDateTime = new Date();

		// The timing is logged under a key such as "<url>::2" for a POST. It is only reached on a
		// 2xx response, because handleResponse throws for any other status.
		CommonUtility.findDateTimeDiff(url + "::" + method, startDateTime,
				endDateTime);

		CommonUtility.logMsg(
				"WebService",
				"CALL REST response"
						+ new Date(System.currentTimeMillis()).toString());

		return strResponse;
	}

	public static String buildUrl(String urlParams) {

		// A setting points the app at another server (the stand-in under stubs/server).
		String propertyURL = System.getProperty("valvavan.server", "http://203.0.113.10");

		// Plain concatenation with no separator added, so urlParams should begin with "/", as
		// "/authenticationToken" does.
		return propertyURL + urlParams;
	}

	private HttpPost createPost(final String url, final String data) {
		HttpPost request = new HttpPost(url);

		// A null data value sends no body. If the charset is rejected, the trace is printed and
		// the request still goes out without a body.
		if (data != null) {
			try {
				request.setEntity(new StringEntity(data, "UTF-8"));
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
		return request;
	}

	private HttpHead createHead(final String url, final String data) {
		HttpHead request = new HttpHead(url);
		// HEAD, GET and DELETE never carry a body; data travels in a request header named "data"
		// instead.
		if (data != null) {
			request.setHeader("data", data);
		}
		return request;
	}

	private HttpGet createGet(final String url, final String data) {
		HttpGet request = new HttpGet(url);

		if (data != null) {
			request.setHeader("data", data);
		}
		return request;
	}

	private HttpDelete createDelete(final String url, final String data) {
		HttpDelete request = new HttpDelete(url);
		if (data != null) {
			request.setHeader("data", data);
		}
		return request;
	}

	private HttpPut createPut(final String url, final String data) {
		HttpPut request = new HttpPut(url);

		if (data != null) {
			try {
				request.setEntity(new StringEntity(data, "UTF-8"));
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
		return request;
	}

	// Method codes: 2 = POST, 3 = PUT, 4 = DELETE, 5 = HEAD, anything else = GET.
	private HttpUriRequest createRequest(final String url, final int method,
			final String data) {

		HttpRequestBase httpRequest = null;
		switch (method) {
		case 2:
			httpRequest = createPost(url, data);
			break;

		case 5:
			httpRequest = createHead(url, data);
			break;

		case 4:
			httpRequest = createDelete(url, data);
			break;

		case 3:
			httpRequest = createPut(url, data);
			break;

		case 6:
		case 7:
		case 1:
		default:
			httpRequest = createGet(url, data);
		}

		return httpRequest;

	}

	private boolean isSuccessStatus(int statusCode) {
		// Accepts 200 through 299 inclusive. For example, 204 counts as success, while 304 and 404
		// fail.
		if (statusCode < 200 || statusCode >= 300) {
			return false;
		}
		return true;
	}

	private String handleResponse(final HttpResponse response)
			throws Exception {
		String strResponse = null;
		final HttpEntity entity = response.getEntity();

		CommonUtility.logMsg("WebService",
				"handleResponse[status "
						+ response.getStatusLine().getStatusCode()
						+ "],[reason "
						+ response.getStatusLine().getReasonPhrase() + "]");

		if (isSuccessStatus(response.getStatusLine().getStatusCode())) {
			// readBody turns a null entity into an empty string, so a success status with no
			// entity returns "".
			strResponse = readBody(entity);
		} else {
			// The thrown Exception's message is the server's error text, which callRest later
			// returns as its result.
			throw new Exception(readErrorMessage(entity));
		}

		return strResponse;
	}

	private String readErrorMessage(final HttpEntity entity) {

		try {
			Reader reader = new InputStreamReader(entity.getContent(), "UTF-8");
			StringBuilder buffer = new StringBuilder();
			try {
				// Reads the body in 4096-character chunks. Each pass appends only the l characters
				// actually read, and -1 marks the end of the stream.
				char[] tmp = new char[1024 * 4];
				int l;
				while ((l = reader.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
				}
			} finally {
				// Closing in finally releases the entity stream even when a read fails.
				reader.close();
			}
			CommonUtility.logMsg("WebService", "getResponseBody buffer "
					+ buffer.toString());
			// When checkIfNull accepts the body text, a fixed 500 ServiceException replaces the
			// message from JSON parsing.
			if (CommonUtility.checkIfNull(buffer.toString())) {
				throw new ServiceException(500,
						"Sorry, our server is not reachable at this moment. Please try after some time");
			}
			// The error body is parsed as JSON into Exceptions, and only its message is used.
			Exceptions errorResponse = new Gson().fromJson(buffer.toString(),
					Exceptions.class);

			return errorResponse.getMessage();
		} catch (final IOException e) {
			throw new ServiceException(500, e.getMessage());
		}

	}

	private String readBody(final HttpEntity entity) {

		if (entity == null) {
			return "";
		}
		try {
			Reader reader = new InputStreamReader(entity.getContent(), "UTF-8");
			StringBuilder buffer = new StringBuilder();
			try {
				char[] tmp = new char[1024 * 4];
				int l;
				while ((l = reader.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
				}
			} finally {
				reader.close();
			}
			CommonUtility.logMsg("WebService", "getResponseBody buffer "
					+ buffer.toString());
			return buffer.toString();
		} catch (final IOException e) {
			throw new ServiceException(500, e.getMessage());
		}

	}

	private void addHeaders(HttpRequest request, HashMap<String, String> headers) {
		// setHeader replaces any existing value, so a caller-supplied "Accept" or "Content-type"
		// in headers overrides these defaults because it is applied later.
		request.setHeader("Accept", "application/json");
		request.setHeader("Content-type", "application/json");

		if (headers != null) {
			Map<String, String> map = headers;
			for (Map.Entry<String, String> header : map.entrySet()) {
				request.setHeader(header.getKey(), header.getValue());
			}
		}
	}

	public String callRest(final String url, final int method,
			HashMap<String, String> headers, final String data,
			final boolean requireAuthToken, final String userName) {

		String res = "";

		CommonUtility.logMsg("callRest",
				"Calling call rest using the following properties ");

		CommonUtility.logMsg("callRest", "[URL " + url + "],[Method " + method
				+ "],[headers" + headers + "],[data" + data + "]");

		try {
			if (requireAuthToken) {
				// The authToken header carries the userName argument itself. It is written into
				// the caller's map, so headers must be non-null when requireAuthToken is true.
				headers.put("authToken", userName);
			}

			res = executeRequest(url, method, headers, data);

			CommonUtility.logMsg("callRest", "[URL " + url + "],[Method "
					+ method + "],[response" + res + "]");

		} catch (Exception e) {
			// Every failure, including a non-2xx status, comes back as ordinary return text, so
			// callers cannot tell it from a body by type. A null message becomes the string
			// "null".
			res = String.valueOf(e.getMessage());
			e.printStackTrace();
		}

		return res;
	}

	protected HashMap<String, String> buildUserHeaders(final int userId) {
		// Returns a new map with userId in decimal, for example 42 becomes "42".
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("userId", String.valueOf(userId));
		return headers;
	}

	/**
	 * Follows the same steps as callRest, but exceptions reach the caller instead of being turned
	 * into the result.
	 */
	public String callService(String url, int method,
			HashMap<String, String> headers, String jsonMessage,
			boolean authToken, String userName) throws Exception {
		String result = null;

		CommonUtility.logMsg("callRest",
				"Calling call rest using the following properties ");
		if (authToken) {
			headers.put("authToken", userName);
		}
		result = executeRequest(url, method, headers, jsonMessage);
		CommonUtility.logMsg("WebService", "callREST response=>" + result);
		return result;
	}

	public String fetchAuthToken(String userId) throws Exception {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("userId", userId);
		String strResponse = null;
		String url = buildUrl("/authenticationToken");
		// Method code 1 selects GET, so the userId travels only as a header.
		strResponse = executeRequest(url, 1, headers, null);
		ProxyMarshallerUnmarshaller<AuthTokenResponse> proxy = new ProxyMarshallerUnmarshaller<AuthTokenResponse>();
		// The JSON response is mapped onto AuthTokenResponse, and only its token string is
		// returned.
		AuthTokenResponse authTokenResponse = proxy.convertToObject(
				strResponse, AuthTokenResponse.class);
		return authTokenResponse.getAuthToken();
	}

	
}
