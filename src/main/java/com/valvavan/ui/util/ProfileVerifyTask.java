/*
 * Sends a profile for email and phone verification in the background and applies the result to the
 * profile or edit screen. The constructor reads the saved auth code from user_preference, and
 * doInBackground verifies profiles[0] and copies name, password and address from the input onto
 * the reply. When both flags come back verified on the profile screen, a fresh auth code is
 * fetched. onPostExecute closes the progress dialog, then either saves the profile and auth code
 * and finishes the profile screen, or switches the edit screen to phone-change mode, or shows a
 * verification failure.
 */
package com.valvavan.ui.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.ui.activity.EditProfileActivity;
import com.valvavan.ui.activity.SplashActivity;
import com.valvavan.ui.activity.UserProfileActivity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.utilities.CommonUtility;

public class ProfileVerifyTask extends AsyncTask<UserProfile, Void, UserProfile>{
	EditProfileActivity editActivity;
	UserProfileActivity profileActivity;
	String authCode;
	Context context;
    ProgressDialog progressDialog;
	public ProfileVerifyTask(UserProfileActivity profileActivity) {
		super();
		this.profileActivity = profileActivity;
		this.context = profileActivity;
		// authCode starts as the stored value and is replaced in verifyProfile only when both
		// checks pass, so handleVerifyResult writes back either the new code or the old one.
		authCode = new UiHelper().getStringPrefInstance(profileActivity,"user_preference","authCode",null);
	}
	@Override
	protected void onPreExecute() {
		if(progressDialog == null)
		    progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.verfifyMsg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	@Override
	protected UserProfile doInBackground(UserProfile... params) {
		return verifyProfile(params);
	}
	
	protected UserProfile verifyProfile(UserProfile... profiles)
	{
		UserProfile userProfile;
		try{
		    // The profile screen's user service is used when that screen is set, otherwise the
		    // edit screen's.
		    if(profileActivity != null)
		      userProfile = profileActivity.getUserService().verifyUserEmailPhone(profiles[0],authCode);
		    else
			  userProfile = editActivity.getUserService().verifyUserEmailPhone(profiles[0],authCode);
			userProfile.setUserName(profiles[0].getUserName());
			userProfile.setPassword(profiles[0].getPassword());
			// A blank address is stored as the literal text "null".
			userProfile.setAddress(CommonUtility.checkIfNull(profiles[0].getAddress())?"null":profiles[0].getAddress());
			if(userProfile != null && profileActivity != null && userProfile.getEmailVerified() && userProfile.getPhoneVerified()){
				authCode = profileActivity.getCommonService().getAuthCode(userProfile.getUserId());
			}
		}catch(Exception e)
		{
			// Any failure yields null, which handleVerifyResult reports as a verification failure.
			userProfile = null;
		}
		return userProfile;
	}
	@Override
	protected void onPostExecute(UserProfile userProfile) {
		handleVerifyResult(userProfile);
	}

	protected void handleVerifyResult(UserProfile userProfile) {
		progressDialog.dismiss();
	    if (userProfile != null) {
		   if(profileActivity != null){
			   if (userProfile.getEmailVerified()&& userProfile.getPhoneVerified()) {
				userProfile.setEmailVerified(true);
				userProfile.setPhoneVerified(true);
				profileActivity.getUiHelper().saveUserProfile(userProfile, profileActivity);
				Editor profileEditor = UiHelper.getPrefEditor(profileActivity,"user_preference");
				UiHelper.putStringOrIntPref(profileActivity,"authCode",authCode,0, profileEditor);
				// The splash screen is restarted with clear-top only when loginFree is false and
				// firstTime is true, each defaulting to true when unset.
				if(!UiHelper.getBooleanPrefDefault(context,"user_preference","loginFree",true) &&
							    UiHelper.getBooleanPrefDefault(context,"user_preference","firstTime",true)){							    	 
							    		   profileActivity.getUiHelper().startActivityClearTop(profileActivity,SplashActivity.class);
				}
				 profileActivity.getPollTimer().cancel();
				profileActivity.setResult(Activity.RESULT_OK);
				profileActivity.finish();
		    }else {
		    	// The poll timer is cancelled on both outcomes of the profile screen path.
		    	profileActivity.getPollTimer().cancel();
				UiHelper.makeToastWithGravity(profileActivity,profileActivity.getString(R.string.pwdVerificationFailed), Toast.LENGTH_LONG, Gravity.CENTER);
			}
		  }else if(userProfile.getPhoneVerified())
		  {
				userProfile.setPhoneVerified(true);
				editActivity.getUiHelper().saveUserProfile(userProfile, editActivity);
				editActivity.getUiHelper();
				editActivity.getUiHelper();
				Editor editor = UiHelper.getPrefEditor(editActivity,"user_preference");	
				UiHelper.putStringOrIntPref(editActivity,"authCode",authCode,0, editor);
				editActivity.showPhoneChangeMode();
		        editActivity.getSaveButton().setText(context.getString(R.string.ok));
		        UiHelper.showToast(context,context.getString(R.string.phoneNoChanged), Toast.LENGTH_LONG);
		    } else {
		    	UiHelper.showToast(context,context.getString(R.string.pwdVerificationFailed), Toast.LENGTH_LONG);
			}
		} else {
			UiHelper.showToast(context,context.getString(R.string.pwdVerificationFailed), Toast.LENGTH_LONG);
		}
	}
}
