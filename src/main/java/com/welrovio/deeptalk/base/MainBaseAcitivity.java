/*
 * Serves as the abstract base for screens that share one custom action bar and can check for app
 * updates. setContentView puts the subclass layout inside a common frame, sizes a padding strip
 * under a transparent status bar, and wires the back, title, right and more controls to protected
 * hooks that subclasses override. initService binds DownLoadService and asks it for the latest
 * version; the service answers through the CallBack methods, which store the version and an
 * updating flag in AppConfig. The bar setters use fields that setContentView assigns, so they work
 * only after it has run.
 */
package com.welrovio.deeptalk.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.service.DownLoadService;
import com.welrovio.deeptalk.tools.VersionUtil;
import com.welrovio.deeptalk.view.IconTextView;

import us.zoom.androidlib.util.UIUtil;

public abstract class MainBaseAcitivity extends BaseActivity implements DownLoadService.CallBack{


    private TextView backText;
    private  Button right;
    private IconTextView title;
    private ImageView back;
    private TextView rightText;
    private View  contentview;
    private ImageView right_icon;
    private View actionbarview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later the layout extends under a transparent status bar; setContentView
        // repeats these flags and makes room for the bar with the padding view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }



    @Override
    public void appVersion(String appVersion) {
        AppConfig.APP_VERSION = appVersion;
        // Integer.valueOf throws NumberFormatException for a null or non-numeric string. A
        // reported "12" against an installed version code of 11 shows the notice dialog; an equal
        // or lower value only stores the version.
        if (Integer.valueOf(appVersion) > VersionUtil.getVersionCode(this)) {
            showNoticeDialog();
        }
    }

    /**
     * toast() creates this lazily with empty text and then only changes its text, so a new message
     * replaces the one on screen instead of queueing behind it.
     */
    private Toast currentToast;
    //下载之前
    @Override
    public void startDownLoad() {
        // APP_UPDATING is a global flag that stays true from the start of a download until the
        // download is cancelled or finished.
        AppConfig.APP_UPDATING = true;
    }

    //正在下载
    @Override
    public void downLoading(int rate) {

    }

    //下载取消
    @Override
    public void downLoadCancel() {
        AppConfig.APP_UPDATING = false;
    }
    //下载完成
    @Override
    public void onFinish() {
        AppConfig.APP_UPDATING = false;
    }



    /**
     * Both are set only by initService. downLoadConnection stays null when initService is never
     * called, and onDestroy checks for that.
     */
    private DownLoadService.DownLoadBinder binder;
    private ServiceConnection downLoadConnection;


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // When isTablet() is false and the screen is in landscape, the activity is switched to
        // portrait before the layout is installed.
        if (!isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The requested layout is not set directly: the shared base layout is installed, and the
        // requested layout is inflated into its container below.
        super.setContentView(R.layout.acitivity_base);
        ImageView padingView = (ImageView) findViewById(R.id.paddingview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            ViewGroup.LayoutParams params = padingView.getLayoutParams();
            // The padding view grows by the status bar height so the action bar sits below the
            // transparent status bar. Below Lollipop the status bar does not overlay the layout,
            // so the view is hidden.
            params.height += UIUtil.getStatusBarHeight(this);
        } else {
            padingView.setVisibility(View.GONE);
        }
        FrameLayout view = (FrameLayout) findViewById(R.id.container);
         actionbarview = findViewById(R.id.actionBar);
        // Passing -1 gives only the base frame with its action bar and no inflated content.
        if (layoutResID != -1){
            // With a non-null root, View.inflate attaches the layout and returns that root, so
            // contentview holds the container FrameLayout rather than the inflated layout's own
            // top view.
            contentview = View.inflate(this, layoutResID, view);
        }
        backText = (TextView) findViewById(R.id.backText);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        title = (IconTextView) findViewById(R.id.title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClickListener();
            }
        });

        right = (Button) findViewById(R.id.right);
        right_icon = (ImageView) findViewById(R.id.right_icon);
        // INVISIBLE keeps the more icon's space in the bar until showMoreIcon makes it visible.
        right_icon.setVisibility(View.INVISIBLE);
        rightText = (TextView) findViewById(R.id.rightText);
        // The right button and the right text both call onRightClick; only the more icon calls
        // onMoreClick.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
    }

    protected View getContentview() {
        return contentview;
    }

    protected void onRightClick() {

    }
    protected void onMoreClick() {

    }

    /**
     * Both back controls call this, so a subclass can override it to run work before finishing or
     * instead of it.
     */
    protected void finishActivity(){
        finish();
    }

    public void showBackIcon(){
        back.setVisibility(View.VISIBLE);
    }

    protected void hideBackIcon() {
        back.setVisibility(View.GONE);
    }

    /**
     * Shows the back text if it is hidden, then sets it. setBackIcon and setRightIcon likewise
     * reveal their view before changing it.
     */
    protected void setBackText(final String text){
        if (backText.getVisibility()!= View.VISIBLE){
            backText.setVisibility(View.VISIBLE);
        }
        backText.setText(text);
    }
    protected void setBackIcon(int drawableId) {
        if(back.getVisibility() != View.VISIBLE){
            showBackIcon();
        }
        back.setImageResource(drawableId);
    }

    public ImageView getBackView(){
        return back;
    }
    public void hideBack(){
        back.setVisibility(View.GONE);
    }
    protected void showRightIcon() {
        right.setVisibility(View.VISIBLE);
    }
    protected void showMoreIcon() {
        right_icon.setVisibility(View.VISIBLE);
    }
    public void hideRightIcon() {
        if (right.getVisibility() != View.GONE){
            right.setVisibility(View.GONE);
        }
    }
    public void hideMoreIcon() {
        if (right_icon.getVisibility() != View.GONE){
            right_icon.setVisibility(View.GONE);
        }
    }
    public void hidebarView(){
        actionbarview.setVisibility(View.GONE);
    }

    protected void setRightIcon(int drawableId){
        if (right.getVisibility() != View.VISIBLE){
            showRightIcon();
        }
        right.setBackgroundResource(drawableId);
    }

    protected void setRightText(String text) {
        if (rightText.getVisibility() != View.VISIBLE){
            rightText.setVisibility(View.VISIBLE);
        }
        rightText.setText(text);
    }

    protected void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    protected void setTitle(final String text){
        title.setText(text);
    }

    protected void toast(final String content){
        if (currentToast == null) {
            currentToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        currentToast.setText(content);
        currentToast.show();
    }

    protected void onTitleClickListener() {

    }

    protected void showTitleIcon() {
        title.showImageIcon();
    }
    protected void hideTitleIcon() {
        title.hideImageIcon();
    }

    protected void hideRightText() {
        if (rightText.getVisibility() == View.VISIBLE){
            rightText.setVisibility(View.GONE);
        }
    }
    //异步加载更新
    public void initService() {
        Intent intent = new Intent(MainBaseAcitivity.this, DownLoadService.class);
        intent.setAction(DownLoadService.class.getName());
        downLoadConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder = (DownLoadService.DownLoadBinder) service;
                // The version check runs only when VersionUtil reports a network connection.
                // Without one the binding remains, but setBinder is not called and nothing is
                // requested.
                if (VersionUtil.getNetWorkState(getApplicationContext())) {
                    if (binder != null) {
                        setBinder(binder);
                        //check new version
                        binder.downloadAppVersion(MainBaseAcitivity.this);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Android calls this only when a connected service is lost, not when the initial
                // bind fails.
                Log.d("test", "DownLoadService绑定失败：" + name.getClassName());
            }
        };
        bindService(intent, downLoadConnection, BIND_AUTO_CREATE);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbindService throws IllegalArgumentException for a connection that is not bound; the
        // catch keeps onDestroy from crashing.
        try {
            if (downLoadConnection != null) {
                unbindService(downLoadConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
