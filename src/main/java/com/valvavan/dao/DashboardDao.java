/*
 * Reads the TblUserDetails table through an AppDao built in the constructor and returns one
 * DashboardEntity per row, closing the cursor and the database handle before returning.
 */
package com.valvavan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvavan.dao.beans.DashboardEntity;

import java.util.ArrayList;
import java.util.List;

public class DashboardDao extends BaseDao{

    final String TAG = "DashboardDao";

    static long defaultId = -1;

    AppDao tableAccess;

    public AppDao getTableAccess() {
        return tableAccess;
    }

    public DashboardDao(ValvavanDbHelper helper) {
        super(helper);
        tableAccess = new AppDao(helper);
    }

    /**
     * Closes the handle that getDatabase last stored in the inherited database field.
     */
    public boolean close(DashboardEntity _pushDetailsUI) {
        this.database.close();
        return true;
    }

    public List<DashboardEntity> loadDashboardEntities() {

        SQLiteDatabase db = getDatabase();

        Cursor cursor = getTableAccess().queryTable(db, "TblUserDetails");

        List<DashboardEntity> _dashboardUIList = new ArrayList<DashboardEntity>();
        // Each row adds one new entity, so the list size equals the row count, and an empty table
        // yields an empty list.
        while (cursor.moveToNext()) {
            DashboardEntity dashboardEntity = new DashboardEntity();
            _dashboardUIList.add(dashboardEntity);
        }
        cursor.close();
        db.close();
        return _dashboardUIList;
    }
}
