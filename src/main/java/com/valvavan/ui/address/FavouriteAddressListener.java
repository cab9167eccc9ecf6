/*
 * When a favourite row is tapped in the vehicle screen's popup, asks whether to use it as the
 * pickup or the drop address. The answer copies the saved address and coordinates into that
 * screen's fields.
 */
package com.valvavan.ui.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.valvavan.R;
import com.valvavan.dao.beans.FavouriteEntity;
import com.valvavan.ui.activity.VehicleActivity;
import com.valvavan.ui.util.UiHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class FavouriteAddressListener implements AdapterView.OnItemClickListener{
	
	VehicleActivity vehicleActivity;
	int mode;
	
	public FavouriteAddressListener(VehicleActivity mVehicle, int mode){
		vehicleActivity = mVehicle;
		this.mode = mode;
	}

	/**
	 * The dialog lists two labels from string resources. The choice is found by comparing the
	 * tapped label with the pickup label, so anything else is treated as drop.
	 */
	public void showFavouriteChoiceDialog(Activity activity, final int position) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		List<String> strings = new ArrayList<String>();
		strings.add(activity.getString(R.string.fav_pickup_address));
		strings.add(activity.getString(R.string.fav_drop_address));


	    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, strings);
	    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String type = adapter.getItem(which);

                if (type != null) {
					if (type.equals(activity.getString(R.string.fav_pickup_address))) {
						applyFavourite(vehicleActivity, position, true);
					} else {
						applyFavourite(vehicleActivity, position, false);
					}
                }
            }
        });

	    builder.create().show();
	}

	/**
	 * Dismisses the popup first, then reads the FavouriteEntity at the row position and does
	 * nothing if it is null. The address goes into whichever view is visible: the read-only text
	 * view, or else the input. Pickup also notifies the activity and zooms the camera to level 15
	 * when Play Services are available. Drop stores the coordinates.
	 */
	void applyFavourite(VehicleActivity activity, int postion, boolean isPickup) {
		activity.getFavouritePopup().dismiss();
		if (activity.getPopupListView().getItemAtPosition(postion) != null) {
			FavouriteEntity fav = (FavouriteEntity) activity.getPopupListView().getItemAtPosition(postion);
			String selectedAddress = fav.getAddress();
			if (isPickup) {
				if (activity.getPickupAddressView().getVisibility() == View.VISIBLE) {
					activity.getPickupAddressView().setText(selectedAddress);
				} else {
					activity.getPickupInput().setText(selectedAddress);
				}
				activity.onPickupAddressUpdated();

				if (UiHelper.checkPlayServices(activity)) {
					activity.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(fav.getLatitude(), fav.getLongitude()), 15.0F));
				}
			} else {
				if (activity.getDropAddressView().getVisibility() == View.VISIBLE) {
					activity.getDropAddressView().setText(selectedAddress);
				} else {
					activity.getDropInput().setText(selectedAddress);
				}
				activity.setDropLatLng(new LatLng(fav.getLatitude(),
						fav.getLongitude()));
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		
		// The dialog is built on the vehicle activity, so taps are ignored when it is null.
		if(vehicleActivity!=null){
			showFavouriteChoiceDialog(vehicleActivity, position);
		}
	}
}
