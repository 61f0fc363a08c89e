/*
 * Intent service that, for each start intent, downloads the configuration database through
 * HttpUtil.download on its worker thread and serves as its own ReqProgressCallBack. On success it
 * queries a local SQLite database and renames the downloaded file to the fixed real name only when
 * that query returns a list. The progress and failure callbacks take no action.
 */
package com.welrovio.deeptalk.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.welrovio.deeptalk.base.DataModel;
import com.welrovio.deeptalk.base.SqliteHelper;
import com.welrovio.deeptalk.factorymodel.ReqProgressCallBack;
import com.welrovio.deeptalk.tools.HttpUtil;

import java.util.List;

/**
 * Class Overview: 网络请求设备绑定数据库的服务类
 */

public class DataBaseService extends IntentService implements ReqProgressCallBack {

    private static final String TAG = "DataBaseService";
    // 配置文件下载地址
    private static final String dbUrl = "http://down.vendor.example/deeptalkconfig.db";
    private static final String realDbName = "deeptalkconfig.db";

    public DataBaseService() {
        super("DataBaseService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent: ");
        // The service passes itself as the callback, so onDownloadSuccess below receives the name
        // of the downloaded file.
        HttpUtil.download(dbUrl,this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void onProgress(long total, long progress) {
    }

    @Override
    public void onDownloadFailed() {
    }

    @Override
    public void onDownloadSuccess(String dbName) {

        Log.d(TAG, "onDownloadSuccess: 数据库名:" + dbName);
        SqliteHelper helper = new SqliteHelper(getApplicationContext(), "deeptalkconfig2.db");
        List<DataModel> list = helper.queryData();
        // A null list keeps the download under its downloaded name, while an empty but non-null
        // list still leads to the rename.
        if (list != null) {
            Log.d(TAG, "onDownloadSuccess: 数据库内容:" + list.toString());
            HttpUtil.renameDataBase(dbName, realDbName);
        } else {
            Log.d(TAG, "onDownloadSuccess: 数据库没内容");
        }
    }

}
