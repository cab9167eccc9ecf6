/*
 * Reads and writes a local SQLite news store: languages, categories, countries, states, cities,
 * areas and articles arrive as entity objects and are upserted, sync markers are kept per language
 * and category, and the article table TblAllNewsContents is queried for feed lists, counts and
 * pubId bounds, and pruned. The save methods build a ContentValues row and a WHERE clause, try an
 * update through the injected AppDao, and insert only when the update returns zero. Reads build
 * SQL strings, run them on the BaseDao database and map rows to entities, and every article list
 * goes through cursorToNewsContents. setDatabaseOperations must run before any method that reaches
 * the AppDao.
 */
package com.valvavan.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.valvavan.dao.beans.NewsAreaEntity;
import com.valvavan.dao.beans.NewsCategoryEntity;
import com.valvavan.dao.beans.NewsCityEntity;
import com.valvavan.dao.beans.NewsContentEntity;
import com.valvavan.dao.beans.NewsCountryEntity;
import com.valvavan.dao.beans.NewsLanguageEntity;
import com.valvavan.dao.beans.NewsStateEntity;
import com.valvavan.ui.beans.ContentBean;
import com.valvavan.ui.beans.LanguageBean;
import com.valvavan.utilities.CommonUtility;

import java.util.ArrayList;
import java.util.List;

public class NewsCommonDao extends BaseDao {
    /**
     * Tag passed to CommonUtility.logMsg by every logging call in this class.
     */
    final String logTag = "NewsCommonDao";
    /**
     * Helper used for the update, insert, delete and table-scan calls. It is only assigned through
     * setDatabaseOperations, so until then openDatabase returns null and any call through it fails
     * with a NullPointerException, which the save methods catch and turn into a null result.
     */
    AppDao databaseOperations;
    /**
     * Static, so every instance shares it. saveNewsLastSyncDate is the only writer: it stores the
     * update count, or after a zero-row update the row id from SQLiteDatabase.insert, which is -1
     * when the insert fails.
     */
    static long lastRowId = -1;

    /**
     * The helper goes to BaseDao; the AppDao is not set here and has to be supplied separately
     * through setDatabaseOperations.
     */
    public NewsCommonDao(ValvavanDbHelper appDbHelper) {
        super(appDbHelper);
    }

    /**
     * Passing null as both the where clause and its arguments makes SQLiteDatabase.delete remove
     * every row. The result is true unless the delete throws, so an empty table also gives true;
     * the number of removed rows is not looked at.
     */
    public boolean deleteAllLanguages() {
        SQLiteDatabase db = getDatabase();
        boolean result;
        try {
            db.delete("TblNewsLanguage",
                    null, null);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "deleteNewsLangauge " + e);
            result = false;
        }
        return result;
    }

    /**
     * Same pattern as deleteAllLanguages applied to TblNews_Category. It returns true unless an
     * exception is thrown, and false with a logged message otherwise.
     */
    public boolean deleteAllCategories() {
        SQLiteDatabase db = getDatabase();
        boolean result;
        try {
            db.delete("TblNews_Category",
                    null, null);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "deleteNewsCategory " + e);
            result = false;
        }
        return result;
    }

    /**
     * Removes every category row through the AppDao rather than through SQLiteDatabase, passing
     * the inherited database field and a null where clause. The boolean result is discarded and
     * nothing is caught, so an unset AppDao throws to the caller.
     */
    public void clearCategories() {
        AppDao dao = openDatabase();
        dao.deleteRows(database, "TblNews_Category",
                null);
    }


    /**
     * Upserts one language keyed by its server id. The id is written to both Language_Server_Id
     * and Language_ID, so lookups by either column find the row. The update runs first and the
     * insert only when it returns 0; a positive value from whichever call ran last is written back
     * as the entity's id string. Any exception is logged and null is returned in place of the
     * entity, so callers must handle null.
     */
    public NewsLanguageEntity saveNewsLanguage(NewsLanguageEntity newsLangauageObj) {
        try {
            SQLiteDatabase db = getDatabase();
            int serverId = newsLangauageObj.getLanguageId();
            // Example: a language id of 3 gives the clause Language_Server_Id=3, which is used to
            // find an existing row and is also passed along to the insert call.
            String whereclause = "Language_Server_Id=" + serverId;

            ContentValues contentValues = new ContentValues();
            contentValues.put("Language_Server_Id", serverId);
            contentValues.put("Language_ID", serverId);
            contentValues.put("Language_Name",
                    newsLangauageObj.getLanguageName());
            contentValues.put("CreatedBy",
                    newsLangauageObj.getCreatedBy());
            contentValues.put("CreatedDate",
                    newsLangauageObj.getCreatedDate());
            contentValues.put("IsDeleted",
                    newsLangauageObj.getIsDeleted());
            contentValues.put("IsActive", newsLangauageObj.getIsActive());

            AppDao dao = openDatabase();
            int rows = dao.updateAndGetCount(db, contentValues, whereclause, serverId,
                    "TblNewsLanguage");
            // Zero means no row matched the server id, so the same values are inserted as a new
            // row; rows, which is 0 at this point, is handed to insertAndGetId as its fourth
            // argument.
            if (rows == 0) {
                rows = dao.insertAndGetId(db,
                        contentValues, whereclause, rows,
                        "TblNewsLanguage");
            }
            // A zero or negative result leaves the entity's id as it was.
            if (rows > 0) {
                newsLangauageObj.setId(String.valueOf(rows));
            }
            CommonUtility.logMsg(logTag, "saveNews Language " + rows);

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveNewsLanguage" + e);
            newsLangauageObj = null;
        }
        return newsLangauageObj;
    }


    /**
     * Upserts a category keyed by the pair of category id and language id, so the same category id
     * can exist once per language. The category id arrives as a string and is parsed first. A
     * non-numeric or null value throws NumberFormatException, and the catch turns that into a null
     * return with nothing written. On success the same object comes back unchanged, because rows
     * is only logged.
     */
    public NewsCategoryEntity saveNewsCategory(NewsCategoryEntity newscategoryObj) {
        try {
            int serverId = Integer.parseInt(newscategoryObj.getCategoryId());
            SQLiteDatabase db = getDatabase();
            // Example: category "7" in language 2 gives CategoryId=7 AND Language_ID=2, so
            // updating by that pair leaves the rows of other languages untouched.
            String whereclause = "CategoryId=" + serverId + " AND Language_ID="
                    + newscategoryObj.getLanguageId();

            ContentValues contentValues = new ContentValues();
            contentValues.put("CategoryId", serverId);
            contentValues.put("CategoryName",
                    newscategoryObj.getCategoryName());
            contentValues.put("Language_ID",
                    newscategoryObj.getLanguageId());
            contentValues.put("Category_Order",
                    newscategoryObj.getCategoryOrder());
            contentValues.put("CreatedBy",
                    newscategoryObj.getCreatedBy());
            contentValues.put("CreatedDate",
                    newscategoryObj.getCreatedDate());
            contentValues.put("IsDeleted",
                    newscategoryObj.getIsDeleted());
            contentValues.put("IsActive", newscategoryObj.getIsActive());

            AppDao dao = openDatabase();
            int rows = dao.updateAndGetCount(db, contentValues, whereclause, serverId,
                    "TblNews_Category");
            if (rows == 0) {
                rows = dao.insertAndGetId(db,
                        contentValues, whereclause, rows,
                        "TblNews_Category");
            }
            CommonUtility.logMsg(logTag, "saveNews Category " + rows);

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveNewsCategory" + e);
            newscategoryObj = null;
        }
        return newscategoryObj;
    }


    /**
     * Upserts a country keyed by Country_Server_Id. The id string is parsed to an int for the
     * stored column and the update argument, while the where clause concatenates the raw string;
     * an id of "12" gives Country_Server_Id=12. A non-numeric id fails at parsing, before any
     * update or insert, and the method returns null.
     */
    public NewsCountryEntity saveNewsCountry(NewsCountryEntity newscountryObj) {
        try {
            SQLiteDatabase db = getDatabase();
            int serverId = Integer.parseInt(newscountryObj.getId());
            String whereclause = "Country_Server_Id=" + newscountryObj.getId();

            ContentValues contentValues = new ContentValues();
            contentValues.put("Country_Server_Id", serverId);
            contentValues.put("Country_Code",
                    newscountryObj.getCountryCode());
            contentValues.put("Country_Name",
                    newscountryObj.getCountryName());

            contentValues.put("IsDeleted",
                    newscountryObj.getIsDeleted());
            contentValues.put("IsActive", newscountryObj.getIsActive());

            AppDao dao = openDatabase();
            int rows = dao.updateAndGetCount(db, contentValues, whereclause, serverId,
                    "TblNewsCountry");
            if (rows == 0) {
                rows = dao.insertAndGetId(db,
                        contentValues, whereclause, rows,
                        "TblNewsCountry");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveNewsCountry" + e);
            newscountryObj = null;
        }
        return newscountryObj;
    }


    /**
     * Upserts a state keyed by State_Server_Id, storing its code, name, parent Country_ID and
     * flags. It follows the country upsert step by step: null is returned after any exception and
     * the unchanged entity on success.
     */
    public NewsStateEntity saveNewsState(NewsStateEntity newsstateObj) {
        try {
            SQLiteDatabase db = getDatabase();
            int serverId = Integer.parseInt(newsstateObj.getId());
            String whereclause = "State_Server_Id=" + newsstateObj.getId();

            ContentValues contentValues = new ContentValues();
            contentValues.put("State_Server_Id", serverId);
            contentValues.put("State_Code",
                    newsstateObj.getStateCode());
            contentValues.put("Country_ID",
                    newsstateObj.getCountryId());
            contentValues.put("State_Name",
                    newsstateObj.getStateName());

            contentValues.put("IsDeleted",
                    newsstateObj.getIsDeleted());
            contentValues.put("IsActive", newsstateObj.getIsActive());

            AppDao dao = openDatabase();
            int rows = dao.updateAndGetCount(db, contentValues, whereclause, serverId,
                    "TblNewsState");
            if (rows == 0) {
                rows = dao.insertAndGetId(db,
                        contentValues, whereclause, rows,
                        "TblNewsState");
            }

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveNewsState" + e);
            newsstateObj = null;
        }
        return newsstateObj;
    }


    /**
     * Upserts a city keyed by City_Server_Id together with its parent State_Id. The id is parsed
     * before any update or insert, so a non-numeric id returns null and nothing is written.
     */
    public NewsCityEntity saveNewsCity(NewsCityEntity newscityObj) {
        try {
            SQLiteDatabase db = getDatabase();
            int serverId = Integer.parseInt(newscityObj.getId());
            String whereclause = "City_Server_Id=" + newscityObj.getId();

            ContentValues contentValues = new ContentValues();
            contentValues.put("City_Server_Id", serverId);
            contentValues.put("City_Code",
                    newscityObj.getCityCode());
            contentValues.put("State_Id",
                    newscityObj.getStateId());
            contentValues.put("City_Name",
                    newscityObj.getCityName());

            contentValues.put("IsDeleted",
                    newscityObj.getIsDeleted());
            contentValues.put("IsActive", newscityObj.getIsActive());

            AppDao dao = openDatabase();
            int rows = dao.updateAndGetCount(db, contentValues, whereclause, serverId,
                    "TblNewsCity");
            if (rows == 0) {
                rows = dao.insertAndGetId(db,
                        contentValues, whereclause, rows,
                        "TblNewsCity");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveNewsCity" + e);
            newscityObj = null;
        }
        return newscityObj;
    }


    /**
     * Upserts an area keyed by Area_Server_Id together with its parent City_Id, then logs the
     * final update or insert result. As with the other reference tables, the entity is returned as
     * given, or null after an exception.
     */
    public NewsAreaEntity saveNewsArea(NewsAreaEntity newsareaObj) {
        try {
            SQLiteDatabase db = getDatabase();
            int serverId = Integer.parseInt(newsareaObj.getId());
            String whereclause = "Area_Server_Id=" + newsareaObj.getId();

            ContentValues contentValues = new ContentValues();
            contentValues.put("Area_Server_Id", serverId);
            contentValues.put("Area_Code",
                    newsareaObj.getAreaCode());
            contentValues.put("City_Id",
                    newsareaObj.getCityId());
            contentValues.put("Area_Name",
                    newsareaObj.getAreaName());

            contentValues.put("IsDeleted",
                    newsareaObj.getIsDeleted());
            contentValues.put("IsActive", newsareaObj.getIsActive());

            AppDao dao = openDatabase();
            int rows = dao.updateAndGetCount(db, contentValues, whereclause, serverId,
                    "TblNewsArea");
            if (rows == 0) {
                rows = dao.insertAndGetId(db,
                        contentValues, whereclause, rows,
                        "TblNewsArea");
            }
            CommonUtility.logMsg(logTag, "saveNews Area " + rows);

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveNewsArea" + e);
            newsareaObj = null;
        }
        return newsareaObj;
    }

    /**
     * Upserts one article into TblAllNewsContents keyed by News_Server_Id. Every column is
     * overwritten on update, including IS_Read taken from the entity, so saving a copy whose read
     * flag is 0 replaces a read mark stored earlier by markNewsAsRead. Returns the entity on
     * success and null after any exception raised inside the try.
     */
    public NewsContentEntity saveNewsContent(NewsContentEntity newsContentObj) {
        // This log call sits outside the try, so a null argument throws NullPointerException to
        // the caller instead of producing a null return.
        CommonUtility.logMsg(logTag, "saveNewsContent newsContentObj sad==>" + newsContentObj.toString());
        try {
            SQLiteDatabase db = getDatabase();
            // A null news id is concatenated here as the text null, and the method then fails at
            // intValue below, which ends in the catch and a null return.
            String whereclause = "News_Server_Id =" + newsContentObj.getNewsId();

            ContentValues contentValues = new ContentValues();
            contentValues.put("pubId", newsContentObj.getPubId());
            contentValues.put("News_Server_Id", newsContentObj.getNewsId());
            contentValues.put("Language_ID", newsContentObj.getLanguageId());
            contentValues.put("News_CategoryId",
                    newsContentObj.getCategoryId());
            contentValues.put("Breaking_News",
                    newsContentObj.getBreakingNews());
            contentValues.put("News_Short_Title",
                    newsContentObj.getNewsShortTitle());
            contentValues.put("News_Title", newsContentObj.getNewsTitle());
            contentValues.put("News_Description",
                    newsContentObj.getNewsDescription());
            contentValues.put("Image_URL",
                    newsContentObj.getImageUrl());
            contentValues.put("Source", newsContentObj.getSource());
            contentValues.put("Source_URL", newsContentObj.getSourceUrl());
            contentValues.put("Author_Name", newsContentObj.getAuthorName());
            contentValues.put("Is_Top", newsContentObj.getTopNews());
            contentValues.put("Is_Breaking",
                    newsContentObj.getBreakingNewsFlag());
            contentValues.put("Is_International",
                    newsContentObj.getInternationalNews());
            contentValues.put("Is_Local", newsContentObj.getLocalNews());
            contentValues.put("Country_Code",
                    newsContentObj.getCountryCode());
            contentValues.put("State_Code", newsContentObj.getStateCode());
            contentValues.put("City_Code", newsContentObj.getCityCode());
            contentValues.put("Area_Code", newsContentObj.getAreaCode());
            contentValues.put("News_End_Time",
                    newsContentObj.getBreakingNewsEndTime());
            contentValues.put("Posted_Datetime",
                    newsContentObj.getPostedDateTime());
            contentValues.put("Status", newsContentObj.getStatus());
            contentValues.put("CreatedBy", newsContentObj.getCreatedBy());
            contentValues.put("CreatedDate",
                    newsContentObj.getCreatedDate());
            contentValues.put("LastModifiedBy",
                    newsContentObj.getLastModifiedBy());
            contentValues.put("LastModifiedDate",
                    newsContentObj.getLastModifiedDate());
            contentValues.put("IsDeleted", newsContentObj.getIsDeleted());
            contentValues.put("IsActive", newsContentObj.getIsActive());
            contentValues.put("IS_Read", newsContentObj.getIsRead());
            contentValues.put("LastModifiedDateStr",
                    newsContentObj.getLastModifiedDateStr());
            AppDao dao = openDatabase();
            // The numeric id is passed along with the clause; the full row is inserted only when
            // this update call returns 0.
            int rows = dao.updateAndGetCount(db, contentValues, whereclause,
                    newsContentObj.getNewsId().intValue(), "TblAllNewsContents");
            if (rows == 0) {
                rows = dao.insertAndGetId(db,
                        contentValues, whereclause, rows,
                        "TblAllNewsContents");
            }
            CommonUtility.logMsg(logTag, "saveNews saved sucessfully ");

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveNewsContent" + e);
            newsContentObj = null;
        }
        return newsContentObj;
    }

    /**
     * Writes only the read flag of one article, matched by News_Server_Id. If no row is updated,
     * the fallback insert is given a ContentValues that holds IS_Read alone. Exceptions are logged
     * and swallowed, so the caller gets no signal of failure.
     */
    public void markNewsAsRead(ContentBean newreadObj, int moduleType) {
        try {
            SQLiteDatabase db = getDatabase();
            String whereclause = "News_Server_Id =" + newreadObj.getNewsId();

            ContentValues contentValues = new ContentValues();
            // The value is copied as the bean returns it, so whatever the caller set, read or
            // unread, is stored.
            contentValues.put("IS_Read", newreadObj.getIsRead());
            AppDao dao = openDatabase();
            int rows = dao.updateAndGetCount(db, contentValues, whereclause,
                    newreadObj.getNewsId().intValue(), "TblAllNewsContents");
            if (rows == 0) {
                dao.insertAndGetId(db, contentValues, whereclause,
                        rows, "TblAllNewsContents");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(logTag, "saveNewsContent" + e);
        }
    }

    /**
     * Despite its name it opens nothing: it returns the AppDao set through setDatabaseOperations,
     * or null if none was set.
     */
    public AppDao openDatabase() {
        return databaseOperations;
    }

    /**
     * Injects the helper used by every method that calls openDatabase or reads databaseOperations;
     * it must run before any of those methods.
     */
    public void setDatabaseOperations(AppDao databaseOperations) {
        this.databaseOperations = databaseOperations;
    }

    /**
     * Records the newest synced news id and the sync date for one language and category pair in
     * TblNewsLastSyncDetails. Update comes before insert, so repeated calls for the same pair
     * rewrite one row instead of adding more. Exceptions are printed and swallowed.
     */
    public void saveNewsLastSyncDate(String lastSyncDate, Integer languageId,
                                     Integer categoryNewsId, Integer lastSyncNewsId) {
        CommonUtility.logMsg(logTag, "saveNewsLastSyncDate lastSyncDate" + lastSyncDate +
                "languageId" + languageId + "catID" + categoryNewsId + "newsId" + lastSyncNewsId);
        try {
            SQLiteDatabase db = getDatabase();
            // Example: language 2 and category 5 give Language_ID=2 AND News_CategoryId=5. A null
            // Integer is concatenated as the text null; in SQL that comparison never holds, so
            // such a call always falls through to the insert.
            String whereclause = "Language_ID=" + languageId + " AND News_CategoryId=" + categoryNewsId;
            ContentValues values = new ContentValues();
            values.put("Language_ID", languageId);
            values.put("News_CategoryId", categoryNewsId);
            values.put("NewsId", lastSyncNewsId);
            values.put("NewsLastSyncDate", lastSyncDate);
            // The null argument means the clause has no ? placeholders; update returns the number
            // of changed rows.
            long rows = db.update("TblNewsLastSyncDetails", values, whereclause, null
            );
            lastRowId = rows;
            // No row matched, so the values are inserted; insert returns the new row id or -1 on
            // error, and that value replaces the 0 stored in lastRowId.
            if (rows == 0) {
                CommonUtility.logMsg(logTag, "update success "
                        + rows);
                rows = db.insert("TblNewsLastSyncDetails",
                        null, values);

                lastRowId = rows;
            }

            CommonUtility.logMsg(logTag, "saved last news sync "
                    + lastRowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a two-element array of the stored sync date and news id, taken from the row with the
     * highest NewsId for the language and optionally one category. Both elements stay null when no
     * row matches or an exception occurs, so callers must test the elements for null; the array
     * itself is never empty.
     */
    public String[] getNewsLastSyncDate(Integer languageId, Integer categoryNewsId) {
        String[] returnVal = new String[2];
        try {
            SQLiteDatabase db = getDatabase();
            String where_clause;
            // A category of 0 widens the lookup to every category of the language. A null category
            // throws on intValue inside the try, and the array comes back with both elements null.
            if (categoryNewsId.intValue() == 0)
                where_clause = "Language_ID=" + languageId;
            else
                where_clause = "Language_ID=" + languageId + " AND News_CategoryId=" + categoryNewsId;
            // Ordering by NewsId descending with LIMIT 1 picks the newest synced id. Example: rows
            // with NewsId 40 and 55 for language 2 return the date of the second row and "55".
            Cursor result = db.rawQuery("SELECT NewsLastSyncDate,NewsId FROM TblNewsLastSyncDetails where "
                    + where_clause + " order by NewsId DESC LIMIT 1", null);
            // LIMIT 1 means this loop reads at most one row.
            while (result.moveToNext()) {
                returnVal[0] = result.getString(result
                        .getColumnIndex("NewsLastSyncDate"));
                returnVal[1] = String.valueOf(result.getInt(result
                        .getColumnIndex("NewsId")));
            }
            CommonUtility.logMsg(logTag, "getNewsLastSyncDate " + returnVal[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVal;
    }

    /**
     * Language-only form of getNewsLastSyncDate: it takes the row with the highest NewsId across
     * all categories of the language and returns [date, id], with nulls when nothing matches.
     */
    public String[] getNewsLastSyncDateByLanguage(Integer languageId) {
        String[] returnVal = new String[2];
        try {
            SQLiteDatabase db = getDatabase();
            String where_clause = "Language_ID=" + languageId;
            Cursor result = db.rawQuery("SELECT NewsLastSyncDate,NewsId FROM TblNewsLastSyncDetails where "
                    + where_clause + " order by NewsId DESC LIMIT 1", null);
            while (result.moveToNext()) {
                returnVal[0] = result.getString(result
                        .getColumnIndex("NewsLastSyncDate"));
                returnVal[1] = String.valueOf(result.getInt(result
                        .getColumnIndex("NewsId")));
            }
            CommonUtility.logMsg(logTag, "getNewsLastSyncDateLang " + returnVal[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVal;
    }

    /**
     * Newest sync row across every language and category, in the same [date, id] layout, with null
     * elements on an empty table or after an exception.
     */
    public String[] getCommonLastSyncDate() {
        String[] returnVal = new String[2];
        try {
            SQLiteDatabase db = getDatabase();
            Cursor result = db.rawQuery(
                    "SELECT NewsLastSyncDate,NewsId FROM TblNewsLastSyncDetails order by NewsId DESC LIMIT 1",
                    null);
            while (result.moveToNext()) {
                returnVal[0] = result.getString(result
                        .getColumnIndex("NewsLastSyncDate"));
                returnVal[1] = String.valueOf(result.getInt(result
                        .getColumnIndex("NewsId")));
            }
            CommonUtility.logMsg(logTag, "getNewsLastSyncDateCommon " + returnVal[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVal;
    }


    /**
     * Counts categories whose CategoryId is above 0, taking the number from the cursor's row
     * count. getValidCategoryCount runs the same filter.
     */
    public int getNewsCatListCount() {
        SQLiteDatabase db = getDatabase();
        Cursor result = db.rawQuery("SELECT * FROM TblNews_Category WHERE CategoryId > 0", null);
        int newsCatListCountWsCount = result.getCount();
        CommonUtility.logMsg(logTag, "getNewsCatListCountWsCount" + newsCatListCountWsCount);
        return newsCatListCountWsCount;
    }

    /**
     * Counts every row of TblNewsArea, taking the number from the cursor the AppDao table query
     * returns.
     */
    public int getAreaCount() {
        SQLiteDatabase db = getDatabase();
        AppDao dao = openDatabase();
        Cursor cursor = dao.queryTable(db, "TblNewsArea");
        return cursor.getCount();
    }

    /**
     * Counts all category rows, including those with CategoryId 0 or below that
     * getValidCategoryCount leaves out.
     */
    public int getCategoryCount() {
        SQLiteDatabase db = getDatabase();
        AppDao dao = openDatabase();
        Cursor cursor = dao.queryTable(db, "TblNews_Category");
        return cursor.getCount();
    }

    /**
     * Counts categories with CategoryId above 0, the same filter used by getNewsCatListCount and
     * getValidCategories, and logs the number.
     */
    public int getValidCategoryCount() {
        SQLiteDatabase db = getDatabase();
        Cursor result = db.rawQuery("SELECT * FROM TblNews_Category WHERE CategoryId > 0 ", null);
        int cnt = result.getCount();
        CommonUtility.logMsg(logTag, "result " + cnt);
        return cnt;
    }

    /**
     * Counts every language row whatever its IsActive value; getActiveLanguageCount keeps only the
     * active ones.
     */
    public int getLanguageCount() {
        SQLiteDatabase db = getDatabase();
        AppDao dao = openDatabase();
        Cursor cursor = dao.queryTable(db, "TblNewsLanguage");
        return cursor.getCount();
    }

    /**
     * Counts the articles of one language, with no other filter. The ORDER BY does not affect the
     * count.
     */
    public int getNewsCountByLanguage(int languageId) {
        SQLiteDatabase db = getDatabase();
        Cursor result = db.rawQuery("SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                + " ORDER BY LastModifiedDate DESC", null);
        return result.getCount();
    }

    /**
     * Counts the articles of one language with no flag filters, so local and breaking items are
     * included, and logs both the query and the count.
     */
    public int getAllNewsContentCount(int languageId) {
        SQLiteDatabase myDataBase = getDatabase();
        String newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId;

        CommonUtility.logMsg(logTag, "getAllNewsContentListCount query" + newsQuery);
        Cursor newsListCursor = myDataBase.rawQuery(newsQuery, null);
        int newsContentCount = newsListCursor.getCount();
        CommonUtility.logMsg(logTag, "getAllNewsContentListCount " +
                "result.getCount()" + newsContentCount);
        return newsContentCount;
    }

    // categoryId -1 means top news, -2 international news, 0 all categories
    public int getNewsCountByCategoryType(int languageId, int categoryId) {
        // Unlike the list queries below, no Is_Local or Is_Breaking filter is added in any case,
        // so these counts can be higher than the number of items the matching list method returns.
        // Example: languageId 1 and categoryId 9 count rows with Language_ID = 1 AND
        // News_CategoryId = 9.
        SQLiteDatabase myDataBase = getDatabase();
        String newsQuery;
        switch (categoryId) {
            case -1:
                newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                        + " AND Is_Top = 1";
                break;
            case -2:
                newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                        + " AND Is_International = 1";
                break;
            case 0:
                newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId;
                break;
            default:
                newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                        + " AND News_CategoryId = " + categoryId;
                break;
        }

        Cursor newsListCursor = myDataBase.rawQuery(newsQuery, null);

        CommonUtility.logMsg(logTag, "getCateNewsContentListCount query==>" + newsQuery);

        int newsContentCount = newsListCursor.getCount();

        CommonUtility.logMsg(logTag, "getCateNewsContentListCount==>" + newsContentCount);
        return newsContentCount;
    }

    /**
     * Counts languages whose IsActive column equals 1; rows with any other value are not counted.
     */
    public int getActiveLanguageCount() {
        SQLiteDatabase db = getDatabase();
        Cursor result = db.rawQuery("SELECT * FROM TblNewsLanguage WHERE IsActive = 1", null);
        return result.getCount();
    }

    /**
     * Returns the Language_ID of each active language in whatever order SQLite yields, since the
     * query has no ORDER BY. An empty table gives an empty list, not null.
     */
    public List<Integer> getActiveLanguageIds() {
        SQLiteDatabase db = getDatabase();
        List<Integer> languageidlist;
        Cursor result = db.rawQuery("SELECT Language_ID FROM TblNewsLanguage WHERE IsActive = 1", null);
        languageidlist = getLanguageIdList(result);
        CommonUtility.logMsg(logTag, "getNewsLanguageIDListIsActive " + languageidlist.size());
        return languageidlist;
    }

    /**
     * Collects the Language_ID column as integers from any cursor that has it, reading from the
     * cursor's current position to the end; rows before that position are not revisited.
     */
    public List<Integer> getLanguageIdList(Cursor result) {
        List<Integer> languageidlist = new ArrayList<Integer>();
        while (result.moveToNext()) {
            languageidlist.add(result.getInt(result
                    .getColumnIndex("Language_ID")));
            CommonUtility.logMsg(logTag, "getNewsLanguageIDList" +
                    result.getInt(result
                            .getColumnIndex("Language_ID")));

        }
        return languageidlist;
    }

    /**
     * Highest pubId across all articles. The result is 0 when the table is empty or the query
     * throws, so 0 also stands for no articles.
     */
    public int getCommonMaxPubId() {
        SQLiteDatabase db = getDatabase();
        int commonMaxPubId = 0;
        try {
            String query = "SELECT pubId FROM TblAllNewsContents order by pubId DESC LIMIT 1";
            Cursor result = db.rawQuery(query, null);
            // LIMIT 1 makes this loop run at most once, and on an empty table the default of 0
            // stays in place.
            while (result.moveToNext()) {
                commonMaxPubId = (result.getInt(result
                        .getColumnIndex("pubId")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtility.logMsg(logTag, "commonMaxPubId pubId" + commonMaxPubId);
        return commonMaxPubId;
    }

    /**
     * Lowest pubId across all articles, found with ascending order and LIMIT 1. It returns 0 when
     * there are none, which looks the same as an article whose pubId is 0.
     */
    public int getCommonMinPubId() {
        SQLiteDatabase db = getDatabase();
        int pubId = 0;
        try {
            String query = "SELECT pubId FROM TblAllNewsContents order by pubId LIMIT 1";
            Cursor result = db.rawQuery(query, null);
            while (result.moveToNext()) {
                pubId = (result.getInt(result
                        .getColumnIndex("pubId")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtility.logMsg(logTag, "commonMinPubId pubId" + pubId);
        return pubId;
    }

    /**
     * Returns the non-local articles of one category whose pubId is strictly below the given
     * value, newest first, so the result continues below a known pubId. Example: pubId 100 returns
     * rows 99, 98 and so on. No LIMIT applies, so every older row comes back.
     */
    public List<NewsContentEntity> getNewsContentsBeforePubIdByCategory(int languageId,
                                                                        int categoryId, int pubId) {
        List<NewsContentEntity> contentList;
        SQLiteDatabase myDataBase = getDatabase();

        String newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                + " AND News_CategoryId = " + categoryId + " AND Is_Local = 0 AND pubId < " + pubId
                + " ORDER BY pubId DESC ";
        Cursor newsListcursor = myDataBase.rawQuery(newsQuery, null);
        contentList = cursorToNewsContents(newsListcursor);
        CommonUtility.logMsg(logTag, "getCategoryNewsContentListDao" + contentList.size());

        return contentList;
    }

    /**
     * Returns at most two non-local, non-breaking top articles newer than pubId, highest pubId
     * first. Example: with stored top pubIds 5, 8, 12 and 15 and a pubId of 7, the result holds
     * the rows for 15 and 12.
     */
    public List<NewsContentEntity> getNewsContentsAfterPubId(int languageId, int pubId) {
        List<NewsContentEntity> contentList;
        SQLiteDatabase myDataBase = getDatabase();

        String newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                + " AND Is_Local = 0 AND Is_Top = 1 AND Is_Breaking = 0 AND pubId > " + pubId
                + " ORDER BY pubId DESC , Is_Top DESC LIMIT 2";
        Cursor newsListcursor = myDataBase.rawQuery(newsQuery, null);
        contentList = cursorToNewsContents(newsListcursor);
        CommonUtility.logMsg(logTag, "getAllNewsContentListDao" +
                " /n newsContentList.size" + contentList.size());
        return contentList;
    }

    // sortType selects the ORDER BY clause (0..6, anything else falls back to the default order)
    public List<NewsContentEntity> getCategoryNewsContents(int languageId, int categoryId, int sortType) {
        // Lists the non-local, non-breaking articles of one category. Case 0 orders by recency
        // alone. Cases 1 to 6 order by IS_Read first, where ascending puts unread rows (0) ahead
        // of read ones, and then by LastModifiedDate in the chosen direction. Is_Top DESC only
        // settles ties between rows whose earlier keys are equal.
        List<NewsContentEntity> contentList;
        SQLiteDatabase myDataBase = getDatabase();

        String newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                + " AND News_CategoryId = " + categoryId + " AND Is_Local = 0 AND Is_Breaking = 0";


        switch (sortType) {
            case 0:
                newsQuery = newsQuery + " ORDER BY LastModifiedDate DESC , Is_Top DESC ";
                break;
            case 1:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC , LastModifiedDate DESC , Is_Top DESC ";
                break;
            case 2:
                newsQuery = newsQuery + " ORDER BY IS_Read DESC , LastModifiedDate DESC , Is_Top DESC ";
                break;
            case 3:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC , LastModifiedDate ASC , Is_Top DESC ";
                break;
            case 4:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC , LastModifiedDate DESC , Is_Top DESC ";
                break;
            case 5:
                newsQuery = newsQuery + " ORDER BY IS_Read DESC , LastModifiedDate DESC , Is_Top DESC ";
                break;
            case 6:
                newsQuery = newsQuery + " ORDER BY IS_Read DESC , LastModifiedDate ASC , Is_Top DESC ";
                break;
            default:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC , LastModifiedDate DESC , Is_Top DESC ";
                break;
        }
        Cursor newsListCursor = myDataBase.rawQuery(newsQuery, null);

        contentList = cursorToNewsContents(newsListCursor);

        return contentList;
    }


    /**
     * Lists the top articles of a language, excluding local and breaking ones. sortType has the
     * same meanings as in getCategoryNewsContents but without the Is_Top tie-breaker, since every
     * row here already has Is_Top = 1.
     */
    public List<NewsContentEntity> getTopNewsContents(int languageId, int sortType) {
        List<NewsContentEntity> contentList;
        SQLiteDatabase myDataBase = getDatabase();

        String newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                + " AND Is_Top = 1 AND Is_Local = 0 AND Is_Breaking = 0";


        switch (sortType) {
            case 0:
                newsQuery = newsQuery + " ORDER BY LastModifiedDate DESC ";
                break;
            case 1:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC , LastModifiedDate DESC ";
                break;
            case 2:
                newsQuery = newsQuery + " ORDER BY IS_Read DESC , LastModifiedDate DESC ";
                break;
            case 3:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC , LastModifiedDate ASC ";
                break;
            case 4:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC , LastModifiedDate DESC ";
                break;
            case 5:
                newsQuery = newsQuery + " ORDER BY IS_Read DESC , LastModifiedDate DESC ";
                break;
            case 6:
                newsQuery = newsQuery + " ORDER BY IS_Read DESC , LastModifiedDate ASC ";
                break;
            default:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC , LastModifiedDate DESC ";
                break;
        }
        Cursor newsListCursor = myDataBase.rawQuery(newsQuery, null);
        contentList = cursorToNewsContents(newsListCursor);

        CommonUtility.logMsg(logTag, "getTopNewsContentList result" +
                newsListCursor.toString());

        return contentList;
    }

    /**
     * Lists the international articles of a language, excluding local and breaking ones. The
     * sortType switch matches getTopNewsContents case for case, default included.
     */
    public List<NewsContentEntity> getInternationalNewsContents(int languageId, int sortType) {
        List<NewsContentEntity> contentList;
        SQLiteDatabase myDataBase = getDatabase();

        String newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                + " AND Is_International = 1 AND Is_Local = 0 AND Is_Breaking = 0";

        switch (sortType) {
            case 0:
                newsQuery = newsQuery + " ORDER BY LastModifiedDate DESC ";
                break;
            case 1:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC , LastModifiedDate DESC ";
                break;
            case 2:
                newsQuery = newsQuery + " ORDER BY IS_Read DESC , LastModifiedDate DESC ";
                break;
            case 3:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC , LastModifiedDate ASC ";
                break;
            case 4:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC , LastModifiedDate DESC ";
                break;
            case 5:
                newsQuery = newsQuery + " ORDER BY IS_Read DESC , LastModifiedDate DESC ";
                break;
            case 6:
                newsQuery = newsQuery + " ORDER BY IS_Read DESC , LastModifiedDate ASC ";
                break;
            default:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC , LastModifiedDate DESC ";
                break;
        }


        Cursor newsListcursor = myDataBase.rawQuery(newsQuery, null);
        contentList = cursorToNewsContents(newsListcursor);

        CommonUtility.logMsg(logTag, "getInternationalNewsContentList result"
                + newsListcursor.toString());

        return contentList;
    }


    /**
     * Lists every non-local, non-breaking article of a language. Unlike the other list methods, an
     * unknown sortType orders by pubId descending with Is_Top as the tie-breaker, while cases 1 to
     * 6 sort only on IS_Read and LastModifiedDate.
     */
    public List<NewsContentEntity> getSortedNewsContents(int languageId, int sortType) {
        List<NewsContentEntity> contentList;
        SQLiteDatabase myDataBase = getDatabase();

        String newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                + " AND Is_Local = 0 AND Is_Breaking = 0";

        switch (sortType) {
            case 0:
                newsQuery = newsQuery + " ORDER BY LastModifiedDate DESC  , Is_Top DESC ";
                break;
            case 1:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC  , LastModifiedDate DESC ";
                break;
            case 2:
                newsQuery = newsQuery + " ORDER BY IS_Read DESC  , LastModifiedDate DESC ";
                break;
            case 3:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC  , LastModifiedDate ASC ";
                break;
            case 4:
                newsQuery = newsQuery + " ORDER BY IS_Read ASC  , LastModifiedDate DESC ";
                break;
            case 5:
                newsQuery = newsQuery + " ORDER BY IS_Read DESC  , LastModifiedDate DESC ";
                break;
            case 6:
                newsQuery = newsQuery + " ORDER BY IS_Read DESC  , LastModifiedDate ASC ";
                break;
            default:
                newsQuery = newsQuery + " ORDER BY pubId DESC  , Is_Top DESC ";
                break;
        }

        Cursor newsListCursor = myDataBase.rawQuery(newsQuery, null);

        contentList = cursorToNewsContents(newsListCursor);

        return contentList;
    }

    // categoryId -1 means top news, -2 international news
    public List<NewsContentEntity> getNewsContentsByCategoryOrFeed(int languageId, int categoryId, int sortType) {
        // The two negative feed ids go to their own queries, and every other id, 0 included, is
        // treated as a real News_CategoryId. So 0 returns only rows stored with category 0, not
        // every category as it does in getNewsCountByCategoryType.
        List<NewsContentEntity> contentList;

        switch (categoryId) {
            case -1:
                contentList = getTopNewsContents(languageId, sortType);
                break;
            case -2:
                contentList = getInternationalNewsContents(languageId, sortType);
                break;
            default:
                contentList = getCategoryNewsContents(languageId, categoryId, sortType);
                break;
        }

        return contentList;
    }


    /**
     * Returns every article of a category modified at or before maxDate, newest first, without the
     * Is_Local and Is_Breaking filters the feed lists apply. maxDate is bound through the ?
     * placeholder rather than concatenated.
     */
    public List<NewsContentEntity> getOldNewsContentsByCategory(int languageId, int categoryId, String maxDate) {
        List<NewsContentEntity> contentList;
        SQLiteDatabase myDataBase = getDatabase();

        String newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                + " AND News_CategoryId = " + categoryId
                + " AND LastModifiedDate <= ? ORDER BY LastModifiedDate DESC";
        // String.valueOf turns a null maxDate into the text "null", which is then bound as the
        // comparison value.
        Cursor newsListcursor = myDataBase.rawQuery(newsQuery, new String[]{String.valueOf(maxDate)});

        contentList = cursorToNewsContents(newsListcursor);

        CommonUtility.logMsg(logTag, "getOldNewsContentByCatId "
                + contentList.size());

        return contentList;
    }

    /**
     * Returns the unread articles of a category modified at or after minDate, newest first, again
     * with no local or breaking filter; read rows are left out even when they are recent.
     */
    public List<NewsContentEntity> getNewsContentsByCategoryAndDate(int languageId, int categoryId, String minDate) {
        List<NewsContentEntity> contentList;
        SQLiteDatabase myDataBase = getDatabase();

        String newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                + " AND News_CategoryId = " + categoryId
                + " AND LastModifiedDate >= ? AND IS_Read = 0 ORDER BY LastModifiedDate DESC";
        Cursor newsListcursor = myDataBase.rawQuery(newsQuery, new String[]{String.valueOf(minDate)});

        CommonUtility.logMsg(logTag, "result " + newsListcursor.getCount());

        contentList = cursorToNewsContents(newsListcursor);

        return contentList;
    }

    // a positive length limits the result to the latest 20 entries
    public List<NewsContentEntity> getNewsContentsByArea(int languageId, String areaCode, int length) {
        // The area code is bound as a parameter in both queries, and both order by pubId
        // descending. length only chooses between the two queries: a length of 5 still gives up to
        // 20 rows, and 0 or less gives every stored article of the area.
        List<NewsContentEntity> contentList;
        SQLiteDatabase myDataBase = getDatabase();
        String newsQuery;
        if (length > 0)
            newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                    + " AND Area_Code = ? ORDER BY pubId DESC LIMIT 20";
        else
            newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                    + " AND Area_Code = ? ORDER BY pubId DESC ";
        Cursor newsListcursor = myDataBase.rawQuery(newsQuery, new String[]{String.valueOf(areaCode)});
        contentList = cursorToNewsContents(newsListcursor);

        return contentList;
    }


    /**
     * Articles of an area modified at or after maxDate, newest first. Both values are bound as
     * parameters, and a null area code is bound as the text "null".
     */
    public List<NewsContentEntity> getNewsContentsByAreaSince(int languageId, String areaCode, String maxDate) {
        List<NewsContentEntity> contentList;
        SQLiteDatabase myDataBase = getDatabase();
        String newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                + " AND Area_Code = ? AND LastModifiedDate >= ? ORDER BY LastModifiedDate DESC";
        Cursor newsListcursor = myDataBase.rawQuery(newsQuery,
                new String[]{String.valueOf(areaCode), String.valueOf(maxDate)});
        contentList = cursorToNewsContents(newsListcursor);

        return contentList;
    }

    /**
     * Articles of an area modified at or before maxDate, newest first. Every exception is caught
     * without logging, and the method then returns the empty list it started with, so it never
     * returns null.
     */
    public List<NewsContentEntity> getNewsContentsByAreaAndDate(int languageId, String areaCode, String maxDate) {
        List<NewsContentEntity> contentList = new ArrayList<NewsContentEntity>();
        try {
            SQLiteDatabase myDataBase = getDatabase();
            String newsQuery = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + languageId
                    + " AND Area_Code = ? AND LastModifiedDate <= ? ORDER BY LastModifiedDate DESC";
            Cursor newsListcursor = myDataBase.rawQuery(newsQuery,
                    new String[]{String.valueOf(areaCode), String.valueOf(maxDate)});
            CommonUtility.logMsg(logTag, "result " + newsListcursor.getCount());
            contentList = cursorToNewsContents(newsListcursor);
        } catch (Exception e) {
        }
        return contentList;
    }


    /**
     * Builds area objects that hold only the code and name of each row of TblNewsArea; ids and the
     * parent city are not read, so those fields keep their defaults.
     */
    public List<NewsAreaEntity> getAreaList() {
        SQLiteDatabase db = getDatabase();
        List<NewsAreaEntity> areaList = new ArrayList<NewsAreaEntity>();

        AppDao dao = openDatabase();
        Cursor result = dao.queryTable(db, "TblNewsArea");

        while (result.moveToNext()) {
            NewsAreaEntity areaObj = new NewsAreaEntity();
            areaObj.setAreaCode(result.getString(result
                    .getColumnIndex("Area_Code")));
            areaObj.setAreaName(result.getString(result
                    .getColumnIndex("Area_Name")));
            areaList.add(areaObj);
        }
        return areaList;
    }

    /**
     * Maps every category row into an entity with id, name, language and order. Rows of all
     * languages are included, along with ids of 0 or below, and no ordering is applied here.
     */
    public List<NewsCategoryEntity> getCategoryList() {
        SQLiteDatabase db = getDatabase();
        List<NewsCategoryEntity> categoryList = new ArrayList<NewsCategoryEntity>();
        AppDao dao = openDatabase();
        Cursor result = dao.queryTable(db, "TblNews_Category");

        while (result.moveToNext()) {
            NewsCategoryEntity categoryObj = new NewsCategoryEntity();
            categoryObj.setCategoryId(result.getString(result
                    .getColumnIndex("CategoryId")));
            categoryObj.setCategoryName(result.getString(result
                    .getColumnIndex("CategoryName")));
            categoryObj.setLanguageId(result.getInt(result
                    .getColumnIndex("Language_ID")));
            categoryObj.setCategoryOrder(result.getInt(result
                    .getColumnIndex("Category_Order")));
            categoryList.add(categoryObj);
        }
        return categoryList;
    }

    /**
     * Builds language entities for rows with IsActive = 1. It reads Language_ID, which
     * saveNewsLanguage fills with the same value as Language_Server_Id.
     */
    public List<NewsLanguageEntity> getActiveLanguages() {
        SQLiteDatabase db = getDatabase();
        List<NewsLanguageEntity> languageList = new ArrayList<NewsLanguageEntity>();
        Cursor result = db.rawQuery("SELECT * FROM TblNewsLanguage WHERE IsActive = 1", null);

        while (result.moveToNext()) {
            NewsLanguageEntity languageObj = new NewsLanguageEntity();
            languageObj.setLanguageId(result.getInt(result
                    .getColumnIndex("Language_ID")));
            languageObj.setLanguageName(result.getString(result
                    .getColumnIndex("Language_Name")));
            languageObj.setIsActive(result.getInt(result
                    .getColumnIndex("IsActive")));
            languageList.add(languageObj);
        }
        return languageList;
    }


    /**
     * Same mapping as getActiveLanguages, but over every language row, active or not, fetched
     * through the AppDao.
     */
    public List<NewsLanguageEntity> getLanguageList() {
        SQLiteDatabase db = getDatabase();
        List<NewsLanguageEntity> languageList = new ArrayList<NewsLanguageEntity>();
        AppDao dao = openDatabase();
        Cursor result = dao.queryTable(db, "TblNewsLanguage");

        while (result.moveToNext()) {
            NewsLanguageEntity languageObj = new NewsLanguageEntity();
            languageObj.setLanguageId(result.getInt(result
                    .getColumnIndex("Language_ID")));
            languageObj.setLanguageName(result.getString(result
                    .getColumnIndex("Language_Name")));
            languageObj.setIsActive(result.getInt(result
                    .getColumnIndex("IsActive")));
            languageList.add(languageObj);
        }
        return languageList;
    }

    /**
     * Looks up a language by its server id and returns a LanguageBean. When no row matches or the
     * query throws, the bean comes back as freshly constructed rather than null, so callers cannot
     * use null to detect that nothing was found.
     */
    public LanguageBean getNewsLanguage(int languageId) {
        LanguageBean languageBean = new LanguageBean();
        SQLiteDatabase db = getDatabase();
        try {
            // The server id is bound as a parameter and matched against Language_Server_Id, not
            // Language_ID, although saveNewsLanguage writes the same value to both.
            Cursor result = db.rawQuery("SELECT * FROM TblNewsLanguage WHERE Language_Server_Id = ?",
                    new String[]{String.valueOf(languageId)});
            while (result.moveToNext()) {
                languageBean.setLanguageId(result.getInt(result
                        .getColumnIndex("Language_Server_Id")));
                languageBean.setLanguageName(result.getString(result
                        .getColumnIndex("Language_Name")));
                // For any matched row the active flag is set to 1 instead of being read from the
                // IsActive column.
                languageBean.setIsActive(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return languageBean;
    }

    /**
     * Deletes the article with this server id through the AppDao and returns its boolean result. A
     * null newsId becomes News_Server_Id = null, which matches no row in SQL.
     */
    public boolean deleteNews(Integer newsId) {
        SQLiteDatabase db = getDatabase();
        String whereclause = "News_Server_Id = " + newsId;
        CommonUtility.logMsg(logTag, "deleteNews " + whereclause);
        AppDao daoObj = openDatabase();
        return daoObj.deleteRows(db,
                "TblAllNewsContents", whereclause);
    }

    /**
     * Prunes older articles of one category and language while keeping the ids returned by
     * getNewsIdListByCategory. A row is deleted only if it is older than maxDate, is neither top
     * nor international, and its id is not in the kept list. That list is null when the category
     * has no rows, and the delete runs only when CommonUtility.checkIfNull accepts the list.
     */
    public boolean deleteNewsByCategory(int catId, long maxDate, int moduleType,
                                        int langIsActive, Integer languageId) {
        boolean deletedFlag = false;
        SQLiteDatabase db = getDatabase();
        // languageId is unboxed here outside any try, so a null languageId throws
        // NullPointerException to the caller.
        String newsIdList = getNewsIdListByCategory(catId, languageId.intValue(), maxDate);
        if (!CommonUtility.checkIfNull(newsIdList)) {

            // Example: catId 4, language 1, maxDate 1700 and kept ids 10 and 11 give
            // LastModifiedDate < 1700 AND News_CategoryId = 4 AND Language_ID = 1 AND Is_Top = 0
            // AND Is_International = 0 AND News_Server_Id NOT IN ( 10, 11).
            String whereclause = "LastModifiedDate < " + maxDate + " AND News_CategoryId = " + catId
                    + " AND Language_ID = " + languageId
                    + " AND Is_Top = 0  AND Is_International = 0  AND News_Server_Id NOT IN ( " + newsIdList + ")";

            CommonUtility.logMsg(logTag, "deleteNewsByCategory whereClause==>" + whereclause);
            deletedFlag = databaseOperations.deleteRows(db,
                    "TblAllNewsContents", whereclause);
        }
        return deletedFlag;
    }

    /**
     * Deletes every article of a category and language whose LastModifiedDateStr is at or before
     * filterDate. DatabaseUtils.sqlEscapeString quotes and escapes the date, so the column is
     * compared against a string literal. This method and the three after it pass the inherited
     * database field rather than calling getDatabase.
     */
    public boolean deleteNewsByCatAndDate(int newscatId, String filterDate, int languageId) {
        CommonUtility.logMsg(logTag, "deleteNewsByCat catId==>" + newscatId);
        CommonUtility.logMsg(logTag, "deleteNewsByCat date==>" + filterDate);
        String whereclause = "News_CategoryId=" + newscatId + " AND Language_ID = " + languageId
                + " AND LastModifiedDateStr <= " + DatabaseUtils.sqlEscapeString(String.valueOf(filterDate));
        return databaseOperations.deleteRows(database,
                "TblAllNewsContents", whereclause);
    }

    /**
     * Area version of deleteNewsByCatAndDate. Both the area code and the date are escaped and
     * quoted, and a null area code becomes the quoted text 'null'.
     */
    public boolean deleteNewsByAreaAndDate(String areaCode, String deldate, int languageId) {
        String whereclause = "Area_Code=" + DatabaseUtils.sqlEscapeString(String.valueOf(areaCode))
                + " AND Language_ID = " + languageId
                + " AND LastModifiedDateStr <= " + DatabaseUtils.sqlEscapeString(String.valueOf(deldate));
        return databaseOperations.deleteRows(database,
                "TblAllNewsContents", whereclause);
    }

    /**
     * Deletes the articles of a category up to deldate, except those whose ids are in newsIdList.
     * The list is put into the SQL as given, so it has to be a comma-separated run of numbers such
     * as 3, 8, 21, the form the id-list methods below produce. A null list becomes NOT IN (null),
     * which matches no row, so nothing is deleted.
     */
    public boolean deleteNewsByCatNewsIdNotIn(int newscatId, String newsIdList, String deldate, int languageId) {
        CommonUtility.logMsg(logTag, "deleteNewsByCatNewsIdNotIn");
        String whereclause = "News_CategoryId=" + newscatId + " AND Language_ID = " + languageId
                + " AND LastModifiedDateStr <= " + DatabaseUtils.sqlEscapeString(String.valueOf(deldate))
                + " AND News_Server_Id NOT IN (" + newsIdList + ")";

        return databaseOperations.deleteRows(database, "TblAllNewsContents", whereclause);
    }

    /**
     * Area version of deleteNewsByCatNewsIdNotIn: the area code and the date are escaped, while
     * the id list is concatenated as given and has to follow the same format.
     */
    public boolean deleteNewsByAreaNewsIdNotIn(String areacode, String newsIdList, String deldate, int languageId) {
        CommonUtility.logMsg(logTag, "deleteNewsByAreaNewsIdNotIn");
        String whereclause = "Area_Code=" + DatabaseUtils.sqlEscapeString(String.valueOf(areacode))
                + " AND Language_ID = " + languageId
                + " AND LastModifiedDateStr <= " + DatabaseUtils.sqlEscapeString(String.valueOf(deldate))
                + " AND News_Server_Id NOT IN (" + newsIdList + ")";
        return databaseOperations.deleteRows(database,
                "TblAllNewsContents", whereclause);
    }

    /**
     * Removes the international articles of a language whose ids are not in the list from
     * getInternationalNewsIds. That list is null when no international row of the language was
     * modified at or after maxDate, and the delete is guarded by CommonUtility.checkIfNull on it.
     * Unlike deleteNewsByCategory, deleted rows are not limited by date, so any international row
     * whose id is not in the list is removed whatever its age.
     */
    public boolean deleteInternationalNews(long maxDate, int moduleType, int langIsActive, Integer languageId) {

        CommonUtility.logMsg(logTag, "deleteInternationalNews date==>" + maxDate);
        boolean deletedFlag = false;
        // languageId is unboxed outside any try, so a null value throws to the caller before any
        // query runs.
        String internationalIds = getInternationalNewsIds(languageId.intValue(), maxDate);
        if (!CommonUtility.checkIfNull(internationalIds)) {

            // Rows of languageId flagged international whose id is missing from the kept list are
            // deleted. The list holds ids modified at or after maxDate for languageId.
            String whereclause = "Is_International = 1  AND Language_ID = " + languageId
                    + " AND News_Server_Id NOT IN ( " + internationalIds + " )";

            CommonUtility.logMsg(logTag, "deleteInternationalNews whereClause==>" + whereclause);
            deletedFlag = databaseOperations.deleteRows(database,
                    "TblAllNewsContents", whereclause);
        }
        return deletedFlag;
    }

    /**
     * Top-news version of deleteInternationalNews. It takes the ids to keep from getTopNewsIds and
     * uses the same checkIfNull guard, returning the AppDao delete result or false.
     */
    public boolean deleteTopNews(long maxDate, int moduleType, int langIsActive, Integer languageId) {

        CommonUtility.logMsg(logTag, "deleteTopNews date==>" + maxDate);
        boolean deletedFlag = false;
        String topNewsIdList = getTopNewsIds(languageId.intValue(), maxDate);
        if (!CommonUtility.checkIfNull(topNewsIdList)) {

            // Rows of languageId flagged top whose id is missing from the kept list are deleted. The
            // list holds ids modified at or after maxDate for languageId.
            String whereclause = "Is_Top = 1  AND Language_ID = " + languageId
                    + " AND News_Server_Id NOT IN ( " + topNewsIdList + ")";

            CommonUtility.logMsg(logTag, "deleteTopNews whereClause==>" + whereclause);
            deletedFlag = databaseOperations.deleteRows(database,
                    "TblAllNewsContents", whereclause);
        }
        return deletedFlag;
    }

    /**
     * Returns the categories of one language sorted by Category_Order ascending; rows with equal
     * order come back in no defined order. A null languageId becomes Language_ID = null and gives
     * an empty list.
     */
    public List<NewsCategoryEntity> getCategoriesByLanguage(Integer languageId) {
        SQLiteDatabase db = getDatabase();
        List<NewsCategoryEntity> categoryList = new ArrayList<NewsCategoryEntity>();
        String whereClause = "Language_ID = " + languageId;
        String query = "SELECT * FROM TblNews_Category WHERE " + whereClause + " ORDER BY Category_Order ASC";
        Cursor result = db.rawQuery(query, null);
        while (result.moveToNext()) {
            NewsCategoryEntity catObj = new NewsCategoryEntity();
            catObj.setCategoryId(result.getString(result
                    .getColumnIndex("CategoryId")));
            catObj.setCategoryName(result.getString(result
                    .getColumnIndex("CategoryName")));
            catObj.setLanguageId(result.getInt(result
                    .getColumnIndex("Language_ID")));
            catObj.setCategoryOrder(result.getInt(result
                    .getColumnIndex("Category_Order")));
            categoryList.add(catObj);
        }
        return categoryList;
    }

    /**
     * Returns the categories with a CategoryId above 0 across all languages, unsorted, with the
     * same four fields as getCategoriesByLanguage.
     */
    public List<NewsCategoryEntity> getValidCategories() {
        SQLiteDatabase db = getDatabase();
        List<NewsCategoryEntity> categoryList = new ArrayList<NewsCategoryEntity>();
        String query = "SELECT * FROM TblNews_Category WHERE CategoryId > 0";
        Cursor result = db.rawQuery(query, null);
        while (result.moveToNext()) {
            NewsCategoryEntity catObj = new NewsCategoryEntity();
            catObj.setCategoryId(result.getString(result
                    .getColumnIndex("CategoryId")));
            catObj.setCategoryName(result.getString(result
                    .getColumnIndex("CategoryName")));
            catObj.setLanguageId(result.getInt(result
                    .getColumnIndex("Language_ID")));
            catObj.setCategoryOrder(result.getInt(result
                    .getColumnIndex("Category_Order")));
            categoryList.add(catObj);
        }
        return categoryList;
    }

    /**
     * Shared mapper for every article list. It reads the cursor from its current position to the
     * end, so a fresh cursor gives all rows and an empty one an empty list. Each column named
     * below is looked up by name, so callers select whole rows with SELECT *.
     */
    public List<NewsContentEntity> cursorToNewsContents(Cursor cursor) {
        List<NewsContentEntity> newsContentList = new ArrayList<NewsContentEntity>();
        while (cursor.moveToNext()) {
            NewsContentEntity newsObj = new NewsContentEntity();
            newsObj.setPubId(cursor.getInt(cursor.getColumnIndex("pubId")));

            // NewsId is the local row id and News_Server_Id the server id, and the entity keeps
            // them in separate fields. The server id is the key used by the save, read-mark and
            // delete methods.
            newsObj.setNewsLocalID(cursor.getInt(cursor.getColumnIndex("NewsId")));
            newsObj.setNewsId(cursor.getInt(cursor.getColumnIndex("News_Server_Id")));
            newsObj.setLanguageId(cursor.getInt(cursor.getColumnIndex("Language_ID")));
            newsObj.setCategoryId(cursor.getInt(cursor.getColumnIndex("News_CategoryId")));
            newsObj.setBreakingNews(cursor.getString(cursor.getColumnIndex("Breaking_News")));
            newsObj.setNewsShortTitle(cursor.getString(cursor.getColumnIndex("News_Short_Title")));
            newsObj.setNewsTitle(cursor.getString(cursor.getColumnIndex("News_Title")));
            newsObj.setNewsDescription(cursor.getString(cursor.getColumnIndex("News_Description")));
            newsObj.setImageUrl(cursor.getString(cursor.getColumnIndex("Image_URL")));
            newsObj.setSource(cursor.getString(cursor.getColumnIndex("Source")));
            newsObj.setSourceUrl(cursor.getString(cursor.getColumnIndex("Source_URL")));
            newsObj.setAuthorName(cursor.getString(cursor.getColumnIndex("Author_Name")));
            // Each flag is true only when the stored value is exactly 1; 0 or any other number
            // reads as false.
            newsObj.setTopNews(cursor.getInt(cursor.getColumnIndex("Is_Top")) == 1);
            newsObj.setBreakingNewsFlag(cursor.getInt(cursor.getColumnIndex("Is_Breaking")) == 1);
            newsObj.setInternationalNews(cursor.getInt(cursor.getColumnIndex("Is_International")) == 1);
            newsObj.setLocalNews(cursor.getInt(cursor.getColumnIndex("Is_Local")) == 1);
            newsObj.setCountryCode(cursor.getString(cursor.getColumnIndex("Country_Code")));
            newsObj.setStateCode(cursor.getString(cursor.getColumnIndex("State_Code")));
            newsObj.setCityCode(cursor.getString(cursor.getColumnIndex("City_Code")));
            newsObj.setAreaCode(cursor.getString(cursor.getColumnIndex("Area_Code")));
            newsObj.setBreakingNewsEndTime(cursor.getString(cursor.getColumnIndex("News_End_Time")));
            newsObj.setPostedDateTime(cursor.getString(cursor.getColumnIndex("Posted_Datetime")));
            newsObj.setLastModifiedDate(cursor.getInt(cursor.getColumnIndex("LastModifiedDate")));
            newsObj.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
            newsObj.setIsRead(cursor.getInt(cursor.getColumnIndex("IS_Read")));
            // LastModifiedDateStr is the text column that the date-based delete methods compare
            // against a quoted string.
            newsObj.setLastModifiedDateStr(cursor.getString(cursor.getColumnIndex("LastModifiedDateStr")));
            newsContentList.add(newsObj);
        }
        return newsContentList;
    }

    /**
     * Collects the server ids of the language's international articles modified at or after
     * maxDate and joins them into one comma-separated string for a NOT IN clause. It returns null
     * when no row matches.
     */
    public String getInternationalNewsIds(int languageId, long maxDate) {
        String idListString = null;
        String whereClause = "Is_International = 1 AND Language_ID= " + languageId
                + " AND  LastModifiedDate >= " + maxDate;

        Cursor result = openDatabase().queryTableWhere(database,
                "TblAllNewsContents", whereClause);

        List<Integer> newsIdList = new ArrayList<Integer>();

        while (result.moveToNext()) {
            newsIdList.add(result.getInt(result
                    .getColumnIndex("News_Server_Id")));
        }
        if (newsIdList != null && newsIdList.size() > 0) {
            // List.toString gives [5, 9, 12]; removing both brackets leaves 5, 9, 12, ready to go
            // between the parentheses of NOT IN.
            idListString = newsIdList.toString().replaceAll("\\[", "")
                    .replaceAll("\\]", "");
        }
        return idListString;
    }

    // ids of the latest 12 news of the category
    public String getNewsIdListByCategory(int categoryId, int languageId, long maxModifiedDate) {
        String idListString = null;
        // Example: category 4 in language 1 gives the fragment News_CategoryId= 4 AND Language_ID
        // = 1 ORDER BY LastModifiedDate DESC LIMIT 12, which is handed whole to queryTableWhere.
        // The result string is null when no row comes back.
        String whereClause = "News_CategoryId= " + categoryId + " AND Language_ID = " + languageId
                + " ORDER BY LastModifiedDate DESC LIMIT 12";

        CommonUtility.logMsg(logTag, "getNewsIdList whereClause==>" + whereClause);
        Cursor result = openDatabase().queryTableWhere(database,
                "TblAllNewsContents", whereClause);

        List<Integer> newsIdList = new ArrayList<Integer>();

        while (result.moveToNext()) {
            newsIdList.add(result.getInt(result
                    .getColumnIndex("News_Server_Id")));
        }

        if (newsIdList != null && newsIdList.size() > 0) {
            idListString = newsIdList.toString().replaceAll("\\[", "")
                    .replaceAll("\\]", "");
        }
        return idListString;
    }

    /**
     * Top-news version of getInternationalNewsIds: the ids of the language's Is_Top rows modified
     * at or after maxDate, joined with commas, or null if there are none.
     */
    public String getTopNewsIds(int languageId, long maxDate) {
        String idListString = null;
        String whereClause = "Is_Top = 1 AND Language_ID= " + languageId
                + " AND  LastModifiedDate >= " + maxDate;

        Cursor result = openDatabase().queryTableWhere(database,
                "TblAllNewsContents", whereClause);

        List<Integer> newsIdList = new ArrayList<Integer>();

        while (result.moveToNext()) {
            newsIdList.add(result
                    .getInt(result
                            .getColumnIndex("News_Server_Id")));
        }
        if (newsIdList != null && newsIdList.size() > 0) {
            idListString = newsIdList.toString().replaceAll("\\[", "")
                    .replaceAll("\\]", "");
        }
        return idListString;
    }

    /**
     * Highest pubId within a feed: 0 covers the whole language, -1 the top articles, -2 the
     * international ones, and any other value one category. It returns 0 when no row matches or
     * the query throws. Example: catId 6 with language 2 picks the largest pubId among rows with
     * News_CategoryId = 6 AND Language_ID = 2.
     */
    public int getMaxPubId(int catId, int languageId) {
        SQLiteDatabase db = getDatabase();
        String query;
        int maxPubId = 0;
        switch (catId) {
            case 0:
                query = "SELECT pubId FROM TblAllNewsContents where Language_ID = " + languageId
                        + " order by pubId DESC LIMIT 1";
                break;
            case -1:
                query = "SELECT pubId FROM TblAllNewsContents where Is_Top = 1 AND Language_ID = " + languageId
                        + " order by pubId DESC LIMIT 1";
                break;
            case -2:
                query = "SELECT pubId FROM TblAllNewsContents where Is_International = 1 AND Language_ID = "
                        + languageId + " order by pubId DESC LIMIT 1";
                break;
            default:
                query = "SELECT pubId FROM TblAllNewsContents where News_CategoryId = " + catId
                        + " AND Language_ID = " + languageId + " order by pubId DESC LIMIT 1";
                break;
        }
        try {
            Cursor result = db.rawQuery(query, null);
            while (result.moveToNext()) {
                maxPubId = (result.getInt(result
                        .getColumnIndex("pubId")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtility.logMsg(logTag, "getMaxPubId pubId" + maxPubId);
        return maxPubId;
    }

    /**
     * Lowest pubId for the same feed choices as getMaxPubId, found with ascending order and LIMIT
     * 1. It returns 0 when nothing matches and, unlike getMaxPubId, does not log the result.
     */
    public int getMinPubId(int catId, int languageId) {
        SQLiteDatabase db = getDatabase();
        int pubId = 0;
        String query;
        switch (catId) {
            case 0:
                query = "SELECT pubId FROM TblAllNewsContents where Language_ID = " + languageId
                        + " order by pubId LIMIT 1";
                break;
            case -1:
                query = "SELECT pubId FROM TblAllNewsContents where Is_Top = 1 AND Language_ID = " + languageId
                        + " order by pubId LIMIT 1";
                break;
            case -2:
                query = "SELECT pubId FROM TblAllNewsContents where Is_International = 1 AND Language_ID = "
                        + languageId + " order by pubId LIMIT 1";
                break;
            default:
                query = "SELECT pubId FROM TblAllNewsContents where News_CategoryId = " + catId
                        + " AND Language_ID = " + languageId + " order by pubId LIMIT 1";
                break;
        }
        try {
            Cursor result = db.rawQuery(query, null);
            while (result.moveToNext()) {
                pubId = (result.getInt(result
                        .getColumnIndex("pubId")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pubId;
    }

    /**
     * pubId of the most recently modified unread, non-local, non-breaking article in the chosen
     * feed (0 for all, -1 top, -2 international, otherwise a category), or -1 when there is none.
     * This -1 differs from the 0 that getMaxPubId and getMinPubId return for an empty feed, so
     * callers must test for -1.
     */
    public int getFirstUnreadPubId(int langId, int catId) {
        int pubId;
        SQLiteDatabase db = getDatabase();
        String query;
        CommonUtility.logMsg(logTag, "getIsReadFalseFirstNewsByCatId" +
                langId + "catID" + catId);
        switch (catId) {
            case 0:
                query = "SELECT pubId FROM TblAllNewsContents WHERE Language_ID = " + langId
                        + " AND Is_Local = 0 AND Is_Breaking = 0 AND IS_Read = 0 ";
                break;
            case -1:
                query = "SELECT pubId FROM TblAllNewsContents WHERE Language_ID = " + langId
                        + " AND Is_Top = 1 AND Is_Local = 0 AND Is_Breaking = 0 AND IS_Read = 0";
                break;
            case -2:
                query = "SELECT pubId FROM TblAllNewsContents WHERE Language_ID = " + langId
                        + " AND Is_International = 1 AND Is_Local = 0 AND Is_Breaking = 0 AND IS_Read = 0";
                break;
            default:
                query = "SELECT pubId FROM TblAllNewsContents WHERE Language_ID = " + langId
                        + " AND News_CategoryId = " + catId
                        + " AND Is_Local = 0 AND Is_Breaking = 0 AND IS_Read = 0";
                break;
        }
        // The ordering is added after the switch so that all four filters share it; the article is
        // chosen by LastModifiedDate, not by pubId.
        query = query + " ORDER BY LastModifiedDate DESC LIMIT 1";
        CommonUtility.logMsg(logTag, "getIsReadFalseFirstNewsByCatId query" + query);
        Cursor result = db.rawQuery(query, null);
        // No try surrounds this query, so a database error reaches the caller instead of becoming
        // -1.
        if (result.moveToNext()) {
            pubId = (result.getInt(result
                    .getColumnIndex("pubId")));
        } else {
            CommonUtility.logMsg(logTag, "getIsReadFalseFirstNewsByCatId result " + result.getCount());
            pubId = -1;
        }
        return pubId;
    }

    /**
     * Counts the unread, non-local top articles of a language. Breaking items are counted here,
     * while countUnreadNewsByCategory with -1 leaves them out.
     */
    public int getUnreadTopNewsCount(int langId) {
        SQLiteDatabase db = getDatabase();
        Cursor result = db.rawQuery("SELECT * FROM TblAllNewsContents WHERE Language_ID = " + langId
                + " AND Is_Top = 1 AND Is_Local = 0 AND IS_Read = 0", null);
        CommonUtility.logMsg(logTag, "result " + result.getCount());
        return result.getCount();
    }

    /**
     * International version of getUnreadTopNewsCount; breaking items are counted here too.
     */
    public int getUnreadInternationalCount(int langId) {
        SQLiteDatabase db = getDatabase();
        Cursor result = db.rawQuery("SELECT * FROM TblAllNewsContents WHERE Language_ID = " + langId
                + " AND Is_International = 1 AND Is_Local = 0 AND IS_Read = 0", null);
        CommonUtility.logMsg(logTag, "result " + result.getCount());
        return result.getCount();
    }

    /**
     * Counts every top article of the language whatever its local, breaking or read state; the
     * ORDER BY does not affect the count.
     */
    public int getTopNewsCount(int langId) {
        SQLiteDatabase db = getDatabase();
        Cursor result =
                db.rawQuery("SELECT * FROM TblAllNewsContents WHERE Language_ID = " + langId
                        + " AND Is_Top = 1 ORDER BY LastModifiedDate DESC", null);
        return result.getCount();
    }

    /**
     * Same as getTopNewsCount, using the Is_International flag.
     */
    public int getInternationalNewsCount(int langId) {
        SQLiteDatabase db = getDatabase();
        Cursor result =
                db.rawQuery("SELECT * FROM TblAllNewsContents WHERE Language_ID = " + langId
                        + " AND Is_International = 1 ORDER BY LastModifiedDate DESC", null);
        return result.getCount();
    }

    /**
     * Counts the unread, non-local, non-breaking articles of a feed chosen the same way as in
     * getFirstUnreadPubId. A positive maxDate adds a lower bound on LastModifiedDate; 0 or a
     * negative value counts without any date bound.
     */
    public int countUnreadNewsByCategory(int langId, int catID, long maxDate) {
        SQLiteDatabase db = getDatabase();
        String query;
        CommonUtility.logMsg(logTag, "getIsReadFalseCountByCatId" + langId +
                "catID" + catID);
        switch (catID) {
            case 0:
                query = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + langId
                        + " AND Is_Local = 0 AND Is_Breaking = 0 AND IS_Read = 0 ";
                break;
            case -1:
                query = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + langId
                        + " AND Is_Top = 1 AND Is_Local = 0 AND Is_Breaking = 0 AND IS_Read = 0";
                break;
            case -2:
                query = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + langId
                        + " AND Is_International = 1 AND Is_Local = 0 AND Is_Breaking = 0 AND IS_Read = 0";
                break;
            default:
                query = "SELECT * FROM TblAllNewsContents WHERE Language_ID = " + langId
                        + " AND News_CategoryId = " + catID
                        + " AND Is_Local = 0 AND Is_Breaking = 0 AND IS_Read = 0";
                break;
        }
        // Example: catID 3 with maxDate 500 appends AND LastModifiedDate >= 500 after the category
        // filter. This works for all four cases because each query ends with a WHERE condition.
        if (maxDate > 0)
            query = query + " AND LastModifiedDate >= " + maxDate;
        CommonUtility.logMsg(logTag, "getIsReadFalseCountByCatId query" + query);
        Cursor result = db.rawQuery(query, null);
        CommonUtility.logMsg(logTag, "getIsReadFalseCountByCatId result " + result.getCount());
        return result.getCount();

    }

    /**
     * All unread articles of one category, including local and breaking ones, in no defined order.
     */
    public List<NewsContentEntity> getUnreadNewsByCategory(int langId, int catId) {
        SQLiteDatabase db = getDatabase();
        List<NewsContentEntity> newsList;
        Cursor result = db.rawQuery("SELECT * FROM TblAllNewsContents WHERE Language_ID = " + langId
                + " AND News_CategoryId = " + catId + " AND IS_Read = 0", null);
        CommonUtility.logMsg(logTag, "result " + result.getCount());

        newsList = cursorToNewsContents(result);
        return newsList;
    }

    /**
     * Highest News_Server_Id stored for a category across all languages, or 0 when there is none.
     * It queries the inherited database field directly and catches nothing.
     */
    public int getMaxNewsIdByCategory(int categoryId) {
        int newsId = 0;
        String whereclause = "News_CategoryId = " + categoryId;
        Cursor result = database.rawQuery("SELECT News_Server_Id FROM TblAllNewsContents where " + whereclause
                + " order by News_Server_Id DESC LIMIT 1", null);
        while (result.moveToNext()) {
            newsId = (result.getInt(result
                    .getColumnIndex("News_Server_Id")));
        }
        return newsId;
    }

    /**
     * Name of a category in one language, or null when none is found or the query fails; if
     * several rows match, the loop keeps the last one read.
     */
    public String getCategoryNameById(int categoryId, int languageId) {
        String categoryname = null;
        SQLiteDatabase db = getDatabase();
        try {
            Cursor result = db.rawQuery("SELECT CategoryName FROM TblNews_Category where CategoryId = "
                    + categoryId + " AND Language_ID = " + languageId, null);
            while (result.moveToNext()) {
                categoryname = (result.getString(result
                        .getColumnIndex("CategoryName")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtility.logMsg(logTag, "getCategoryNameBasedOnId catId" + categoryId);
        return categoryname;
    }

    /**
     * Category id for a name matched with LIKE across all languages. Without wildcards, SQLite's
     * LIKE is an equality test that by default ignores ASCII letter case, while % or _ in the name
     * act as wildcards. Returns 0 when nothing matches, and the last matching row when several do.
     */
    public int getCategoryIdByName(String catName) {
        int catId = 0;
        SQLiteDatabase db = getDatabase();
        try {
            Cursor result = db.rawQuery("SELECT CategoryId FROM TblNews_Category where CategoryName like ?",
                    new String[]{String.valueOf(catName)});
            while (result.moveToNext()) {
                catId = (result.getInt(result
                        .getColumnIndex("CategoryId")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtility.logMsg(logTag, "getCatIdBasedOnName catId" + catId);
        return catId;
    }
}
