package com.valvavan.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.UserDao;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.UserWebservice;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Started (not bound) service that refreshes the push token and re-registers the stored user. Each
 * start request is queued on one background thread.
 */
public class UpdatePushService extends Service {
	
	String authCode;
	String pushKey;
	UserProfile userObj;
	Context context = this;
	UiHelper uiHelper = new UiHelper();
	final String TAG = UpdatePushService.class.getSimpleName();
	private Looper mServiceLooper;
	private ServiceHandler mServiceHandler;
	/**
	 * Set true when a start request is queued and false in onDestroy. It does not show whether a
	 * message is still being handled.
	 */
	public static Boolean serviceRunning = false;
	
	UserService userService;
	CommonService commonService;
	
	// Handler that receives messages from the thread
	public final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {			
			// Catches everything so that stopSelf below still runs for this start request.
			try {
				CommonUtility.logMsg(TAG, "handleMessage polling");
				// Rebuilds every DAO and service on each message, so each job reads the current
				// stored profile and authCode.
				injectDependency();
				updatePushKey();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Stop the service using the startId, so that we don't stop
			// the service in the middle of handling another job
			stopSelf(msg.arg1);
		}
		
	}
	
	/**
	 * Wires the DAOs and services, writes an app log entry, then loads the profile and authCode
	 * for updatePushKey. An exception here skips updatePushKey for this message.
	 */
	private void injectDependency() {
		final ValvavanDbHelper valvavanDbHelper = new ValvavanDbHelper(context);
		AppDao appDao = new AppDao(valvavanDbHelper);
		
		AutomobileDao automobileDao = new AutomobileDao(valvavanDbHelper);
		automobileDao.setHelper(appDao);
		
		UserDao userDao = new UserDao(valvavanDbHelper);
		userDao.setWriter(appDao);
		
		commonService = new CommonService();
		AutomobileService automobileService = new AutomobileService();
		
		userService = new UserService();
		userService.setUserWs(new UserWebservice());
		userService.setUserDao(new UserDao(valvavanDbHelper));
		userService.setCommonService(commonService);
		userService.setAutomobileService(automobileService);
		// This replaces the UserDao set a few lines up; only this one has appDao as its writer.
		userService.setUserDao(userDao);
		automobileService.setAutomobileDao(automobileDao);
		automobileService.setCommonService(commonService);
		automobileService.setAutomobileWs(new CabBookingWebService());
		commonService.setCommonDao(new AppDao(valvavanDbHelper));
		commonService.setCommonWs(new CommonWebService());
		
		uiHelper = new UiHelper();
		// Must come after commonService gets its DAO and web service above. An EDIT_PROFILE entry
		// is logged on every handled message.
		commonService.saveAppLog(UiHelper.createAppLogEntry(uiHelper.loadUserProfile(context).getUserId(), "EDIT_PROFILE"));
		userObj = uiHelper.loadUserProfile(context);
		
		// Null when the preference is absent; it is then passed on as is.
		authCode = new UiHelper().getStringPrefInstance(context, "user_preference", "authCode", null);
		CommonUtility.logMsg(TAG, "userDetails object is " + userObj);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		CommonUtility.logMsg(TAG, "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		CommonUtility.logMsg(TAG, "SYnc Service Started");
		// Start up the thread running the service.  Note that we create a
		// separate thread because the service normally runs in the process's
		// main thread, which we don't want to block.  We also make it
		// background priority so CPU-intensive work will not disrupt our UI.
		HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		
		// Get the HandlerThread's Looper and use it for our Handler 
		mServiceLooper = thread.getLooper();
		// Handler on the background looper, so handleMessage runs off the main thread, one message
		// at a time in arrival order.
		mServiceHandler = new ServiceHandler(mServiceLooper);
	}

	@Override
	public void onDestroy() {
		CommonUtility.logMsg(TAG, "onDestroy");
		serviceRunning = false;
		mServiceLooper.quit();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// For each start request, send a message to start a job and deliver the
		// start ID so we know which request we're stopping when we finish the job
		Message msg = mServiceHandler.obtainMessage();
		// stopSelf(startId) stops the service only if this is the latest start, so a newer queued
		// job is not cut off.
		msg.arg1 = startId;
		mServiceHandler.sendMessage(msg);
		
		serviceRunning = true;
		// A sticky restart delivers a null intent
		pushKey = intent != null && intent.getExtras() != null ? intent.getExtras().getString("PUSH_KEY", "") : "";
		CommonUtility.logMsg(TAG, "onStartCommand pushKey==>"+pushKey);
		// If we get killed, after returning from here, restart
		return START_STICKY;
    }
	
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
		
	/**
	 * Re-registers only when a profile is loaded with a non-empty imei1 and a userId. Arguments
	 * are positional: the app version fills registerUser's authCode slot and the stored authCode
	 * its emailCode slot.
	 */
	public void updatePushKey(){		
		
		if(userObj != null && !CommonUtility.checkIfNull(userObj.getImei1()) && userObj.getUserId() != null){
			// This local shadows the pushKey field, so the registered token comes from
			// FirebaseInstanceId, not from the intent extra.
			String pushKey = FirebaseInstanceId.getInstance().getToken();
			userObj.setPushKey(pushKey);
			userObj.setOsType(ConstantUtility.ANDROID);
			try {
				UserProfile profile = userService.registerUser(userObj, UiHelper.getAppVersionName(context), authCode, false);
				// A null profile leaves the saved profile unchanged.
				if(profile != null){
					uiHelper.saveUserProfile(profile, context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
