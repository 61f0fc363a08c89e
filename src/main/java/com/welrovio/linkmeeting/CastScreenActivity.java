/*
 * Casts a list of local images, videos or audio files to a connected device through
 * `mBelneNexAPI.media()`, and mirrors the playback state on screen. The caller's item and list
 * reach the activity through the static fields set by `newInstance`, because the intent carries
 * only the position and the media type. For type 0, a `ZoomViewPager` shows the images; each page
 * change schedules `openImageFile` on the scheduled pool 500 ms later, and `mHander` runs a
 * slideshow. Types 1 and 2 use the player layout: `playMedia` sends `openMedia` through
 * `executeTask`, and the info and status listeners then drive the seek bar and the move to the
 * next item. Local broadcasts and `DevicePresenterImpl` keep the device title and the device
 * picker dialog up to date.
 */
package com.welrovio.linkmeeting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnenex.api.BelneNexAPI;
import com.belnenex.api.bean.Device;
import com.belnenex.api.bean.Rotation;
import com.belnenex.api.callback.MediaPlayInfoListener;
import com.belnenex.api.callback.MediaPlayStatusListener;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.widget.SerialExecutor;
import com.welrovio.deeptalk.widget.ZoomImageView;
import com.welrovio.linkmeeting.projection.media.BitmapUtil;
import com.welrovio.linkmeeting.projection.view.ScrollTextView;
import com.welrovio.linkmeeting.projection.view.ZoomViewPager;
import com.welrovio.videoconf.DeviceDialogFragment;
import com.welrovio.videoconf.custom.device.ConnectionStore;
import com.welrovio.videoconf.custom.device.DeviceManager;
import com.welrovio.videoconf.setting.Fragment.DeviceView;
import com.welrovio.videoconf.setting.adapter.DeviceAdapter;
import com.welrovio.videoconf.setting.model.AListItem;
import com.welrovio.videoconf.setting.model.DeviceInfo;
import com.welrovio.videoconf.setting.presenter.DevicePresenterImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import us.zoom.androidlib.util.UIUtil;

/**
 * The activity acts as its own listener for page changes, clicks, the seek bar and the
 * `DeviceView` presenter callbacks, so all of these meet in this one class and share `position`,
 * `mediaList` and `mediaType`.
 */
public class CastScreenActivity extends BaseLinkMeActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, DeviceView {
    public static final String EXTRA_NAME_MEDIA_ITEM = "mediaItem";
    public static final String EXTRA_NAME_MEDIA_LIST = "mediaList";
    public static final String EXTRA_NAME_MEDIA_TYPE = "mediaType";
    public static final String EXTRA_NAME_POSITION = "position";
    /**
     * Static hand-off slots written by `newInstance` and read once in `onCreate`. A second launch
     * overwrites them, so each activity copies them into `mediaItem` and `mediaList` straight
     * away.
     */
    public static IListItem iListItem;
    public static ArrayList<IListItem> itemArrayList;
    IListItem mediaItem;
    int mediaType;
    List<IListItem> mediaList;
    int rotation;
    private TextView deviceTitleTv;
    boolean isPlay;
    boolean isRandom;
    List<ImageView> iconList;
    ViewStub viewStub;
    ViewStub mediaStub;
    private  ViewGroup zoomViewholder;
    private BelneNexAPI mBelneNexAPI;
    /**
     * Starts the screen for `itemList`, with `position` as the index of the item to show first. A
     * `mediaType` of 0 selects the image pager, while 1 and 2 select the player; any other value
     * inflates neither bottom bar.
     */
    public static void newInstance(Context context, IListItem iListItem, int position, int mediaType, ArrayList<IListItem> itemList) {
        Intent intent = new Intent(context, CastScreenActivity.class);
        CastScreenActivity.iListItem = iListItem;
        itemArrayList = itemList;
        intent.putExtra(EXTRA_NAME_POSITION, position);
        intent.putExtra(EXTRA_NAME_MEDIA_TYPE, mediaType);
        context.startActivity(intent);
    }

    /**
     * Delay in milliseconds between slideshow steps, used both when the slideshow starts in
     * `onClick` and when `mHander` reschedules itself.
     */
    private static final int PLAY_DURATION = 3000;
    ImageView playView, radomView;
    ScrollTextView mediaName;
    TextView playTime, totalTime;
    ImageView image;
    SeekBar indicatorBar;
    ZoomViewPager viewPager;
    SamplePagerAdapter pagerAdapter;

    /**
     * Index into `mediaList` shared by the pager, the buttons and the slideshow. It is volatile
     * because the delayed task on `service` reads it, while the main thread writes it.
     */
    volatile int position;

    MediaPlayInfoListener mediaPlayInfoListener;
    MediaPlayStatusListener mediaPlayStatusListener;
    /**
     * Length of the current item in milliseconds, since the code divides it by 1000 to get
     * seconds. Zero means unknown, and the first `onMediaPlayInfo` call then takes over the
     * device's maximum.
     */
    long duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_screen);
        Intent intent = getIntent();
        // With no intent the activity finishes before any view or receiver is set up.
        if (intent == null)
            finish();
        else {
            // 透明状态栏，并为状态栏留出高度
            RelativeLayout statusBarView = (RelativeLayout) findViewById(R.id.status_bar_view);
            // From Lollipop on, the status bar is made transparent and content is laid out beneath
            // it, so the spacer view grows by the status bar height to keep the title clear; on
            // older versions the spacer is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0);
                ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
                layoutParams.height += UIUtil.getStatusBarHeight(this);
            }else{
                statusBarView.setVisibility(View.GONE);
            }

            deviceTitleTv= (TextView) findViewById(R.id.device_title_tv);
            deviceTitleTv.setOnClickListener(this);
            findViewById(R.id.back_imgbtn).setOnClickListener(this);

            mediaType = intent.getIntExtra(EXTRA_NAME_MEDIA_TYPE, -1);
            position = intent.getIntExtra(EXTRA_NAME_POSITION, 0);
            mediaItem = iListItem;
            mediaList = itemArrayList;
            iconList = new ArrayList<>();

            // The field is null on each new instance, so the API is initialised once per activity.
            if(mBelneNexAPI ==null){
                mBelneNexAPI=BelneNexAPI.init(mActivity);
            }
            viewStub = (ViewStub) findViewById(R.id.viewStub);
            mediaStub = (ViewStub) findViewById(R.id.mediaStub);
            // Image mode: the bottom bar gets the previous, play, random, two rotate and next
            // buttons, and the pager shows the list.
            if (mediaType == 0) {
                //图片
                viewStub.setLayoutResource(R.layout.bottom_photo);
                View photoView = viewStub.inflate();
                iconList.add((ImageView) photoView.findViewById(R.id.iv_last));
                playView = (ImageView) photoView.findViewById(R.id.iv_play);
                radomView=(ImageView) photoView.findViewById(R.id.iv_random);
                iconList.add(playView);
                iconList.add(radomView);
                iconList.add((ImageView) photoView.findViewById(R.id.iv_rotation_right));
                iconList.add((ImageView) photoView.findViewById(R.id.iv_rotation_left));
                iconList.add((ImageView) photoView.findViewById(R.id.iv_next));
                for (ImageView view : iconList) {
                    view.setOnClickListener(this);
                }
                viewPager = (ZoomViewPager) findViewById(R.id.zoomViewPager);
                viewPager.setVisibility(View.VISIBLE);
                viewPager.addOnPageChangeListener(this);
                viewPager.setAdapter(pagerAdapter = new SamplePagerAdapter());
                // Selecting page 0 when it is already current does not call `onPageSelected`, so
                // the first send for position 0 is scheduled here; other start positions reach
                // `onPageSelected` through this call instead.
                viewPager.setCurrentItem(position);
                if(position==0){
                    if(ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED){
                        toast("请先连接设备");
                    }else {
                        // Cancels any send still pending so that only one image open is queued at
                        // a time.
                        if (future != null) {
                            boolean cancel = future.cancel(true);
                            Log.d(TAG, "onPageScrollStateChanged: cancel:" + cancel);
                        }
                        future = service.schedule(new Runnable() {
                            @Override
                            public void run() {
                                // Reads `this.position` when the task runs, not when it is
                                // scheduled, so a later page change is honoured.
                                openImageFile(CastScreenActivity.this.position);
                            }
                        }, 500, TimeUnit.MILLISECONDS);
                    }
                }
            } else if (mediaType == 2 || mediaType == 1) {
                //音频或视频
                viewStub.setLayoutResource(R.layout.bottom_audio);
                View audioView = viewStub.inflate();
                iconList.add((ImageView) audioView.findViewById(R.id.iv_last));
                radomView = (ImageView) audioView.findViewById(R.id.iv_random);
                playView = (ImageView) audioView.findViewById(R.id.iv_play);
                iconList.add(radomView);
                iconList.add(playView);
                iconList.add((ImageView) audioView.findViewById(R.id.iv_next));
                for (ImageView view : iconList) {
                    view.setOnClickListener(this);
                }

                //播放器
                mediaStub.setLayoutResource(R.layout.cast_music_player);
                View mediaView = mediaStub.inflate();
                mediaName = (ScrollTextView) mediaView.findViewById(R.id.title);
                playTime = (TextView) mediaView.findViewById(R.id.playTimeTV);
                totalTime = (TextView) mediaView.findViewById(R.id.totalTimeTV);
                indicatorBar = (SeekBar) mediaView.findViewById(R.id.indicatorBar);
                indicatorBar.setOnSeekBarChangeListener(this);
                image = (ImageView) mediaView.findViewById(R.id.image);
                // The seek bar range is the item's duration in milliseconds, so progress values
                // match the units sent by `setProgress`.
                duration = mediaItem.getDuration();
                indicatorBar.setMax((int) duration);
                String name = mediaItem.getName();

                // The shown title drops the last extension: "song.mp3" becomes "song", while a
                // name with no dot, or an empty name, shows as empty text.
                if (!TextUtils.isEmpty(name)) {
                    int index = name.lastIndexOf(".");
                    if (index < 0) {
                        mediaName.setText("");
                    } else {
                        mediaName.setText(name.substring(0, index));
                    }
                } else {
                    mediaName.setText("");
                }

                playTime.setText("00:00");

                if (mediaType == 1) {
                    Log.d(TAG, "onCreateView: path:" + mediaItem.getPath());
                    image.setImageResource(R.drawable.img_video_default);
                    GlideUtil.loadVideoImageByPath(mediaItem.getPath(), image, R.drawable.img_video_default);
                } else {
                    // For type 2 the embedded picture is read synchronously here; without one the
                    // music placeholder is shown.
                    Bitmap bitmap = getBitmapFormUrl(mediaItem.getPath());
                    if (bitmap == null) {
                        image.setImageResource(R.drawable.img_music_default);
                    } else {
                        image.setImageBitmap(bitmap);
                    }
                }
                // Example: a duration of 125000 ms gives k = 125 and flag false, so the label
                // reads "02:05".
                totalTime.setText(getDuration((int) (duration / 1000), duration / 1000 > 3600));
                // Starts casting the initial item; `playMedia` does nothing if no device is
                // connected.
                playMedia(position);
            }
            devicePresenter=new DevicePresenterImpl(getApplicationContext(),this);
            // A null name makes `setDeviceTitle` fall back to the current device's name or to the
            // not-connected text.
            setDeviceTitle(null);
            // Only these local broadcasts are received. The lock-status action is accepted but has
            // no effect on the title.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS");
            filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_SUCCESS");
            filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_FAILURE");
            filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_DISCONNECTED");
            filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_CONNECTING");
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(localReceiver, filter);
        }
    }

    /**
     * Maps connection broadcasts to the title text. If a success broadcast carries an empty name,
     * `setDeviceTitle` looks the name up from `DeviceManager`.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS")) {
                // 锁状态刷新不影响设备标题
            } else if(TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_SUCCESS", action)){
                String name=intent.getStringExtra("com.welrovio.videoconf.custom.device.DeviceManager.EXTRA_DEVICE_NAME");
                setDeviceTitle(name);
            }else if(TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_FAILURE",action)){
                setDeviceTitle("未连接联盒");
            }else if(TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_DISCONNECTED",action)){
                setDeviceTitle("未连接联盒");
            }else if(TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_CONNECTING",action)){
                setDeviceTitle("连接中...");
            }
            Log.d("DeviceManager",action);
        }
    };



    /**
     * Shows `name`, or, when it is null or empty, the current device's name, or the not-connected
     * text if there is no device.
     */
    private void setDeviceTitle(String name) {
        if(TextUtils.isEmpty(name)){
            Device device=DeviceManager.getInstance(mActivity).getCurrentDevice();
            if(device!=null){
                name=device.getName();
            }else{
                name="未连接联盒";
            }
        }

        deviceTitleTv.setText(name);
    }

    /**
     * Formats `k` seconds as mm:ss, or hh:mm:ss when an hour or more. `flag` forces a "00:" hour
     * field for shorter values so labels keep the same width. Example: k = 3725 gives minutes 62,
     * then hours 1 and minutes 2, so "01:02:05"; k = 65 with flag true gives "00:01:05".
     */
    protected String getDuration(int k, boolean flag) {
        String duration = "";
        long minutes, hours, seconds;

        minutes = (long) (k / 60);
        seconds = k % 60;

        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
            duration = hours < 10 ? "0" + hours + ":" : "" + hours + ":";
        } else if (flag) {
            duration = "00:";
        }

        return (duration + (minutes < 10 ? "0" + minutes : "" + minutes) + ":"
                + (seconds < 10 ? "0" + seconds : "" + seconds));
    }

    /**
     * Tear-down order matters. Nulling `mHander` makes later status callbacks skip their UI work,
     * the listeners are removed from the media API, and `shutdownNow` drops or interrupts any
     * pending image send.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(localReceiver);
        if (mHander != null) {
            // Slideshow messages use `mediaType` as their `what`, so this removes any pending
            // step.
            mHander.removeMessages(mediaType);
            mHander = null;
        }
        // `mediaPlayInfoListener` is set only once playback has been requested, so image mode
        // skips this.
        if (mediaPlayInfoListener != null) {
            mBelneNexAPI.media().stopMediaInfoListener(mediaPlayInfoListener);
            mBelneNexAPI.media().stopMediaPlayStatusListener(mediaPlayStatusListener);
        }
        service.shutdownNow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // `mediaName` exists only in player mode, so it is null for images.
        if (mediaName != null) {
            mediaName.setScroll(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaName != null) {
            mediaName.setScroll(false);
        }
    }

    /**
     * Returns the picture embedded in the media at `url`, or null when there is none or when the
     * retriever throws a runtime exception. The retriever is released in every case.
     */
    private Bitmap getBitmapFormUrl(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mActivity, Uri.parse(url));
            byte[] data = retriever.getEmbeddedPicture();
            if (data != null) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, new BitmapFactory.Options());
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Loads the item at `position` into the player views and asks the device to open it. An index
     * out of range, a missing device connection or a null item returns without changing anything.
     * Callers move `position` first, so this plays whatever index is already chosen.
     */
    private void playMedia(final int position) {
        if (position < 0 || position >= mediaList.size()) return;
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) return;
        mediaItem = mediaList.get(position);
        if (mediaItem == null) {
            return;
        }
        duration = mediaItem.getDuration();
        // The seek bar is reset before the new maximum is set, so the old progress never shows
        // against the new range.
        indicatorBar.setProgress(0);
        indicatorBar.setMax((int) duration);
        switch (mediaType) {
            case 1:

                image.setImageResource(R.drawable.img_video_default);
                GlideUtil.loadVideoImageByPath(mediaItem.getPath(), image, R.drawable.img_video_default);
                break;
            case 2:
                Bitmap bitmap = getBitmapFormUrl(mediaItem.getPath());
                if (bitmap != null) {
                    image.setImageBitmap(bitmap);
                } else {
                    image.setImageResource(R.drawable.img_music_default);
                }
                break;
        }

        String name = mediaItem.getName();
        if (!TextUtils.isEmpty(name)) {
            int indexof = name.lastIndexOf(".");
            if (indexof < 0) {
                mediaName.setText("");
            } else {
                mediaName.setText(name.substring(0, indexof));
            }
        } else {
            mediaName.setText("");
        }
        playTime.setText("00:00");
        totalTime.setText(getDuration((int) (duration / 1000), duration / 1000 > 3600));

        if(ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED){
            toast("请连接设备");
        }else {
            // `isPlay` and the selected play button are set at once, before the remote open runs
            // on a worker thread.
            isPlay = true;
            playView.setSelected(true);
            // `openMedia` and the listener registration run off the main thread through
            // `executeTask`. The runnable reads the `mediaItem` field when it runs.
            executeTask(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: 播放");
                    mBelneNexAPI.media().openMedia(new File(mediaItem.getPath()));
                    setupMediaListeners();
                }
            });
        }
    }
    /**
     * Created lazily by `executeTask` and reused for every later task, so all remote media
     * commands from this screen go through one instance.
     */
    private SerialExecutor serialExecutor;
    @Override
    protected void executeTask(Runnable runnable){
        if(serialExecutor==null){
            serialExecutor=new SerialExecutor(new ThreadPerTaskExecutor(), 1);
        }
        serialExecutor.execute(runnable);
    }

    /**
     * Runs each submitted task on a new thread of its own.
     */
    class ThreadPerTaskExecutor implements Executor {
        @Override
        public void execute(Runnable r) {
            new Thread(r).start();
        }
    }


    /**
     * Registers the progress and status listeners for the item just opened. They are stored in
     * fields so that `onDestroy` and the end-of-playback branch can remove them.
     */
    private void setupMediaListeners() {
        mBelneNexAPI.media().startMediaInfoListener(mediaPlayInfoListener = new MediaPlayInfoListener() {
            @Override
            public void onMediaPlayInfo(final int progress, final int maxProgress, int volume, int maxVolume) {
                Log.i(TAG, "onMediaPlayInfo, 进度：var1:" + progress + ",var2:" + maxProgress + ",var3:" + volume + ",var4:" + maxVolume);
                // Items whose length was unknown take the device's `maxProgress` as their duration
                // on the first report.
                if (duration == 0) {
                    duration = maxProgress;
                    indicatorBar.setMax(maxProgress);
                    totalTime.setText(getDuration((int) (duration / 1000), duration / 1000 > 3600));
                }

                // Reports of 0, or of a value at or above the bar's maximum, are skipped. With a
                // maximum of 200000, only values from 1 to 199999 move the bar; the update is
                // posted to run on the view's thread.
                if (progress > 0 && progress < indicatorBar.getMax()) {
                    indicatorBar.post(new Runnable() {
                        @Override
                        public void run() {
                            indicatorBar.setProgress(progress);
                        }
                    });
                }
            }
        });

        mBelneNexAPI.media().startMediaPlayStatusListener(mediaPlayStatusListener = new MediaPlayStatusListener() {

            @Override
            public void OnMediaStatus(int status) {
                Log.d(TAG, "OnMediaStatus: 播放状态：" + status);
                // Both listeners are removed once playback ends or fails, so each openMedia gets
                // one end report. playMedia registers them again for the next item.
                if (status == -2 || status == -1) {
                    mBelneNexAPI.media().stopMediaPlayStatusListener(this);
                    mBelneNexAPI.media().stopMediaInfoListener(mediaPlayInfoListener);
                }
                // The field is read once into a local because `onDestroy` can set it to null. A
                // null handler means the screen is gone, so no UI work is posted.
                final Handler handler = mHander;
                if (handler == null) {
                    return;
                }
                switch (status) {
                    case -2: //播放下一个
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // In sequential mode, `getNextIndex` fails on the last item, so
                                // playback stops there instead of wrapping around.
                                if (getNextIndex()) {
                                    playNext();
                                }
                            }
                        });
                        break;
                    case -1:   //播放停止
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                isPlay = false;
                                playView.setSelected(false);
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * `position` has already been moved by `getNextIndex`; this only resets the bar and plays that
     * index.
     */
    private void playNext() {
        indicatorBar.setProgress(0);
        playMedia(position);
    }

    /**
     * `position` has already been moved by `getLastIndex`; this only resets the bar and plays that
     * index.
     */
    private void playLast() {
        indicatorBar.setProgress(0);
        playMedia(position);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for both user drags and programmatic updates, so the elapsed label follows the bar
        // either way. The bar's maximum decides whether an hour field is shown.
        playTime.setText(getDuration(progress / 1000, seekBar.getMax() / 1000 > 3600));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is sent only when the drag ends, with progress in the same millisecond units as
        // the bar's maximum.
        final int process = seekBar.getProgress();
        executeTask(new Runnable() {
            @Override
            public void run() {
                mBelneNexAPI.media().setProgress(process);
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            Log.d(TAG, "ORIENTATION_LANDSCAPE");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, "ORIENTATION_PORTRAIT");
        }
    }


    /**
     * Runs the delayed image sends. `future` keeps only the latest one, so while pages are swiped
     * quickly each new selection cancels the pending send, and only a page that stays selected for
     * 500 ms is opened on the device.
     */
    private final ScheduledExecutorService service = Executors.newScheduledThreadPool(6);
    private ScheduledFuture future;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * `position` is stored even when no device is connected, so the buttons and the slideshow
     * still follow the visible page. Zoom is reset on every page currently attached to the pager
     * before the send is scheduled.
     */
    @Override
    public void onPageSelected(final int position) {
        this.position = position;
        if(ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED){
            toast("请先连接设备");
           return;
        }
        if (future != null) {
            boolean flag = future.cancel(true);
            Log.d(TAG, "onPageScrollStateChanged: cancel:" + flag);
        }
        // `zoomViewholder` is the pager container captured in `instantiateItem`, and every child
        // added there is a `ZoomImageView`.
        if (zoomViewholder != null) {
           for (int i=0;i<zoomViewholder.getChildCount();i++){
               ((ZoomImageView)zoomViewholder.getChildAt(i)).resetMatrix();
           }
        }
        future = service.schedule(new Runnable() {
            @Override
            public void run() {
                openImageFile(position);
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    int state = -1;

    @Override
    public void onPageScrollStateChanged(int state) {
        this.state = state;
        Log.d(TAG, "onPageScrollStateChanged: state:" + state);
    }

    /**
     * Sends the image at `pos` to the device. Size is in whole KiB by integer division: 20000
     * bytes gives 19 and the file goes as it is, while 500000 bytes gives 488 and a compressed
     * copy from `BitmapUtil` is sent. If decoding returns null, the original file is sent. This
     * runs on the `service` thread.
     */
    private void openImageFile(int pos) {
        IListItem iListItem = mediaList.get(pos);
        File file = new File(iListItem.getPath());
        long size = (file.length() / 1024);

        if (size <= 32) {
            mBelneNexAPI.media().openImage(file);
        } else {
            Bitmap bitmap = BitmapUtil.compressImageFromFile(file.getAbsolutePath());
            if (bitmap != null) {
                File newFile = BitmapUtil.compressBmpToFile(mActivity, bitmap, file);
                mBelneNexAPI.media().openImage(newFile);
            } else {
                mBelneNexAPI.media().openImage(file);
            }
        }
    }

    /**
     * Moves `position` forward and reports whether there is somewhere to go. Lists of 0 or 1 items
     * give false. Random mode picks any index, possibly the current one. Sequential mode stops at
     * the end: with size 5, position 4 gives false and position 2 becomes 3.
     */
    private boolean getNextIndex() {
        int size = mediaList.size();
        if (size > 1) {
            if (isRandom) {
                Random random = new Random();
                position = random.nextInt(size);
            } else {
                if (position == size - 1) {
                    return false;
                }
                position++;
                position = position % size;
            }
            return true;
        }
        return false;
    }

    /**
     * Mirror of `getNextIndex`: lists of 0 or 1 items give false, random mode picks any index, and
     * sequential mode returns false at index 0 and otherwise steps back by one.
     */
    private boolean getLastIndex() {
        int size = mediaList.size();
        if (size > 1) {
            if (isRandom) {
                Random random = new Random();
                position = random.nextInt(size);
            } else {
                if (position == 0) {
                    return false;
                }
                position--;
                position = position % size;
            }
            return true;
        }
        return false;
    }

    /**
     * Moves the pager without animation. The resulting `onPageSelected` call schedules the device
     * send. Lists with fewer than 2 items are left alone.
     */
    private void clickToOpenFile(int pos) {
        if (mediaList != null && mediaList.size() >= 2) {
            viewPager.setCurrentItem(pos, false);
        }
    }

    /**
     * Button dispatch for both bottom bars. Previous and next first move `position`, then either
     * turn the pager or replay in the player. Play toggles `isPlay` before acting, so its branch
     * follows the new state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_last:
                if (getLastIndex()) {
                    if (mediaType == 0) {
                        clickToOpenFile(position);
                    } else if (mediaType == 2 || mediaType == 1) {
                        playLast();
                    }
                }
                break;
            case R.id.iv_random:
                isRandom = !isRandom;
                radomView.setSelected(isRandom);
                break;
            case R.id.iv_play:
                isPlay = !isPlay;
                playView.setSelected(isPlay);
                if(isPlay){
                    if(mediaType==0){
                        // Starts the slideshow. The message's `what` is `mediaType`, which is 0
                        // here, and that is the case `mHander` handles.
                        mHander.sendEmptyMessageDelayed(mediaType,PLAY_DURATION);
                    }else if((mediaType==2||mediaType==1)){
                        //play
                        if(ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
                            executeTask(new Runnable() {
                                @Override
                                public void run() {
                                    // In player mode the play button resumes the device, and the
                                    // else branch below pauses it; both do so only while a device
                                    // is connected.
                                    mBelneNexAPI.media().pauseMedia(false);
                                }
                            });
                        }
                    }
                }else{
                    if(mediaType==0){
                        mHander.removeMessages(mediaType);
                    }else if((mediaType==2||mediaType==1)){
                        //pause
                        if(ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
                            executeTask(new Runnable() {
                                @Override
                                public void run() {
                                    mBelneNexAPI.media().pauseMedia(true);
                                }
                            });
                        }
                    }
                }
                Log.d(TAG, "onClick: 自动播放："+isPlay);
                break;
            case R.id.iv_next:
                if (getNextIndex()) {
                    if (mediaType == 0) {
                        clickToOpenFile(position);
                    } else if (mediaType == 2 || mediaType == 1) {
                        playNext();
                    }
                }
                break;
            case R.id.iv_rotation_right:
                // Rotation builds up on the item with no wrap-around: 0 becomes 90, then 180, then
                // 270, then 360; rotating left from 0 gives -90.
                rotation = mediaList.get(position).getRotation() + 90;
                rotateImage(rotation,Rotation.RIGHT_90);
                break;
            case R.id.iv_rotation_left:
                rotation = mediaList.get(position).getRotation() - 90;
                rotateImage(rotation,Rotation.LEFT_90);
                break;
            case R.id.back_imgbtn:
                onBackPressed();
                break;
            case R.id.device_title_tv:
                showDeviceDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Saves the new angle on the item and rebuilds the pages so the local preview is reloaded with
     * it. The device then receives only the 90-degree step in `rotationDirection`, and only while
     * connected.
     */
    private void rotateImage(int rotation,final Rotation rotationDirection) {
        mediaList.get(position).setRotation(rotation);
        pagerAdapter.notifyDataSetChanged();
        if(ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
            executeTask(new Runnable() {
                @Override
                public void run() {
                    mBelneNexAPI.media().rotateImage(rotationDirection);
                }
            });
            }
    }

    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mediaList.size();
        }


        /**
         * Returning `POSITION_NONE` makes `notifyDataSetChanged` destroy and recreate every page,
         * which is how a new rotation reaches the preview.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            Log.d(TAG, "instantiateItem position:" + position);
            // Remembers the container so `onPageSelected` can reset zoom on its children.
            zoomViewholder=container;
            ZoomImageView imageView = new ZoomImageView(container.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            IListItem item = mediaList.get(position);
            String path = item.getPath();
            int rotation=item.getRotation();
            // The item's stored rotation is applied when the image loads, so the preview matches
            // what was sent to the device.
            GlideUtil.loadLargeImageForPath(path, imageView,rotation);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d(TAG, "destroyItem position:" + position);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Slideshow driver. Each message tries to advance; at the end of the list in sequential mode
     * it stops and clears the play button. Otherwise a `what` of 0 turns the pager, and the
     * message is queued again after `PLAY_DURATION`. In random mode, with two or more items, it
     * keeps going until it is paused or destroyed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!getNextIndex()) {
                isPlay = false;
                playView.setSelected(false);
            } else {
                switch (msg.what) {
                    case 0:
                        clickToOpenFile(position);
                        break;
                }

                sendEmptyMessageDelayed(mediaType, PLAY_DURATION);
            }
        }
    };

    //////////设备相关

    private DevicePresenterImpl devicePresenter;
    /**
     * Created on first use and reused afterwards. Picking an entry connects that device through
     * the presenter, and a refresh asks the presenter to search again.
     */
    private DeviceDialogFragment deviceDialogFragment;
    /**
     * Latest device search results, replaced as a whole in `updateDevice`.
     */
    private List<AListItem> deviceItems=new ArrayList<>();
    private void showDeviceDialog() {
        if (deviceDialogFragment == null) {
            deviceDialogFragment = new DeviceDialogFragment();
            deviceDialogFragment.setOnItemListener(new DeviceAdapter.OnListItemClickListener() {
                @Override
                public void onListItemClick(AListItem listItem, int postion) {
                    devicePresenter.connectDevice(((DeviceInfo)listItem).getDevice());
                }
            });
            deviceDialogFragment.setOnRefreshListener(new DeviceDialogFragment.OnRefreshListener() {
                @Override
                public void onRefresh(int type) {
                    devicePresenter.findDevice();
                }
            });
            deviceDialogFragment.setType(0);
            deviceDialogFragment.forceRefresh(true);
        }
        deviceDialogFragment.show(getSupportFragmentManager(), "device");
    }


    @Override
    public void stopLoading() {

    }

    /**
     * A null list is ignored. An empty list shows a notice and clears the stored results. The
     * dialog is refreshed only while it is resumed, so results that arrive while it is closed are
     * kept for later.
     */
    @Override
    public void updateDevice(List<DeviceInfo> list) {
        if(list!=null){
            if(list.size()==0){
                toast("搜不到设备");
            }

            deviceItems.clear();
            deviceItems.addAll(list);
            if(deviceDialogFragment!=null&&deviceDialogFragment.isResumed()){
                deviceDialogFragment.onRefresh(deviceItems, 0);
            }
        }
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void onDeviceConnected(String deviceName) {
        // Only closes the dialog here; the title itself changes through the connection broadcasts
        // handled by `localReceiver`.
        toast(deviceName+"设备连接成功");
        dimissDeviceDialog();
    }

    @Override
    public void onDeviceFailure() {
        toast("设备连接失败");
        dimissDeviceDialog();
    }

    /**
     * Safe to call before the dialog has ever been created, because it checks for null first.
     */
    private void dimissDeviceDialog() {
        if(deviceDialogFragment!=null){
            deviceDialogFragment.dismiss();
        }
    }

}
