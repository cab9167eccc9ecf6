/*
 * Checks the SMS code for a new phone number without blocking the UI thread, for
 * EditPhoneActivity. The constructor reads the stored auth code from the "user_preference"
 * preferences. onPreExecute shows a progress dialog, and doInBackground sends the profile and that
 * code to the activity's user service. onPostExecute runs back on the UI thread: it dismisses the
 * dialog, then either commits the new number or shows a failure toast. The profile is kept in a
 * field because the result step updates it.
 */
package com.valvavan.ui.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.ui.activity.EditPhoneActivity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.utilities.CommonUtility;

/**
 * Sends the SMS code for a new phone number. When the server takes it ("true"), the new number is
 * stored as the verified phone and the screen closes.
 */
public class VerifyPhoneTask extends AsyncTask<UserProfile, String, String> {
	String logTag = VerifyPhoneTask.class.getSimpleName();
	EditPhoneActivity activity;
	ProgressDialog progressDialog;
	String authCode;
	UserProfile profile;

	public VerifyPhoneTask(EditPhoneActivity activity) {
		this.activity = activity;
		authCode = new UiHelper().getStringPrefInstance(activity, "user_preference", "authCode", null);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = UiHelper.createProgressDialog(activity, R.string.verfifyMsg);
	}

	@Override
	protected String doInBackground(UserProfile... params) {
		profile = params[0];
		try {
			return activity.getUserService().verifyPhoneCode(profile.getUserId(), profile, authCode);
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "doInBackground " + e);
			// Any failure returns the exception message instead. That message never equals "true",
			// so the failure branch runs, and a null message does the same.
			return e.getMessage();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		progressDialog.dismiss();
		if ("true".equals(result)) {
			// The new number becomes the current one only after the server answers exactly "true".
			profile.setPhoneNumber(profile.getNewPhoneNumber());
			profile.setPhoneVerified(true);
			activity.getUiUtils().saveUserProfile(profile, activity);
			try {
				activity.getUserService().saveUser(profile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.getTimer().cancel();
			UiHelper.makeToastWithGravity(activity, activity.getString(R.string.phoneNoChanged), Toast.LENGTH_LONG, Gravity.CENTER);
			activity.finish();
		} else {
			UiHelper.makeToastWithGravity(activity, activity.getString(R.string.pwdVerificationFailed), Toast.LENGTH_LONG, Gravity.CENTER);
		}
	}
}
