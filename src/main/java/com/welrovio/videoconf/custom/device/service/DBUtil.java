/*
 * Reads and updates SQLite database files kept under one directory, turning rows from named tables
 * into model objects and writing changes from parallel key/value arrays. Every query and update
 * opens the file named by the instance's database name, runs one statement, closes the file and
 * returns, so no connection outlives a call. A single static monitor serialises these calls across
 * all instances. A check on three database files decides whether the local data is usable. After
 * an update, registered observers are told that the data changed.
 */
package com.welrovio.videoconf.custom.device.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.videoconf.custom.device.service.modle.AppInfo;
import com.welrovio.videoconf.custom.device.service.modle.TableAdstore;
import com.welrovio.videoconf.custom.device.service.modle.TableAppstore;
import com.welrovio.videoconf.custom.device.service.modle.TableCustom;
import com.welrovio.videoconf.custom.device.service.modle.TableShortCut;
import com.welrovio.videoconf.custom.device.service.modle.TableTextAd;
import com.welrovio.videoconf.custom.device.service.modle.TableTuiJian;
import com.welrovio.videoconf.custom.device.service.modle.UpdateInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses SQLiteOpenHelper, but the shown query and update methods open files by path through
 * SQLiteDatabase.openOrCreateDatabase rather than through the helper, so the empty onCreate and
 * onUpgrade create no schema here.
 */
public class DBUtil extends SQLiteOpenHelper {

	/** 
	 * launcher数据库
	 */
	public static final String LAUNCHER = "cudgellauncher.db";
	/** 
	 * appstore数据库
	 */
	public static final String APPSTORE = "appstore.db";
	/** 
	 * adstore数据库
	 */
	public static final String ADSTORE = "adstore.db";
	
	/** 
	 * 更新信息数据库
	 */
	public static final String APP_VERSION = "appversion.db";
	
	/** App表 */
	public static final String APP_INFO = "appinfo";
	
	/** Adstore表 */
	public static final String TABLE_ADSTORE = "Table_AdStore";
	
	/** appstore表 */
	public static final String TABLE_APPSTORE = "Table_Appstore_Category";
	
	/** 推荐位表 */
	public static final String TABLE_TUIJIAN = "Table_Tuijian";
	
	/** 文字广告表 */
	public static final String TABLE_TEXTAD = "Table_TextAd";
	
	/** 快捷入口 */
	public static final String SHORTCUT = "Table_CategoryShortcut";
	
	/** 定制 */
	public static final String CUSTOM = "Table_Customized_Category";
	
	/** 版本 */
	public static final String TABLE_VERSION = "Table_Customized_Content";
	
	private static final String LOG = "DBUtil";

	/**
	 * Directory prefix to which database file names are appended by plain string concatenation, so
	 * it must already end with a path separator to name files inside the directory.
	 */
	private static final String PATH = AppConfig.DB_PATH;
	
	
	// 数据库版本
	private static int version = 1;

	/**
	 * Stored by both constructors but not read by any shown method.
	 */
	private Context context;

	/**
	 * File name joined to PATH by every query and update; only the two-argument constructor sets
	 * it, so instances built with the one-argument constructor have no file to open.
	 */
	private String dbName;
	
	/**
	 * Reassigned on each query or update and closed before that call returns, so it holds no
	 * usable connection between calls.
	 */
	SQLiteDatabase database;

	/**
	 * 如果有线程调用这个锁，则此锁会被锁上，另一个事务将不允许操作这个数据库
	 */
	private static final byte[] lock = new byte[0];

	
	/**
	 * 初始化的时候，仅仅保存一个上下文。
	 */
	public DBUtil(Context context) {
		// Passes a null name to the helper and leaves dbName unset, so this instance cannot locate
		// a database file for the query and update methods.
		super(context, null, null, version);
		this.context = context;
	}

	public DBUtil(Context context, String name) {
		// The same name goes to the helper and into dbName, which builds the PATH + dbName file
		// path.
		super(context, name, null, version);
		this.context = context;
		dbName = name;
	}

	/**
	 * Left empty because tables in these files are expected to exist already; any query on a
	 * missing table hits the SQLiteException path and returns an empty list.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Returns true only when the PATH directory exists and each of the launcher, appstore and
	 * adstore files exists with a nonzero length. For example, if appstore.db is 0 bytes, the loop
	 * returns false at that entry without checking adstore.db.
	 */
	public static boolean isDBfileExist() {
		boolean flag = false;
		// Shares the monitor with the query and update methods, so this check cannot run while
		// another thread has one of these files open through this class.
		synchronized (lock) {
			Log.e(LOG, "=path=" + PATH);
			File file = new File(PATH);
			if (file.exists()) {
				String[] dbName = {LAUNCHER, APPSTORE, ADSTORE};
				for (int i = 0; i < dbName.length; i++) {
					File dbFile = new File(PATH + dbName[i]);
					Log.e(LOG, "==数据库路径=="+ PATH + dbName[i]);
					if(dbFile.exists()){
						// A zero-length file counts as absent, so a file created empty by
						// openOrCreateDatabase does not pass this check.
						if(dbFile.length() != 0){
							continue;
						}else{
							return flag;
						}
					}else{
						return flag;
					}
				}
				return true;
			} else {
				return flag;
			}
		}
	}
	
	/**
	 * 获取需要下载的apk信息
	 * @param table
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public ArrayList<UpdateInfo> queryVersionInfo(String table, String selection,
			String[] selectionArgs) {
		
		// Opening, querying and closing happen inside the static lock, so only one thread at a
		// time, across all instances, holds a connection opened by this class.
		synchronized (lock) {
			// This open is outside the try below, so a failure to open is not caught here and
			// propagates to the caller.
			database = SQLiteDatabase.openOrCreateDatabase(PATH + dbName, null);
			Log.e(LOG, "=path=" + PATH + dbName);
			Cursor cursor = null;
			ArrayList<UpdateInfo> list = new ArrayList<UpdateInfo>();
			try {
				cursor = database.query(table, null, selection,
						selectionArgs, null, null, null);
			} catch (SQLiteException e) {
				Log.e(LOG, "queryAppInfo, throw an exception: " + e);
				database.close();
				return list;
			}
			if(cursor != null){
				try {
				// An empty result skips the loop and returns an empty list; the finally block
				// still closes both cursor and database.
				while (cursor.moveToNext()) {
					UpdateInfo tableAppInfo = new UpdateInfo();
					tableAppInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
					tableAppInfo.setAppDownLoadPath(cursor.getString(cursor.getColumnIndex("appDownLoadPath")));
					tableAppInfo.setAppDownLoadUrl(cursor.getString(cursor.getColumnIndex("appDownLoadUrl")));
					tableAppInfo.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
					tableAppInfo.setIconPath(cursor.getString(cursor.getColumnIndex("iconPath")));
					tableAppInfo.setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
					tableAppInfo.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
					// The pack name is filled from the table argument rather than from a column of
					// the row.
					tableAppInfo.setPackName(table);
					tableAppInfo.setVersion(cursor.getString(cursor.getColumnIndex("version")));				
					
					list.add(tableAppInfo);
				}
				} finally {
				cursor.close();
				database.close();
				}
			}
			return list;
		}
	}

	/**
	 * 查询apk表信息
	 * @param table
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public ArrayList<AppInfo> queryAppInfo(String table, String selection,
			String[] selectionArgs) {
		
		// Unlike most query methods here, the open sits inside the try, so an open failure is also
		// caught and returns an empty list.
		synchronized (lock) {
			Cursor cursor = null;
			ArrayList<AppInfo> list = new ArrayList<AppInfo>();
			try {
				database = SQLiteDatabase.openOrCreateDatabase(PATH + dbName, null);
				Log.e(LOG, "=path=" + PATH + dbName);
				cursor = database.query(table, null, selection,
						selectionArgs, null, null, null);
			} catch (SQLiteException e) {
				Log.e(LOG, "queryAppInfo, throw an exception: " + e);
				// The database may be null or unopened when the open itself failed, hence the
				// guard before closing.
				if (database != null && database.isOpen()) database.close();
				return list;
			}
			if (cursor != null) {
				// Every column read below must exist. getColumnIndex gives -1 for a missing name,
				// and the getter then throws from this loop to the caller.
				try {
				while (cursor.moveToNext()) {
					// appType is read first because its value decides whether the rest of the row
					// is read at all.
					int appOpenType = cursor.getInt(cursor.getColumnIndex("appType"));
					// 跳过appType为2或3的记录
					if (2 == appOpenType || 3 == appOpenType) {
						// For example, rows with appType 1, 2 and 3 yield a single AppInfo for the
						// row with type 1; skipped rows still advance the cursor.
						continue;
					}
					
					AppInfo tableAppInfo = new AppInfo();
					tableAppInfo.setAppid(cursor.getInt(cursor
							.getColumnIndex("appid")));
					tableAppInfo.setPackageName(cursor.getString(cursor
							.getColumnIndex("packagename")));
					tableAppInfo.setFirstcategoryid(cursor.getString(cursor
							.getColumnIndex("firstcategoryid")));
					tableAppInfo.setIntroduction(cursor.getString(cursor
							.getColumnIndex("introduction")));
					tableAppInfo.setClassify(cursor.getString(cursor
							.getColumnIndex("classify")));
					tableAppInfo.setSize(cursor.getString(cursor
							.getColumnIndex("size")));
					tableAppInfo.setReleasetime(cursor.getString(cursor
							.getColumnIndex("releasetime")));
					tableAppInfo.setIsinstall(cursor.getInt(cursor
							.getColumnIndex("isinstall")));
					tableAppInfo.setIsrecommend(cursor.getString(cursor
							.getColumnIndex("isrecommend")));
					tableAppInfo.setApkurl(cursor.getString(cursor
							.getColumnIndex("apkurl")));
					tableAppInfo.setAppname(cursor.getString(cursor.getColumnIndex("appname")));
					
					tableAppInfo.setLaunchericonurl(cursor.getString(cursor.getColumnIndex("launchericonurl")));
					tableAppInfo.setIntentParamName(cursor.getString(cursor.getColumnIndex("intentParamName")));
					tableAppInfo.setQrcodeurls(cursor.getString(cursor.getColumnIndex("qrcodeurls")));
					// Only types other than 2 and 3 reach this point, so every returned AppInfo
					// carries one of those remaining values.
					tableAppInfo.setAppOpenType(appOpenType);
					tableAppInfo.setCanUninstall(cursor.getInt(cursor.getColumnIndex("canUninstall")));
					
					list.add(tableAppInfo);
				}
				} finally {
				cursor.close();
				database.close();
				}
			}
			return list;
		}
	}

	/**
	 * 查询应用商店信息
	 * @param table
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public ArrayList<TableAppstore> queryAppStore(String table, String selection,
			String[] selectionArgs) {
		synchronized (lock) {
			// Opened before the try, so only the query call's SQLiteException is turned into an
			// empty list.
			database = SQLiteDatabase.openOrCreateDatabase(PATH + dbName, null);
			Log.e(LOG, "=path=" + PATH + dbName);
			Cursor cursor = null;
			ArrayList<TableAppstore> list = new ArrayList<TableAppstore>();
			try {
				cursor = database.query(table, null, selection,
						selectionArgs, null, null, null);
			} catch (SQLiteException e) {
				// The database is closed here because the method returns early and the close at
				// the end of the row loop is not reached.
				Log.e(LOG, "queryAppStore, throw an exception: " + e);
				database.close();
				return list;
			}
			// Rows map one to one to TableAppstore objects in cursor order; with no matching rows
			// the list comes back empty after both handles are closed.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TableAppstore tableAppInfo = new TableAppstore();
					tableAppInfo.setCategoryID(cursor.getString(cursor.getColumnIndex("categoryID")));
					tableAppInfo.setStoreCategoryId(cursor.getString(cursor.getColumnIndex("StoreCategoryId")));
					tableAppInfo.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
					tableAppInfo.setIconUrlCheched(cursor.getString(cursor.getColumnIndex("iconUrlCheched")));
					tableAppInfo.setIconUrlUncheched(cursor.getString(cursor.getColumnIndex("iconUrlUncheched")));
					tableAppInfo.setIconUrlFocused(cursor.getString(cursor.getColumnIndex("iconUrlFocused")));
					tableAppInfo.setCategoryOrder(cursor.getString(cursor.getColumnIndex("categoryOrder")));
					tableAppInfo.setIconUrlTitle(cursor.getString(cursor.getColumnIndex("iconUrlTitle")));
					
					list.add(tableAppInfo);
				}
				// Cursor is released before the database so the connection is not closed under an
				// open cursor.
				cursor.close();
				database.close();
			}
			return list;
		}
	}

	/**
	 * 查询广告信息
	 * @param table
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public ArrayList<TableAdstore> queryAdStore(String table, String selection,
			String[] selectionArgs) {
		// Same open, query, map and close sequence as queryAppStore, mapping each row to a
		// TableAdstore.
		synchronized (lock) {
			database = SQLiteDatabase.openOrCreateDatabase(PATH + dbName, null);
			Log.e(LOG, "=path=" + PATH + dbName);
			Cursor cursor = null;
			ArrayList<TableAdstore> list = new ArrayList<TableAdstore>();
			try {
				cursor = database.query(table, null, selection,
						selectionArgs, null, null, null);
			} catch (SQLiteException e) {
				Log.e(LOG, "queryAdStore, throw an exception: " + e);
				database.close();
				return list;
			}
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TableAdstore tableAppInfo = new TableAdstore();
					tableAppInfo.setBrowsePrice(cursor.getString(cursor.getColumnIndex("browsePrice")));
					tableAppInfo.setKeyWords(cursor.getString(cursor.getColumnIndex("keyWords")));
					tableAppInfo.setAdId(cursor.getString(cursor.getColumnIndex("adId")));
					tableAppInfo.setCategoryID_AdStore(cursor.getString(cursor.getColumnIndex("categoryID_AdStore")));
					tableAppInfo.setThumbPicPath(cursor.getString(cursor.getColumnIndex("thumbPicPath")));
					
					list.add(tableAppInfo);
				}
				cursor.close();
				database.close();
			}
			return list;
		}
	}

	/**
	 * 查询文字广告
	 * @param table
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public ArrayList<TableTextAd> queryAdText(String table, String selection,
			String[] selectionArgs) {
		// Same sequence, mapping adId, categoryID and context columns into TableTextAd objects.
		synchronized (lock) {
			database = SQLiteDatabase.openOrCreateDatabase(PATH + dbName, null);
			Log.e(LOG, "=path=" + PATH + dbName);
			Cursor cursor = null;
			ArrayList<TableTextAd> list = new ArrayList<TableTextAd>();
			try {
				cursor = database.query(table, null, selection,
						selectionArgs, null, null, null);
			} catch (SQLiteException e) {
				Log.e(LOG, "queryAdText, throw an exception: " + e);
				database.close();
				return list;
			}
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TableTextAd tableAppInfo = new TableTextAd();
					tableAppInfo.setAdId(cursor.getString(cursor.getColumnIndex("adId")));
					tableAppInfo.setCategoryID(cursor.getString(cursor.getColumnIndex("categoryID")));
					tableAppInfo.setContext(cursor.getString(cursor.getColumnIndex("context")));
					
					list.add(tableAppInfo);
				}
				cursor.close();
				database.close();
			}
			return list;
		}
	}

	/**
	 * 查询推荐位
	 * @param table
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public ArrayList<TableTuiJian> queryAdTuiJian(String table, String selection,
			String[] selectionArgs) {
		// Same sequence, mapping each recommendation row into a TableTuiJian object.
		synchronized (lock) {
			database = SQLiteDatabase.openOrCreateDatabase(PATH + dbName, null);
			Log.e(LOG, "====" + PATH + dbName);
			Cursor cursor = null;
			ArrayList<TableTuiJian> list = new ArrayList<TableTuiJian>();
			try {
			cursor = database.query(table, null, selection,
					selectionArgs, null, null, null);
			} catch (SQLiteException e) {
				Log.e(LOG, "queryAdTuiJian, throw an exception: " + e);
				database.close();
				return list;
			}
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TableTuiJian tableAppInfo = new TableTuiJian();
					tableAppInfo.setAdId(cursor.getString(cursor.getColumnIndex("adId")));
					tableAppInfo.setCategoryID(cursor.getString(cursor.getColumnIndex("categoryID")));
					tableAppInfo.setMiniPicUrl(cursor.getString(cursor.getColumnIndex("miniPicUrl")));
					tableAppInfo.setMiniPicWidth(cursor.getString(cursor.getColumnIndex("miniPicWidth")));
					tableAppInfo.setMiniPicHeight(cursor.getString(cursor.getColumnIndex("miniPicHeight")));
					
					list.add(tableAppInfo);
				}
				cursor.close();
				database.close();
			}
			return list;
		}
	}

	/**
	 * 查询快捷入口
	 * @param table
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public ArrayList<TableShortCut> queryShortCut(String table, String selection,
			String[] selectionArgs) {
		// Same sequence, mapping each shortcut row, including its position and size columns, into
		// a TableShortCut object.
		synchronized (lock) {
			database = SQLiteDatabase.openOrCreateDatabase(PATH + dbName, null);
			Log.e(LOG, "=path=" + PATH + dbName);
			Cursor cursor = null;
			ArrayList<TableShortCut> list = new ArrayList<TableShortCut>();
			try {
				cursor = database.query(table, null, selection,
						selectionArgs, null, null, null);
			} catch (SQLiteException e) {
				Log.e(LOG, "queryShortCut, throw an exception: " + e);
				database.close();
				return list;
			}
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TableShortCut tableAppInfo = new TableShortCut();
					tableAppInfo.setCategoryID(cursor.getString(cursor.getColumnIndex("categoryID")));
					tableAppInfo.setIntentParamName(cursor.getString(cursor.getColumnIndex("intentParamName")));
					tableAppInfo.setIntentParam(cursor.getString(cursor.getColumnIndex("intentParam")));
					tableAppInfo.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
					tableAppInfo.setApkUrl(cursor.getString(cursor.getColumnIndex("apkUrl")));
					tableAppInfo.setMiniPicUrl(cursor.getString(cursor.getColumnIndex("miniPicUrl")));
					tableAppInfo.setMiniPicWidth(cursor.getString(cursor.getColumnIndex("miniPicWidth")));
					tableAppInfo.setMiniPicHeight(cursor.getString(cursor.getColumnIndex("miniPicHeight")));
					tableAppInfo.setmPosX(cursor.getString(cursor.getColumnIndex("mPosX")));
					tableAppInfo.setmPosY(cursor.getString(cursor.getColumnIndex("mPosY")));
					tableAppInfo.setmPicUrl(cursor.getString(cursor.getColumnIndex("mPicUrl")));
					tableAppInfo.setmWidth(cursor.getString(cursor.getColumnIndex("mWidth")));
					tableAppInfo.setmHeight(cursor.getString(cursor.getColumnIndex("mHeight")));
					
					list.add(tableAppInfo);
				}		
				cursor.close();
				database.close();
			}
			return list;
		}
	}

	/**
	 * 查询定制表
	 * @param table
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public ArrayList<TableCustom> queryCustom(String table, String selection,
			String[] selectionArgs) {
		// Open and query share one try, so a failure in either ends the call with an empty list.
		synchronized (lock) {
			Cursor cursor = null;
			ArrayList<TableCustom> list = new ArrayList<TableCustom>();
			try {
				database = SQLiteDatabase.openOrCreateDatabase(PATH + dbName, null);
				Log.e(LOG, "=path=" + PATH + dbName);
				cursor = database.query(table, null, selection,
						selectionArgs, null, null, null);
			}  catch (SQLiteException e) {
				Log.e(LOG, "queryCustom, throw an exception: " + e);
				if (database != null && database.isOpen()) database.close();
				return list;
			} catch (Exception e) {
				Log.e(LOG, "queryCustom, throw an exception: " + e);
				if (database != null && database.isOpen()) database.close();
				return list;
			} 
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TableCustom tableAppInfo = new TableCustom();
					tableAppInfo.setCategoryID(cursor.getString(cursor.getColumnIndex("categoryID")));
					tableAppInfo.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
					tableAppInfo.setIconUrlCheched(cursor.getString(cursor.getColumnIndex("iconUrlCheched")));
					tableAppInfo.setIconUrlUncheched(cursor.getString(cursor.getColumnIndex("iconUrlUncheched")));
					tableAppInfo.setIconPathCheched(cursor.getString(cursor.getColumnIndex("iconPathCheched")));
					tableAppInfo.setCategoryImg(cursor.getString(cursor.getColumnIndex("categoryImg")));
					tableAppInfo.setIntentParamName(cursor.getString(cursor.getColumnIndex("intentParamName")));
					tableAppInfo.setIntentParam(cursor.getString(cursor.getColumnIndex("intentParam")));
					tableAppInfo.setCategoryType(cursor.getString(cursor.getColumnIndex("categoryType")));
					tableAppInfo.setCategoryOrder(cursor.getString(cursor.getColumnIndex("categoryOrder")));
					
					list.add(tableAppInfo);
				}
				cursor.close();
				database.close();
			}
			return list;
		}
	}
	
	/**
	 * 更新数据库
	 * 
	 * @param table
	 *            表名
	 * @param keys
	 *            键
	 * @param values
	 *            待填充值
	 * @param selection
	 *            条件
	 * @param selectionArgs
	 *            条件参数
	 * @return 成功大于等于0，-1为不成功；
	 */
	public int updateAppInfo(String table, String[] keys, Object[] values, String selection,
			String[] selectionArgs) {
		// Holding the lock while notifying observers means their callbacks run on this thread
		// inside the monitor; since Java monitors are reentrant, a callback that queries through
		// this class on the same thread does not block.
		synchronized (lock) {
			database = SQLiteDatabase.openOrCreateDatabase(PATH + dbName, null);
			int rowsAffected = -1;

			// Built after the open and outside the try, so invalid key or value arrays throw
			// IllegalArgumentException to the caller instead of producing -1.
			ContentValues contentValues = getContentValues(keys, values);

			try {
				// update returns the count of rows matched by selection, which is 0 when none
				// match; -1 remains only when a SQLiteException is caught. For example, keys
				// {"isinstall"} with values {1} and selection "appid=?" with {"7"} sets isinstall
				// to 1 on matching rows and returns their count.
				rowsAffected = database.update(table, contentValues, selection, selectionArgs);
			} catch (SQLiteException e) {
				Log.e(LOG, "queryAdTuiJian, throw an exception: " + e);
			}
			// Reached whether or not the update succeeded, so the file is closed and observers are
			// notified even when the result is -1.
			database.close();
			notifyDataChanged();
			return rowsAffected;
		}
	}
	
	/**
	 * 行值集
	 * 
	 * @param keys
	 *            键
	 * @param values
	 *            待填充值
	 * @return 行值集
	 */
	private ContentValues getContentValues(String[] keys, Object[] values) {
		// Builds ContentValues from parallel arrays, pairing keys[i] with values[i] by index.
		ContentValues contentValues = new ContentValues();

		// Empty arrays are rejected before the length check; a null array throws
		// NullPointerException when its length is read.
		if (keys.length == 0 || values.length == 0) {
			throw new IllegalArgumentException("keys与values不能为空");
		}

		if (keys.length != values.length) {
			throw new IllegalArgumentException("keys个数要与values个数一致");
		}

		// Only String, Integer, Boolean and Float values are stored; any other type, or a null
		// element, adds no column. For example, keys {"a","b"} with values {"x", 5L} yields only
		// a="x".
		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof String) {
				contentValues.put(keys[i], (String) values[i]);
			}
			if (values[i] instanceof Integer) {
				contentValues.put(keys[i], (Integer) values[i]);
			}
			if (values[i] instanceof Boolean) {
				contentValues.put(keys[i], (Boolean) values[i]);
			}
			if (values[i] instanceof Float) {
				contentValues.put(keys[i], (Float) values[i]);
			}
		}

		return contentValues;
	}

	/**
	 * Callback called after each updateAppInfo call on the instance it was registered with.
	 */
	public interface DataObserver{
		void onDatabaseChange();
	}
	//观察者列表
	private List<DataObserver> observers;

	/**
	 * The list is created on first registration and belongs to this instance; it is not
	 * synchronised. The same observer added twice is stored twice and notified twice per update.
	 */
	public void registerDataObserver(DataObserver observer){
		if(observer != null) {
			// Null observers are ignored, so the list is never created by a null argument alone.
			if(observers == null){
				observers = new ArrayList<DataObserver>();
			}

			observers.add(observer);
		}
	}

	public void unRegisterDataObserver(DataObserver observer){
		if(observers != null && observer != null ) {
			// remove drops only the first matching occurrence, so an observer registered twice
			// needs two calls to be fully removed.
			if (observers.contains(observer)) {
				observers.remove(observer);
			}
		}
	}
	
	/**
	 * Nothing happens when no observer was ever registered, because the list is still null.
	 */
	private void notifyDataChanged(){
		
		if(this.observers != null){
			DataObserver observer;
			// Iterates the live list in registration order, so an observer must not register or
			// unregister during onDatabaseChange, as changing an ArrayList during iteration makes
			// the iterator throw ConcurrentModificationException.
			for (Iterator iterator = this.observers.iterator(); iterator
					.hasNext();) {
				observer = (DataObserver) iterator.next();
				observer.onDatabaseChange();
			}
		}
	}
}
