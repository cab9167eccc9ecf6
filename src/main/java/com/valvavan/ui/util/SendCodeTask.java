/*
 * Background task that shows a progress dialog, calls the user service's resend method with the
 * stored auth code, and reports the result with a centred toast. The auth code is read once, in
 * the constructor, so a code saved after construction is not used.
 */
package com.valvavan.ui.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.ui.activity.UserProfileActivity;
import com.valvavan.utilities.CommonUtility;

/**
 * Asks the server to send the sign-up verification code again. params[0] is the e-mail and
 * params[1] the user id as text.
 */
public class SendCodeTask extends AsyncTask<String, String, Boolean> {
	String logTag = SendCodeTask.class.getSimpleName();
	Context context;
	UserProfileActivity activity;
	ProgressDialog progressDialog;
	String authCode;

	public SendCodeTask(Context context, UserProfileActivity activity) {
		this.context = context;
		this.activity = activity;
		// Null when no auth code has been saved; it is passed on unchanged.
		authCode = new UiHelper().getStringPrefInstance(context, "user_preference", "authCode", null);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = UiHelper.createProgressDialog(context, R.string.processingRequest);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// A non-numeric params[1] throws NumberFormatException, which is caught below and
			// reported as a failure, like any service error.
			return activity.getUserService().resendVerificationCode(params[0], Integer.parseInt(params[1]), authCode);
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "doInBackground " + e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		// The dialog is dismissed on every outcome before the toast is shown.
		progressDialog.dismiss();
		if (sent) {
			UiHelper.makeToastWithGravity(context, context.getString(R.string.mobileCodeSentToEmailAndMobile), Toast.LENGTH_LONG, Gravity.CENTER);
		} else {
			UiHelper.makeToastWithGravity(context, context.getString(R.string.plz_try_again), Toast.LENGTH_LONG, Gravity.CENTER);
		}
	}
}
