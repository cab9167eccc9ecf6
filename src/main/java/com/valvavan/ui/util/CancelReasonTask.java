package com.valvavan.ui.util;

import android.os.AsyncTask;

import com.valvavan.dao.beans.BookingEntity;
import com.valvavan.services.CommonService;
import com.valvavan.ui.activity.VehicleListActivity;
import com.valvavan.utilities.CommonUtility;

import java.util.List;

/**
 * Fetches the cancel reasons for the activity's user and this booking, then stores them through
 * the common service. This task has no UI step.
 */
public class CancelReasonTask extends AsyncTask<Void, String, Void> {

	int userId;
	BookingEntity booking;
	VehicleListActivity activity;
	CommonService service;

	public CancelReasonTask(VehicleListActivity activity, BookingEntity booking) {
		this.booking = booking;
		this.activity = activity;
		service = activity.getCommonService();
		this.userId = activity.getUserId();
	}

	@Override
	protected Void doInBackground(Void... params) {
		List reasonList = service.getCancelReasonList(userId, booking.getTokenType(),
				booking.getAuthorization(), booking.getBookingId());
		CommonUtility.logMsg("doInBackground", "doInBackground" + String.valueOf(reasonList));
		// Only a non-empty list is saved. A failed save is printed and dropped.
		if (reasonList != null && reasonList.size() > 0) {
			try {
				service.saveCancelReasonList(reasonList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
