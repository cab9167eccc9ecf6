/*
 * Runs one background sync, started from either the splash screen or the dashboard; each
 * constructor sets one of the two activity fields, and the non-null one picks the path.
 * onPreExecute shows progress and builds the service graph. doInBackground resolves the city,
 * checks the device and user token with the server and, on success, pulls operator ids, app
 * versions and a server-driven list of sync configurations. onPostExecute reads the flags set in
 * the background and opens the dashboard, shows a toast or starts logout. driverId and salonId
 * flow from syncOperatorIds into enableModules, and cityName keys every stored sync-config lookup.
 */
package com.valvavan.ui.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.NewsCommonDao;
import com.valvavan.dao.UserDao;
import com.valvavan.dao.WishDao;
import com.valvavan.dao.beans.AppLogEntity;
import com.valvavan.services.AutomobileService;
import com.valvavan.services.CommonService;
import com.valvavan.services.GreetingServices;
import com.valvavan.services.NewsCommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.activity.DashboardActivity;
import com.valvavan.ui.activity.SplashActivity;
import com.valvavan.ui.address.LocationApiManager;
import com.valvavan.ui.beans.AppVersionBean;
import com.valvavan.ui.beans.AutomobileTariff;
import com.valvavan.ui.beans.LanguageBean;
import com.valvavan.ui.beans.NewsCategory;
import com.valvavan.ui.beans.PersonalityUI;
import com.valvavan.ui.beans.SyncConfigurationBean;
import com.valvavan.ui.beans.UserOperatorBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.beans.WishTemplateUI;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.GreetingWebservice;
import com.valvavan.ws.NewsWebservice;
import com.valvavan.ws.UserWebservice;
import com.valvavan.ws.beans.WishLanguageBean;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses raw AsyncTask types. doInBackground only delegates to syncInBackground and onPostExecute to
 * finishSync, so the real work sits in those two methods.
 */
public class SyncAsyncTask extends AsyncTask {
    final String TAG = SyncAsyncTask.class.getSimpleName();
    UserProfile userProfile;
    Context context;
    SplashActivity splashActivity;
    CommonService commonService;
    UiHelper prefsHelper;
    LocationApiManager locationTracker;
    /**
     * Starts true and is set false only when the token check returns an answer outside the
     * accepted ones. finishSync turns a false value into a sign-out toast plus LogoutTask.
     */
    boolean syncSucceeded = true;
    /**
     * Set false when UiHelper.hasInternet fails. finishSync then skips the network branch
     * entirely.
     */
    boolean networkAvailable = true;
    /**
     * Set true only on the dashboard path, after syncData returns.
     */
    boolean dataSynced = false;
    ProgressDialog progressDialog;
    /**
     * Kept as the city code when no location is resolved. It is passed to
     * getSyncConfigByFunctionCodeAndCityCode and syncFav, so stored configs are matched per city.
     */
    String cityName = "Chennai";

    NewsCommonService newsCommonService;
    NewsCommonDao newsCommonDao;
    DashboardActivity dashboardActivity;
    /**
     * Stays 0 until syncInBackground loads the user profile. Most service calls below send it to
     * the server.
     */
    int userId = 0;
    UserService userService;
    /**
     * Replaced by the server list in syncData. ensureSyncConfigTable saves it as-is when the local
     * table is empty.
     */
    List<SyncConfigurationBean> syncConfigList = new ArrayList<>();
    AutomobileService automobileService;

    GreetingServices greetingServices;
    WishDao greetingDao;
    /**
     * Read once in the constructor from the "user_preference" file, with null as the default. It
     * is sent with every web service call made here.
     */
    String authCode;

    /**
     * Set only by syncOperatorIds, which runs after a successful token check. enableModules treats
     * any value above 0 as an active module.
     */
    int driverId = 0, salonId = 0;

    /**
     * The cityName passed here is replaced in syncInBackground when resolveCityName finds a city.
     */
    public SyncAsyncTask(Context context, DashboardActivity dashboardActivity, String cityName) {
        this.dashboardActivity = dashboardActivity;
        this.context = context;
        this.cityName = cityName;
        CommonUtility.logMsg(TAG, "cityName " + cityName);
        // A local UiHelper used only for this read. The field prefsHelper stays null until
        // initDependencies runs in onPreExecute.
        UiHelper prefsHelper = new UiHelper();
        authCode = prefsHelper.readStringPref(dashboardActivity, "user_preference", "authCode", null);
    }

    /**
     * Leaves dashboardActivity null and cityName at its "Chennai" default, so finishSync takes the
     * splash branches.
     */
    public SyncAsyncTask(Context context, SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
        this.context = context;
        UiHelper prefsHelper = new UiHelper();
        authCode = prefsHelper.readStringPref(splashActivity, "user_preference", "authCode", null);
        CommonUtility.logMsg(TAG, "SyncAsyncTask");
    }

    /**
     * Builds the DAO and service graph over one shared ValvavanDbHelper and AppDao. It must run
     * before syncInBackground, which uses every service set here.
     */
    void initDependencies() {
        // One helper instance backs every DAO built below.
        ValvavanDbHelper dbHelper = new ValvavanDbHelper(context);
        // This single AppDao is handed to each DAO through its own setter, so all of them share
        // it.
        AppDao tableAccess = new AppDao(dbHelper);
        AutomobileDao automobileDao = new AutomobileDao(dbHelper);
        automobileDao.setHelper(tableAccess);
        UserDao userDao = new UserDao(dbHelper);
        userDao.setWriter(tableAccess);

        commonService = new CommonService();
        commonService.setCommonDao(tableAccess);
        commonService.setCommonWs(new CommonWebService());

        automobileService = new AutomobileService();
        userService = new UserService();

        automobileService.setAutomobileWs(new CabBookingWebService());
        automobileService.setAutomobileDao(automobileDao);
        automobileService.setCommonService(commonService);

        userService.setCommonService(commonService);
        userService.setUserDao(userDao);
        userService.setUserWs(new UserWebservice());

        prefsHelper = new UiHelper();
        // Without fine-location permission locationTracker stays null. resolveCityName then
        // returns null and cityName keeps its current value.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            locationTracker = new LocationApiManager(context);
        newsCommonDao = new NewsCommonDao(dbHelper);
        newsCommonDao.setDatabaseOperations(tableAccess);
        newsCommonService = new NewsCommonService();
        newsCommonService.setNewsCommonDao(newsCommonDao);
        newsCommonService.setNewsWebservice(new NewsWebservice());

        //greetings
        greetingServices = new GreetingServices();
        greetingServices.setGreetingService(new GreetingWebservice());
        // The greeting DAO gets the same helper and AppDao as the others before being attached to
        // GreetingServices.
        greetingDao = new WishDao(dbHelper);
        greetingDao.setTableAccess(tableAccess);
        greetingServices.setGreetingsDao(greetingDao);

    }

    @Override
    protected void onPreExecute() {

        // Runs on the UI thread. Only the dashboard path gets a modal dialog; the splash path
        // reuses the activity's own progress bar.
        if (dashboardActivity != null) {

            if (progressDialog == null)
                progressDialog = new ProgressDialog(dashboardActivity);

            progressDialog.setMessage(dashboardActivity.getString(R.string.syncDataWaitmsg));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        if (splashActivity != null) {
            splashActivity.getProgressBar().setVisibility(View.VISIBLE);
        }

        // Called here, before doInBackground starts, so every service, prefsHelper and
        // locationTracker exist when syncInBackground reads them.
        initDependencies();

    }

    protected Void syncInBackground(Void... voids) {
        CommonUtility.logMsg(TAG, "doInBackground");
        try {
            // Only a non-null result overrides cityName. A failed location lookup keeps the
            // constructor or default value.
            String resolvedCityName = resolveCityName();
            if (resolvedCityName != null) {
                cityName = resolvedCityName;
            }
            if (splashActivity != null) {
                // Uses the prefsHelper field set in initDependencies.
                userProfile = prefsHelper.loadUserProfile(splashActivity);
                userId = userProfile.getUserId();
                if (UiHelper.hasInternet(splashActivity)) {
                    networkAvailable = true;
                    // The two returned keys go with userId and authCode to verifyUserImei. Its
                    // string answer drives everything that follows.
                    String[] keys = CommonUtility.getImei(splashActivity);
                    String tokenResponse = userService.verifyUserImei(keys[0], keys[1], userId, authCode);
                    // Only the exact answer "true" runs a full sync. syncOperatorIds goes first so
                    // that enableModules, reached through syncData, sees the new driverId and
                    // salonId.
                    if (tokenResponse.equals("true")) {
                        syncOperatorIds();
                        syncAppVersions();
                        syncSucceeded = true;
                        syncData();
                    } else if (tokenResponse.contains("Time out") || tokenResponse.contains("timed out")
                            || tokenResponse.contains("timed out") || tokenResponse.toLowerCase().contains("refused")) {
                        syncSucceeded = true;
                    } else {
                        syncSucceeded = false;
                    }
                } else {
                    networkAvailable = false;
                }
            } else if (dashboardActivity != null) {
                userProfile = prefsHelper.loadUserProfile(dashboardActivity);
                userId = userProfile.getUserId();
                // Unlike the splash path, the keys are read here before the internet check.
                String[] keys = CommonUtility.getImei(dashboardActivity);
                if (UiHelper.hasInternet(dashboardActivity)) {

                    networkAvailable = true;
                    String tokenResponse = userService.verifyUserImei(keys[0], keys[1], userId, authCode);
                    // The dashboard path skips syncAppVersions. It also keeps
                    // the session on any answer containing "Exception" or "Time out".
                    if (tokenResponse.equals("true")) {
                        syncOperatorIds();
                        syncSucceeded = true;
                        syncData();
                        // Set only after syncData returns, whether or not individual items inside
                        // it succeeded.
                        dataSynced = true;
                    } else if (tokenResponse.contains("Exception") || tokenResponse.contains("Time out")) {
                        syncSucceeded = true;
                    } else {
                        syncSucceeded = false;
                    }
                } else {
                    networkAvailable = false;
                }

            }

        } catch (Exception e) {
            if (userProfile != null && userProfile.getUserId() > 0) {
                syncSucceeded = true;
            }
            e.printStackTrace();
        }

        return null;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        // Ignores params. The result is always null.
        return syncInBackground();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast is fine because syncInBackground always returns null.
        finishSync((Void) result);
    }

    protected void finishSync(Void voids) {
        // Without network, the flags come only from the initial values and any exception handling
        // above.
        if (!networkAvailable) {
            if (!syncSucceeded) {
                UiHelper.makeToastWithGravity(context, context.getString(R.string.sign_out), Toast.LENGTH_LONG, Gravity.CENTER);
                // Passes splashActivity, which is null when the task came from the dashboard.
                LogoutTask logoutTask = new LogoutTask(context, splashActivity);
                logoutTask.execute("");
            } else if (splashActivity != null) {
                // Even without network, a splash start still opens the dashboard, provided the
                // session was kept.
                openDashboard();
                splashActivity.finish();
            }

        } else {
            if (splashActivity != null) {
                if (!syncSucceeded) {
                    UiHelper.makeToastWithGravity(context, context.getString(R.string.sign_out), Toast.LENGTH_LONG, Gravity.CENTER);
                    LogoutTask logoutTask = new LogoutTask(context, splashActivity);
                    logoutTask.execute("");
                } else {
                    // Removes stored app-version rows for the running version name before moving
                    // on to the dashboard.
                    deleteAppVersions();
                    openDashboard();
                    splashActivity.finish();
                }
                // Runs after both splash outcomes, so the bar is hidden whether the user goes to
                // the dashboard or to logout.
                splashActivity.getProgressBar().setVisibility(View.GONE);
            } else if (!syncSucceeded) {
                UiHelper.makeToastWithGravity(context, context.getString(R.string.sign_out), Toast.LENGTH_LONG, Gravity.CENTER);
                LogoutTask logoutTask = new LogoutTask(context, splashActivity);
                // The dashboard case also hands its activity to LogoutTask through its field,
                // alongside the null splashActivity.
                logoutTask.dashboardActivity = dashboardActivity;
                logoutTask.execute("");
            } else if (dataSynced) {
                // The dashboard path shows this toast only after syncData has run.
                UiHelper.makeToastWithGravity(context, context.getString(R.string.data_synced), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
        // The last step on every path. The dialog is non-null only when the task came from the
        // dashboard.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void openDashboard() {
        Intent intent = new Intent(context, DashboardActivity.class);
        // The dashboard is started from the stored context with only this flag set.
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(intent);

    }

    /**
     * When no tariffs are stored locally, it fetches them without any version check. Otherwise it
     * refetches only when the stored config for the same function code and city has a different
     * version, then saves the server config. For example, server 5 and stored 4 leads to a refetch
     * and 5 being saved; stored 5 leads to a skip.
     */
    void syncTariff(SyncConfigurationBean configurationBean) {
        CommonUtility.logMsg(TAG, "syncTariff");
        try {
            // Empty vehicle-type and service-provider lists plus the user id form the request sent
            // to getTariffList.
            AutomobileTariff tariff = new AutomobileTariff();
            tariff.setVehicleType(new ArrayList<>());
            tariff.setSpId(new ArrayList<>());
            tariff.setUserId(userId);
            if (automobileService.getTariffListFromDao().size() == 0) {
                automobileService.getTariffList(tariff, authCode);
            } else {
                SyncConfigurationBean syncConfigurationBeanFromDao = commonService.getSyncConfigByFunctionCodeAndCityCode
                        (configurationBean.getFunctionCode(), cityName);
                if (configurationBean != null &&
                        syncConfigurationBeanFromDao != null && configurationBean.getFunctionCode().equalsIgnoreCase(syncConfigurationBeanFromDao.getFunctionCode())
                        && configurationBean.getVersion() != syncConfigurationBeanFromDao.getVersion()
                        ) {
                    automobileService.getTariffList(tariff, authCode);
                    commonService.saveSyncConfig(configurationBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as syncTariff: fetch when nothing is stored locally, otherwise only when the
     * stored config version for this city differs.
     */
    void syncServiceProvider(SyncConfigurationBean configurationBean) {
        CommonUtility.logMsg(TAG, "syncServiceProvider");
        // Always sent empty, so the request carries no tariff filter from this method.
        ArrayList<Integer> tariffIds = new ArrayList<>();
        try {
            if (automobileService.getSerProviderDetailsFromDao().size() == 0) {
                automobileService.getServiceProviderAndSaveToDb(tariffIds, userProfile.getUserId(), authCode);
            } else {
                SyncConfigurationBean syncConfigurationBeanFromDao = commonService.getSyncConfigByFunctionCodeAndCityCode
                        (configurationBean.getFunctionCode(), cityName);
                CommonUtility.logMsg(TAG, "syncConfigBeanListFromDao " + syncConfigurationBeanFromDao);
                if (syncConfigurationBeanFromDao != null
                        && configurationBean.getFunctionCode().equalsIgnoreCase(syncConfigurationBeanFromDao.getFunctionCode())
                        && configurationBean.getVersion() != syncConfigurationBeanFromDao.getVersion()) {
                    CommonUtility.logMsg(TAG, "syncServiceProvider " + configurationBean.getVersion() + "==" + syncConfigurationBeanFromDao.getVersion());
                    automobileService.getServiceProviderAndSaveToDb(tariffIds, userProfile.getUserId(), authCode);
                    commonService.saveSyncConfig(configurationBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches module names case-sensitively. Modules other than "Taxi" and "Salon" are ignored,
     * and a repeated name leaves the last id. A null module name throws inside the switch, and the
     * catch ends the loop.
     */
    public void syncOperatorIds() {
        try {

            List<UserOperatorBean> operatorIds = userService.getOperatorID(userProfile.getUserId(), authCode);
            CommonUtility.logMsg(TAG, "getOperatorID" + operatorIds.size());
            for (UserOperatorBean operatorBean : operatorIds) {
                CommonUtility.logMsg(TAG, "getOperatorID" + operatorBean.getModuleName());
                switch (operatorBean.getModuleName()) {
                    case "Taxi": {
                        driverId = operatorBean.getModuleId();
                        saveOperatorId(operatorBean.getModuleName(), driverId);
                        break;
                    }
                    case "Salon": {
                        salonId = operatorBean.getModuleId();
                        saveOperatorId(operatorBean.getModuleName(), salonId);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the profile from preferences and the user row from the DAO, changes both only when the
     * id differs from the preference copy, then writes both back either way.
     */
    public void saveOperatorId(String operatorName, int operatorId) {
        try {
            CommonUtility.logMsg(TAG, "saveOperatorId:" + operatorId + ": :" + operatorName);

            UserProfile userProfile = prefsHelper.loadUserProfile(context);
            UserProfile userDetailDB = userService.getUserDetailsFromDao();

            switch (operatorName) {
                case "Taxi":
                    CommonUtility.logMsg(TAG, "Driver Id :" + operatorId);
                    if (operatorId != userProfile.getDriverId()) {
                        userDetailDB.setDriverId(operatorId);
                        userProfile.setDriverId(operatorId);
                    }
                    break;
                case "Salon":
                    CommonUtility.logMsg(TAG, "Salon Id :" + operatorId);
                    // Compared with equals, so a null stored salon id counts as different and gets
                    // overwritten.
                    if (!Integer.valueOf(operatorId).equals(userProfile.getSalonId())) {
                        userDetailDB.setSalonId(operatorId);
                        userProfile.setSalonId(operatorId);
                    }
                    break;
                default:
                    break;
            }
            // Runs even when nothing changed or the operator name matched no case.
            userService.saveUser(userDetailDB);
            prefsHelper.saveUserProfile(userProfile, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the config list for the current app version name. Each entry is dispatched while the
     * old configs are still stored, so the per-item version checks compare server against local.
     * Only afterwards is the stored list replaced.
     */
    public void syncData() {
        CommonUtility.logMsg(TAG, "syncData");
        try {
            syncConfigList = commonService.getSyncConfig(userId, authCode, UiHelper.getAppVersionName(context));
            // A null or empty server list skips everything, including the second syncAppVersions
            // call.
            if (syncConfigList != null && syncConfigList.size() > 0) {

                ensureSyncConfigTable();
                for (SyncConfigurationBean configurationBean : syncConfigList) {
                    // Function codes must match exactly, spaces included. Unknown codes are
                    // skipped without error.
                    switch (configurationBean.getFunctionCode()) {

                        case "NEWS_LANGUAGE":
                            syncNewsLanguage(configurationBean);
                            break;

                        case "NEWS CATEGORY":
                            syncNewsCategory(configurationBean);
                            break;

                        case "TAXI OPEARTOR":
                            syncServiceProvider(configurationBean);
                            break;

                        case "TAXI TARIFF":
                            syncTariff(configurationBean);
                            break;

                        case "FAVOURITE":
                            syncFavourites();
                            break;
                        case "FEEDBACK":
                            syncFeedback();
                            break;
                        case "SYNC_GREET_TEMPLATE":
                            syncGreetImage(configurationBean);
                            break;
                        case "SYNC_GREET_MESSAGE":
                            syncGreetText(configurationBean);
                            break;
                        case "SYNC_GREET_LANGUAGE":
                            syncGreetLanguage(configurationBean);
                            break;
                        case "SYNC_GREET_PERSONALITY":
                            syncGreetPersonality(configurationBean);
                            break;
                        case "SYNC_DASHBOARD_MENU":
                            syncDashboardMenu(configurationBean);
                            break;
                        case "SYNC_APP_CONSTANT":
                            CommonUtility.logMsg(TAG, "syncData SYNC_APP_CONSTANT ==>");
                            syncAppConstant(configurationBean);
                            break;
                        case "SYNC_APP_MODULE_LOG":
                            CommonUtility.logMsg(TAG, "syncData SYNC_APP_MODULE_LOG ==>");
                            syncAppLogs();
                            break;
                    }
                }
                // The whole stored table is replaced by the server list here. Any per-item
                // saveSyncConfig calls above only matter for this run.
                commonService.deleteSyncConfig();
                commonService.saveSyncConfig(syncConfigList);
                syncAppVersions();
            }
        } catch (Exception exception) {
            // An exception in one item stops the remaining items and the final config save. Rows
            // already written stay.
            exception.printStackTrace();
        }
    }

    /**
     * Seeds the table only when it is empty. On a first run the stored versions then equal the
     * server's, so later items rely on their empty-local-data checks rather than a version
     * difference.
     */
    void ensureSyncConfigTable() {
        CommonUtility.logMsg(TAG, "syncConfigTable");
        try {
            List<SyncConfigurationBean> syncConfigurationBeanListFromDao = commonService.getSyncConfigFromDao();
            CommonUtility.logMsg(TAG, "syncConfigTable syncConfigBeanListFromDao" + syncConfigurationBeanListFromDao.toString());
            if (syncConfigurationBeanListFromDao.size() == 0) {
                commonService.saveSyncConfig(syncConfigList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves only a non-empty list. On the splash path this runs before syncData and again at the
     * end of syncData when configs arrive.
     */
    private void syncAppVersions() {
        CommonUtility.logMsg(TAG, "synAppVersionDetails");
        try {
            List<AppVersionBean> appVersionBeans = commonService.getAppVersionDetails(userId, authCode, UiHelper.getAppVersionName(context));
            if (appVersionBeans != null && appVersionBeans.size() > 0) {

                commonService.saveAppVersionDetailsInDao(appVersionBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes the stored rows for the running version name only.
     */
    private void deleteAppVersions() {
        commonService.deleteAppVersionDetails(UiHelper.getAppVersionName(context));
    }


    /**
     * Tags each stored log with the Android OS constant and posts the batch. Local logs are
     * deleted only when the post returns true, so a failed post is retried on the next sync.
     */
    private void syncAppLogs() {
        List<AppLogEntity> appLogEntityList = commonService.getAppLogList();
        List<AppLogEntity> appLogEntityListRequest = new ArrayList<>();
        if (appLogEntityList != null && appLogEntityList.size() > 0) {
            for (AppLogEntity entity : appLogEntityList) {
                entity.setSystemOS(ConstantUtility.ANDROID);
                appLogEntityListRequest.add(entity);
            }
            if (commonService.postAppLogDetails(appLogEntityListRequest, userId, authCode)) {
                commonService.deleteAppLog();
            }
        }
    }

    private void syncAppConstant(SyncConfigurationBean configurationBean) {
        CommonUtility.logMsg(TAG, "syncData syncAppConstant ==>");
        // Refetches when no constants are stored or the config version check says they changed.
        if (commonService.getAppConstCount() == 0 || commonService.checkVersions(configurationBean)) {
            List appConstantBeans = commonService.getAppConstantList(userId, authCode,
                    CommonUtility.getDeviceId(context), "Application", null, null);
            // Delete-then-save happens only for a non-empty answer, so an empty or null server
            // reply keeps the old constants.
            if (appConstantBeans != null && appConstantBeans.size() > 0) {
                CommonUtility.logMsg(TAG, "syncData syncAppConstant ==>" + appConstantBeans.toString());
                commonService.deleteAppConstant();
                commonService.saveAppConstantList(appConstantBeans);
            }
        }
    }

    private void syncDashboardMenu(SyncConfigurationBean configurationBean) {
        CommonUtility.logMsg(TAG, "syncModuleMenu SYNC_DASHBOARD_MENU" + configurationBean.toString());
        // Fetches when no modules are stored or the version changed. It then inserts into an empty
        // table or updates an existing one.
        if (commonService.getModuleCount() == 0 || commonService.checkVersions(configurationBean)) {
            List moduleBean = commonService.getModuleList(userId, authCode, CommonUtility.getDeviceId(context));
            if (moduleBean != null && moduleBean.size() > 0) {
                CommonUtility.logMsg(TAG, "syncModuleMenu SYNC_DASHBOARD_MENU moduleList" + moduleBean.toString());
                // Counted again after the fetch to choose between an insert and an update.
                if (commonService.getModuleCount() == 0) {
                    commonService.saveModuleList(moduleBean);
                } else {
                    if (commonService.checkVersions(configurationBean)) {
                        commonService.updateModuleList(moduleBean);
                    }
                }
            }
        }
        // Always runs, even when the menu was not refreshed. driverId and salonId come from
        // syncOperatorIds, which runs before syncData.
        enableModules();
    }

    private void syncGreetPersonality(SyncConfigurationBean configurationBean) {
        // Personalities live as one JSON string under this key in the "Greetings" preference file.
        // A null or empty value forces a fetch.
        String greetingPersonalities = UiHelper.getStringPref(context, "SYNC_GREET_PERSONALITY", "Greetings", null);
        if (CommonUtility.checkIfNull(greetingPersonalities) || commonService.checkVersions(configurationBean)) {
            List<PersonalityUI> listPersonality = greetingServices.getPersonality(userProfile, authCode);

            if (listPersonality != null && listPersonality.size() > 0) {
                // The key is written twice, first with null and then with the new JSON. A fetch
                // that returns nothing leaves the old value in place.
                UiHelper.putStringPref(context, "SYNC_GREET_PERSONALITY", null, "Greetings");
                UiHelper.putStringPref(context, "SYNC_GREET_PERSONALITY",
                        new Gson().toJson(listPersonality), "Greetings");

            }
        }
    }

    private void syncGreetText(SyncConfigurationBean configurationBean) {

        // Counts and deletes only templates of type "Text", so image templates are untouched.
        if (greetingServices.getGreetingTemplateCountByType("Text") == 0 || commonService.checkVersions(configurationBean)) {
            List<WishTemplateUI> listWishTemplate = greetingServices.getWishTemplate("Text", userProfile, authCode, null);
            if (listWishTemplate != null && listWishTemplate.size() > 0) {
                CommonUtility.logMsg(TAG, "syncGreetTemplate doInBackground==>" + listWishTemplate.toString());
                greetingServices.deleteGreetTemplate("Text");
                greetingServices.saveGreetTemplate(listWishTemplate);
            }
        }

    }

    private void syncGreetImage(SyncConfigurationBean configurationBean) {

        // Same rule as the text sync, but limited to "Image" templates.
        if (greetingServices.getGreetingTemplateCountByType("Image") == 0 || commonService.checkVersions(configurationBean)) {
            List<WishTemplateUI> listWishTemplate = greetingServices.getWishTemplate("Image", userProfile, authCode, null);
            if (listWishTemplate != null && listWishTemplate.size() > 0) {
                greetingServices.deleteGreetTemplate("Image");
                greetingServices.saveGreetTemplate(listWishTemplate);
            }
        }

    }

    private void syncGreetLanguage(SyncConfigurationBean configurationBean) {

        // Replaces the whole greeting-language table, and only when the server returns at least
        // one language.
        if (greetingServices.getGreetLanguageCount() == 0 || commonService.checkVersions(configurationBean)) {
            List<WishLanguageBean> wishLanguageBeans = greetingServices.getWishLanguage(userProfile, authCode);

            if (wishLanguageBeans != null && wishLanguageBeans.size() > 0) {
                greetingServices.deleteGreetLanguage();
                greetingServices.saveGreetLanguage(wishLanguageBeans);
            }

        }

    }

    /**
     * Writes both flags on every call, so an id of 0, the value when no operator module was
     * returned, marks that module inactive.
     */
    public void enableModules() {

        CommonUtility.logMsg(TAG, "syncModuleMenu enableModule \ndriverid==>" + driverId + "\nsalonid==" + salonId);

        if (driverId > 0) {
            commonService.updateModuleActive(true, "DRIVER");
        } else {
            commonService.updateModuleActive(false, "DRIVER");
        }

        if (salonId > 0) {
            commonService.updateModuleActive(true, "SALON_ADMIN");
        } else {
            commonService.updateModuleActive(false, "SALON_ADMIN");

        }

    }


    /**
     * Replaces the stored news languages and resets the preferred-language flag to false. It then
     * selects the first returned language, so ids [3, 1] select 3.
     */
    public void saveNewsLanguages() {
        List<LanguageBean> languageBeans = newsCommonService.getNewsLanguageList(userProfile.getUserId(), authCode);
        if (languageBeans != null && languageBeans.size() > 0) {
            newsCommonService.deleteNewsLanguage();
            newsCommonService.saveNewsLanguageList(languageBeans, userId);
            UiHelper.putBooleanPref(context, "NewsPrefferdLanuage", false, "news_lang_pref");
            UiHelper.putIntPref(context, "newsSelectedLangId", languageBeans.get(0).getLanguageId(), "news_lang_pref");
        }

    }

    /**
     * Replaces all stored categories only when the server returns at least one.
     */
    public void saveNewsCategories() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        List<NewsCategory> newsCategories = newsCommonService.getNewsCategoryList(userId, authCode, null);
        if (newsCategories != null && newsCategories.size() > 0) {
            newsCommonService.deleteNewsCategory();
            newsCommonService.saveNewsCategory(newsCategories, userId);
        }

    }

    /**
     * Sends the resolved or default cityName along with the user id.
     */
    public void syncFavourites() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        commonService.syncFav(userProfile.getUserId(), cityName, authCode);
    }
    void syncFeedback() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        CommonUtility.logMsg(TAG, "syncFeedBack");
        commonService.syncFeedback(userProfile.getUserId(), authCode);
    }

    /**
     * An empty local table always triggers a fetch. With local data, a stored config that has the
     * same code and a different version triggers a fetch and a config save. A missing stored
     * config also triggers a fetch, but without saving a config.
     */
    private void syncNewsLanguage(SyncConfigurationBean configurationBean) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        int newsversion = newsCommonService.getNewsLanguageCountFromDao();
        if (newsversion == 0) {
            saveNewsLanguages();

        } else {
            SyncConfigurationBean syncConfigBeanListFromDao = commonService.getSyncConfigByFunctionCodeAndCityCode(configurationBean.getFunctionCode(), cityName);
            if (syncConfigBeanListFromDao != null) {
                if (configurationBean.getFunctionCode().equalsIgnoreCase(syncConfigBeanListFromDao.getFunctionCode())
                        && configurationBean.getVersion() != syncConfigBeanListFromDao.getVersion()) {
                    saveNewsLanguages();
                    commonService.saveSyncConfig(configurationBean);
                }
            } else {
                CommonUtility.logMsg(TAG, "syncNewsLanguage syncConfigBeanListFromDao != null ");
                saveNewsLanguages();
            }
        }
    }

    /**
     * Same decision rules as syncNewsLanguage, but exceptions are caught here instead of reaching
     * syncData's handler.
     */
    private void syncNewsCategory(SyncConfigurationBean configurationBean) {
        CommonUtility.logMsg(TAG, "syncNewsCate");
        try {
            if (newsCommonService.getNewsCategoryListCountFromDao() == 0) {
                saveNewsCategories();
            } else {
                SyncConfigurationBean syncConfigurationBeanFromDao = commonService.getSyncConfigByFunctionCodeAndCityCode
                        (configurationBean.getFunctionCode(), cityName);
                if (syncConfigurationBeanFromDao != null && configurationBean != null) {
                    if (configurationBean.getFunctionCode().equalsIgnoreCase(syncConfigurationBeanFromDao.getFunctionCode())
                            && configurationBean.getVersion() != syncConfigurationBeanFromDao.getVersion()) {
                        saveNewsCategories();
                        commonService.saveSyncConfig(configurationBean);
                    }
                } else {
                    CommonUtility.logMsg(TAG, "syncNewsCate syncConfigBeanListFromDao != null ");
                    saveNewsCategories();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null only when there is no tracker or the location refresh fails. With coordinates,
     * the geocoded name is returned, "MAS" is mapped to "Chennai", and a null or empty name also
     * becomes "Chennai".
     */
    public String resolveCityName() {
        String localCityName = null;
        LatLng latLng = null;
        if (locationTracker != null && locationTracker.refreshLocation()) {
            latLng = new LatLng(locationTracker.getLatitude(), locationTracker.getLongitude());
        }

        if (latLng != null) {
            Geocoder geocoder = new Geocoder(context);
            localCityName = CommonUtility.getCityNameFromLatLong(geocoder, latLng);

            if (!CommonUtility.checkIfNull(localCityName)) {
                if (localCityName.equals("MAS")) {
                    localCityName = "Chennai";
                }
            } else {
                localCityName = "Chennai";
            }
        }
        return localCityName;
    }
}
