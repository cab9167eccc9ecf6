package com.valvavan.dao;

import android.database.sqlite.SQLiteDatabase;

public class BaseDao {

    ValvavanDbHelper helper;

    SQLiteDatabase database;

    public BaseDao(ValvavanDbHelper helper) {
        this.helper = helper;
    }

    private void openDatabase() {
        database = helper.getWritableDatabase();
    }

    /**
     * Every call fetches the writable database from the helper again.
     */
    public SQLiteDatabase getDatabase() {
        openDatabase();
        return database;
    }

}
