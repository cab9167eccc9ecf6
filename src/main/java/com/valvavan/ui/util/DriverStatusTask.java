/*
 * Reports the activity's driver to the automobile service in the background. When the connectivity
 * check passes, it asks the service for the driver's location status. Otherwise it stores the
 * driver's status and location locally. Afterwards onPostExecute schedules the driver sync service
 * with the driver polling interval.
 */
package com.valvavan.ui.util;

import android.os.AsyncTask;

import com.valvavan.services.DriverSyncService;
import com.valvavan.ui.activity.DriverActivity;
import com.valvavan.ui.beans.DriverBean;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;

import java.util.ArrayList;
import java.util.List;

public class DriverStatusTask extends AsyncTask<String, String, DriverBean>{

	DriverActivity activity;
	String logTag="DriverStatusAsyncTask";
	String authCode;
	public DriverStatusTask (DriverActivity activity){
		CommonUtility.logMsg(logTag, "DriverStatusAsyncTask");
		this.activity=activity;
		authCode=new UiHelper().getStringPrefInstance(activity, "user_preference", "authCode", null);
	}

	@Override
	protected void onPreExecute() {
		CommonUtility.logMsg(logTag, "DriverStatusAsyncTask onPreExecute");
	}
	
	@Override
	protected DriverBean doInBackground(String... param) {
		try{
			CommonUtility.logMsg(logTag, "DriverStatusAsyncTask doInBackground");
			// The service call takes a list, so the single driver is wrapped in a one-element
			// list.
			List<DriverBean> list=new ArrayList<DriverBean>();
			list.add(activity.getDriver());
			if(UiHelper.checkInternetOrToast(activity)){
				return activity.getAutomobileService().getDriverLocationStatus(list,activity.getUserId(),authCode);
			}else{
				activity.getAutomobileService().saveDriverStatusLocation(activity.getDriver());
			}
		}catch (Exception e) {
			CommonUtility.logMsg(logTag, "DriverStatusAsyncTask doInBackground"+e);
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(DriverBean result) {
		CommonUtility.logMsg(logTag, "DriverStatusAsyncTask onPostExecute");
		// Runs even when the background step threw or returned null, so scheduling does not depend
		// on the outcome.
		UiHelper.scheduleService(DriverSyncService.class, 1, activity, ConstantUtility.POLLING_TIME_DRIVER);
	}
	
}
