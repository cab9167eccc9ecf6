/*
 * Stores and reads greeting templates and greeting languages in the TblGreetTemplateLanguage and
 * TblGreetLanguage tables, turning rows into WishTemplateUI and WishLanguageBean objects through
 * the two cursorTo methods. The two single-item saves try an update keyed on the row's id first,
 * insert only when the update returns zero, and copy a positive result back into the bean's id.
 * Methods that go through getTableAccess need setTableAccess to have been called first, because
 * the constructor leaves tableAccess unset. Queries, saves and deletes take their database handle
 * from getDatabase in the base class.
 */
package com.valvavan.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.valvavan.ui.beans.WishTemplateUI;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.beans.WishLanguageBean;

import java.util.ArrayList;
import java.util.List;

public class WishDao extends BaseDao {

    /**
     * The simple class name, "WishDao", is the tag for most log lines written here.
     */
    final String TAG = WishDao.class.getSimpleName();

    static long defaultId = -1;
    /**
     * Stays null until setTableAccess is called, so any method that uses getTableAccess must run
     * after that call.
     */
    AppDao tableAccess;

    public AppDao getTableAccess() {
        return tableAccess;
    }

    public WishDao(ValvavanDbHelper helper) {
        super(helper);
    }

    /**
     * Reads the current row by column name, so the cursor must already sit on a row, as the
     * moveToNext loops below ensure.
     */
    public WishLanguageBean cursorToLanguage(Cursor cursor) {
        WishLanguageBean wldVO = new WishLanguageBean();
        wldVO.setId(cursor.getInt(cursor.getColumnIndex("Language_ID")));
        wldVO.setLanguageName(cursor.getString(cursor.getColumnIndex("Language_Name")));
        wldVO.setLanguageCode(cursor.getString(cursor.getColumnIndex("Language_Code")));
        wldVO.setLanguageName(cursor.getString(cursor.getColumnIndex("Language_Name")));
        wldVO.setCreatedDate(cursor.getLong(cursor.getColumnIndex("CreatedDate")));
        return wldVO;
    }

    /**
     * Builds one template from the current row by column name; callers advance the cursor before
     * each call.
     */
    public WishTemplateUI cursorToTemplate(Cursor cursor) {
        WishTemplateUI wtVo = new WishTemplateUI();
        wtVo.setId(cursor.getInt(cursor.getColumnIndex("ID")));
        wtVo.setLanguageId(cursor.getInt(cursor.getColumnIndex("Language_ID")));
        wtVo.setPersonId(cursor.getInt(cursor.getColumnIndex("Person_Id")));
        wtVo.setImageUrl(cursor.getString(cursor.getColumnIndex("Image_URL")));
        wtVo.setLabel(cursor.getString(cursor.getColumnIndex("Label")));
        wtVo.setTextMsg(cursor.getString(cursor.getColumnIndex("Text_Msg")));
        wtVo.setType(cursor.getString(cursor.getColumnIndex("Type")));
        return wtVo;
    }

    public void saveGreetTemplate(WishTemplateUI wishTemplateUI) {
        try {
            SQLiteDatabase db = getDatabase();

            int id = wishTemplateUI.getId();

            // For id 7 and type "Birthday" this gives ID=7 AND Type='Birthday'; sqlEscapeString
            // wraps the type in quotes and doubles any quote inside it, and String.valueOf turns a
            // null type into the text null.
            String whereClause = "ID=" + id
                    + " AND Type=" +
                    DatabaseUtils.sqlEscapeString(String.valueOf(wishTemplateUI.getType()));

            ContentValues values = new ContentValues();
            values.put("ID", id);
            values.put("Language_ID", wishTemplateUI.getLanguageId());
            values.put("Person_Id", wishTemplateUI.getPersonId());
            values.put("Image_URL", wishTemplateUI.getImageUrl());
            values.put("Label", wishTemplateUI.getLabel());
            values.put("Text_Msg", wishTemplateUI.getTextMsg());
            values.put("Type", wishTemplateUI.getType());

            int result = getTableAccess().updateAndGetCount(db, values, whereClause, id, "TblGreetTemplateLanguage");
            // Nothing updated: insert the row instead
            if (result == 0) {
                result = getTableAccess().insertAndGetId(db, values, whereClause, result, "TblGreetTemplateLanguage");
            }
            // A positive result from either call becomes the template's id; zero or less leaves
            // the id as it was.
            if (result > 0) {
                wishTemplateUI.setId(result);
            }

            CommonUtility.logMsg(TAG, "saveGreetTemplate " + result);
        } catch (Exception e) {
            // Failures are only printed and logged, so the caller gets no signal and a batch save
            // moves on to the next item.
            e.printStackTrace();
            CommonUtility.logMsg(TAG, "saveGreetTemplate" + e);
        }
    }


    public void saveGreetTemplates(List<WishTemplateUI> wishTemplateUIs) {

        // Templates are saved one at a time, each inside its own try block, so one failing item
        // does not stop the rest; the whole list is logged on every pass.
        for (WishTemplateUI wishTemplateUI : wishTemplateUIs) {
            CommonUtility.logMsg("saveGreetTemplates", "wishTemplateUIs==>" + wishTemplateUIs.toString());
            saveGreetTemplate(wishTemplateUI);
        }

    }


    public int countGreetTemplates(String type) {
        int count = 0;
        SQLiteDatabase db = getDatabase();

        String query = "";
        boolean isTypePresent = false;

        // When checkIfNull reports the type as null, no query runs and the count stays zero rather
        // than covering every row.
        if (!CommonUtility.checkIfNull(type)) {
            isTypePresent = true;
            query = "SELECT * FROM TblGreetTemplateLanguage WHERE Type = ?";
        }

        if (isTypePresent) {
            Cursor cursor = db.rawQuery(query, new String[]{type});
            // The count is the number of rows the cursor holds, one per template of that type.
            count = cursor.getCount();
        }

        return count;
    }

    /**
     * Counts every template row through the table access object, with no filter on type.
     */
    public int countAllGreetTemplates() {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = getTableAccess().queryTable(db, "TblGreetTemplateLanguage");
        return cursor.getCount();
    }

    public void saveGreetLanguages(List<WishLanguageBean> wishLanguageBeans) {

        for (WishLanguageBean wishLanguageBean : wishLanguageBeans) {
            saveGreetLanguage(wishLanguageBean);
        }

    }

    public void saveGreetLanguage(WishLanguageBean wldVO) {
        try {
            SQLiteDatabase db = getDatabase();
            int id = wldVO.getId();

            // Language_ID alone keys the row, so id 3 gives Language_ID=3 for the update.
            String whereClause = "Language_ID=" + id;
            String tableName = "TblGreetLanguage";
            ContentValues values = new ContentValues();
            values.put("Language_ID", id);
            values.put("Language_Name", wldVO.getLanguageName());
            values.put("Language_Code", wldVO.getLanguageCode());
            values.put("CreatedBy", wldVO.getCreatedBy());
            values.put("CreatedDate", wldVO.getCreatedDate());
            values.put("LastModifiedBy", wldVO.getLastModifiedBy());
            values.put("LastModifiedDate", wldVO.getLastModifiedDate());
            // The bean's active flag is stored as the integer 1 or 0.
            if (wldVO != null && wldVO.getActive()) {
                values.put("IsActive", 1);
            } else {
                values.put("IsActive", 0);
            }

            int result = getTableAccess().updateAndGetCount(db, values, whereClause, id, tableName);
            // Nothing updated: insert the row instead
            if (result == 0) {
                result = getTableAccess().insertAndGetId(db, values, whereClause, result, tableName);
            }
            if (result > 0) {
                wldVO.setId(result);
            }
            CommonUtility.logMsg(TAG, "saveGreetLanguage " + result);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(TAG, "saveGreetLanguage" + e);
        } finally {
            // Runs after success or a caught failure and closes the handle that getDatabase stored
            // in the inherited field at the top of this method.
            this.database.close();
        }
    }

    public void setTableAccess(AppDao tableAccess) {
        this.tableAccess = tableAccess;
    }

    /**
     * Counts every row of the language table through the table access object.
     */
    public int countGreetLanguages() {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = getTableAccess().queryTable(db, "TblGreetLanguage");
        return cursor.getCount();
    }

    public List<WishTemplateUI> getGreetTemplates(Integer languageId, String type) {
        SQLiteDatabase db = getDatabase();

        List<WishTemplateUI> wtUIList = new ArrayList<WishTemplateUI>();

        String query = "";
        String[] args = null;

        // Four cases pick the filter: language 2 with type "Wedding" gives WHERE Type = ? AND
        // Language_ID=2 with args {"Wedding"}; a single value filters on its own column only;
        // neither returns every template.
        if (!CommonUtility.checkIfNull(type) && languageId != null) {
            query = "SELECT * FROM TblGreetTemplateLanguage WHERE Type = ? AND Language_ID=" + languageId;
            args = new String[]{type};
        } else if (!CommonUtility.checkIfNull(type)) {
            query = "SELECT * FROM TblGreetTemplateLanguage WHERE Type = ?";
            args = new String[]{type};
        } else if (languageId != null) {
            query = "SELECT * FROM TblGreetTemplateLanguage WHERE Language_ID=" + languageId;
        } else {
            query = "SELECT * FROM TblGreetTemplateLanguage";
        }

        // args stays null for the queries that have no ? placeholder, which rawQuery accepts.
        Cursor cursor = db.rawQuery(query, args);
        while (cursor.moveToNext()) {
            WishTemplateUI wishTemplateUI = cursorToTemplate(cursor);
            if (wishTemplateUI != null) {
                wtUIList.add(wishTemplateUI);
            }
        }

        return wtUIList;
    }

    public List<WishTemplateUI> getAllGreetTemplates() {
        SQLiteDatabase db = getDatabase();

        List<WishTemplateUI> wtUIList = new ArrayList<WishTemplateUI>();

        Cursor cursor = getTableAccess().queryTable(db, "TblGreetTemplateLanguage");
        while (cursor.moveToNext()) {
            WishTemplateUI wishTemplateUI = cursorToTemplate(cursor);
            if (wishTemplateUI != null) {
                wtUIList.add(wishTemplateUI);
            }
        }

        return wtUIList;
    }

    public List<Integer> getLanguageIds(String type) {
        SQLiteDatabase db = getDatabase();
        List<Integer> languageIds = new ArrayList<Integer>();
        String query = "";
        String[] args = null;

        if (!CommonUtility.checkIfNull(type)) {
            // DISTINCT returns each language once, however many templates of the type use it.
            query = "SELECT DISTINCT Language_ID FROM TblGreetTemplateLanguage WHERE Type=?";
            args = new String[]{type};
        } else {
            query = "SELECT DISTINCT Language_ID FROM TblGreetTemplateLanguage";
        }

        Cursor cursor = db.rawQuery(query, args);
        while (cursor.moveToNext()) {
            languageIds.add(cursor.getInt(cursor.getColumnIndex("Language_ID")));
        }

        return languageIds;
    }

    /**
     * Returns every stored language in the order the cursor yields them, whether active or not.
     */
    public List<WishLanguageBean> getGreetLanguages() {
        SQLiteDatabase db = getDatabase();
        List<WishLanguageBean> wishLanguageBeans = new ArrayList<WishLanguageBean>();
        Cursor cursor = getTableAccess().queryTable(db, "TblGreetLanguage");
        while (cursor.moveToNext()) {
            WishLanguageBean wishLanguageBean = cursorToLanguage(cursor);
            if (wishLanguageBean != null) {
                wishLanguageBeans.add(wishLanguageBean);
            }
        }
        return wishLanguageBeans;
    }

    public List<WishLanguageBean> getGreetLanguagesByIds(List<Integer> greetLanguagesIds) {
        SQLiteDatabase db = getDatabase();

        List<WishLanguageBean> wishLanguageBeans = new ArrayList<WishLanguageBean>();
        // A null or empty id list returns an empty list without running any query.
        if (greetLanguagesIds != null && greetLanguagesIds.size() > 0) {
            // One query runs per id, in list order; an id with no stored row adds nothing, and an
            // id repeated in the list adds its language again.
            for (Integer langId : greetLanguagesIds) {
                Cursor cursor = db.rawQuery("SELECT * FROM TblGreetLanguage WHERE Language_ID = "
                        + langId, null);
                while (cursor.moveToNext()) {
                    WishLanguageBean wishLanguageBean = cursorToLanguage(cursor);
                    if (wishLanguageBean != null) {
                        wishLanguageBeans.add(wishLanguageBean);
                    }
                }
            }

        }

        CommonUtility.logMsg(TAG, "getLanguageDetails getGreetLanguagesByIds===>" + wishLanguageBeans.toString());

        return wishLanguageBeans;
    }


    public boolean deleteGreetTemplates(String type) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = getDatabase();
            String whereClause = "Type = ?";
            String[] whereArgs = new String[]{type};
            // A type that checkIfNull reports as null drops the filter, so every template row is
            // deleted.
            if (CommonUtility.checkIfNull(type)) {
                whereClause = null;
                whereArgs = null;
            }
            db.delete("TblGreetTemplateLanguage", whereClause, whereArgs);
            // True means only that delete threw nothing; it is also true when no row matched.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Deletes every language row, with no filter; returns false only when an exception was caught.
     */
    public boolean deleteGreetLanguages() {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = getDatabase();
            db.delete("TblGreetLanguage", null, null);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

}
