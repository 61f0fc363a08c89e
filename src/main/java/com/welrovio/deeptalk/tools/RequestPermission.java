/*
 * Checks and requests Android runtime permissions in four fixed groups, each paired with a request
 * code that the activity's onRequestPermissionsResult receives. The request methods return true
 * when every permission in the group is already granted, or when the device is below Android 6.0.
 * Otherwise they start the system request and return false, and the real answer arrives later
 * through the result callback, where isPermissionGranted can test the grant array. readIsGrant and
 * hasPermissions only check and never prompt.
 */
package com.welrovio.deeptalk.tools;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class RequestPermission
{
    /**
     * Request codes passed to requestPermissions so the result callback can tell which group an
     * answer belongs to.
     */
    public final static int REQUEST_PHONE = 0;
    public final static int REQUEST_READ = 1;
    public final static int REQUEST_CALENDAR = 2;
    public final static int REQUEST_WIFI = 3;

    private static final String TAG = "RequestPermission";

    /*需要进行检测的权限数组*/
    private static final String[] PERMISSION_PHONE = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE};
    /**
     * Storage group; readIsGrant and requestReadPermission both iterate it.
     */
    private static final String[] PERMISSION_READ = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] PERMISSION_CALENDAR = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    private static final String[] PERMISSION_WIFI = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Below Android 6.0 permissions are granted at install, so true is returned without any check.
     */
    public static boolean requestPhonePermission(Activity activity)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return requestPermission(activity, PERMISSION_PHONE);
        }
        else
            return true;
    }

    /**
     * Returns true if every entry of permissions is granted, and stops at the first missing one.
     * When any is missing, it requests PERMISSION_PHONE under REQUEST_PHONE, whichever array was
     * passed in.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean requestPermission(Activity activity, String[] permissions)
    {

        boolean isGrant = true;
        for(String per : permissions)
        {
            if(activity.checkSelfPermission(per)
                    != PackageManager.PERMISSION_GRANTED)
            {
                isGrant = false;
                break;
            }
        }
        if(isGrant)
            return true;
        else
        {
            // The rationale check only decides whether a toast is shown first, since both branches
            // issue the same request. The platform returns false here both before the first
            // request and after the user chose not to be asked again, so the toast appears in
            // those cases.
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS))
            {
                // 提示用户权限被拒绝了，需要手动打开
                activity.requestPermissions(
                        PERMISSION_PHONE,
                        REQUEST_PHONE);

            }
            else
            {
                ToastUtils.toast(activity, "请在系统应用开启手机联系人的读写权限");
                activity.requestPermissions(
                        PERMISSION_PHONE,
                        REQUEST_PHONE);
            }
            // false means a request was started, not that it was refused; the outcome comes back
            // in onRequestPermissionsResult with REQUEST_PHONE.
            return false;
        }
    }

    /**
     * Has no version check of its own: it relies on readIsGrant returning true below Android 6.0,
     * so the M-only calls below are reached only on M or later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean requestReadPermission(Activity activity)
    {
        if(!readIsGrant(activity))
        {
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
            {
                // 提示用户权限被拒绝了，需要手动打开
                activity.requestPermissions(
                        PERMISSION_READ,
                        REQUEST_READ);
            }
            else
            {
                ToastUtils.toast(activity, "请在系统应用了开启文件读写权限");
                activity.requestPermissions(
                        PERMISSION_READ,
                        REQUEST_READ);
            }
            return false;
        }
        else
            return true;
    }

    /**
     * Starts at true, so below Android 6.0 it reports granted without checking anything.
     */
    public static boolean readIsGrant(Activity activity)
    {
        boolean isGrant = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            for(String per : PERMISSION_READ)
            {
                if(activity.checkSelfPermission(per)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    isGrant = false;
                    break;
                }
            }
            return isGrant;
        }
        else
            return isGrant;
    }

    /**
     * Same pattern as requestPermission written inline, but the request uses the calendar group
     * and REQUEST_CALENDAR, and the rationale check is keyed on READ_CALENDAR.
     */
    public static boolean requestCalendarPermission(Activity activity)
    {

        boolean isGrant = true;
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            for (String per : PERMISSION_CALENDAR)
            {
                if (activity.checkSelfPermission(per)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    isGrant = false;
                    break;
                }
            }
            if (isGrant)
                return true;
            else
            {
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR))
                {
                    // 提示用户权限被拒绝了，需要手动打开
                    activity.requestPermissions(
                            PERMISSION_CALENDAR,
                            REQUEST_CALENDAR);
                }
                else
                {
                    ToastUtils.toast(activity, "请在系统应用了开启日历读写权限");
                    activity.requestPermissions(
                            PERMISSION_CALENDAR,
                            REQUEST_CALENDAR);
                }
                return false;
            }
        }
        else
            return isGrant;
    }
    
    
    /**
     * Same pattern for fine location under REQUEST_WIFI; the group has one entry, so the loop
     * makes a single check.
     */
    public static boolean requestWifiPermission(Activity activity)
    {

        boolean isGrant = true;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            for (String per : PERMISSION_WIFI)
            {
                if (activity.checkSelfPermission(per)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    isGrant = false;
                    break;
                }
            }
            if (isGrant)
                return true;
            else
            {
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
                {
                    // 提示用户权限被拒绝了，需要手动打开
                    activity.requestPermissions(
                            PERMISSION_WIFI,
                            REQUEST_WIFI);
                }
                else
                {
                    ToastUtils.toast(activity, "请在系统应用开启WiFi权限");
                    activity.requestPermissions(
                            PERMISSION_WIFI,
                            REQUEST_WIFI);
                }
                return false;
            }
        }
        else
            return isGrant;
    }

    /**
     * Meant for the grantResults of onRequestPermissionsResult. An empty array returns true, which
     * includes the empty array the platform delivers when a request is interrupted.
     */
    public static boolean isPermissionGranted(
            @NonNull int[] grantResults)
    {
        if(grantResults.length > 0)
        {
            for(int i = 0; i < grantResults.length; i++)
            {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }

    /**
     * Unlike the request methods, this takes any Context and any list of permissions. On M or
     * later a null context throws, while below M it returns true without looking at context.
     */
    public static boolean hasPermissions(Context context, @NonNull String... perms)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (context == null)
            {
                throw new IllegalArgumentException("Can't check permissions for null context");
            }

            for (String perm : perms)
            {
                // Returns at the first permission that is not granted; an empty perms list gives
                // true.
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }
            }

            return true;
        }
        else
        {
            Log.w(TAG, "hasPermissions: API version < M, returning true by default");

            // 如果是android 6.0之下，不需要处理
            return true;
        }
    }
}
