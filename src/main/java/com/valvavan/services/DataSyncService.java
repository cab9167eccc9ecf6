/*
 * Background Android service that pulls data from the web services into the local database and
 * posts news notifications. onCreate builds the services and DAOs and starts one background
 * HandlerThread. Each onStartCommand queues a message, and ServiceHandler, when the device is
 * online, loads the user profile and auth code into fields, then runs either a news-only sync or
 * the full sync. The full sync always refreshes news and uploads the app log; when no last sync
 * date is stored or it is more than one minute old, it also fetches the server's sync
 * configuration and compares per-function versions with the stored rows to decide which tables to
 * refetch. News sync keeps the newest pub id per language in preferences and posts notifications
 * only once an earlier pub id has been recorded.
 */
package com.valvavan.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.NewsCommonDao;
import com.valvavan.dao.UserDao;
import com.valvavan.dao.beans.AppLogEntity;
import com.valvavan.ui.activity.NewsDetailsActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.AppVersionBean;
import com.valvavan.ui.beans.ContentBean;
import com.valvavan.ui.beans.DriverBean;
import com.valvavan.ui.beans.LanguageBean;
import com.valvavan.ui.beans.NewsPosition;
import com.valvavan.ui.beans.PreferredOperator;
import com.valvavan.ui.beans.SyncConfigurationBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.address.LocationApiManager;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.beans.NewsContentBeanInput;
import com.valvavan.ws.NewsWebservice;
import com.valvavan.ws.UserWebservice;
import com.valvavan.ws.CommonWebService;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class DataSyncService extends Service {
    ValvavanDbHelper appDbHelper;
    String appVersion;
    String authCode;
    AutomobileService automobileService;
    AppDao commonDao;
    CommonService commonService;
    CountDownTimer countObj;
    SQLiteDatabase db;
    DriverBean driverBeanObj;
    int driverId;
    double latitude;
    LocationApiManager locationApi;
    double longitude;
    UiHelper uiHelper;
    /**
     * Copied from the loaded profile by getPrefValue and sent with most web service calls,
     * together with authCode.
     */
    int userId;
    UserProfile userObj;
    UserService userService;
    public static SharedPreferences.Editor editor = null;
    /**
     * Static, and fetched again from the system on every createNotifications call.
     */
    private static NotificationManager mNotificationManager = null;
    Context context = this;
    String DRIVER_STATUS_PREF = "driverstatusPref";
    String STATUS_KEY = "status";
    final String TAG = DataSyncService.class.getSimpleName();
    SharedPreferences sPrefs = null;
    /**
     * The sync configuration the server returned on the latest full sync; syncConfigTable,
     * syncServiceProvider and syncTariff compare their stored versions against it.
     */
    List<SyncConfigurationBean> syncConfigBeanList = new ArrayList();
    /**
     * Starts as "Chennai", but syncServiceProvider overwrites it from the device location, and it
     * can become null when location is off; syncTariff and syncFav read it afterwards.
     */
    String cityName = "Chennai";
    /**
     * Shared between the download step and the notification build inside one createNotifications
     * call, and reset to null whenever no image is available.
     */
    Bitmap bitmapImage = null;
    int salonId = 0;
    /**
     * Cleared and reloaded for each language inside the notification loop of syncNews.
     */
    List<ContentBean> globalNewsList = new ArrayList();
    /**
     * Looper of the background HandlerThread, so the network and database work runs off the main
     * thread.
     */
    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
    /**
     * Also set from the SYNC_OPTION extra in onStartCommand, but handleMessage replaces it with
     * the stored NEWS_PUSH preference before it decides what to run.
     */
    String syncOption;

    public DriverBean getDriverBeanObj() {
        return this.driverBeanObj;
    }

    public void setDriverBeanObj(DriverBean driverBeanObj) {
        this.driverBeanObj = driverBeanObj;
    }

    NewsCommonDao newsCommonDao;
    NewsCommonService newsCommonService;

    /**
     * Runs on the single background looper, so queued start requests are handled one at a time, in
     * the order they arrived.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            DataSyncService dataSyncService = DataSyncService.this;
            // When the stored flag is "NEWS_PUSH" only news is synced; a null value or any other
            // value runs the full sync.
            dataSyncService.syncOption = UiHelper.getStringPref(dataSyncService.context, "NEWS_PUSH", "news_pref", null);
            // With no connection the message is dropped and nothing runs until the next start
            // request.
            boolean hasInternet = UiHelper.hasInternet(DataSyncService.this.context);
            if (hasInternet) {
                try {
                    CommonUtility.logMsg(DataSyncService.this.TAG, "handleMessage");
                    // Must run first, because every sync step reads userObj, userId and authCode
                    // from the fields it fills.
                    DataSyncService.this.getPrefValue();
                    if (CommonUtility.checkIfNull(DataSyncService.this.syncOption)) {
                        DataSyncService.this.syncAllPreferenceData();
                    } else if ("NEWS_PUSH".equalsIgnoreCase(DataSyncService.this.syncOption)) {
                        CommonUtility.logMsg(DataSyncService.this.TAG, "handleMessage NEWS_PUSH==>");
                        DataSyncService.this.syncNews();
                        // Writes null back, so the next message runs a full sync unless the flag
                        // is set again.
                        UiHelper.putStringPref(DataSyncService.this.context, "NEWS_PUSH", null, "news_pref");
                    } else {
                        DataSyncService.this.syncAllPreferenceData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        CommonUtility.logMsg(this.TAG, "SYnc Service Started");
        injectDependency();
        // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", 10);
        thread.start();
        this.mServiceLooper = thread.getLooper();
        this.mServiceHandler = new ServiceHandler(this.mServiceLooper);
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Queues one sync per start request; startId travels with the message in arg1.
        Message msg = this.mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        this.mServiceHandler.sendMessage(msg);
        // The intent is null when the system restarts the service after killing it; getExtras can
        // also return null, which throws into the catch.
        if (intent != null) {
            try {
                this.syncOption = intent.getExtras().getString("SYNC_OPTION", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 1 is START_STICKY, so the system recreates the service after killing it and calls this
        // again with a null intent.
        return 1;
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override // android.app.Service
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * News and the app log go out on every call; the remaining steps are gated by the last sync
     * time. Example: a stored date CommonUtility reports as 5 minutes old gives minutes 5, which
     * is above 1, so the configuration and tables are refreshed; a null date always refreshes
     * them.
     */
    public void syncAllPreferenceData() {
        try {
            syncNews();
            postAppLog();
            String lastSyncDate = getLastSyncDate();
            int minutes = 0;
            if (lastSyncDate != null) {
                minutes = CommonUtility.findTimeDiffFromCurrentTime(getLastSyncDate());
            }
            if (lastSyncDate == null || minutes > 1) {
                // The server configuration has to be fetched before the steps below, because
                // syncConfigTable, syncServiceProvider and syncTariff compare against it.
                this.syncConfigBeanList = this.commonService.getSyncConfig(this.userObj.getUserId(), this.authCode, this.appVersion);
                synAppVersionDetails();
                syncConfigTable();
                // Runs before syncTariff and syncFav because it may replace cityName, which both
                // of them then use.
                syncServiceProvider();
                syncTariff();
                syncFav();
                syncFeedBack();
                syncPreferedOperators();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the server's version list only when it has entries, but deletes stored version details
     * for the current version name in every case, including an empty reply.
     */
    private void synAppVersionDetails() {
        List<AppVersionBean> listAppVersions = new ArrayList<>();
        CommonUtility.logMsg(this.TAG, "synAppVersionDetails");
        try {
            List<AppVersionBean> listAppVersions2 = this.commonService.getAppVersionDetails(this.userId, this.authCode, UiHelper.getAppVersionName(this.context));
            if (listAppVersions2 != null && listAppVersions2.size() > 0) {
                this.commonService.saveAppVersionDetailsInDao(listAppVersions2);
            }
            deleteOldAppVersionDetails();
        } catch (Exception e) {
            CommonUtility.logMsg(this.TAG, "synAppVersionDetails" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Tags every stored log entry with the Android OS marker before upload; the local log is
     * deleted only when postAppLogDetails reports success, so a failed upload keeps the entries
     * for the next run.
     */
    private void postAppLog() {
        List<AppLogEntity> list = this.commonService.getAppLogList();
        List<AppLogEntity> listAppLog = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (AppLogEntity appLogEntity : list) {
                appLogEntity.setSystemOS(ConstantUtility.ANDROID);
                listAppLog.add(appLogEntity);
            }
            if (this.commonService.postAppLogDetails(listAppLog, this.userId, this.authCode)) {
                this.commonService.deleteAppLog();
            }
        }
    }

    private void deleteOldAppVersionDetails() {
        this.commonService.deleteAppVersionDetails(UiHelper.getAppVersionName(this.context));
    }

    /**
     * Each service gets its own AppDao, and all of them wrap the same ValvavanDbHelper.
     */
    public void injectDependency() {
        // Every AppDao and every other DAO here wraps the one ValvavanDbHelper created below;
        // newsCommonDao is handed the shared commonDao rather than a new one.
        this.uiHelper = new UiHelper();
        this.appDbHelper = new ValvavanDbHelper(this.context);
        this.commonDao = new AppDao(this.appDbHelper);
        AutomobileDao automobileDao = new AutomobileDao(this.appDbHelper);
        automobileDao.setHelper(new AppDao(this.appDbHelper));
        this.commonService = new CommonService();
        this.commonService.setCommonDao(new AppDao(this.appDbHelper));
        this.commonService.setCommonWs(new CommonWebService());
        this.userService = new UserService();
        this.userService.setUserWs(new UserWebservice());
        this.userService.setUserDao(new UserDao(this.appDbHelper));
        this.userService.setCommonService(this.commonService);
        this.newsCommonDao = new NewsCommonDao(this.appDbHelper);
        this.newsCommonDao.setDatabaseOperations(this.commonDao);
        this.newsCommonService = new NewsCommonService();
        this.newsCommonService.setNewsCommonDao(this.newsCommonDao);
        this.newsCommonService.setNewsWebservice(new NewsWebservice());
        this.automobileService = new AutomobileService();
        this.automobileService.setAutomobileWs(new CabBookingWebService());
        this.automobileService.setAutomobileDao(automobileDao);
        this.automobileService.setCommonService(this.commonService);
        this.locationApi = new LocationApiManager(this.context);
    }

    /**
     * An empty local tariff list for the city always triggers a download. Otherwise the stored
     * "TAXI COMMON TARIFF" config row is compared with the server list: on the first entry with
     * the same function code and a different version, the tariff is downloaded and the whole
     * stored config table is replaced by the server list.
     */
    void syncTariff() {
        CommonUtility.logMsg(this.TAG, "syncTariff");
        try {
            if (this.automobileService.getCommonTariffListFromDao(this.cityName).size() != 0) {
                SyncConfigurationBean syncConfigBeanListFromDao = this.commonService.getSyncConfigByFunctionCode("TAXI COMMON TARIFF");
                Iterator<SyncConfigurationBean> it = this.syncConfigBeanList.iterator();
                while (it.hasNext()) {
                    SyncConfigurationBean syncConfigBeanWs = it.next();
                    if (syncConfigBeanWs.getFunctionCode().equalsIgnoreCase(syncConfigBeanListFromDao.getFunctionCode()) && syncConfigBeanWs.getVersion() != syncConfigBeanListFromDao.getVersion()) {
                        this.automobileService.saveCommonTariff(Integer.valueOf(this.userId), this.authCode);
                        // The stored config is replaced only after the tariff save call, so a
                        // failure there leaves the old versions in place and the comparison
                        // repeats on the next run.
                        this.commonService.deleteSyncConfig();
                        this.commonService.saveSyncConfig(this.syncConfigBeanList);
                        return;
                    }
                }
                return;
            }
            CommonUtility.logMsg(this.TAG, "syncTariff");
            this.automobileService.saveCommonTariff(Integer.valueOf(this.userId), this.authCode);
        } catch (Exception e) {
            CommonUtility.logMsg(this.TAG, "syncTariff" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * With no stored providers it downloads all of them; serviceList is passed empty.
     */
    void syncServiceProvider() {
        CommonUtility.logMsg(this.TAG, "syncServiceProvider");
        ArrayList<Integer> serviceList = new ArrayList<>();
        try {
            if (this.automobileService.getSerProviderDetailsFromDao() == null || this.automobileService.getSerProviderDetailsFromDao().size() == 0) {
                this.automobileService.getServiceProviderAndSaveToDb(serviceList, this.userObj.getUserId(), this.authCode);
                return;
            }
            // Location lookup happens only when providers are already stored, and it updates the
            // shared cityName field as a side effect.
            this.cityName = getCityName();
            // The lookup uses the city code, so "Chennai" becomes "MAS"; if the stored row or the
            // server list is missing, nothing is refetched.
            SyncConfigurationBean syncConfigViaCityCodeAndFunctionCode = this.commonService.getSyncConfigByFunctionCodeAndCityCode("TAXI OPEARTOR", getCityCodeByCityName(this.cityName));
            if (!(syncConfigViaCityCodeAndFunctionCode == null || this.syncConfigBeanList == null || this.syncConfigBeanList.size() <= 0)) {
                CommonUtility.logMsg(this.TAG, "syncConfigBeanListFromDao " + syncConfigViaCityCodeAndFunctionCode);
                Iterator<SyncConfigurationBean> it = this.syncConfigBeanList.iterator();
                while (it.hasNext()) {
                    SyncConfigurationBean syncConfigCompare = it.next();
                    // Refetches on the first server entry with the same function code but a
                    // different version, then stops looking.
                    if (syncConfigCompare.getFunctionCode().equalsIgnoreCase(syncConfigViaCityCodeAndFunctionCode.getFunctionCode()) && syncConfigCompare.getVersion() != syncConfigViaCityCodeAndFunctionCode.getVersion()) {
                        this.automobileService.getServiceProviderAndSaveToDb(serviceList, this.userObj.getUserId(), this.authCode);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtility.logMsg(this.TAG, "syncServiceProvider" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Maps "Chennai" in any letter case to "MAS"; every other name and null are returned
     * unchanged.
     */
    public String getCityCodeByCityName(String cityName) {
        if (cityName == null || !cityName.equalsIgnoreCase("Chennai")) {
            return cityName;
        }
        return "MAS";
    }

    /**
     * Seeds the stored config table from the server list only when the table is empty; later
     * version changes are written by syncTariff.
     */
    void syncConfigTable() {
        CommonUtility.logMsg(this.TAG, "syncConfigTable");
        try {
            List<SyncConfigurationBean> syncConfigBeanListFromDao = this.commonService.getSyncConfigFromDao();
            if (syncConfigBeanListFromDao.size() == 0) {
                this.commonService.saveSyncConfig(this.syncConfigBeanList);
            }
        } catch (Exception e) {
            CommonUtility.logMsg(this.TAG, "syncConfigTable" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Acts only when no preferred operators are stored for this user; the local table is cleared
     * and refilled only when the server returns at least one entry, so an empty reply changes
     * nothing.
     */
    void syncPreferedOperators() {
        CommonUtility.logMsg(this.TAG, "syncPreferedOperators");
        try {
            if (this.automobileService.getPreferedOperatorDetailsFromDb(this.userObj.getUserId().intValue()).size() == 0) {
                List<PreferredOperator> preferedOperatorList = this.automobileService.getPreferedOperatorDetails(this.userObj.getUserId(), this.authCode);
                if (preferedOperatorList.size() > 0) {
                    this.automobileService.deletePrefOperator();
                    for (PreferredOperator preferredOperator : preferedOperatorList) {
                        this.automobileService.savePreferredCabOperator(preferredOperator, this.userObj.getUserId());
                    }
                }
            }
        } catch (Exception e) {
            CommonUtility.logMsg(this.TAG, "syncPreferedOperators" + e.toString());
            e.printStackTrace();
        }
    }

    void syncFav() {
        CommonUtility.logMsg(this.TAG, "syncFav");
        try {
            this.commonService.syncFav(this.userObj.getUserId(), this.cityName, this.authCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void syncFeedBack() {
        try {
            CommonUtility.logMsg(this.TAG, "syncFeedBack");
            this.commonService.syncFeedback(this.userObj.getUserId(), this.authCode);
        } catch (Exception e) {
            CommonUtility.logMsg(this.TAG, "syncFeedBack" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * News is fetched for the active languages only, with status "Published" and at most 12 items
     * per request, bounded by the stored max and min pub ids. After the try block, items the
     * server lists for deletion are removed, and then each active language is checked for
     * notifications.
     */
    public void syncNews() {
        int currentId;
        List<LanguageBean> newsLanguageList = null;
        try {
            if (this.newsCommonService.getNewsLanguageCountFromDao() == 0) {
                this.newsCommonService.saveNewsLanguageList(this.newsCommonService.getNewsLanguageList(this.userObj.getUserId(), this.authCode), this.userObj.getUserId());
            }
            // Categories are fetched again whenever fewer than 8 are stored, which also covers the
            // empty case.
            if (this.newsCommonService.getNewsCategoryListCountFromDao() == 0 || this.newsCommonService.getNewsCategoryListCountFromDao() < 8) {
                this.newsCommonService.saveNewsCategory(this.newsCommonService.getNewsCategoryList(this.userObj.getUserId(), this.authCode, null), this.userObj.getUserId());
            }
            NewsContentBeanInput newsContentbean = new NewsContentBeanInput();
            List<String> statusList = new ArrayList<>();
            statusList.add("Published");
            newsLanguageList = this.newsCommonService.getNewsIsActiveLanguageListFromDao();
            List<Integer> languageIdList = new ArrayList<>();
            if (newsLanguageList != null && newsLanguageList.size() > 0) {
                for (LanguageBean languageBean : newsLanguageList) {
                    languageIdList.add(languageBean.getLanguageId());
                }
                if (languageIdList.size() > 0) {
                    newsContentbean.setLanguageId(languageIdList);
                }
                newsContentbean.setStatus(statusList);
                newsContentbean.setNewsId(new ArrayList<>());
                newsContentbean.setCategoryId(new ArrayList<>());
                newsContentbean.setUserId(this.userId);
                newsContentbean.setAuthToken(this.authCode);
                newsContentbean.setLastSyncDate(null);
                newsContentbean.setSequenceId(null);
                newsContentbean.setIsAllSync(true);
                newsContentbean.setMaxPubId(this.newsCommonService.getCommonMaxPubId());
                newsContentbean.setMinPubId(this.newsCommonService.getCommonMinPubId());
                newsContentbean.setMaxResult(12);
                newsContentbean.setFirstSyncFlag(false);
                newsContentbean.setAllnewsCategoryId(1);
                List<ContentBean> newsUpdatesAfterInterval = this.newsCommonService.getNewsContentList(this.userObj.getUserId(), newsContentbean, this.authCode);
                if (newsUpdatesAfterInterval != null && newsUpdatesAfterInterval.size() > 0) {
                    this.newsCommonService.saveNewsContent(newsUpdatesAfterInterval, this.userObj.getUserId().intValue());
                    // The sticky event lets a news screen that subscribes later still receive the
                    // refresh signal.
                    de.greenrobot.event.EventBus.getDefault().postSticky(new NewsPosition(true, null));
                }
                // Runs after saving and also when nothing new arrived.
                this.newsCommonService.deleteNews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try block, so it runs even when the fetch above fails.
        this.newsCommonService.deleteNewsBasedOnId(this.newsCommonService.getDeleteNewsId(this.userId, this.authCode));
        CommonUtility.logMsg(this.TAG, "syncNews END");
        if (newsLanguageList != null && newsLanguageList.size() > 0) {
            for (LanguageBean languageBean2 : newsLanguageList) {
                this.globalNewsList.clear();
                int lastPubId = getPubId(languageBean2.getLanguageId());
                // A stored pub id of 0 means this language has never been recorded: the newest pub
                // id is saved without notifying. Example: the first run stores, say, 120 and posts
                // nothing; a later run reads 120, sets currentId to 1 and notifies every item
                // getTopNews returns.
                if (lastPubId == 0) {
                    currentId = 0;
                } else {
                    currentId = 1;
                }
                List<ContentBean> pubIdContentList = this.newsCommonService.getTopNews(languageBean2.getLanguageId(), lastPubId);
                if (pubIdContentList != null && pubIdContentList.size() > 0) {
                    // Takes the first returned item as the newest and stores its pub id as the
                    // next run's starting point.
                    savePubId(languageBean2.getLanguageId(), pubIdContentList.get(0).getPubId());
                    if (currentId != 0) {
                        this.globalNewsList = this.newsCommonService.getAllNewsContentListFromDao(languageBean2.getLanguageId(), 0);
                        getNotifications(pubIdContentList);
                    }
                }
            }
        }
    }

    private void getNotifications(List<ContentBean> newsContentList) {
        for (ContentBean contentBean : newsContentList) {
            createNotifications(contentBean);
        }
    }

    /**
     * The language id comes from "newsSelectedLangId" and falls back to 1; authCode is whatever
     * the last getPrefValue call stored.
     */
    public void syncBreakingNews(Context context) {
        CommonUtility.logMsg(this.TAG, "syncBreakingNews");
        int lastNewsLanguageId = new UiHelper().getIntPrefInstance(context, "news_lang_pref", "newsSelectedLangId", 1);
        try {
            this.userObj = this.uiHelper.loadUserProfile(context);
            this.newsCommonService.getBreakingNewsContentList(this.userObj.getUserId(), lastNewsLanguageId, this.authCode);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(this.TAG, "syncBreakingNews" + e);
        }
    }

    /**
     * Returns null when the location cannot be refreshed; otherwise geocodes the latitude and
     * longitude fields that getLocations has just set.
     */
    public String getCityName() {
        LatLng latLong = getLocations();
        if (latLong == null) {
            CommonUtility.logMsg(this.TAG, "getCityName Location Disabled");
            return null;
        }
        return CommonUtility.getCityNameFromLatLong(new Geocoder(this.context), new LatLng(this.latitude, this.longitude));
    }

    /**
     * Stores the coordinates in the latitude and longitude fields as well as returning them;
     * getCityName relies on those fields.
     */
    public LatLng getLocations() {
        CommonUtility.logMsg(this.TAG, "getLocations");
        if (!this.locationApi.refreshLocation()) {
            return null;
        }
        this.latitude = this.locationApi.getLatitude();
        this.longitude = this.locationApi.getLongitude();
        return new LatLng(this.latitude, this.longitude);
    }

    public AutomobileService getAutomobileService() {
        return this.automobileService;
    }

    public void setAutomobileService(AutomobileService automobileService) {
        this.automobileService = automobileService;
    }

    /**
     * From API 21 the small icon is drawn as a white silhouette, so a separate white drawable is
     * used there.
     */
    private int getNotificationIcon() {
        boolean useSilhouette = Build.VERSION.SDK_INT >= 21;
        if (useSilhouette) {
            return R.drawable.notification_white;
        }
        return R.drawable.ic_valvavan;
    }

    public void createNotifications(ContentBean contentBean) {
        // "notification" is Context.NOTIFICATION_SERVICE.
        mNotificationManager = (NotificationManager) getSystemService("notification");
        try {
            // The image is downloaded on the calling thread; an empty URL or a failed download
            // leaves no image, and the expanded layout is then skipped.
            if (!CommonUtility.checkIfNull(contentBean.getImageUrl())) {
                this.bitmapImage = UiHelper.downloadBitmap(contentBean.getImageUrl());
            } else {
                this.bitmapImage = null;
            }
        } catch (Exception e) {
            this.bitmapImage = null;
            CommonUtility.logMsg(this.TAG, "createNotifications Picasso" + e.toString());
            e.printStackTrace();
        }
        Intent intent = new Intent(this, NewsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("NewsPosition", 0);
        bundle.putInt("Flag", 2);
        bundle.putInt("NewsCategoryId", 0);
        bundle.putInt("NewsLanguageId", contentBean.getLanguageId());
        bundle.putString("CATEGORYNAME", "All News");
        bundle.putBoolean("NewsFirstSync", false);
        bundle.putBoolean("NewsBackSync", true);
        bundle.putInt("News_pubid", contentBean.getPubId());
        intent.putExtras(bundle);
        // 67108864 here is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an open NewsDetailsActivity and the
        // activities above it are cleared before the new one starts.
        intent.addFlags(67108864);
        int random = generateRandom();
        // 1073741824 is PendingIntent.FLAG_ONE_SHOT, 67108864 FLAG_IMMUTABLE (required from API 31).
        // The random value is the request code, so each news item gets its own intent; the
        // notification id is pubId - 1, which the news page cancels once it is shown.
        PendingIntent pIntent = PendingIntent.getActivity(this, random, intent, 1073741824 | 67108864);
        // The same collapsed view serves as the normal content and, from API 21, as the heads-up
        // view.
        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        expandedView.setTextViewText(R.id.newsTitle, contentBean.getNewsTitle());
        // From API 26 a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("valvavan_news", "News", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "valvavan_news");
        builder.setContentIntent(pIntent);
        builder.setTicker(contentBean.getNewsTitle());
        builder.setSmallIcon(getNotificationIcon());
        builder.setAutoCancel(true);
        // Priority 1 is NotificationCompat.PRIORITY_HIGH, which older releases use in place of the
        // channel importance.
        builder.setPriority(1);
        Notification notification = builder.build();
        notification.contentView = expandedView;
        if (Build.VERSION.SDK_INT >= 21) {
            notification.headsUpContentView = expandedView;
        }
        // The image layout is attached only when a bitmap was downloaded.
        if (Build.VERSION.SDK_INT >= 16 && this.bitmapImage != null) {
            RemoteViews bigProductView = new RemoteViews(getPackageName(), R.layout.activity_cus_notify);
            bigProductView.setTextViewText(R.id.newsTitle, contentBean.getNewsTitle());
            bigProductView.setImageViewBitmap(R.id.newsImage, this.bitmapImage);
            notification.bigContentView = bigProductView;
        }
        // 4, 2 and 1 add DEFAULT_LIGHTS, DEFAULT_VIBRATE and DEFAULT_SOUND.
        notification.defaults |= 4;
        notification.defaults |= 2;
        notification.defaults |= 1;
        // The id is derived from the pub id, so the same item notified twice replaces its earlier
        // notification. Example: pub id 501 uses id 500.
        mNotificationManager.notify(contentBean.getPubId() - 1, notification);
    }

    /**
     * This returns 1000 to 9998 inclusive, since nextInt(8999) yields 0 to 8998. Two notifications
     * drawing the same value share a request code, and so one PendingIntent.
     */
    public int generateRandom() {
        Random random = new Random();
        return random.nextInt(8999) + 1000;
    }

    /**
     * Keyed by the language id as a string in "news_pref", so each language keeps its own last pub
     * id.
     */
    public void savePubId(int languageId, int pubId) {
        UiHelper.putIntPref(this.context, String.valueOf(languageId), pubId, "news_pref");
    }

    /**
     * Returns 0 when nothing is stored yet, which syncNews treats as the first run for that
     * language.
     */
    public int getPubId(int languageId) {
        return UiHelper.getIntPref(this.context, String.valueOf(languageId), "news_pref", 0);
    }

    public void getPrefValue() {
        this.userObj = this.uiHelper.loadUserProfile(this.context);
        this.userId = this.userObj.getUserId();
        this.driverId = this.userObj.getDriverId();
        // A null salon id is stored as 0.
        this.salonId = this.userObj.getSalonId() == null ? 0 : this.userObj.getSalonId();
        // Read on every message, so a changed auth code is picked up on the next sync.
        this.authCode = this.uiHelper.getStringPrefInstance(this.context, "user_preference", "authCode", null);
        this.appVersion = UiHelper.getAppVersionName(this.context);
        CommonUtility.logMsg(this.TAG, "getPrefValue");
    }

    @Override // android.app.Service
    public void onDestroy() {
        if (this.locationApi != null) {
            this.locationApi.onStop();
        }
        super.onDestroy();
    }

    /**
     * Returns the stored "news_sync_date" value, or null when none is stored; the date 15 minutes
     * back (12 is Calendar.MINUTE) is returned only if reading the preference throws.
     */
    private String getLastSyncDate() {
        Calendar lastSyncCal = Calendar.getInstance();
        lastSyncCal.add(12, -15);
        String lastSyncDate = CommonUtility.convertDateToStringInDDMMYY(lastSyncCal.getTime());
        try {
            return this.uiHelper.getStringPrefInstance(this.context, "news_pref", "news_sync_date", null);
        } catch (Exception e) {
            e.printStackTrace();
            return lastSyncDate;
        }
    }
}
