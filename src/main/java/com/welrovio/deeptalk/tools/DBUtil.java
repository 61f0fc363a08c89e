/*
 * Reads update records from a local SQLite file. queryVersionInfo opens dbName under
 * AppConfig.DB_PATH read-only, maps each matching row to an UpdateInfo through the getString and
 * getInt helpers, and closes the cursor and database before returning. A missing file or an SQLite
 * error does not throw to the caller; it yields an empty or partly filled list instead.
 */
package com.welrovio.deeptalk.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.videoconf.custom.device.service.modle.UpdateInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the downloaded version database (appversion.db under AppConfig.DB_PATH).
 */
public class DBUtil {

    private static final String TAG = "DBUtil";

    private final Context context;
    private final String dbName;

    public DBUtil(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /**
     * The rows of table that match selection (with selectionArgs as its parameters), one
     * UpdateInfo each. Empty when the file or the table is missing.
     */
    public ArrayList<UpdateInfo> queryVersionInfo(String table, String selection, String[] selectionArgs) {
        ArrayList<UpdateInfo> list = new ArrayList<>();
        // DB_PATH is joined to dbName with no separator added, so it has to end with one.
        File file = new File(AppConfig.DB_PATH + dbName);
        // Checked first because opening a missing file read-only would throw rather than create
        // the file.
        if (!file.exists()) {
            return list;
        }
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            // Null columns selects every column; for example, selection "packName=?" with
            // selectionArgs {"x"} returns only the rows whose packName is x.
            cursor = database.query(table, null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                UpdateInfo info = new UpdateInfo();
                info.setId(getInt(cursor, "id"));
                info.setAppDownLoadPath(getString(cursor, "appDownLoadPath"));
                info.setAppDownLoadUrl(getString(cursor, "appDownLoadUrl"));
                info.setAppName(getString(cursor, "appName"));
                info.setIconPath(getString(cursor, "iconPath"));
                info.setIconUrl(getString(cursor, "iconUrl"));
                info.setMemo(getString(cursor, "memo"));
                info.setPackName(getString(cursor, "packName"));
                info.setVersion(getString(cursor, "version"));
                list.add(info);
            }
        } catch (SQLiteException e) {
            // Rows read before the error stay in the returned list.
            Log.e(TAG, "queryVersionInfo: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return list;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for a column the table lacks, so that field becomes null
        // instead of the read failing.
        return index < 0 ? null : cursor.getString(index);
    }

    private static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing id column gives 0.
        return index < 0 ? 0 : cursor.getInt(index);
    }
}
