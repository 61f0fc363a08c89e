/*
 * Bound service that checks for and installs app updates. A client binds, gets a DownLoadBinder
 * and calls downloadAppVersion with a CallBack. A worker thread saves the version database under
 * AppConfig.DB_PATH, then the handler reads it through getAppVersion, which also stores the APK
 * URL and memo in AppConfig, and passes the version to the callback. update shows an ongoing
 * progress notification and downloads the APK from AppConfig.APK_URL on another thread; an empty
 * URL cancels at once. Each thread posts its progress, cancel and finish messages to the same
 * handler, which updates the notification, forwards each event to the callback and, on finish,
 * checks the signature and launches the installer.
 */
package com.welrovio.deeptalk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.deeptalk.MainActivity;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.videoconf.custom.device.service.modle.UpdateInfo;
import com.welrovio.deeptalk.tools.DBUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class DownLoadService extends Service {
    /** The update package's FileProvider: a provider entry of its own for its own authority. */
    public static class UpdateFileProvider extends FileProvider {
    }

    /**
     * Message codes shared by the worker threads and mHandler; the switch depends only on their
     * being distinct.
     */
    private static final int VERSION = 4;
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOAD_CANCEL = 2;
    private static final int DOWNLOAD_FINISH = 3;
    private static final int DOWNLOAD_START = 5;

    /**
     * Created with the looper of the thread that constructs the service, so all notification work,
     * callbacks and installation run there, not on the download threads. callBack stays null until
     * downloadAppVersion is called, which is why each case checks it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("DownLoadService", "DownLoadService的handler运行中");

            switch (msg.what) {
                case DOWNLOADING:
                    // arg1 is a whole percent from the download loop, e.g. 2560 of 10240 bytes
                    // gives 25.
                    int rate = msg.arg1;
                    // Below 100 only the bar and text change. At 100 or more the notification
                    // becomes auto-cancellable and the service asks to stop. DOWNLOAD_FINISH is
                    // still sent separately when the stream ends.
                    if (rate < 100) {

                        builder.setProgress(100, rate, false);
                        builder.setContentInfo(rate + "%");//显示百分比
                        notification = builder.build();

                    } else {
                        // 下载完成
                        notification = builder.build();
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        // For a bound service, stopSelf only ends it once no client remains bound.
                        stopSelf();
                    }
                    // Posted in both branches so that the single NOTIFY_ID always shows the latest
                    // state.
                    notificationManager.notify(NOTIFY_ID, notification);
                    if (callBack != null) {
                        callBack.downLoading(rate);
                    }
                    break;
                case DOWNLOAD_CANCEL:
                    notificationManager.cancel(NOTIFY_ID);
                    if (callBack != null) {
                        callBack.downLoadCancel();
                    }
                    break;
                case DOWNLOAD_FINISH:
                    Log.i("download", "DOWNLOAD_FINISH：");
                    notificationManager.cancel(NOTIFY_ID);
                    //通知调用者下载完成
                    if (callBack != null) {
                        callBack.onFinish();
                    }
                    // Runs after the callback, so the client hears of the finished download even
                    // when installApk returns early because the file is missing or the signature
                    // does not match.
                    installApk();
                    break;
                case VERSION:
                    // binder is assigned in onBind, which comes before any binder call. Reading
                    // the saved database here also fills AppConfig.APK_URL and APK_MSG as a side
                    // effect.
                    String appVersion = binder.getAppVersion(DownLoadService.this);
                    Log.i("download", "app版本：" + appVersion);
                    // An empty result means appversion.db was absent, so nothing is forwarded. The
                    // value returned when no row matches is not empty and is passed on.
                    if (!TextUtils.isEmpty(appVersion)) {
                        // 把版本传回去
                        Log.d("download", "handleMessage: callBack:" + callBack);
                        if (callBack != null) {
                            callBack.appVersion(appVersion);
                        }
                    }
                    break;

                case DOWNLOAD_START:
                    if (callBack != null) {
                        callBack.startDownLoad();
                    }
                    break;

            }


        }
    };
    /**
     * All notify and cancel calls share this id, so each post replaces the previous notification.
     */
    private static final int NOTIFY_ID = 10;//通知唯一标识
    Notification notification;
    NotificationManager notificationManager;
    Notification.Builder builder;
    /**
     * Loop flag for the download thread. It is reset to false at each start and set to true when
     * the stream ends.
     */
    boolean cancel = false;
    CallBack callBack;
    /**
     * Always the most recent binder, because onBind replaces it on each bind.
     */
    DownLoadBinder binder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("DownLoadService", "DownLoadService的IBinder运行中");
        return binder = new DownLoadBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once here because setUpNotification and every handler case use it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Builds the ongoing notification at 0% and keeps builder in the field so the DOWNLOADING case
     * can redraw the same notification. It must run before any DOWNLOADING message arrives, which
     * update ensures by calling it before download.
     */
    private void setUpNotification() {

        builder = new Notification.Builder(this);

        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the notification opens the launcher activity. FLAG_UPDATE_CURRENT reuses a
        // matching PendingIntent and updates its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.mipmap.launcher_icon)
                .setTicker("联盒会议更新中")
                .setWhen(System.currentTimeMillis())//创建时间
                .setContentTitle("联盒会议")//标题
                .setContentText("下载中")//下载信息
                .setContentInfo("0%");
        builder.setOngoing(true);

        notification = builder.build();
        // Assigning, not OR-ing, replaces the builder's flags with FLAG_ONGOING_EVENT alone, so
        // the notification cannot be swiped away while downloading.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        //发出状态栏通知
        notificationManager.notify(NOTIFY_ID, notification);

    }


    /**
     * Hooks for the client, each called on the handler's thread: the percent done, a finished
     * download, a cancel or failure, the version read from the database, and the start of a
     * download.
     */
    public interface CallBack {
        void downLoading(int progress);

        void onFinish();

        void downLoadCancel();

        void appVersion(String version);

        void startDownLoad();
    }


    /**
     * Handed to clients; its methods act on the enclosing service's fields, so every call reaches
     * the same service instance.
     */
    public class DownLoadBinder extends Binder {
        //更新app
        public void update() {
            Log.i("download", "更新");
            //建立通知
            setUpNotification();
            //下载
            download();
        }


        //下载版本信息数据库（获取app地址以及版本）
        public void downloadAppVersion(final CallBack callBack) {
            DownLoadService.this.callBack = callBack;
            new Thread() {
                @Override
                public void run() {
                    Log.i("download", "run");

                    byte[] bytes = new byte[1024];
                    int len;

                    try {
                        URL url = new URL("http://down.vendor.example/App/Android/appversion.db");
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        // The five-second limit covers connecting only; no read timeout is set.
                        connection.setConnectTimeout(5000);
                        connection.setDoInput(true);
                        connection.setDoOutput(false);
                        connection.connect();

                        InputStream inputStream = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                        if (connection.getResponseCode() == 200) {
                            inputStream = connection.getInputStream();
                            // The file path below is DB_PATH with the name appended by plain
                            // concatenation, so it lands in the directory created here only when
                            // DB_PATH ends with a separator.
                            File file = new File(AppConfig.DB_PATH);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            Log.d("download", "run: " + file);
                            Log.i("download", "appDB：" + AppConfig.DB_PATH + "appversion.db");
                            fileOutputStream = new FileOutputStream(AppConfig.DB_PATH + "appversion.db");

                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // stream.
                            while ((len = inputStream.read(bytes)) != -1) {
                                fileOutputStream.write(bytes, 0, len);
                            }
                            fileOutputStream.flush();

                            //下载成功
                            mHandler.sendEmptyMessage(VERSION);

                        }
                        } finally {
                        // Both streams are closed and the connection dropped whether the response
                        // was 200 or not, and whether or not the copy threw. An exception then
                        // reaches the outer catch.
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        connection.disconnect();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            }.start();

        }

        //读取升级的数据库
        // 查询是否有版本更新
        public String getAppVersion(Context context) {
            String strVersion = "";
            File file = new File(AppConfig.DB_PATH + "appversion.db");
            Log.e("download", "getAppVersion: appFile:" + file);
            if (!file.exists())
                return strVersion;

            DBUtil dbHelp = new DBUtil(context, "appversion.db");
            ArrayList<UpdateInfo> arrayList = dbHelp.queryVersionInfo("Table_Customized_Content", "packName = ?", new String[]{context.getPackageName()});
            Log.e("download", "getAppVersion: updateInfo:" + (arrayList == null ? "" : "" + arrayList.size()));
            if (null == arrayList || arrayList.size() == 0) {
                return "1";
            }
            // When several rows share the package name, only the first one returned is used.
            UpdateInfo info = arrayList.get(0);
            AppConfig.APK_URL = info.getAppDownLoadUrl();
            AppConfig.APK_MSG = info.getMemo();
            strVersion = info.getVersion();
            return strVersion;
        }

        /**
         * On a new thread, downloads the APK from AppConfig.APK_URL to DeepTalk.apk under DB_PATH.
         * It reports through mHandler: DOWNLOAD_CANCEL for an empty URL, a non-200 response or an
         * IOException; DOWNLOAD_START before connecting; DOWNLOADING at each new whole percent;
         * and DOWNLOAD_FINISH at the end of the stream.
         */
        private void download() {
            new Thread() {
                @Override
                public void run() {
                    Log.i("download", "run");
                    try {

                        if (TextUtils.isEmpty(AppConfig.APK_URL)) {
                            Log.i("download", "APK_URL:" + AppConfig.APK_URL);
                            mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);

                        } else {
                            Log.i("download", "APK_URL:" + AppConfig.APK_URL);

                            //开始下载的回调
                            mHandler.sendEmptyMessage(DOWNLOAD_START);
                            // Cleared at each start so the true value left by an earlier run's end
                            // does not stop this loop at once.
                            cancel = false;
                            String apkurl = AppConfig.APK_URL;
                            URL url = new URL(apkurl);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestMethod("GET");
                            connection.setConnectTimeout(5000);
                            connection.setDoInput(true);
                            connection.setDoOutput(false);
                            connection.connect();
                            InputStream inputStream = null;
                            FileOutputStream fileOutputStream = null;
                            try {
                            if (connection.getResponseCode() == 200) {
                                // Size from the Content-Length header, used as the divisor for the
                                // percentage.
                                int length = connection.getContentLength();//apk文件大小
                                inputStream = connection.getInputStream();
                                File file = new File(AppConfig.DB_PATH);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                fileOutputStream = new FileOutputStream(AppConfig.DB_PATH + "DeepTalk.apk");
                                int count = 0;//下载总量
                                int len;//每次下载量
                                byte[] bytes = new byte[1024];
                                int lastprogress = 0;//上次下载的进度
                                while (!cancel) {
                                    len = inputStream.read(bytes);
                                    count += len;
                                    // Percent of the bytes read so far, e.g. 3072 of 10240 gives
                                    // 30.0, which is truncated to 30.
                                    int progress = (int) ((float) count / length * 100);//进度
                                    // 每下载1%，向mHandler发送消息，也就是实时更新一次进度条
                                    if (progress >= lastprogress + 1) {
                                        Log.i("download", "mHandler" + progress);
                                        Message msg = mHandler.obtainMessage();
                                        msg.what = DOWNLOADING;
                                        msg.arg1 = progress;
                                        mHandler.sendMessage(msg);
                                        lastprogress = progress;
                                    }
                                    // A non-positive length posts FINISH and leaves the loop
                                    // before writing, so only positive lengths reach the file.
                                    if (len <= 0) {
                                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                        cancel = true;
                                        break;
                                    } else {
                                        fileOutputStream.write(bytes, 0, len);
                                    }
                                }
                            } else {
                                mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
                            }
                            } finally {
                            // Reached on every path out of the try, including an exception, which
                            // then goes to the catch and posts DOWNLOAD_CANCEL.
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            }
                        }
                    } catch (IOException e) {
                        mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Runs on the handler's thread after DOWNLOAD_FINISH. It returns without installing if the
     * file is missing or its signatures differ from those of the installed app. Otherwise it opens
     * the package installer: on Android N and later it uses a content URI from the FileProvider
     * authority with a read grant, since file URIs cannot be passed to other apps there; before N
     * it uses a plain file URI.
     */
    private void installApk() {
        File apkfile = new File(AppConfig.DB_PATH + "DeepTalk.apk");
        // chmod runs before the existence check. Any failure of exec is ignored, and the process
        // it starts is not waited for.
        String command = "chmod 666 " + apkfile.getAbsolutePath();
        try {
            Runtime.getRuntime().exec(command);
        } catch (Exception e) {
        }
        if (!apkfile.exists()) {
            return;
        }
        if (!hasSameSignature(apkfile)) {
            Log.e("download", "installApk: apk签名与当前应用不一致");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            // NEW_TASK is needed to start an activity from a service context, and the read grant
            // lets the installer open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri;
            contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.welrovio.deeptalk.provider.FileProvider", apkfile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            startActivity(intent);

        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);

            Uri uri = Uri.fromFile(apkfile);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            try {
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the archive parses, has at least one signature and this app's package
     * name, and its set of signatures equals the installed app's set. Comparing HashSets ignores
     * order. Any missing data or a failed lookup gives false.
     */
    private boolean hasSameSignature(File apkfile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
