/*
 * Stores, reads and clears user rows in the TblUserDetails SQLite table. saveUser turns a
 * UserEntity into ContentValues and passes them to the AppDao held in writer: first as an update,
 * then as an insert when the update returns 0. loadUser reads the table back into a UserEntity,
 * and deleteAllUsers removes its rows. writer stays null until setWriter runs, so setWriter must
 * come before saveUser or deleteAllUsers. Both of those methods catch any Exception, log it, and
 * close the inherited database field in finally.
 */
package com.valvavan.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvavan.dao.beans.UserEntity;
import com.valvavan.utilities.CommonUtility;

/**
 * Dao file for User
 */

public class UserDao extends BaseDao {

    /**
     * Tag that both catch blocks pass to CommonUtility.logMsg.
     */
    final String logTag = "UserDao";

    static long invalidId = -1;

    /**
     * Runs the update, insert and delete calls. openDatabase returns it, and it stays null until
     * setWriter is called.
     */
    AppDao writer;

    public UserDao(ValvavanDbHelper helper) {
        super(helper);
    }

    /**
     * Returns the same entity, with its id possibly replaced, or null if any step threw. A writer
     * that was never set leads to the null return.
     */
    public UserEntity saveUser(UserEntity user) {
        ContentValues values;
        try {
            SQLiteDatabase database = getDatabase();
            // The where clause below matches on User_ID or Email_ID, so a row with the same e-mail
            // is updated even when its id differs. A null e-mail becomes the text null through
            // String.valueOf.
            String table = "TblUserDetails";

            // quotes in the e-mail are doubled so they cannot break out of the literal
            String whereClause = "User_ID=" + user.getUserId() +
                    " OR Email_ID='" + String.valueOf(user.getEmailId()).replace("'", "''") + "'";

            values = new ContentValues();
            values.put("User_ID", user.getUserId());
            values.put("User_Name", user.getUserName());
            values.put("MobileNo", user.getPhoneNumber());
            values.put("Email_ID", user.getEmailId());
            values.put("Gender", user.getGender());
            values.put("DOB", user.getDob());
            values.put("Address", user.getAddress());
            values.put("Address2", user.getAddress2());
            values.put("Blood_Group", user.getBloodGroup());
            values.put("Password", user.getPassword());
            values.put("Country_Name", user.getCountryName());
            values.put("State_Name", user.getStateName());
            values.put("City_Name", user.getCityName());
            values.put("PinCode", user.getPincode());
            // The e-mail code is only put when CommonUtility.checkIfNull does not flag it. A key
            // left out of ContentValues is not touched by an update, so the stored code stays as
            // it was.
            if(!CommonUtility.checkIfNull(user.getEmailCode())) {
                values.put("GenerateCodeEmail", user.getEmailCode());
            }
            values.put("GenerateCodeMobileNo", user.getPhoneCode());
            // A null driver id is stored as 0, not as SQL NULL.
            values.put("Driver_ID", (user.getDriverId() == null)?0:user.getDriverId());
            values.put("Salon_Id", (user.getSalonId() == null)?0:user.getSalonId());
            values.put("Salon_Id", user.getSalonId());
            values.put("IsEmailVerified", user.getEmailVerified());
            values.put("IsMobileVerified", user.getPhoneVerified());
            values.put("CreatedDate", user.getCreatedDate());
            values.put("IsDeleted", user.getIsDeleted());
            values.put("IsActive", user.getIsActive());
            values.put("Country_Code", user.getCountryCode());

            // When the update call returns 0, the same values go to insertAndGetId, and that
            // call's result replaces resultCheck.
            int resultCheck = openDatabase().updateAndGetCount(database,values,whereClause,user.getUserId(),table);
            if(resultCheck == 0)
                resultCheck = openDatabase().insertAndGetId(database,values,whereClause,resultCheck,table);

            // Only a positive result is copied into the entity, so 0 or a negative value keeps the
            // caller's id. For example, an insert returning 42 leaves the user with id 42.
            if(resultCheck > 0)
                user.setUserId(resultCheck);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveUser" + e);
            user = null;
        } finally {
            this.database.close();
        }
        return user;
    }

    /**
     * Returns the writer field as it is, which is null before setWriter.
     */
    public AppDao openDatabase() {
        return  writer;
    }

    public void setWriter(AppDao writer) {
        this.writer = writer;
    }

    /**
     * Builds a new entity for every row the cursor yields, so it returns the last row read, or
     * null when the table is empty. Nothing is caught here, so a query error reaches the caller.
     */
    public UserEntity loadUser() {
        UserEntity user = null;
        SQLiteDatabase database = getDatabase();
        Cursor locallyCreated = database.query("TblUserDetails",
                null, null, null, null, null, null);
        while (locallyCreated.moveToNext()) {
            user = new UserEntity();
            user.setUserId(locallyCreated.getInt(locallyCreated.getColumnIndex("User_ID")));
            user.setUserName(locallyCreated.getString(locallyCreated.getColumnIndex("User_Name")));
            user.setPhoneNumber(locallyCreated.getString(locallyCreated.getColumnIndex("MobileNo")));
            user.setEmailId(locallyCreated.getString(locallyCreated.getColumnIndex("Email_ID")));
            user.setPhoneCode(locallyCreated.getString(locallyCreated.getColumnIndex("GenerateCodeMobileNo")));
            user.setEmailCode(locallyCreated.getString(locallyCreated.getColumnIndex("GenerateCodeEmail")));
            user.setEmailVerified(locallyCreated.getInt(locallyCreated.getColumnIndex("IsEmailVerified")));
            user.setPhoneVerified(locallyCreated.getInt(locallyCreated.getColumnIndex("IsMobileVerified")));

            // saveUser does not put IMEI1 or IMEI2, so these hold whatever the table already
            // contains.
            user.setImei1(locallyCreated.getString(locallyCreated.getColumnIndex("IMEI1")));
            user.setImei2(locallyCreated.getString(locallyCreated.getColumnIndex("IMEI2")));

            user.setAddress(locallyCreated.getString(locallyCreated.getColumnIndex("Address")));
            user.setAddress2(locallyCreated.getString(locallyCreated.getColumnIndex("Address2")));
            user.setGender(locallyCreated.getString(locallyCreated.getColumnIndex("Gender")));
            user.setDob(locallyCreated.getString(locallyCreated.getColumnIndex("DOB")));
            user.setBloodGroup(locallyCreated.getString(locallyCreated.getColumnIndex("Blood_Group")));
            user.setPassword(locallyCreated.getString(locallyCreated.getColumnIndex("Password")));
            user.setCountryName(locallyCreated.getString(locallyCreated.getColumnIndex("Country_Name")));
            user.setStateName(locallyCreated.getString(locallyCreated.getColumnIndex("State_Name")));
            user.setCityName(locallyCreated.getString(locallyCreated.getColumnIndex("City_Name")));
            user.setPincode(locallyCreated.getString(locallyCreated.getColumnIndex("PinCode")));
            user.setDriverId(locallyCreated.getInt(locallyCreated.getColumnIndex("Driver_ID")));
            user.setSalonId(locallyCreated.getInt(locallyCreated.getColumnIndex("Salon_Id")));
            user.setIsActive(locallyCreated.getInt(locallyCreated.getColumnIndex("IsActive")));
            user.setIsDeleted(locallyCreated.getInt(locallyCreated.getColumnIndex("IsDeleted")));
        }
        database.close();
        return user;
    }

    /**
     * Returns true once deleteRows comes back without throwing. It returns false if anything
     * threw, including a null writer.
     */
    public boolean deleteAllUsers() {
        boolean result = false;
        try {
            SQLiteDatabase database = getDatabase();
            String table = "TblUserDetails";

            // The where argument is null, so this class applies no row filter.
            openDatabase().deleteRows(database,table,null);
            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveUser" + e);
        } finally {
            this.database.close();
        }
        return result;
    }

}
