/*
 * Refreshes nearby-vehicle markers for the pickup point and skips the server call when markers
 * already sit near the same spot. onPreExecute captures the pickup coordinates and the current
 * message, then shows a searching message. doInBackground returns null or fetches vehicles, and
 * onPostExecute plots them, shows the server's message, or restores the saved message on null.
 * plotVehicles stores the pickup point as the last position, which the next run compares against.
 */
package com.valvavan.ui.util;

import android.os.AsyncTask;

import com.valvavan.R;
import com.valvavan.ui.activity.VehicleActivity;
import com.valvavan.ui.beans.Automobile;
import com.valvavan.ui.beans.NearByVehiclesUI;
import com.valvavan.ui.beans.VehicleLocationDetailsUI;
import com.valvavan.utilities.CommonUtility;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class VehicleDisplayTask extends AsyncTask<Void, Void, NearByVehiclesUI> {

	VehicleActivity activity;
	
	public VehicleDisplayTask(VehicleActivity activity) {
		super();
		this.activity = activity;
	}
	String logTag = "VehicleDisplayAsyncTask";
	/**
	 * Pickup coordinates copied on the UI thread in onPreExecute, so the background step reads
	 * fixed values.
	 */
	double userLatitude = 0;
	double userLongitude = 0;
	/** The message shown before the search, kept again when the fetch is skipped. */
	CharSequence shownMessage;
	@Override
	protected void onPreExecute() 
	{
		  super.onPreExecute();
		  userLatitude = activity.getPickupLatLng().latitude;
		  userLongitude = activity.getPickupLatLng().longitude;
		  shownMessage = activity.getVehicleMessageView().getText();
		  activity.getVehicleMessageView().setText(activity.getString(R.string.searchingVehicle));
	}

	@Override
	protected NearByVehiclesUI doInBackground(Void... params) {
		return fetchNearbyVehicles(params);
	}

	protected NearByVehiclesUI fetchNearbyVehicles(Void... params) {
		NearByVehiclesUI vehicleUIBeans = null;
		Automobile automobile=activity.buildAutomobileRequest();
		automobile.setIsFare(false);
		// Skipped when a last position exists, meaning either coordinate is non-zero, lies within
		// 1000 metres of the pickup, and markers are on the map; a pickup 400 m from the last
		// plotted point returns null and keeps the markers.
		if((activity.getLastLatitude() != 0 || activity.getLastLongitude() != 0) 
			&& !(UiHelper.distanceMeters((float)activity.getLastLatitude(), (float)activity.getLastLongitude(), (float)userLatitude, (float)userLongitude) > 1000)
			&& activity.getVehicleMarkers().size()>0){
			return vehicleUIBeans;
		}
		vehicleUIBeans = activity.getAutomobileService().getNearByVehicleDetails(automobile, activity.getUserId(), activity.getAuthToken());
		return vehicleUIBeans;
	}

	@Override
	protected void onPostExecute(NearByVehiclesUI nearByVehiclesUI) {
		handleNearbyResult(nearByVehiclesUI);
	}

	protected void handleNearbyResult(NearByVehiclesUI nearByVehiclesUI) {
		super.onPostExecute(nearByVehiclesUI);
		 if(nearByVehiclesUI != null){
			 // "OK" in any letter case means success; any other text is shown as the vehicle
			 // message.
			 if(nearByVehiclesUI.getExceptionString().equalsIgnoreCase("OK")){
				plotVehicles(nearByVehiclesUI.getVehicleLocationDetails());
			 }else {
				 activity.getVehicleMessageView().setText(nearByVehiclesUI.getExceptionString());
				 activity.showVehicleMessage();
			 }
		} else {
			 // A skipped or empty fetch puts back the message that was shown before the search.
			 activity.getVehicleMessageView().setText(shownMessage);
		}
	}
	private void plotVehicles(List<VehicleLocationDetailsUI>vehicleLocationDetailsList) {
		CommonUtility.logMsg(logTag, "plotVehiclesOnMap"+vehicleLocationDetailsList.size());
		CommonUtility.logMsg(logTag, "plotVehiclesOnMap"+vehicleLocationDetailsList.toString());
		// The map and marker collection are cleared together so every marker maps to a shown
		// vehicle; an empty list leaves markers and last position untouched.
		if(vehicleLocationDetailsList != null && vehicleLocationDetailsList.size()>0){
		   activity.getVehicleMessageView().setText("Nearby "+vehicleLocationDetailsList.size()+" Vehicle(s)");
		   activity.showVehicleMessage();
		   activity.getGoogleMap().clear();
		   activity.getVehicleMarkers().clear();
		   for (VehicleLocationDetailsUI vehicle : vehicleLocationDetailsList) {
			   Marker marker = activity.getGoogleMap().addMarker(new MarkerOptions()
					   .position(new LatLng(vehicle.getLatitude(), vehicle.getLongitude())));
			   activity.getVehicleMarkers().put(marker, vehicle);
		   }
		   // Saved only after plotting, so the distance check in fetchNearbyVehicles measures from
		   // the last point that actually got markers.
		   activity.setLastLatitude(userLatitude);
		   activity.setLastLongitude(userLongitude);
		}
	}
	
}
