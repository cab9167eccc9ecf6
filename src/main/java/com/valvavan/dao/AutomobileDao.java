/*
 * Stores and reads taxi and auto bookings, tariffs, service providers, preferred operators and
 * driver location status in a local SQLite database on Android. Most save methods update first on
 * a key column and insert only when the update reports zero rows changed. Readers run a query and
 * pass the Cursor to a parse method, which maps each row's columns onto an entity. Many operations
 * go through the AppDao helper returned by openDatabase, so setHelper must be called before them.
 * Many methods catch exceptions, log them through CommonUtility, signal failure with null, false,
 * zero or an empty list, and close the database in a finally block.
 */
package com.valvavan.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.valvavan.dao.beans.BookingEntity;
import com.valvavan.dao.beans.CommonTariffEntity;
import com.valvavan.dao.beans.DriverBeanEntity;
import com.valvavan.dao.beans.PreferredOperatorEntity;
import com.valvavan.dao.beans.PreferredSpEntity;
import com.valvavan.dao.beans.ServiceProviderEntity;
import com.valvavan.dao.beans.TariffEntity;
import com.valvavan.utilities.CommonUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds on BaseDao, whose getDatabase() supplies the SQLiteDatabase and whose inherited database
 * field is the one closed in most finally blocks below.
 */
public class AutomobileDao extends BaseDao {
	/**
	 * Log tag passed to CommonUtility.logMsg by most methods here; a few log under their own
	 * literal tags instead.
	 */
	final String tag = "AutomobileDao";
	/**
	 * Returned by openDatabase(); it is assigned only through setHelper, so it stays null until
	 * that call, and any method reaching openDatabase() earlier fails on the null helper, which
	 * most of them catch and log.
	 */
	AppDao helper2;
	/**
	 * Static, so every instance shares it: it holds the row count from the last update in
	 * saveBooking or the three update methods, or saveBooking's insert result; it is -1 until one
	 * of these runs.
	 */
	static long lastResult = -1;

	public AutomobileDao(ValvavanDbHelper dbHelper) {
		super(dbHelper);
	}

	/**
	 * Writes one booking into TblTaxiAutoBooking keyed on Booking_ID. The same obj comes back on
	 * success, with no generated id copied onto it, and null when any step throws.
	 */
	public BookingEntity saveBooking(BookingEntity obj) {
		CommonUtility.logMsg(tag, "saveBooking" + obj.toString());
		try {
			String condition,dateTime;

			// Prefers the pickup date and falls back to getDateTime() when
			// CommonUtility.checkIfNull reports the pickup date as null, so a booking with no
			// pickup date stores its date time instead.
			if(CommonUtility.checkIfNull(obj.getPickupDate())){
				dateTime = obj.getDateTime();
			}else{
				dateTime =obj.getPickupDate();
			}
			CommonUtility.logMsg("getBookingHistory ", "Date time "+ dateTime);
			SQLiteDatabase database = getDatabase();
			ContentValues cv = new ContentValues();
			condition = "Booking_ID =?";
			cv.put("Booking_ID", obj.getBookingId());
			cv.put("PIckUp_Address", obj.getFromAddress());
			cv.put("Drop_Address", obj.getToAddress());
			// PickUp_Date and PickUp_Time both receive the single value chosen above;
			// parseBookingList reads them back into separate fields that will therefore hold the
			// same text.
			cv.put("PickUp_Date", dateTime);
			cv.put("PickUp_Time", dateTime);
			cv.put("Latitude", obj.getSourceLat());
			cv.put("Longitude", obj.getSourceLon());
			cv.put("Booking_Status", obj.getStatus());
			cv.put("Driver_ID", obj.getDriverId());
			cv.put("Driver_Name", obj.getDriverName());
			cv.put("Driver_MobileNo", obj.getDriverPhoneNumber());
			cv.put("Vehicle_Type", obj.getVehicleType());
			cv.put("Travel_Type", obj.getTravelType());
			cv.put("City_Name", obj.getCityName());
			// Only the first SP id of the list is stored; with a null or empty list SP_ID is left
			// out of the values, so an update keeps the stored SP_ID and an insert leaves that
			// column to the table.
			if(obj.getSpId()!=null && obj.getSpId().size()>0)
			cv.put("SP_ID", obj.getSpId().get(0));
			cv.put("Reason_Cancellation", obj.getCancelledReason());
			cv.put("Coupon_Code", obj.getCouponCode());
			cv.put("CreatedDate", obj.getCreatedDate());
			cv.put("LastModifiedDate", obj.getLastModifiedDate());
			cv.put("isPrevBooking", obj.getIsPrevBooking());
			cv.put("Vehicle_No", obj.getVehicleNo());
			cv.put("Vehicle_Model", obj.getVehicleModel());
			cv.put("Total_Fare", obj.getTotalAmt());
			// Maps the nullable Boolean to 0 or 1: null and false both become 0, true becomes 1;
			// parseBookingList turns any nonzero value back into true.
			cv.put("Is_Feed", (obj.getFeedbackRecieved()==null?0:((obj.getFeedbackRecieved())?1:0)));
			cv.put("Vehicle_Type_Id", obj.getVehicleTypeId());
			cv.put("Operator_Reference", obj.getOperatorReference());

			// Update the stored booking; insert it when no row was updated
			lastResult = database.update("TblTaxiAutoBooking", cv,
					condition, new String[]{String.valueOf(obj.getBookingId())});
			// SQLiteDatabase.insert returns -1 on failure rather than throwing, so a failed insert
			// is only visible in the log and lastResult, and obj is still returned.
			if (lastResult == 0) {

				lastResult = database.insert("TblTaxiAutoBooking",
						null, cv);
			}
			CommonUtility.logMsg(tag, "saveBooking " + lastResult);
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "saveBooking " + ex);
			// Nulling obj is the only failure signal a caller gets; it also covers a
			// NullPointerException from a null obj after the first log line.
			obj = null;
		}
		return obj;
	}

	/**
	 * Upsert on Tariff_ID: update first, insert when no row changed. A positive id from the insert
	 * replaces the tariff id on obj; null is returned after an exception.
	 */
	public CommonTariffEntity saveCommonTariff(CommonTariffEntity obj) {
		try {
			SQLiteDatabase database = getDatabase();
			ContentValues cv = new ContentValues();
			CommonUtility.logMsg(tag,"saveCommonTariff tariff id " + obj.getTariffId());
			// The id is concatenated into the condition text, e.g. tariff id 12 gives "Tariff_ID
			// =12"; the same string is handed to both the update and the insert helper.
			String condition = "Tariff_ID =" + obj.getTariffId();
			cv.put("Tariff_ID", obj.getTariffId());
			cv.put("SP_ID", obj.getSpId());
			cv.put("SP_Name", obj.getSpName());
			cv.put("City_Name", obj.getCityName());
			cv.put("Vehicle_Type", obj.getVehicleType());
			cv.put("Min_Km", obj.getMinKm());
			cv.put("Normal_Rate_PerKM", obj.getNormalrate());
			cv.put("Waiting_Charges", obj.getWaitingCharge());
			cv.put("Night_Charges", obj.getNightCharge());
			cv.put("tripTimeRate", obj.getTripTimeRate());
			cv.put("Day_Time", obj.getDayTime());
			cv.put("Night_Time", obj.getNightTime());

			// Only a returned 0 leads to the insert branch; any other value is treated as a
			// completed update, logged, and leaves the tariff id on obj as it was.
			int count = openDatabase().updateAndGetCount(database, cv, condition, obj.getTariffId(),
					"TblCommonTariff");

			if (count == 0 ) {
				count = openDatabase().insertAndGetId(database, cv, condition, 0,
						"TblCommonTariff");
				// A zero or negative result from the insert leaves the tariff id unchanged, and
				// obj is still returned rather than null.
				if(count > 0){
					obj.setTariffId(count);
				}
			}
			CommonUtility.logMsg(tag, "saveCommonTariff " + count);
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "saveCommonTariff " + ex);
			obj = null;
		} finally {
			this.database.close();
		}
		return obj;
	}

	/**
	 * Always inserts and never updates, so saving the same operator twice adds two rows. A
	 * positive return value is stored as the row id on obj.
	 */
	public PreferredOperatorEntity savePreferredOperator(PreferredOperatorEntity obj) {
		try {
			SQLiteDatabase database = getDatabase();
			ContentValues cv = new ContentValues();
			cv.put("User_ID", obj.getUserId());
			cv.put("SP_ID", obj.getSpId());
			cv.put("CreatedDate", obj.getCreatedDate());
			cv.put("IsActive", obj.getIsActive());
			cv.put("IsDeleted", obj.getIsDelete());

			int count = openDatabase().insertAndGetId(database, cv,null, 0,
					"TblPreferredCabOperator");

			// obj is returned even when count is not positive; only an exception turns the result
			// into null.
			if(count > 0) {
				obj.setId(count);
			}
			CommonUtility.logMsg("savePreferredOperator DAO", "savePreferredOperator" + count);
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "savePreferredOperator " + ex);
			obj = null;
		} finally {
			this.database.close();
		}
		return obj;
	}

	/**
	 * Upserts a preferred provider for a booking, matching on the pair of Booking_ID and
	 * Prefered_SP_ID, so one booking can have several providers, and saving the same pair again
	 * updates rather than inserts.
	 */
	public PreferredSpEntity savePreferredSp(PreferredSpEntity obj) {
		try {
			SQLiteDatabase database = getDatabase();
			// The string booking id is quoted with sqlEscapeString while the numeric SP id is
			// appended as is, e.g. booking AB1 and SP 7 give Booking_ID='AB1' AND
			// Prefered_SP_ID=7; a null booking id becomes the quoted text 'null'.
			String condition = "Booking_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(obj.getBookingId())) +
					" AND " +
					"Prefered_SP_ID=" + obj.getSpId();
			ContentValues cv = new ContentValues();
			cv.put("Booking_ID", obj.getBookingId());
			cv.put("Prefered_SP_ID", obj.getSpId());
			cv.put("CreatedDate", obj.getCreateDate());

			int count = openDatabase().updateAndGetCount(database, cv, condition, obj.getPreeferredId(),
					"TblPreferedSP");

			if (count == 0 ) {
				count = openDatabase().insertAndGetId(database, cv, null, 0,
						"TblPreferedSP");
			}

			// Runs after both branches, so the preferred id is set to whatever positive value the
			// update or insert helper returned, not only after an insert.
			if(count > 0) {
				obj.setPreeferredId(count);
			}
			CommonUtility.logMsg("saveServiceProvider DAO", "savePreferredOperator" + count);
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "savePreferredSp  " + ex);
			obj = null;
		} finally {
			this.database.close();
		}
		return obj;
	}

	/**
	 * Upsert on SP_ID into TblServiceProviderDetails; a positive value from the insert replaces
	 * the SP id on obj, and null is returned after any exception.
	 */
	public ServiceProviderEntity saveServiceProvider(ServiceProviderEntity obj) {
		try {
			SQLiteDatabase database = getDatabase();
			String condition = "SP_ID =" + obj.getSpId();
			ContentValues cv = new ContentValues();
			cv.put("SP_ID", obj.getSpId());
			cv.put("First_Name", obj.getSpFirstName());
			cv.put("Last_Name", obj.getSpLastName());
			cv.put("Email_ID", obj.getSpEmail());
			cv.put("MobileNo", obj.getSpMobile());
			cv.put("Address1", obj.getSpAddress1());
			cv.put("Address2", obj.getSpAddress2());
			cv.put("Company_Name", obj.getSpCompanyName());
			cv.put("City_Code", obj.getCityCode());
			cv.put("PinCode", obj.getPincode());
			cv.put("ContactNo", obj.getSpContact());
			cv.put("Icon_URL", obj.getSpIcon());
			cv.put("IsDriver_Trackable", obj.getDriverTrackable());
			cv.put("IsDriver_Saveable", obj.getDriverSaveable());
			cv.put("CreatedBy", obj.getCreatedBy());
			cv.put("CreatedDate", obj.getCreatedDate());
			cv.put("LastModifiedDate", obj.getLastModifiedDate());
			cv.put("IsActive", obj.getIsActive());
			cv.put("IsDeleted", obj.getIsDeleted());

			// intValue() needs a non-null SP id; a null id throws here before anything is written,
			// and the catch turns the result into null.
			int count = openDatabase().updateAndGetCount(database, cv, condition, obj.getSpId().intValue(),
					"TblServiceProviderDetails");

			if (count == 0 ) {
				// count is 0 at this point, so the insert helper gets 0 as its id argument, the
				// same as in the other save methods.
				count = openDatabase().insertAndGetId(database, cv, condition, count,
						"TblServiceProviderDetails");
				if(count > 0) {
					obj.setSpId(count);
				}
			}
			CommonUtility.logMsg("saveServiceProvider DAO", "saveServiceProvider" + count);
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "saveServiceProvider " + ex);
			obj = null;
		} finally {
			this.database.close();
		}
		return obj;
	}

	/**
	 * Same update-then-insert pattern as saveCommonTariff, against TblTaxiAutoTariffDetails keyed
	 * on Tariff_ID; returns null after any exception.
	 */
	public TariffEntity saveTariff(TariffEntity obj)  {
		try {
			SQLiteDatabase database = getDatabase();
			ContentValues cv = new ContentValues();
			CommonUtility.logMsg(tag,"saveTariff tariff id " + obj.getTariffId());
			String condition = "Tariff_ID =" + obj.getTariffId();
			cv.put("Tariff_ID", obj.getTariffId());
			cv.put("SP_ID", obj.getSpId());
			cv.put("City_Code", obj.getCityCode());
			cv.put("Vehicle_Type", obj.getVehicleName());
			cv.put("Normal_Rate_PerKM", obj.getNormalRatePerKm());
			cv.put("Waiting_Charges", obj.getWaitingCharge());
			cv.put("Waiting_Charges_PerMin", obj.getWaitingChargePerMin());
			cv.put("Night_Charges", obj.getNightCharge());
			cv.put("Night_Start_End_Time", obj.getNightStartEndTime());
			cv.put("Minimum_Distance", obj.getMinDistance());
			cv.put("Minimum_Rate", obj.getMinCost());
			cv.put("CreatedBy", obj.getCreatedBy());
			cv.put("CreatedDate", obj.getCreatedDate());
			// LastModifiedBy is filled from getCreatedBy(), so after a save it always equals
			// CreatedBy.
			cv.put("LastModifiedBy", obj.getCreatedBy());
			cv.put("LastModifiedDate", obj.getLastModifiedDate());
			cv.put("IsActive", obj.getIsActive());
			cv.put("IsDeleted", obj.getIsDeleted());

			int count = openDatabase().updateAndGetCount(database, cv, condition, obj.getTariffId(),
					"TblTaxiAutoTariffDetails");

			if (count == 0 ) {
				count = openDatabase().insertAndGetId(database, cv, condition, 0,
						"TblTaxiAutoTariffDetails");
				if(count > 0){
					obj.setTariffId(count);
				}
			}
			CommonUtility.logMsg(tag, "saveTariff " + count);
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "saveTariff " + ex);
			obj = null;
		} finally {
			this.database.close();
		}
		return obj;
	}

	/**
	 * Returns the helper stored by setHelper, or null before that call has run.
	 */
	public AppDao openDatabase() {
		return helper2;

	}

	/**
	 * Must run before any method that goes through openDatabase(), which covers most save, delete
	 * and several read methods.
	 */
	public void setHelper(AppDao helper) {
		this.helper2 = helper;
	}

	/**
	 * Changes only Is_Feed for one booking. Returns true when at least one row changed, and false
	 * when no row has that id or the update throws.
	 */
	public boolean updateFeedBackStatus(String bookingId,Boolean isFeedbackRecieved){
		boolean result = true;
		SQLiteDatabase database = getDatabase();
		try {
			ContentValues cv = new ContentValues();
			String condition = "Booking_ID=?";
			cv.put("Is_Feed", (isFeedbackRecieved==null?0:((isFeedbackRecieved)?1:0)));
			// String.valueOf keeps a null bookingId from failing the bind; it binds as the text
			// null instead.
			lastResult = database.update("TblTaxiAutoBooking", cv, condition, new String[]{String.valueOf(bookingId)});
			if(lastResult>0) {
				CommonUtility.logMsg(tag, "updateFeedBackStatus" + lastResult);
			}else{
				result = false;
			}
		}catch(Exception ex){
			result = false;
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "updateFeedBackStatus " + ex);
		}finally{
			database.close();
		}
		return result;
	}

	/**
	 * Overwrites Booking_Status, and Reason_Cancellation only when a reason is given, so passing
	 * null keeps the stored reason. Returns true only when some row changed.
	 */
	public boolean updateBookingStatus(String bookingId,String status,String reasonCancellation){
		boolean result = false;
		SQLiteDatabase database = getDatabase();
		try {
			ContentValues cv = new ContentValues();
			String condition = "Booking_ID=?";
			if(!CommonUtility.checkIfNull(reasonCancellation)){
				cv.put("Reason_Cancellation",
				reasonCancellation);
			}
			cv.put("Booking_Status", status);
			lastResult = database.update("TblTaxiAutoBooking", cv, condition, new String[]{String.valueOf(bookingId)});
			if(lastResult>0) {
				result = true;
				CommonUtility.logMsg(tag, "update success " + lastResult);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "updateBookingStatus " + ex);
			result = false;
		}finally{
			database.close();
		}
		return result;
	}

	/**
	 * Like updateBookingStatus but also sets driver name and phone when given; each null argument
	 * leaves its column as stored. E.g. status and driver name given with a null phone change
	 * Booking_Status and Driver_Name and leave Driver_MobileNo.
	 */
	public boolean updateBookingStatusByBookingId(String bookingId,String status,String reasonCancellation,String driverName,String driverPhoneNo){
		boolean result = false;
		try {
			SQLiteDatabase database = getDatabase();
			ContentValues cv = new ContentValues();
			cv.put("Booking_Status", status);
			String condition = "Booking_ID=?";
			if(!CommonUtility.checkIfNull(reasonCancellation)){
				cv.put("Reason_Cancellation",
						reasonCancellation);
			}
			if(!CommonUtility.checkIfNull(driverName)){
				cv.put("Driver_Name", driverName);
			}
			if(!CommonUtility.checkIfNull(driverPhoneNo)){
				cv.put("Driver_MobileNo", driverPhoneNo);
			}
			lastResult = database.update("TblTaxiAutoBooking", cv, condition, new String[]{String.valueOf(bookingId)});
			if(lastResult>0) {
				result = true;
				CommonUtility.logMsg(tag, "update success " + lastResult);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "updateBookingStatusByBookingId " + ex);
			result = false;
		}finally{
			this.database.close();
		}
		return result;
	}

	/**
	 * Returns Icon_URL for this SP_ID; if several rows match the last one read wins, and null
	 * comes back when none match or the query fails.
	 */
	public String getSPLogo(int spId){
		CommonUtility.logMsg(tag,"getSPLogo spId" + spId);
		SQLiteDatabase database= getDatabase();
		String url = null;
		try{
			String query ="SELECT Icon_URL FROM TblServiceProviderDetails WHERE SP_ID = "+spId;
			Cursor c = database.rawQuery(query,null);
			while(c.moveToNext()){
				url = c.getString(c.getColumnIndex("Icon_URL"));
			}

		}catch(Exception ex){
			ex.printStackTrace();
			CommonUtility.logMsg(tag,"getSPLogo "+ex);
		}finally {
			database.close();
		}
		return url;
	}

	/**
	 * Reads Company_Name for the given SP_ID through the helper's queryTableWhere; null when no
	 * row matches or on error, and the last row wins if several match.
	 */
	public String getServiceProviderNameById(int spId) {
		String spName = null;
		try {
			SQLiteDatabase database = getDatabase();
			String condition = "SP_ID=" + spId;
			Cursor cursor =	openDatabase().queryTableWhere(database, "TblServiceProviderDetails", condition);

			while (cursor.moveToNext()) {
				spName = cursor.getString(cursor.getColumnIndex("Company_Name"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "getServiceProviderNameById  " + ex);
		}finally{
			this.database.close();
		}
		return spName;
	}

	/**
	 * Maps each remaining cursor row to a ServiceProviderEntity, starting from the cursor's
	 * current position; a fresh query cursor sits before the first row, so all rows are read.
	 * Every column named below must be in the result set.
	 */
	public List<ServiceProviderEntity> parseServiceProviderList(Cursor cursor){
		List<ServiceProviderEntity> list = new ArrayList<ServiceProviderEntity>();
		ServiceProviderEntity serviceProviderEntity;
		while (cursor.moveToNext()){
			serviceProviderEntity		= new ServiceProviderEntity();
			serviceProviderEntity.setSpId(cursor.getInt(cursor.getColumnIndex("SP_ID")));
			serviceProviderEntity.setSpFirstName(cursor.getString(cursor.getColumnIndex("First_Name")));
			serviceProviderEntity.setSpLastName(cursor.getString(cursor.getColumnIndex("Last_Name")));
			serviceProviderEntity.setSpEmail(cursor.getString(cursor.getColumnIndex("Email_ID")));
			serviceProviderEntity.setSpMobile(cursor.getString(cursor.getColumnIndex("MobileNo")));
			serviceProviderEntity.setSpCompanyName(cursor.getString(cursor.getColumnIndex("Company_Name")));
			serviceProviderEntity.setSpIcon(cursor.getString(cursor.getColumnIndex("Icon_URL")));
			serviceProviderEntity.setSpContact(cursor.getString(cursor.getColumnIndex("ContactNo")));
			serviceProviderEntity.setSpAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
			serviceProviderEntity.setSpAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
			serviceProviderEntity.setDriverSaveable(cursor.getInt(cursor.getColumnIndex("IsDriver_Saveable")));
			serviceProviderEntity.setDriverTrackable(cursor.getInt(cursor.getColumnIndex("IsDriver_Trackable")));
			serviceProviderEntity.setIsActive(cursor.getInt(cursor.getColumnIndex("IsActive")));
			serviceProviderEntity.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
			list.add(serviceProviderEntity);
		}
		return list;
	}

	/**
	 * Company_Name comes from the provider table in getTariffList's join, so the cursor passed
	 * here must carry that column alongside the tariff columns.
	 */
	public List<TariffEntity> parseTariffList(Cursor cursor){
		List<TariffEntity> list = new ArrayList<TariffEntity>();
		TariffEntity tariffEntity;
		while (cursor.moveToNext()){
			tariffEntity  = new TariffEntity();
			tariffEntity.setTariffId(cursor.getInt(cursor.getColumnIndex("Tariff_ID")));
			tariffEntity.setNormalRatePerKm(cursor.getDouble(cursor.getColumnIndex("Normal_Rate_PerKM")));
			tariffEntity.setWaitingCharge(cursor.getDouble(cursor.getColumnIndex("Waiting_Charges")));
			tariffEntity.setNightCharge(cursor.getDouble(cursor.getColumnIndex("Night_Charges")));
			tariffEntity.setMinDistance(cursor.getDouble(cursor.getColumnIndex("Minimum_Distance")));
			tariffEntity.setMinCost(cursor.getDouble(cursor.getColumnIndex("Minimum_Rate")));
			// Waiting_Charges_PerMin is read as an int, while the other charges are read as
			// doubles.
			tariffEntity.setWaitingChargePerMin(cursor.getInt(cursor.getColumnIndex("Waiting_Charges_PerMin")));
			tariffEntity.setNightStartEndTime(cursor.getString(cursor.getColumnIndex("Night_Start_End_Time")));
			tariffEntity.setSpId(cursor.getInt(cursor.getColumnIndex("SP_ID")));
			tariffEntity.setCityCode(cursor.getString(cursor.getColumnIndex("City_Code")));
			tariffEntity.setVehicleName(cursor.getString(cursor.getColumnIndex("Vehicle_Type")));
			tariffEntity.setIsActive((cursor.getInt(cursor.getColumnIndex("IsActive"))));
			tariffEntity.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
			tariffEntity.setSpName(cursor.getString(cursor.getColumnIndex("Company_Name")));
			list.add(tariffEntity);
		}
		CommonUtility.logMsg(tag,"getTariffList size "+list.size());
		return list;
	}

	/**
	 * Inner join on SP_ID, so a tariff whose SP_ID has no provider row is left out; rows come
	 * sorted by Company_Name, and null is returned if the query or parsing throws.
	 */
	public List<TariffEntity> getTariffList(){
		List<TariffEntity> list = null;
		try {
			Cursor cursor = getDatabase().rawQuery(
					"SELECT A.*,B.Company_Name FROM TblTaxiAutoTariffDetails A,TblServiceProviderDetails B"
							+ " WHERE A.SP_ID = B.SP_ID ORDER BY Company_Name",
					null);

			list = parseTariffList(cursor);
			CommonUtility.logMsg(tag, "getTariffList size"	+ list.size());
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "getTariffList " + ex);
		} finally {
			database.close();
		}
		return list;
	}


	/**
	 * Starts from an empty list, so a failure returns that empty list rather than null; rows are
	 * ordered by the SP_Order column.
	 */
	public List<ServiceProviderEntity> getServiceProviderList(){
		List<ServiceProviderEntity> list = new ArrayList<ServiceProviderEntity>();
		try {
			Cursor cursor = getDatabase().rawQuery(
					"SELECT * FROM TblServiceProviderDetails ORDER BY SP_Order", null);

			list = parseServiceProviderList(cursor);
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "getServiceProviderList " + ex);
		} finally {
			database.close();
		}
		return list;
	}

	/**
	 * Returns true whenever delete does not throw, including when no row had this Tariff_ID, since
	 * the deleted-row count is not checked.
	 */
	public boolean deleteTariff(TariffEntity obj){
		boolean result = false;
		try{
			SQLiteDatabase database = getDatabase();
			database.delete("TblTaxiAutoTariffDetails", "Tariff_ID="+obj.getTariffId(), null);
			result= true;
		}catch(Exception ex){
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "deleteTariff " + ex);
		}finally{
			this.database.close();
		}
		return result;
	}

	/**
	 * Passes a null condition to the helper's deleteRows and returns its result; false if it
	 * throws.
	 */
	public boolean deleteAllTariff(){
		boolean result = false;
		try{
			SQLiteDatabase database = getDatabase();
			result	= openDatabase().deleteRows(database, "TblTaxiAutoTariffDetails", null);
		}catch(Exception ex){
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "deleteAllTariff " + ex);
		}finally{
			this.database.close();
		}
		return result;
	}

	/**
	 * Same as deleteAllTariff but for TblServiceProviderDetails; false if the helper throws.
	 */
	public boolean deleteAllServiceProvider(){
		boolean result = false;
		try{
			SQLiteDatabase database = getDatabase();
			result	= openDatabase().deleteRows(database, "TblServiceProviderDetails", null);
		}catch(Exception ex){
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "deleteAllServiceProvider " + ex);
		}finally{
			this.database.close();
		}
		return result;
	}

	/**
	 * Uses the inherited database field as it stands, without calling getDatabase() or catching
	 * errors, so any exception reaches the caller.
	 */
	public void deleteAllDriverStatus(){
		openDatabase().deleteRows(database, "TblDriverStatus", null);
	}

	/**
	 * Collects ids of bookings whose status is Open, Assigned or Engaged, highest Booking_ID
	 * first; empty when none match or the query throws.
	 */
	public List<String> getCurrentBookingIdList(){
		CommonUtility.logMsg(tag, "getCurrentBookingIdList ");
		List<String> tlist = new ArrayList<String>();
		SQLiteDatabase database = getDatabase();
		try {
			Cursor cursor = database.rawQuery(
			"SELECT Booking_ID FROM TblTaxiAutoBooking WHERE Booking_Status IN ("
			+ "'Open','Assigned','Engaged'"
			+ ") ORDER BY "
			+ "Booking_ID"
			+ " DESC",
			null);
			while (cursor.moveToNext()) {
			tlist .add(cursor.getString(cursor.getColumnIndex("Booking_ID")));
		  }
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "getCurrentBookingIdList " + ex);
		  } finally {
			database.close();
		  }
		return tlist;
	}

	/**
	 * Has no catch, so query errors reach the caller. Returns null when no row matches.
	 */
	public BookingEntity getBookingById(String bookingId) {
		BookingEntity bookingEntity = null;
		String condition = "Booking_ID=?";
		String query = "SELECT * FROM TblTaxiAutoBooking WHERE "
				+ condition;

		// The id is bound through a ? argument; if several rows share it, only the first parsed
		// one is kept.
		List<BookingEntity> list = parseBookingList(getDatabase().rawQuery(query, new String[]{String.valueOf(bookingId)}));
		if (list.size() > 0) {
			bookingEntity = list.get(0);
		}

		return bookingEntity;
	}

	/**
	 * status is pasted into IN ( ... ) as raw SQL, so it must already be a comma-separated list of
	 * quoted literals, e.g. "'Open','Assigned'"; only rows with isPrevBooking = 1 qualify, and
	 * null is returned on error.
	 */
	public List<BookingEntity> getPreviousBookingListByStatus(String status){
		   List<BookingEntity> list = null;
		   try {
		    Cursor cursor = getDatabase().rawQuery("SELECT * FROM TblTaxiAutoBooking WHERE isPrevBooking = 1 AND Booking_Status"
					   +" IN (" + status + ") ORDER BY Booking_ID DESC", null);
		    list = parseBookingList(cursor);

		   } catch (Exception ex) {
		    ex.printStackTrace();
		    CommonUtility.logMsg(tag, "getPrevBookingList " + ex);
		   }
		   return list;
		  }

	/**
	 * All bookings flagged isPrevBooking = 1, highest Booking_ID first; null if the query throws,
	 * with only a stack trace and no log line.
	 */
	public List<BookingEntity> getPreviousBookingList(){
		List<BookingEntity> list = null;
		try {
			list = parseBookingList(getDatabase().rawQuery("SELECT * FROM TblTaxiAutoBooking"
					+ " WHERE isPrevBooking = 1"
					+ " ORDER BY Booking_ID DESC", null));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	/**
	 * Every booking, highest Booking_ID first; because the list starts empty, an error returns an
	 * empty list instead of null.
	 */
	public List<BookingEntity> getBookingList(){
		List<BookingEntity> list = new ArrayList<BookingEntity>();
		try {
			list = parseBookingList(getDatabase().rawQuery(
					"SELECT * FROM TblTaxiAutoBooking"
							+" ORDER BY Booking_ID"
							+" DESC", null));

		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "getBookingList " + ex);
			ex.printStackTrace();
		}
		return list;
	}

	/**
	 * Same raw IN list rule as getPreviousBookingListByStatus, applied to all bookings; null on
	 * error.
	 */
	public List<BookingEntity> getBookingListByStatus(String status){
		   List<BookingEntity> list = null;
		   try {
		    list = parseBookingList(getDatabase().rawQuery("SELECT * FROM TblTaxiAutoBooking WHERE Booking_Status"
		        +" IN (" + status + ")"
		        +" ORDER BY Booking_ID DESC", null));

		   } catch (Exception ex) {
		    ex.printStackTrace();
		    CommonUtility.logMsg(tag, "getBookingListByStatus " + ex);
		   }
		   return list;
		  }

	/**
	 * Every row with this Booking_ID, returned as a list; null on error.
	 */
	public List<BookingEntity> getBookingListById(String bookingId){
		List<BookingEntity> list = null;
		try {
			list = parseBookingList(getDatabase().rawQuery("SELECT * FROM TblTaxiAutoBooking"
					+" WHERE Booking_ID=?"
					+" ORDER BY Booking_ID DESC", new String[]{String.valueOf(bookingId)}));

		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "getBookingListById " + ex);
		}
		return list;
	}

	/**
	 * Combines the bound Booking_ID with the raw status IN list, e.g. id AB1 with "'Open'" returns
	 * AB1 only while it is Open; an empty list means the booking is absent or in none of those
	 * statuses.
	 */
	public List<BookingEntity> getBookingListByIdAndStatus(String bookingId,String status){
		List<BookingEntity> list = null;
		try {
			list = parseBookingList(getDatabase().rawQuery("SELECT * FROM TblTaxiAutoBooking"
					+" WHERE Booking_ID=?"
					+ " AND Booking_Status"
					+ " IN ("+ status+ ")"
					+ " ORDER BY Booking_ID DESC", new String[]{String.valueOf(bookingId)}));
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "getBookingListByIdAndStatus " + ex);
		}
		return list;
	}

	/**
	 * Index 0 holds Booking_Status and index 1 Vehicle_Type; both stay null when no row matches or
	 * the query fails, and the last matching row wins if several match.
	 */
	public String [] getBookingStatusAndVehicleType(String bookingId){
		String [] returnArray = new String[2];
		try {
			SQLiteDatabase database = getDatabase();
			String condition = "Booking_ID"
					+ " =" + DatabaseUtils.sqlEscapeString(String.valueOf(bookingId));
			Cursor cursor = openDatabase().queryTableWhere(database,
					"TblTaxiAutoBooking",
					condition);
			while(cursor.moveToNext()){
				returnArray[0] = cursor.getString(cursor.getColumnIndex("Booking_Status"));
				returnArray[1] = cursor.getString(cursor.getColumnIndex("Vehicle_Type"));
			}
		}catch(Exception ex){
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "getBookingStatusAndVehicleType " + ex);
		}finally{
			database.close();
		}
		return returnArray;
	}

/**
 * Builds one BookingEntity per remaining cursor row; every column named below must be present,
 * which SELECT * over TblTaxiAutoBooking provides.
 */
public List<BookingEntity> parseBookingList(Cursor cursor){
		List<BookingEntity> list = new ArrayList<BookingEntity>();
		BookingEntity bookingEntity = null;
		while (cursor.moveToNext()) {
			bookingEntity= new BookingEntity();
			bookingEntity.setBookingId(cursor.getString(cursor.getColumnIndex("Booking_ID")));
			bookingEntity.setFromAddress(cursor.getString(cursor.getColumnIndex("PIckUp_Address")));
			bookingEntity.setToAddress(cursor.getString(cursor.getColumnIndex("Drop_Address")));
			bookingEntity.setPickupDate(cursor.getString(cursor.getColumnIndex("PickUp_Date")));
			bookingEntity.setPickupTime(cursor.getString(cursor.getColumnIndex("PickUp_Time")));
			bookingEntity.setSourceLat(cursor.getDouble(cursor.getColumnIndex("Latitude")));
			bookingEntity.setSourceLon(cursor.getDouble((cursor.getColumnIndex("Longitude"))));
			bookingEntity.setStatus(cursor.getString(cursor.getColumnIndex("Booking_Status")));
			bookingEntity.setCityName(cursor.getString(cursor.getColumnIndex("City_Name")));
			// City_Name feeds both city code and city name, and city name is set again below, so
			// after parsing the code always equals the name.
			bookingEntity.setCityCode(cursor.getString(cursor.getColumnIndex("City_Name")));
			bookingEntity.setVehicleType(cursor.getString(cursor.getColumnIndex("Vehicle_Type")));
			bookingEntity.setTravelType((cursor.getString((cursor.getColumnIndex("Travel_Type")))));
			bookingEntity.setDriverId(cursor.getInt(cursor.getColumnIndex("Driver_ID")));
			bookingEntity.setDriverName(cursor.getString(cursor.getColumnIndex("Driver_Name")));
			bookingEntity.setDriverPhoneNumber(cursor.getString(cursor.getColumnIndex("Driver_MobileNo")));
			bookingEntity.setCityName((cursor.getString(cursor.getColumnIndex("City_Name"))));
			bookingEntity.setCouponCode(cursor.getString(cursor.getColumnIndex("Coupon_Code")));
			bookingEntity.setCancelledReason(cursor.getString(cursor.getColumnIndex("Reason_Cancellation")));
			bookingEntity.setLastModifiedDate(cursor.getString(cursor.getColumnIndex("LastModifiedDate")));
			bookingEntity.setIsPrevBooking(cursor.getInt(cursor.getColumnIndex("isPrevBooking")));

			bookingEntity.setVehicleNo(cursor.getString(cursor.getColumnIndex("Vehicle_No")));
			bookingEntity.setVehicleModel(cursor.getString(cursor.getColumnIndex("Vehicle_Model")));
			bookingEntity.setTotalAmt(cursor.getString((cursor.getColumnIndex("Total_Fare"))));
			// Any nonzero Is_Feed becomes true; saveBooking and updateFeedBackStatus only ever
			// write 0 or 1.
			bookingEntity.setFeedbackRecieved((cursor.getInt(cursor.getColumnIndex("Is_Feed")))!=0);
			bookingEntity.setVehicleTypeId(cursor.getString((cursor.getColumnIndex("Vehicle_Type_Id"))));
			bookingEntity.setOperatorReference(cursor.getString(cursor.getColumnIndex("Operator_Reference")));
			// SP_ID is wrapped in a one-element list, matching saveBooking, which stores only the
			// first SP id of the entity's list.
			List<Integer> spIdList= new ArrayList<Integer>();
			spIdList.add(cursor.getInt(cursor.getColumnIndex("SP_ID")));
			bookingEntity.setSpId(spIdList);

			list.add(bookingEntity);
		}
		return list;
	}

	/**
	 * Reads every tariff column as a string, rates and Min_Km included, so any numeric conversion
	 * is left to callers.
	 */
	public List<CommonTariffEntity> parseCommonTariffList(Cursor cursor) {
		List<CommonTariffEntity> list = new ArrayList<CommonTariffEntity>();
		CommonTariffEntity tariffEntity;
		while (cursor.moveToNext()){
			tariffEntity  = new CommonTariffEntity();
			tariffEntity.setTariffId(cursor.getInt(cursor.getColumnIndex("Tariff_ID")));
			tariffEntity.setSpId(cursor.getInt(cursor.getColumnIndex("SP_ID")));
			tariffEntity.setSpName	(cursor.getString(cursor.getColumnIndex("SP_Name")));
			tariffEntity.setCityName(cursor.getString(cursor.getColumnIndex("City_Name")));
			tariffEntity.setVehicleType(cursor.getString(cursor.getColumnIndex("Vehicle_Type")));
			tariffEntity.setMinKm(cursor.getString(cursor.getColumnIndex("Min_Km")));
			tariffEntity.setNormalrate(cursor.getString(cursor.getColumnIndex("Normal_Rate_PerKM")));
			tariffEntity.setWaitingCharge(cursor.getString(cursor.getColumnIndex("Waiting_Charges")));
			tariffEntity.setNightCharge(cursor.getString(cursor.getColumnIndex("Night_Charges")));
			tariffEntity.setTripTimeRate(cursor.getString(cursor.getColumnIndex("tripTimeRate")));
			tariffEntity.setDayTime(cursor.getString(cursor.getColumnIndex("Day_Time")));
			tariffEntity.setNightTime(cursor.getString(cursor.getColumnIndex("Night_Time")));
			list.add(tariffEntity);
		}
		CommonUtility.logMsg(tag,"getTariffList size "+list.size());
		return list;
	}

	/**
	 * The parameter is used as the Booking_ID to match, quoted with sqlEscapeString; errors are
	 * not caught here and reach the caller.
	 */
	public List<PreferredSpEntity> getPreferredSpList(String toAddress) {
		SQLiteDatabase database = getDatabase();
		String condition = "Booking_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(toAddress));
		List<PreferredSpEntity> list = new ArrayList<PreferredSpEntity>();
		PreferredSpEntity spEntity;
		Cursor cursor =	openDatabase().queryTableWhere(database, "TblPreferedSP", condition);

		while (cursor.moveToNext()) {
			spEntity	= new PreferredSpEntity();
			spEntity.setBookingId(cursor.getString(cursor.getColumnIndex("Booking_ID")));
			spEntity.setSpId(cursor.getInt(cursor.getColumnIndex("Prefered_SP_ID")));
			spEntity.setCreateDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
			list.add(spEntity);
		}
		return list;
	}

	/**
	 * Common tariffs for one city by exact City_Name match; null on error.
	 */
	public List<CommonTariffEntity> getCommonTariffList(String cityName){
		List<CommonTariffEntity> list = null;
		try {
			SQLiteDatabase database = getDatabase();
			String condition = "City_Name=" + DatabaseUtils.sqlEscapeString(String.valueOf(cityName));
			Cursor cursor =	openDatabase().queryTableWhere(database,"TblCommonTariff", condition);
			list = parseCommonTariffList(cursor);
			CommonUtility.logMsg(tag, "getCommonTariffList size"	+ list.size());
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "getCommonTariffList " + ex);
		} finally {
			database.close();
		}
		return list;
	}


	/**
	 * Counts matching rows through the cursor's getCount rather than a COUNT query; 0 when none
	 * match or on error.
	 */
	public int getCommonTariffCount(String cityName){
		int count = 0;
		try {
			SQLiteDatabase database = getDatabase();
			String condition = "City_Name=" + DatabaseUtils.sqlEscapeString(String.valueOf(cityName));
			Cursor cursor =	openDatabase().queryTableWhere(database,"TblCommonTariff", condition);
			count = cursor.getCount();
			CommonUtility.logMsg(tag, "getCommonTariffList count"	+ count);
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "getCommonTariffList count" + ex);
		} finally {
			database.close();
		}
		return count;
	}

	/**
	 * Passes a null condition to deleteRows for TblCommonTariff and returns its result; false if
	 * it throws.
	 */
	public boolean deleteAllCommonTariff(){
		boolean result = false;
		try{
			SQLiteDatabase database = getDatabase();
			result	= openDatabase().deleteRows(database,"TblCommonTariff", null);
		}
		catch(Exception ex){
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "deleteAllTariff " + ex);
		}finally{
			this.database.close();
		}
		return result;
	}

	/**
	 * Same pattern for TblTaxiAutoBooking; false if the helper throws.
	 */
	public boolean deleteAllTaxiAutoBooking(){
		boolean result = false;
		try{
			SQLiteDatabase database = getDatabase();
			result	= openDatabase().deleteRows(database,"TblTaxiAutoBooking", null);
		}
		catch(Exception ex){
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "deleteAllTaxiAutoBooking " + ex);
		}finally{
			this.database.close();
		}
		return result;
	}

	/**
	 * Same pattern for TblPreferredCabOperator; false if the helper throws.
	 */
	public boolean deletePreferredOperator(){
		boolean result = false;
		try{
			SQLiteDatabase database = getDatabase();
			result	= openDatabase().deleteRows(database,"TblPreferredCabOperator", null);
		}
		catch(Exception ex){
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "deletePreferredOperator " + ex);
		}finally{
			this.database.close();
		}
		return result;
	}

	/**
	 * Each distinct City_Name present in TblCommonTariff, in the order SQLite returns them; errors
	 * are not caught.
	 */
	public List<String> getCityList(){
		SQLiteDatabase database = getDatabase();
		List<String> cityNameList = new ArrayList<>();
		Cursor cursor =	database.rawQuery("SELECT DISTINCT City_Name" +
								" FROM TblCommonTariff", null);
		while (cursor.moveToNext()) {
			cityNameList.add(cursor.getString(cursor.getColumnIndex("City_Name")));
		}
		CommonUtility.logMsg(tag,"cityList  "+cityNameList);
		return cityNameList;
	}

	/**
	 * SP_ID of every TblPreferredCabOperator row with no filter on IsActive or IsDeleted; since
	 * savePreferredOperator always inserts, the same id can appear more than once.
	 */
	public List<Integer> getPreferredOperatorIds(){
		SQLiteDatabase database = getDatabase();
		List<Integer> idList = new ArrayList<>();
		Cursor cursor =	openDatabase().queryTable(database,"TblPreferredCabOperator");
		while (cursor.moveToNext()) {
			idList.add(cursor.getInt(cursor.getColumnIndex("SP_ID")));
		}
		CommonUtility.logMsg(tag, "getAllPreferredOperatorID" + idList);
		return idList;
	}

	/**
	 * Maps all operator rows, including the ID column that savePreferredOperator copies back after
	 * its insert; errors reach the caller.
	 */
	public List<PreferredOperatorEntity> getPreferredOperatorList(){
		SQLiteDatabase database = getDatabase();
		List<PreferredOperatorEntity> preferredOperatorList = new ArrayList<>();
		PreferredOperatorEntity preferredOperatorEntity;
		Cursor cursor =	openDatabase().queryTable(database,"TblPreferredCabOperator");
		while (cursor.moveToNext()) {
			preferredOperatorEntity = new PreferredOperatorEntity();
			preferredOperatorEntity.setId(cursor.getInt(cursor.getColumnIndex("ID")));
			preferredOperatorEntity.setUserId(cursor.getInt(cursor.getColumnIndex("User_ID")));
			preferredOperatorEntity.setSpId(cursor.getInt(cursor.getColumnIndex("SP_ID")));
			preferredOperatorEntity.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
			preferredOperatorEntity.setIsActive(cursor.getInt(cursor.getColumnIndex("IsActive")));
			preferredOperatorEntity.setIsDelete(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
			preferredOperatorList.add(preferredOperatorEntity);
		}
		return preferredOperatorList;
	}


	/**
	 * Records a driver's location and status, keeping one row per driver, shortened position and
	 * status: a repeated report raises that row's Counter and overwrites its values, while a new
	 * one inserts a row with Counter 1.
	 */
	public void saveDriverStatus(DriverBeanEntity driverObj) {
		try {
			CommonUtility.logMsg(tag, "saveDriverStatus" + driverObj.toString());
			SQLiteDatabase database = getDatabase();
			int driverId = (driverObj.getDriverId());
			double latitude = driverObj.getLatitude();
			double longitude = driverObj.getLongitude();
			// Match stored rows on coordinates cut to at most four decimal places
			if(latitude!=0 && longitude!=0){
				String lat = String.valueOf(latitude);
				String lon = String.valueOf(longitude);
				String [] split1 = lat.split("\\.");
				String [] split2 = lon.split("\\.");
				// Keeps the digits before the point and up to four after it as text, without
				// rounding; e.g. 12.971598 becomes 12.9715 and 12.5 stays 12.5. A 0 in either
				// coordinate skips this step.
				String newLat = split1[0] +"."+split1[1].substring(0,Math.min(4, split1[1].length()));
				String newLon = split2[0] +"."+split2[1].substring(0,Math.min(4, split2[1].length()));
				latitude = Double.parseDouble(newLat);
				longitude = Double.parseDouble(newLon);
			}
			String status = driverObj.getStatus();
			// LIKE with a trailing % matches stored values that start with the shortened text,
			// e.g. '12.9715%' matches 12.97159 and 12.971598.
			String latLonString =  "Latitude like '"+latitude+"%' AND "+
					"Longitude like '"+longitude+"%'";
			// ORDER BY and LIMIT are part of the condition, so getDriverCount reads the Counter of
			// the newest matching row only.
			String condition = "Driver_ID =" + driverId + " AND " +
					latLonString+ " AND Status = "+DatabaseUtils.sqlEscapeString(String.valueOf(status)) +
										" ORDER BY CreatedDate DESC LIMIT 1";
			int locationCount = getDriverCount(condition);
			// Trace: no match gives 0, then 1 and an insert; a matching row with Counter 3 gives
			// 4, and that row is updated.
			locationCount++;
			CommonUtility.logMsg(tag, "saveDriverStatus locationCount" + locationCount);
			ContentValues cv = new ContentValues();
			cv.put("Driver_ID", driverObj.getDriverId());
			// The full coordinates are stored, so the shortening above affects only the matching.
			cv.put("Latitude", driverObj.getLatitude());
			cv.put("Longitude", driverObj.getLongitude());
			cv.put("Status", driverObj.getStatus());
			cv.put("LocationStatus", driverObj.getLocationServiceStatus());
			cv.put("Counter", locationCount);
			cv.put("CreatedDate", driverObj.getDateTime());
			if(locationCount>1) {
				// UPDATE takes no ORDER BY/LIMIT, so the newest matching row is picked by a subquery.
				database.update("TblDriverStatus", cv, "LocationId = (SELECT LocationId FROM TblDriverStatus WHERE " + condition + ")", null);
				CommonUtility.logMsg(tag, "saveDriverStatus update");
			} else{
				database.insert("TblDriverStatus", null, cv);
				CommonUtility.logMsg(tag, "saveDriverStatus update");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtility.logMsg(tag, "saveDriverStatus " + ex);
		} finally {
			this.database.close();
		}
	}

	/**
	 * Appends condition after WHERE as raw SQL, so it may carry ORDER BY and LIMIT; returns the
	 * Counter of the last row read, or 0 when nothing matches or the query throws.
	 */
	public int getDriverCount(String condition){
		SQLiteDatabase database = getDatabase();
		int count = 0;
		String query ="SELECT Counter FROM TblDriverStatus"
							+" where " + condition;
		try{
			Cursor cursor = database.rawQuery(query,null);
			while(cursor.moveToNext()){
				count = cursor.getInt(cursor.getColumnIndex("Counter"));

			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		CommonUtility.logMsg(tag, "getDriverCount locationCount" + count);
		return count;

	}
	/**
	 * Returns every TblDriverStatus row as an entity, or null if reading a row throws; an error in
	 * the query itself is not caught.
	 */
	public List<DriverBeanEntity> getDriverLocationList(){
		List<DriverBeanEntity> list = new ArrayList<>();
		Cursor cursor = getDatabase().rawQuery("SELECT * FROM TblDriverStatus",null);
		try {
			while (cursor.moveToNext()) {
				DriverBeanEntity driverBeanEntity = new DriverBeanEntity();
				driverBeanEntity.setDriverId(cursor.getInt(cursor.getColumnIndex("Driver_ID")));
				driverBeanEntity.setLatitude(cursor.getDouble(cursor.getColumnIndex("Latitude")));
				driverBeanEntity.setLongitude(cursor.getDouble(cursor.getColumnIndex("Longitude")));
				driverBeanEntity.setLocationServiceStatus(cursor.getInt(cursor.getColumnIndex("LocationStatus")));
				driverBeanEntity.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
				driverBeanEntity.setCounter(cursor.getInt(cursor.getColumnIndex("Counter")));
				driverBeanEntity.setDateTime(cursor.getString(cursor.getColumnIndex("CreatedDate")));
				CommonUtility.logMsg(tag,"getDriverLocationObj"+driverBeanEntity.toString());
				list.add(driverBeanEntity);
			}
		}catch(Exception e){
			e.printStackTrace();
			return null;

		}
		CommonUtility.logMsg(tag,"getDriverLocationList"+list.size());
		return list;

	}



}
