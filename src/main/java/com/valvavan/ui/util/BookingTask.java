/*
 * Runs a ride booking request off the UI thread for a chosen vehicle and routes the server's reply
 * to a confirmation screen, a toast, or a surge-price web page. onPreExecute shows a blocking
 * progress dialog, doInBackground builds an AutomobileBooking from the activity's current state
 * and posts it, and onPostExecute closes the dialog and branches on the returned entity's
 * exception string and status. A "Conflict-" reply opens a dialog whose WebView loads the surge
 * confirmation link. When that page navigates to a target holding surge_confirmation_id, the id is
 * stored on the activity and booking restarts through the vehicle adapter, so the next
 * buildBooking sends it. The three dialog fields are shared by these UI-thread callbacks.
 */
package com.valvavan.ui.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.beans.BookingEntity;
import com.valvavan.ui.activity.ConfirmationActivity;
import com.valvavan.ui.activity.VehicleListActivity;
import com.valvavan.ui.adapters.VehicleListAdapter;
import com.valvavan.ui.beans.AutomobileBooking;
import com.valvavan.ui.beans.VehicleLocationDetailsUI;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.beans.UBERRequestResponse;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookingTask extends AsyncTask<Void, Void, BookingEntity> {

	VehicleListActivity activity;
	/**
	 * Surge dialog, set only in showSurgeAlert and dismissed when a run starts, on every result,
	 * from the close icon and when a surge id is chosen.
	 */
	AlertDialog surgeDialog;
	ProgressDialog progressDialog;
	/**
	 * Indeterminate dialog shown while the surge page loads; back can cancel it, and it is closed
	 * on page finish or on a load or HTTP error.
	 */
	ProgressDialog connectingDialog;
	private final String logTag = getClass().getSimpleName();
	VehicleLocationDetailsUI vehicleDetails;
	public BookingTask(VehicleListActivity activity, VehicleLocationDetailsUI vehicleDetails) {
		super();
		this.activity = activity;
		this.vehicleDetails = vehicleDetails;
	}

	@Override 
	protected void onPreExecute() {
		 // Closes any surge dialog left from an earlier result before the new request starts.
		 UiHelper.dismissDialog(surgeDialog);
		 if(progressDialog == null)
			 progressDialog = new ProgressDialog(activity);
		 progressDialog.setMessage(activity.getString(R.string.processingRequest));
		 progressDialog.setIndeterminate(false);
		 // Back presses and outside touches are ignored, so the dialog stays up until
		 // handleBookingResult dismisses it.
		 progressDialog.setCancelable(false);
		 progressDialog.setCanceledOnTouchOutside(false);
		 progressDialog.show();
	}

	@Override
	protected BookingEntity doInBackground(Void... params) {
		return requestBooking(params);
	}

	/**
	 * Any exception from building or posting is printed and becomes null, which
	 * handleBookingResult reports as a generic retry toast.
	 */
	protected BookingEntity requestBooking(Void... params) {
		BookingEntity confirmBooking = null;
		try{
			confirmBooking = buildBooking();
		}catch(Exception e){
			e.printStackTrace();
		}
		return confirmBooking;
	}


	/**
	 * Called from SurgeWebViewClient.onPageStarted on every page load; one dialog instance is
	 * created lazily and reused across loads.
	 */
	public void showConnecting() {
		if(connectingDialog == null)
		   connectingDialog = new ProgressDialog(activity);
		connectingDialog.setMessage(activity.getString(R.string.connecting));
		connectingDialog.setIndeterminate(true);
		connectingDialog.setCancelable(true);
		connectingDialog.setCanceledOnTouchOutside(false);
		connectingDialog.show();
	}


	@Override
	protected void onPostExecute(BookingEntity bookingEntity) {
		handleBookingResult(bookingEntity);
	}

	/**
	 * Branch order matters: an empty exception string means a normal answer, then the text is
	 * tested for "401 -", "SHOW_LOGIN-" and "Conflict-" in that order, and any other text is shown
	 * as is. For example "Conflict-{json}" passes "{json}" to showSurgeAlert.
	 */
	protected void handleBookingResult(BookingEntity SendPushNotReply) {
		UiHelper.dismissDialog(surgeDialog);
		// The surge id is cleared on every result, so the next buildBooking sends none unless a
		// new one is chosen on the surge page.
		activity.setSurgeConfirmationId(null);
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		if(SendPushNotReply == null){
			UiHelper.showToastRes(activity, R.string.plz_try_again, Toast.LENGTH_SHORT);
		}else if(CommonUtility.checkIfNull(SendPushNotReply.getExceptionStr())){
			// A booking id means success; otherwise the status picks the toast, and a status other
			// than "exception" or "refused" shows nothing.
			if (SendPushNotReply.getBookingId() != null) {
				showConfirmation(SendPushNotReply);
			} else if (SendPushNotReply.getStatus().equals("exception")) {
				UiHelper.showToast(activity,activity.getString(R.string.plz_try_again), Toast.LENGTH_SHORT);
			} else if(SendPushNotReply.getStatus().equals("refused")) {
				UiHelper.showToast(activity,activity.getString(R.string.database_error), Toast.LENGTH_SHORT);				
			}
		}else if(SendPushNotReply.getExceptionStr().contains("401 -")){
			// Stores false under token_expired in the booking preferences and tells the adapter;
			// the toast shows the text after the marker, so "401 - Session ended" yields " Session
			// ended" with its leading space.
			UiHelper.putBooleanPref2(activity, "token_expired", false, "booking");
			VehicleListAdapter adapter = activity.getVehicleAdapter();
			if(adapter != null){
			    adapter.isAuthValid();
			}
		    String message = SendPushNotReply.getExceptionStr().split("401 -", -1)[1];
			UiHelper.showToast(activity,message, Toast.LENGTH_SHORT);
			
		}else if(SendPushNotReply.getExceptionStr().contains("SHOW_LOGIN-")){
		    // Shows the text after the marker, then asks the adapter to clear its auth state and
		    // retry.
		    UiHelper.showToast(activity,SendPushNotReply.getExceptionStr().split("SHOW_LOGIN-")[1], Toast.LENGTH_SHORT);
		    if(activity.getVehicleAdapter() != null)
		       activity.getVehicleAdapter().clearAuthAndRetry();
		}else if (SendPushNotReply.getExceptionStr().contains("Conflict-")) {
		showSurgeAlert(SendPushNotReply.getExceptionStr().split("Conflict-")[1]);
	} else {
			UiHelper.showToast(activity, SendPushNotReply.getExceptionStr(), Toast.LENGTH_SHORT);
		}
	}

	/** This method will be shown surge pricing.
	 * @param response
	 */
	public void showSurgeAlert(String response)
	{
		UBERRequestResponse uberRequestReponse;
		// An empty response, a response without meta or errors, or a meta without a usable href
		// all fall back to the retry toast.
		if(!CommonUtility.checkIfNull(response)){
			 LayoutInflater inflater = null;
			 AlertDialog dialog = null;
			 // Backslashes are removed first so an escaped payload such as {\"meta\":...} parses
			 // as plain JSON with Gson.
			 response = response.replace("\\","");
			 CommonUtility.logMsg(logTag, "showSurgeAlert response==>"+response);
			Gson gson = new Gson();
			uberRequestReponse = gson.fromJson(response, UBERRequestResponse.class);
			// Only a response with meta can open the dialog, and only when meta has a non-empty
			// surge confirmation href; otherwise the first error title, if present, is shown.
			if(uberRequestReponse != null && uberRequestReponse.getMeta() != null){
				 CommonUtility.logMsg(logTag, "showSurgeAlert uberRequestReponse==>"+uberRequestReponse);
				 inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 final View dialogView = inflater.inflate(R.layout.login_dialog, null);
				 dialogView.setBackgroundColor(Color.WHITE);
				 LinearLayout webViewLayout = (LinearLayout) dialogView.findViewById(R.id.webviewLayout);
				 ImageView closeHyperlink = (ImageView) dialogView.findViewById(R.id.closeBtn);
				 closeHyperlink.setVisibility(View.VISIBLE);
				 // onCheckIsTextEditor returning true lets the WebView take soft keyboard input
				 // while hosted in the dialog.
				 final WebView login_webview = new WebView(activity){
					@Override
				    public boolean onCheckIsTextEditor() {
				        return true;
				    }};
				 webViewLayout.addView(login_webview);
				 closeHyperlink.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						UiHelper.dismissDialog(surgeDialog);
					}
				});
				 if(uberRequestReponse.getMeta().getSurge_confirmation() != null && !CommonUtility.checkIfNull(uberRequestReponse.getMeta().getSurge_confirmation().getHref())){
					 loadSurgePage(uberRequestReponse.getMeta().getSurge_confirmation().getHref(), login_webview);
					 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					 builder.setView(dialogView);
					 // builder.show() creates and shows the dialog; keeping it in surgeDialog lets
					 // the close icon, the next result and proceedWithBooking dismiss it.
					 dialog = builder.show();
					 dialog.setCanceledOnTouchOutside(false);
					 dialog.setCancelable(false);
					 surgeDialog = dialog;
				 }else if(uberRequestReponse.getErrors() != null && uberRequestReponse.getErrors().size()>0 && !CommonUtility.checkIfNull(uberRequestReponse.getErrors().get(0).getTitle())){
					UiHelper.showToast(activity, uberRequestReponse.getErrors().get(0).getTitle(), Toast.LENGTH_SHORT);
				 }else {
					UiHelper.showToastRes(activity, R.string.plz_try_again, Toast.LENGTH_SHORT);
				}
			}else if(uberRequestReponse != null && uberRequestReponse.getErrors() != null && uberRequestReponse.getErrors().size()>0 && !CommonUtility.checkIfNull(uberRequestReponse.getErrors().get(0).getTitle())){
				UiHelper.showToast(activity, uberRequestReponse.getErrors().get(0).getTitle(), Toast.LENGTH_SHORT);
			}else {
				UiHelper.showToastRes(activity, R.string.plz_try_again, Toast.LENGTH_SHORT);
			}
		}else {
			UiHelper.showToastRes(activity, R.string.plz_try_again, Toast.LENGTH_SHORT);
		}
	}
	
	
	/**
	 * This method help to load url
	 * @param url
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadSurgePage(String url, final WebView login_webview)
	{
		// JavaScript is enabled and the cache cleared before loading, and SurgeWebViewClient
		// intercepts every navigation the page makes.
		login_webview.getSettings().setJavaScriptEnabled(true);
		login_webview.getSettings().setLoadWithOverviewMode(true);
		login_webview.getSettings().setUseWideViewPort(true);
		login_webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		login_webview.setScrollbarFadingEnabled(false);
		login_webview.setWebViewClient(new SurgeWebViewClient());
		login_webview.clearCache(true);
		login_webview.loadUrl(url);
	}

	private class SurgeWebViewClient extends WebViewClient
	{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			CommonUtility.logMsg(logTag, "showSurgeAlert");
			if(UiHelper.checkInternetOrToast(activity)){
				CommonUtility.logMsg(logTag, "showSurgeAlert url==>"+url);
				if(!CommonUtility.checkIfNull(url) && url.contains("surge_confirmation_id=")){
					proceedWithBooking(url.split("surge_confirmation_id=")[1]);
				}
			}
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showConnecting();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			CommonUtility.logMsg(logTag, "onReceivedError");
			UiHelper.dismissProgress(connectingDialog);
		}
		
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			UiHelper.dismissProgress(connectingDialog);
			CommonUtility.logMsg(logTag, "onReceivedHttpError");
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		    // Any certificate error cancels the load instead of proceeding.
		    handler.cancel();
		    CommonUtility.logMsg(logTag, "onReceivedSslError");
		}

		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Closes the connecting dialog once a page finishes loading.
			if(connectingDialog != null)
				connectingDialog.cancel();
		}
	}
	
	/**
	 * The id is stored on the activity before confirmBooking, so the rebuilt request for provider
	 * id 15 carries it; without an adapter nothing is retried.
	 */
	private void proceedWithBooking(String surgeConfirmationId)
	{
		UiHelper.dismissDialog(surgeDialog);
		activity.setSurgeConfirmationId(surgeConfirmationId);
		if(activity.getVehicleAdapter() != null){
		   activity.getVehicleAdapter().setSelectedVehicle(vehicleDetails);
		   activity.getVehicleAdapter().confirmBooking();
		}
	}
	
	/**
	 * Runs on the background thread and reads the activity's trip, profile and preferences into
	 * one request, then posts it synchronously and returns the service's reply.
	 */
	BookingEntity buildBooking() throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		// The push key is fetched first and written into the profile, then copied from that
		// profile into the request.
		PushKeyProvider pp = new PushKeyProvider(activity);
		String pushKey = pp.getPushKey();
		activity.getUserProfile().setPushKey(pushKey);
		String fromAddress = activity.getSourceAddress().trim();
		Double sourceLat =activity.getLatitude();
		Double sourceLon =activity.getLongitude();
		AutomobileBooking automobileBooking = new AutomobileBooking();
		automobileBooking.setUserName(activity.getUserProfile().getUserName());
		automobileBooking.setUserEmail(activity.getUserProfile().getEmailId());
		automobileBooking.setUserMobileNumber(activity.getUserProfile().getPhoneNumber());
		automobileBooking.setSourceLat(sourceLat);
		automobileBooking.setSourceLon(sourceLon);
		automobileBooking.setCityCode(activity.getCityName());
		automobileBooking.setTravelType(activity.getNowLabel());
		automobileBooking.setFromAddress(fromAddress);
		automobileBooking.setVehicleType(activity.getTempVehicleType());
		automobileBooking.setToAddress(activity.getDestinationAddress().trim());
		String bookingDate = activity.getPickUpTime();
		// Pickup date and pickup time both get the same picker string; the last-modified stamp is
		// the current time converted to 24-hour format.
		String modifiedDate = CommonUtility.convertTimeIn24HourFormat(CommonUtility.convertDateToString(new Date()));
		automobileBooking.setPickupDate(bookingDate);
		automobileBooking.setPickupTime(bookingDate);
		automobileBooking.setLastModifiedDateStr(modifiedDate);
		List<Integer> spIds = new ArrayList<Integer>();
		int spId = activity.getSpId();
		spIds.add(spId);
		automobileBooking.setSpId(spIds);
		// A fixed "0" is sent as booking id; the real id is read from the returned entity in
		// handleBookingResult.
		automobileBooking.setBookingId("0");
		automobileBooking.setUserId(activity.getUserProfile().getUserId());
		automobileBooking.setImei1(CommonUtility.getImei(activity)[0]);
		automobileBooking.setPushKey(activity.getUserProfile().getPushKey());
		automobileBooking.setOtherOperator(UiHelper.getBooleanPrefDefault(activity, "booking","considerotheroperator", false));
		// Credentials depend on the selected vehicle's provider id: 14 sends the stored token type
		// and access token, 15 sends the stored auth code, vehicle type id and any pending surge
		// confirmation id, and other ids send none.
		switch (vehicleDetails.getSpId()) {
		case 14:
			automobileBooking.setTokenType(UiHelper.getStringPref(activity,"token_type","booking",null));
			automobileBooking.setAuthorization(UiHelper.getStringPref(activity,"access_token","booking",null));
			break;
        case 15:
    		automobileBooking.setAuthorization(UiHelper.getStringPref(activity,"uber_auth_code","booking",null));
    		automobileBooking.setVehicleTypeId(vehicleDetails.getVehicleTypeId());
    		if(!CommonUtility.checkIfNull(activity.getSurgeConfirmationId())){
    		    automobileBooking.setSurgeConfirmationId(activity.getSurgeConfirmationId());
    		}
    		break;
		default:
			break;
		}
		automobileBooking.setEstFare(vehicleDetails.getApprxFareDetails());
		automobileBooking.setDestinationLat(activity.getDestLatitude());
		automobileBooking.setDestinationLon(activity.getDestLongitude());
		automobileBooking.setVehicleTypeId(vehicleDetails.getVehicleTypeId());
		// The estimate is comma separated, so "12 km,25 min" gives distance "12 km" and duration
		// "25 min"; text without a comma sets only the distance.
		if(!CommonUtility.checkIfNull(vehicleDetails.getEstimatedTravel())){
			String[] estimation = vehicleDetails.getEstimatedTravel().split(",");
		    automobileBooking.setEstDistance(estimation[0]);
		    if(estimation.length>1){
		    	automobileBooking.setEstDuration(estimation[1]);
		    }
		}
		return activity.getAutomobileService().postBooking(automobileBooking, activity.getAuthCode(), UiHelper.getAppVersionName(activity));
	}

	/**
	 * For provider id 14 the stored tokens are attached and CancelReasonTask is started before the
	 * confirmation screen opens.
	 */
	void showConfirmation(BookingEntity SendPushNotReply) {
		if(SendPushNotReply.getSpId() != null && SendPushNotReply.getSpId().size()>0 && SendPushNotReply.getSpId().get(0) == 14){
			SendPushNotReply.setTokenType(UiHelper.getStringPref(activity,"token_type","booking",null));
			SendPushNotReply.setAuthorization(UiHelper.getStringPref(activity,"access_token","booking",null));
			new CancelReasonTask(activity, SendPushNotReply).execute(new Void[0]);
		}
	    String dateTimeStr = CommonUtility.convertTimeIn12HourFormat(SendPushNotReply.getPickupDate());
		Intent i = new Intent(activity, ConfirmationActivity.class);
		i.putExtra("bookingID", SendPushNotReply.getBookingId());
		i.putExtra("fromAddress", SendPushNotReply.getFromAddress());
		i.putExtra("toAddress", SendPushNotReply.getToAddress());
		// The 12-hour pickup text is split on spaces into date, time and AM/PM marker; the first
		// part is the date and the last two, rejoined with a space, form the time.
		i.putExtra("pickUpDate", dateTimeStr.split(" ")[0]);
		i.putExtra("pickUpTime", dateTimeStr.split(" ")[1]+" "+dateTimeStr.split(" ")[2]);
		i.putExtra("carType", SendPushNotReply.getVehicleType());
		i.putExtra("driverName", SendPushNotReply.getDriverName());
		i.putExtra("driverMobile", SendPushNotReply.getDriverPhoneNumber());
		i.putExtra("vehicleNo", SendPushNotReply.getVehicleNo());
		i.putExtra("vehicleName", SendPushNotReply.getVehicleModel());
		// This extra's key comes from a string resource rather than a literal.
		i.putExtra(activity.getString(R.string.operator_reference),SendPushNotReply.getOperatorReference());
		if(SendPushNotReply.getSpId()!= null && SendPushNotReply.getSpId().size()>0){
		   // The provider name is looked up from the first provider id and added only when
		   // non-empty.
		   String spName = activity.getAutomobileService().getServiceProviderNameById(SendPushNotReply.getSpId().get(0));
		   if(!CommonUtility.checkIfNull(spName))
		     i.putExtra("spName", spName);
		}
		activity.startActivity(i);
	}
}
