/*
 * Builds and maintains the app's local SQLite schema: a set of tables for users, taxi bookings and
 * tariffs, service providers, news, salon appointments and app settings. The constructor fixes the
 * file name and schema version, and the framework then calls onCreate for a new file or onUpgrade
 * for an older version. onUpgrade simply reruns onCreate. Some tables are dropped and rebuilt
 * empty on each run, while the rest use CREATE TABLE IF NOT EXISTS and keep their rows. Later
 * columns are added by the add* methods, which use canQuery and the shared probe strings to check
 * whether a column exists before issuing ALTER TABLE.
 */
package com.valvavan.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvavan.utilities.CommonUtility;

public class ValvavanDbHelper extends SQLiteOpenHelper {

    /**
     * Probe statements, each selecting a single column. canQuery only checks whether the statement
     * compiles, so the table's row count does not matter, and an empty table still reports the
     * column as present.
     */
    private String qNoSql = "SELECT Q_No FROM TblSalonAppointment";
    private String qTypeSql = "SELECT Q_Type FROM TblSalonAppointment";
    private String mobileNoSql = "SELECT MobileNo FROM TblSalonAppointment";
    private String bookingModeSql = "SELECT Booking_Mode FROM TblSalonAppointment";
    private String appointmentTimeSql = "SELECT Appoinment_Time FROM TblSalonAppointment";
    private String salonIdSql = " SELECT Salon_Id FROM TblUserDetails";
    private String approximateTimeSql = " SELECT ApproximateTime FROM TblSalonAppointment";
    private String servingQnoSql = " SELECT ServingQno FROM TblSalonAppointment";
    private String queueServedSql = " SELECT queueServed FROM TblSalonAppointment";
    private String lastModifiedDateStrSql = " SELECT LastModifiedDateStr FROM TblAllNewsContents";
    private String spOrderSql = " SELECT SP_Order FROM TblServiceProviderDetails";
    private String spColorSql = " SELECT SP_Color FROM TblServiceProviderDetails";
    private String pubIdSql = " SELECT pubId FROM TblAllNewsContents";

    /**
     * SQLiteOpenHelper opens the database lazily. When the file is new it calls onCreate. When the
     * stored version is lower than the one passed here, it calls onUpgrade.
     */
    public ValvavanDbHelper(Context context) {
        // Raising 19 is what makes existing installs run onUpgrade. The null factory means the
        // default cursor implementation is used.
        super(context, "valvavan_new.db", null, 19);
    }

    /**
     * Dropping first means the IF NOT EXISTS clause always creates a fresh, empty table, so any
     * stored reasons are lost on every onCreate or onUpgrade. The key is (Cancel_Reason, SP_ID),
     * so one reason text can appear once per provider. Vehicle_Type is outside the key, so the
     * same reason for provider 4 under two vehicle types would collide.
     */
    private void createCancelReasonTable(SQLiteDatabase db) {
        String tableName = "TblCancelReason";
        dropTable(tableName, db);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (Vehicle_Type " + "NVARCHAR(30) NOT NULL, Cancel_Reason NVARCHAR" +
                "(20) NOT NULL," +
                "SP_ID INTEGER  NOT NULL, PRIMARY KEY (Cancel_Reason , SP_ID ))");
    }

    /**
     * Rebuilt empty on each run. Module_Id is an INTEGER PRIMARY KEY, so it aliases the rowid and
     * can take the server's id directly. Module_Order is required, while User_Module_Order and
     * Is_Menu may be null.
     */
    private void createDashboardModuleTable(final SQLiteDatabase db) {
        String tableName = "TblDashboardModule";
        dropTable(tableName, db);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (Module_Id INTEGER NOT NULL PRIMARY KEY, module_Name NVARCHAR(50) " +
                "NOT NULL, Module_Display_Name NVARCHAR(50) NOT NULL, Module_Icon NVARCHAR(500), Module_Order " +
                "INTEGER NOT NULL, User_Module_Order INTEGER , Is_Menu INTEGER , IsActive " +
                "NUMERIC )");
    }

    /**
     * Rebuilt empty on each run. Name, value, Type and module are all NOT NULL, so an insert that
     * omits any of them fails; Os_type is the only optional text column.
     */
    private void createAppConstantTable(final SQLiteDatabase db) {
        String tableName = "tblAppConstant";
        dropTable(tableName, db);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (ID INTEGER NOT NULL PRIMARY KEY, name NVARCHAR(100) " +
                "NOT NULL, value NVARCHAR(500) NOT NULL, Type NVARCHAR(50) NOT NULL, Os_type " +
                "NVARCHAR(45), module NVARCHAR(45) NOT NULL  )");

        CommonUtility.logMsg("AppDbHelper", "createAppConstant");

    }


    // Returns true when the query runs, i.e. the selected column already exists.
    private static boolean canQuery(SQLiteDatabase _db, String query) {
        // Stays false unless rawQuery returns without throwing.
        boolean can = false;
        Cursor mCursor = null;
        try {
            // Android compiles the statement inside rawQuery, so a missing column or table raises
            // an SQLiteException here, before any row is read.
            mCursor = _db.rawQuery(query, null);
            CommonUtility.logMsg("AppDbHelper", "query " + query);
            CommonUtility.logMsg("AppDbHelper", "mCursor " + mCursor);
            if (mCursor != null) {
                CommonUtility.logMsg("AppDbHelper", "returning true");
                can = true;
                mCursor.close();
            } else {
                mCursor.close();
            }
        } catch (Exception ex) {
            CommonUtility.logMsg("AppDbHelper", "error is " + ex.getMessage());
        }
        return can;
    }


    /**
     * Not dropped, so rows survive upgrades. LocationId uses AUTOINCREMENT, which means SQLite
     * never reuses an id, even after rows are deleted.
     */
    void createDriverStatusTable(SQLiteDatabase db) {

        String TblDriverStatus = "CREATE TABLE IF NOT EXISTS TblDriverStatus ("
                + "LocationId INTEGER PRIMARY KEY autoincrement,"
                + "Driver_ID INTEGER NOT NULL ,Latitude REAL,Longitude REAL," +
                "Status TEXT NOT NULL," +
                "CreatedDate TEXT NOT NULL," +
                "Counter INTEGER NOT NULL ," +
                "LocationStatus INTEGER NOT NULL);";
        db.execSQL(TblDriverStatus);
    }

    /**
     * Kept across upgrades. Every column except the autoincrement ID is NOT NULL, including
     * later_Time and appVersion, so rows must be complete.
     */
    void createAppVersionDetailsTable(SQLiteDatabase db) {
        String TblAppVersionDetails = "CREATE TABLE IF NOT EXISTS TblAppVersionDetails ("
                + "ID INTEGER PRIMARY KEY autoincrement , module_Name NVARCHAR(30) NOT NULL,effective_From NVARCHAR(20) NOT NULL," +
                "force_Update NUMERIC NOT NULL ," +
                "normal_Update NUMERIC NOT NULL ," +
                "later_Time INTEGER  NOT NULL , appVersion NVARCHAR(10) " +
                "NOT NULL);";
        db.execSQL(TblAppVersionDetails);
    }

    /**
     * module_Name is the primary key, so the table holds at most one row per module name. A second
     * plain insert for the same module fails instead of adding a row.
     */
    public void createAppLogTable(SQLiteDatabase db) {
        String TblAppVersionDetails = "CREATE TABLE IF NOT EXISTS TblAppLog ("
                + "module_Name NVARCHAR(30) PRIMARY KEY ,LastModifiedDate NVARCHAR(20) NOT NULL," +
                "User_ID INTEGER  NOT NULL, " +
                "Count INTEGER  NOT NULL);";
        db.execSQL(TblAppVersionDetails);
    }


    /**
     * Rebuilt empty on each run. Language_ID is an INTEGER PRIMARY KEY, so it takes the given id
     * as the rowid. Only Language_Name is required.
     */
    void createGreetLanguageTable(SQLiteDatabase db) {
        String TblGreetLanguage = "TblGreetLanguage";
        dropTable(TblGreetLanguage, db);
        String TblNewsLanguage = "CREATE TABLE IF NOT EXISTS " + TblGreetLanguage
                + " (Language_ID INTEGER PRIMARY KEY,"
                + " Language_Name NVARCHAR(30) NOT NULL,Language_Code NVARCHAR(30) , CreatedBy INTEGER ,"
                + "CreatedDate TEXT ,"
                + " LastModifiedBy INTEGER,"
                + "LastModifiedDate TEXT,"
                + "IsActive NUMERIC);";
        db.execSQL(TblNewsLanguage);

    }

    /**
     * The composite key (ID, Type) lets the same ID appear once per Type. For example, ID 5 with
     * two different Type values is two rows, but inserting ID 5 with the same Type again
     * conflicts. Every column is nullable.
     */
    void createGreetTemplateLanguageTable(SQLiteDatabase db) {
        String TblGreetTemplateLanguage = "TblGreetTemplateLanguage";
        dropTable(TblGreetTemplateLanguage, db);
        String sql = "CREATE TABLE IF NOT EXISTS " + TblGreetTemplateLanguage
                + " (ID INTEGER , "
                + "Language_ID INTEGER , "
                + "Person_Id INTEGER , "
                + "Image_URL NVARCHAR(100) ,"
                + "Label NVARCHAR(500) ,"
                + "Text_Msg NVARCHAR(5000) ,"
                + "Type NVARCHAR(100) ,"
                + "CreatedBy INTEGER ,"
                + "CreatedDate TEXT ,"
                + " LastModifiedBy INTEGER,"
                + "LastModifiedDate TEXT,"
                + "IsActive NUMERIC, "
                + "PRIMARY KEY (ID , Type ));";
        db.execSQL(sql);
    }


    /**
     * Dropped and rebuilt empty, so stored user details are cleared on every onCreate or
     * onUpgrade. MobileNo is the primary key rather than User_ID, so two rows may share a User_ID
     * but not a mobile number.
     */
    void createUserDetailsTable(SQLiteDatabase db) {

        String TblUserDetailsTable = "TblUserDetails";
        dropTable(TblUserDetailsTable, db);
        // Salon_Id is not in this statement. addUserSalonIdColumn adds it, and onCreate must call
        // it after this method, because the drop here would otherwise remove the column again.
        String CREATE_TBLUSERDETAILS_TABLE = "CREATE TABLE IF NOT EXISTS TblUserDetails ("
                + "User_ID INTEGER NOT NULL,"
                + "User_Name NVARCHAR(50) NULL,"
                + "MobileNo NVARCHAR(16) PRIMARY KEY,"
                + "Email_ID NVARCHAR(50) NOT NULL,"
                + "Address NVARCHAR(500),"
                + "Address2 NVARCHAR(500),"
                + "GenerateCodeEmail NVARCHAR(50),"
                + "GenerateCodeMobileNo NVARCHAR(50),"
                + "IMEI1 NVARCHAR(50),"
                + "IMEI2 NVARCHAR(50),"
                + "Gender NVARCHAR(10),"
                + "DOB TEXT,"
                + "Blood_Group NVARCHAR(4),"
                + "Password NVARCHAR(20) ,"
                + "Country_Name NVARCHAR(50),"
                + "Country_Code NVARCHAR(10),"
                + "State_Name NVARCHAR(50),"
                + "City_Name NVARCHAR(50),"
                + "PinCode NVARCHAR(10),"
                + "Driver_ID INTEGER NOT NULL,"
                + "CreatedDate TEXT NOT NULL,"
                + "IsEmailVerified NUMERIC,"
                + "IsMobileVerified NUMERIC,"
                + "IsActive NUMERIC NOT NULL , "
                + "IsDeleted NUMERIC NOT NULL );";

        db.execSQL(CREATE_TBLUSERDETAILS_TABLE);

    }


    /**
     * IF EXISTS makes the call harmless on a fresh file. The name is concatenated unquoted, so it
     * must be a plain identifier; the callers in this class pass fixed table names.
     */
    void dropTable(String tableName, SQLiteDatabase db) {
        String TblUserDetailsTable = tableName;
        String CREATE_TBLUSERDETAILS_TABLE = "DROP TABLE IF EXISTS " + TblUserDetailsTable;
        db.execSQL(CREATE_TBLUSERDETAILS_TABLE);
    }


    /**
     * Rebuilt empty on each run, so stored bookings are lost on upgrade. Auto_ID is the local
     * autoincrement key. Booking_ID is a separate, nullable text field with no uniqueness
     * constraint.
     */
    void createTaxiAutoBookingTable(SQLiteDatabase db) {


        String TblTaxiAutoBooking = "TblTaxiAutoBooking";
        dropTable(TblTaxiAutoBooking, db);
        String CREATE_TBLTAXIAUTO_BOOKING_TABLE = "CREATE TABLE IF NOT EXISTS TblTaxiAutoBooking ("
                + "Auto_ID INTEGER PRIMARY KEY autoincrement,"
                + "Booking_ID NVARCHAR(15),"
                + "SP_ID INTEGER ,"
                + "SP_Name NVARCHAR(50),"
                + "PIckUp_Address NVARCHAR(100),"
                + "PickUp_Date TEXT,"
                + "PickUp_Time TEXT,"
                + "Latitude REAL,"
                + "Longitude REAL,"
                + "CreatedDate TEXT,"
                + "Drop_Address NVARCHAR(100),"
                + "Booking_Status NVARCHAR(20),"
                + "Reason_Cancellation NVARCHAR(200) , "
                + "Driver_ID INTEGER , "
                + "Driver_Name NVARCHAR(100),"
                + "Driver_MobileNo NVARCHAR(20),"
                + "Vehicle_No NVARCHAR(30),"
                + "Vehicle_Model NVARCHAR(30),"
                + "Total_Fare NVARCHAR(30),"
                + "Vehicle_Type NVARCHAR(20),"
                + "Travel_Type NVARCHAR(20),"
                + "City_Name NVARCHAR(50),"
                + "Coupon_Code NVARCHAR(20),"
                + "Is_Feed INTEGER, "
                + "Vehicle_Type_Id NVARCHAR(100), "
                + "Operator_Reference NVARCHAR(100), "
                + "LastModifiedDate TEXT,"
                + "isPrevBooking NUMERIC);";

        db.execSQL(CREATE_TBLTAXIAUTO_BOOKING_TABLE);
    }


    /**
     * Kept across upgrades. Tariff_ID is an INTEGER PRIMARY KEY without AUTOINCREMENT, so inserts
     * can supply the server's tariff id directly. All rate and time fields are NOT NULL.
     */
    void createTaxiAutoTariffTable(SQLiteDatabase db) {

        String CREATE_TBLTAXIAUTO_TARIFF_TABLE = "CREATE TABLE IF NOT EXISTS TblTaxiAutoTariffDetails ("
                + "Tariff_ID INTEGER PRIMARY KEY ,"
                + "SP_ID INTEGER NOT NULL,"
                + "City_Code NVARCHAR(5) NOT NULL,"
                + "Vehicle_Type NVARCHAR(20) NOT NULL,"
                + "Normal_Rate_PerKM REAL NOT NULL,"
                + "Waiting_Charges REAL NOT NULL,"
                + "Waiting_Charges_PerMin INTEGER NOT NULL,"
                + "Minimum_Rate REAL NOT NULL,"
                + "Minimum_Distance REAL NOT NULL,"
                + "Night_Start_End_Time NVARCHAR(50) NOT NULL,"
                + "Night_Charges REAL NOT NULL,"
                + "CreatedBy INTEGER NOT NULL,"
                + "CreatedDate TEXT NOT NULL, "
                + "LastModifiedBy INTEGER,"
                + "LastModifiedDate TEXT,"
                + "IsActive NUMERIC NOT NULL, "
                + "IsDeleted NUMERIC NOT NULL, "
                + "FOREIGN KEY (CreatedBy) REFERENCES TblUserDetails (User_ID) );";

        db.execSQL(CREATE_TBLTAXIAUTO_TARIFF_TABLE);
    }

    /**
     * Rebuilt empty on each run. SP_Order and SP_Color are added afterwards by
     * addServiceProviderColumns, which therefore has to follow this call in onCreate. Icon_URL is
     * declared with the BLOB type.
     */
    void createServiceProviderTable(SQLiteDatabase db) {
        dropTable("TblServiceProviderDetails", db);
        String CREATE_TBLServiceProviderDetails_TABLE = "CREATE TABLE IF NOT EXISTS TblServiceProviderDetails ("
                + "SP_ID INTEGER PRIMARY KEY,"
                + "First_Name NVARCHAR(50) NOT NULL,"
                + "Last_Name NVARCHAR(50) NOT NULL,"
                + "Email_ID NVARCHAR(80) NOT NULL,"
                + "MobileNo NVARCHAR(13) NOT NULL,"
                + "Company_Name NVARCHAR(200) NOT NULL,"
                + "City_Code NVARCHAR(5)  NULL,"
                + "PinCode NVARCHAR(10) NOT NULL,"
                + "ContactNo NVARCHAR(20) NOT NULL,"
                + "Address1 NVARCHAR(300) NOT NULL,"
                + "Address2 NVARCHAR(300),"
                + "Icon_URL BLOB,"
                + "IsDriver_Trackable NUMERIC NOT NULL,"
                + "IsDriver_Saveable NUMERIC NOT NULL,"
                + "SP_ApplicationNo NVARCHAR(50),"
                + "CreatedBy INTEGER NOT NULL,"
                + "CreatedDate TEXT NOT NULL,"
                + "LastModifiedBy INTEGER,"
                + "LastModifiedDate TEXT,"
                + "IsActive NUMERIC NOT NULL , "
                + "IsDeleted NUMERIC NOT NULL, "
                + "FOREIGN KEY (CreatedBy) REFERENCES TblUserDetails (User_ID));";



        db.execSQL(CREATE_TBLServiceProviderDetails_TABLE);
    }


    /**
     * Favorites_ID is the local autoincrement key and Server_Favorites_ID holds the server's id,
     * which may be null. Latitude, Longitude, Address, City_Name and Country_Name are required.
     */
    void createFavoritesTable(SQLiteDatabase db) {

        String TblFavorites = "CREATE TABLE IF NOT EXISTS TblFavorites ("
                + "Favorites_ID INTEGER PRIMARY KEY autoincrement,"
                + "Server_Favorites_ID INTEGER,"
                + "Feature_ID NVARCHAR(15) ,"
                + "Feature_Name NVARCHAR(30),"
                + "Title NVARCHAR(30) NOT NULL ,"
                + "Address NVARCHAR(300) NOT NULL,"
                + "City_Name NVARCHAR(50) NOT NULL,"
                + "Country_Name NVARCHAR(50) NOT NULL,"
                + "State_Name NVARCHAR(50)  NULL,"
                + "IsDefault_Fav NUMERIC  NULL,"
                + "Latitude REAL NOT NULL,"
                + "Longitude REAL NOT NULL,"
                + "CreatedBy INTEGER NOT NULL,"
                + "CreatedDate TEXT NOT NULL,"
                + "IsActive NUMERIC NOT NULL , "
                + "IsDeleted NUMERIC NOT NULL, "
                + "FOREIGN KEY (CreatedBy) REFERENCES TblUserDetails (User_ID) );";

        db.execSQL(TblFavorites);
    }


    /**
     * Unlike favorites, the server id here is NOT NULL, so a feedback row can only be stored once
     * the server has returned its id.
     */
    void createFeedBackTable(SQLiteDatabase db) {

        String TblFeedBack = "CREATE TABLE IF NOT EXISTS TblFeedBack ("
                + "FeedBack_ID INTEGER PRIMARY KEY autoincrement,"
                + "Server_FeedBack_ID INTEGER NOT NULL,"
                + "Feature_ID NVARCHAR(15) ,"
                + "Feature_Name NVARCHAR(30),"
                + "Rating INTEGER,"
                + "FeedBack_Message NVARCHAR(50),"
                + "CallBack_Time TEXT,"
                + "CreatedBy INTEGER NOT NULL,"
                + "CreatedDate TEXT NOT NULL, "
                + "FOREIGN KEY (CreatedBy) REFERENCES TblUserDetails (User_ID)  );";

        db.execSQL(TblFeedBack);
    }


    /**
     * ID is an INTEGER PRIMARY KEY without AUTOINCREMENT, so the id supplied on insert becomes the
     * rowid. Nothing here prevents two rows with the same User_ID and SP_ID pair.
     */
    void createPreferredCabOperatorTable(SQLiteDatabase db) {
        String TblPreferredCabOperator = "CREATE TABLE IF NOT EXISTS TblPreferredCabOperator ("
                + "ID INTEGER PRIMARY KEY,"
                + "User_ID INTEGER NOT NULL,"
                + "SP_ID INTEGER NOT NULL,"
                + "CreatedDate TEXT NOT NULL,"
                + "IsActive NUMERIC NOT NULL , "
                + "IsDeleted NUMERIC NOT NULL, "
                + "FOREIGN KEY (User_ID) REFERENCES TblUserDetails (User_ID));";
        db.execSQL(TblPreferredCabOperator);
    }

    /**
     * Each row ties one booking id to one preferred provider. The table has its own autoincrement
     * key, so a booking can have several preferred providers.
     */
    void createPreferedSpTable(SQLiteDatabase db) {
        String TblPreferredSP = "CREATE TABLE IF NOT EXISTS TblPreferedSP ("
                + "Prefered_ID INTEGER PRIMARY KEY autoincrement,"
                + "Booking_ID NVARCHAR(15) NOT NULL,"
                + "Prefered_SP_ID INTEGER NOT NULL,"
                + "CreatedDate TEXT NOT NULL, "
                + "FOREIGN KEY (Booking_ID) REFERENCES TblTaxiAutoBooking (Booking_ID),"
                + "FOREIGN KEY (Prefered_SP_ID) REFERENCES TblServiceProviderDetails (SP_ID));";
        db.execSQL(TblPreferredSP);
    }


    /**
     * Only Notification_Message is nullable; Title and CreatedDate must be set.
     */
    void createNotificationTable(SQLiteDatabase db) {
        String TblNotification = "CREATE TABLE IF NOT EXISTS TblNotification ("
                + "ID INTEGER PRIMARY KEY autoincrement,"
                + "Title NVARCHAR(50) NOT NULL,"
                + "Notification_Message NVARCHAR(500) NULL,"
                + "CreatedDate TEXT NOT NULL);";
        db.execSQL(TblNotification);
    }


    /**
     * Kept across upgrades. Language_ID is the local rowid alias and Language_Server_Id holds the
     * server's value, so lookups by server id use that column.
     */
    void createNewsLanguageTable(SQLiteDatabase db) {
        String TblNewsLanguage = "CREATE TABLE IF NOT EXISTS TblNewsLanguage ("
                + "Language_ID INTEGER PRIMARY KEY, "
                + "Language_Server_Id INTEGER NOT NULL,"
                + "Language_Name NVARCHAR(30) NOT NULL,"
                + "CreatedBy INTEGER NOT NULL ,"
                + "CreatedDate TEXT NOT NULL,"
                + "IsDeleted NUMERIC,"
                + "IsActive NUMERIC);";
        db.execSQL(TblNewsLanguage);
    }


    /**
     * Rebuilt empty on each run, while the state, city and area tables that point to Country_ID
     * are kept. The autoincrement Country_ID values are therefore reassigned when countries are
     * reloaded.
     */
    void createNewsCountryTable(SQLiteDatabase db) {

        String tableName = "TblNewsCountry";
        dropTable(tableName, db);
        String TblNewsCountry = "CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "Country_ID INTEGER PRIMARY KEY autoincrement,"
                + "mobile_Digits INTEGER NOT NULL,"
                + "Country_Code NVARCHAR(30) NOT NULL,"
                + "Country_Name NVARCHAR(50) NOT NULL );";
        db.execSQL(TblNewsCountry);
    }


    /**
     * Each state points to a country through Country_ID, which is the local id from
     * TblNewsCountry, not a server id. State_Server_Id is stored separately.
     */
    void createNewsStateTable(SQLiteDatabase db) {
        String TblNewsState = "CREATE TABLE IF NOT EXISTS TblNewsState ("
                + "State_Id INTEGER PRIMARY KEY autoincrement,"
                + "State_Server_Id INTEGER NOT NULL,"
                + "State_Code NVARCHAR(30) NOT NULL,"
                + "Country_ID INTEGER NOT NULL,"
                + "State_Name NVARCHAR(50) NOT NULL ,"
                + "IsDeleted NUMERIC,"
                + "IsActive NUMERIC, "
                + "FOREIGN KEY (Country_ID) REFERENCES TblNewsCountry (Country_ID));";
        db.execSQL(TblNewsState);
    }


    /**
     * Part of the same hierarchy: a city points to its state's local State_Id.
     */
    void createNewsCityTable(SQLiteDatabase db) {
        String TblNewsCity = "CREATE TABLE IF NOT EXISTS TblNewsCity ("
                + "City_Id INTEGER PRIMARY KEY autoincrement,"
                + "City_Server_Id INTEGER NOT NULL,"
                + "City_Code NVARCHAR(30) NOT NULL,"
                + "State_Id INTEGER NOT NULL,"
                + "City_Name NVARCHAR(50) NOT NULL ,"
                + "IsDeleted NUMERIC,"
                + "IsActive NUMERIC, "
                + "FOREIGN KEY (State_Id) REFERENCES TblNewsState (State_Id));";
        db.execSQL(TblNewsCity);
    }


    /**
     * Completes the hierarchy: an area points to its city's local City_Id, so country, state, city
     * and area are linked by local ids.
     */
    void createNewsAreaTable(SQLiteDatabase db) {
        String TblNewsArea = "CREATE TABLE IF NOT EXISTS TblNewsArea ("
                + "AREA_ID INTEGER PRIMARY KEY autoincrement,"
                + "Area_Server_Id INTEGER NOT NULL,"
                + "Area_Code NVARCHAR(30) NOT NULL,"
                + "City_Id INTEGER NOT NULL,"
                + "Area_Name NVARCHAR(50) NOT NULL ,"
                + "IsDeleted NUMERIC,"
                + "IsActive NUMERIC, "
                + "FOREIGN KEY (City_Id) REFERENCES TblNewsCity (City_Id));";
        db.execSQL(TblNewsArea);
    }


    /**
     * Rebuilt empty on each run. The key (CategoryId, Language_ID) holds one row per category per
     * language. For example, category 3 in languages 1 and 2 is two rows, and a second row for
     * category 3 in language 1 conflicts.
     */
    void createNewsCategoryTable(SQLiteDatabase db) {
        String tableName = "TblNews_Category";
        dropTable(tableName, db);
        String TblNews_Category = "CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "CategoryId INTEGER NOT NULL,"
                + "CategoryName NVARCHAR(50) NOT NULL,"
                + "Language_ID INTEGER,"
                + "Category_Order INTEGER,"
                + "CreatedBy INTEGER NOT NULL ,"
                + "CreatedDate TEXT NOT NULL,"
                + "IsDeleted NUMERIC,"
                + "IsActive NUMERIC, "
                + "PRIMARY KEY (CategoryId , Language_ID ));";
        db.execSQL(TblNews_Category);
    }


    /**
     * The framework runs this inside a transaction; if a statement throws, the whole schema build
     * rolls back and the version is not recorded.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each add* call below must follow the create call for its table. For TblUserDetails and
        // TblServiceProviderDetails, which are dropped and rebuilt, an earlier add* call would
        // have its columns removed by the rebuild.
        createUserDetailsTable(db);
        createTaxiAutoBookingTable(db);
        createTaxiAutoTariffTable(db);
        createServiceProviderTable(db);
        createFavoritesTable(db);
        createFeedBackTable(db);
        createPreferredCabOperatorTable(db);
        createPreferedSpTable(db);
        createNotificationTable(db);
        createNewsCategoryTable(db);
        createNewsCountryTable(db);
        createNewsStateTable(db);
        createNewsCityTable(db);
        createNewsAreaTable(db);
        createNewsLanguageTable(db);
        createAllNewsContentsTable(db);
        createSyncConfigurationTable(db);
        createSalonAppointmentTable(db);
        createCommonTariffTable(db);
        createNewsLastSyncTable(db);
        createSalonAppointmentServicesTable(db);
        createSalonAdminAppointmentTable(db);
        createDriverStatusTable(db);
        createAppVersionDetailsTable(db);
        createAppLogTable(db);
        createCancelReasonTable(db);
        // Runs after every table exists, so each probe can only report a missing column, not a
        // missing table, for the tables it touches.
        addUserSalonIdColumn(db);
        addSalonAppointmentColumns(db);
        addAllNewsContentsColumns(db);
        addServiceProviderColumns(db);
        // These four builders all drop their table first, so their contents are reset on every
        // create or upgrade, whatever the stored version was.
        createGreetLanguageTable(db);
        createGreetTemplateLanguageTable(db);
        createDashboardModuleTable(db);
        createAppConstantTable(db);
    }


    /**
     * Both version numbers are ignored. Any older version takes the same path: dropped tables are
     * rebuilt, the rest keep their rows and their old column definitions, and only the probed
     * columns are added.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // CREATE TABLE IF NOT EXISTS does not alter a table that already exists. A new column on a
        // table that is not dropped reaches existing installs only through a probe and ALTER in
        // one of the add* methods.
        onCreate(db);
    }


    /**
     * Kept across upgrades. LastModifiedDate is declared INTEGER, and the text form
     * LastModifiedDateStr is added later by addAllNewsContentsColumns. News_CategoryId defaults to
     * 0 when an insert omits it.
     */
    void createAllNewsContentsTable(SQLiteDatabase db) {

        String TblAllNewsContents = "CREATE TABLE IF NOT EXISTS TblAllNewsContents ("
                + "NewsId INTEGER PRIMARY KEY autoincrement,"
                + "News_Server_Id INTEGER NOT NULL,"
                + "Language_ID INTEGER NOT NULL ,"
                + "News_CategoryId INTEGER NOT NULL DEFAULT 0,"
                + "Breaking_News NVARCHAR(100) NULL,"
                + "News_Short_Title  NVARCHAR(100) NULL,"
                + "News_Title  NVARCHAR(200) NULL,"
                + "News_Description  NVARCHAR(700) NULL,"
                + "Image_URL NVARCHAR(200) NULL,"
                + "Source NVARCHAR(50) NULL,"
                + "Source_URL NVARCHAR(100) NULL,"
                + "Author_Name NVARCHAR(50) NULL,"
                + "Is_Top NUMERIC NULL,"
                + "Is_Breaking NUMERIC NULL,"
                + "Is_International NUMERIC NULL,"
                + "Is_Local NUMERIC NULL,"
                + "Country_Code NVARCHAR(50) NULL,"
                + "State_Code NVARCHAR(50) NULL,"
                + "City_Code NVARCHAR(50) NULL,"
                + "Area_Code NVARCHAR(50) NULL,"
                + "News_End_Time TEXT NULL,"
                + "Posted_Datetime TEXT NOT NULL,"
                + "IS_Read NUMERIC NOT NULL,"
                + "Status NVARCHAR(20),"
                + "CreatedBy INTEGER NOT NULL,"
                + "CreatedDate TEXT NOT NULL,"
                + "LastModifiedBy BIGINT NULL,"
                + "LastModifiedDate INTEGER NOT NULL,"
                + "IsDeleted NUMERIC NOT NULL,"
                + "IsActive NUMERIC NOT NULL, "
                + "FOREIGN KEY (Language_ID) REFERENCES TblNewsLanguage (Language_ID));";
        db.execSQL(TblAllNewsContents);
    }

    /**
     * Every column except Version is required. Nothing makes Function_Code and City_Code unique
     * together, so the same pair can appear more than once.
     */
    void createSyncConfigurationTable(SQLiteDatabase db) {

        String tblsyncconfiguration = "CREATE TABLE IF NOT EXISTS tblsyncconfiguration ("
                + "ID INTEGER PRIMARY KEY autoincrement,"
                + "Function_Code NVARCHAR(30) NOT NULL,"
                + "City_Code NVARCHAR(10) NOT NULL,"
                + "Version INTEGER);";
        db.execSQL(tblsyncconfiguration);

    }

    /**
     * Kept across upgrades, so rows written before the queue columns existed remain. Those columns
     * are added by addSalonAppointmentColumns and are all nullable.
     */
    void createSalonAppointmentTable(SQLiteDatabase db) {

        String TblSalonAppointment = "CREATE TABLE IF NOT EXISTS TblSalonAppointment ("
                + "Appointment_Id NVARCHAR(15) PRIMARY KEY,"
                + "Client_Id INTEGER NOT NULL,"
                + "Service_Id INTEGER NOT NULL,"
                + "Salon_Id INTEGER NOT NULL,"
                + "Appoinment_Time TEXT NOT NULL ,"
                + "Status NVARCHAR(20) NOT NULL,"
                + "Service_Description NVARCHAR(150) NOT NULL,"
                + "Rate TEXT NULL,"
                + "SalonAddress NVARCHAR(500),"
                + "SalonName NVARCHAR(50),"
                + "CreatedDate TEXT NOT NULL);";
        db.execSQL(TblSalonAppointment);
    }

    /**
     * Each column is probed and added on its own. On a database that already has Q_No and Q_Type
     * but lacks queueServed, only the last ALTER runs. Because every added column is nullable,
     * existing rows read NULL for it.
     */
    public void addSalonAppointmentColumns(SQLiteDatabase db) {
        if (!canQuery(db, qNoSql)) {
            db.execSQL("ALTER TABLE  TblSalonAppointment ADD COLUMN Q_No INTEGER NULL");
        }
        if (!canQuery(db, qTypeSql)) {
            db.execSQL("ALTER TABLE  TblSalonAppointment ADD COLUMN Q_Type VARCHAR(1) NULL");
        }
        if (!canQuery(db, mobileNoSql)) {
            db.execSQL("ALTER TABLE  TblSalonAppointment ADD COLUMN MobileNo VARCHAR(20) NULL");
        }
        if (!canQuery(db, bookingModeSql)) {
            db.execSQL("ALTER TABLE  TblSalonAppointment ADD COLUMN Booking_Mode VARCHAR(20) NULL");
        }
        if (!canQuery(db, approximateTimeSql)) {
            db.execSQL("ALTER TABLE  TblSalonAppointment ADD COLUMN ApproximateTime  INTEGER NULL");
        }
        if (!canQuery(db, servingQnoSql)) {
            db.execSQL("ALTER TABLE  TblSalonAppointment ADD COLUMN ServingQno  INTEGER NULL");
        }
        if (!canQuery(db, queueServedSql)) {
            db.execSQL("ALTER TABLE  TblSalonAppointment ADD COLUMN queueServed  VARCHAR(5) NULL");
        }
        CommonUtility.logMsg("AppDbHelper", "columns added");
    }

    /**
     * TblUserDetails is rebuilt just before this in onCreate, so the probe fails every time and
     * the column is added to the fresh table on each create or upgrade.
     */
    public void addUserSalonIdColumn(SQLiteDatabase db) {
        if (!canQuery(db, salonIdSql)) {
            db.execSQL(" ALTER TABLE  TblUserDetails ADD COLUMN Salon_Id INTEGER NULL");
        }
    }

    /**
     * SQLite only allows ADD COLUMN with NOT NULL when a non-null default is given. The DEFAULT 0
     * on pubId satisfies that rule and gives existing rows the value 0.
     */
    public void addAllNewsContentsColumns(SQLiteDatabase db) {
        if (!canQuery(db, lastModifiedDateStrSql)) {
            db.execSQL(" ALTER TABLE  TblAllNewsContents ADD COLUMN LastModifiedDateStr TEXT");
        }
        if (!canQuery(db, pubIdSql)) {
            db.execSQL(" ALTER TABLE  TblAllNewsContents ADD COLUMN pubId INTEGER NOT NULL DEFAULT 0");
        }
    }

    /**
     * As with the user table, TblServiceProviderDetails has just been rebuilt, so both columns are
     * added on every run.
     */
    public void addServiceProviderColumns(SQLiteDatabase db) {
        if (!canQuery(db, spOrderSql)) {
            db.execSQL(" ALTER TABLE  TblServiceProviderDetails ADD COLUMN SP_Order INTEGER NULL");
        }
        if (!canQuery(db, spColorSql)) {
            db.execSQL(" ALTER TABLE  TblServiceProviderDetails ADD COLUMN SP_Color INTEGER NULL");
        }
    }




    /**
     * Unlike TblTaxiAutoTariffDetails, the rate and distance fields here are text, so any
     * arithmetic needs a conversion on read. Day_Time and Night_Time are also free text.
     */
    void createCommonTariffTable(SQLiteDatabase db) {

        String TblCommonTariff = "CREATE TABLE IF NOT EXISTS TblCommonTariff ("
                + "Tariff_ID INTEGER PRIMARY KEY ,"
                + "SP_ID INTEGER NOT NULL,"
                + "SP_Name NVARCHAR(100) NOT NULL,"
                + "City_Name NVARCHAR(100) NOT NULL,"
                + "Vehicle_Type NVARCHAR(20) NOT NULL,"
                + "Min_Km NVARCHAR(50),"
                + "Normal_Rate_PerKM NVARCHAR(50),"
                + "Waiting_Charges NVARCHAR(50) ,"
                + "Night_Charges  NVARCHAR(50),"
                + "tripTimeRate NVARCHAR(50),"
                + "Day_Time  NVARCHAR(150),"
                + "Night_Time NVARCHAR(150)) ;";
        db.execSQL(TblCommonTariff);
    }

    /**
     * There is no primary key, so several rows for the same category and language can accumulate.
     * A reader that expects one row per pair has to choose among them.
     */
    void createNewsLastSyncTable(SQLiteDatabase db) {

        String TblNewsLastSyncDetails = "CREATE TABLE IF NOT EXISTS TblNewsLastSyncDetails ("
                + "News_CategoryId INTEGER NOT NULL ,"
                + "Language_ID INTEGER NOT NULL,"
                + "NewsLastSyncDate TEXT NOT NULL,"
                + "NewsId INTEGER NOT NULL);";
        db.execSQL(TblNewsLastSyncDetails);

    }

    /**
     * There is no key either: one Appointment_Id can have many service rows, one per Service_Id,
     * and Appointment_Id itself may be null.
     */
    void createSalonAppointmentServicesTable(SQLiteDatabase db) {

        String TblSalonAppointmentServices = "CREATE TABLE IF NOT EXISTS TblSalonAppointmentServices ("
                + "Appointment_Id NVARCHAR(15),"
                + "Service_Id INTEGER NOT NULL,"
                + "Service_Description NVARCHAR(150) NOT NULL,"
                + "Rate REAL NULL,"
                + "Service_Time INTEGER NULL,"
                + "CreatedDate TEXT NOT NULL);";
        db.execSQL(TblSalonAppointmentServices);
    }


    /**
     * Q_No and Q_Type are required here, unlike the nullable columns added to TblSalonAppointment.
     * Client_Name and Client_Number must also be present for every row.
     */
    void createSalonAdminAppointmentTable(SQLiteDatabase db) {

        String TblSalonAdminAppointment = "CREATE TABLE IF NOT EXISTS TblSalonAdminAppointment ("
                + "Appointment_Id NVARCHAR(15) PRIMARY KEY,"
                + "Client_Id INTEGER NOT NULL,"
                + "Salon_Id INTEGER NOT NULL,"
                + "Appoinment_Time TEXT NOT NULL ,"
                + "Status NVARCHAR(20) NOT NULL,"
                + "Service_Description NVARCHAR(150) NULL,"
                + "Cancel_Reason NVARCHAR(150) NULL,"
                + "Client_Name NVARCHAR(50) NOT NULL,"
                + "Client_Number NVARCHAR(15) NOT NULL,"
                + "Q_No INTEGER NOT NULL,"
                + "Q_Type NVARCHAR(5) NOT NULL,"
                + "Rate REAL NULL,"
                + "queueServed INTEGER NULL,"
                + "Booking_Mode NVARCHAR(20),"
                + "ApproximateTime  INTEGER NULL,"
                + "Total_Service_Time INTEGER NULL,"
                + "CreatedDate TEXT NOT NULL);";
        db.execSQL(TblSalonAdminAppointment);
    }
}
