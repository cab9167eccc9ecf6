/*
 * Connects the UI beans, the cab booking web service and the local DAO for bookings, tariffs,
 * service providers, preferred operators and driver status. Most methods either convert a UI bean
 * with Converter.getConvertedBean and send it to the web service, or pass straight through to the
 * DAO. The sync and save methods do both: they fetch from the service and write the results
 * locally. The DAO and web service arrive only through setters, so they must be set before any
 * method that uses them runs. Booking rows carry an isPrevBooking flag: postBooking stores 0,
 * syncBookingHistory and saveBooking store 1, and syncCurrentBookingHistory keeps the flag of a
 * row that is already stored.
 */
package com.valvavan.services;

import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.beans.BookingEntity;
import com.valvavan.dao.beans.CommonTariffEntity;
import com.valvavan.dao.beans.DriverBeanEntity;
import com.valvavan.dao.beans.PreferredOperatorEntity;
import com.valvavan.dao.beans.PreferredSpEntity;
import com.valvavan.dao.beans.ServiceProviderEntity;
import com.valvavan.dao.beans.TariffEntity;
import com.valvavan.ui.beans.Automobile;
import com.valvavan.ui.beans.AutomobileBooking;
import com.valvavan.ui.beans.AutomobileBookingHistory;
import com.valvavan.ui.beans.AutomobileCancel;
import com.valvavan.ui.beans.AutomobileServiceprovider;
import com.valvavan.ui.beans.AutomobileTariff;
import com.valvavan.ui.beans.AutomobileTrack;
import com.valvavan.ui.beans.CabOperator;
import com.valvavan.ui.beans.CommonTariffBean;
import com.valvavan.ui.beans.CommonTariffListBean;
import com.valvavan.ui.beans.Coupon;
import com.valvavan.ui.beans.DriverBean;
import com.valvavan.ui.beans.NearByVehiclesUI;
import com.valvavan.ui.beans.PreferredOperator;
import com.valvavan.ui.beans.VehicleLocationDetailsUI;
import com.valvavan.ui.beans.VehicleTariff;
import com.valvavan.ui.beans.VehicleTypeTariffResponseBean;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.Converter;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.beans.BookingHistoryInput;
import com.valvavan.ws.beans.BookingHistoryOutput;
import com.valvavan.ws.beans.BookingInput;
import com.valvavan.ws.beans.BookingOutput;
import com.valvavan.ws.beans.CancelBooking;
import com.valvavan.ws.beans.CancelBookingOutput;
import com.valvavan.ws.beans.CommonTariffList;
import com.valvavan.ws.beans.CouponInput;
import com.valvavan.ws.beans.CouponOutput;
import com.valvavan.ws.beans.Driver;
import com.valvavan.ws.beans.FareBean;
import com.valvavan.ws.beans.FareCalculationBean;
import com.valvavan.ws.beans.NearByVehicles;
import com.valvavan.ws.beans.OfferInput;
import com.valvavan.ws.beans.PreferredCabOperatorBean;
import com.valvavan.ws.beans.ServiceProviderDetails;
import com.valvavan.ws.beans.TariffBean;
import com.valvavan.ws.beans.TariffDetails;
import com.valvavan.ws.beans.TrackingInput;
import com.valvavan.ws.beans.TrackingOutput;
import com.valvavan.ws.beans.UserAuthentication;
import com.valvavan.ws.beans.Vehicle;
import com.valvavan.ws.beans.VehicleDetails;
import com.valvavan.ws.beans.VehicleLocationDetails;
import com.valvavan.ws.beans.VehicleTrackingDetails;
import com.valvavan.ws.beans.VehicleTypeTariffResponse;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This is service class implements business logic related to car booking 
 */
public class AutomobileService {

	/**
	 * Log tag passed to CommonUtility.logMsg; it holds the simple class name.
	 */
	final String TAG=AutomobileService.class.getSimpleName();
	/**
	 * Remote booking service; it stays null until setAutomobileWs is called, and every web-service
	 * method below reaches it through getAutomobileWs.
	 */
	CabBookingWebService automobileWs;
	/**
	 * Set through setCommonService and read through getCommonService.
	 */
	CommonService commonService;
	/**
	 * Local store for all persisted data; some methods read this field directly and others go
	 * through getAutomobileDao, and both reach the same reference.
	 */
	AutomobileDao automobileDao;

	/**
	 * Copies the UI cancel bean into the web-service CancelBooking bean by property conversion and
	 * sends it with the user id taken from the same UI bean. The service reply is returned as is.
	 * The stored booking row is not changed here; updateBookingStatus is the separate method for
	 * that.
	 */
	public CancelBookingOutput cancelBooking(AutomobileCancel cancelBooking,String serUrl) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		CommonUtility.logMsg(TAG, "cancelBooking cancelBooking"+cancelBooking.toString());

		CancelBooking cancel =Converter.getConvertedBean(cancelBooking, CancelBooking.class);
		return getAutomobileWs().cancelBooking(cancel, cancelBooking.getUserId(), serUrl);
	}

	/**
	 * Clears every stored service provider; getServiceProviderAndSaveToDb calls the same DAO
	 * method before it refills the table.
	 */
	public boolean deleteAllServiceProvider() {
		return getAutomobileDao().deleteAllServiceProvider();
	}

	/**
	 * Clears every stored tariff; getTariffList saves rows without deleting first, so old rows
	 * stay unless this is called.
	 */
	public boolean deleteAllTariff() {
		return getAutomobileDao().deleteAllTariff();
	}

	/**
	 * Removes stored booking rows through the DAO and returns the DAO's success flag.
	 */
	public boolean deleteAllTaxiAutoBooking()
	{
		return getAutomobileDao().deleteAllTaxiAutoBooking();
	}

	/**
	 * Drops the saved driver status rows; the DAO's result is discarded, so the caller gets no
	 * success flag.
	 */
	public void deleteDriverStatus() {
		getAutomobileDao().deleteAllDriverStatus();
	}

	public boolean deletePrefOperator() {
		return getAutomobileDao().deletePreferredOperator();
	}

	/**
	 * Converts the UI provider bean to a ServiceProviderEntity, hands it to the DAO's
	 * saveServiceProvider and returns the DAO's result.
	 */
	public ServiceProviderEntity deleteServiceprovider(AutomobileServiceprovider serviceprovider) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		ServiceProviderEntity provider = Converter.getConvertedBean(serviceprovider,ServiceProviderEntity.class);
		return getAutomobileDao().saveServiceProvider(provider);
	}

	public boolean deleteTariff(TariffEntity tariff) {
		return getAutomobileDao().deleteTariff(tariff);
	}

	/**
	 * Returns the DAO reference; it is null if setAutomobileDao was never called.
	 */
	public AutomobileDao getAutomobileDao() {
		return automobileDao;
	}

	public CabBookingWebService getAutomobileWs() {
		return automobileWs;
	}

	/**
	 * Looks up one stored booking; syncCurrentBookingHistory uses the same DAO lookup to tell new
	 * bookings from stored ones.
	 */
	public BookingEntity getBookingById(String bookingId)
	{
		return getAutomobileDao().getBookingById(bookingId);
	}

	/**
	 * Makes a converted copy of the fare request, sends it to the web service and logs the reply's
	 * trip-time rate before returning the reply unchanged.
	 */
	public FareBean getBookingFareService(FareCalculationBean fareCalculationBean, String serviceUrl, Integer userId) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		FareCalculationBean bookingInput =Converter.getConvertedBean(fareCalculationBean, FareCalculationBean.class);
		CommonUtility.logMsg(TAG, "getBookingFareFromWs "+bookingInput);

		FareBean response = getAutomobileWs().getFare(bookingInput, serviceUrl,userId);
		CommonUtility.logMsg(TAG, "response from getBookingFareFromWs "+response.getTripTimeRate());
		return response;
	}

	/**
	 * Reads stored bookings filtered by the history request. Only the first element of the
	 * bookingId and status lists is used. The four branches cover every pairing of empty and
	 * non-empty lists, so exactly one DAO query runs. Example: an empty bookingId list with status
	 * ["Past"] calls getBookingListByStatus("'Completed','Closed'").
	 */
	public List<BookingEntity> getBookingHistoryFromDao(AutomobileBookingHistory automobileBookingHistory) {

		List<BookingEntity>  lastBookingList=new ArrayList<BookingEntity>();

		if (automobileBookingHistory.getBookingId().size()==0 && automobileBookingHistory.getStatus().size()==0)
		{
			lastBookingList=getAutomobileDao().getBookingList();
		}

		else if (automobileBookingHistory.getBookingId().size()==0 && automobileBookingHistory.getStatus().size()>0)
		{
			
			// A status other than Current, Past or Cancelled maps to null, and that null is passed
			// to the DAO as the filter.
			String bookingStatus=getBookingStatus(automobileBookingHistory.getStatus().get(0));
			lastBookingList=getAutomobileDao().getBookingListByStatus(bookingStatus);
		}
		else if (automobileBookingHistory.getBookingId().size()>0 && automobileBookingHistory.getStatus().size()==0)
		{
			lastBookingList=getAutomobileDao().getBookingListById(automobileBookingHistory.getBookingId().get(0));
		}
		else if (automobileBookingHistory.getBookingId().size()>0 && automobileBookingHistory.getStatus().size()>0)
		{
			String bookingStatus=getBookingStatus(automobileBookingHistory.getStatus().get(0));
			lastBookingList=getAutomobileDao().getBookingListByIdAndStatus(automobileBookingHistory.getBookingId().get(0),bookingStatus);
		}
		return lastBookingList;
	}
	
	/**
	 * Maps a UI status group, ignoring case, to the quoted, comma-separated status list that the
	 * DAO filters take: Current gives three statuses, Past gives two and Cancelled gives one. Any
	 * other value, such as "open", returns null. A null argument throws NullPointerException on
	 * the first equalsIgnoreCase.
	 */
	private String getBookingStatus(String bookingStatus)
	{
		String bookingStatusQuery=null;
		if (bookingStatus.equalsIgnoreCase("Current"))
		{
			bookingStatusQuery= "'Open','Assigned','Engaged'";
		}
		if (bookingStatus.equalsIgnoreCase("Past"))
		{
			bookingStatusQuery= "'Completed','Closed'";
		}
		if (bookingStatus.equalsIgnoreCase("Cancelled"))
		{
			bookingStatusQuery= "'Cancelled'";
		}
		return bookingStatusQuery;
	}
	

	/**
	 * Converts the history request and asks the web service for the last bookings, passing
	 * userType. syncBookingHistory uses this method. The list is returned as received and may be
	 * null.
	 */
	public List<BookingHistoryOutput> getBookingHistoryFromRest(AutomobileBookingHistory automobileBookingHistory, String serviceUrl, String userType) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		CommonUtility.logMsg(TAG, "loadPrevBookingClick getBookingHistoryFromRest"+automobileBookingHistory.toString());

		List<BookingHistoryOutput> response = null;

		BookingHistoryInput bookingHistoryInput =Converter.getConvertedBean(automobileBookingHistory, BookingHistoryInput.class);
		response = getAutomobileWs().getLastBookingHistory(bookingHistoryInput, automobileBookingHistory.getUserId(), serviceUrl, userType);


		return response;
	}

	/**
	 * Does the same conversion as getBookingHistoryFromRest but calls the service's
	 * getBookingHistory without a user type. syncCurrentBookingHistory uses this one.
	 */
	public List<BookingHistoryOutput> getBookingHistoryFromWs(AutomobileBookingHistory automobileBookingHistory, String serviceUrl) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		List<BookingHistoryOutput> response = null;

		BookingHistoryInput bookingHistoryInput =Converter.getConvertedBean(automobileBookingHistory, BookingHistoryInput.class);
		response = getAutomobileWs().getBookingHistory(bookingHistoryInput, automobileBookingHistory.getUserId(), serviceUrl);



		return response;
	}

	/**
	 * Returns the DAO's array for the booking unchanged; the DAO decides which entries it holds.
	 */
	public String[] getBookingStatusByBookingId(String bookingId) {
		return getAutomobileDao().getBookingStatusAndVehicleType(bookingId);
	}

	/**
	 * Counts stored bookings by loading the full unfiltered list and taking its size.
	 */
	public int getBookingsCountFromDao() {
			return getAutomobileDao().getBookingList().size();
	}

	public List<String> getCityList() {
		return getAutomobileDao().getCityList();
	}

	public CommonService getCommonService() {
		return commonService;
	}

	/**
	 * Flattens the server's per-provider tariff lists into one bean per vehicle type, copying the
	 * provider's id, name, city and day and night times onto each bean. Example: providers with 3
	 * and 2 vehicle types give 5 beans. A null or empty reply, or a provider with no vehicle
	 * types, adds nothing, so the result is never null.
	 */
	public List<CommonTariffBean> getCommonTariffFromWs(int userId, String serviceUrl) {
		List<CommonTariffBean> commonTraiffOutputList = new ArrayList<CommonTariffBean>();

		List<CommonTariffList> commonTariffList = getAutomobileWs().getCommonTariffs(userId, serviceUrl);

		if(commonTariffList != null && commonTariffList.size() > 0){

			for(CommonTariffList tariffList : commonTariffList){
				if(tariffList.getVehicleType() != null && tariffList.getVehicleType().size() > 0){
					for (VehicleTypeTariffResponse vehicleTypeResponse : tariffList.getVehicleType()) {
						CommonTariffBean commonTariffBean = new CommonTariffBean();
						commonTariffBean.setSpId(tariffList.getSpId());
						commonTariffBean.setSpName(tariffList.getSpName());
						commonTariffBean.setCityName(tariffList.getCityName());
						commonTariffBean.setTariffId(vehicleTypeResponse.getTariffId());
						commonTariffBean.setVehicleType(vehicleTypeResponse.getVehicleType());
						commonTariffBean.setMinKm(vehicleTypeResponse.getMinKm());
						commonTariffBean.setNormalrate(vehicleTypeResponse.getNormalrate());
						commonTariffBean.setWaitingCharge(vehicleTypeResponse.getWaitingCharge());
						commonTariffBean.setNightCharge(vehicleTypeResponse.getNightCharge());
						// The reply's tripTimeMinute value is stored as the bean's tripTimeRate.
						commonTariffBean.setTripTimeRate(vehicleTypeResponse.getTripTimeMinute());
						commonTariffBean.setDayTime(tariffList.getDayTime());
						commonTariffBean.setNightTime(tariffList.getNightTime());
						commonTraiffOutputList.add(commonTariffBean);
					}
				}
			}
		}
		CommonUtility.logMsg(TAG, "getCommonTariffFromWs count is "+commonTraiffOutputList.size());

		return commonTraiffOutputList;
	}

	/**
	 * Counts common tariff rows for the city, reading the DAO field directly.
	 */
	public int getCommonTariffListCount(String cityName) {
		return automobileDao.getCommonTariffCount(cityName);
	}

	/**
	 * Rebuilds the grouped form from flat stored rows: one CommonTariffListBean per provider,
	 * holding one VehicleTypeTariffResponseBean per row of that provider. A new group starts only
	 * when spId differs from the previous row's spId, so rows of one provider must be adjacent.
	 * Example: spIds [3,3,5] give two groups with 2 and 1 vehicle types, while [3,5,3] give three
	 * groups, with provider 3 appearing twice.
	 */
	public List<CommonTariffListBean> getCommonTariffListFromDao(String cityName) {

		List<CommonTariffListBean> commonTraiffList = new ArrayList<CommonTariffListBean>();

		CommonTariffListBean commonTariff;
		List<CommonTariffEntity> tariffList = getAutomobileDao().getCommonTariffList(cityName);
		List<VehicleTypeTariffResponseBean> vehicleTypeList;
		VehicleTypeTariffResponseBean vehicleTypeBean;
		// -1 acts as a start value, so the first row opens a group unless its own spId is -1.
		int spId = -1;
		if(tariffList != null && tariffList.size() > 0){
			for (CommonTariffEntity tariffEntity : tariffList) {

				if(spId != tariffEntity.getSpId()) {

					commonTariff = new CommonTariffListBean();
					commonTariff.setSpId(tariffEntity.getSpId());
					commonTariff.setSpName(tariffEntity.getSpName());
					commonTariff.setDayTime(tariffEntity.getDayTime());
					commonTariff.setNightTime(tariffEntity.getNightTime());
					commonTariff.setCityName(tariffEntity.getCityName());
					vehicleTypeList = new ArrayList<VehicleTypeTariffResponseBean>();

					// Scans the whole list, not only the adjacent run, so each group holds every
					// row of its provider whatever their order.
					for (CommonTariffEntity commonTariffEntityTemp : tariffList) {
						if(commonTariffEntityTemp.getSpId() == commonTariff.getSpId()) {
							vehicleTypeBean = new VehicleTypeTariffResponseBean();
							vehicleTypeBean.setTariffId(commonTariffEntityTemp.getTariffId());
							vehicleTypeBean.setMinKm(commonTariffEntityTemp.getMinKm());
							vehicleTypeBean.setNightCharge(commonTariffEntityTemp.getNightCharge());
							vehicleTypeBean.setNormalrate(commonTariffEntityTemp.getNormalrate());
							// The stored tripTimeRate goes back into the bean's tripTimeMinute,
							// the reverse of the mapping in getCommonTariffFromWs.
							vehicleTypeBean.setTripTimeMinute(commonTariffEntityTemp.getTripTimeRate());
							vehicleTypeBean.setVehicleType(commonTariffEntityTemp.getVehicleType());
							vehicleTypeBean.setWaitingCharge(commonTariffEntityTemp.getWaitingCharge());
							vehicleTypeList.add(vehicleTypeBean);
						}
					}

					commonTariff.setVehicleType(vehicleTypeList);
					commonTraiffList.add(commonTariff);
				}
				// Recorded after every row, whether or not it opened a group, so the next row is
				// compared with this one.
				spId = tariffEntity.getSpId();
			}
		}

		CommonUtility.logMsg(TAG, " within getCommonTariffListFromDao "+commonTraiffList.size());
		CommonUtility.logMsg(TAG, " within getCommonTariffListFromDao commonTraiffOutputList "+commonTraiffList);
		return commonTraiffList;
	}

	public List<String> getCurrentBookingIdList() {
		return automobileDao.getCurrentBookingIdList();
	}

	/**
	 * Converts each driver bean, sends the whole list in one call and converts the single Driver
	 * the service returns into one DriverBean. An empty input list is still sent.
	 */
	public DriverBean getDriverLocationStatus(List<DriverBean> driverNumbers, int userId, String serviceUrl) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		List<Driver> driverList=new ArrayList<Driver>();
		for (DriverBean driverBean : driverNumbers) {
			Driver driverInput=Converter.getConvertedBean(driverBean, Driver.class);
			driverList.add(driverInput);
		}
		Driver driverOutput = getAutomobileWs().getDriverLocations(driverList, userId, serviceUrl);
		return Converter.getConvertedBean(driverOutput, DriverBean.class);
	}

	/**
	 * Converts each stored driver status row to a DriverBean. A row whose conversion throws is
	 * printed and left out, so the result can be shorter than the stored list.
	 */
	public List<DriverBean> getDriverStatusList() {

		List<DriverBeanEntity> localDriverLocation=new ArrayList<DriverBeanEntity>();

		List<DriverBean> driverLocationList =new ArrayList<DriverBean>();
		localDriverLocation=getAutomobileDao().getDriverLocationList();

		for (DriverBeanEntity driverLocationEntity : localDriverLocation) {
			try {
				DriverBean driverLocation =Converter.getConvertedBean(driverLocationEntity, DriverBean.class);
				driverLocationList.add(driverLocation);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return driverLocationList;
	}

	/**
	 * Asks the service for vehicles near the given position and converts each location to a UI
	 * bean. The list is filled only when the reply string is OK (compared ignoring case) and at
	 * least one location comes back. An OK reply with no locations, or any exception, reports "No
	 * Vehicles Found". Any other reply string is copied as the error.
	 */
	public NearByVehiclesUI getNearByVehicleDetails(Automobile Automobile, int userId, String serviceUrl) {
		CommonUtility.logMsg(TAG, "getNearByVehicleDetails"+TAG);
		NearByVehiclesUI nearByVehicleLocUI =new NearByVehiclesUI();

		try{
		List<VehicleLocationDetailsUI> locationDetails =new ArrayList<VehicleLocationDetailsUI>();

		Vehicle vehicleInput =Converter.getConvertedBean(Automobile, Vehicle.class);

		NearByVehicles nearByVehicles =getAutomobileWs().getNearByVehicles(vehicleInput, Automobile.getUserId(), serviceUrl);

		
			// A null exception string throws here and ends in the catch below, so it is also
			// reported as no vehicles found.
			if (nearByVehicles.getExceptionString().equalsIgnoreCase("OK"))
			{
			nearByVehicleLocUI.setExceptionString(nearByVehicles.getExceptionString());
			List<VehicleLocationDetails> vehicleLocationDetails =nearByVehicles.getVehicleLocationDetails();
			if (vehicleLocationDetails!=null  && vehicleLocationDetails.size()>0)
			{
				for (VehicleLocationDetails vehicleDetails : vehicleLocationDetails) {
					VehicleLocationDetailsUI locationDetail =Converter.getConvertedBean(vehicleDetails, VehicleLocationDetailsUI.class);
					locationDetails.add(locationDetail);
				}
				nearByVehicleLocUI.setVehicleLocationDetails(locationDetails);
			}
			else
			{
				nearByVehicleLocUI.setExceptionString("No Vehicles Found");
			}
			} else{
				nearByVehicleLocUI.setExceptionString(nearByVehicles.getExceptionString());
			}
		}catch (Exception e) {
			// The early return skips the final log line.
			nearByVehicleLocUI.setExceptionString("No Vehicles Found");
			e.printStackTrace();
			return nearByVehicleLocUI;
		}
		CommonUtility.logMsg("getNearByVehicleDetails ", "[nearByVehicleLocUI "+nearByVehicleLocUI.toString()+"]");

			return nearByVehicleLocUI;
	}

	/**
	 * Fetches the user's preferred operators from the service and converts each one to a
	 * PreferredOperator, keeping the service's order.
	 */
	public List<PreferredOperator> getPreferedOperatorDetails(int userId, String serviceUrl) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

		List<PreferredOperator> prefeList =new ArrayList<PreferredOperator>();
		List<PreferredCabOperatorBean> prefer =getAutomobileWs().getPreferredCabOperators(userId, serviceUrl);

		for (PreferredCabOperatorBean preferred : prefer) {
			PreferredOperator prefered =Converter.getConvertedBean(preferred, PreferredOperator.class);
			prefeList.add(prefered);
		}
		return prefeList;
	}


	/**
	 * Converts every preferred operator row the DAO returns to a PreferredOperator and logs how
	 * many there are.
	 */
	public List<PreferredOperator> getPreferedOperatorDetailsFromDb(int userId) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		List<PreferredOperatorEntity> prefeList =new ArrayList<PreferredOperatorEntity>();
		List<PreferredOperator> prefeListResult =new ArrayList<PreferredOperator>();
		prefeList =getAutomobileDao().getPreferredOperatorList();

		for (PreferredOperatorEntity preferred : prefeList) {
			PreferredOperator prefered =Converter.getConvertedBean(preferred, PreferredOperator.class);
			prefeListResult.add(prefered);
		}
		CommonUtility.logMsg(TAG, "getPreferedOperatorDetailsFromDb "+prefeListResult.size());

		return prefeListResult;
	}

	/**
	 * Returns how many preferred-provider rows the DAO holds for the booking, not the rows
	 * themselves.
	 */
	public int getPreferredSpByBookingId(String bookingId) {
		List<PreferredSpEntity> preferredSpList= getAutomobileDao().getPreferredSpList(bookingId);
		return preferredSpList.size();
	}

	public List<BookingEntity> getPrevBookingFromDao() {
		return getAutomobileDao().getPreviousBookingList();
	}

	/**
	 * Maps the status group with getBookingStatus before querying previous bookings, so "Past"
	 * becomes "'Completed','Closed'" and an unknown group becomes null.
	 */
	public List<BookingEntity> getPrevBookingFromDaoByStatus(String bookingStatus) {

		String bookingStatusQuery=getBookingStatus(bookingStatus);
		return getAutomobileDao().getPreviousBookingListByStatus(bookingStatusQuery);

	}

	public List<ServiceProviderEntity> getSerProviderDetailsFromDao(){
		return getAutomobileDao().getServiceProviderList();
	}

	/**
	 * Passes the provider id list straight to the service and returns its reply.
	 */
	public List<ServiceProviderDetails> getSerProviderDetailsFromRest(List<Integer> list, int userId, String serviceUrl) {
		return getAutomobileWs().getServiceProviderDetails(list, userId, serviceUrl);
	}

	/**
	 * Converts each stored provider row to a CabOperator, in DAO order.
	 */
	public List<CabOperator> getSerProviders() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		List<CabOperator> cabOperators=new ArrayList<CabOperator>();
		for (ServiceProviderEntity serviceProviderEntity : getAutomobileDao().getServiceProviderList()) {
			CabOperator cabOperator=Converter.getConvertedBean(serviceProviderEntity, CabOperator.class);
			cabOperators.add(cabOperator);
		}
		return cabOperators;
	}

	/**
	 * Replaces the local provider table with the server's details for the given ids. The delete
	 * runs only when the reply has at least one entry, so an empty reply leaves the existing rows
	 * in place. Each entry is copied field by field. The creator is set to userId, both dates are
	 * set to the current Date.toString() text, and the row is marked active and not deleted.
	 */
	public void getServiceProviderAndSaveToDb(List<Integer> spIDs, int userId, String serviceUrl) {

		List<ServiceProviderDetails> spdList=getSerProviderDetailsFromRest(spIDs, userId, serviceUrl);
		if (spdList.size()>0)
		{
			getAutomobileDao().deleteAllServiceProvider();
		}

		for (ServiceProviderDetails serviceProviderDetails : spdList) {
			ServiceProviderEntity serviceProviderEntity=new ServiceProviderEntity();
			serviceProviderEntity.setSpId(serviceProviderDetails.getSpId());
			serviceProviderEntity.setSpMobile(serviceProviderDetails.getSpMobile());
			// The service's booleans become 1 for true and 0 for false in the entity's integer
			// fields.
			serviceProviderEntity.setDriverSaveable(serviceProviderDetails.isDriverSaveable()?1:0);
			serviceProviderEntity.setDriverTrackable(serviceProviderDetails.isDriverTrackable()?1:0);
			serviceProviderEntity.setSpFirstName(serviceProviderDetails.getSpFirstName());
			serviceProviderEntity.setSpLastName(serviceProviderDetails.getSpLastName());
			serviceProviderEntity.setSpIcon(serviceProviderDetails.getSpIcon());
			serviceProviderEntity.setSpEmail(serviceProviderDetails.getSpEmail());
			serviceProviderEntity.setSpCompanyName(serviceProviderDetails.getSpCompanyName());
			serviceProviderEntity.setPincode(serviceProviderDetails.getPincode());
			serviceProviderEntity.setSpContact(serviceProviderDetails.getSpContact());
			serviceProviderEntity.setSpColor(serviceProviderDetails.getSpColor());
			serviceProviderEntity.setSpOrder(serviceProviderDetails.getSpOrder());
			serviceProviderEntity.setSpAddress1(serviceProviderDetails.getSpAddress1());
			serviceProviderEntity.setSpAddress2(serviceProviderDetails.getSpAddress2());
			serviceProviderEntity.setCityCode(serviceProviderDetails.getCityCode());
			serviceProviderEntity.setSpApplicationNo(serviceProviderDetails.getSpApplicationNo());
			serviceProviderEntity.setCreatedBy(userId);
			serviceProviderEntity.setCreatedDate(new Date().toString());
			serviceProviderEntity.setLastModifiedDate(new Date().toString());
			serviceProviderEntity.setIsActive(1);
			serviceProviderEntity.setIsDeleted(0);
			getAutomobileDao().saveServiceProvider(serviceProviderEntity);
		}
	}

	/**
	 * Reads the preferred operator ids from the DAO; if the DAO throws, the error is printed and
	 * an empty list is returned instead.
	 */
	public List<Integer> getServiceProviderIDList() {
		List<Integer>  serviceProviderIds= new ArrayList<Integer>();
		try {
		  serviceProviderIds=automobileDao.getPreferredOperatorIds(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceProviderIds;
	}

	/**
	 * Looks up a provider name through the DAO field directly.
	 */
	public String getServiceProviderNameById(int serviceProviderId)
	{	
		return automobileDao.getServiceProviderNameById(serviceProviderId);
	}
	public String getSpLogoFromDb(Integer spId) {
		return getAutomobileDao().getSPLogo(spId);
	}

	/**
	 * Pulls tariffs from the server and turns each vehicle's TariffBean into a TariffEntity. Each
	 * entity is stamped with the parent provider's spId, the request's user id as creator, the
	 * current date and the active and not-deleted flags, then saved. Nothing is deleted first, and
	 * the return value is a fresh DAO read taken after all saves. Example: two providers with two
	 * vehicles each cause four saveTariff calls.
	 */
	public List<TariffEntity> getTariffList(AutomobileTariff tariff, String serviceUrl) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		List<TariffEntity> tariffFromDao= getTariffListFromDao();
		List<TariffEntity> tariffListDao= new ArrayList<TariffEntity>();
		TariffEntity tariffEntity=null;
		List<TariffDetails> tariffFromRest  = getTariffListFromRest(tariff, serviceUrl);
		for (TariffDetails tariffDetails : tariffFromRest) {

			List<VehicleDetails> vehicleDetailsList=tariffDetails.getVehicleDetailsList();
			TariffBean tariffBean=new TariffBean();

			for (VehicleDetails vehicleDetails : vehicleDetailsList) {
				tariffBean=vehicleDetails.getTariffBean();
				tariffEntity = Converter.getConvertedBean(tariffBean,TariffEntity.class);
				// spId comes from the enclosing TariffDetails, because the per-vehicle bean is
				// converted on its own.
				tariffEntity.setSpId(tariffDetails.getSpId());
				tariffEntity.setCreatedBy(tariff.getUserId());
				tariffEntity.setCreatedDate( new Date().toString());
				tariffEntity.setIsActive(1);
				tariffEntity.setIsDeleted(0);
				tariffEntity.setTariffId(tariffBean.getTariffId());
				if(tariffEntity !=null)
				{
					 saveTariff(tariffEntity);
				}

			}
		}
		return getTariffListFromDao();
	}

	public List<TariffEntity> getTariffListFromDao() {
		return getAutomobileDao().getTariffList();



	}

	/**
	 * Converts the tariff request to an OfferInput and returns the service's reply as is, with the
	 * user id read from the same request.
	 */
	public List<TariffDetails> getTariffListFromRest(AutomobileTariff tariff, String serviceUrl) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		List<TariffDetails> tariffList = null;

		OfferInput offerInput =Converter.getConvertedBean(tariff, OfferInput.class);
		tariffList =getAutomobileWs().getTariffs(offerInput, tariff.getUserId(), serviceUrl);

		return tariffList;
	}

	/**
	 * Converts the tracking request and returns the service's tracking reply unchanged; the user
	 * id comes from the same bean.
	 */
	public TrackingOutput getTrackingDetails(AutomobileTrack track,
			String serviceUrl) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {

		TrackingOutput response = null;

		TrackingInput trackingInput = Converter.getConvertedBean(track,
				TrackingInput.class);

		response = getAutomobileWs().trackBooking(trackingInput,
				track.getUserId(), serviceUrl);

		return response;
	}
	
	/**
	 * Converts the automobile bean to a Vehicle and returns the service's tracking details as
	 * received.
	 */
	public VehicleTrackingDetails getVehicleDetails(Automobile automobile, String serviceUrl) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		CommonUtility.logMsg(TAG, "getVehicleDetails"+automobile.toString());
		VehicleTrackingDetails vehicleTrackingDetails= null;

		Vehicle vehicle =Converter.getConvertedBean(automobile, Vehicle.class);
		vehicleTrackingDetails=getAutomobileWs().getVehicleTracking(vehicle, automobile.getUserId(), serviceUrl);
		return vehicleTrackingDetails;
	}

	/**
	 * Converts every stored tariff row to a VehicleTariff; unlike getTariffList, this makes no
	 * server call.
	 */
	public List<VehicleTariff> getVehicleTariff() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		List<VehicleTariff> vehicleTariffList=new ArrayList<VehicleTariff>();
		List<TariffEntity> tariffList =getAutomobileDao().getTariffList();
		for (TariffEntity tariffEntity : tariffList) {
			VehicleTariff vehicleTariff=Converter.getConvertedBean(tariffEntity, VehicleTariff.class);
			vehicleTariffList.add(vehicleTariff);
		}
		CommonUtility.logMsg(TAG, "getVehicleTariff "+tariffList.size());
		return vehicleTariffList;
	}

	/**
	 * These helpers compare a status string ignoring case. Together the four cover Open, Assigned,
	 * Engaged, Completed, Closed and Cancelled, matching the groups in getBookingStatus. A null
	 * status throws NullPointerException.
	 */
	public boolean isBookingAssignedOrEngaged(String bookingStatus){

		return (bookingStatus.equalsIgnoreCase("Assigned") || bookingStatus.equalsIgnoreCase("Engaged") );
	}

	public boolean isBookingCancelled(String bookingStatus){
		return bookingStatus.equalsIgnoreCase("Cancelled");
	}
	public boolean isBookingCompletedOrClosed(String bookingStatus){

		return (bookingStatus.equalsIgnoreCase("Completed") || bookingStatus.equalsIgnoreCase("Closed") );
	}
	public boolean isBookingOpen(String bookingStatus){

		return bookingStatus.equalsIgnoreCase("Open");
	}

	/**
	 * Creates a booking on the server and, on success, stores it locally. The converted input gets
	 * pickupDate as its dateTime and a copy of the last modified string. The user id, both IMEI
	 * values and the push key go into a separate UserAuthentication. The two outcomes differ in
	 * the returned entity: it either describes the stored booking or holds only exceptionStr.
	 */
	public BookingEntity postBooking(AutomobileBooking automobileBooking, String serviceUrl, String userType) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		CommonUtility.logMsg(TAG, "postBooking");

		BookingOutput bookingOutput=null;
		BookingEntity bookingEntity=null;
		BookingInput 		 bookingInput =Converter.getConvertedBean(automobileBooking, BookingInput.class);
		bookingInput.setDateTime(automobileBooking.getPickupDate());
		bookingInput.setLastModifiedDateStr(automobileBooking.getLastModifiedDateStr());
		UserAuthentication userInput=new UserAuthentication();
		userInput.setUserId(automobileBooking.getUserId());
		userInput.setImei1(automobileBooking.getImei1());
		userInput.setImei2(automobileBooking.getImei2());
		userInput.setPushKey(automobileBooking.getPushKey());
		// The web service is called only when the from address passes CommonUtility.checkIfNull.
		// Otherwise an entity carrying only an error string is returned.
		if(!CommonUtility.checkIfNull(bookingInput.getFromAddress())) {
			bookingOutput = getAutomobileWs().createBooking(bookingInput, userInput, serviceUrl,userType);
		} else {
			bookingEntity=new BookingEntity();
			bookingEntity.setExceptionStr("From address is required");
			return bookingEntity;
		}
		// The reply counts as a success when checkIfNull holds for its exception string. The
		// booking is then saved with isPrevBooking 0, and the pickup date and time are both taken
		// from the reply's single dateTime.
		if(CommonUtility.checkIfNull(bookingOutput.getExceptionStr())){
			bookingEntity=Converter.getConvertedBean(bookingOutput, BookingEntity.class);
			bookingEntity.setBookingId(bookingOutput.getBookingId());
			bookingEntity.setPickupDate(bookingOutput.getDateTime());
			bookingEntity.setPickupTime(bookingOutput.getDateTime());
			bookingEntity.setCreatedDate(CommonUtility.getCreatedDateString(new Date()));
			// The reply's cityCode fills the entity's cityName.
			bookingEntity.setCityName(bookingOutput.getCityCode());
			bookingEntity.setLastModifiedDate(CommonUtility.getDateIn24HourFormat(new Date()));
			bookingEntity.setIsPrevBooking(0);
			automobileDao.saveBooking(bookingEntity);
			// Runs after saveBooking. An empty spId list from the server makes savePreferredSp
			// link the booking to every locally stored provider.
			savePreferredSp(bookingOutput.getBookingId(), bookingOutput.getSpId());
		}
		else{
			// On failure nothing is stored and only the server's error text is returned.
			bookingEntity=new BookingEntity();
			bookingEntity.setExceptionStr(bookingOutput.getExceptionStr());
		}
		return bookingEntity;
	}

	/**
	 * Builds one request bean per operator, holding only spId and userId, and sends them all in a
	 * single call. The returned boolean is the service's reply. The userId argument travels with
	 * the call, separate from each bean's own userId.
	 */
	public boolean postPreferredCabOperator(
			List<PreferredOperator> preferredOperators, int userId,
			String serviceUrl) {
		List<PreferredCabOperatorBean> prefList=new ArrayList<PreferredCabOperatorBean>();

		for (PreferredOperator preferredOperator : preferredOperators) {
			PreferredCabOperatorBean cabOperatorBean=new PreferredCabOperatorBean();
			cabOperatorBean.setSpId(preferredOperator.getSpId());
			cabOperatorBean.setUserId(preferredOperator.getUserId());
			preferredOperator.setId(preferredOperator.getId());
			prefList.add(cabOperatorBean);
		}
		return getAutomobileWs().savePreferredCabOperators(prefList, userId, serviceUrl);
	}

	/**
	 * Stores every booking from the history replies as a past booking (isPrevBooking 1), with
	 * created and modified dates set to now. Any exception, including one from conversion or from
	 * a null details list, is printed and ends the loop, so later bookings are not saved.
	 */
	public void saveBooking(List<BookingHistoryOutput> bookingHistoryResponses) {
		try {
			List<BookingOutput> bookingOutputs = null ;
			BookingEntity bookingEntity=null;

			
			for (BookingHistoryOutput BookingHistoryOutput : bookingHistoryResponses) {
				bookingOutputs=	BookingHistoryOutput.getDetails();
				for (BookingOutput bookingOutput : bookingOutputs) {
					bookingEntity=Converter.getConvertedBean(bookingOutput, BookingEntity.class);
					// The server's feedback flag has another name than the entity's.
					bookingEntity.setFeedbackRecieved(bookingOutput.getUpdateFeedBackStatus());
					bookingEntity.setCreatedDate(CommonUtility.getCreatedDateString(new Date()));
					bookingEntity.setLastModifiedDate(CommonUtility.getDateIn24HourFormat(new Date()));

					bookingEntity.setIsPrevBooking(1);

					getAutomobileDao().saveBooking(bookingEntity);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts the bean to an entity and saves it. If the saved entity is non-null, the result is
	 * a new CommonTariffBean converted from the input bean, not from the saved entity. If it is
	 * null, the result stays an empty bean.
	 */
	public CommonTariffBean saveCommonTariff(CommonTariffBean commonTariffBean) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		CommonTariffEntity commonTariffEntity = null;
		CommonTariffBean returnCommonTariff = new CommonTariffBean();
		commonTariffEntity = Converter.getConvertedBean(commonTariffBean,CommonTariffEntity.class);

		commonTariffEntity = (commonTariffEntity != null) ? getAutomobileDao().saveCommonTariff(commonTariffEntity) : commonTariffEntity;
		if(commonTariffEntity != null){
			returnCommonTariff = Converter.getConvertedBean(commonTariffBean, CommonTariffBean.class);	
		}
		CommonUtility.logMsg(TAG, " within saveCommonTariff "+returnCommonTariff);
		return returnCommonTariff;
	}

	/**
	 * Refreshes the local common tariffs by fetching the flattened list. Only if that list has
	 * rows does it clear the table and save each bean in turn, so an empty reply keeps the current
	 * rows.
	 */
	public void saveCommonTariff(Integer userId, String serviceUrl) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		CommonUtility.logMsg(TAG, " within saveCommonTariff service");
		List<CommonTariffBean> commonTariffList = getCommonTariffFromWs(userId, serviceUrl);

		if(commonTariffList != null && commonTariffList.size() > 0){
			getAutomobileDao().deleteAllCommonTariff();
			for (CommonTariffBean commonTariffBean : commonTariffList) {
				saveCommonTariff(commonTariffBean);
			}
		}
	}

	/**
	 * Stores the driver status only when a driver is given; a null driver does nothing.
	 */
	public void saveDriverStatusLocation(DriverBean driver) {
		DriverBeanEntity driverLocationEntity=null;
		if (driver!=null)
		{
			try {
				driverLocationEntity=Converter.getConvertedBean(driver, DriverBeanEntity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			getAutomobileDao().saveDriverStatus(driverLocationEntity);
		}

	}
	
	/**
	 * Builds a new entity from the operator's spId and userId, with the creation date as
	 * Date.toString() and the active and not-deleted flags. It saves the entity and returns the
	 * input bean.
	 */
	public PreferredOperator savePreferredCabOperator(PreferredOperator preferredOperator, int userId) {
		PreferredOperatorEntity operatorEntity=new PreferredOperatorEntity();
		operatorEntity.setSpId(preferredOperator.getSpId());
		operatorEntity.setUserId(preferredOperator.getUserId());
		preferredOperator.setId(preferredOperator.getId());
		operatorEntity.setCreatedDate(new Date().toString());
		operatorEntity.setIsActive(1);
		operatorEntity.setIsDelete(0);
		
		getAutomobileDao().savePreferredOperator(operatorEntity);
		
		return preferredOperator;
	}

	/**
	 * Links a booking to service providers, saving one PreferredSpEntity per provider, each dated
	 * with Date.toString(). If ids are given, those are used; if the list is empty, every provider
	 * in the local table is linked instead. Example: [4,7] saves two rows, and [] with three
	 * stored providers saves three. A null list throws on size().
	 */
	void savePreferredSp(String bookingId,
			List<Integer> serviceProviderList) {
		if (serviceProviderList.size()>0)
		{
			for (Integer serviceProviderId : serviceProviderList) {
				PreferredSpEntity preferredSpEntity=new PreferredSpEntity();
				preferredSpEntity.setBookingId(bookingId);
				preferredSpEntity.setSpId(serviceProviderId);
				preferredSpEntity.setCreateDate(new Date().toString());
				getAutomobileDao().savePreferredSp(preferredSpEntity);
			}
		}
		else
		{
			List<ServiceProviderEntity> serviceProviderList1=getAutomobileDao().getServiceProviderList();
			for (ServiceProviderEntity serviceProviderEntity : serviceProviderList1) {
				PreferredSpEntity preferredSpEntity=new PreferredSpEntity();
				preferredSpEntity.setBookingId(bookingId);
				preferredSpEntity.setSpId(serviceProviderEntity.getSpId());
				preferredSpEntity.setCreateDate(new Date().toString());
				getAutomobileDao().savePreferredSp(preferredSpEntity);
			}
		}
	}

	/**
	 * Returns whatever the DAO's saveTariff returns; getTariffList ignores this value.
	 */
	public TariffEntity saveTariff(TariffEntity tariff) {
		return getAutomobileDao().saveTariff(tariff);
	}

	/**
	 * Must be called before any DAO-backed method, because the class never creates a DAO itself.
	 */
	public void setAutomobileDao(AutomobileDao automobileDao) {
		this.automobileDao = automobileDao;
	}

	/**
	 * Must be called before any web-service method, because the class never creates the service
	 * itself.
	 */
	public void setAutomobileWs(CabBookingWebService automobileWs) {
		this.automobileWs = automobileWs;
	}

	public void setCommonService(CommonService commonService) {
		this.commonService = commonService;
	}

	/**
	 * Fetches the last bookings with getBookingHistoryFromRest and stores each one as a past
	 * booking, mapping fields as saveBooking does but letting exceptions propagate. Returns true
	 * if at least one DAO save returned non-null. Returns false for a null or empty reply, or when
	 * every save returned null.
	 */
	public boolean syncBookingHistory(AutomobileBookingHistory automobileBookingHistory, String serviceUrl, String userType) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		CommonUtility.logMsg(TAG, "loadPrevBookingClick syncBookingHistory"+automobileBookingHistory.toString());
		boolean status=false;
		List<BookingHistoryOutput> bookingHistoryResponses = getBookingHistoryFromRest(automobileBookingHistory,serviceUrl,userType);
		if (bookingHistoryResponses != null && bookingHistoryResponses.size() > 0)
		{
			List<BookingOutput> bookingOutputs = null ;
			BookingEntity bookingEntity=null;
			for (BookingHistoryOutput BookingHistoryOutput : bookingHistoryResponses) {
				bookingOutputs=	BookingHistoryOutput.getDetails();
				for (BookingOutput bookingOutput : bookingOutputs) {
					bookingEntity=Converter.getConvertedBean(bookingOutput, BookingEntity.class);
					// The server's feedback flag has another name than the entity's.
					bookingEntity.setFeedbackRecieved(bookingOutput.getUpdateFeedBackStatus());
					bookingEntity.setCreatedDate(CommonUtility.getCreatedDateString(new Date()));
					bookingEntity.setLastModifiedDate(CommonUtility.getDateIn24HourFormat(new Date()));

					bookingEntity.setIsPrevBooking(1);
					// Any non-null save sets the status to true, and it never goes back to false.
					BookingEntity e=	getAutomobileDao().saveBooking(bookingEntity);
					if (e!=null)
					{
						status=true;
					}
				}
			}
			
		}
		return status;
	}
	
	/**
	 * Refreshes current bookings from getBookingHistoryFromWs. For a reply booking that is already
	 * stored, the stored isPrevBooking is carried over, so a refresh does not change whether the
	 * row counts as past. A new booking keeps whatever value the conversion produced. Unlike
	 * syncBookingHistory, the feedback flag is not copied. The result is true once any save
	 * returns non-null.
	 */
	public boolean syncCurrentBookingHistory(AutomobileBookingHistory automobileBookingHistory, String serviceUrl) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		boolean status=false;
		List<BookingHistoryOutput> bookingHistoryResponses = getBookingHistoryFromWs(automobileBookingHistory,serviceUrl);
				if (bookingHistoryResponses != null && bookingHistoryResponses.size() > 0)
				{
					List<BookingOutput> bookingOutputs = null ;
					BookingEntity bookingEntity=null;
					
					for (BookingHistoryOutput BookingHistoryOutput : bookingHistoryResponses) {
						bookingOutputs=	BookingHistoryOutput.getDetails();
						for (BookingOutput bookingOutput : bookingOutputs) {
							
							bookingEntity=Converter.getConvertedBean(bookingOutput, BookingEntity.class);
							// Looked up by the reply's booking id before saving so the existing
							// flag can be read.
							BookingEntity entity=getAutomobileDao().getBookingById(bookingEntity.getBookingId());
							
							if (entity!=null){
							bookingEntity.setIsPrevBooking(entity.getIsPrevBooking());
							}
							bookingEntity.setCreatedDate(CommonUtility.getCreatedDateString(new Date()));
							bookingEntity.setLastModifiedDate(CommonUtility.getDateIn24HourFormat(new Date()));
							BookingEntity e=	getAutomobileDao().saveBooking(bookingEntity);
							if (e!=null)
							{
								status=true;
							}
						}
					}
				}
			return status;
	}
	
	/**
	 * Passes the new status and modification date to the DAO and returns its success flag.
	 */
	public boolean updateBookingStatus(String bookingId, String bookingStatus, String lastModifiedDate) {
						
		CommonUtility.logMsg(TAG, "cancelBooking updateBookingStatus " + bookingId);
		return getAutomobileDao().updateBookingStatus(bookingId, bookingStatus, lastModifiedDate);
	}
	
	/**
	 * Passes the distance, date, status and driver name to the DAO in one update and returns its
	 * success flag.
	 */
	public boolean updateBookingStatusByBookingId(String bookingId, String distanceTravelled, String lastModifiedDate, String status, String driverName) {		
		
		return getAutomobileDao().updateBookingStatusByBookingId(bookingId, distanceTravelled, lastModifiedDate, status, driverName);
	}
	
	/**
	 * An empty coupon code, as judged by checkIfNull, counts as valid without a server call.
	 * Otherwise the service checks the coupon. A null reply gives false, and a reply counts as
	 * valid only when its status equals "valid" exactly, so "VALID" gives false.
	 */
	public boolean validateCoupon(Coupon coupon, String serviceUrl)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		boolean isValid = false;

		if (CommonUtility.checkIfNull(coupon.getCouponCode())) {
			isValid = true;
		} else {
			CouponInput couponInput = Converter.getConvertedBean(coupon,
					CouponInput.class);

			CouponOutput validateCoupon = getAutomobileWs().applyCoupon(
					couponInput, coupon.getUserId(), serviceUrl);

			if (validateCoupon != null) {
				isValid = validateCoupon.getStatus().equals("valid");
			}
		}

		return isValid;
	}
}
