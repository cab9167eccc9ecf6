/*
 * Sign-up run off the main thread: the form's profile is stamped with the OS type and push token,
 * sent to the register call, and a fresh auth code is then fetched for the new user id. Back on
 * the main thread, the result picks one of three outcomes: a conflict toast, storing the auth code
 * and profile and showing the verification step, or a retry toast.
 */
package com.valvavan.ui.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.ui.activity.UserProfileActivity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Registers the user from the sign-up form. On success it stores the profile and moves the screen
 * to the verification step; an e-mail registered to someone else comes back as "Conflict".
 */
public class SignUpTask extends AsyncTask<UserProfile, String, UserProfile> {
	String logTag = SignUpTask.class.getSimpleName();
	UserProfileActivity activity;
	ProgressDialog progressDialog;
	String authCode;

	public SignUpTask(UserProfileActivity activity) {
		this.activity = activity;
		authCode = new UiHelper().getStringPrefInstance(activity, "user_preference", "authCode", null);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = UiHelper.createProgressDialog(activity, R.string.processingRequest);
	}

	@Override
	protected UserProfile doInBackground(UserProfile... profile) {
		UserProfile p = null;
		try {
			// The argument profile is changed in place, so the caller's object also carries the OS
			// type and push key afterwards.
			profile[0].setOsType(ConstantUtility.ANDROID);
			profile[0].setPushKey(FirebaseInstanceId.getInstance().getToken());
			// true picks the sign-in path of the shared register call.
			p = activity.getUserService().registerUser(profile[0], UiHelper.getAppVersionName(activity), authCode, true);
			if (p != null && p.getUserId() != null) {
				// The new user needs its own token for the verification calls.
				authCode = activity.getCommonService().getAuthCode(p.getUserId());
			}
		} catch (Exception e) {
			// If getAuthCode throws after a successful register, p is still returned and authCode
			// keeps the value read in the constructor, which onPostExecute then stores.
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "doInBackground " + e);
		}
		return p;
	}

	@Override
	protected void onPostExecute(UserProfile result) {
		progressDialog.dismiss();
		// Checked before the user id, so a conflict reply is never saved, even one that carries a
		// user id.
		if (result != null && "Conflict".equalsIgnoreCase(result.getEmailId())) {
			UiHelper.makeToastWithGravity(activity, activity.getString(R.string.emailAlreadyRegistered), Toast.LENGTH_LONG, Gravity.CENTER);
		} else if (result != null && result.getUserId() != null) {
			// The new auth code is written before the profile is saved and the screen moves on, so
			// it is in place before the verification step starts.
			UiHelper.putStringOrIntPref(activity, "authCode", authCode, 0, UiHelper.getPrefEditor(activity, "user_preference"));
			activity.getUiHelper().saveUserProfile(result, activity);
			activity.showVerificationStep(result);
		} else {
			UiHelper.makeToastWithGravity(activity, activity.getString(R.string.plz_try_again), Toast.LENGTH_LONG, Gravity.CENTER);
		}
	}
}
