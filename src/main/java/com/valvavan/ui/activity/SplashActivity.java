/*
 * Full-screen splash that hides the navigation bar, starts SyncAsyncTask with this activity, and
 * wires the user, automobile and common services, logging a SPLASH entry. It also schedules
 * DataSyncService at most once. That is tracked by the isServiceStarted int in servicePref, which
 * defaults to 1 and is set to 0 after scheduling. getProgressBar exposes the layout's progress bar
 * to other code.
 */
package com.valvavan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.UserDao;
import com.valvavan.services.AutomobileService;
import com.valvavan.services.CommonService;
import com.valvavan.services.DataSyncService;
import com.valvavan.services.UserService;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.SyncAsyncTask;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.ConstantUtility;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.UserWebservice;

/**
 * Splash screen activity
 */
public class SplashActivity extends android.support.v7.app.AppCompatActivity {

	/**
	 * Field initializers run with the instance, so context refers to this activity.
	 */
	Context context = SplashActivity.this;
	UiHelper prefHelper = new UiHelper();
	UserProfile userProfile;

	UserService userService;
	int userId;
	ProgressBar progressBar;

	void setupServices() {
		ValvavanDbHelper databaseHelper = new ValvavanDbHelper(context);

		AppDao commonDao = new AppDao(databaseHelper);
		AutomobileDao automobileDao = new AutomobileDao(databaseHelper);
		automobileDao.setHelper(commonDao);

		UserDao userDao = new UserDao(databaseHelper);
		userDao.setWriter(commonDao);

		CommonService commonService = new CommonService();
		AutomobileService automobileService = new AutomobileService();
		userService = new UserService();

		userService.setUserWs(new UserWebservice());
		userService.setUserDao(new UserDao(databaseHelper));
		userService.setCommonService(commonService);
		userService.setAutomobileService(automobileService);
		// The later setUserDao replaces the earlier one, leaving the DAO wired to commonDao in
		// use.
		userService.setUserDao(userDao);

		automobileService.setAutomobileDao(automobileDao);
		automobileService.setCommonService(commonService);
		automobileService.setAutomobileWs(new CabBookingWebService());

		commonService.setCommonDao(new AppDao(databaseHelper));
		commonService.setCommonWs(new CommonWebService());

		prefHelper = new UiHelper();

		// Loads the user profile again to tag the SPLASH log entry with the user id.
		commonService.saveAppLog(UiHelper.createAppLogEntry(prefHelper.loadUserProfile(context).getUserId(), "SPLASH"));
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Hides the navigation bar on top of the full-screen flag set above.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		setContentView(R.layout.activity_splash);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		userProfile = prefHelper.loadUserProfile(context);
		userId = userProfile.getUserId();

		// The sync task is started before setupServices runs on the UI thread.
		SyncAsyncTask syncAsyncTask = new SyncAsyncTask(context, SplashActivity.this);
		syncAsyncTask.execute();

		// Initialize the services
		setupServices();
		// Defaults to 1 when nothing is stored, so the first launch schedules the service. After
		// the value is written as 0, later launches skip scheduling.
		int isServiceStarted = prefHelper.getIntPrefInstance(context, "servicePref", "isServiceStarted", 1);

		// To schedule the service
		if (isServiceStarted == 1) {
			UiHelper.scheduleService(DataSyncService.class, isServiceStarted, context, ConstantUtility.POLLING_TIME);
			// Stores 0 under isServiceStarted through the servicePref editor so the service is not
			// scheduled again.
			UiHelper.putStringOrIntPref(context, "isServiceStarted", null, 0,
					UiHelper.getPrefEditor(context, "servicePref"));
		}
	}

}
