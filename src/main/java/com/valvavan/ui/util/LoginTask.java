/*
 * Logs a user in from either the login screen or the profile screen, whichever constructed the
 * task. In the background it stamps the submitted profile with the OS type and the Firebase push
 * token, calls the login service and copies the submitted password onto the result. Unless the
 * result's email field reads "Unauthorized", it then fetches a fresh auth code for the returned
 * user id. On success onPostExecute stores the auth code and the profile, then starts the splash
 * activity with the back stack cleared. On failure the current screen stays open and no message is
 * shown.
 */
package com.valvavan.ui.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.valvavan.R;
import com.valvavan.ui.activity.LoginActivity;
import com.valvavan.ui.activity.SplashActivity;
import com.valvavan.ui.activity.UserProfileActivity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;
import com.google.firebase.iid.FirebaseInstanceId;

public class LoginTask extends AsyncTask<UserProfile, String, UserProfile> {
	LoginActivity loginActivity;
	UserProfileActivity profileActivity;
	ProgressDialog progressDialog;
	Context context;
	String logTag = LoginTask.class.getSimpleName();
	/**
	 * Starts as the stored auth code, which is sent with the login request. It is then replaced by
	 * the code fetched after login, and onPostExecute saves that value.
	 */
	String authCode;
	public LoginTask(LoginActivity loginActivity) {
		
		this.loginActivity = loginActivity;
		this.context = loginActivity;
		authCode = new UiHelper().getStringPrefInstance(loginActivity, "user_preference", "authCode", null);
	}
	
	public LoginTask(UserProfileActivity profileActivity) {
		this.profileActivity = profileActivity;
		this.context = profileActivity;
		authCode = new UiHelper().getStringPrefInstance(profileActivity, "user_preference", "authCode", null);
		
	}
	
	@Override
	protected void onPreExecute() {
		CommonUtility.logMsg(logTag, "LoginAsyncTask onPreExecute");
		// Only one activity field is ever set, so only one dialog is created; its message depends
		// on the screen.
		if(loginActivity != null) {
			progressDialog = UiHelper.createProgressDialog(loginActivity, R.string.pleaseWait);
		}
		if(profileActivity != null) {
			progressDialog = UiHelper.createProgressDialog(profileActivity, R.string.loginMsg);
		}
		
	}
	@Override
	protected UserProfile doInBackground(UserProfile... profile) {
		CommonUtility.logMsg(logTag, "LoginAsyncTask doInBackground");
		UserProfile p =  null;
		try {
			if(loginActivity != null) {
				profile[0].setOsType(ConstantUtility.ANDROID);
				profile[0].setPushKey(FirebaseInstanceId.getInstance().getToken());
				
				p = loginActivity.getUserService().login(profile[0], UiHelper.getAppVersionName(loginActivity), authCode);
				if(p != null) {
					p.setPassword(profile[0].getPassword());
				}
				if(p != null) {
					// An email id of "Unauthorized", in any letter case, keeps the old auth code
					// instead of fetching a new one. The result is still returned and saved if it
					// has a user id.
					if(!"Unauthorized".equalsIgnoreCase(p.getEmailId())){
						authCode = loginActivity.getCommonService().getAuthCode(p.getUserId() );
					}
				}
				
			}
			if(profileActivity != null) {
				profile[0].setOsType(ConstantUtility.ANDROID);
				profile[0].setPushKey(FirebaseInstanceId.getInstance().getToken());
				p = profileActivity.getUserService().login(profile[0], UiHelper.getAppVersionName(profileActivity), authCode);
				if(p != null) {
					p.setPassword(profile[0].getPassword());
				}
				if(p != null) {
					if(!"Unauthorized".equalsIgnoreCase(p.getEmailId())){
						authCode = profileActivity.getCommonService().getAuthCode(p.getUserId() );
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return p;
	}
	@Override
	protected void onPostExecute(UserProfile result) {
		CommonUtility.logMsg(logTag, "LoginAsyncTask onPostExecute");
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		// A result without a user id is treated as a failure: nothing is stored and the screen
		// stays open.
		if(result != null&& result.getUserId()!= null ) {

			// The auth code is written to "user_preference" before the profile is saved and before
			// the splash activity starts.
			UiHelper.putStringOrIntPref(context, "authCode", authCode, 0, UiHelper.getPrefEditor(context, "user_preference"));
			saveProfile(result);
			if(loginActivity != null) {
				
				loginActivity.getAppUtils().startActivityClearTop(loginActivity, SplashActivity.class);
				loginActivity.finish();
			}
			if(profileActivity != null) {
				profileActivity.getUiHelper().startActivityClearTop(profileActivity, SplashActivity.class);
				profileActivity.finish();
			}
			
		}
		
	}
	
	/**
	 * Replaces string fields that checkIfNull flags with empty strings; the user id and
	 * verification flags are set back to their own values. The profile is then passed to both
	 * saveUserProfile and the user service's saveUser. An exception from either is only printed.
	 */
	void saveProfile(UserProfile profile) {
		
		profile.setUserId(profile.getUserId());
		profile.setUserName(CommonUtility.checkIfNull(profile.getUserName()) ? "" : profile.getUserName());
		profile.setDob(CommonUtility.checkIfNull(profile.getDob()) ? "" : profile.getDob());
		profile.setGender(CommonUtility.checkIfNull(profile.getGender()) ? "" : profile.getGender());
		profile.setPhoneNumber(CommonUtility.checkIfNull(profile.getPhoneNumber()) ? "" : profile.getPhoneNumber());
		profile.setEmailId(CommonUtility.checkIfNull(profile.getEmailId()) ? "" : profile.getEmailId());
		profile.setAddress(CommonUtility.checkIfNull(profile.getAddress()) ? "" : profile.getAddress());
		profile.setAddress2(CommonUtility.checkIfNull(profile.getAddress2()) ? "" : profile.getAddress2());
		profile.setBloodGroup(CommonUtility.checkIfNull(profile.getBloodGroup()) ? "" : profile.getBloodGroup());
		profile.setCountryName(CommonUtility.checkIfNull(profile.getCountryName()) ? "" : profile.getCountryName());
		profile.setStateName(CommonUtility.checkIfNull(profile.getStateName()) ? "" : profile.getStateName());
		profile.setCityName(CommonUtility.checkIfNull(profile.getCityName()) ? "" : profile.getCityName());
		profile.setPincode(CommonUtility.checkIfNull(profile.getPincode()) ? "" : profile.getPincode());
		profile.setEmailVerified(profile.getEmailVerified());
		profile.setPhoneVerified(profile.getPhoneVerified());
		profile.setCountryCode(CommonUtility.checkIfNull(profile.getCountryCode()) ? "" : profile.getCountryCode());
		try {
			if(loginActivity != null) {
				loginActivity.getAppUtils().saveUserProfile(profile, loginActivity);
				loginActivity.getUserService().saveUser(profile);
			}
			if(profileActivity != null) {
				profileActivity.getUiHelper().saveUserProfile(profile, profileActivity);
				profileActivity.getUserService().saveUser(profile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
