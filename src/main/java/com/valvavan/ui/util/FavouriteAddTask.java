/*
 * Saves the location shown on the track map screen as a favourite. It first writes the favourite
 * to the local store. When online, it then posts it to the server, records the server id and
 * refreshes favourite lists through a FavouriteLoadTask. A progress dialog shows during the work.
 * Afterwards a toast reports success, a database error or a request to try again, and the activity
 * finishes only when the final entity has a favourite id.
 */
package com.valvavan.ui.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.beans.FavouriteEntity;
import com.valvavan.ui.activity.TrackMapActivity;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.beans.Favourite;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

public class FavouriteAddTask extends AsyncTask<String, String, FavouriteEntity> {
	
	String logTag = "FavouriteAsyncTask";
	Context context;
	ProgressDialog progressDialog;
	TrackMapActivity activity;
	String authCode;
	public FavouriteAddTask(TrackMapActivity activity) {
		this.activity = activity;
		context = activity;
		authCode = new UiHelper().getStringPrefInstance(activity, "user_preference", "authCode", null);
	}

	@Override
	protected void onPreExecute() {
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage(context.getString(R.string.processingRequest));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	
	@Override
	protected FavouriteEntity doInBackground(String... param) {
		FavouriteEntity bean = null;
		try {
			// Any exception thrown while building, posting or saving gives a null result, which
			// onPostExecute reports as "try again".
			bean = saveFavourite2();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	@Override
	protected void onPostExecute(final FavouriteEntity result) {
		progressDialog.dismiss();
		// Favourite - Update completed
		if(result != null) {
			// A non-null entity with no favourite id counts as a database error. This includes the
			// blank entity built when the server returns no id.
			if(result.getFavouriteId() != null) {
				UiHelper.makeToastWithGravity(context, context.getString(R.string.favAdded), Toast.LENGTH_SHORT, Gravity.CENTER);
				if(activity != null) {
					activity.finish();
				}
			}else {
				UiHelper.makeToastWithGravity(context, context.getString(R.string.database_error), Toast.LENGTH_SHORT, Gravity.CENTER);
			}
		}else {
			UiHelper.makeToastWithGravity(context, context.getString(R.string.plz_try_again), Toast.LENGTH_SHORT, Gravity.CENTER);
		}
		
	}
	
	/**
	 * buildFavourite saves locally before anything else. The server post runs only when the
	 * connectivity check passes; otherwise the locally saved entity is returned unchanged.
	 */
	private FavouriteEntity saveFavourite2() throws IllegalAccessException, InstantiationException,
	NoSuchMethodException, InvocationTargetException {
		FavouriteEntity entity = buildFavourite();
		if(entity != null) {
			activity.getUtils();
			if(UiHelper.checkInternetOrToast(activity)) {
				// live mode save query...
 				Favourite favourite = activity.getCommonService().postFavouriteToServer(entity, activity.getUserProfile().getUserId(), authCode);
 				CommonUtility.logMsg(logTag, "add2FavTrackingPage" + favourite);
 				if(favourite != null) {
 					// response contains real/server fav id
 					if(favourite.getFavouriteId() != null) {
 						entity.setServerFavouriteId(favourite.getFavouriteId());
 						activity.getCommonService().saveFavourite(entity);
 					}else {
 						activity.getCommonService().deleteFavouriteFromDb(entity.getFavouriteId());
 						entity = new FavouriteEntity();
 						entity.setState(favourite.getState());
 					}
 				}
 				FavouriteLoadTask load = new FavouriteLoadTask(activity);
 				load.updateFavourites(entity, 1);
			}
		}
		return entity;
		
	}
	
	private FavouriteEntity buildFavourite() {
		FavouriteEntity fav = new FavouriteEntity();
		String country = activity.getCountryName();
		String city = activity.getCityName();
		String state = activity.getStateName();
		
		// A favourite id of 0 marks a new favourite, whose server id starts at 0. An existing
		// favourite keeps the activity's server id.
		if(activity.getFavId() == 0) {
			activity.getUtils();
			if(UiHelper.checkInternetOrToast(activity)){
				fav.setLatitude(activity.getLatLng() != null ? activity.getLatLng().latitude : 0);
				fav.setLongitude(activity.getLatLng() != null ? activity.getLatLng().longitude : 0);
				fav.setCountry(CommonUtility.checkIfNull(country) ? "" : country);
				fav.setCity(CommonUtility.checkIfNull(city) ? "" : city);
				fav.setState(CommonUtility.checkIfNull(state) ? "" :state );
				fav.setServerFavouriteId(0);
			}
		}else {
			fav.setServerFavouriteId(activity.getServerFavId());
		}
		
		// These fields are set after the branch in every case, overwriting the coordinates and
		// place names set above. getLatLng() is dereferenced here without a null check, so it must
		// be non-null. Empty country, city or state values, as judged by checkIfNull, become "".
		fav.setTitle(activity.getFavTitleView().getText().toString());
		fav.setAddress(activity.getAddressView().getText().toString());
		fav.setLatitude(activity.getLatLng().latitude);
		fav.setLongitude(activity.getLatLng().longitude);
		fav.setCountry(CommonUtility.checkIfNull(country) ? "" : country);
		fav.setCity(CommonUtility.checkIfNull(city) ? "" : city);
		fav.setState(CommonUtility.checkIfNull(state) ? "" :state );
		fav.setFavouriteId(activity.getFavId());
		fav.setCreatedBy(activity.getUserProfile().getUserId());
		fav.setCreatedDate(new Date().toString());
		fav.setActive(1);
		fav.setDeleted(0);
		// The caller receives the entity returned by saveFavourite, not the one built here.
		fav = activity.getCommonService().saveFavourite(fav);
		return fav;
	}

}
