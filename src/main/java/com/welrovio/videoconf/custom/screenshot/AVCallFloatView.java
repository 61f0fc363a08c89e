/*
 * Floating overlay view that acts as a remote control for a mirrored TV session. When built with
 * state 1, it inflates a control panel whose buttons send key codes to a device through
 * BelneNexUtil, capture the mirrored view as a bitmap with a shrink animation and shutter sound,
 * and start or stop screen recording. Dragging moves the window by rewriting the WindowManager
 * params passed to setParams. A drag longer than the touch slop starts AnchorAnimRunnable, which
 * eases the window to a screen edge frame by frame. setParams must be called before any touch
 * handling, and setIsShowing(true) lets anchoring frames reach the window.
 */
package com.welrovio.videoconf.custom.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.zhumu.ZmMeetingService;
import com.android.zhumu.ZmSDK;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.callback.HttpConnectCallback;
import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import com.welrovio.videoconf.custom.device.FileUtils;
import com.welrovio.videoconf.custom.premeeting.fragment.control.ScreenUtil;
import com.welrovio.videoconf.custom.utils.ActivityUtil;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import com.welrovio.deeptalk.tools.ScreenShott;

public class AVCallFloatView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "AVCallFloatView";
    // 记录当前手指位置在屏幕上的横坐标值
    private float xInScreen;

    // 记录当前手指位置在屏幕上的纵坐标值
    private float yInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 是否正在靠边
     */
    private boolean isAnchoring = false;

    /**
     * 靠边的动画时间
     */
    private static final int ANCHOR_ANIM_CONST_SHORT = 600;

    /**
     * 靠边的动画时间
     */
    private static final int ANCHOR_ANIM_CONST_LONG = 900;

    /**
     * 是否正在显示
     */
    private boolean isShowing = false;
    /**
     * Service used to push each new window position; taken from the view's own context.
     */
    private WindowManager windowManager = null;
    /**
     * Layout params of this window, null until setParams; drag and anchoring both write their x
     * and y and hand them back to updateViewLayout.
     */
    private WindowManager.LayoutParams mParams = null;
    /**
     * Filled by initWindowSize for state 1, or lazily by scaleIn when still 0; anchorToSide reads
     * the display size into locals instead.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    /**
     * Chosen once in the constructor: 1 inflates the full control panel, and any other value
     * leaves this FrameLayout empty.
     */
    private int state = -1;
    /**
     * Handles for the panel: bottom slides the panel out, and top (shown once it is hidden) slides
     * it back in.
     */
    ImageView top, bottom;
    /**
     * mirror is the mirrored-TV view in another activity that screenshots capture; menu is the
     * view the horizontal slides animate.
     */
    View menu, mirror;
    /**
     * Control panel moved vertically by slideIn and slideOut.
     */
    RelativeLayout relativeLayout;

    /**
     * Shutter sound player, created lazily by shootSound, reused on later shots, and released and
     * cleared by releaseMediaPlayer.
     */
    MediaPlayer mp;
    /**
     * Told onShow before the menu slides right and onHide after it slides left.
     */
    private Callback listener;
    /**
     * Port of the HTTP endpoint on the device, used by both startTVMeeting and startTVLandscape.
     */
    private static final String PORT = "18283";
    /**
     * Obtained only when state is 1; sendCommand, the stop button and the shutter sound call it
     * without a null check, so they rely on that state.
     */
    Vibrator vibrator;
    Context context;
    /**
     * iv_sliding and iv_sliding_off are swapped by the horizontal slides; ivShot displays the
     * latest captured bitmap.
     */
    ImageView iv_sliding, iv_sliding_off, ivShot;
    /**
     * Control buttons gathered so one loop installs the click listener; a view added more than
     * once just gets the same listener again.
     */
    List<View> list;
    /**
     * While true, onTouchEvent swallows every event and the window cannot be dragged;
     * initFloatView sets it for state 1.
     */
    boolean noTouch = true;
    /**
     * The mirror activity looked up by class name; the stop button finishes it when it was found.
     */
    Activity activity;
    /**
     * Gates recording: while false, the record button only shows a toast.
     */
    boolean open = false;
    /**
     * Last screenshot, assigned on the UI thread and read by the background thread that saves it.
     */
    Bitmap bitmap;
    /**
     * Overlay container shown during the screenshot animation and hidden again afterwards.
     */
    View linearLayout;

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * state is stored before initFloatView because inflation branches on it; only state 1 also
     * resolves the mirror views, the vibrator and the screen size.
     */
    public AVCallFloatView(Context context, int state) {
        super(context);
        this.state = state;
        initFloatView(context);
        if (state == 1) {
            initMirrorView();
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            initWindowSize();
        }
    }

    /**
     * Keeps the context for later system-service lookups, then inflates and wires the panel only
     * for state 1.
     */
    private void initFloatView(Context context) {
        this.context = context;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View tmp = null;
        list = new ArrayList<>();
        if (state == 1) {
            tmp = inflater.inflate(R.layout.layout_float_window, null);
            noTouch = true;
            top = (ImageView) tmp.findViewById(R.id.top);
            bottom = (ImageView) tmp.findViewById(R.id.bottom);
            relativeLayout = (RelativeLayout) tmp.findViewById(R.id.relativeLayout);

            top.setOnClickListener(this);
            bottom.setOnClickListener(this);

            // Every button routes to onClick, which dispatches on the view id, so each new button
            // needs an id branch there too.
            list.add(tmp.findViewById(R.id.iv_stop));
            list.add(tmp.findViewById(R.id.iv_menu));
            list.add(tmp.findViewById(R.id.iv_home));
            list.add(tmp.findViewById(R.id.iv_back));
            list.add(tmp.findViewById(R.id.iv_shot));
            list.add(tmp.findViewById(R.id.iv_record));
            list.add(tmp.findViewById(R.id.iv_left));
            list.add(tmp.findViewById(R.id.iv_right));
            list.add(tmp.findViewById(R.id.iv_ok));
            list.add(tmp.findViewById(R.id.iv_top));
            list.add(tmp.findViewById(R.id.iv_bottom));
            list.add(tmp.findViewById(R.id.iv_left));
            list.add(tmp.findViewById(R.id.iv_left));

            for (View view : list) {
                view.setOnClickListener(this);
            }
        } else if (state == 2) {

        }
        // tmp stays null for any state other than 1, so nothing is added and the view has no
        // content.
        if (tmp != null) {
            this.addView(tmp);
        }
    }

    /**
     * Hides menu to the left; whether the animation ends or is cancelled, menu becomes GONE,
     * iv_sliding shows and the listener hears onHide.
     */
    protected void slideLeft() {
        slideLeft(menu, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.e(TAG, "动画开始: ");
                iv_sliding.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e(TAG, "动画结束");
                menu.setVisibility(View.GONE);
                iv_sliding.setVisibility(View.VISIBLE);
                if (listener != null)
                    listener.onHide();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.e(TAG, "动画取消");
                menu.setVisibility(View.GONE);
                iv_sliding.setVisibility(View.VISIBLE);
                if (listener != null)
                    listener.onHide();
            }
        });
    }

    /**
     * onShow fires before the animation starts; iv_sliding_off replaces iv_sliding once it ends or
     * is cancelled.
     */
    protected void slideRight() {
        if (listener != null) {
            listener.onShow();
        }
        slideRight(menu, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                iv_sliding.setVisibility(View.GONE);
                iv_sliding_off.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                iv_sliding.setVisibility(View.GONE);
                iv_sliding_off.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows view at zero offset and animates translationX to minus its width, e.g. a 200 px wide
     * view ends at -200; end and cancel both pin that offset so a cancelled run lands where a
     * finished one would.
     */
    public void slideLeft(final View view, final Animator.AnimatorListener listener) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationX(0);
            view.animate().translationX(-view.getWidth()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    Log.e(TAG, "动画取消触发");
                    view.setTranslationX(-view.getWidth());
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.e(TAG, "动画结束触发");
                    view.setTranslationX(-view.getWidth());
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }
            }).start();
        }
    }

    /**
     * Animates view one width to the right, then on end or cancel snaps translationX back to 0 and
     * keeps it visible before forwarding to listener.
     */
    public void slideRight(final View view, final Animator.AnimatorListener listener) {
        if (view != null) {
            view.setTranslationX(0);
            view.animate().translationX(view.getWidth()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    view.setTranslationX(0);
                    view.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setTranslationX(0);
                    view.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }
            }).start();
        }
    }

    /**
     * Resolves the mirror activity by class name and its views by resource entry name; any of them
     * may come back null, which is logged, and the screenshot button checks mirror before use.
     */
    private void initMirrorView() {
        activity = ActivityUtil.getAcitivty("com.zalletia.belnenex.TVMirrorActivity");
        mirror = ScreenUtil.findViewByName(activity, "belnenex_rl_tv_mirror");
        ivShot = ((ImageView) ScreenUtil.findViewByName(activity, "belnenex_iv_tv_shot"));
        linearLayout = ScreenUtil.findViewByName(activity, "belnenex_iv_tv_linearlayout");
        Log.i(TAG, "initFloatView: mirror:" + mirror + ",ivShot:" + ivShot + ",linearLayout:" + linearLayout);
    }

    /**
     * Reads the default display's metrics so screenWidth and screenHeight are in pixels.
     */
    private void initWindowSize() {
        WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();

        WM.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    /**
     * Must receive the params this view was added to the window with, since dragging and anchoring
     * mutate them in place.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * AnchorAnimRunnable applies a frame and schedules the next only while this flag is true.
     */
    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    /**
     * Clearing mp after release makes the next shootSound build a fresh player; any running
     * vibration is cancelled too.
     */
    public void releaseMediaPlayer() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(TAG, "onTouchEvent: noTouch" + noTouch + ",isAnchoring:" + isAnchoring);
        if (noTouch) {
            return true;
        } else if (isAnchoring) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The finger's offset inside the view plus its raw screen point;
                // updateViewPosition subtracts one from the other to get the window origin.
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Anchors only if the last move point strayed more than the touch slop from the
                // down point on either axis; e.g. with a 24 px slop, a 30 px horizontal drag
                // anchors, while a tap leaves the window in place.
                if (Math.abs(xDownInScreen - xInScreen) > ViewConfiguration.get(this.getContext()).getScaledTouchSlop() || Math.abs(yDownInScreen - yInScreen) > ViewConfiguration.get(this.getContext()).getScaledTouchSlop()) {
                    anchorToSide();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void saveScreenshot() {
        // Runs on the worker thread started by the screenshot button and stores the current bitmap
        // through ScreenShott under the name my_screenshot.
        Log.i(TAG, "saveScreenshot: ");
        if (bitmap != null) {
            ScreenShott.getInstance().saveScreenshotToPicturesFolder(context, bitmap, "my_screenshot");
        }
    }

    // ============ 智能靠边======================

    private void anchorToSide() {
        // Set first so onTouchEvent ignores input until AnchorAnimRunnable finishes and clears it.
        isAnchoring = true;
        Point mPoint = new Point();
        // Uses the current display size, which may differ from the stored fields after rotation;
        // these locals shadow them.
        windowManager.getDefaultDisplay().getSize(mPoint);
        int xDistance = 0;
        int yDistance = 0;
        int screenWidth = mPoint.x;
        int screenHeight = mPoint.y;
        // x is the window's horizontal center, and padding is the 15 dp margin kept from each
        // edge.
        int x = mParams.x + getWidth() / 2;
        int padding = dp2px(15);
        // The four branches give two outcomes: a center on the left half moves the left edge to
        // padding, otherwise the right edge moves to screenWidth - padding. E.g. width 1080, view
        // 200, padding 45, mParams.x 600: center 700 > 540, so xDistance = 1080-600-200-45 = 235.
        if (x <= getWidth() / 2 + padding) {
            xDistance = padding - mParams.x;
        } else if (x <= screenWidth / 2) {
            xDistance = padding - mParams.x;
        } else if (x >= screenWidth - getWidth() / 2 - dp2px(25)) {
            xDistance = screenWidth - mParams.x - getWidth() - padding;
        } else {
            xDistance = screenWidth - mParams.x - getWidth() - padding;
        }

        // Vertical position changes only when the window intrudes into the top or bottom padding
        // band; e.g. height 1920, view 300, y 1700: 2045 >= 1920, so yDistance = 1920-45-1700-300
        // = -125.
        if (mParams.y < padding) {
            yDistance = padding - mParams.y;
        } else if (mParams.y + getHeight() + padding >= screenHeight) {
            yDistance = screenHeight - padding - mParams.y - getHeight();
        }
        Log.i(TAG, "xDistance  " + xDistance + "   yDistance" + yDistance);
        int time;
        // Duration scales with the dominant distance's share of the screen: 600 ms per full width
        // or 900 ms per full height, e.g. 235/1080*600 = 130 ms. Leftward or upward moves give a
        // negative time, hence Math.abs below; zero distances give 0 ms and the first frame simply
        // ends anchoring.
        if (Math.abs(xDistance) > Math.abs(yDistance)) {
            time = (int) (((float) xDistance / screenWidth) * ANCHOR_ANIM_CONST_SHORT);
        } else {
            time = (int) (((float) yDistance / screenHeight) * ANCHOR_ANIM_CONST_LONG);
        }
        // The start time is taken now, and the first frame runs once the view's message queue gets
        // to it.
        this.post(new AnchorAnimRunnable(Math.abs(time), xDistance, yDistance, System.currentTimeMillis()));
    }


    /**
     * Multiplies by screen density and rounds half up, e.g. 15 dp at density 3 gives 45.5,
     * truncated to 45.
     */
    public int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Per-frame step that moves the window from its starting point by an eased fraction of the
     * distances and reposts itself about every 16 ms.
     */
    private class AnchorAnimRunnable implements Runnable {
        private int animTime;
        /**
         * 记录动画开始的时间
         */
        private long currentStartTime;
        private Interpolator interpolator;
        // 目标点到初始点的x轴距离
        private int xDistance;

        // 目标点到初始点的y轴距离
        private int yDistance;
        // 初始点的x轴坐标值
        private int startX;

        // 初始点的y轴坐标值
        private int startY;

        /**
         * Start coordinates are captured here, so the distances are relative to where the drag
         * left the window.
         */
        public AnchorAnimRunnable(int time, int xDistance, int yDistance, long currentStartTime) {
            this.animTime = time;
            this.currentStartTime = currentStartTime;
            interpolator = new AccelerateDecelerateInterpolator();
            this.xDistance = xDistance;
            this.yDistance = yDistance;
            startX = mParams.x;
            startY = mParams.y;
        }

        @Override
        public void run() {
            // Once the elapsed time reaches animTime, it clears isAnchoring and stops without
            // another layout update.
            if (System.currentTimeMillis() >= currentStartTime + animTime) {
                isAnchoring = false;
                return;
            }
            // Elapsed fraction eased by AccelerateDecelerateInterpolator; at the midpoint it
            // yields 0.5, so a 235 px xDistance has moved 117 px.
            float delta = interpolator.getInterpolation((System.currentTimeMillis() - currentStartTime) / (float) animTime);
            int xMoveDistance = (int) (xDistance * delta);
            int yMoveDistance = (int) (yDistance * delta);
            Log.i(TAG, "delta:  " + delta + "  xMoveDistance  " + xMoveDistance + "   yMoveDistance  " + yMoveDistance);
            mParams.x = startX + xMoveDistance;
            mParams.y = startY + yMoveDistance;
            // While not showing, params are still updated but no frame is applied and nothing is
            // rescheduled.
            if (isShowing) {
                windowManager.updateViewLayout(AVCallFloatView.this, mParams);
                postDelayed(this, 16);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches purely on view id, so the same handler serves the handles and all panel
        // buttons.
        int id = v.getId();
        if (id == R.id.bottom) {
            slideOut();
        } else if (id == R.id.top) {
            slideIn();
        } else if (id == R.id.iv_stop) {
            // Vibrates, stops mirroring on the device, then closes the mirror activity if it was
            // found.
            vibrator.vibrate(50);
            BelneNexUtil.getInstance().screen().stopTVMirror();
            if (activity != null) {
                activity.finish();
            }
        } else if (id == R.id.iv_menu) {
            sendCommand(KeyEvent.KEYCODE_MENU);
        } else if (id == R.id.iv_home) {
            sendCommand(KeyEvent.KEYCODE_HOME);
        } else if (id == R.id.iv_back) {
            sendCommand(KeyEvent.KEYCODE_BACK);
        } else if (id == R.id.iv_shot) {
            // Captures mirror into a bitmap, shows it in ivShot and plays the shrink animation
            // with sound, then saves the file on a new thread.
            if (mirror == null) {
                Toast.makeText(context, "View为空", Toast.LENGTH_SHORT).show();
            } else {
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(mirror);
                ivShot.setImageBitmap(bitmap);
                scaleIn();
                // Saving reads the bitmap field later on another thread, so a quick second shot
                // may replace it first.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveScreenshot();
                    }
                }).start();
            }
        } else if (id == R.id.iv_record) {
            // Disabled while open is false. Otherwise, on Lollipop and later: with no
            // ScreenRecordUtil instance it launches ScreenRecordActivity and the timer window; an
            // instance in error restarts recording; any other instance stops recording and the
            // timer.
            if (!open) {
                ToastUtils.toast(context, "暂不开放录屏");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ScreenRecordUtil utils = ScreenRecordUtil.getInstance();
                FloatWindowManager floatWindowManager = FloatWindowManager.getInstance();
                if (utils == null) {
                    slideOut();
                    Intent intent = new Intent(context, ScreenRecordActivity.class);
                    // Starting an activity from a non-Activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    floatWindowManager.showWindowTime(context);
                    floatWindowManager.startTimer();
                    ToastUtils.toast(context, "开始录屏");
                    //打开录屏按钮时，打开录屏悬浮窗，开启录屏服务
                } else if (utils.isError()) {
                    //判断是否存在录屏过程异常
                    slideOut();
                    utils.startRecord();
                    floatWindowManager.showWindowTime(context);
                    floatWindowManager.startTimer();
                    ToastUtils.toast(context, "开始录屏");
                } else {
                    floatWindowManager.stopRecord();
                    floatWindowManager.stopTimer(-1);
                    ToastUtils.toast(context, "结束录屏");
                    //若正在录屏，则停止录屏并停止计时
                }
            }
        } else if (id == R.id.iv_left) {
            sendCommand(KeyEvent.KEYCODE_DPAD_LEFT);
        } else if (id == R.id.iv_ok) {
            sendCommand(KeyEvent.KEYCODE_DPAD_CENTER);
        } else if (id == R.id.iv_right) {
            sendCommand(KeyEvent.KEYCODE_DPAD_RIGHT);
        } else if (id == R.id.iv_top) {
            sendCommand(KeyEvent.KEYCODE_DPAD_UP);
        } else if (id == R.id.iv_bottom) {
            sendCommand(KeyEvent.KEYCODE_DPAD_DOWN);
        }
    }

    /**
     * Joins the TV to a meeting over HTTP. The device address comes from the yl_device file on
     * external storage, the meeting number from the running meeting service or else the meetingNo
     * file, and the user label is TvUser plus the stored user name; the response is only logged.
     */
    private void startTVMeeting() {
        AsyncHttpClient client = AsyncHttpClient.getDefaultInstance();
        // The stored ip preference is only logged; the URL uses the address read from the file.
        String ip = context.getSharedPreferences("device", Context.MODE_PRIVATE).getString("ip", "");
        Log.i(TAG, "startTVMeeting, ip: " + ip);
        String path = Environment.getExternalStorageDirectory() + "";
        String mip = FileUtils.readFile(path + "/yl_device");
        Log.i(TAG, "startTVMeeting, saveIp, mip: " + mip);
        if (mip != null) {
            mip = mip.trim();
        }

        String userName = FileUtils.readFile(path + "/userName");
        String user = "TvUser";
        if (userName != null) {
            user += "(" + userName + ")";
        }
        try {
            // Encoding keeps parentheses and spaces from breaking the query string; UTF-8 is
            // supported on every Java platform.
            user = URLEncoder.encode(user, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ZmMeetingService meetingService = ZmSDK.getInstance().getMeetingService();
        Log.i(TAG, "startTVMeeting, meetingService: " + meetingService);
        String meetingNo;
        if (meetingService == null) {
            meetingNo = FileUtils.readFile(path + "/meetingNo");
        } else {
            // The numeric meeting ID is turned into a string by concatenation with an empty
            // string.
            meetingNo = "" + meetingService.getCurrentMeetingID();
        }

        // With no meeting number from either source, no request is sent.
        if (meetingNo != null) {
            meetingNo = meetingNo.trim();
            String url = "http://" + mip + ":" + PORT + "/join_cof/?no=" + meetingNo + "&user=" + user;
            Log.i(TAG, "startTVMeeting, url: " + url);

            client.execute(url, new HttpConnectCallback() {
                @Override
                public void onConnectCompleted(Exception ex, AsyncHttpResponse response) {
                    Log.i(TAG, "onConnectCompleted: response:" + response);
                }
            });
        }
    }

    /**
     * Asks the device at the same file-derived address and port to rotate, via the rotate path;
     * the response is only logged.
     */
    private void startTVLandscape() {
        String ip = context.getSharedPreferences("device", Context.MODE_PRIVATE).getString("ip", "");
        Log.i(TAG, "startTVMeeting, ip: " + ip);
        String path = Environment.getExternalStorageDirectory() + "";
        String mip = FileUtils.readFile(path + "/yl_device");
        Log.i(TAG, "startTVMeeting, saveIp, mip: " + mip);
        if (mip != null) {
            mip = mip.trim();
        }
        String url = "http://" + mip + ":" + PORT + "/rotate";
        Log.i(TAG, "startTVLandscape, url: " + url);

        AsyncHttpClient client = AsyncHttpClient.getDefaultInstance();
        client.execute(url, new HttpConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncHttpResponse response) {
                Log.i(TAG, "onConnectCompleted: response:" + response);
            }
        });
    }

    /**
     * Vibrates on the calling thread, then sends the key event on a new thread so the device call
     * does not block the UI thread.
     */
    public void sendCommand(final int key) {
        vibrator.vibrate(50);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BelneNexUtil.getInstance().event().sendKeyEvent(key);
            }
        }).start();
    }

    /**
     * After the shrink ends, the overlay stays visible for ANCHOR_ANIM_CONST_SHORT (600 ms) before
     * it is hidden; a cancelled shrink hides it at once.
     */
    protected void scaleIn() {
        scaleIn(ivShot, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.i(TAG, "动画开始: ");

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i(TAG, "动画结束");

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        linearLayout.setVisibility(View.GONE);
                    }
                }, ANCHOR_ANIM_CONST_SHORT);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.i(TAG, "动画取消");
                linearLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Chooses an output stream by ringer mode: silent or vibrate route to the ring stream and turn
     * the ringer vibrate setting on, normal uses the system stream, and any other mode leaves the
     * player's default.
     */
    public void shootSound() {
        AudioManager meng = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = meng.getRingerMode();
        int musicVolume = meng.getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamType = -1;
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT://静音模式
                Log.i(TAG, "shootSound: 静音模式:" + musicVolume);
                meng.setVibrateSetting(0, AudioManager.VIBRATE_SETTING_ON);
                streamType = AudioManager.STREAM_RING;
                break;
            case AudioManager.RINGER_MODE_VIBRATE://震动模式
                Log.i(TAG, "shootSound: 振动模式:" + musicVolume);
                meng.setVibrateSetting(0, AudioManager.VIBRATE_SETTING_ON);
                streamType = AudioManager.STREAM_RING;
                break;
            case AudioManager.RINGER_MODE_NORMAL://普通模式
                Log.i(TAG, "shootSound: 普通模式:" + musicVolume);
                streamType = AudioManager.STREAM_SYSTEM;
                break;
            default:
                break;
        }
        // The first call creates and prepares the player asynchronously and plays in onPrepared;
        // later calls reuse it and restart it only when it is not already playing.
        if (mp == null) {
            mp = new MediaPlayer();
            try {
                mp.setDataSource(context, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
                if (streamType != -1) {
                    mp.setAudioStreamType(streamType);
                    mp.setVolume(meng.getStreamVolume(streamType), meng.getStreamVolume(streamType));
                }
                mp.prepareAsync();
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Log.i(TAG, "shootSound: onPrepared:" + mp);
                        vibrator.vibrate(50);
                        mp.start();
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "截屏喀嚓声播放出错: " + e.toString());
                mp.release();
                mp = null;
            }
        } else {
            if (!mp.isPlaying()) {
                vibrator.vibrate(50);
                mp.start();
            }
        }

    }

    /**
     * Brings the overlay to the front, resets the scale, and shrinks view to 60% over 400 ms
     * around a pivot at half the screen width and 40% of its height, e.g. (540, 768) on 1080x1920;
     * the sound starts with the animation.
     */
    public void scaleIn(final View view, final Animator.AnimatorListener listener) {
        if (view != null) {
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.bringToFront();
            ivShot.setScaleX(1f);
            ivShot.setScaleY(1f);
            if (screenHeight == 0) {
                initWindowSize();
            }
            ivShot.setPivotY(screenHeight * 0.4f);
            ivShot.setPivotX(screenWidth * 0.5f);
            view.animate().scaleX(0.6f).scaleY(0.6f).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    shootSound();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    Log.i(TAG, "动画取消触发");
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.i(TAG, "动画结束触发");
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }
            }).setDuration(400) .start();
        }
    }

    /**
     * Reveals the panel while keeping the top handle hidden, both during and after the slide.
     */
    protected void slideIn() {
        slideIn(relativeLayout, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.i(TAG, "动画开始: ");
                top.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i(TAG, "动画结束");
                relativeLayout.setVisibility(View.VISIBLE);
                top.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.i(TAG, "动画取消");
                relativeLayout.setVisibility(View.VISIBLE);
                top.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Places view one height below its rest position and animates translationY back to 0; end and
     * cancel both pin it at 0 before forwarding.
     */
    public void slideIn(final View view, final Animator.AnimatorListener listener) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            top.setVisibility(View.GONE);
            view.setTranslationY(view.getHeight());
            view.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    Log.i(TAG, "动画取消触发");
                    view.setTranslationY(0);
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.i(TAG, "动画结束触发");
                    view.setTranslationY(0);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }
            }).start();
        }
    }

    /**
     * The top handle reappears only once the panel has finished or cancelled sliding away.
     */
    protected void slideOut() {
        slideOut(relativeLayout, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                top.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                top.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Slides view down by its height, then resets translationY to 0 and makes it GONE, so the next
     * slideIn starts from a known offset.
     */
    public static void slideOut(final View view, final Animator.AnimatorListener listener) {
        if (view != null) {
            view.animate().translationY(view.getHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    view.setTranslationY(0);
                    view.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setTranslationY(0);
                    view.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }
            }).start();
        }
    }


    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // Subtracts the grab offset from the raw finger point so the same spot stays under the
        // finger, e.g. raw (500, 800) minus (40, 30) gives (460, 770).
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        Log.i(TAG, "x  " + mParams.x + "   y  " + mParams.y);
        windowManager.updateViewLayout(this, mParams);

    }

    /**
     * Notified around the horizontal menu slides: onShow before sliding right and onHide after
     * sliding left ends or is cancelled.
     */
    public interface Callback {
        public void onShow();

        public void onHide();
    }
}
