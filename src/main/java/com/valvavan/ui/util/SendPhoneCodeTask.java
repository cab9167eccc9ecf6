/*
 * Asks the user service to send a phone verification code for the current user while a progress
 * dialog shows. When the service answers with the string "true", the edit-phone screen moves to
 * its verification step. The constructor captures the mobile number and the stored auth code. The
 * first argument to execute is passed to the service and also kept in the phone field.
 */
package com.valvavan.ui.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.ui.activity.EditPhoneActivity;
import com.valvavan.utilities.CommonUtility;

public class SendPhoneCodeTask extends AsyncTask<String, String, String> {
	String mobile;
	String logTag = SendPhoneCodeTask.class.getSimpleName();
	EditPhoneActivity activity;
	ProgressDialog progressDialog;
	String authCode;
	String phone;
	public SendPhoneCodeTask(EditPhoneActivity activity, String mobile) {
		this.activity = activity;
		authCode = new UiHelper().getStringPrefInstance(activity, "user_preference", "authCode", null);
		this.mobile = mobile;
	}
	
	@Override
	protected void onPreExecute() {
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
		}
		progressDialog.setMessage(activity.getString(R.string.processingRequest));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	@Override
	protected String doInBackground(String... verificationCode) {
		String token = "";
		try {
			phone = verificationCode[0];
			token = activity.getUserService().sendPhoneCode(activity.getUserProfile().getUserId(), verificationCode[0], authCode, mobile);
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "doInBackground " + e);
			// An exception's message becomes the result. onPostExecute treats it like any answer
			// other than "true" and shows the retry toast; a null message behaves the same way.
			token = e.getMessage();
		}
		return token;
	}
	@Override
	protected void onPostExecute(String result) {
		progressDialog.dismiss();
		// Only the exact string "true" counts as success. The profile's phone is marked unverified
		// before the verification step is shown.
		if("true".equals(result)) {
			activity.getUserProfile().setPhoneVerified(false);
			activity.showVerificationStep();
			
			// A mobile number starting with "+91" gets the message that the code went to both
			// email and mobile. A null, empty or other number gets the email-only message.
			if(!CommonUtility.checkIfNull(mobile) && mobile.startsWith("+91")) {
				UiHelper.makeToastWithGravity(activity, activity.getString(R.string.mobileCodeSentToEmailAndMobile), Toast.LENGTH_LONG, Gravity.CENTER);
			}else {
				UiHelper.makeToastWithGravity(activity, activity.getString(R.string.mobileCodeSentToEmail), Toast.LENGTH_LONG, Gravity.CENTER);
			}
			activity.fetchVerificationCode();
		}else {
			UiHelper.makeToastWithGravity(activity, activity.getString(R.string.plz_try_again), Toast.LENGTH_LONG, Gravity.CENTER);
		}
	}
	
}
