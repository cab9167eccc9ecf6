/*
 * Stores and reads salon queue data in local SQLite tables: client appointments in
 * TblSalonAppointment, operator queue entries in TblSalonAdminAppointment, and the services of
 * each appointment in TblSalonAppointmentServices. The save methods upsert the main row through
 * the AppDao returned by openDatabase(), so setHelper must be called before them. They then write
 * each service row through saveAppointmentServices. The read methods run a query and pass the
 * cursor to readAppointments or readAdminHistory, which build entities and load each row's
 * services with a second query. The queueServed column holds 0 (cancelled), 1 (served) or 2
 * (waiting); updateSalonServingStatus moves entries out of 2, and getSalonCustomer picks only
 * entries still at 2.
 */
package com.valvavan.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvavan.dao.beans.SalonAppointmentEntity;
import com.valvavan.dao.beans.SalonOperatorHistoryEntity;
import com.valvavan.dao.beans.SalonServicesDao;
import com.valvavan.ui.beans.SalonServingStatusInputBean;
import com.valvavan.utilities.CommonUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * getDatabase() and the database field closed by the save methods are inherited from BaseDao,
 * since neither is declared here.
 */
public class SalonDao extends BaseDao {

    /**
     * Prefix passed to every CommonUtility.logMsg call, so the log lines of this class can be
     * filtered together.
     */
    final String                 tag		 = "SalonDao";
    /**
     * Static, so it is shared by every SalonDao instance. It holds the last result written by
     * saveAppointmentServices or updateAppointmentStatus: either a count of updated rows or the
     * row id returned by insert, which is -1 when the insert fails.
     */
    static long                  lastResult  = -1;
    /**
     * Set only by setHelper and returned as-is by openDatabase(). saveAppointment,
     * saveAdminHistory and clearAdminHistory call through it, so it must be set before any of them
     * runs.
     */
    AppDao                       helper3;

    /**
     * Hands the database helper to BaseDao; the AppDao used for upserts and deletes is still unset
     * until setHelper is called.
     */
    public SalonDao(ValvavanDbHelper helper)
	{
		super(helper);
	}

	public void setHelper(AppDao helper) {
		this.helper3 = helper;
	}

	/**
	 * Despite its name, it opens nothing and returns helper3 as stored, which is null before
	 * setHelper.
	 */
	public AppDao openDatabase() {
		return  helper3;
	}

    /**
     * Builds one service per remaining cursor row. It does not close the cursor;
     * getAppointmentServices does that in its finally block.
     */
    private List<SalonServicesDao> readServices(Cursor cursor) {

        List<SalonServicesDao> list = new ArrayList<>();
        SalonServicesDao salonServicesDao;

        while (cursor.moveToNext()) {
            salonServicesDao = new SalonServicesDao();

            salonServicesDao.setServiceId(cursor.getInt(cursor.getColumnIndex("Service_Id")));
            salonServicesDao.setServiceTime(cursor.getInt(cursor.getColumnIndex("Service_Time")));
            salonServicesDao.setDescription(cursor.getString(cursor.getColumnIndex("Service_Description")));

            String rateValue = cursor.getString(cursor.getColumnIndex("Rate"));

            // A missing rate becomes 0.0 instead of reaching parseDouble. A rate that is present
            // but not numeric throws NumberFormatException, which getAppointmentServices catches,
            // leaving its result null.
            if (!CommonUtility.checkIfNull(rateValue)) {
                salonServicesDao.setRates(Double.parseDouble(rateValue));
            } else {
                salonServicesDao.setRates(0.0);
            }
            list.add(salonServicesDao);
        }
        return list;
    }

    /**
     * This is a method to save the details of the appointment created by
     * Client
     *
     * @param appointment
     *            appointment to save.
     * @return the saved appointment, or null if saving failed
     */
    public SalonAppointmentEntity saveAppointment(SalonAppointmentEntity appointment)
    {
        try
        {
            SQLiteDatabase database = this.getDatabase();
            ContentValues cv = new ContentValues();

            CommonUtility.logMsg(tag, "saveAppointment Dao method ");

            // The key is embedded as a quoted literal and passed to both updateOrNull and
            // insertOrNull, together with the raw ID.
            String where = "Appointment_Id = '" + appointment.getAppointmentId() + "'";
            cv.put("Appointment_Id", appointment.getAppointmentId());
            cv.put("Client_Id", appointment.getClientId());
            cv.put("Service_Id", appointment.getServiceId());
            cv.put("Salon_Id", appointment.getSalonId());

            cv.put("Appoinment_Time", appointment.getAppointmentTime());
            cv.put("Status", appointment.getStatus());
            cv.put("Service_Description", appointment.getServiceDescription());
            cv.put("Rate", appointment.getRate());
            cv.put("SalonAddress", appointment.getAddress());
            cv.put("SalonName", appointment.getSalonName());
            cv.put("CreatedDate", appointment.getCreatedDate());

            cv.put("Q_No", appointment.getqNo());
            cv.put("Q_Type", appointment.getqType());
            cv.put("MobileNo", appointment.getMobileNumber());
            cv.put("Booking_Mode", appointment.getBookingMode());
            cv.put("ApproximateTime", appointment.getApproxServeTime());
            cv.put("ServingQno", appointment.getServingQNo());


            // A null Boolean is the waiting state; it cannot be stored as a Boolean, so it is
            // written as the number 2 below.
            Boolean serveStatus = appointment.isQueueServed();

            // 2 marks a queue entry that is neither served nor cancelled
            if(serveStatus != null) {
                // ContentValues stores a Boolean as 1 or 0, which readAppointments maps back to
                // true or false.
                cv.put("queueServed", serveStatus);
            }else {
                cv.put("queueServed", 2);
            }

			// Upsert: when updateOrNull returns null, the same values are inserted as a new row.
			// For example, the first save of an ID inserts, and a later save of that ID updates
			// it.
			if (this.openDatabase().updateOrNull(database, cv, where, appointment.getAppointmentId(), "TblSalonAppointment") == null) {
				this.openDatabase().insertOrNull(database, cv, where, null, "TblSalonAppointment");
			}
			
			SalonServicesDao salonServicesDao;

			// Runs after the main row is written. Each service is upserted by appointment ID and
			// service ID, so saving the same appointment again updates its services rather than
			// adding duplicates.
			for (Iterator<SalonServicesDao> j = appointment.getServiceList()
					.iterator(); j.hasNext();) {
				salonServicesDao = j.next();

				saveAppointmentServices(salonServicesDao, appointment.getAppointmentId());
            }
        } catch (Exception e)
        {
			// Any failure, including one inside the service loop, makes the method return null.
			// Rows written before the failure are not rolled back here.
			e.printStackTrace();
			CommonUtility.logMsg(tag, "saveSalonAppointment " + e);
			appointment = null;
		} finally {
            // Runs on success and failure alike; it closes the inherited database field, not the
            // local variable obtained above.
            this.database.close();
        }
		return appointment;
	}

    /**
     * This is a method to save the details of the appointment created by Admin
     *
     * @param obj
     *            appointment history entry to save.
     * @return the saved entry, or null if saving failed
     */
    public SalonOperatorHistoryEntity saveAdminHistory(SalonOperatorHistoryEntity obj)
    {
        try
        {
            SQLiteDatabase database = this.getDatabase();

            ContentValues cv = new ContentValues();

            CommonUtility.logMsg(tag, "saveAdminHistory Dao method ");
            String where = "Appointment_Id = '" + obj.getAppointmentId() + "'";

            cv.put("Appointment_Id", obj.getAppointmentId());
            cv.put("Client_Id", obj.getClientId());
            cv.put("Salon_Id", obj.getSalonId());
            cv.put("Appoinment_Time", obj.getAppointmentTime());
            cv.put("Status", obj.getStatus());
            cv.put("Service_Description", obj.getServiceDescription());

            cv.put("Cancel_Reason", obj.getReason());
            cv.put("Client_Name", obj.getClientName());
            cv.put("Client_Number", obj.getClientNumber());
            cv.put("Q_No", obj.getQueueNo());
            cv.put("Q_Type", obj.getQueueType());
            cv.put("Rate", obj.getTotalRate());

            // Same encoding as in saveAppointment: null becomes 2 (waiting), and true or false is
            // stored as 1 or 0.
            Boolean serveStatus = obj.getQueueServed();

            if(serveStatus != null) {
                cv.put("queueServed", serveStatus);
            }else {
                cv.put("queueServed", 2);
            }

            cv.put("Booking_Mode", obj.getBookingMode());
            cv.put("Total_Service_Time", obj.getTotalServiceTime());
            cv.put("ApproximateTime", obj.getApproxServeTime());
            cv.put("CreatedDate", obj.getCreatedDate());

            SalonServicesDao salonServicesDao;

            // Unlike saveAppointment, this method writes the services before the main row. If the
            // admin row upsert then fails, the services remain saved under that appointment ID.
            for (Iterator<SalonServicesDao> j = obj.getServiceList().iterator(); j.hasNext(); ) {
                salonServicesDao = j.next();
                saveAppointmentServices(salonServicesDao, obj.getAppointmentId());
            }

            // Same upsert pattern as saveAppointment, applied to the admin table: insert only when
            // updateOrNull returns null.
            if (this.openDatabase().updateOrNull(database, cv, where, obj.getAppointmentId(), "TblSalonAdminAppointment") == null)
            {
                this.openDatabase().insertOrNull(database, cv, where, null, "TblSalonAdminAppointment");
            }
            CommonUtility.logMsg(tag, "saveAdminHistory " + obj.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(tag, "saveAdminHistory " + e);
            // On any exception the caller gets null instead of the entry it passed in.
            obj = null;
        }
        finally
        {
            this.database.close();
        }
        return obj;
    }

    /**
     * Method Name:getSalonCustomer(). This is used to get the details about the customer who
     * is getting serve.
     *
     * @param status
     *            status of the queued appointments.
     * @param servingQueue
     *            when greater than 0, the second waiting customer is returned.
     * @return salonOperatorHistoryEntity
     *            entity containing the details of the salon customer, or null.
     */
    public SalonOperatorHistoryEntity getSalonCustomer(String status, String serveStatus, int servingQueue)
    {
        SQLiteDatabase database = null;
        SalonOperatorHistoryEntity operatorHistory = null;
        List<SalonOperatorHistoryEntity> operatorHistoryList = new ArrayList<>();

        CommonUtility.logMsg(tag, "getSalonCustomer servingQueue" +servingQueue);

        try
        {
            database = this.getDatabase();

            String query;

            // Only rows still waiting (queueServed 2) with the given status are read, in queue
            // order. With servingQueue above 0, two rows are read so the one after the head can be
            // returned. Example: with waiting Q_No 5, 7 and 9, servingQueue 1 gives 7 and
            // servingQueue 0 gives 5.
            if(servingQueue >0) {
                query = "SELECT * FROM TblSalonAdminAppointment WHERE Status=? AND queueServed= 2 ORDER BY Q_No LIMIT 2";
            }else {
                query = "SELECT * FROM TblSalonAdminAppointment WHERE Status=? AND queueServed= 2 ORDER BY Q_No LIMIT 1";
            }

            // Only status is bound to the placeholder; queueServed is fixed at 2 in the query
            // text.
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(status)});
            CommonUtility.logMsg(tag, "getSalonCustomer " + query);

            operatorHistoryList = readAdminHistory(cursor);

            // If only one row is waiting, that row is returned even when the second one was asked
            // for. An empty result leaves the method returning null.
            if (operatorHistoryList.size() == 1)
            {
                operatorHistory = operatorHistoryList.get(0);
            } else if (operatorHistoryList.size() > 1) {
                operatorHistory = operatorHistoryList.get(1);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonUtility.logMsg(tag, "getSalonCustomer " + e);
            e.printStackTrace();
            operatorHistory = null;
        }
        return operatorHistory;
    }


    /**
     * Maps every remaining cursor row to an appointment and runs one extra query per row to load
     * its services. It then closes the cursor, so callers must not read from it afterwards.
     */
    public List<SalonAppointmentEntity> readAppointments(Cursor cursor) {
		
		List<SalonAppointmentEntity> appntList = new ArrayList<SalonAppointmentEntity>();
		
		SalonAppointmentEntity salonAppointmentEntity;
		
		while (cursor.moveToNext()) 
		{
			salonAppointmentEntity = new SalonAppointmentEntity();
			String appId =  cursor.getString(cursor.getColumnIndex("Appointment_Id"));
			
			salonAppointmentEntity.setAppointmentId(appId);
			salonAppointmentEntity.setClientId(cursor
					.getInt(cursor.getColumnIndex("Client_Id")));
			salonAppointmentEntity.setServiceId(cursor
					.getInt(cursor.getColumnIndex("Service_Id")));
			salonAppointmentEntity.setSalonId(cursor
					.getInt(cursor.getColumnIndex("Salon_Id")));
			salonAppointmentEntity.setAppointmentTime(cursor.getString(cursor
					.getColumnIndex("Appoinment_Time")));

			salonAppointmentEntity.setStatus(cursor.getString(cursor
					.getColumnIndex("Status")));
			salonAppointmentEntity.setServiceDescription(cursor.getString(cursor
					.getColumnIndex("Service_Description")));
			// The rate is kept as the column's text here, whereas readServices parses it into a
			// double.
			salonAppointmentEntity.setRate(cursor.getString(cursor
					.getColumnIndex("Rate")));
			salonAppointmentEntity.setAddress(cursor.getString(cursor
					.getColumnIndex("SalonAddress")));
			salonAppointmentEntity.setSalonName(cursor.getString(cursor
					.getColumnIndex("SalonName")));
			salonAppointmentEntity.setCreatedDate(cursor.getString(cursor
					.getColumnIndex("CreatedDate")));

			salonAppointmentEntity.setqNo(cursor.getInt(cursor
					.getColumnIndex("Q_No")));
			salonAppointmentEntity.setqType(cursor.getString(cursor
					.getColumnIndex("Q_Type")));
			salonAppointmentEntity.setMobileNumber(cursor.getString(cursor
					.getColumnIndex("MobileNo")));

			salonAppointmentEntity.setBookingMode(cursor.getString(cursor
					.getColumnIndex("Booking_Mode")));
			salonAppointmentEntity.setApproxServeTime(cursor.getInt(cursor
					.getColumnIndex("ApproximateTime")));
            salonAppointmentEntity.setServingQNo(cursor.getInt(cursor
                    .getColumnIndex("ServingQno")));

            // queueServed is read as text and parsed: 0 gives false, 1 gives true, and any other
            // number, such as 2 for waiting, gives null. A missing or non-numeric value throws
            // NumberFormatException, and the calling query method catches it.
            String queueServe = cursor.getString(cursor
                    .getColumnIndex("queueServed"));
            switch (Integer.parseInt(queueServe)) {
                case 0:
                    salonAppointmentEntity.setQueueServed(false);
                    break;
                case 1:
                    salonAppointmentEntity.setQueueServed(true);
                    break;
                default:
                    salonAppointmentEntity.setQueueServed(null);
            }

			// Services are loaded only when the row has an appointment ID; otherwise the entity
			// keeps whatever service list it had by default.
			if (!CommonUtility.checkIfNull(appId)) {
				salonAppointmentEntity.setServiceList(getAppointmentServices(appId));
			}

            appntList.add(salonAppointmentEntity);
		}

        cursor.close();
        CommonUtility.logMsg(tag, "getSalonAppointmentList " + appntList.toString());

		return appntList;
	}
	
	/**
	 * @param status comma separated, quoted list of statuses
	 * @return appointments with one of the given statuses, or null on error
	 */
	public List<SalonAppointmentEntity> getAppointmentListByStatus(String status) {
		SQLiteDatabase database = null;
		List<SalonAppointmentEntity> appntList = null;
		
		try {
			database = this.getDatabase();
			// The status string is pasted into IN (...) exactly as given, so it must already be
			// quoted and comma separated, for example 'Requested','Cancelled'.
			String query = "SELECT * FROM TblSalonAppointment"
					     + " WHERE Status IN ("+status+")"
					     + " ORDER BY Appointment_Id DESC";
			
			Cursor cursor = database.rawQuery(query, null);
			appntList = readAppointments(cursor);
			
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.logMsg(tag, "getAppointmentListByStatus "+e);
		}
		
		return appntList;
		
	}
	
	/**
	 * @param id appointment ID
	 * @param status comma separated, quoted list of statuses
	 * @return matching appointments, or null on error
	 */
	public List<SalonAppointmentEntity> getAppointmentListByIdAndStatus(String id,String status) {
		SQLiteDatabase database = null;
		List<SalonAppointmentEntity> appntList = null;
		
		try {
			database = this.getDatabase();
			// The ID is bound as a parameter, while the status list is inlined just as in
			// getAppointmentListByStatus, so the same quoting rule applies.
			String query = "SELECT * FROM TblSalonAppointment"
					+ " WHERE Appointment_Id=?"
					+ " AND Status IN ("+status+")"
					+ " ORDER BY Appointment_Id DESC";
			
			Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
			appntList = readAppointments(cursor);
			
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.logMsg(tag, "getAppointmentListByIdAndStatus "+e);
		}
		
		return appntList;
		
	}

	/**
	 * Method Name: saveAppointmentServices() - will save appointment services 
	 * details in Local DB
	 * @param obj - service of the appointment
	 * @param id - appointment ID
	 * */
	public void saveAppointmentServices(SalonServicesDao obj, String id)
	{
		SQLiteDatabase database = null;
		ContentValues contentValues = null;
		
		try 
		{
			database = this.getDatabase();
			contentValues = new ContentValues();
			
			// The service ID is inlined as a number and the appointment ID is bound to the
			// placeholder; together they pick out one service row.
			String where = "Appointment_Id= ?"
					     +" AND Service_Id="+obj.getServiceId();
			
			CommonUtility.logMsg(tag, "saveAppointmentServices");
			
			contentValues.put("Appointment_Id", id);
			contentValues.put("Service_Id", obj.getServiceId());
			contentValues.put("Rate", obj.getRates() );
			contentValues.put("Service_Description", obj.getDescription());
			contentValues.put("Service_Time", obj.getServiceTime());
			// CreatedDate is the moment of saving, not the appointment's date, and it is rewritten
			// on every update.
			Date date = new Date();
			String createdDate = CommonUtility.convertDateToStringInDDMMYY(date);
			contentValues.put("CreatedDate", createdDate);
			
			// update returns the number of rows it changed. A 0 means this service is not stored
			// yet, so it is inserted with the same values.
			lastResult = database.update("TblSalonAppointmentServices", contentValues, where, new String[]{String.valueOf(id)});
			if(lastResult == 0)
			{
				CommonUtility.logMsg(tag, "update success "+lastResult);
				// lastResult now holds the new row id, or -1 if the insert failed.
				lastResult = database.insert("TblSalonAppointmentServices", null, contentValues);
			}
			
		} catch (Exception e) {
			// Failures are only logged and swallowed, so the loops in saveAppointment and
			// saveAdminHistory go on to the next service.
			e.printStackTrace();
			CommonUtility.logMsg(tag,"saveAppointmentServices "+e);
		}
	}
	
	/**
     * This is a method to update serving status in salon appointment history to
     * served (Status stays "Requested", the served tab reads queueServed) or cancelled
     *
     * @param salonServing
     *            Bean
     */
    public void updateSalonServingStatus(SalonServingStatusInputBean salonServing) {
        SQLiteDatabase database = null;

        int intServedStatus;
        String serveStatus;

        // Served maps to (Requested, 1) and not served maps to (Cancelled, 0). Either way
        // queueServed leaves 2, so getSalonCustomer no longer returns the entry.
        if(salonServing.getServedStatus()) {
            intServedStatus = 1;
            serveStatus = "Requested";
        }else {
            intServedStatus = 0;
            serveStatus = "Cancelled";
        }

        try {
            database = this.getDatabase();

            // Rows are matched by queue number alone, so every admin row sharing that Q_No is
            // updated.
            String query = "UPDATE TblSalonAdminAppointment" +
                            " SET Status=?" +
                                " , queueServed = ?" +
                            " WHERE Q_No=?";

            CommonUtility.logMsg(tag, "updateSalonServingStatus " + query);

            database.execSQL(query, new Object[]{serveStatus, intServedStatus,
                    String.valueOf(salonServing.getServingQNo())});

        } catch (Exception e) {
            // Errors are only logged; the caller gets no sign that the update did not happen.
            e.printStackTrace();
            CommonUtility.logMsg(tag, "getAdminHistList " + e);
            e.printStackTrace();

        }
    }
	
	/**
	 * @return all appointments, newest first
	 */
	public List<SalonAppointmentEntity> getAppointmentList() 
	{
		SQLiteDatabase database = null;
		// Starts as an empty list, so an error returns an empty list rather than null.
		List<SalonAppointmentEntity> appntList = new ArrayList<SalonAppointmentEntity>();
		
		try {
			database = this.getDatabase();
			// With no WHERE clause, every appointment is read, with its services loaded by
			// readAppointments.
			String query = "SELECT * FROM TblSalonAppointment"
					     + " ORDER BY Appointment_Id DESC";
			
			Cursor cursor = database.rawQuery(query, null);
			appntList = readAppointments(cursor);
			
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.logMsg(tag, "getAppointmentList "+e);
			e.printStackTrace();
		}
		
		return appntList;
		
	}

    /**
     * Admin-table counterpart of readAppointments: it maps every remaining row, loads the services
     * of each row with a separate query, and closes the cursor at the end.
     */
    public List<SalonOperatorHistoryEntity> readAdminHistory(Cursor activeCursor) {

        List<SalonOperatorHistoryEntity> list = new ArrayList<>();
        SalonOperatorHistoryEntity operator;

        while (activeCursor.moveToNext()) {
            operator = new SalonOperatorHistoryEntity();
            operator.setAppointmentId(activeCursor.getString(activeCursor
                    .getColumnIndex("Appointment_Id")));
            operator.setClientId(activeCursor.getInt(activeCursor
                    .getColumnIndex("Client_Id")));
            operator.setSalonId(activeCursor.getInt(activeCursor
                    .getColumnIndex("Salon_Id")));
            operator.setAppointmentTime(activeCursor.getString(activeCursor
                    .getColumnIndex("Appoinment_Time")));
            operator.setStatus(activeCursor.getString(activeCursor
                    .getColumnIndex("Status")));
            operator.setServiceDescription(activeCursor.getString(activeCursor
                    .getColumnIndex("Service_Description")));

            operator.setReason(activeCursor.getString(activeCursor
                    .getColumnIndex("Cancel_Reason")));
            operator.setClientName(activeCursor.getString(activeCursor
                    .getColumnIndex("Client_Name")));
            operator.setClientNumber(activeCursor.getString(activeCursor
                    .getColumnIndex("Client_Number")));

            operator.setQueueNo(activeCursor.getInt(activeCursor
                    .getColumnIndex("Q_No")));
            operator.setQueueType(activeCursor.getString(activeCursor
                    .getColumnIndex("Q_Type")));

            // The rate is read as an int, then turned into a double by way of its string form.
            int rateValue = activeCursor.getInt(activeCursor
                    .getColumnIndex("Rate"));
            String valueRate = String.valueOf(rateValue);
            operator.setTotalRate(Double.parseDouble(valueRate));
            // queueServed is read as an integer: 0 gives false, 1 gives true, and any other value,
            // such as 2 for waiting, gives null.
            int serveStatus = activeCursor.getInt(activeCursor
                    .getColumnIndex("queueServed"));
            switch (serveStatus){
                case 0:
                    operator.setQueueServed(false);
                    break;
                case 1:
                    operator.setQueueServed(true);
                    break;
                default:
                    operator.setQueueServed(null);
            }

            operator.setBookingMode(activeCursor.getString(activeCursor
                    .getColumnIndex("Booking_Mode")));
            operator.setApproxServeTime(activeCursor.getInt(activeCursor
                    .getColumnIndex("ApproximateTime")));
            operator.setTotalServiceTime(activeCursor.getInt(activeCursor
                    .getColumnIndex("Total_Service_Time")));

            operator.setCreatedDate(activeCursor.getString(activeCursor
                    .getColumnIndex("CreatedDate")));

            // Services are fetched only for rows that have an appointment ID.
            if (!CommonUtility.checkIfNull(operator.getAppointmentId())) {
                operator.setServiceList(getAppointmentServices(operator.getAppointmentId()));
            }

            list.add(operator);

        }
        activeCursor.close();
        CommonUtility.logMsg(tag, "getSalonAdminAppointmentList " + list.size());

        return list;
    }
	
	
	/**
	 * @param id appointment ID
	 * @return matching appointments, or null on error
	 */
	public List<SalonAppointmentEntity> getAppointmentListById(String id) 
	{
		SQLiteDatabase database = null;
		List<SalonAppointmentEntity> appntList = null;
		
		try 
		{
			database = this.getDatabase();
			String query = "SELECT * FROM TblSalonAppointment"
					     + " WHERE Appointment_Id=?"
					     + " ORDER BY Appointment_Id DESC";
			
			// The ID is bound as a parameter; the ORDER BY only matters if several rows share the
			// same ID.
			Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
			appntList = readAppointments(cursor);
			
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.logMsg(tag, "getAppointmentListById "+e);
		} 
		return appntList;
		
	}
	
	/**
	 * @param status status of the appointments
	 * @return appointments with the given status, or null on error
	 */
	public List<SalonAppointmentEntity> getPrevBookingList(String status) 
	{
		SQLiteDatabase database = null;
		List<SalonAppointmentEntity> appntList = null;
		
		try 
		{
			database = this.getDatabase();
			// The single placeholder binds status as one value, so exactly one status is matched.
			// getAppointmentListByStatus accepts several statuses.
			String query = "SELECT * FROM TblSalonAppointment"
					     + " WHERE Status IN (?)"
					     + " ORDER BY Appointment_Id DESC";
			
			Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(status)});
			appntList = readAppointments(cursor);
			
			// Runs only if readAppointments succeeded; otherwise the catch block below runs
			// instead.
			CommonUtility.logMsg(tag, "getPrevBookingList " + appntList.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.logMsg(tag, "getPrevBookingList "+e);
		}
		
		return appntList;
		
	}
	
	/**
	 * Always sets Status to Cancelled, whatever the entity holds, and overwrites CreatedDate with
	 * Date.toString() text. That is a different text form from the one saveAppointmentServices
	 * writes. Only the appointment ID of the entity is used.
	 */
	public boolean updateAppointmentStatus(SalonAppointmentEntity salonAppointmentDao) 
	{
		SQLiteDatabase database = null;
		ContentValues contentValues = null;
		boolean isUpdated = false;
		
		try 
		{
			database = this.getDatabase();
			contentValues = new ContentValues();
			
			String where = "Appointment_Id =?";
			
			contentValues.put("Status", "Cancelled");
			contentValues.put("CreatedDate", new Date().toString());
			
			lastResult = database.update("TblSalonAppointment", contentValues, where,
					new String[]{String.valueOf(salonAppointmentDao.getAppointmentId())});
			// Returns true when at least one row with the ID changed. It returns false when no row
			// matched or when an exception occurred.
			if(lastResult > 0)
			{
				isUpdated = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.logMsg(tag, "updateAppointmentStatus "+e);
		} finally 
		{
			this.database.close();
		}
		return isUpdated;
	}

    /**
     * Method Name:getAdminHistList(). This method is used to read all records of
     * the local SQLite table TblSalonAdminAppointment, ordered by queue number
     *
     */

    public List<SalonOperatorHistoryEntity> getAdminHistList() {
        SQLiteDatabase database = null;
        // Starts as an empty list, so callers get an empty list, never null, even when the query
        // fails.
        List<SalonOperatorHistoryEntity> list = new ArrayList<>();

        try {
            database = this.getDatabase();
            // Ordering by Q_No puts the list in queue order, the same order getSalonCustomer picks
            // from.
            String query = "SELECT * FROM TblSalonAdminAppointment"
                    + " ORDER BY Q_No";

            Cursor cursor = database.rawQuery(query, null);
            list = readAdminHistory(cursor);

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(tag, "getAdminHistList " + e);
            e.printStackTrace();

        }
        CommonUtility.logMsg(tag, "getAdminHistList " + list.size());
        return list;
    }

    /**
     * Method Name: getAppointmentServices() - will get appointment services
     * details from Local DB
     * @param id - appointment ID
     * */
    public List<SalonServicesDao> getAppointmentServices(String id)
    {
        SQLiteDatabase database = null;
        // Stays null when the query fails, so readAppointments and readAdminHistory then set a
        // null service list on that entity.
        List<SalonServicesDao> dao = null;

        try
        {
            database = this.getDatabase();
            String query = "SELECT * FROM TblSalonAppointmentServices"
                    + " WHERE Appointment_Id=?";

            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
            // The inner try makes sure the cursor is closed even if readServices throws, before
            // the outer catch logs the error.
            try {
                dao = readServices(cursor);
            } finally {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(tag,"getAppointmentServiceByID "+e);
        }
        return dao;
    }

    /**
	 * Method Name:clearAdminHistory(). This is used to clear all records of the
	 * admin appointment table TblSalonAdminAppointment from local SQLite DB
	 */
	public void clearAdminHistory() 
	{
		// Unlike the other methods, this one has no exception handling, so failures reach the
		// caller. It also relies on setHelper having been called.
		SQLiteDatabase database = this.getDatabase();
		openDatabase().deleteRows(database, "TblSalonAdminAppointment", null);
	}

    /**
     * This method is used to get the ID of the last created appointment in the
     * admin appointment table, filtered by status when one is given.
     *
     * @param appointmentStatus
     *            status of the appointment.
     * @return applID Last created appointment ID, or null if none.
     */
    public String getLastAppointmentId(String appointmentStatus) {
        SQLiteDatabase database;
        String applID = null;
        try {
            database = this.getDatabase();
            String query;
            String[] args = null;
            // When checkIfNull reports no status, the filter is dropped, and the newest admin row
            // of any status is used.
            if (!CommonUtility.checkIfNull(appointmentStatus)) {
                query = "SELECT Appointment_Id FROM "
                        + "TblSalonAdminAppointment WHERE "
                        + "Status=?"
                        + " order by Appointment_Id"
                        + " DESC LIMIT 1";
                args = new String[]{appointmentStatus};
            } else {
                query = "SELECT Appointment_Id FROM "
                        + "TblSalonAdminAppointment order by "
                        + "Appointment_Id DESC LIMIT 1";
            }
            Cursor c = database.rawQuery(query, args);
            // LIMIT 1 leaves at most one row, so the loop assigns once or not at all. The result
            // is null when no row matches.
            while (c.moveToNext()) {
                applID = c.getString(c.getColumnIndex("Appointment_Id"));
            }
        } catch (Exception ex) {
            // Errors are only logged, so a failed query also returns null, the same as an empty
            // table.
            ex.printStackTrace();
            CommonUtility.logMsg(tag, "getLastApptmentID " + ex);
        }
        return applID;
    }

    /**
     * This method is used to count the appointments matching the given status
     * condition whose queueServed value is the text 'null'. Only used in the
     * salon module.
     *
     * @param servedStatus
     *            status condition appended to the Status column
     * @return number of matching appointments.
     */
    public int getSalonHistCount(String servedStatus) {
        SQLiteDatabase database = getDatabase();
        // servedStatus is appended directly after Status, so it must carry its own operator, for
        // example ='Requested' or IN ('Requested','Cancelled'). queueServed is compared with the
        // text 'null', not with SQL NULL.
        String query = "SELECT * FROM TblSalonAppointment "
                + "WHERE Status" + servedStatus + " AND "
                + "queueServed= 'null'";
        CommonUtility.logMsg(tag, "getSalonHistCount " + query);

        Cursor result = database.rawQuery(query, null);
        CommonUtility.logMsg(tag, "result " + result.getCount());

        // The count comes from getCount on the full SELECT * result. There is no try/catch, so
        // query errors reach the caller.
        return result.getCount();
    }
}
