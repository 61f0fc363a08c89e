/*
 * Shows a small floating refresh button over other apps and uses it to reconnect screen mirroring.
 * createFloatWindow must run first: it builds the window parameters and the button, and caches the
 * WindowManager that showPopupWindow and hidePopupWindow use to add and remove the button. A tap
 * spins the button, searches for devices on a worker thread, and reconnects to the device
 * DeviceManager remembers last. Once that connection succeeds, mirroring starts and the button is
 * removed. The volatile loading flag links the spinner thread to the discovery callbacks that stop
 * it.
 */
package com.welrovio.linkmeeting.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belnenex.api.BelneNexAPI;
import com.belnenex.api.bean.Device;
import com.belnenex.api.callback.ConnectDeviceCallback;
import com.belnenex.api.callback.FindDeviceCallback;
import com.belnenex.api.utils.BelneNexException;
import com.welrovio.deeptalk.R;
import com.welrovio.videoconf.custom.YLDevice;
import com.welrovio.videoconf.custom.device.DeviceManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FloatWindowManager {

    private static List<Device> mDeviceList;
    /**
     * Set by createFloatWindow to the same instance cached in mWindowManager. showPopupWindow adds
     * through this field, while hidePopupWindow removes through the other one.
     */
    private static WindowManager windowManager = null;
    /**
     * Built by createFloatWindow and reused on every showPopupWindow call, so position, size and
     * window type stay as chosen there.
     */
    private static WindowManager.LayoutParams wmParams = null;
    private static WindowManager mWindowManager = null;
    /**
     * Null until createFloatWindow runs, and both show and hide do nothing while it is null.
     */
    private static ImageButton btnRefresh;
    private static final String TAG = "FloatWindowManager";
    static float downX; //按下时的X坐标
    static float downY; //按下时的Y坐标
    public static boolean enable = false; // 默认为False
    private static boolean isDrag = false;// 判断是否拖动
    private static List<YLDevice> deviceList;
    /**
     * True only after addView has succeeded and until hidePopupWindow removes the button. Hide
     * checks it so that it only removes a button that show actually added.
     */
    private static boolean isShow = false;


    /**
     * Prepares the button and its window parameters but does not show it; showPopupWindow must be
     * called afterwards.
     */
    public static void createFloatWindow(final Activity context) {

        // 获取 LayoutParams 对象
        wmParams = new WindowManager.LayoutParams();
        // Caches the service in mWindowManager on first use, and the display metrics below are
        // read through that field, so this call has to come first.
        windowManager = FloatWindowManager.getWindowManager(context);
        // 设置Window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            String packname = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", packname));
            if (permission) {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        wmParams.format = 1;

        // 设置Window flag
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With CENTER gravity, x and y are offsets from the screen centre, so 0 and 0 start the
        // button in the middle.
        wmParams.gravity = Gravity.CENTER;
        // 获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 视图控件的左顶角坐标
        wmParams.x = 0;
        wmParams.y = 0;
        // 设置悬浮窗口长宽数据  注意，这里的width和height均使用px而非dp
        wmParams.width = 150;
        wmParams.height = 150;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        btnRefresh = new ImageButton(context);
        LinearLayout.LayoutParams params_3 = new LinearLayout.LayoutParams(16, 16);
        params_3.setMargins(0, 0, 0, 0);
        btnRefresh.setLayoutParams(params_3);
        btnRefresh.setBackgroundResource(R.drawable.floatfresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard in rotate means a second tap while spinning starts no new spinner
                // thread, but it still starts another discovery.
                rotate(view);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The found list is only logged; the reconnect target is the device
                        // DeviceManager remembers last.
                        BelneNexAPI.init(context).device().findDevices(new FindDeviceCallback() {
                            @Override
                            public void onSuccess(List<Device> list) {
                                Log.w(TAG, "list.size()=" + (list != null ? list.size() : -1));
                                // The spinner is stopped on success and on error alike, so it ends
                                // once discovery reports either way.
                                stopLoading();
                                if (DeviceManager.getInstance(context).getLastDevice() != null) {
                                    Log.w(TAG, "reconnect " + DeviceManager.getInstance(context).getLastDevice());
                                    BelneNexAPI.init(context).device().connectDevice(DeviceManager.getInstance(context).getLastDevice(), new ConnectDeviceCallback() {
                                        @Override
                                        public void onSuccess(Device device) {
                                            Log.i(TAG, "onSuccess : " + device);
                                            // Mirroring uses the is__lock_pencil flag from the
                                            // userinfo preferences, false when absent. The button
                                            // is removed only after mirroring has been started.
                                            BelneNexAPI.init(context).screen().startScreenMirror(context, context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("is__lock_pencil",false));

                                            hidePopupWindow();
                                        }

                                        @Override
                                        public void onError(BelneNexException e) {
                                            Log.w(TAG, "onError : " + e.toString());
                                        }
                                    });
                                } else {
                                    Log.d(TAG, "DeviceManager.getInstance(context).getLastDevice()=NULL");
                                }

                            }

                            @Override
                            public void onError(BelneNexException e) {
                                stopLoading();
                            }
                        });
                    }
                }).start();

            }
        });

    }

    /**
     * 隐藏浮窗标志
     */
    public static void hidePopupWindow() {
        if (btnRefresh != null && isShow) {
            try {
                mWindowManager.removeView(btnRefresh);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isShow = false;
        }
    }

    /**
     * 显示浮窗标志
     */
    public static void showPopupWindow() {
        if (btnRefresh != null) {
            try {
                if (btnRefresh.isAttachedToWindow()) {
                    // Removing the button first lets a repeated show re-add the same button
                    // instead of failing because it is already attached.
                    windowManager.removeView(btnRefresh);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set only once addView succeeds.
            try {
                // If addView throws, isShow stays false, so hidePopupWindow will not try to remove
                // the button.
                windowManager.addView(btnRefresh, wmParams);
                isShow = true; // 浮窗显示
            } catch (Exception e) {
                e.printStackTrace();
                isShow = false;
            }
        }
    }

    /**
     * 获取Window管理器
     */
    private static WindowManager getWindowManager(Context context) {
        // Created once and kept in the static field, so later calls return the first instance
        // whatever context they pass.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * Volatile because it is written from the tap handler and the discovery callbacks and polled
     * by the spinner thread.
     */
    private static volatile boolean loading = false;

    private static void rotate(final View view) {
        // Only one spinner at a time: a call made while loading is already true returns at once.
        if (loading) return;
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (loading) {
                    // Adds 10 degrees every 20 ms, about 500 degrees or 1.4 turns per second. The
                    // new angle is posted so that setRotation runs on the view's UI thread.
                    final float r = view.getRotation() + 10;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setRotation(r);
                        }
                    });
                    try {
                        TimeUnit.MILLISECONDS.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


            }
        }).start();
    }

    private static void stopLoading() {
        // The spinner loop ends after its current sleep, and the button keeps whatever angle it
        // had reached.
        loading = false;
    }

}
