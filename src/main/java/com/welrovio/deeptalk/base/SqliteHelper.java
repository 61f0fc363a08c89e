/*
 * Reads configuration rows from a SQLite file whose name is given at construction. The
 * SQLiteOpenHelper callbacks create and upgrade nothing. Instead, queryData opens the file at
 * AppConfig.DB_PATH plus that name and maps every row of Table_Config to a DataModel.
 */
package com.welrovio.deeptalk.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SqliteHelper extends SQLiteOpenHelper {

    public static final String TAG = "SqliteHelper";

    /**
     * These are the two file names a caller can pass as dbName.
     */
    public static final String DB_NAME = "deeptalkconfig.db";
    public static final String DB_NAME2 = "deeptalkconfig2.db";
    public static final String TABLE_CONFIG = "Table_Config";
    private static final int DATABASE_VERSION = 1;

    private Context context;
    private String dbName;

    public SqliteHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
        this.context = context;
        this.dbName = dbName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Returns null when the file cannot be opened or the query fails, and an empty list when the
     * table has no rows, so callers must handle both cases.
     */
    public List<DataModel> queryData() {
        Log.d(TAG, "queryData: ");
        SQLiteDatabase db;
        try {
            // openOrCreateDatabase creates an empty file when none exists at the path. The missing
            // table then makes the query below throw, and the method returns null.
            db = SQLiteDatabase.openOrCreateDatabase(AppConfig.DB_PATH + dbName, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "queryData: openOrCreateDatabase");
            return null;
        }

        Cursor cursor;
        try {
            // The query selects all columns with no filter or ordering, so rows come back in
            // whatever order SQLite stores them.
            cursor = db.query(TABLE_CONFIG, null, null, null, null, null, null);
            if (cursor == null) {
                db.close();
                return null;
            }
        } catch (SQLiteException e) {
            Log.e("DBUtil", "queryAppInfo, throw an exception: " + e);
            db.close();
            return null;
        }
        List<DataModel> list = new ArrayList<>();
        try {
            // Every row must hold all five columns: getColumnIndex returns -1 for a missing
            // column, and the getter then throws. Even then, the finally block still closes the
            // cursor and the database.
            while (cursor.moveToNext()) {
                DataModel dataModel = new DataModel();
                int dataType = cursor.getInt(cursor.getColumnIndex("datatype"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String memo = cursor.getString(cursor.getColumnIndex("memo"));
                int adClickcount = cursor.getInt(cursor.getColumnIndex("adClickcount"));
                int adtotalnumber = cursor.getInt(cursor.getColumnIndex("adtotalnumber"));

                dataModel.setDataType(dataType);
                dataModel.setContent(content);
                dataModel.setMemo(memo);
                dataModel.setAdClickcount(adClickcount);
                dataModel.setAdtotalnumber(adtotalnumber);

                list.add(dataModel);
            }
        } finally {
            cursor.close();
            db.close();
        }
        Log.d(TAG, "queryData:close ");
        return list;
    }

}
