/*
 * Handles the save and cancel buttons of the favourite-address form on the track-map screen. Save
 * requires connectivity, valid input and a title no other favourite uses, then starts
 * FavouriteAddTask. Cancel finishes the activity.
 */
package com.valvavan.ui.address;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.beans.FavouriteEntity;
import com.valvavan.ui.activity.TrackMapActivity;
import com.valvavan.ui.util.FavouriteAddTask;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;

import java.util.List;

public class FavouriteSaveListener implements View.OnClickListener {

	TrackMapActivity trackMapActivity;
	/**
	 * 0 means save and 1 means close the screen. Any other value does nothing.
	 */
	int action;

	public FavouriteSaveListener(TrackMapActivity trackMapActivity, int action) {
		this.trackMapActivity = trackMapActivity;
		this.action = action;
	}

	/**
	 * Runs the checks in order: validation first, then title uniqueness. The add task starts only
	 * when both pass, otherwise the user sees a toast.
	 */
	void saveFavourite() {

		if (validateInput()) {
			if (!isTitleTaken(trackMapActivity.getFavTitleView().getText().toString().trim())) {
				FavouriteAddTask task = new FavouriteAddTask(trackMapActivity);
				task.execute("");
			} else {
				UiHelper.makeToastWithGravity(trackMapActivity, trackMapActivity.getString(R.string.favTitleExist), Toast.LENGTH_SHORT, Gravity.CENTER);
			}
		}
	}

	/**
	 * Compares titles ignoring case, so "Home" clashes with an existing "home". Only the candidate
	 * title is trimmed; stored titles are compared as they are.
	 */
	boolean isTitleTaken(String title) {
		List<FavouriteEntity> mFavouriteList = trackMapActivity.getCommonService().getFavouriteListExceptId(trackMapActivity.getFavId());
		
		// Remove if primary key is part of collection.
		mFavouriteList.remove(Integer.valueOf(trackMapActivity.getFavId()));

		boolean isTaken = false;
		for (FavouriteEntity fav : mFavouriteList) {
			if(fav.getTitle().equalsIgnoreCase(title)){
				isTaken = true;
				break;
			}
		}
		
		return isTaken;
	}

	/**
	 * Checks the address first, then the title, and shows only the first failing message. A new
	 * favourite (id 0) also needs connectivity, and without it the device settings alert is
	 * offered.
	 */
	boolean validateInput() {
		boolean isValid = false;

		if (CommonUtility.checkIfNull(trackMapActivity.getAddressView().getText().toString().trim())) {
			UiHelper.makeToastWithGravity(trackMapActivity, trackMapActivity.getString(R.string.addressReq), Toast.LENGTH_SHORT, Gravity.CENTER);
		} else if (CommonUtility.checkIfNull(trackMapActivity.getFavTitleView().getText().toString())) {
			UiHelper.makeToastWithGravity(trackMapActivity, trackMapActivity.getString(R.string.titleValidationMsg), Toast.LENGTH_SHORT, Gravity.CENTER);
		} else {
			isValid = true;
			if (trackMapActivity.getFavId() == 0) {
				trackMapActivity.getUtils();
				if (!UiHelper.checkInternetOrToast((Context) trackMapActivity)) {
					isValid = false;
					trackMapActivity.getUtils().showSettingsAlert(trackMapActivity,
							"android.settings.SETTINGS");
				}
			}
		}
		return isValid;
	}

	@Override
	public void onClick(View view) {

		// Connectivity is checked here and again in validateInput for new favourites, so a dropped
		// connection produces two different prompts.
		switch (action) {
		case 0:

			trackMapActivity.getUtils();
			if (UiHelper.checkInternetOrToast((Context) trackMapActivity)) {
				saveFavourite();
			} else {
				UiHelper.makeToastWithGravity(trackMapActivity, trackMapActivity.getString(R.string.noInternet), Toast.LENGTH_LONG, Gravity.CENTER);
			}
			break;

		case 1:
			trackMapActivity.finish();
			break;
		default:
			break;
		}

	}

}
