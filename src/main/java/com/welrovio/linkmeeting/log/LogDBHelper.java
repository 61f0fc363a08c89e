/*
 * Stores two kinds of log records, KaoPing and ProjectionDetail, in a local SQLite database, and
 * reads, updates and deletes them. A single lazily created instance serves all callers. Every data
 * method takes the same static lock, opens the database, does its work and closes the database
 * again in a finally block, and any exception is printed and swallowed. KaoPing rows are inserted
 * with stauts 1; while at 1 they can have their end time updated. updateKaoPingStauts moves every
 * row to 0, and only rows at 0 are returned by getKaoPings. Rows are removed by primary key
 * through deleteLogs.
 */
package com.welrovio.linkmeeting.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.linkmeeting.log.model.KaoPing;
import com.welrovio.linkmeeting.log.model.ProjectionDetail;

import java.util.ArrayList;
import java.util.List;

public class LogDBHelper extends SQLiteOpenHelper {
    private final String TAG = "LogDBHelper";
    /**
     * The lock is static, so reads and writes from every caller are serialized; the zero-length
     * array serves only as a monitor.
     */
    private static final byte[] writeLock = new byte[0];
    private SQLiteDatabase db;
    private Context mContext;
    private static LogDBHelper mDBHelper = null;
    public static final int PAGE_SIZE = 8; //  分页大小

    /**
     * The file is adlog.db at schema version 1 regardless of the version argument.
     */
    private LogDBHelper(Context context, int version) {
        super(context, "adlog.db", null, 1);
        this.mContext = context;
    }


    /**
     * The first call fixes the context and version. Later calls return that same instance and
     * ignore their arguments.
     */
    public static LogDBHelper getDBHelper(Context ctx, int version) {
        if (mDBHelper == null) {
            mDBHelper = new LogDBHelper(ctx, version);
        }
        return mDBHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps primarykey values rising and never reuses them after deletes. This
        // matters because deleteLogs identifies rows only by these keys.
        db.execSQL("create table " + "Table_ProjectionDetail" + " " + "(primarykey INTEGER PRIMARY KEY AUTOINCREMENT, yunPH TEXT, baseID TEXT, chipid TEXT,TouType INTEGER,cType TEXT,cName INTEGER,OpTime TEXT);");
        db.execSQL("create table " + "Table_KaoPing" + " " + "(primarykey INTEGER PRIMARY KEY AUTOINCREMENT, yunPH TEXT, baseID TEXT, chipid TEXT,cType TEXT,cName TEXT,KPStartTime TEXT,KPEndTime TEXT,stauts INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate rebuilds them, so all stored log rows are lost
        // on upgrade.
        db.execSQL("DROP TABLE Table_KaoPing;");
        db.execSQL("DROP TABLE Table_ProjectionDetail;");
        onCreate(db);
    }


    /**
     * Returns only KaoPing rows whose stauts is 0. If the read fails partway, the rows read so far
     * are returned; if it fails before the first row, an empty list is returned.
     */
    public List<KaoPing> getKaoPings() {
        List<KaoPing> lists = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        synchronized (writeLock) {
            try {
                sqLiteDatabase = getReadableDatabase();
                String arg = "stauts";
                String value = "0";
                String selection = arg + "=?";
                String[] selectionArgs = {value};
                cursor = sqLiteDatabase.query("Table_KaoPing", null, selection, selectionArgs, null, null, null);
                while (cursor.moveToNext()) {
                    KaoPing kaoPing = new KaoPing();
                    kaoPing.setBaseID(cursor.getString(cursor.getColumnIndex("baseID")));
                    kaoPing.setYunPH(cursor.getString(cursor.getColumnIndex("yunPH")));
                    kaoPing.setChipid(cursor.getString(cursor.getColumnIndex("chipid")));
                    // primarykey is an INTEGER column; getString yields its text form, e.g. 42
                    // becomes "42".
                    kaoPing.setPrimarykey(cursor.getString(cursor.getColumnIndex("primarykey")));
                    kaoPing.setCtype(cursor.getString(cursor.getColumnIndex("cType")));
                    kaoPing.setCname(cursor.getString(cursor.getColumnIndex("cName")));
                    kaoPing.setKPStartTime(cursor.getString(cursor.getColumnIndex("KPStartTime")));
                    kaoPing.setKPEndTime(cursor.getString(cursor.getColumnIndex("KPEndTime")));
                    lists.add(kaoPing);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (sqLiteDatabase != null) {
                    // Each call closes the database; the next call reopens it through
                    // getReadableDatabase or getWritableDatabase.
                    sqLiteDatabase.close();
                }
            }
        }

        return lists;
    }


    /**
     * Unlike getKaoPings, this returns every ProjectionDetail row, with no filter.
     */
    public List<ProjectionDetail> getProjectionDetails() {
        List<ProjectionDetail> lists = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        synchronized (writeLock) {
            try {
                sqLiteDatabase = getReadableDatabase();
                cursor = sqLiteDatabase.query("Table_ProjectionDetail", null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    ProjectionDetail projectionDetail = new ProjectionDetail();
                    projectionDetail.setBaseID(cursor.getString(cursor.getColumnIndex("baseID")));
                    projectionDetail.setYunPH(cursor.getString(cursor.getColumnIndex("yunPH")));
                    projectionDetail.setChipid(cursor.getString(cursor.getColumnIndex("chipid")));
                    projectionDetail.setPrimarykey(cursor.getString(cursor.getColumnIndex("primarykey")));
                    projectionDetail.setCtype(cursor.getString(cursor.getColumnIndex("cType")));
                    projectionDetail.setCname(cursor.getString(cursor.getColumnIndex("cName")));
                    // TouType is the only column read as an int; all the others are copied as
                    // strings.
                    projectionDetail.setTouType(cursor.getInt(cursor.getColumnIndex("TouType")));
                    projectionDetail.setOpTime(cursor.getString(cursor.getColumnIndex("OpTime")));
                    lists.add(projectionDetail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        }
        return lists;
    }


    /**
     * where must be a list of primary keys ending in exactly one separator character. For example,
     * "4,9," becomes "4,9", and the statement deletes rows 4 and 9 from table_Name.
     */
    public void deleteLogs(String table_Name, String where) {
        SQLiteDatabase db = null;
        synchronized (writeLock) {
            try {
                db = getWritableDatabase();
                // A null or empty list deletes nothing; the return still passes through finally,
                // so the database opened above is closed.
                if (TextUtils.isEmpty(where))
                    return;

                // drop the trailing separator of the key list
                String whereClause = where.substring(0, where.length() - 1);
                String sql = "delete from " + table_Name + " where primarykey in (" + whereClause + ")";
                // The full statement is logged at error level on every call.
                Log.e(TAG, "deleteLogs sql" + sql);
                db.execSQL(sql);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }


    /**
     * Only a row that still has stauts 1 is updated. Once updateKaoPingStauts has run, no row
     * matches and the call changes nothing.
     */
    public void updateKaoPingEndTime(long id,String endtime) {
        SQLiteDatabase db = null;
        synchronized (writeLock) {
            try {
                db = getWritableDatabase();
                String sql = "update Table_KaoPing set KPEndTime=? where primarykey=? and stauts=1";
                db.execSQL(sql, new Object[]{endtime, id});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Every KaoPing row is set to 0, which makes all of them visible to getKaoPings and closes
     * them to updateKaoPingEndTime.
     */
    public void updateKaoPingStauts() {
        SQLiteDatabase db = null;
        synchronized (writeLock) {
            try {
                db = getWritableDatabase();
                String sql = "update Table_KaoPing set stauts=0";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Returns the new row id, or -1 if baseID, yunPH or chipid is empty, or if the insert fails.
     */
    public long insertKaoPing(KaoPing kaoPing) {
        long rowId = -1;
        if (TextUtils.isEmpty(kaoPing.getBaseID()) || TextUtils.isEmpty(kaoPing.getYunPH()) || TextUtils.isEmpty(kaoPing.getChipid())) {
            return rowId;
        }
        SQLiteDatabase db = null;
        synchronized (writeLock) {
            try {
                db = getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("baseID", kaoPing.getBaseID());
                cv.put("yunPH", kaoPing.getYunPH());
                cv.put("chipid", kaoPing.getChipid());
                cv.put("cType", kaoPing.getCtype());
                cv.put("cName", kaoPing.getCname());
                cv.put("KPStartTime", kaoPing.getKPStartTime());
                cv.put("KPEndTime", kaoPing.getKPEndTime());
                // New rows start at stauts 1, so getKaoPings does not return them until
                // updateKaoPingStauts has run.
                cv.put("stauts", 1);
                rowId = db.insert("Table_KaoPing", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }

        return rowId;

    }


    /**
     * Returns false if baseID, yunPH or chipid is empty or an exception is thrown; otherwise it
     * returns true.
     */
    public boolean insertProjectionDetail(ProjectionDetail projectionDetail) {
        if (TextUtils.isEmpty(projectionDetail.getBaseID()) || TextUtils.isEmpty(projectionDetail.getYunPH()) || TextUtils.isEmpty(projectionDetail.getChipid())) {
            return false;
        }
        SQLiteDatabase db = null;
        synchronized (writeLock) {
            try {
                db = getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("baseID", projectionDetail.getBaseID());
                cv.put("yunPH", projectionDetail.getYunPH());
                cv.put("chipid", projectionDetail.getChipid());
                cv.put("cType", projectionDetail.getCtype());
                cv.put("cName", projectionDetail.getCname());
                cv.put("TouType", projectionDetail.getTouType());
                cv.put("OpTime", projectionDetail.getOpTime());
                db.insert("Table_ProjectionDetail", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
                // The early return still runs finally, so the database is closed on failure too.
                return false;
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }

        return true;

    }


}
