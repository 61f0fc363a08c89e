/*
 * Wraps one installed app for display: it holds the app's ApplicationInfo and APK file, loads the
 * label and icon from PackageManager on first use and caches them, and carries usage counters that
 * callers set. The package-name constructor looks up ApplicationInfo itself, while the
 * ApplicationInfo constructor takes it as given. mMounted is shared by the label and icon paths,
 * and when it is false the next loadLabel or getIcon call tries loading again.
 */
package com.welrovio.videoconf.custom.device.service.modle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class AppEntry {
    private final Context context;// 全局上下文

    private ApplicationInfo mInfo;// 应用程序信息来自原始PackageManager

    private File mApkFile;// 应用程序APK文件的位置

    private String mLabel;// 要显示的应用程序的加载标签

    private Drawable mIcon;// 应用程序图标的加载的图标

    private boolean mMounted;// 如果加载的标签/图标可以，则为真在用户的眼睛中使用

    private String packageName;// 包名

    private String apkFilePath;

    private int usedCount;// 使用该应用程序的次数

    private long lastUsedDate;// 最后使用的日期

    public boolean added;
    public boolean isFakeItem = false;
    public boolean isInstalled = true;//表示是否安装，默认是安装过

    public AppEntry(Context context) {
        this.context = context;
    }

    /**
     * Expects a non-null applicationInfo, and takes packageName and the APK path straight from it
     * without querying PackageManager.
     */
    public AppEntry(Context context, ApplicationInfo applicationInfo) {
        this.context = context;
        mInfo = applicationInfo;
        packageName = mInfo.packageName;
        apkFilePath = mInfo.sourceDir;
        mApkFile = new File(applicationInfo.sourceDir);
    }

    public AppEntry(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        // If the package is not installed, mInfo, apkFilePath and mApkFile all stay null, so
        // getIcon returns the default icon and loadLabel does nothing.
        getApplicationInfo();
        Log.e("app","====="+mInfo);
        if(mInfo !=null){
            apkFilePath = mInfo.sourceDir;
            mApkFile = new File(mInfo.sourceDir);
        }
    }

    public String getApkFilePath() {
        return apkFilePath;
    }

    public void setApkFilePath(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Calls loadLabel only when the cached label is null or empty, so a label set by setLabel is
     * kept; the result is still null when mInfo is null.
     */
    public String getLabel() {
        if (TextUtils.isEmpty(mLabel)) {
            loadLabel(context);
        }
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * Queries only while mInfo is null, so a missing package is looked up again on each call;
     * NameNotFoundException is swallowed and null is returned.
     */
    public ApplicationInfo getApplicationInfo() {
        if (mInfo == null) {
            try {
                mInfo = context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return mInfo;
    }

    /**
     * If the APK file is unknown or gone, returns the system default app icon, which is not
     * cached.
     */
    public Drawable getIcon() {
        if (mIcon == null) {
            if (mApkFile != null && mApkFile.exists()) {
                mIcon = mInfo.loadIcon(context.getPackageManager());
                return mIcon;
            } else {
                mMounted = false;
            }
        } else if (!mMounted) {
            // If the app wasn't mounted but is now mounted, reload
            // its icon.
            if (mApkFile.exists()) {
                mMounted = true;
                mIcon = mInfo.loadIcon(context.getPackageManager());
                return mIcon;
            }
        } else {
            return mIcon;
        }
        return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    }

    /**
     * Setting mMounted makes getIcon return this icon directly instead of reloading it from the
     * APK.
     */
    public void setIcon(Drawable icon) {
        this.mIcon = icon;
        mMounted = true;
    }

    @Override
    public String toString() {
        // Returns the cached label without loading it, so it is null until getLabel, loadLabel or
        // setLabel has run.
        return mLabel;
    }

    /**
     * A known but missing APK gives the package name as the label and keeps mMounted false;
     * otherwise, including when mApkFile is null, the PackageManager label is used, or the package
     * name if that label is null.
     */
    public void loadLabel(Context context) {
        if (mInfo != null) {
            if (mLabel == null || !mMounted) {
                if (mApkFile != null && !mApkFile.exists()) {
                    mMounted = false;
                    mLabel = mInfo.packageName;
                } else {
                    mMounted = true;
                    CharSequence label = mInfo.loadLabel(context.getPackageManager());
                    mLabel = label != null ? label.toString() : mInfo.packageName;
                }
            }
        }
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public long getLastUsedDate() {
        return lastUsedDate;
    }

    public void setLastUsedDate(long lastUsedDate) {
        this.lastUsedDate = lastUsedDate;
    }

}
