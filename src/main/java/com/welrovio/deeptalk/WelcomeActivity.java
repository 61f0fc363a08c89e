/*
 * Splash screen that loads startup configuration from the local SQLite file deeptalkconfig.db, or,
 * if that file is absent, binds a service that downloads it and reads the file once the download
 * succeeds. The read happens off the UI thread, and its rows are delivered to MyHandler as
 * msg_update_db. MyHandler applies the heartbeat flag and the base URL, starts DataBaseService,
 * and one second later handles msg_goto_main. msg_goto_main checks location and storage
 * permissions, then opens either the gallery, for the first three launches, or the login flow.
 */
package com.welrovio.deeptalk;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.deeptalk.base.DataModel;
import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.base.SqliteHelper;
import com.welrovio.deeptalk.factorymodel.ReqProgressCallBack;
import com.welrovio.deeptalk.login.BaseLoginActivity;
import com.welrovio.deeptalk.login.GalleryActivity;
import com.welrovio.deeptalk.service.BindDataBaseService;
import com.welrovio.deeptalk.service.DataBaseService;
import com.welrovio.deeptalk.tools.HttpUtil;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.deeptalk.tools.VersionUtil;
import com.welrovio.linkmeeting.LinkMeetingActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends BaseLoginActivity implements ReqProgressCallBack, EasyPermissions.PermissionCallbacks {
    public static final String PIC_URL_DOMAIN = "http://media.example/";
    private static final int msg_update_db = 0;
    private static final int msg_goto_main = 1;
    private ServiceConnection connection;
    private static String[] requestPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Bound to the looper of the thread that creates the activity, the main thread. onDestroy sets
     * it to null so that late database reads drop their result.
     */
    private MyHandler mHandler = new MyHandler();
    private class MyHandler extends Handler {

        public MyHandler() {
            super(Looper.myLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msg_update_db:
                    // msg.obj is the row list sent by readDataBase and may be null.
                    List<DataModel> dataModel = (List<DataModel>) msg.obj;
                    if (dataModel != null) {
                        for (DataModel data : dataModel) {
                            int type = data.getDataType();
                            if (type == 0) {
                                String content = data.getContent();
                                // A type-0 row turns the heartbeat off only when its content is
                                // exactly "0"; any other value, null included, turns it on.
                                AppConfig.isStartHeartBeat = !TextUtils.equals("0", content);
                            } else if (type == 1) {
                                String domain_url = data.getContent();
                                // A type-1 row is saved as baseUrl in the "url" preferences only
                                // when it is not blank, so a whitespace-only value keeps the
                                // earlier URL.
                                if (domain_url != null && !"".equals(domain_url.trim())) {
                                    SharedPreferences sp = getSharedPreferences("url", Context.MODE_PRIVATE);
                                    sp.edit().putString("baseUrl", domain_url).apply();
                                }
                            }
                        }
                    }
                    // This step runs even when no rows were read, and navigation is then scheduled
                    // one second later.
                    startDatabaseDownloadService();
                    Message m = mHandler.obtainMessage();
                    m.what = msg_goto_main;
                    mHandler.sendMessageDelayed(m, 1000L);
                    break;
                case msg_goto_main:
                    if (EasyPermissions.hasPermissions(WelcomeActivity.this, requestPermissions)) {
                        executeGotoMain();
                    } else {
                        // Request code 16; the outcome comes back through
                        // onRequestPermissionsResult into the EasyPermissions callbacks below.
                        EasyPermissions.requestPermissions(WelcomeActivity.this, "搜索附近的投影设备需要获取该权限", 16, requestPermissions);
                    }
                    break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones opened in landscape are switched to portrait; tablets keep their orientation.
        if (!isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_welcome);
        TextView textView = findViewById(R.id.welcome_tv_version);
        textView.setText("v"+ VersionUtil.getVersionName(this));
        boolean isDbExist =  HttpUtil.isExistDataBase("deeptalkconfig.db");
        if (isDbExist){
            Log.i(TAG, "onCreate: 数据库存在");
            // The database is read on a worker thread so that SQLite access stays off the UI
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    readDataBase();
                }
            }).start();

        }else {
            Log.w(TAG, "onCreate: 数据库不存在");
            bindDatabaseDownloadService();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void readDataBase() {
        SqliteHelper helper = new SqliteHelper(this,"deeptalkconfig.db");
        List<DataModel> dataModel = helper.queryData();
        // Copies the field first, because onDestroy on the main thread may set mHandler to null
        // between the check and the send.
        MyHandler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(msg_update_db,dataModel));
        }
    }

    private void executeGotoMain() {
        // Uses the sharedPreferences inherited from BaseLoginActivity. Launches that find counts
        // 0, 1 and 2 store 1, 2 and 3 and show the gallery; from a stored 3 onward, the login flow
        // opens.
        int i = sharedPreferences.getInt("showtime",0);
        if (i<3){
            sharedPreferences.edit().putInt("showtime",++i).apply();
            startGallerActivity();
        }else {
            toLogin();
        }
    }

    @Override
    protected void startMainActivity() {
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
        // An empty base URL shows a toast and leaves the user on this screen instead of
        // navigating.
        if (TextUtils.isEmpty(PayUrlApi.BASE_URL())) {
            Toast.makeText(this, "初始化失败", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this, LinkMeetingActivity.class));
            finish();
        }
    }

    private void startDatabaseDownloadService() {
        Intent intent = new Intent(this, DataBaseService.class);
        startService(intent);
    }

    private void startGallerActivity() {
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
        if (TextUtils.isEmpty(PayUrlApi.BASE_URL())) {
            Toast.makeText(this, "初始化失败", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this, GalleryActivity.class));
            finish();
        }
    }

    private void bindDatabaseDownloadService() {
        Intent intent = new Intent(this, BindDataBaseService.class);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // On connection, the service is asked to download the database and report back to
                // this activity through the ReqProgressCallBack methods.
                BindDataBaseService.MBind binder = (BindDataBaseService.MBind) service;
                binder.downLoadDataBase(WelcomeActivity.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Losing the service connection is reported as a failed download.
                onDownloadFailed();
            }
        };
        bindService(intent, connection, BIND_AUTO_CREATE);
        // The service is also started, so it is not stopped merely because the binding ends.
        startService(intent);
    }

    @Override
    public void onProgress(long max, long progress) {

    }

    @Override
    public void onDownloadFailed() {
        // Download callbacks may arrive off the UI thread, so the toast is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WelcomeActivity.this, "初始化数据库失败，请重启App,如是第一次启动请连接网络", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onDownloadSuccess(String fileName) {
        // Runs on the callback's thread and feeds the same msg_update_db path used when the file
        // already existed.
        readDataBase();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        executeGotoMain();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Permanent denial shows a toast and stops there; otherwise msg_goto_main is sent again,
        // which asks for the permissions once more.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ToastUtils.toast(this, "权限被禁止");
        } else {
            mHandler.sendEmptyMessage(msg_goto_main);
        }
    }
}
