/*
 * Connects the screens to two collaborators, the local database (AppDao) and the remote web
 * service (CommonWebService), and translates records between their bean types with Converter. Read
 * methods either fetch from the web service and turn its beans into database entities or UI beans,
 * or read entities from the DAO and convert them for display. Save methods run the other way.
 * Favourites and feedback are stored locally first and pushed to the server later, and the id the
 * server returns is written back onto the local row. The constructor leaves both collaborators
 * null, so setCommonDao and setCommonWs must be called before any method that reaches them.
 */
package com.valvavan.services;

import com.valvavan.dao.AppDao;
import com.valvavan.dao.beans.AppConstantEntity;
import com.valvavan.dao.beans.AppLogEntity;
import com.valvavan.dao.beans.AppVersionEntity;
import com.valvavan.dao.beans.CancelReasonEntity;
import com.valvavan.dao.beans.CountryEntity;
import com.valvavan.dao.beans.FavouriteEntity;
import com.valvavan.dao.beans.FeedbackEntity;
import com.valvavan.dao.beans.ModuleEntity;
import com.valvavan.dao.beans.PushNotificationEntity;
import com.valvavan.dao.beans.SyncConfigurationEntity;
import com.valvavan.ui.beans.AppVersionBean;
import com.valvavan.ui.beans.CancelReasonUI;
import com.valvavan.ui.beans.CityBean;
import com.valvavan.ui.beans.CountryBean;
import com.valvavan.ui.beans.CountryBeanUI;
import com.valvavan.ui.beans.FavouriteLocation;
import com.valvavan.ui.beans.ModuleUI;
import com.valvavan.ui.beans.NotificationBean;
import com.valvavan.ui.beans.StateBean;
import com.valvavan.ui.beans.SyncConfigurationBean;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.Converter;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.beans.AppConstant;
import com.valvavan.ws.beans.AppLog;
import com.valvavan.ws.beans.AppVersionOutPut;
import com.valvavan.ws.beans.CancelReason;
import com.valvavan.ws.beans.CancellationDetails;
import com.valvavan.ws.beans.City;
import com.valvavan.ws.beans.Country;
import com.valvavan.ws.beans.Favourite;
import com.valvavan.ws.beans.FeedbackInput;
import com.valvavan.ws.beans.GoogleAddress;
import com.valvavan.ws.beans.LocationTariff;
import com.valvavan.ws.beans.ModuleBean;
import com.valvavan.ws.beans.ServiceProvider;
import com.valvavan.ws.beans.State;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class CommonService {

	/**
	 * Local store. It stays null until setCommonDao runs, so every DAO-backed method throws
	 * NullPointerException if called before wiring.
	 */
	AppDao commonDao;

	/**
	 * Remote client. It is set through setCommonWs and is read either directly or through
	 * getCommonWs; both reach the same field.
	 */
	CommonWebService commonWs;
	
	/**
	 * Log tag passed to CommonUtility.logMsg. A few methods pass the literal "CommonService"
	 * instead, which is the same text.
	 */
	final String TAG = "CommonService";

	/**
	 * Does no wiring; callers inject the DAO and web service through the setters afterwards.
	 */
	public CommonService() {

	}
	
	/**
	 * Keeps a provider when one of its tariffs has a normal per-km rate inside the inclusive range
	 * fromPrice..toPrice. For example, with 10..20 a tariff at 10 or at 20 matches and one at 21
	 * does not.
	 */
	private List<ServiceProvider> filterByPrice(
			List<ServiceProvider> providers, int fromPrice, int toPrice) {
		List<ServiceProvider> providerList = new ArrayList<ServiceProvider>();
		for (ServiceProvider provider : providers) {

			for (LocationTariff tariff : provider.getTariffList()) {

				if (tariff.getNormalRatePerKm() <= toPrice
						&& tariff.getNormalRatePerKm() >= fromPrice) {
					providerList.add(provider);
				}
			}
		}
		return providerList;
	}

	private List<ServiceProvider> filterByProximity(
			List<ServiceProvider> providers, int minDist, int maxDist) {
		List<ServiceProvider> providerList = new ArrayList<ServiceProvider>();
		List locations = new ArrayList();

		for (ServiceProvider provider : providers) {

			for (LocationTariff tariff : provider.getTariffList()) {
				locations.addAll(tariff.getLocationList());
			}
		}

		return providerList;
	}

	/**
	 * Saves the favourite locally first, then posts it to the server. If the server answers, the
	 * returned server id is stored on the same local row with a second save. The result reports
	 * only the local save, so a failed post still returns true and leaves the server id unchanged
	 * for syncFav to pick up later. Reflection exceptions from Converter propagate to the caller.
	 */
	public boolean addOrUdateFavourite(FavouriteLocation fav,String authCode)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		FavouriteEntity favEntity = saveFavourite(com.valvavan.utilities.Converter
				.getConvertedBean(fav, FavouriteEntity.class));

		if (favEntity != null) {

			Favourite favourite = com.valvavan.utilities.Converter
					.getConvertedBean(favEntity, Favourite.class);
			// The web bean carries the server id held locally, or 0 if the favourite was never
			// posted, overriding whatever Converter copied into that field.
			favourite.setFavouriteId(favEntity.getServerFavouriteId());
			Favourite postFavouriteModel = postFavourite(favourite,
					fav.getUserId(),authCode);
			if (postFavouriteModel != null) {
				favEntity.setServerFavouriteId(postFavouriteModel
						.getFavouriteId());
				// The second save goes through saveFavourite again, so the title lookup repeats
				// and the stored active and deleted flags are kept.
				saveFavourite(favEntity);
			}
		}

		return favEntity != null;
	}

	/**
	 * Converts the server's sync configuration into an entity and lets the DAO decide whether its
	 * version differs from the stored one. Returns false for null input or when the conversion
	 * throws, without consulting the DAO.
	 */
	public boolean checkVersions(SyncConfigurationBean syncConfig) {

		boolean isVersionChanged = false;
		CommonUtility.logMsg(TAG,"syncDashBoardMenu SYNC_DASHBOARD_MENU checkVersions in activity" );
		if (syncConfig != null) {
			SyncConfigurationEntity syncCongigEnt;
			try {
				CommonUtility.logMsg( TAG, "syncDashBoardMenu SYNC_DASHBOARD_MENU checkVersions in activity"
						+ syncConfig.toString());
				syncCongigEnt = Converter
						.getConvertedBean(syncConfig, SyncConfigurationEntity.class);

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// The comparison itself lives in syncVersionChanged; this method only prepares the
			// entity.
			isVersionChanged = commonDao.syncVersionChanged(syncCongigEnt);
		}

		return isVersionChanged;
	}

	/**
	 * Returns an empty list for null or empty input. Returns null if any single conversion fails,
	 * discarding entries already converted, so callers must handle both cases.
	 */
	public List<ModuleUI> convertModuleDaoToUi(List<ModuleEntity> modeulList) {
		List<ModuleUI> modulesUiList = new ArrayList<ModuleUI>();
		if (modeulList != null && modeulList.size() > 0) {
			for (ModuleEntity mdl : modeulList) {
				try {
					ModuleUI menuModuleUi = Converter
							.getConvertedBean(mdl, ModuleUI.class);
					modulesUiList.add(menuModuleUi);
				} catch (Exception e1) {
					e1.printStackTrace();
					return null;
				}

			}
		}

		return modulesUiList;
	}

	public boolean deleteAllFavourites() {
		return getCommonDao().deleteAllFavourites();
	}

	public void deleteAppConstant() {
		commonDao.deleteAllAppConstants();
	}

	public boolean deleteAppLog() {
		return commonDao.deleteAllAppLogs();
	}

	/**
	 * Passes the module name straight to deleteAppVersionsBefore; which rows go is decided by the
	 * DAO.
	 */
	public void deleteAppVersionDetails(String moduleName) {
		getCommonDao().deleteAppVersionsBefore(moduleName);
	}

	public void deleteCancelReason() {
		commonDao.deleteAllCancelReasons();
	}

	/**
	 * Provides method to delete user favourite from the server
	 * 
	 * @param favouriteId
	 *            (REQUIRED)
	 * @param userId
	 *            (REQUIRED)
	 * @return true if the server deleted the favourite
	 */
	public boolean deleteFavouriteAtServer(int favouriteId, int userId,String authCode) {
		return getCommonWs().deleteFavourite(favouriteId, userId,authCode);
	}

	public boolean deleteFavouriteFromDb(int favouriteId) {
		return getCommonDao().deleteFavourite(favouriteId);
	}

	public boolean deleteFeedback() {
		return getCommonDao().deleteAllFeedback();
	}

	public boolean deleteFeedbackByid(int id) {
		return getCommonDao().deleteFeedback(id);
	}

	public void deleteModules() {
		commonDao.deleteAllModules();
	}

	public boolean deleteNotificationById(int id) {
		return getCommonDao().deleteNotification(id);
	}

	public boolean deleteSyncConfig() {
		return commonDao.deleteSyncConfigs();
	}

	/**
	 * Applies at most one filter, chosen by an exact, case-sensitive match on "Price" or
	 * "Proximity". Any other value returns the input list unchanged. filterType must not be null,
	 * since equals is called on it.
	 */
	public List<ServiceProvider> filter(List<ServiceProvider> providers,
			int fromValue, int toValue, String filterType) {

		if (filterType.equals("Price")) {
			providers = filterByPrice(providers, fromValue, toValue);
		}

		if (filterType.equals("Proximity")) {
			providers = filterByProximity(providers, fromValue, toValue);
		}

		return providers;
	}

	/**
	 * Asks the web service to resolve a coordinate into address parts. A JSONException from
	 * parsing the response propagates to the caller.
	 */
	public String[] getAddressFromLatLong(LatLng latlong) throws JSONException {
		return commonWs.getAddressParts(latlong);
	}

	/**
	 * Same lookup as getAddressFromLatLong, but returns the structured GoogleAddress bean instead
	 * of a string array.
	 */
	public GoogleAddress getAddrsFromLatLng(LatLng latlang) throws JSONException {
		return commonWs.getGoogleAddress(latlang);
	}

	public int getAppConstCount() {
			return commonDao.getAppConstantCount();		
	}

	/**
	 * Fetches constants from the server, sending the local row count and the version markers, and
	 * converts each into an entity ready for saveAppConstantList. Returns an empty list when the
	 * server returns null or nothing, and null when any conversion throws.
	 */
	public List<AppConstantEntity> getAppConstantList(int rowCountConstants,
			String authCode, String whatsNewVersion, String whatsNewVersionDate,
			String liveVersion, String liveVersionDate) {
		List<AppConstantEntity> appConstantEntities = new ArrayList<AppConstantEntity>();
		List<AppConstant> constantsList = commonWs.getAppConstants(rowCountConstants, authCode, whatsNewVersion, whatsNewVersionDate, liveVersion, liveVersionDate);
		if(constantsList !=  null && constantsList.size() > 0){
			for (AppConstant appConst : constantsList) {
				try {
					AppConstantEntity constEntity = com.valvavan.utilities.Converter.getConvertedBean(appConst, AppConstantEntity.class);
					appConstantEntities.add(constEntity);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return appConstantEntities;
	}

	public List<AppLogEntity> getAppLogList() {

		return commonDao.getAppLogs();
	}

	/**
	 * Copies four fields of each server record by hand rather than through Converter. The
	 * normal-update flag and later time are left unset here; saveAppVersionDetailsInDao assigns a
	 * later time when storing. The result is empty, never null, when the server returns nothing.
	 */
	public List<AppVersionBean> getAppVersionDetails(int userId,
			String deviceId, String authCode) {
		
		CommonUtility.logMsg(TAG, "getAppVersionDetails Service" );
		List<AppVersionBean> appVersionUiList = new ArrayList<AppVersionBean>();
		List<AppVersionOutPut> appVersionWsList = commonWs.getAppVersionDetails(userId, deviceId, authCode);
		if(appVersionWsList !=null && appVersionWsList.size() > 0){
			for (AppVersionOutPut appVersionWsObject : appVersionWsList) {
				AppVersionBean appVersionUiObj = new AppVersionBean();
				appVersionUiObj.setEffectiveFrom(appVersionWsObject.getEffectiveFrom());
				appVersionUiObj.setForceUpdate(appVersionWsObject.isForceUpdate());
				appVersionUiObj.setModuleName(appVersionWsObject.getModuleName());
				appVersionUiObj.setVersion(appVersionWsObject.getVersion());
				appVersionUiList.add(appVersionUiObj);
			}
		}
		
		CommonUtility.logMsg(TAG, "getAppVersionDetails appVersionUiList" + appVersionUiList.size());
		
		return appVersionUiList;
	}

	/**
	 * Returns the authentication code
	 * @param userId (REQUIRED)
	 * @return
	 */
	public String getAuthCode(Integer userId) throws Exception {
		// The id is turned into text with String.valueOf, so a null Integer is sent as "null"
		// rather than throwing here. Any exception from the web service propagates.
		return commonWs.fetchAuthToken(String.valueOf(userId));
	}

	/**
	 * Unwraps the reason list from CancellationDetails and converts each reason to an entity.
	 * Returns an empty list when the details or their list are null or empty, and null if any
	 * conversion throws.
	 */
	public List<CancelReasonEntity> getCancelReasonList(int rowCountCancelReason,
			String cityCode, String version, String authCode) {
		List<CancelReasonEntity> cancelReasonEntities = new ArrayList<CancelReasonEntity>();
		CancellationDetails cancelDetails = commonWs.getCancellationDetails(rowCountCancelReason,cityCode,version,authCode);
		if(cancelDetails != null){			
			List<CancelReason> cancelReasonList = cancelDetails.getCancelReasons();
			if(cancelReasonList != null && cancelReasonList.size() > 0){
				for (CancelReason cancelObj : cancelReasonList) {
					try {
						CancelReasonEntity cancelReasonObj = com.valvavan.utilities.Converter.getConvertedBean(cancelObj, CancelReasonEntity.class);
						cancelReasonEntities.add(cancelReasonObj);
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
			}
		}
		
		
		
		return cancelReasonEntities;
	}

	public List<String> getCancelReasonListBySpAndVehicle(int serviceProviderId,String vehicleModelName) {
		
		return commonDao.getCancelReasons(serviceProviderId, vehicleModelName);
		
		
	}

	/**
	 * Unlike the other converters in this class, a failed conversion is only logged and that entry
	 * skipped. The result can therefore be shorter than the DAO list but is never null.
	 */
	public List<CancelReasonUI> getCancelReasonListFromDb(int serviceProviderId) {
		List<CancelReasonUI> cancelReasonUiList = new ArrayList<CancelReasonUI>();
		List<CancelReasonEntity> cancelReasonDb = commonDao.getCancelReasonEntities(serviceProviderId);		
		if(cancelReasonDb !=null && cancelReasonDb.size() > 0){
			for(int i = 0; i<cancelReasonDb.size();i++){
				try {
					CancelReasonUI cancelReasonUIObj = com.valvavan.utilities.Converter.getConvertedBean(cancelReasonDb.get(i), CancelReasonUI.class);
					cancelReasonUiList.add(cancelReasonUIObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
		return cancelReasonUiList;
	}

	/**
	 * Returns a fixed one-entry list; nothing is read from the DAO or the server.
	 */
	public ArrayList<String> getCity() {

		ArrayList<String> cityList = new ArrayList<String>();
		cityList.add("Chennai");
		return cityList;
	}
	/**
	 * Returns the city list
	 * @return
	 */
	public List<CityBean> getCityList() {
		List<CityBean> listOfCity = new ArrayList<CityBean>();
		CityBean cityUi = new CityBean();
		cityUi.setCityCode("MAS");
		cityUi.setCityName("Chennai");
		cityUi.setStateId("1");
		cityUi.setId("1");
		listOfCity.add(cityUi);
		
		return listOfCity;
	}
	/**
	 * Returns the city list
	 * @param rowCountCity (REQUIRED)
	 * @return
	 */
	public List<CityBean> getCityList(int rowCountCity,String authCode, String version) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

		List<CityBean> listOfCity = new ArrayList<CityBean>();
		List<City> cityWS =getCommonWs().getCities(rowCountCity,authCode,version);
		for(City city :cityWS){
			CityBean cityUi =com.valvavan.utilities.Converter.getConvertedBean(city, CityBean.class);
			listOfCity.add(cityUi);
		}
		// An empty server answer is replaced by the single fallback entry rather than returned
		// as-is.
		if(listOfCity.size() == 0){
			CityBean cityUi = new CityBean();
			cityUi.setCityCode("MAS");
			cityUi.setCityName("Chennai");
			cityUi.setStateId("1");
			cityUi.setId("1");
			listOfCity.add(cityUi);
		}
		CommonUtility.logMsg("CommonService", "getCityList" +listOfCity);
		return listOfCity;
	}

	/**
	 * Internal callers mix this getter with direct field access; both read the same reference.
	 */
	public AppDao getCommonDao() {
		return commonDao;
	}

	public CommonWebService getCommonWs() {
		return commonWs;
	}

	/**
	 * Looks a constant up by city code and key in the local store only; nothing is fetched
	 * remotely.
	 */
	public String getConstValue(String cityCode, String keyName) {
		return commonDao.getAppConstantValue(cityCode, keyName);
	
	}

	public int getCountryCount() {
			return commonDao.getCountryCount();
		
	}

	/**
	 * Fixed fallback list, identical to the entry the overload below adds when the server returns
	 * none.
	 */
	public List<CountryBean> getCountryList() {
		List<CountryBean> listOfCountry = new ArrayList<CountryBean>();
		CountryBean countryUi = new CountryBean();
		countryUi.setCountryCode("IN");
		countryUi.setCountryName("India");
		countryUi.setId("1");
		listOfCountry.add(countryUi);
		
		return listOfCountry;
	}
	/**
	 * Returns the country list
	 * 
	 * @param rowCountCountry
	 *            (REQUIRED)
	 * @return It returns country list
	 */
	public List<CountryBean> getCountryList(int rowCountCountry, String authCode) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		List<CountryBean> listOfCountry = new ArrayList<CountryBean>();
		List<Country> countryWS =getCommonWs().getCountries(rowCountCountry, authCode);
		for(Country country :countryWS){
			CountryBean countryUi =com.valvavan.utilities.Converter.getConvertedBean(country, CountryBean.class);
			listOfCountry.add(countryUi);
		}
		if(listOfCountry.size() == 0){
			CountryBean countryUi = new CountryBean();
			countryUi.setCountryCode("IN");
			countryUi.setCountryName("India");
			countryUi.setId("1");
			listOfCountry.add(countryUi);
		}
		CommonUtility.logMsg("CommonService", "getCountryList" +listOfCountry);
		return listOfCountry;
	}

	/**
	 * Any exception, from the web call or from a conversion, is caught and logged. What was
	 * converted up to that point is returned, so the list may be partial or empty but is never
	 * null.
	 */
	public List<CountryBeanUI> getCountryList(String token) {
		CommonUtility.logMsg("CommonService", "getCountryList " + token);
		List<CountryBeanUI> countryListUi = new ArrayList<CountryBeanUI>();
		List<com.valvavan.ws.beans.CountryBean> countryList;
		try {
			countryList = commonWs.getCountryMaster(token);
			if(countryList !=null && countryList.size() >0){
				for (com.valvavan.ws.beans.CountryBean countryBean : countryList) {
					CountryBeanUI countryBeanUiObj =  com.valvavan.utilities.Converter.getConvertedBean(countryBean, CountryBeanUI.class);
					countryListUi.add(countryBeanUiObj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return countryListUi;
	}

	/**
	 * A single try wraps the whole loop, so a failed conversion stops it and only the countries
	 * converted before the failure are returned.
	 */
	public List<CountryBeanUI> getCountryListFromDao() {

		List<CountryEntity> countryEntities = commonDao.getCountries();
		List<CountryBeanUI> countryBeanUIList = new ArrayList<CountryBeanUI>();
		if(countryEntities != null && countryEntities.size() > 0){
			try{
			for(CountryEntity countryEnt : countryEntities){
				CountryBeanUI countryBeanUi = com.valvavan.utilities.Converter
						.getConvertedBean(countryEnt, CountryBeanUI.class);
				countryBeanUIList.add(countryBeanUi);
				
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return countryBeanUIList;
	}

	/**
	 * Fetches the menu modules for this user, device and city and converts them for the UI.
	 * Returns an empty list when the server returns none, and null when any conversion fails.
	 */
	public List<ModuleUI> getDashboardList(int userId, String deviceId,
			String cityCode, String authCode) {
		List<ModuleUI> modulesUiList = new ArrayList<ModuleUI>();
		List<ModuleBean> modulesList = commonWs.getMenus(userId, deviceId,
				cityCode, authCode);
				
		if (modulesList != null && modulesList.size() > 0) {
			for (ModuleBean mdl : modulesList) {
				try {
					ModuleUI menuModuleUi = Converter
							.getConvertedBean(mdl, ModuleUI.class);
					modulesUiList.add(menuModuleUi);
				} catch (Exception e1) {
					e1.printStackTrace();
					return null;
				}

			}
		}

		return modulesUiList;
	}

	public List<FavouriteEntity> getDefaultFavouriteList() {
		return getCommonDao().getDefaultFavourites();
	}

	public int getFavouriteCount() {
			return commonDao.getFavouriteCount();
		
	}

	/**
	 * Identical to getFavouriteListFromRest; both forward the same arguments to the web service.
	 */
	public List<Favourite> getFavouriteFromWS(List<Integer> ids, int userId, String deviceId,String authCode) {
		return getFavouriteListFromRest(ids, userId, deviceId,authCode);
	}

	/**
	 * Returns the first row with that id, or null when the DAO returns null or nothing.
	 */
	public FavouriteEntity getFavouriteListByFavId(int favId) {
		List<FavouriteEntity> favourites = getCommonDao().getFavouriteById(favId);
		
		return favourites !=null && favourites.size() > 0 ? favourites.get(0):null;
		
	}

	/**
	 * Returns the first row with that title, or null. saveFavourite relies on this lookup, which
	 * makes the title the key for matching an existing favourite.
	 */
	public FavouriteEntity getFavouriteListByFavTitle(String favTitle) {
		
		List<FavouriteEntity> favourites = getCommonDao().getFavouritesByTitle(favTitle);
		
		return favourites !=null && favourites.size() > 0 ? favourites.get(0):null;
	}

	public List<FavouriteEntity> getFavouriteListExceptId(int favId) {
		return getCommonDao().getFavouritesExceptId(favId);
	}


	public List<FavouriteEntity> getFavouriteListFromDao() {
		return getCommonDao().openDatabase();
	}

	public List<Favourite> getFavouriteListFromRest(List<Integer> ids,
			int userId, String deviceId,String authCode) {
		return getCommonWs().getFavourites(ids, userId, deviceId,authCode);
	}

	public List<FeedbackEntity> getFeedBackListFromDao() {
		return getCommonDao().getFeedbackList();
	}



	/**
	 * Reads the dashboard modules from the DAO and converts them through convertModuleDaoToUi, so
	 * it shares that method's empty and null results.
	 */
	public List<ModuleUI> getHiddenModuleList() {
		List<ModuleEntity> moduleList = commonDao.getDashboardModules();
				
		return convertModuleDaoToUi(moduleList);
	}

	/**
	 * Returns null both when no module has that name and when the lookup or conversion throws, so
	 * callers cannot tell the two apart.
	 */
	public ModuleUI getModuleByName(String moduleName) {
		ModuleEntity moduleEntity;
		ModuleUI moduleUI = null;
		try {
			moduleEntity = commonDao.getModuleByName(moduleName);
			if(moduleEntity != null)
				moduleUI = com.valvavan.utilities.Converter.getConvertedBean(moduleEntity, ModuleUI.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return moduleUI;
	}

	/**
	 * Returns the count of modules. If zero then returns 0.
	 * @return Count of modules
	 */
	public int getModuleCount(){
		return commonDao.getModuleCount();
	
	}
	/**
	 * Returns the count of modules. If zero then returns 0.
	 * @return Count of modules
	 */
	public int getModuleCount(boolean isActive){
		return commonDao.getModuleCount(isActive);
	
	
	}

	/**
	 * Never returns null. When the DAO has no row for the module, a fresh AppVersionBean with
	 * untouched fields comes back, so callers must inspect its fields rather than test for null.
	 */
	public AppVersionBean getModuleDetailFromDao(String moduleName) {
		CommonUtility.logMsg(TAG, "getModuleDetailFromDao moduleName" +moduleName);
		AppVersionBean appVersionUiObj = new AppVersionBean();
		
		AppVersionEntity appVersionDao = getCommonDao().getAppVersionByModule(moduleName);
		// The if has no braces and guards only the try block; the final log and the return always
		// run.
		if(appVersionDao!=null)
			try {
				CommonUtility.logMsg(TAG, "getModuleDetailFromDao appVersionDao" + appVersionDao.toString());
				
				appVersionUiObj.setEffectiveFrom(appVersionDao.getEffectiveFrom());
				appVersionUiObj.setForceUpdate(appVersionDao.isForceUpdate());
				appVersionUiObj.setModuleName(appVersionDao.getModuleName());
				appVersionUiObj.setVersion(appVersionDao.getVersion());
				appVersionUiObj.setNormalUpdate(appVersionDao.isNormalUpdate());
				appVersionUiObj.setLaterTime(appVersionDao.getLaterTime());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		CommonUtility.logMsg(TAG, "getModuleDetailFromDao appVersionUiObj"+ appVersionUiObj.toString());
		
		return appVersionUiObj;
	}
	/**
	 * Returns the module list from API.
	 * @param moduleVersion (REQUIRED)
	 * @param rowCountModule (REQUIRED)
	 * @param authCode (REQUIRED)
	 * @return Module list
	 */
	public List<ModuleEntity> getModuleList(int moduleVersion, String rowCountModule, String authCode) {
		
		List<ModuleEntity> moduleEntities = new ArrayList<ModuleEntity>();
		
		List<ModuleBean> moduleBeans = commonWs.getModules(moduleVersion, rowCountModule, authCode);
		if(moduleBeans !=null && moduleBeans.size() > 0){
			for (ModuleBean moduleBean : moduleBeans) {
				ModuleEntity moduleEntity;
				try {
					moduleEntity = com.valvavan.utilities.Converter.getConvertedBean(moduleBean, ModuleEntity.class);
					moduleEntities.add(moduleEntity);
				} catch (Exception e) {
					e.printStackTrace();
					// One failed conversion discards the whole batch and returns null instead of a
					// partial list.
					return null;
				}
				
			}
		}
		CommonUtility.logMsg(TAG, "getModuleList  daoList" +moduleEntities.toString()); 		
		return moduleEntities;
	}

	/**
	 * Same conversion as getHiddenModuleList, but starting from the DAO's menu modules.
	 */
	public List<ModuleUI> getModuleListFromDao() {
		
		List<ModuleEntity> modeulList = commonDao.getMenuModules();
		return convertModuleDaoToUi(modeulList);
	}

	public List<FavouriteEntity> getNonDefaultFavouriteList() {
		return getCommonDao().getNonDefaultFavourites();
	}

	/**
	 * Converts every stored notification for the UI. The DAO list must not be null, and conversion
	 * exceptions propagate to the caller.
	 */
	public List<NotificationBean> getNotificationList()
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		List<PushNotificationEntity> pushNotificationEntities = getCommonDao()
				.getNotifications();

		List<NotificationBean> notificationBeans = new ArrayList<NotificationBean>();
		for (PushNotificationEntity notificationEntity : pushNotificationEntities) {
			NotificationBean notificationBean = com.valvavan.utilities.Converter
					.getConvertedBean(notificationEntity,
							NotificationBean.class);
			notificationBeans.add(notificationBean);
		}
		CommonUtility.logMsg("CommonService", "getNotificationList" + notificationBeans);

		return notificationBeans;
	}

	/**
	 * Fixed single state, the same one the overload below falls back to.
	 */
	public List<StateBean> getStateList() {
		List<StateBean> listOfState = new ArrayList<StateBean>();
		StateBean stateUi=new StateBean();
		stateUi.setStateCode("TN");
		stateUi.setStateName("Tamil Nadu");
		stateUi.setCountryId("1");
		stateUi.setId("1");
		listOfState.add(stateUi);
		
		return listOfState;
	}

	/**
	 * Same pattern as getCityList: the server list must not be null, conversion exceptions
	 * propagate, and an empty answer becomes the one fixed state.
	 */
	public List<StateBean> getStateList(int rowCountState, String authCode,
			String country) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		List<StateBean> listOfState = new ArrayList<StateBean>();
		List<State> stateWS =getCommonWs().getStates(rowCountState,authCode,country);
		for(State state :stateWS){
			StateBean stateUi =com.valvavan.utilities.Converter.getConvertedBean(state, StateBean.class);
			listOfState.add(stateUi);
		}
		if(listOfState.size() == 0){
			StateBean stateUi=new StateBean();
			stateUi.setStateCode("TN");
			stateUi.setStateName("Tamil Nadu");
			stateUi.setCountryId("1");
			stateUi.setId("1");
			listOfState.add(stateUi);
		}
		CommonUtility.logMsg("CommonService", "getStateList" +listOfState);
		return listOfState;
	}

	public List<SyncConfigurationBean> getSyncConfig(int userId, String deviceId, String authToken) {
		// When CommonUtility.checkIfNull reports the token as missing, the literal "0.0" is sent
		// in its place instead of failing the request.
		if(CommonUtility.checkIfNull(authToken))
			authToken = "0.0";
		return getCommonWs().getSyncConfiguration(userId, deviceId,authToken);
	}

	/**
	 * Returns null when no configuration exists for the function code; conversion exceptions
	 * propagate.
	 */
	public SyncConfigurationBean getSyncConfigByFunctionCode(String functionCode)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		SyncConfigurationEntity syncConfigEntity = getCommonDao()
				.getSyncConfigByFunctionCode(functionCode);

		return syncConfigEntity != null ? Converter
				.getConvertedBean(syncConfigEntity, SyncConfigurationBean.class)
				: null;

	}

	/**
	 * Like getSyncConfigByFunctionCode but scoped to a city as well. Returns null when the DAO has
	 * no matching row.
	 */
	public SyncConfigurationBean getSyncConfigByFunctionCodeAndCityCode(
			String functionCode, String cityCode) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		CommonUtility.logMsg(TAG, "getSyncConfigByFunctionCodeAndCityCode ==functionCode==> "
				+ functionCode + " cityCode==>" + cityCode);

		SyncConfigurationBean syncConfigBean = null;
		SyncConfigurationEntity syncConfigEntity = getCommonDao()
				.getSyncConfig(functionCode, cityCode);
		if (syncConfigEntity != null) {
			syncConfigBean = com.valvavan.utilities.Converter
					.getConvertedBean(syncConfigEntity,
							SyncConfigurationBean.class);
		}

		CommonUtility.logMsg(TAG, "getSyncConfigByFunctionCodeAndCityCode syncConfigBean" + syncConfigBean);

		return syncConfigBean;
	}

	/**
	 * Converts every stored sync configuration. The DAO list must not be null, and a failed
	 * conversion propagates and abandons the rest.
	 */
	public List<SyncConfigurationBean> getSyncConfigFromDao()
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		List<SyncConfigurationBean> syncConfigBeans = new ArrayList<SyncConfigurationBean>();

		List<SyncConfigurationEntity> syncConfigEntities = getCommonDao()
				.getAllSyncConfigs();
		for (SyncConfigurationEntity syncConfigEntity : syncConfigEntities) {
			SyncConfigurationBean syncConfigBean = com.valvavan.utilities.Converter
					.getConvertedBean(syncConfigEntity,
							SyncConfigurationBean.class);
			syncConfigBeans.add(syncConfigBean);
		}

		return syncConfigBeans;

	}

	/**
	 * Counterpart to showModuleIdsIn; the hiding is done entirely by the DAO from the given id
	 * set.
	 */
	public void hideModuleIdsNotIn(Set<Integer> moduleList) {

		commonDao.hideModulesNotIn(moduleList);

	}

	/**
	 * Returns false without calling the server when the list is null or empty, and false when any
	 * conversion or the upload throws. Otherwise it returns the server's answer. Uploaded logs are
	 * not deleted here; deleteAppLog does that separately.
	 */
	public boolean postAppLogDetails(List<AppLogEntity> appLogEntities,
			int userId, String authCode) {
		List<AppLog> appLogsWs = new ArrayList<AppLog>();
		if (appLogEntities != null && appLogEntities.size() > 0) {
			try {
				for (AppLogEntity appLogEntity : appLogEntities) {
					AppLog appLog = Converter.getConvertedBean(
							appLogEntity, AppLog.class);
					appLogsWs.add(appLog);
				}
				return commonWs.saveAppLogs(appLogsWs, userId, authCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Send the favourite input to the server and get the response.
	 * 
	 * @param favourite
	 *            (REQUIRED)
	 * @param userId
	 *            (REQUIRED)
	 * @return It returns the favourite responses
	 */
	public Favourite postFavourite(Favourite favourite, int userId,String authCode) {
		return getCommonWs().saveFavourite(favourite, userId,authCode);
	}

	/**
	 * It converts the input Model to WS Model and call web service api
	 * 
	 * @param favDto
	 * @param serverId
	 * @param authCode
	 * @return
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public Favourite postFavouriteToServer(FavouriteEntity favDto, int serverId,String authCode)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		Favourite favourite = Converter.getConvertedBean(favDto,
				Favourite.class);
		favourite.setDeviceFavouriteId(favDto.getFavouriteId());
		favourite.setFavouriteId(favDto.getServerFavouriteId());
		CommonUtility.logMsg(TAG, "postFavouriteToServer"
				+ favDto.getServerFavouriteId());
		return postFavourite(favourite, serverId,authCode);
	}

	/**
	 * Deletes locally first and calls the server only if the local delete succeeded. The server's
	 * answer is ignored, so the result reflects only the local delete. The same id is sent to both
	 * sides.
	 */
	public boolean removeFavourite(int favouriteId, int userId,String authCode) {
		boolean isFavRemoved = false;
		if (deleteFavouriteFromDb(favouriteId)) {
			isFavRemoved = true;
			deleteFavouriteAtServer(favouriteId, userId,authCode);
		}

		return isFavRemoved;
	}

	/**
	 * Stores the application constants.
	 * 
	 * @param appConstantList
	 *            (REQUIRED)
	 */
	public void saveAppConstantList(List<AppConstantEntity> appConstantList) {
		
		// Null or empty input is skipped without calling the DAO.
		if(appConstantList != null && appConstantList.size() > 0)
				commonDao.saveAppConstants(appConstantList);
			
	}

	public void saveAppLog(AppLogEntity appLogEntity) {

		commonDao.saveAppLog(appLogEntity);
	}

	/**
	 * Each bean becomes a new entity whose later time is the current time, not the bean's own
	 * value. The normal-update flag is not copied. The input list is returned as received, and its
	 * beans are not modified.
	 */
	public List<AppVersionBean> saveAppVersionDetailsInDao(
			List<AppVersionBean> appVersionUiList) {

		CommonUtility.logMsg(TAG, "saveAppVersionDetailsInDao appVersionUiList" + (appVersionUiList != null ? appVersionUiList.size() : 0));
		if(appVersionUiList !=null && appVersionUiList.size() > 0){
			for (AppVersionBean appVersionUiObj : appVersionUiList) {
				AppVersionEntity appVersionDaoObj = new AppVersionEntity();
				appVersionDaoObj.setEffectiveFrom(appVersionUiObj.getEffectiveFrom());
				appVersionDaoObj.setForceUpdate(appVersionUiObj.isForceUpdate());
				appVersionDaoObj.setModuleName(appVersionUiObj.getModuleName());
				appVersionDaoObj.setVersion(appVersionUiObj.getVersion());
				appVersionDaoObj.setLaterTime(CommonUtility.getCurrentDateTimeInLong());
				CommonUtility.logMsg(TAG, "saveAppVersionDetailsInDao appVersionDaoObj.getLaterTime()" + appVersionDaoObj.getLaterTime());
				
				commonDao.saveAppVersionDetails(appVersionDaoObj);
			}
		}
		
		return appVersionUiList;
	}

	/**
	 * Each entry passes through Converter into a CancelReasonEntity before saving. A failing
	 * conversion propagates, leaving earlier entries already saved. A null list throws
	 * NullPointerException.
	 */
	public void saveCancelReasonList(List<CancelReasonEntity> cancelReasonEntities) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		for (int i = 0; i < cancelReasonEntities.size(); i++) {
			CancelReasonEntity cancelEntities =com.valvavan.utilities.Converter.getConvertedBean(cancelReasonEntities.get(i), CancelReasonEntity.class);
			commonDao.saveCancelReason(cancelEntities);
		}
	}

	/**
	 * One try wraps the loop, so a failure stops saving the remaining countries while those
	 * already saved stay stored. Null or empty input does nothing.
	 */
	public void saveCountryList(List<CountryBeanUI> countryList) {
		CommonUtility.logMsg(TAG, "SaveCountryList " +countryList);
		if(countryList != null && countryList.size()>0){
			try{
				for(CountryBeanUI countryBeanUI : countryList){
					CountryEntity coutryEntity = com.valvavan.utilities.Converter.getConvertedBean(countryBeanUI, CountryEntity.class);
					commonDao.saveCountry(coutryEntity);				
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}

	/**
	 * Turns each server favourite into a local row: server id copied, creator set to serverId,
	 * marked active and not deleted, then stored through saveFavourite. Because saveFavourite
	 * copies active and deleted from any existing row with the same title, the flags set here only
	 * hold for new titles. Conversion exceptions propagate.
	 */
	public void saveFavFromServer(List<Integer> ids, int serverId, String authCode, String cityCode)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		List<Favourite> favouriteList = getFavouriteListFromRest(ids, serverId,authCode, cityCode);
		if (favouriteList != null) {
			for (Favourite fav : favouriteList) {
				
				FavouriteEntity favouriteEntity = Converter
						.getConvertedBean(fav, FavouriteEntity.class);
				
				// The local id is cleared to 0 so the server's id is not kept as a local id; the
				// server id goes into its own field on the next line.
				favouriteEntity.setFavouriteId(0);
				favouriteEntity.setServerFavouriteId(fav.getFavouriteId());
				favouriteEntity.setCreatedBy(serverId);
				favouriteEntity.setCreatedDate(new Date().toString());
				// A favourite the server reports with device id 0 is marked default. For example,
				// device id 0 gives defaultFav 1 and device id 7 gives 0. getDefaultFavouriteList
				// later finds the rows flagged here.
				favouriteEntity.setDefaultFav(fav.getDeviceFavouriteId() == 0 ? 1
						: 0);
				favouriteEntity.setCreatedDate(new Date().toString());
				favouriteEntity.setActive(1);
				favouriteEntity.setDeleted(0);
				saveFavourite(favouriteEntity);

			}
		}
	}

	/**
	 * Same mapping as saveFavFromServer, but for a list the caller already holds and without
	 * setting the creator. A null list is ignored.
	 */
	public void saveFavToLocalDd(List<Favourite> favList)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		if (favList != null) {
			for (Favourite fav : favList) {
				FavouriteEntity favouriteEntity = Converter
						.getConvertedBean(fav, FavouriteEntity.class);
				
				favouriteEntity.setFavouriteId(0);
				favouriteEntity.setServerFavouriteId(fav.getFavouriteId());
				favouriteEntity.setCreatedDate(new Date().toString());
				favouriteEntity.setDefaultFav(fav.getDeviceFavouriteId() == 0 ? 1
						: 0);
				favouriteEntity.setCreatedDate(new Date().toString());
				favouriteEntity.setActive(1);
				favouriteEntity.setDeleted(0);
				saveFavourite(favouriteEntity);

			}
		}

	}

	/**
	 * The title serves as the key. If a row with this title exists, its active and deleted flags
	 * are copied onto the incoming entity; a new title starts active 1 and deleted 0. Flags set by
	 * the caller are therefore always replaced, and the entity the DAO returns is handed back.
	 */
	public FavouriteEntity saveFavourite(FavouriteEntity favDto) {

		FavouriteEntity favourite = getFavouriteListByFavTitle(favDto
				.getTitle());
		if (favourite != null) {
			CommonUtility.logMsg(TAG,
					"favourite is saveFavourite " + favourite.getActive());

			CommonUtility.logMsg(TAG,
					"favourite is saveFavourite " + favourite.getDeleted());
			favDto.setActive(favourite.getActive());
			favDto.setDeleted(favourite.getDeleted());
		} else {
			favDto.setActive(1);
			favDto.setDeleted(0);
		}

		CommonUtility.logMsg(TAG, "favourite is active " + favDto.getActive());
		CommonUtility.logMsg(TAG, "favourite is deleted " + favDto.getDeleted());
		return getCommonDao().saveFavourite(favDto);
	}

	public FeedbackEntity saveFeedback(FeedbackEntity feedback) {
		return getCommonDao().saveFeedback(feedback);
	}

	/**
	 * A null module is skipped, and any exception from the DAO is logged rather than thrown.
	 */
	public void saveModule(ModuleEntity moudleDbObj) {
		try {

			if (moudleDbObj != null) {
				CommonUtility.logMsg(TAG, "saveModuleList moduleEntities calling" + moudleDbObj.toString());
				commonDao.saveModule(moudleDbObj);			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each module's user order is set to its order before saving. Each entry is saved on its own,
	 * so one failure is logged and the loop continues.
	 */
	public void saveModuleList(List<ModuleEntity> moduleEntities) {
				
				if(moduleEntities !=null && moduleEntities.size() > 0){
					CommonUtility.logMsg(TAG,"saveModuleList moduleEntities calling"+moduleEntities.toString());
					for(int i=0;i<moduleEntities.size();i++){
						
						ModuleEntity moudleDbObj = moduleEntities.get(i);
							try {
								moudleDbObj.setUserOrder(moudleDbObj.getOrder());
								saveModule(moudleDbObj);
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						
					}
				}
		
	}

	/**
	 * Converts the bean to an entity, stores it, and converts the entity the DAO returns back to a
	 * bean. The result reflects what the DAO stored, not just the input. Reflection exceptions
	 * propagate.
	 */
	public NotificationBean saveNotification(NotificationBean notification)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		PushNotificationEntity notificationDto = com.valvavan.utilities.Converter
				.getConvertedBean(notification, PushNotificationEntity.class);

		PushNotificationEntity pushNotificationDto = getCommonDao()
				.saveNotification(notificationDto);

		return com.valvavan.utilities.Converter
				.getConvertedBean(pushNotificationDto, NotificationBean.class);
	}

	public void saveSyncConfig(SyncConfigurationBean syncConfigBean)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		SyncConfigurationEntity syncConfigEntity = Converter
				.getConvertedBean(syncConfigBean,
						SyncConfigurationEntity.class);
		getCommonDao().saveSyncConfiguration(syncConfigEntity);

	}

	/**
	 * Converts and saves each configuration in turn. A null list throws, and a failed conversion
	 * stops the loop with earlier entries already saved.
	 */
	public void saveSyncConfig(List<SyncConfigurationBean> syncConfigBean)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		for (SyncConfigurationBean syncConfig : syncConfigBean) {

			SyncConfigurationEntity syncConfigEntity = Converter
					.getConvertedBean(syncConfig,
							SyncConfigurationEntity.class);
			getCommonDao().saveSyncConfiguration(syncConfigEntity);
		}
	}

	/**
	 * Saves the sync configuration
	 * 
	 * @param syncConfigBean
	 *            (REQUIRED)
	 * @throws InvocationTargetException 
	 * @throws NoSuchMethodException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
	public void saveSyncConfigObject(SyncConfigurationBean syncConfigBean)
			throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		
		// Same conversion and save as saveSyncConfig for a single bean.
		SyncConfigurationEntity syncConfigEntity = Converter.getConvertedBean(syncConfigBean, SyncConfigurationEntity.class);
		getCommonDao().saveSyncConfiguration(syncConfigEntity);
	}

	/**
	 * Sends the feedback to the server.
	 * 
	 * @param feedback
	 *            (REQUIRED)
	 * @param serverId
	 *            (REQUIRED)
	 * @return FeedbackInput It is the response from the server.
	 */
	public FeedbackInput sendFeedback(FeedbackInput feedback, int serverId,String authCode) {
		return getCommonWs().sendFeedback(feedback, serverId,authCode);
	}

	/**
	 * Provides method to send query over limit to server.
	 * 
	 * @param userId
	 *            (REQUIRED)
	 * @param authCode
	 *            (REQUIRED)
	 * @param clientId
	 *            (REQUIRED)
	 */
	public void sendQueryOverLimitException(int userId, String authCode,
			String clientId) {
		commonWs.sendOverlimitMessage(userId, authCode, clientId);
	}

	/**
	 * Must run before any DAO-backed method; nothing else in this class assigns the field.
	 */
	public void setCommonDao(AppDao appDao) {
		this.commonDao = appDao;
	}

	/**
	 * Must run before any method that reaches the web service.
	 */
	public void setCommonWs(CommonWebService commonWs) {
		this.commonWs = commonWs;
	}

	/**
	 * Counterpart to hideModuleIdsNotIn; the DAO marks the modules in the given set as shown.
	 */
	public void showModuleIdsIn(Set<Integer> moduleList) {

		commonDao.showModulesIn(moduleList);
	}

	/**
	 * Two-way favourite sync. When no default favourites exist locally, the server's list is
	 * downloaded first. Then every non-default local favourite without a server id is posted, and
	 * on success the returned server id is stored and the row is saved again.
	 * getDefaultFavouriteList must not return null, and reflection exceptions propagate.
	 */
	public void syncFav(int serverId, String authCode, String cityCode) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		List<FavouriteEntity> favList = getNonDefaultFavouriteList();
		// Stays empty; it is only passed to the download as the id list.
		ArrayList<Integer> ids = new ArrayList<Integer>();

		List<FavouriteEntity> defaultFav = getDefaultFavouriteList();
		
		if (defaultFav.size() == 0) {
			saveFavFromServer(ids, serverId,authCode, cityCode);

		}

		for (FavouriteEntity favourite : favList) {

			// A server id of 0 marks a favourite never accepted by the server, so favourites
			// already posted are not sent again on later runs.
			if (favourite.getServerFavouriteId() == 0) {
				Favourite response = postFavouriteToServer(favourite,
						serverId,cityCode);
				if (response != null) {

					favourite.setServerFavouriteId(response.getFavouriteId());
					favourite.setCreatedDate(new Date().toString());
					// The local id is set to 0 before the save, matching how saveFavFromServer
					// prepares the rows it creates.
					favourite.setFavouriteId(0);
					
					saveFavourite(favourite);
					
				}
			}

		}
	}

	/**
	 * Posts each stored feedback whose server id is still 0 and saves the id the server returns.
	 * Posted entries are skipped on later runs, while those whose post failed stay at 0 and are
	 * retried next time. A null list does nothing.
	 */
	public void syncFeedback(int serverId,String authCode) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		List<FeedbackEntity> feedbackList = getFeedBackListFromDao();

		if (feedbackList != null) {

			for (FeedbackEntity feedback : feedbackList) {

				if (feedback.getServerFeedbackId() == 0) {
					FeedbackInput mFeedBack = Converter
							.getConvertedBean(feedback, FeedbackInput.class);

					FeedbackInput respFeedback = sendFeedback(mFeedBack,
							serverId,authCode);
					if (respFeedback != null) {
						feedback.setServerFeedbackId(respFeedback.getFeedbackId());
						saveFeedback(feedback);
					}

				}
			}
		}
	}

	/**
	 * Unlike saveAppVersionDetailsInDao, the later time is taken from the bean rather than set to
	 * the current time. The normal-update flag is not copied. Null input does nothing.
	 */
	public void updateAppVersionDetailsObjInDao(AppVersionBean appVersionUiObj) {
		CommonUtility.logMsg(TAG, "updateAppVersionDetailsObjInDao appVersionUiObj"+ appVersionUiObj);
		if(appVersionUiObj !=null){
			
			AppVersionEntity appVersionDaoObj = new AppVersionEntity();
			appVersionDaoObj.setEffectiveFrom(appVersionUiObj.getEffectiveFrom());
			appVersionDaoObj.setForceUpdate(appVersionUiObj.isForceUpdate());
			appVersionDaoObj.setModuleName(appVersionUiObj.getModuleName());
			appVersionDaoObj.setVersion(appVersionUiObj.getVersion());
			appVersionDaoObj.setLaterTime(appVersionUiObj.getLaterTime());
						
			commonDao.updateAppVersionDetails(appVersionDaoObj);
		}

		
		
		
	}
	/**
	 * Sets the active flag of the module with the given name.
	 * 
	 * @param isActive
	 *            (REQUIRED)
	 * @param moduleName
	 *            (REQUIRED)
	 */
	public void updateModuleActive(boolean isActive, String moduleName) {

		commonDao.updateModuleActive(isActive, moduleName);

	}

	/**
	 * Updates each module on its own, logging a failure and moving on to the next. Unlike
	 * saveModuleList, the user order is not reset to the order before updating.
	 */
	public void updateModuleList(List<ModuleEntity> moduleEntities) {
		
		if(moduleEntities !=null && moduleEntities.size() > 0){
			CommonUtility.logMsg(TAG,"saveModuleList moduleEntities calling"+moduleEntities.toString());
			for(ModuleEntity moudleDbObj : moduleEntities){
					
					
					try {
						commonDao.updateModule(moudleDbObj);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				
			}
		}
	
		
	}

	/**
	 * Update order for the provided module Id
	 * 
	 * @param moduleId
	 *            (REQUIRED)
	 * @param order
	 *            (REQUIRED)
	 * @return void
	 */
	public void updateModuleOrder(int moduleId, int order) {

		// Ids of 0 or below are ignored without calling the DAO.
		if (moduleId > 0) {
			commonDao.updateModuleOrder(moduleId, order);
		}

	}
}
