/*
 * Logs out by wiping local state in the background while a progress dialog shows. It first deletes
 * every entry in the app's data directory except "lib", then clears a fixed set of named
 * preference stores. clearPreferences always returns true. Afterwards onPostExecute finishes
 * whichever of the dashboard and splash activities is set.
 */
package com.valvavan.ui.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.valvavan.R;
import com.valvavan.ui.activity.DashboardActivity;
import com.valvavan.ui.activity.SplashActivity;
import com.valvavan.utilities.CommonUtility;

import java.io.File;

public class LogoutTask extends AsyncTask<String, String, Boolean>{
	DashboardActivity dashboardActivity;
	UiHelper helper = new UiHelper();

	String logTag = "LogoutAsyncTask";
	ProgressDialog progressDialog;
	Context context;
	SplashActivity splashActivity;
	
	public LogoutTask(Context context, SplashActivity splashActivity) {
		this.context = context;
		this.splashActivity = splashActivity;
	}

	@Override
	protected void onPreExecute() {
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage(context.getString(R.string.logoutMsg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
	}
	@Override
	protected Boolean doInBackground(String... param) {
		
		return clearPreferences(param);
	}
	
	protected Boolean clearPreferences(String...param) {
		
		clearCache();
		
		try {
			
			// The stores are cleared one after another. An exception skips the remaining stores
			// but is swallowed, and the result stays true.
			UiHelper.clearPreferences(context, "user_preference");
			
			UiHelper.clearPreferences(context, "news_pref");
			
			UiHelper.clearPreferences(context, "servicePref");
		
			UiHelper.clearPreferences(context, "area");
		
			UiHelper.clearPreferences(context, "category");
			
			UiHelper.clearPreferences(context, "news_sync_date");
			
			UiHelper.clearPreferences(context, "news_lang_pref");
			
			
			UiHelper.clearPreferences(context, "getvehiclepref");
			UiHelper.clearPreferences(context, "booking");
			UiHelper.clearPreferences(context, "past");
			
			UiHelper.clearPreferences(context, "cancelled");
			
			UiHelper.clearPreferences(context, "current");
			
			UiHelper.clearPreferences(context, "NEWSTEXTSIZE");
			
			UiHelper.clearPreferences(context, "NIGHTMODE");
			
			UiHelper.clearPreferences(context, "ALLNEWSFRAG");
			
			UiHelper.clearPreferences(context, "helpDialogPref");
			
			UiHelper.clearPreferences(context, "BLOOD");
			
			UiHelper.clearPreferences(context, "LoadAllNews");
			
		}catch(Exception e) {
			
		}
		
		return true;
	}
	
	/**
	 * Deletes depth-first: children go before their directory, because a non-empty directory
	 * cannot be deleted. It returns false as soon as one child fails, leaving the rest in place. A
	 * plain file is simply deleted.
	 */
	public static boolean deleteRecursively(File file) {

		boolean result = false;
		if (file != null && file.isDirectory()) {
		    String[] children = file.list();
		    for (int i = 0; i < children.length; i++) {
		        boolean success = deleteRecursively(new File(file, children[i]));
		        if (!success) {
		            return result;
		        }
		    }
		}

		result = file.delete();
		return result;
	}
	
	public void clearCache() {
		File cache = context.getCacheDir();
		// The parent of the cache directory is the app's data directory, so this sweeps every
		// entry there, including the cache directory itself. Deletion results are ignored, and
		// each name is logged as deleted either way.
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();
			for (String s : children) {
				if (!s.equals("lib")) {
					deleteRecursively(new File(appDir, s));
					CommonUtility.logMsg(logTag, "File /data/data/APP_PACKAGE/" + s + " DELETED");
				}
			}
		}
	}

	
	@Override
	protected void onPostExecute(Boolean result) {
		progressDialog.dismiss();
		
		if(result) {
			if(dashboardActivity != null) {
				dashboardActivity.finish();
			}
			
			if(splashActivity != null) {
				splashActivity.finish();
			}
		}
		
		
	}
}
