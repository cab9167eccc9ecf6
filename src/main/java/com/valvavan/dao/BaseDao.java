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
        database.acquireReference();
    }

    /**
     * Every call fetches the writable database from the helper again, with a reference of its
     * own, so a DAO method on another thread that closes it afterwards does not close it under
     * this one.
     */
    public SQLiteDatabase getDatabase() {
        openDatabase();
        return database;
    }

}
