/*
 * Runs as a sticky started service that keeps a driver's location and duty status in step with the
 * server, and holds readings on the device when they cannot be sent. onCreate wires the services
 * and DAOs over one database helper and starts a background handler thread. Each start request is
 * queued to that thread, which reloads the user ids and auth code and then calls stopSelf with
 * that request's id. syncDriverStatus reads a location fix, tags it with a status code, and then
 * either pushes it with all stored rows or stores it locally. The push reads the ids and auth code
 * from shared fields, so they must be loaded before it runs.
 */
package com.valvavan.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.NewsCommonDao;
import com.valvavan.dao.UserDao;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.DriverBean;
import com.valvavan.ui.beans.SyncConfigurationBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.address.LocationApiManager;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.NewsWebservice;
import com.valvavan.ws.UserWebservice;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DriverSyncService extends Service {
	final String TAG = " DriverSyncService";
	Context context=this;
	/**
	 * Preference file and key that hold the driver's current status; reads fall back to "Shed"
	 * when nothing is stored.
	 */
	String DRIVER_STATUS_PREF = "driverstatusPref";
	String STATUS_KEY = "status";
	private Looper mServiceLooper;
	/**
	 * Handler bound to the background thread's looper. onStartCommand posts every start request to
	 * it, so handleMessage runs one request at a time, off the main thread.
	 */
	private ServiceHandler mServiceHandler;
	AutomobileService automobileService;
	CommonService commonService;
	UserService userService;
	NewsCommonService newsCommonService;
	List<SyncConfigurationBean> syncConfigBeanList = new ArrayList<SyncConfigurationBean>();
	
	AppDao commonDao;
	ValvavanDbHelper appDbHelper;
	SQLiteDatabase db;
	NewsCommonDao newsCommonDao;
	/**
	 * Last coordinates read by getLocations; they are left unchanged when a refresh fails.
	 */
	double latitude,longitude;
	public static SharedPreferences.Editor editor;
	DriverBean driverBeanObj;
	String cityName ="Chennai";
	SharedPreferences sPrefs;
	LocationApiManager locationApi;
	/**
	 * authCode, userId and driverId are filled by getPrefValue or syncDriverStatus and read when a
	 * reading is built and pushed; until one of those runs they hold null or zero.
	 */
	String authCode;
	CountDownTimer countObj;
	int driverId;
	int salonId;
	UiHelper uiHelper;
	int userId;
	UserProfile userObj;
	
	private final class ServiceHandler extends Handler{
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            try {
            	CommonUtility.logMsg(TAG,"handleMessage polling");
            	// If loading the profile throws, the catch below logs it and stopSelf still runs
            	// for this request.
            	getPrefValue();
            }catch(Exception e){ e.printStackTrace(); }
            // stopSelf with this start id stops the service only when no newer start request has
            // arrived, so an earlier message cannot end a later request's work.
            stopSelf(msg.arg1);
        }
    }
	
	public AutomobileService getAutomobileService() {
		return automobileService;
	}

	public DriverBean getDriverBeanObj() {
		return driverBeanObj;
	}

	public void getDriverCurrentStatus(){
		CommonUtility.logMsg(TAG, "getDriverCurrentStatus polling");
		// A null result means the location refresh failed; that case takes the second branch with
		// zero coordinates.
		LatLng latLong = getLocations();
		if(latLong != null){
			CommonUtility.logMsg(TAG, "getDriverCurrentStatus latLong != null"+latLong.latitude+latLong.longitude);
			DriverBean driverBean = null;
			List<DriverBean> driversBeanList = new ArrayList<DriverBean>();
			driverBean = new DriverBean();
			driverBean.setDriverId(driverId);
			driverBean.setLatitude(latLong.latitude);
			driverBean.setLongitude(latLong.longitude);
			driverBean.setStatus(uiHelper.getStringPrefInstance(context,DRIVER_STATUS_PREF, STATUS_KEY, "Shed"));
			driverBean.setDateTime(CommonUtility.convertDateToStringInDDMMYY(new Date()));
			// Online, the new reading is added to the rows stored while offline and all of them
			// are pushed in one call; offline, it is only stored.
			if(UiHelper.hasInternet(context)){
				int locationServiceStatus = 0;
				// Codes 0 and 1 mark an online fix, with 1 when either coordinate is exactly zero;
				// for example, latitude 13.08 with longitude 0.0 gives 1.
				if(driverBean.getLatitude() == 0 || driverBean.getLongitude() == 0){
					locationServiceStatus = 1;
				}
				// Only the online paths set the counter; stored offline readings do not set it.
				driverBean.setCounter(1);
				driverBean.setLocationServiceStatus(locationServiceStatus);
				List<DriverBean> driverBeanList = getAutomobileService().getDriverStatusList();
				driverBeanList.add(driverBean);
				pushLocationList(driverBeanList);
			}else{
				// Offline codes are 2 for a fix and 3 when either coordinate is zero.
				int locationServiceStatus = 2;
				if(driverBean.getLatitude() == 0 || driverBean.getLongitude() == 0){
					locationServiceStatus = 3;
				}
				driverBean.setLocationServiceStatus(locationServiceStatus);
				// Stored rows wait here until a later online reading fetches them again through
				// getDriverStatusList.
				getAutomobileService().saveDriverStatusLocation(driverBean);
			}
		}else{
			CommonUtility.logMsg(TAG, "getDriverCurrentStatus latLong == null");
			DriverBean driverBean = null;
			List<DriverBean> driversBeanList = new ArrayList<DriverBean>();
			driverBean = new DriverBean();
			driverBean.setDriverId(driverId);
			driverBean.setLatitude(0.0);
			driverBean.setLongitude(0.0);
			driverBean.setStatus(uiHelper.getStringPrefInstance(context,DRIVER_STATUS_PREF, STATUS_KEY, "Shed"));
			driverBean.setDateTime(CommonUtility.convertDateToStringInDDMMYY(new Date()));
			if(UiHelper.hasInternet(context)){
				// With no fix at all the code is 4 online and 5 offline, and both coordinates go
				// out as 0.0.
				int locationServiceStatus = 4;
				driverBean.setLocationServiceStatus(locationServiceStatus);
				driverBean.setCounter(1);
				List<DriverBean> driverBeanList = getAutomobileService().getDriverStatusList();
				driverBeanList.add(driverBean);
				pushLocationList(driverBeanList);
			}else{
				int locationServiceStatus = 5;
				driverBean.setLocationServiceStatus(locationServiceStatus);
				getAutomobileService().saveDriverStatusLocation(driverBean);
			}
		}
		
	}

	/**
	 * Returns null when refreshLocation reports failure; on success it also overwrites the
	 * latitude and longitude fields.
	 */
	public LatLng getLocations(){
		CommonUtility.logMsg(TAG, "getLocations");
		LatLng driverLocation = null;
		if(locationApi.refreshLocation()){
			latitude =locationApi.getLatitude();
			longitude= locationApi.getLongitude();
			driverLocation = new LatLng(latitude, longitude);
		}
		return driverLocation;
	}
	/**
	 * Reloads the profile ids and auth code into the shared fields; if loadUserProfile returns
	 * null, the getUserId call throws.
	 */
	public void getPrefValue(){
		userObj = uiHelper.loadUserProfile(context);
		userId = userObj.getUserId();
		driverId= userObj.getDriverId();
		salonId= userObj.getSalonId();
		authCode = uiHelper.getStringPrefInstance(context, "user_preference", "authCode", null);
	}

	/**
	 * Order matters: the database helper is built first because every DAO wraps it, and
	 * commonService is built before userService and automobileService, which both take it. Several
	 * separate AppDao instances are made over the same helper.
	 */
	public void injectDependency() {
		uiHelper = new UiHelper();
		appDbHelper = new ValvavanDbHelper(context);
		commonDao =new AppDao(appDbHelper);
		AutomobileDao automobileDao = new AutomobileDao(appDbHelper);
		automobileDao.setHelper(new AppDao(appDbHelper));
		commonService = new CommonService();
		commonService.setCommonWs(new CommonWebService());
		commonService.setCommonDao(new AppDao(appDbHelper));
		userService = new UserService();
		userService.setUserWs(new UserWebservice());
		userService.setUserDao(new UserDao(appDbHelper));
		userService.setCommonService(commonService);
		newsCommonDao = new NewsCommonDao(appDbHelper);
		newsCommonDao.setDatabaseOperations(commonDao);
		newsCommonService = new NewsCommonService();
		newsCommonService.setNewsCommonDao(newsCommonDao);
		newsCommonService.setNewsWebservice(new NewsWebservice());
		automobileService = new AutomobileService();
		automobileService.setAutomobileWs(new CabBookingWebService());
		automobileService.setAutomobileDao(automobileDao);
		automobileService.setCommonService(commonService);
		//driver polling
		locationApi = new LocationApiManager(this,11);
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		CommonUtility.logMsg(TAG,"onBind");
		// Returning null means clients cannot bind; the service works only through start requests.
		return null;
	}
	
	@Override
	public void onCreate() {
		CommonUtility.logMsg(TAG,"SYnc Service Started");
		injectDependency();
		// Work runs on this background-priority thread so that location and network calls stay off
		// the main thread.
		HandlerThread thread = new HandlerThread	("ServiceStartArguments",Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
	}
	
	@Override
	public void onDestroy() {
		CommonUtility.logMsg(TAG,"onDestroy");
		// Quitting the looper ends the handler thread, and any messages still queued are dropped.
		mServiceLooper.quit();
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		// Each start request becomes one message carrying its start id in arg1, which
		// handleMessage passes to stopSelf.
		mServiceHandler.sendMessage(msg);
		// If we get killed, after returning from here, restart
	    return START_STICKY;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * An empty list sends nothing. Local rows are deleted only after a non-null server reply, so a
	 * failed push keeps them, and the list's last reading, for the next try.
	 */
	public void pushLocationList(List<DriverBean> driversBeanList){
		DriverBean driverBean = null;
		if (driversBeanList.size() > 0) {
			driverBean = updateDriverStatusListAtServer(driversBeanList);
			if(driverBean != null){
				//delete local driver locations
				getAutomobileService().deleteDriverStatus();
			}else{
				// The last element is the reading that getDriverCurrentStatus just appended; the
				// earlier rows came from getDriverStatusList.
				getAutomobileService().saveDriverStatusLocation(driversBeanList.get(driversBeanList.size() - 1));
			}
		}
	}

	public void setAutomobileService(AutomobileService automobileService) {
		this.automobileService = automobileService;
	}
	public void setDriverBeanObj(DriverBean driverBeanObj) {
		this.driverBeanObj = driverBeanObj;
	}
	public void syncDriverStatus(){
		//driver polling
    	CommonUtility.logMsg(TAG,"syncDriverStatus polling");
    	UserProfile userObj = uiHelper.loadUserProfile(context);
		driverId =userObj.getDriverId();
		// The push sends userId and authCode: this runs from the location callback, before handleMessage.
		userId = userObj.getUserId();
		authCode = uiHelper.getStringPrefInstance(context, "user_preference", "authCode", null);
		// A driverId of zero or below skips the whole step, so nothing is read or sent.
		if(driverId >0){
			CommonUtility.logMsg(TAG,"syncDriverStatus polling driverId > 0"+driverId);
			getDriverCurrentStatus();
		}
		
	}
	/**
	 * Any exception from the server call is logged and turned into null, which pushLocationList
	 * treats as a failed push.
	 */
	public DriverBean updateDriverStatusListAtServer(List<DriverBean> driversBeanList){
		DriverBean driverBean = null;
		try {
			CommonUtility.logMsg(TAG, "updateDriverStatusAtServer");
			driverBean = getAutomobileService().getDriverLocationStatus(driversBeanList,userId,authCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return driverBean;
	}
}
