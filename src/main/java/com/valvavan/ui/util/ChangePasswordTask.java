/*
 * Changes the user's password in the background while a progress dialog covers the screen. On
 * success it copies the new password into the stored profile and closes the activity. The
 * constructor reads the saved profile and the auth code from the "user_preference" preferences
 * once. The profile passed first to execute must carry the new password.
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

public class ChangePasswordTask extends AsyncTask<UserProfile, String, UserProfile> {
	
	String logTag = "ChangePasswordAsyncTask";
	EditPhoneActivity activity;
	ProgressDialog progressDialog;
	UserProfile profile;
	String authCode;
	public ChangePasswordTask(EditPhoneActivity signupActivity) {
		
		this.activity = signupActivity;
		profile = new UiHelper().loadUserProfile(activity);
		authCode = new UiHelper().getStringPrefInstance(activity, "user_preference", "authCode", null);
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
	protected UserProfile doInBackground(UserProfile... profile) {
			UserProfile p = null;
		try {
			
			// The submitted password is copied onto the returned profile, because onPostExecute
			// updates the saved profile from the result's password. Any exception turns into a
			// null result.
			p = activity.getUserService().changePassword(profile[0], UiHelper.getAppVersionName(activity), authCode);
			if(p != null) {
				p.setPassword(profile[0].getPassword());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "doInBackground " + e);
			p = null;
		}
		return p;
	}
	@Override
	protected void onPostExecute(UserProfile result) {
		progressDialog.dismiss();
		// A null result covers both a failed service call and a thrown exception. Only a non-null
		// result updates the profile loaded in the constructor, saves it and finishes the
		// activity.
		if(result != null) {
			profile.setPassword(result.getPassword());
			activity.getUiUtils().saveUserProfile(profile, activity);
			UiHelper.makeToastWithGravity(activity, activity.getString(R.string.passwordChanged), Toast.LENGTH_LONG, Gravity.CENTER);
			activity.finish();
		}else {
			UiHelper.makeToastWithGravity(activity, activity.getString(R.string.plz_try_again), Toast.LENGTH_LONG, Gravity.CENTER);
		}
		
	}

}
