/*
 * Stores and reads the app's local SQLite tables: cancel reasons, app version records, countries,
 * per-module usage counts, dashboard modules, sync configuration, favourites, feedback, app
 * constants and notifications. Writes copy entity beans into ContentValues, and reads copy cursor
 * columns back into beans by column name. Most writes build a WHERE clause by string
 * concatenation, quoting text through sqlQuote, and hand it to the shared helpers at the end of
 * the class, which turn raw database results into ids, counts, keys or null. Those helpers also
 * record the latest raw result in two static fields that all instances share. Each method gets its
 * database through getDatabase(), and methods differ in whether they close a handle afterwards and
 * which one. Failures are mostly caught, printed and turned into false, null, zero or an empty
 * list rather than rethrown.
 */
package com.valvavan.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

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
import com.valvavan.utilities.CommonUtility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AppDao extends BaseDao
{
	/**
	 * Tag passed to CommonUtility.logMsg on every log line written by this class; it is the simple
	 * class name, AppDao.
	 */
	final String logTag = AppDao.class.getSimpleName();

	/**
	 * Raw result of the latest insert or update made through the helpers or saveFeedback: a row id
	 * after an insert, a row count after an update, and -1 after a failed insert. It is static, so
	 * every AppDao instance shares it and each call overwrites it.
	 */
	static long lastChangeCount = -1;
	/**
	 * Raw result of the latest saveOrUpdate call: the updated row count when the update matched,
	 * otherwise the row id from the fallback insert, or -1 if that insert failed. It is static and
	 * shared like lastChangeCount.
	 */
	static long lastRowId = -1;

	/**
	 * Passes the helper on to BaseDao; getDatabase() and the database field used throughout are
	 * inherited rather than declared in this class.
	 */
	public AppDao(ValvavanDbHelper helper)
	{
		super(helper);
	}
    /* ########################################## Cancel reason ############################# */
    public void saveCancelReason(CancelReasonEntity cancelReasonObj)
    {
        // Obtained before the try so that the finally block can close it even when serialising or
        // saving throws.
        SQLiteDatabase database = getDatabase();
        try
        {
            List<String> list = cancelReasonObj.getValue();
            // The whole list is kept as one JSON array string in the single Cancel_Reason column.
            // For example, the list Late, Wrong car is stored as the text ["Late","Wrong car"],
            // and the readers decode it back with a TypeToken.
            String listString = new Gson().toJson(list);
            // A null or empty list writes nothing, so a row already stored for this vehicle type
            // and SP_ID keeps its old reasons.
            if (list != null && list.size() > 0)
            {
                // The match is by Vehicle_Type and SP_ID only, so a different list for the same
                // pair rewrites the stored row instead of adding another one.
                String whereClause = "Vehicle_Type = " + sqlQuote(cancelReasonObj.getKey()) + " AND SP_ID = " + cancelReasonObj.getSpId();
                ContentValues values = new ContentValues();
                values.put("Vehicle_Type", cancelReasonObj.getKey());
                values.put("Cancel_Reason", listString);
                values.put("SP_ID", cancelReasonObj.getSpId());
                // saveOrUpdate first runs an UPDATE with the where clause and inserts a new row
                // only when that update matched no rows.
                saveOrUpdate(database, values, whereClause, "TblCancelReason");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            database.close();
        }
    }

    /**
     * Returns the reason list stored for one SP_ID and vehicle type, decoded from its JSON text.
     * The first row whose text CommonUtility.checkIfNull does not reject wins. When no row
     * matches, every match is rejected, or reading throws, the empty list created here comes back.
     */
    public List<String> getCancelReasons(int cancelReasonSpId, String vehicleType)
    {
        List<String> cancelReasonList = new ArrayList<>();
        try
        {
            SQLiteDatabase database = getDatabase();
            // vehicleType goes through sqlQuote, so a null type becomes the literal text 'null'
            // and matches only rows that hold that text.
            String query = "SELECT * FROM TblCancelReason where SP_ID = " + cancelReasonSpId + " AND Vehicle_Type = " + sqlQuote(vehicleType);
            Cursor result = database.rawQuery(query, null);
            {
                while (result.moveToNext())
                {
                    String cancelReasonListString = result.getString(result.getColumnIndex("Cancel_Reason"));
                    if (!CommonUtility.checkIfNull(cancelReasonListString))
                    {
                        cancelReasonList = new Gson().fromJson(cancelReasonListString, new TypeToken<List<String>>()
                        {
                        }.getType());
                        // Returns from inside the loop, so any later rows for the same pair are
                        // ignored.
                        return cancelReasonList;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return cancelReasonList;
    }

    /**
     * Rebuilds one CancelReasonEntity per stored row for the given SP_ID, whatever its vehicle
     * type, decoding each JSON column back into a List<String>. Unlike getCancelReasons it does
     * not skip rows whose text is empty. If a row fails to decode, the loop stops and the entities
     * read so far are returned.
     */
    public List<CancelReasonEntity> getCancelReasonEntities(int cancelReasonSpId)
    {
        List<CancelReasonEntity> cancelReasonList = new ArrayList<>();
        try
        {
            SQLiteDatabase database = getDatabase();
            String query = "SELECT * FROM TblCancelReason where SP_ID = " + cancelReasonSpId;
            Cursor result = database.rawQuery(query, null);
            {
                while (result.moveToNext())
                {
                    CancelReasonEntity cancelReasonObj = new CancelReasonEntity();
                    String key = result.getString(result.getColumnIndex("Vehicle_Type"));
                    cancelReasonObj.setKey(key);
                    String cancelReasonListString = result.getString(result.getColumnIndex("Cancel_Reason"));
                    cancelReasonObj.setValue(new Gson().fromJson(cancelReasonListString, new TypeToken<List<String>>()
                    {
                    }.getType()));
                    int spId = result.getInt(result.getColumnIndex("SP_ID"));
                    cancelReasonObj.setSpId(spId);
                    cancelReasonList.add(cancelReasonObj);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return cancelReasonList;
    }

    /**
     * Clears the table for every SP_ID and vehicle type. The result is true whenever delete does
     * not throw, even if the table was already empty.
     */
    public boolean deleteAllCancelReasons()
    {
        SQLiteDatabase database = getDatabase();
        try
        {
            database.delete("TblCancelReason", null, null);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "deleteCancelReason "+e);
        }
        finally
        {
            database.close();
        }
        return false;
    }
    /* ############################  AppVersion Details ####################################### */
	public void saveAppVersionDetails(AppVersionEntity appVersionDaoObj)
	{
		// Upserts the version row for one module. The case is chosen by comparing the incoming
		// version with the one already stored, so that row is read first.
		CommonUtility.logMsg(logTag, "saveAppVersionDetails "+appVersionDaoObj.toString());
		try
		{
			SQLiteDatabase database = getDatabase();
			ContentValues values = new ContentValues();
			String myWhere = "module_Name= " + sqlQuote(appVersionDaoObj.getModuleName());
			// getAppVersionWhere returns a fresh entity with its fields unset when no row matches,
			// so a missing row shows up as an unset version.
			AppVersionEntity appVersionDaoObj2 = getAppVersionWhere(myWhere);
			String appVersionName;
			// A stored version that checkIfNull rejects is treated as 0.0, which selects the
			// insert branch below.
			if(CommonUtility.checkIfNull(appVersionDaoObj2.getVersion()))
				appVersionName = "0.0";
			else
				appVersionName = appVersionDaoObj2.getVersion();

			CommonUtility.logMsg(logTag, "saveAppVersionDetails appVersionName"+appVersionName);

			values.put("module_Name", appVersionDaoObj.getModuleName().trim());
			values.put("effective_From", appVersionDaoObj.getEffectiveFrom());
			// SQLite has no boolean column type, so flags are written as 1 or 0 and read back by
			// comparing with 1.
			values.put("force_Update", (appVersionDaoObj.isForceUpdate()==true?1:0));
			values.put("appVersion", appVersionDaoObj.getVersion());
			values.put("later_Time", appVersionDaoObj.getLaterTime());
            CommonUtility.logMsg(logTag, "saveAppVersionDetailsInDao appVersionDaoObj.getLaterTime()" + appVersionDaoObj.getLaterTime());
			// Worked cases, compared ignoring case. With nothing stored, the row is inserted with
			// normal_Update 1. With 2.1 stored and 2.2 arriving, the row is updated and
			// normal_Update reset to 1. With 2.2 stored and 2.2 arriving, the other columns are
			// refreshed while the stored flag and later time are kept.
			if(appVersionName.equalsIgnoreCase("0.0"))
			{
				values.put("normal_Update", 1);
                database.insert("TblAppVersionDetails", null, values);
				CommonUtility.logMsg(logTag, "saveAppVersionDetails appVersionName 0.0 inserting");
			}
			else if(!appVersionName.equalsIgnoreCase(appVersionDaoObj.getVersion()))
			{
				// do a normal update
				values.put("normal_Update", 1);
                database.update("TblAppVersionDetails",  values,  myWhere,  null);
				CommonUtility.logMsg(logTag, "saveAppVersionDetails appVersionName !=  getVersion updating");
			}
			else if(appVersionName.equalsIgnoreCase(appVersionDaoObj.getVersion()))
			{
				// same version: keep the stored update flag and later time
				CommonUtility.logMsg(logTag, "saveAppVersionDetails appVersionName ==  getVersion updating");
				// ContentValues.put on a key that is already present replaces its value, so this
				// normal_Update and the later_Time below supersede the incoming values put
				// earlier.
				values.put("normal_Update", (appVersionDaoObj2.isNormalUpdate()==true?1:0));
				values.put("later_Time", appVersionDaoObj2.getLaterTime());
                database.update("TblAppVersionDetails",  values,  myWhere,  null);
			}
			CommonUtility.logMsg(logTag, "saveAppVersionDetails ");
		}
		catch(Exception e)
		{
			CommonUtility.logMsg(logTag, "saveAppVersionDetails exception"+e);
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites a module's row only when the incoming version equals the stored one, ignoring case,
	 * and then sets normal_Update back to 1. Any other version changes nothing. With no stored row
	 * the stored version reads as 0.0, so an incoming 0.0 runs an UPDATE that matches no rows.
	 */
	public void updateAppVersionDetails(AppVersionEntity appVersionDaoObj)
	{
		CommonUtility.logMsg(logTag, "updateAppVersionDetails "+appVersionDaoObj.toString());
		try
		{
			SQLiteDatabase database = getDatabase();
			ContentValues values = new ContentValues();
			String myWhere = "module_Name= " + sqlQuote(appVersionDaoObj.getModuleName());
			AppVersionEntity appVersionDaoObj2 = getAppVersionWhere(myWhere);
			String appVersionName;
			if(CommonUtility.checkIfNull(appVersionDaoObj2.getVersion()))
				appVersionName = "0.0";
			else
				appVersionName = appVersionDaoObj2.getVersion();

			CommonUtility.logMsg(logTag, "updateAppVersionDetails appVersionName"+appVersionName);

			values.put("module_Name", appVersionDaoObj.getModuleName());
			values.put("effective_From", appVersionDaoObj.getEffectiveFrom());
			values.put("force_Update", (appVersionDaoObj.isForceUpdate()==true?1:0));
			values.put("appVersion", appVersionDaoObj.getVersion());
			values.put("later_Time", appVersionDaoObj.getLaterTime());
			CommonUtility.logMsg(logTag, "updateAppVersionDetails appVersionDaoObj.getLaterTime()" + appVersionDaoObj.getLaterTime());
			if(appVersionName.equalsIgnoreCase(appVersionDaoObj.getVersion()))
			{
				CommonUtility.logMsg(logTag, "updateAppVersionDetails appVersionName ==  getVersion updating");
				values.put("normal_Update", 1);
				database.update("TblAppVersionDetails",  values,  myWhere,  null);
			}
			CommonUtility.logMsg(logTag, "updateAppVersionDetails ");
		}
		catch(Exception e)
		{
			CommonUtility.logMsg(logTag, "updateAppVersionDetails exception"+e);
			e.printStackTrace();
		}
	}

    /**
     * Runs a SELECT with the caller's clause pasted in verbatim, so any text values in it must
     * already be quoted, as the savers do with sqlQuote. Each matching row overwrites the same
     * entity, so with several matches the last row read wins, and with none the entity comes back
     * blank. Exceptions are swallowed and whatever was filled so far is returned.
     */
    public AppVersionEntity getAppVersionWhere(String whereClause)
    {
        SQLiteDatabase database = getDatabase();
        String query = "SELECT *  FROM TblAppVersionDetails where " + whereClause;
        AppVersionEntity appVersionObj = new AppVersionEntity();
        try
        {
            Cursor result = database.rawQuery(query, null);
            while (result.moveToNext())
            {
                appVersionObj.setVersion(result.getString(result.getColumnIndex("appVersion")));
                appVersionObj.setModuleName(result.getString(result.getColumnIndex("module_Name")));
                // Any stored value other than 1, including 0, reads as false.
                appVersionObj.setForceUpdate(result.getInt(result.getColumnIndex("force_Update")) == 1);
                appVersionObj.setNormalUpdate(result.getInt(result.getColumnIndex("normal_Update")) == 1);
                appVersionObj.setEffectiveFrom(result.getString(result.getColumnIndex("effective_From")));
                appVersionObj.setLaterTime(result.getLong(result.getColumnIndex("later_Time")));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonUtility.logMsg(logTag, "getModuleVersion moduleVersionName" + appVersionObj.getVersion());
        return appVersionObj;
    }

    /**
     * Maps one module's row the same way as getAppVersionWhere. However, a failure while reading
     * returns null instead of a partly filled entity, and the database is closed in finally.
     * rawQuery is called before the try, so an error from the query itself reaches the caller.
     */
    public AppVersionEntity getAppVersionByModule(String moduleName)
    {
        CommonUtility.logMsg(logTag, "getAppModuleDetails moduleName"+moduleName);

        String query = "SELECT * FROM TblAppVersionDetails WHERE module_Name= " + sqlQuote(moduleName);
        AppVersionEntity appVersionObj = new AppVersionEntity();
        SQLiteDatabase database = getDatabase();
        Cursor result = database.rawQuery(query, null);
        try{
            while (result.moveToNext())
            {
                appVersionObj.setVersion(result.getString(result.getColumnIndex("appVersion")));
                appVersionObj.setModuleName(result.getString(result.getColumnIndex("module_Name")));
                appVersionObj.setForceUpdate((result.getInt(result.getColumnIndex("force_Update"))==1?true:false));
                appVersionObj.setNormalUpdate((result.getInt(result.getColumnIndex("normal_Update"))==1?true:false));
                appVersionObj.setEffectiveFrom(result.getString(result.getColumnIndex("effective_From")));
                appVersionObj.setLaterTime(result.getLong(result.getColumnIndex("later_Time")));
                CommonUtility.logMsg(logTag, "getAppModuleDetails" + appVersionObj.toString());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally {
            database.close();
        }
        return appVersionObj;
    }
    /**
     * Deletes rows whose appVersion compares below the quoted argument using SQL <. When both
     * sides are text, SQLite compares them character by character, so '10.0' < '9.0' holds because
     * '1' sorts before '9'.
     */
    public void deleteAppVersionsBefore(String date)
    {
        SQLiteDatabase database = getDatabase();
        try
        {
            String whereDeleteClause = " appVersion < " + sqlQuote(date);
            CommonUtility.logMsg(logTag, "deleteAppVersionDetails" + whereDeleteClause);
            // deleteRows returns whether any row was removed; that result is not used here.
            deleteRows (database, "TblAppVersionDetails", whereDeleteClause);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /* ############################ COUNTRY  ####################################### */
    public void saveCountry(CountryEntity countryObj)
    {
        // insertOrNull returns the country code when the insert yields a positive row id and null
        // otherwise. Only the non-null case goes on to updateOrNull with the same values and
        // Country_Code clause, so when the insert fails no update follows.
        try
        {
            SQLiteDatabase database = getDatabase();
            String whereClause = "Country_Code= " + sqlQuote(countryObj.getCountryCode());
            ContentValues values = new ContentValues();
            values.put("Country_Code", countryObj.getCountryCode());
            values.put("Country_Name", countryObj.getCountryName());
            values.put("mobile_Digits", countryObj.getMobileDigits());
            String result = insertOrNull(database,  values,  whereClause, countryObj.getCountryCode(), "TblNewsCountry");
            if(result != null)
            {
                updateOrNull(database,  values,  whereClause, result, "TblNewsCountry");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveFeedback" + e);
        }
        finally
        {
            // Closes the inherited database field, not the local variable returned by
            // getDatabase().
            this.database.close();
        }
    }

    /* ############################  APP LOG  ####################################### */
	public void saveAppLog(AppLogEntity appLogDaoObj)
	{
		SQLiteDatabase database = getDatabase();
		try
		{
			String myWhere = "module_Name= " + sqlQuote(appLogDaoObj.getAppModule());
			// getAppLogByModule returns null when no row exists for the module or reading fails;
			// that null selects the insert branch below.
			AppLogEntity appLogDaoObj2 = getAppLogByModule(appLogDaoObj.getAppModule());
			ContentValues values = new ContentValues();
			values.put("module_Name", appLogDaoObj.getAppModule());
			values.put("LastModifiedDate", appLogDaoObj.getLastModifiedDate());
			values.put("User_ID", appLogDaoObj.getUserId());
			if(appLogDaoObj2 != null  )
			{
				// Counts accumulate across calls. For example, a stored Count of 3 plus an
				// incoming 2 writes 5, while LastModifiedDate and User_ID are replaced by the
				// incoming values.
				int count = appLogDaoObj2.getCount() + appLogDaoObj.getCount();
				values.put("Count", count);
				database.update("TblAppLog",  values,  myWhere,  null);
			}
			else
			{
				// The first entry for a module starts at the incoming count.
				values.put("Count", appLogDaoObj.getCount());
				database.insert("TblAppLog",  null,  values);
			}
			CommonUtility.logMsg(logTag,  "saveAppLog values "+values.toString());
			CommonUtility.logMsg(logTag,  "saveAppLog whereClause "+myWhere.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "saveFeedback" + e);
		}
	}

    /* ############################  MODULE  ####################################### */
    public void saveModule(ModuleEntity moduleDaoObj)
    {
        // Upserts one dashboard module keyed by Module_Id. It stores both the server order and the
        // user order, and always marks the module as a menu item.
        SQLiteDatabase database = getDatabase();
        try
        {
            String whereClause = "Module_Id = " +moduleDaoObj.getModuleId();
            ContentValues values = new ContentValues();
            values.put("module_Name", moduleDaoObj.getName());
            values.put("Module_Display_Name", moduleDaoObj.getDisplayName());
            values.put("Module_Order", moduleDaoObj.getOrder());
            values.put("User_Module_Order", moduleDaoObj.getUserOrder());
            // getActive is a Boolean, so null is treated as inactive, the same as false.
            if(moduleDaoObj.getActive() != null && moduleDaoObj.getActive())
                values.put("IsActive", 1);
            else
                values.put("IsActive", 0);
            // Every module saved here enters the menu; showModulesIn and hideModulesNotIn can
            // change Is_Menu afterwards.
            values.put("Is_Menu", 1);
            values.put("Module_Icon", moduleDaoObj.getIcon());
            values.put("Module_Id", moduleDaoObj.getModuleId());
            saveOrUpdate(database,  values,  whereClause, "TblDashboardModule");
            CommonUtility.logMsg(logTag,  "saveModuleLog values "+values.toString());
            CommonUtility.logMsg(logTag,  "saveModuleLog whereClause "+whereClause.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveModuleLog" + e);
        }
    }

    /* #############################  Module 2 #######################*/
    public void updateModuleOrder(int moduleId, int order)
    {
        // Sets only User_Module_Order for one module, the column getModulesByMenuFlag sorts by.
        // The count that updateAndGetCount returns is discarded, so an unknown Module_Id changes
        // nothing and reports nothing.
        CommonUtility.logMsg(logTag, "updateModuleOrder moduleId "+moduleId +"\t order"+order);
        SQLiteDatabase database = getDatabase();
        String whereClause = "Module_Id= " + moduleId;
        ContentValues values = new ContentValues();
        values.put("User_Module_Order", order);
        updateAndGetCount(database,  values,  whereClause, moduleId, "TblDashboardModule");
    }

    public void updateModuleActive(boolean active, String moduleName)
    {
        // Sets IsActive on every row with this module name. Inactive modules are excluded from
        // getModulesByMenuFlag and from getModuleCount(boolean).
        CommonUtility.logMsg(logTag, "updateModuleActive moduleName==>"+moduleName + "\t value"+ active);
        SQLiteDatabase database = getDatabase();
        String whereClause = "module_Name = " + sqlQuote(moduleName);
        ContentValues values = new ContentValues();
        values.put("IsActive", active?1:0);
        updateAndGetCount(database,  values,  whereClause, 0, "TblDashboardModule");
    }

    public void showModulesIn(Set<Integer> integers)
    {
        // Sets Is_Menu to 1 for the listed module ids; rows not listed keep their flag.
        // integers.toString() runs before the null check in updateModuleMenuFlag, so a null set
        // throws here.
        CommonUtility.logMsg(logTag, "showModuleIdsIn integers "+ integers.toString());
        updateModuleMenuFlag(integers, " IN ", 1);
    }

    public void hideModulesNotIn(Set<Integer> integers)
    {
        // Clears Is_Menu for every module whose id is not in the set, leaving listed ids as they
        // are. Calling showModulesIn and then hideModulesNotIn with the same set leaves exactly
        // those ids in the menu.
        CommonUtility.logMsg(logTag, "hideModuleIdsNotIn integers "+ integers.toString());
        updateModuleMenuFlag(integers, " NOT IN ", 0);
    }

    private void updateModuleMenuFlag(Set<Integer> moduleIds, String less, int isMenuFlag)
    {
        // A null or empty set does nothing. With NOT IN this means an empty set clears no flags
        // rather than every flag.
        if(moduleIds != null && moduleIds.size() > 0)
        {
            // Builds the id list from Set.toString. For example, a set of 3 and 7 prints [3, 7],
            // which becomes 3, 7 once the brackets are removed and gives Module_Id IN (3, 7). The
            // ids are integers, so they need no quoting.
            String listSt = moduleIds.toString();
            listSt = listSt.replaceAll("\\[", "").replaceAll("\\]","");
            String whereClause = "Module_Id" + less + "  (" + listSt +")";
            SQLiteDatabase database = getDatabase();
            ContentValues values = new ContentValues();
            values.put("Is_Menu", isMenuFlag);
            updateAndGetCount(database,  values,  whereClause, 0, "TblDashboardModule");
        }
    }

    /* ############################  SYNC CONFIGURATION  ####################################### */
	public SyncConfigurationEntity saveSyncConfiguration(SyncConfigurationEntity syncConfigObj)
	{
		// Always inserts a new row, even if a row for the same function code and city code already
		// exists; deleteSyncConfigs is the only removal here. The generated id is copied into the
		// entity when it is positive.
		SQLiteDatabase database = getDatabase();
		try
		{
			ContentValues values = new ContentValues();
            values.put("Function_Code", syncConfigObj.getFunctionCode());
            values.put("City_Code", syncConfigObj.getCityCode());
            values.put("Version", syncConfigObj.getVersion());
			// insertAndGetId ignores its where-clause and row-id arguments, so the null and 0
			// passed here have no effect.
			int rowId = insertAndGetId (database, values, null, 0, "tblsyncconfiguration");
			if(rowId>0)
			{
				syncConfigObj.setId(rowId);
			}
			CommonUtility.logMsg(logTag, "save sync obj "+rowId);

		}
		catch(Exception e)
		{
			CommonUtility.logMsg(logTag, "saveSyncConfig exception"+e);
			e.printStackTrace();
			// The caller gets null only when an exception reaches this catch; insertAndGetId
			// handles its own failures by returning 0.
			syncConfigObj = null;
		}
		return syncConfigObj;
	}

	public List<SyncConfigurationEntity> getAllSyncConfigs()
	{
        // Maps every row of the table in the order the query returns them. There is no try, so a
        // query error reaches the caller.
        List<SyncConfigurationEntity> syncList = new ArrayList<>();
        Cursor result = queryTable(getDatabase(), "tblsyncconfiguration");
        CommonUtility.logMsg(logTag, "result "+ result.getCount());
        while (result.moveToNext())
        {
			SyncConfigurationEntity syncConfigObj = new SyncConfigurationEntity();
            syncConfigObj.setId(result.getInt(result.getColumnIndex("ID")));
            syncConfigObj.setFunctionCode(result.getString(result.getColumnIndex("Function_Code")));
            syncConfigObj.setCityCode(result.getString(result.getColumnIndex("City_Code")));
            syncConfigObj.setVersion(result.getInt(result.getColumnIndex("Version")));
			syncList.add(syncConfigObj);
		}
        CommonUtility.logMsg(logTag, "syncList "+ syncList);
		return syncList;
	}

	public boolean deleteSyncConfigs()
	{
		// Empties the sync table. The result is true whenever delete does not throw, even for an
		// empty table.
		SQLiteDatabase database = getDatabase();
		try
		{
			database.delete("tblsyncconfiguration", null, null);
			return true;
		}
		catch (Exception e)
		{
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "deleteSyncConfig "+e);
		}
		finally
		{
			database.close();
		}
		return false;
	}
    public SyncConfigurationEntity getSyncConfig(String syncFuntionCode, String cityCode)
    {
        // Looks up one config by function code and city code. The function code is trimmed before
        // quoting but the city code is not. readSyncConfig then returns the last matching row, or
        // null when none matches.
        CommonUtility.logMsg(logTag, "getSyncConfigByFunctionCodeAndCityCode cityCode"+cityCode);
        Cursor result = queryTableWhere(getDatabase(), "tblsyncconfiguration", "Function_Code = " + sqlQuote(syncFuntionCode.trim()) + " AND City_Code= " + sqlQuote(cityCode));
        CommonUtility.logMsg(logTag, "syncConfig result "+ result.getCount());
        return readSyncConfig(result);
    }
    public SyncConfigurationEntity getSyncConfigByFunctionCode(String syncFuntionCode)
    {
        // Matches on the function code alone, untrimmed. If several cities are stored under one
        // code, the last row read is returned.
        Cursor result = queryTableWhere(getDatabase(), "tblsyncconfiguration", "Function_Code = " + sqlQuote(syncFuntionCode));
        CommonUtility.logMsg(logTag, "syncConfig result "+ result.getCount());
        return readSyncConfig(result);
    }
    public SyncConfigurationEntity readSyncConfig(Cursor syncConfigCursor)
    {
        // Reads the cursor onward from its current position. Each row replaces the previous
        // object, so the result is the last row, or null for an empty cursor. The cursor remains
        // open when this returns.
        SyncConfigurationEntity syncObjLocal = null;
        while (syncConfigCursor.moveToNext())
        {
            syncObjLocal = new SyncConfigurationEntity();
            syncObjLocal.setId(syncConfigCursor.getInt(syncConfigCursor.getColumnIndex("ID")));
            syncObjLocal.setFunctionCode(syncConfigCursor.getString(syncConfigCursor.getColumnIndex("Function_Code")));
            syncObjLocal.setCityCode(syncConfigCursor.getString(syncConfigCursor.getColumnIndex("City_Code")));
            syncObjLocal.setVersion(syncConfigCursor.getInt(syncConfigCursor.getColumnIndex("Version")));
        }
        CommonUtility.logMsg(logTag, "syncConfig "+syncObjLocal);
        return  syncObjLocal;
    }

    public boolean syncVersionChanged(SyncConfigurationEntity syncConfigurationEntityLocal)
    {
        // Reports whether any stored row with the same function code holds a different version.
        // For example, a stored Version of 4 checked against an incoming 5 finds a row where
        // Version != 5, so the result is true; a stored 5 finds none, so false. With no stored row
        // for the code the result is also false.
        boolean changed = false;
        CommonUtility.logMsg(logTag, "syncDashBoardMenu SYNC_DASHBOARD_MENU checkVersions"+syncConfigurationEntityLocal.toString());
        // getAllSyncConfigs is called here only so that the whole table appears in the log.
        CommonUtility.logMsg(logTag, "syncDashBoardMenu SYNC_DASHBOARD_MENU checkVersions all"+getAllSyncConfigs().toString());
        SQLiteDatabase database = getDatabase();
        String nonDeletedCondition = "Function_Code = " + sqlQuote(syncConfigurationEntityLocal.getFunctionCode().trim()) + " AND Version != " + syncConfigurationEntityLocal.getVersion();
        CommonUtility.logMsg(logTag, "syncDashBoardMenu SYNC_DASHBOARD_MENU checkVersions whereClause"+ nonDeletedCondition);
        Cursor result = queryTableWhere(database, "tblsyncconfiguration", nonDeletedCondition);

        // moveToNext returns true exactly when the result has at least one row, so the rows
        // themselves are never read.
        changed = result.moveToNext();
        return changed;
    }

    /* ############################## FAVOURITE ################################### */
	public FavouriteEntity saveFavourite(FavouriteEntity favouriteObj)
	{
		// Saves one favourite by trying an update first, then falling back to an insert, and
		// writes the resulting id into the entity. For example, saving a new favourite titled Home
		// with id 0 when row 12 already has that title updates row 12 and leaves the entity with
		// id 12. A new title updates nothing, so it is inserted and given the new row id.
		try
		{
			SQLiteDatabase database = getDatabase();
			ContentValues values = new ContentValues();
			// The OR makes the update hit the row with this id and also every row with the same
			// title. Saving under a title that another row already uses therefore rewrites both
			// rows.
			String whereClause = "Favorites_ID=" + favouriteObj.getFavouriteId()+" "+" OR Title= " + sqlQuote(favouriteObj.getTitle());
				values.put("Server_Favorites_ID", favouriteObj.getServerFavouriteId());
				values.put("Feature_ID", favouriteObj.getFeatureId());
				values.put("Feature_Name", favouriteObj.getFeatureName());
				values.put("Title", favouriteObj.getTitle());
				values.put("Address", favouriteObj.getAddress());
				values.put("City_Name", favouriteObj.getCity());
				values.put("Country_Name", favouriteObj.getCountry());
				values.put("State_Name", favouriteObj.getState());
				values.put("Latitude", favouriteObj.getLatitude());
				values.put("Longitude", favouriteObj.getLongitude());
				values.put("CreatedBy", favouriteObj.getCreatedBy());
				values.put("IsActive", favouriteObj.getActive());
				values.put("IsDeleted", favouriteObj.getDeleted());
                values.put("IsDefault_Fav", favouriteObj.getDefaultFav());
				values.put("CreatedDate", favouriteObj.getCreatedDate());
                CommonUtility.logMsg(logTag, "favourite is active  dao "+favouriteObj.getActive());
                CommonUtility.logMsg(logTag, "favourite is deleted dao "+favouriteObj.getDeleted());
			// updateAndGetCount returns the given id when it is non-zero and something was
			// updated, the number of updated rows when the id is 0, and 0 when nothing matched or
			// the update threw.
			int count = updateAndGetCount(database, values,  whereClause, favouriteObj.getFavouriteId(), "TblFavorites");
            if(count > 0 && favouriteObj.getFavouriteId() == 0)
            {
                // A new entry matched by title takes the id of the stored row.
                Cursor idCursor = database.rawQuery("SELECT Favorites_ID FROM TblFavorites WHERE Title = ?", new String[]{favouriteObj.getTitle()});
                // If the title lookup finds no row, count drops to 0 and the insert below runs.
                count = idCursor.moveToNext() ? idCursor.getInt(idCursor.getColumnIndex("Favorites_ID")) : 0;
                idCursor.close();
            }
            if(count == 0)
            {
                // Reached only when no update took effect. The new row id, or 0 after a failed
                // insert, becomes count.
                count = insertAndGetId(database, values, whereClause, count, "TblFavorites");
            }
            if(count > 0)
                favouriteObj.setFavouriteId(count);
            CommonUtility.logMsg(logTag, "saveFavourite "+count);
		}
		catch(Exception e)
		{
			CommonUtility.logMsg(logTag, "saveFavourite exception"+e);
			e.printStackTrace();
            // Null is returned only when an exception escapes the steps above. A failed insert on
            // its own still returns the entity, with its id unchanged.
            favouriteObj = null;
		}
		finally
		{
			this.database.close();
		}
		return favouriteObj;
	}
	
	public List<FavouriteEntity> getFavouritesByTitle(String title)
	{
		// Returns every row with exactly this title, including inactive and soft-deleted ones. The
		// result is null if the query or the mapping throws.
		List<FavouriteEntity> favouriteList = null;
		Cursor result;
		try
		{
			SQLiteDatabase database = getDatabase();
			String nonDeletedCondition = "Title=" + sqlQuote(title);
			result = queryTableWhere(database, "TblFavorites", nonDeletedCondition);
			CommonUtility.logMsg(logTag, "getFavouriteListByFavTitle "+ result.getCount());
			favouriteList = readFavourites(result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "getFavouriteListByFavTitle Exception"+e);
			favouriteList = null;
		}
		finally
		{
			this.database.close();
		}
		return favouriteList;
	}


    public List<FavouriteEntity> getDefaultFavourites()
    {
        // Returns only active, non-deleted rows flagged IsDefault_Fav = 1. The list is empty when
        // none match and null on failure.
        List<FavouriteEntity> favouriteList = null;
        Cursor result;
        try
        {
            SQLiteDatabase database = getDatabase();
            String nonDeletedCondition = "IsActive = 1 AND IsDeleted = 0 AND IsDefault_Fav= 1";
            result = queryTableWhere(database, "TblFavorites", nonDeletedCondition);
            CommonUtility.logMsg(logTag, "getFavouriteList "+ result.getCount());
            favouriteList = readFavourites(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "getFavouriteList Exception "+e);
            favouriteList = null;
        }
        finally
        {
            this.database.close();
        }
        return favouriteList;
    }


    public List<FavouriteEntity> getNonDefaultFavourites()
    {
        // Returns the live rows with IsDefault_Fav = 0. A row holding NULL or any value other than
        // 0 or 1 in that column appears in neither this list nor getDefaultFavourites.
        List<FavouriteEntity> favouriteList = null;
        Cursor result;
        try
        {
            SQLiteDatabase database = getDatabase();
            String nonDeletedCondition = "IsActive = 1 AND IsDeleted = 0 AND IsDefault_Fav= 0";
            result = queryTableWhere(database, "TblFavorites", nonDeletedCondition);
            CommonUtility.logMsg(logTag, "getFavouriteList "+ result.getCount());
            favouriteList = readFavourites(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "getFavouriteList Exception "+e);
            favouriteList = null;
        }
        finally
        {
            this.database.close();
        }
        return favouriteList;
    }

    public List<FavouriteEntity> getFavouritesExceptId(int favExceptId)
    {
        // Returns all active, non-deleted favourites except the row with this id. An id that
        // matches no row returns every live favourite.
        List<FavouriteEntity> favouriteList = null;
        Cursor result;
        try
        {
            SQLiteDatabase database = getDatabase();
            String nonDeletedCondition = "Favorites_ID != "+ favExceptId + " AND IsActive = 1 AND IsDeleted = 0 ";
            result = queryTableWhere(database, "TblFavorites", nonDeletedCondition);
            CommonUtility.logMsg(logTag, "getFavouriteList "+ result.getCount());
            favouriteList = readFavourites(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "getFavListExceptId"+e);
            favouriteList = null;
        }
        finally
        {
            this.database.close();
        }
        return favouriteList;
    }

    public List<FavouriteEntity> getFavouriteById(int favouriteId)
    {
        // Returns a list even though it filters by id: empty when the id is unknown, otherwise the
        // matching rows whatever their active or deleted flags. It returns null on failure.
        List<FavouriteEntity> favouriteList = null;
        Cursor result;
        try
        {
            SQLiteDatabase database = getDatabase();
            String nonDeletedCondition = "Favorites_ID=" +favouriteId;
            result = queryTableWhere(database, "TblFavorites", nonDeletedCondition);
            CommonUtility.logMsg(logTag, "getFavouriteListByFavId "+ result.getCount());
            favouriteList = readFavourites(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "getFavouriteListByFavId Exception"+e);
            favouriteList = null;
        }
        finally
        {
            this.database.close();
        }
        return favouriteList;
    }
	
	public List<FavouriteEntity> openDatabase()
	{
		// Returns every favourite with IsActive 1 and IsDeleted 0, default or not. When
		// IsDefault_Fav is always 0 or 1, this equals the default and non-default lists combined.
		List<FavouriteEntity> favouriteList = null;
		Cursor result;
		try
		{
			SQLiteDatabase database = getDatabase();
			String nonDeletedCondition = "IsActive = 1 AND IsDeleted = 0";
			result = queryTableWhere(database, "TblFavorites", nonDeletedCondition);
			CommonUtility.logMsg(logTag, "getFavouriteList "+ result.getCount());
            favouriteList = readFavourites(result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "getFavouriteList Exception "+e);
			favouriteList = null;
		}
		finally
		{
			this.database.close();
		}
		return favouriteList;
	}

    public List<FavouriteEntity> readFavourites(Cursor result)
    {
        // Shared mapper for every favourite query. It reads each remaining cursor row by column
        // name, so the cursor must include all of these columns. The three flags stay as ints,
        // matching how saveFavourite writes them.
        List<FavouriteEntity> fltFavouriteList = new ArrayList<>();
        while (result.moveToNext())
        {
            FavouriteEntity favouriteObj = new FavouriteEntity();
            favouriteObj.setFavouriteId(result.getInt(result.getColumnIndex("Favorites_ID")));
            favouriteObj.setServerFavouriteId(result.getInt(result.getColumnIndex("Server_Favorites_ID")));
            favouriteObj.setFeatureId(result.getString(result.getColumnIndex("Feature_ID")));
            favouriteObj.setFeatureName(result.getString(result.getColumnIndex("Feature_Name")));
            favouriteObj.setTitle(result.getString(result.getColumnIndex("Title")));
            favouriteObj.setAddress(result.getString(result.getColumnIndex("Address")));
            favouriteObj.setCity(result.getString(result.getColumnIndex("City_Name")));
            favouriteObj.setState(result.getString(result.getColumnIndex("State_Name")));
            favouriteObj.setCountry(result.getString(result.getColumnIndex("Country_Name")));
            favouriteObj.setLatitude(result.getDouble(result.getColumnIndex("Latitude")));
            favouriteObj.setLongitude(result.getDouble(result.getColumnIndex("Longitude")));
            favouriteObj.setCreatedBy(result.getInt(result.getColumnIndex("CreatedBy")));
            favouriteObj.setCreatedDate(result.getString(result.getColumnIndex("CreatedDate")));
            favouriteObj.setDefaultFav(result.getInt(result.getColumnIndex("IsDefault_Fav")));
            favouriteObj.setActive(result.getInt(result.getColumnIndex("IsActive")));
            favouriteObj.setDeleted(result.getInt(result.getColumnIndex("IsDeleted")));
            fltFavouriteList.add(favouriteObj);
        }
        return fltFavouriteList;
    }

    public int getFavouriteCount()
    {
        // Counts every favourite row, soft-deleted ones included, by running SELECT * and reading
        // the cursor's count. The result is 0 on failure.
        int favouriteCount = 0;
        SQLiteDatabase database = getDatabase();
        Cursor result;
        try
        {
            result = queryTable(database, "TblFavorites");
            favouriteCount = result.getCount();
            CommonUtility.logMsg(logTag, "getFavouriteCount "+ favouriteCount);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "getFavouriteCount"+e);
        }
        finally
        {
            database.close();
        }
        return favouriteCount;
    }
	
	public boolean deleteFavourite(int favouriteId)
	{
		try
		{
            SQLiteDatabase database = getDatabase();
            // soft delete: the row is kept but marked inactive and deleted
            String whereClause = "Favorites_ID=" + favouriteId;
            ContentValues values = new ContentValues();
            values.put("IsActive", 0);
            values.put("IsDeleted", 1);
            // updateAndGetCount returns the id itself when the update hit a row, so a positive id
            // reports true. For id 0 it returns the number of updated rows instead, which is still
            // positive when a row matched.
            int rowsdelted = updateAndGetCount(database, values, whereClause, favouriteId, "TblFavorites");
            return rowsdelted>0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "deleteFavById"+e);
		}
		finally
		{
			this.database.close();
		}
		return false; 
	}
    /* ############################### FEEDBACK ######################################## */

	public FeedbackEntity saveFeedback(FeedbackEntity feedbackObj)
	{
		// Always inserts a new feedback row and uses the new row id as the feedback id when it is
		// positive. A failed insert returns the entity unchanged, while an exception returns null.
		try
		{
			SQLiteDatabase database = getDatabase();
			ContentValues values = new ContentValues();
			values.put("Server_FeedBack_ID", feedbackObj.getServerFeedbackId());
			values.put("Feature_ID", feedbackObj.getFeatureId());
			values.put("Feature_Name", feedbackObj.getFeatureName());
			values.put("FeedBack_Message", feedbackObj.getFeedback());
			values.put("CallBack_Time", feedbackObj.getCallBackTime());
			values.put("CreatedBy", feedbackObj.getCreatedBy());
			values.put("CreatedDate", feedbackObj.getCreatedDate());
			// The raw insert result also goes into the shared static lastChangeCount. The cast to
			// int below keeps only the low 32 bits of the row id.
			lastChangeCount = database.insert("TblFeedBack", null, values);
			if(lastChangeCount>0)
			{
				feedbackObj.setFeedbackId((int)lastChangeCount);
				CommonUtility.logMsg(logTag, "saveFeedback "+lastChangeCount);
			}
			return feedbackObj;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "saveFeedback"+e);
		}
		finally
		{
			this.database.close();
		}
		return null;
	}

	public List<FeedbackEntity> getFeedbackList()
	{
		// Returns all stored feedback in query order, or null if the query throws.
		List<FeedbackEntity> feedbackObjList = null;
		Cursor result;
		try
		{
			result = queryTable(getDatabase(), "TblFeedBack");
			CommonUtility.logMsg(logTag, "getFeedbackList "+ result.getCount());
			feedbackObjList = readFeedbacks(result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "getFeedbackList"+e);
		}
		finally
		{
			this.database.close();
		}
		return feedbackObjList;
	}

    public List<FeedbackEntity> readFeedbacks(Cursor result)
    {
        // FeedBack_ID is the local row id assigned by the insert in saveFeedback, and it is the id
        // that deleteFeedback expects.
        List<FeedbackEntity> fltFeedbackList = new ArrayList<>();
        while (result.moveToNext())
        {
            FeedbackEntity feedbackObj = new FeedbackEntity();
            feedbackObj.setFeedbackId(result.getInt(result.getColumnIndex("FeedBack_ID")));
            feedbackObj.setServerFeedbackId(result.getInt(result.getColumnIndex("Server_FeedBack_ID")));
            feedbackObj.setCallBackTime(result.getString(result.getColumnIndex("CallBack_Time")));
            feedbackObj.setFeatureId(result.getString(result.getColumnIndex("Feature_ID")));
            feedbackObj.setFeatureName(result.getString(result.getColumnIndex("Feature_Name")));
            feedbackObj.setFeedback(result.getString(result.getColumnIndex("FeedBack_Message")));
            feedbackObj.setCreatedBy(result.getInt(result.getColumnIndex("CreatedBy")));
            feedbackObj.setCreatedDate(result.getString(result.getColumnIndex("CreatedDate")));
            fltFeedbackList.add(feedbackObj);
        }
        return fltFeedbackList;
    }
	
	public boolean deleteFeedback(int feedbackId)
	{
		try
		{
			// Removes one feedback row. The result is true only when a row was actually deleted,
			// because deleteRows compares the deleted count with zero.
			return deleteRows (getDatabase(), "TblFeedBack", "FeedBack_ID="+ feedbackId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "deleteFeedBackById"+e);
		}
		finally
		{
			this.database.close();
		}
		return false;
	}
	
	public boolean deleteAllFeedback()
	{
		try
		{
			// A null where clause deletes every row. The result is false when the table was
			// already empty, whereas deleteAllCancelReasons returns true for any delete that does
			// not throw.
			return deleteRows (getDatabase(), "TblFeedBack", null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "deleteFeedback"+e);
		}
		finally
		{
			this.database.close();
		}
		
		return false;
	}
	public boolean deleteAllFavourites()
	{
		try
		{
			// Physically removes all favourites, soft-deleted ones included. The result is false
			// when the table was already empty.
			return deleteRows (getDatabase(), "TblFavorites", null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CommonUtility.logMsg(logTag, "deleteAllFavaourite"+e);
		}
		finally
		{
			this.database.close();
		}
		return false;
	}

    /* ############################################# APP CONSTANT ############################*/

    public void saveAppConstants(List<AppConstantEntity> appConstantList)
    {
        // A null or empty list skips the transaction entirely.
        if (appConstantList != null && appConstantList.size() > 0)
        {
            try
            {
                // Uses the inherited database field rather than a local handle, reopening it if it
                // is closed, because the transaction has to begin and end on the same
                // SQLiteDatabase object.
                ensureDatabase();
                // Grouping all the upserts into one transaction means that either every constant
                // is committed or, if an exception escapes the loop, none is.
                database.beginTransactionNonExclusive();
                for (AppConstantEntity appConstantObj : appConstantList)
                {
                    // Each constant is keyed by the entity's ID, so sending the same constants
                    // again rewrites their rows instead of adding duplicates.
                    String whereClause = "ID  = " + appConstantObj.getId();
                    ContentValues values = new ContentValues();
                    values.put("ID", appConstantObj.getId());
                    values.put("name", appConstantObj.getKey());
                    values.put("value", appConstantObj.getValue());
                    values.put("Type", appConstantObj.getType());
                    values.put("module", appConstantObj.getModule());
                    values.put("Os_type", appConstantObj.getOs());
                    saveOrUpdate(database, values, whereClause, "tblAppConstant");
                }
                // Marks the batch for commit; if this is not reached, endTransaction rolls back
                // every write in the loop.
                database.setTransactionSuccessful();
            }
            finally
            {
                // endTransaction runs even when an exception is thrown. With no catch here, that
                // exception then reaches the caller after the rollback.
                database.endTransaction();
            }
        }
    }
    public String getAppConstantValue(String module, String name)
    {
        // Returns a constant's value for a module and name, restricted to Os_type 'Application'.
        // The result is null when checkIfNull rejects either argument or no row matches. With
        // several matches the last row read wins.
        String constantVal = null;
        // The non-short-circuit & evaluates both checks; the boolean result is the same as with
        // &&.
        boolean valid = !CommonUtility.checkIfNull(module) & !CommonUtility.checkIfNull(name);
        if(valid)
        {
            ensureDatabase();
            // COLLATE NOCASE applies only to the last comparison, so Os_type matches 'application'
            // in any letter case while module and name must match exactly.
            String whereClause = "module = " + sqlQuote(module) + " AND name = " + sqlQuote(name) + " AND Os_type = 'Application' COLLATE NOCASE";
            Cursor result = queryTableWhere (database, "tblAppConstant", whereClause);

            while (result.moveToNext())
            {
                constantVal = result.getString(result.getColumnIndex("value"));
            }

        }
        return constantVal;
    }
    public int getAppConstantCount()
    {
        // Counts every constant across modules and OS types by reading the count of a SELECT *
        // cursor. There is no try, so errors reach the caller.
        ensureDatabase();
        Cursor result= queryTable(database, "tblAppConstant");
        return result.getCount();
    }
    public boolean deleteAllAppConstants()
    {
        // Clears every constant. The result is true whenever delete does not throw, even for an
        // empty table.
        SQLiteDatabase database = getDatabase();
        try
        {
            database.delete("tblAppConstant", null, null);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "deleteAppConstant "+e);
        }
        finally
        {
            database.close();
        }
        return false;
    }
    /* ############################### ModuleEntity ######################################## */
    public int getModuleCount()
    {
        // Counts all modules regardless of their IsActive and Is_Menu flags; returns 0 on failure.
        int favouriteCount = 0;
        SQLiteDatabase database = getDatabase();
        Cursor result;
        try
        {
            result = queryTable(database, "TblDashboardModule");
            favouriteCount = result.getCount();
            CommonUtility.logMsg(logTag, "getModuleCount "+ favouriteCount);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "getModuleCount"+e);
        }
        finally
        {
            database.close();
        }
        return favouriteCount;
    }

    public int getModuleCount(boolean menuFlag)
    {
        // Counts active modules that are in the menu when menuFlag is true, or not in the menu
        // when it is false. Returns 0 if the query throws.
        SQLiteDatabase database = getDatabase();
        Cursor result;
        try
        {
            result = database.rawQuery("SELECT * FROM TblDashboardModule where IsActive = 1 AND Is_Menu = " + (menuFlag?1:0), null);
            CommonUtility.logMsg(logTag, "getModuleCount "+ result.getCount());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "getModuleCount"+e);
            return 0;
        }
        finally
        {
            database.close();
        }
        return result.getCount();
    }

    public List<ModuleEntity> getDashboardModules()
    {
       // Returns active modules that are not flagged as menu items, ordered by User_Module_Order.
       return getModulesByMenuFlag(false);
    }

    public List<ModuleEntity> getMenuModules()
    {
        // Returns active modules flagged as menu items, in the same user order.
        return getModulesByMenuFlag(true);
    }

    private List<ModuleEntity> getModulesByMenuFlag(boolean menuFlag)
    {
        // Stays null, not an empty list, when the query fails.
        List<ModuleEntity> moduleList = null;
        SQLiteDatabase database = getDatabase();
        Cursor result;
        try
        {
            // Sorting by User_Module_Order makes the list follow the values set by
            // updateModuleOrder. Rows with equal order come back in no defined sequence.
            String queryString = "SELECT * FROM TblDashboardModule where IsActive = 1 AND Is_Menu = "+(menuFlag?1:0)+ " ORDER BY User_Module_Order ASC ";
            result = database.rawQuery(queryString, null);
            CommonUtility.logMsg(logTag, "getModuleList count "+ result.getCount());
            moduleList = readModuleList(result);
            // This second, full-table read only feeds the two log lines below. Its list is
            // discarded, and moduleList has already been filled.
            result = queryTable(database, "TblDashboardModule");
            List<ModuleEntity> moduleEntities = readModuleList(result);
            CommonUtility.logMsg(logTag, "getModuleList result1 "+ result.getCount());
            CommonUtility.logMsg(logTag, "getModuleList moduleEntities1 "+ moduleEntities.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "getModuleList "+e);
        }
        finally
        {
            database.close();
        }
        return moduleList;
    }

    public ModuleEntity getModuleByName(String moduleName)
    {
        // Returns the first module with this name whatever its flags. The result is null when
        // checkIfNull rejects the name, nothing matches, or reading fails.
        ModuleEntity moduleLocal = null;
        if(!CommonUtility.checkIfNull(moduleName))
        {
            SQLiteDatabase database = getDatabase();
            Cursor result;
            try
            {

                String queryString = "SELECT * FROM TblDashboardModule where module_Name = " + sqlQuote(moduleName);
                result = database.rawQuery(queryString, null);
                CommonUtility.logMsg(logTag, "getModuleList count " + result.getCount());
                if (result.moveToNext())
                    moduleLocal = readModule(result);
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtility.logMsg(logTag, "getModuleList " + e);
            } finally {
                database.close();
            }
        }
        return moduleLocal;
    }

    private List<ModuleEntity> readModuleList(Cursor result)
    {
        // Each row goes through readModule, so every entity carries the same subset of columns.
        List<ModuleEntity> moduleEntityList = new ArrayList<>();
        while (result.moveToNext())
        {
           ModuleEntity moduleEntity = readModule(result);
            moduleEntityList.add(moduleEntity);
        }
        return moduleEntityList;
    }

    public ModuleEntity readModule(Cursor result)
    {
        // Reads the row the cursor is already on without moving it, so callers must call
        // moveToNext first. Only id, name, display name, order, active flag and icon are mapped;
        // User_Module_Order and Is_Menu are not read.
        ModuleEntity moduleObj = new ModuleEntity();
        moduleObj.setModuleId(result.getInt(result.getColumnIndex("Module_Id")));
        moduleObj.setName(result.getString(result.getColumnIndex("module_Name")));
        moduleObj.setDisplayName(result.getString(result.getColumnIndex("Module_Display_Name")));
        moduleObj.setOrder(result.getInt(result.getColumnIndex("Module_Order")));
        moduleObj.setActive(result.getInt(result.getColumnIndex("IsActive")) == 1);
        moduleObj.setIcon(result.getString(result.getColumnIndex("Module_Icon")));
        return moduleObj;
    }

    public boolean deleteAllModules()
    {
        // Clears every module. The result is true whenever delete does not throw, even for an
        // empty table.
        SQLiteDatabase database = getDatabase();
        try
        {
            database.delete("TblDashboardModule", null, null);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "deleteModule "+e);
        }
        finally
        {
            database.close();
        }
        return false;
    }

    /* ############################### NOTIFICATION ######################################## */
    public  PushNotificationEntity saveNotification(PushNotificationEntity notificationObj)
    {
        // Inserts a notification and sets the entity's id to the new row id. A failed insert sets
        // the id to 0, because insertAndGetId reports failure as 0 rather than -1.
        int rowId ;
        try
        {
            SQLiteDatabase database = getDatabase();
            ContentValues values = new ContentValues();
            values.put("Title", notificationObj.getTitle());
            values.put("Notification_Message", notificationObj.getNotificationMsg());
            values.put("CreatedDate", notificationObj.getCreatedDate());
            rowId = insertAndGetId (database, values, null, 0, "TblNotification");
            notificationObj.setId(rowId);
            if(rowId>0)
                CommonUtility.logMsg(logTag, "saveNotification "+rowId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveNotification"+e);
        }
        finally
        {
            this.database.close();
        }
        return notificationObj;
    }

    public List<PushNotificationEntity> readNotifications(Cursor result)
    {
        // CreatedDate is written by saveNotification but not read back here, so the returned
        // entities carry only id, title and message.
        List<PushNotificationEntity> notificationObjList = new ArrayList<>();
        while (result.moveToNext())
        {
            PushNotificationEntity notificationObj = new PushNotificationEntity();
            notificationObj.setId(result.getInt(result.getColumnIndex("ID")));
            notificationObj.setTitle(result.getString(result.getColumnIndex("Title")));
            notificationObj.setNotificationMsg(result.getString(result.getColumnIndex("Notification_Message")));
            notificationObjList.add(notificationObj);
        }
        return notificationObjList;
    }

    public List<PushNotificationEntity> getNotifications()
    {
        // Starts from an empty list, so a failing query returns an empty list rather than null,
        // unlike the favourite and feedback readers.
        List<PushNotificationEntity> notificationObjList = new ArrayList<>();
        Cursor result;
        try
        {
            result = queryTable(getDatabase(), "TblNotification");
            notificationObjList = readNotifications(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "getNotification"+e);
        }
        finally
        {
            this.database.close();
        }
        return notificationObjList;
    }
    public boolean deleteNotification(int notificationId)
    {
        try
        {
            // Removes one notification by its ID. The result is true only when a row was actually
            // deleted.
            return deleteRows (getDatabase(), "TblNotification", "ID="+ notificationId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "deleteNotificationById"+e);
        }
        finally
        {
            this.database.close();
        }
        return false;
    }
    /* ####################################### country ##################################### */
    public List<CountryEntity> getCountries()
    {
        // Returns every country sorted by name in ascending order, or null if the query throws.
        List<CountryEntity> countryList = null;
        SQLiteDatabase db = getDatabase();
        try
        {
            String selectQuery = "SELECT * FROM TblNewsCountry ORDER BY Country_Name ASC ";
            Cursor result = db.rawQuery(selectQuery, null);
            CommonUtility.logMsg(logTag, "getCountryList " + result.getCount());
            countryList = readCountries(result);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "getCountryList"+e);
        }
        finally
        {
            db.close();
        }
        return countryList;
    }
    public List<CountryEntity> readCountries(Cursor result)
    {
        // Maps code, name and mobile digit count for each remaining row.
        List<CountryEntity> countryList = new ArrayList<>();
        while (result.moveToNext())
        {
            CountryEntity countryObj = new CountryEntity();
            countryObj.setCountryCode(result.getString(result.getColumnIndex("Country_Code")));
            countryObj.setCountryName(result.getString(result.getColumnIndex("Country_Name")));
            countryObj.setMobileDigits(result.getInt(result.getColumnIndex("mobile_Digits")));
            countryList.add(countryObj);
        }
        return countryList;
    }

    public int getCountryCount()
    {
        // Returns from inside the try, and finally still closes db before the count reaches the
        // caller. Returns 0 on failure.
        SQLiteDatabase db = getDatabase();
        Cursor result;
        try
        {
            result = queryTable(db, "TblNewsCountry");
            return  result.getCount();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "getCountryList"+e);
        }
        finally
        {
            db.close();
        }
        return 0;
    }
    /********************************** App Log ***************************************************/
    public boolean deleteAllAppLogs()
    {
        // deleteRows already catches its own exceptions, so this catch sees only failures from
        // getDatabase(). The result is false when the table was empty.
        boolean deleted = false;
        try
        {
            deleted = deleteRows (getDatabase(), "TblAppLog", null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "deleteAllAppLog"+e);
        }
        return deleted;
    }
    public AppLogEntity getAppLogByModule(String moduleName)
    {
        // Returns the first stored row for the module, or null when none exists or reading fails.
        // saveAppLog relies on this null to choose insert over update.
        List<AppLogEntity> appLogList = null;
        SQLiteDatabase database = getDatabase();
        Cursor result;
        try
        {
            String query = "SELECT * FROM TblAppLog where module_Name = " + sqlQuote(moduleName);
            result = database.rawQuery(query, null);
            CommonUtility.logMsg(logTag, "getAppLog "+ result.getCount());
            appLogList = readAppLogs(result);
            if (appLogList != null && appLogList.size() > 0)
            {
                return appLogList.get(0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "getAppLog"+e);
        }
        return null;
    }
    public List<AppLogEntity> readAppLogs(Cursor result)
    {
        // Maps module name, last-modified date, user id and the accumulated Count for each row.
        List<AppLogEntity> appLogList = new ArrayList<>();
        while (result.moveToNext())
        {
            AppLogEntity appLog = new AppLogEntity();
            appLog.setAppModule(result.getString(result.getColumnIndex("module_Name")));
            appLog.setLastModifiedDate(result.getString(result.getColumnIndex("LastModifiedDate")));
            appLog.setUserId(result.getInt(result.getColumnIndex("User_ID")));
            appLog.setCount(result.getInt(result.getColumnIndex("Count")));
            appLogList.add(appLog);
        }
        return appLogList;
    }
    public List<AppLogEntity> getAppLogs()
    {
        // Returns every log row in query order, or null if the query throws.
        List<AppLogEntity> appLogList = null;
        SQLiteDatabase database = getDatabase();
        Cursor result;
        try
        {
            result = queryTable(database, "TblAppLog");
            CommonUtility.logMsg(logTag, "getAppLogList "+ result.getCount());
            appLogList = readAppLogs(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "getAppLogList"+e);
        }
        finally
        {
            database.close();
        }
        return appLogList;
    }

    public void updateModule(ModuleEntity moduleDaoObj)
    {
        // Performs the same Module_Id upsert as saveModule but writes neither User_Module_Order
        // nor Is_Menu. On update, the user's order and the menu flag therefore survive; on insert,
        // those columns are not supplied.
        SQLiteDatabase database = getDatabase();
        try
        {
            String whereClause = "Module_Id= " +moduleDaoObj.getModuleId();
            ContentValues values = new ContentValues();
            values.put("module_Name", moduleDaoObj.getName());
            values.put("Module_Display_Name", moduleDaoObj.getDisplayName());
            values.put("Module_Order", moduleDaoObj.getOrder());
            if(moduleDaoObj.getActive() != null && moduleDaoObj.getActive())
                values.put("IsActive", 1);
            else
                values.put("IsActive", 0);
            values.put("Module_Icon", moduleDaoObj.getIcon());
            values.put("Module_Id", moduleDaoObj.getModuleId());
            saveOrUpdate(database,  values,  whereClause, "TblDashboardModule");
            CommonUtility.logMsg(logTag,  "saveModuleLog values "+values.toString());
            CommonUtility.logMsg(logTag,  "saveModuleLog whereClause "+whereClause.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveModuleLog" + e);
        }
    }

    /* ############################### Helpers ######################################## */
    private void ensureDatabase()
    {
        // Reassigns the inherited field only when it is missing or closed, so calls in a row reuse
        // one open handle even though many methods close that field in finally.
        if (database == null || !database.isOpen())
            database = getDatabase();
    }

    // Escapes a value as an SQL string literal; null is written as the text 'null'
    private static String sqlQuote(String value)
    {
        // sqlEscapeString wraps the text in single quotes and doubles any inner quote; for
        // example, O'Hare becomes 'O''Hare'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public int updateAndGetCount(SQLiteDatabase database, ContentValues values, String whereClause, int rowId, String tableName)
    {
        // Returns the caller's id after an update that changed at least one row, or 0 when nothing
        // matched or the update threw; whereClause is used verbatim. For example, id 12 with one
        // matching row returns 12, and id 0 with two matching rows returns 2.
        try
        {
            lastChangeCount = database.update(tableName, values, whereClause, null);
            if (lastChangeCount > 0)
            {
                CommonUtility.logMsg(logTag, "update success " + lastChangeCount);
                // without a known id the number of updated rows is returned
                if (rowId == 0)
                    rowId = (int) lastChangeCount;
            }
            else
            {
                rowId = 0;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "update" + e);
            rowId = 0;
        }
        return rowId;
    }

    public long saveOrUpdate(SQLiteDatabase database, ContentValues values, String whereClause, String tableName)
    {
        // Update-first upsert whose return value has mixed meanings: a positive update count when
        // rows matched, the new row id after an insert, -1 when that insert failed, and 0 only
        // when an exception was caught. For example, one matched row returns 1, while an insert
        // into an empty table might return row id 1 as well.
        long result = 0;
        try
        {
            // The where clause must identify the row. If it matches nothing, a new row is inserted
            // rather than an existing one updated.
            lastRowId = database.update(tableName, values, whereClause, null);
            if (lastRowId > 0)
            {
                CommonUtility.logMsg(logTag, "update success " + tableName + whereClause + (int) lastRowId);
                result = lastRowId;
            }
            else
            {
                CommonUtility.logMsg(logTag, "insert ");
                lastRowId = database.insert(tableName, null, values);
                CommonUtility.logMsg(logTag, "insert success " + tableName + whereClause + (int) lastRowId);
                result = lastRowId;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "update " + e.toString());
        }
        return result;
    }

    public Cursor queryTable(SQLiteDatabase database, String tableName)
    {
        // Unfiltered SELECT of every column and row. Callers use the cursor both for mapping and,
        // through getCount, for counting.
        return database.query(tableName, null, null, null, null, null, null);
    }

    public Cursor queryTableWhere(SQLiteDatabase database, String tableName, String whereClause)
    {
        // Pastes the table name and clause into the SQL text with no bound arguments, so any text
        // values in the clause must already be quoted with sqlQuote.
        return database.rawQuery("SELECT * FROM " + tableName + " WHERE " + whereClause, null);
    }

    public String updateOrNull(SQLiteDatabase database, ContentValues values, String whereClause, String key, String tableName)
    {
        // Returns the caller's key when at least one row was updated, and null when none was or
        // the update threw; whereClause is used verbatim.
        try
        {
            lastChangeCount = database.update(tableName, values, whereClause, null);
            if (lastChangeCount > 0)
            {
                CommonUtility.logMsg(logTag, "update success " + lastChangeCount);
            }
            else
            {
                key = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "update" + e);
            key = null;
        }
        return key;
    }

    public int insertAndGetId(SQLiteDatabase database, ContentValues values, String whereClause, int rowId, String tableName)
    {
        int insertedId;
        // whereClause and rowId are ignored. The result is the new row id when positive and 0
        // otherwise, and the int cast keeps only the low 32 bits of a larger id.
        try
        {
            lastChangeCount = database.insert(tableName, null, values);
            if (lastChangeCount > 0)
            {
                insertedId = (int) lastChangeCount;
                CommonUtility.logMsg(logTag, "insert success " + lastChangeCount);
            }
            else
            {
                insertedId = 0;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "insert" + e);
            insertedId = 0;
        }
        return insertedId;
    }

    public String insertOrNull(SQLiteDatabase database, ContentValues values, String whereClause, String key, String tableName)
    {
        // Returns the given key after an insert that yields a positive row id, and null after a
        // failed insert or an exception; whereClause is unused.
        try
        {
            lastChangeCount = database.insert(tableName, null, values);
            if (lastChangeCount > 0)
            {
                CommonUtility.logMsg(logTag, "insert success " + lastChangeCount);
            }
            else
            {
                key = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "insert" + e);
            key = null;
        }
        return key;
    }

    public boolean deleteRows(SQLiteDatabase database, String tableName, String whereClause)
    {
        boolean deleted = false;
        // A null where clause deletes every row. The result is true only when at least one row was
        // removed, so deleting from an empty table reports false.
        try
        {
            int deletedCount = database.delete(tableName, whereClause, null);
            deleted = deletedCount > 0;
            CommonUtility.logMsg(logTag, "delete " + deletedCount);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "delete exception " + e);
        }
        return deleted;
    }

}
