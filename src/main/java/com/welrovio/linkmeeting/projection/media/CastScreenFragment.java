/*
 * Casts a list of local photos, videos or audio files to a connected device through BelneNexAPI,
 * with on-screen controls. The arguments give a start index and a media type, while the list
 * itself is copied from static fields on CastScreenActivity. Photos page through a ZoomViewPager,
 * and each selected page is opened on the device after a 500 ms delay on a scheduled pool. In
 * slideshow mode a Handler timer steps the pager every 3 seconds. Video and audio go through
 * playMedia, which hands device calls to a serial executor and registers progress and status
 * listeners that move to the next item when one ends.
 */
package com.welrovio.linkmeeting.projection.media;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnenex.api.BelneNexAPI;
import com.belnenex.api.bean.Rotation;
import com.belnenex.api.callback.MediaPlayInfoListener;
import com.belnenex.api.callback.MediaPlayStatusListener;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.meeting.PhotoGridAdapter;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.widget.SerialExecutor;
import com.welrovio.deeptalk.widget.ZoomImageView;
import com.welrovio.linkmeeting.CastScreenActivity;
import com.welrovio.linkmeeting.projection.view.ScrollTextView;
import com.welrovio.linkmeeting.projection.view.ZoomViewPager;
import com.welrovio.videoconf.MainBaseFragment;
import com.welrovio.videoconf.custom.device.ConnectionStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own page, click and seek listener, so one set of fields (position, isPlay, isRandom,
 * mediaList) is shared by paging, buttons, the slideshow timer and device callbacks.
 */
public class CastScreenFragment extends MainBaseFragment implements ViewPager.OnPageChangeListener,View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Slideshow step in milliseconds; each timer message reschedules itself this far ahead.
     */
    private static final int PLAY_DURATION = 3000;
    private static final String TAG = "CastScreenFragment";
    /**
     * 0 selects the photo pager and controls; 1 and 2 select the player layout, where 1 loads a
     * video thumbnail and 2 loads embedded art. A missing argument key reads as -1, which inflates
     * neither.
     */
    int mediaType;
    private BelneNexAPI mBelneNexAPI;
    ZoomViewPager viewPager;
    List<IListItem> mediaList;
    /**
     * Index into mediaList of the current item. It is volatile because the delayed image open
     * reads it on a pool thread while the UI thread changes it.
     */
    volatile int position = 0;
    ImageView playView;
    ImageView radomView;
    /**
     * Mirrors the selected state of playView: true while the slideshow runs or the device has been
     * told to play.
     */
    boolean isPlay;
    /**
     * When set, both next and last pick a uniformly random index, which may equal the current one.
     */
    boolean isRandom;
    /**
     * Item length in milliseconds, used as the seek bar maximum.
     */
    long duration;
    SeekBar indicatorBar;
    ImageView image;
    ScrollTextView mediaName;
    TextView playTime;
    TextView totalTime;
    /**
     * Latest delayed image open, kept so a newer page selection can cancel it before it runs.
     */
    private ScheduledFuture future;

    /**
     * Only position and mediaType go into the arguments; initData reads the list and the starting
     * item from CastScreenActivity's static fields.
     */
    public static CastScreenFragment getInstance(IListItem item, int position, int mediaType, ArrayList<IListItem> imageArray) {
        CastScreenFragment fragment = new CastScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("mediaType", mediaType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after mediaList is created, since it appends into it. Without arguments nothing is
     * read, and mediaType stays at its field default of 0.
     */
    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position", 0);
            mediaType = args.getInt("mediaType", -1);
            // The starting item is shown first; playMedia later replaces it with
            // mediaList.get(position).
            mediaItem = CastScreenActivity.iListItem;
            ArrayList<IListItem> mediaList = CastScreenActivity.itemArrayList;
            if (mediaList != null && !mediaList.isEmpty())
                this.mediaList.addAll(mediaList);
        }

    }


    /**
     * Bottom bar buttons, each wired to onClick.
     */
    List<ImageView> iconList;
    /**
     * Set to the pager container by instantiateItem, so onPageSelected can reset zoom on every
     * page child.
     */
    private ViewGroup zoomViewholder;
    ViewStub viewStub;
    /**
     * Pager adapter for photo mode; rotateImage calls notifyDataSetChanged on it.
     */
    SamplePagerAdapter pagerAdapter;
    PhotoGridAdapter adapter;
    ViewStub mediaStub;

    /**
     * Inflates the photo or player controls into the stubs according to mediaType, then starts the
     * first item: for photos a delayed open of page 0, for audio and video playMedia(position).
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_castscreen_layout, container, false);
        mediaList = new ArrayList<>();
        iconList = new ArrayList<>();
        initData();
        // The API handle lives as long as the fragment instance, so init runs only on the first
        // view creation.
        if (mBelneNexAPI == null) {
            mBelneNexAPI = BelneNexAPI.init(getActivity());
        }
        viewStub = inflate.findViewById(R.id.viewStub);
        mediaStub = inflate.findViewById(R.id.mediaStub);
        if (mediaType == 0) {
            viewStub.setLayoutResource(R.layout.bottom_photo);
            View view = viewStub.inflate();
            iconList.add((ImageView) view.findViewById(R.id.iv_last));
            iconList.add(playView = (ImageView) view.findViewById(R.id.iv_play));
            iconList.add(radomView = (ImageView) view.findViewById(R.id.iv_random));
            iconList.add((ImageView) view.findViewById(R.id.iv_rotation_right));
            iconList.add((ImageView) view.findViewById(R.id.iv_rotation_left));
            iconList.add((ImageView) view.findViewById(R.id.iv_next));
            for (ImageView imageView : iconList) {
                imageView.setOnClickListener(this);
            }
            viewPager = inflate.findViewById(R.id.zoomViewPager);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.addOnPageChangeListener(this);
            viewPager.setAdapter(pagerAdapter = new SamplePagerAdapter());
            // A nonzero start index moves the pager, so onPageSelected schedules the open. At 0
            // the pager is already there and no selection event fires, hence the branch below.
            viewPager.setCurrentItem(position);
            if (position == 0) {
                if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
                    toast("请先连接设备");
                } else {
                    if (future != null) {
                        boolean cancel = future.cancel(true);
                        Log.d(TAG, "onPageScrollStateChanged: cancel:" + cancel);
                    }
                    // Opens on a pool thread after 500 ms, the same delay that onPageSelected
                    // uses.
                    future = service.schedule(new Runnable() {
                        @Override
                        public void run() {
                            openImageFile(position);
                        }
                    }, 500, TimeUnit.MILLISECONDS);

                }
            }

        } else if (mediaType == 2 || mediaType == 1) {
            viewStub.setLayoutResource(R.layout.bottom_audio);
            View view = viewStub.inflate();
            iconList.add((ImageView) view.findViewById(R.id.iv_last));
            iconList.add(radomView = (ImageView) view.findViewById(R.id.iv_random));
            iconList.add(playView = (ImageView) view.findViewById(R.id.iv_play));
            iconList.add((ImageView) view.findViewById(R.id.iv_next));
            for (ImageView imageView : iconList) {
                imageView.setOnClickListener(this);
            }
            mediaStub.setLayoutResource(R.layout.cast_music_player);
            View inflate1 = mediaStub.inflate();
            mediaName = inflate1.findViewById(com.android.zhumu.R.id.title);
            playTime = inflate1.findViewById(R.id.playTimeTV);
            totalTime = inflate1.findViewById(R.id.totalTimeTV);
            indicatorBar = inflate1.findViewById(R.id.indicatorBar);
            indicatorBar.setOnSeekBarChangeListener(this);
            image = inflate1.findViewById(com.lzy.imagepicker.R.id.image);
            // duration comes from the static starting item; playMedia sets it again from the list.
            duration = mediaItem.getDuration();
            indicatorBar.setMax((int) duration);
            String name = mediaItem.getName();
            if (!TextUtils.isEmpty(name)) {
                // Strips the extension at the last dot, so "talk.v2.mp3" shows "talk.v2". A name
                // with no dot shows blank.
                int i = name.lastIndexOf(".");
                if (i < 0) {
                    mediaName.setText("");
                } else {
                    mediaName.setText(name.substring(0, i));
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
                Bitmap bitmap = getBitmapFormUrl(mediaItem.getPath());
                if (bitmap == null) {
                    image.setImageResource(R.drawable.img_music_default);
                } else {
                    image.setImageBitmap(bitmap);
                }
            }
            //总时间比较时长
            totalTime.setText(getDuration((int) (duration / 1000), duration / 1000 > 3600));
            // Switches to mediaList.get(position) and starts it on the device, but only when
            // position is in range and a device is connected.
            playMedia(position);

        }
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title scrolls only while the fragment is resumed.
        if(mediaName!=null)
            mediaName.setScroll(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mediaName!=null)
            mediaName.setScroll(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending slideshow steps. Nulling the handler also makes the status listener return
        // early for any late callbacks.
        if (mHander != null) {
            mHander.removeMessages(mediaType);
            mHander = null;
        }
        // The listeners are set only once playMedia has registered them, so photo mode skips this
        // block. Stopping playback goes through the same executor as the other device calls.
        if(mediaPlayInfoListener!=null){
            mBelneNexAPI.media().stopMediaInfoListener(mediaPlayInfoListener);
            mBelneNexAPI.media().stopMediaPlayStatusListener(mediaPlayStatusListener);
            executeTask(new Runnable() {
                @Override
                public void run() {
                    mBelneNexAPI.media().stopMedia();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow cancels any image open still waiting on its 500 ms delay.
        service.shutdownNow();
    }

    /**
     * Returns the picture embedded in the media file at url, or null when there is none or the
     * retriever throws. The retriever is released in every case.
     */
    private Bitmap getBitmapFormUrl(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getActivity(), Uri.parse(url));
            byte[] art = retriever.getEmbeddedPicture();
            if (art != null) {
                bitmap = BitmapFactory.decodeByteArray(art, 0, art.length, new BitmapFactory.Options());
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }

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
                    default:
                        break;
                }
                // Reposts with mediaType as what, so in photo mode the case 0 branch runs every
                // PLAY_DURATION ms.
                sendEmptyMessageDelayed(mediaType, PLAY_DURATION);
            }

        }
    };

    /**
     * Loads item pos into the player UI and asks the device to open it. A call with pos out of
     * range, or while disconnected, does nothing, and the UI keeps the previous item.
     */
    private void playMedia(final int pos) {
        if (pos >= 0 && pos < mediaList.size() && ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
            // The executor task below reads mediaItem when it runs, so it opens the item set here.
            mediaItem = mediaList.get(pos);
            if (mediaItem != null) {
                duration = mediaItem.getDuration();
                indicatorBar.setProgress(0);
                indicatorBar.setMax((int) duration);
                switch (mediaType) {
                    case 1:
                        image.setImageResource(R.drawable.img_video_default);
                        GlideUtil.loadVideoImageByPath(mediaItem.getPath(), image, R.drawable.img_video_default);
                        break;
                    case 2:
                        Bitmap bitmap = getBitmapFormUrl(mediaItem.getPath());
                        if (bitmap == null) {
                            image.setImageResource(R.drawable.img_music_default);
                        } else {
                            image.setImageBitmap(bitmap);
                        }
                        break;

                }
                String name = mediaItem.getName();
                if (!TextUtils.isEmpty(name)) {
                    int i = name.lastIndexOf(".");
                    if (i < 0) {
                        mediaName.setText("");
                    } else {
                        mediaName.setText(name.substring(0, i));
                    }
                } else {
                    mediaName.setText("");
                }
                playTime.setText("00:00");
                //总时间比较时长
                totalTime.setText(getDuration((int) (duration / 1000), duration / 1000 > 3600));

                if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
                    toast("请先连接设备");
                } else {
                    isPlay = true;
                    playView.setSelected(true);
                    executeTask(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "run: 播放");

                            // The file is opened first, then listeners are registered for this
                            // item; the status listener removes them again when playback ends or
                            // fails.
                            mBelneNexAPI.media().openMedia(new File(mediaItem.getPath()));
                            setupMediaListeners();
                        }
                    });


                }
            }
        }
    }

    /**
     * Device calls run off the UI thread through a lazily created SerialExecutor backed by
     * ThreadPerTaskExecutor, which starts a new thread for each runnable it receives.
     */
    protected void executeTask(Runnable r) {
        if (mSerialExecutor == null) {
            mSerialExecutor = new SerialExecutor(new ThreadPerTaskExecutor(), 1);
        }
        mSerialExecutor.execute(r);
    }

    class ThreadPerTaskExecutor implements Executor {
        @Override
        public void execute(Runnable r) {
            new Thread(r).start();
        }
    }

    private void setupMediaListeners() {
        // 监听媒体播放信息
        mBelneNexAPI.media().startMediaInfoListener(mediaPlayInfoListener = new MediaPlayInfoListener() {
            @Override
            public void onMediaPlayInfo(final int progress, int maxProgress, int volume, int maxVolume) {
                // var1:进度,数值0-$var2;媒体长度，单位：毫秒
                // var3:音量0-$var4；
                Log.i(TAG, "onMediaPlayInfo, 进度：var1:" + progress
                        + ",var2:" + maxProgress + ",var3:" + volume + ",var4:" + maxVolume);
                // Values not strictly between 0 and the bar maximum are dropped, so with a max of
                // 180000 a progress of 180000 is ignored. The update is posted so the bar changes
                // on the UI thread.
                if (progress > 0 && progress < indicatorBar.getMax())
                    indicatorBar.post(new Runnable() {
                        @Override
                        public void run() {
                            indicatorBar.setProgress(progress);
                        }
                    });
            }
        });

        mBelneNexAPI.media().startMediaPlayStatusListener(mediaPlayStatusListener = new MediaPlayStatusListener() {
            @Override
            public void OnMediaStatus(int status) {

                Log.d(TAG, "OnMediaStatus: 播放状态：" + status);
                // Both listeners are removed once playback ends or fails, so they act once per
                // media item. playMedia registers them again for the next item.
                if (status == -2 || status == -1) {
                    mBelneNexAPI.media().stopMediaPlayStatusListener(this);
                    mBelneNexAPI.media().stopMediaInfoListener(mediaPlayInfoListener);
                }
                // The handler is read once into a local because onDestroyView may null the field;
                // after that, callbacks are ignored.
                final Handler handler = mHander;
                if (handler == null) {
                    return;
                }
                switch (status) {
                    case -2: //播放结束
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // getNextIndex advances position first, and playNext then plays
                                // that index. In order mode playback stops after the last item; in
                                // random mode it always continues while there are at least two
                                // items.
                                if (getNextIndex()) {
                                    playNext();
                                }
                            }
                        });
                        break;
                    case -1:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // For -1 only the play button state is cleared; no next item is
                                // started.
                                isPlay = false;
                                playView.setSelected(false);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }



    MediaPlayInfoListener mediaPlayInfoListener;
    MediaPlayStatusListener mediaPlayStatusListener;

    /**
     * Resets the bar and plays whatever position getNextIndex already set.
     */
    private void playNext() {
        indicatorBar.setProgress(0);
        playMedia(position);
    }

    /**
     * Same steps as playNext; here position was already moved back by getLastIndex.
     */
    private void playLast() {
        indicatorBar.setProgress(0);
        playMedia(position);
    }

    /**
     * Last angle computed by a rotate button.
     */
    int rotation;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_last:
                if (getLastIndex())
                    if (mediaType == 0) {
                        clickToOpenFile(position);
                    } else if (mediaType == 2 || mediaType == 1) {
                        playLast();
                    }
                break;


            case R.id.iv_play:
                // Toggles first; the new value decides below whether to start or stop.
                isPlay = !isPlay;
                playView.setSelected(isPlay);
                if (isPlay) {
                    if (mediaType == 0) {
                        // Starts the slideshow; the first step comes after PLAY_DURATION ms, not
                        // at once.
                        mHander.sendEmptyMessageDelayed(mediaType, PLAY_DURATION);
                    } else if (mediaType == 2 || mediaType == 1) {
                        if (ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
                            executeTask(new Runnable() {
                                @Override
                                public void run() {
                                    // pauseMedia(false) resumes device playback and
                                    // pauseMedia(true) pauses it. Nothing is sent while
                                    // disconnected, though the button still toggles.
                                    mBelneNexAPI.media().pauseMedia(false);

                                }
                            });
                        }
                    }
                } else {
                    if (mediaType == 0) {
                        mHander.removeMessages(mediaType);
                    } else if (mediaType == 2 || mediaType == 1) {
                        if (ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
                            executeTask(new Runnable() {
                                @Override
                                public void run() {
                                    mBelneNexAPI.media().pauseMedia(true);
                                }
                            });
                        }
                    }
                }

                Log.d(TAG, "onClick: 自动播放：" + isPlay);
                break;
            case R.id.iv_next:
                // getNextIndex both tests and moves position; when it returns false nothing
                // changes.
                if (getNextIndex())
                    if (mediaType == 0) {
                        clickToOpenFile(position);
                    } else if (mediaType == 2 || mediaType == 1) {
                        playNext();
                    }
                break;

            case R.id.iv_random:
                isRandom = !isRandom;
                radomView.setSelected(isRandom);

                break;

            case R.id.iv_rotation_right:
                // The angle accumulates without wrapping: three right turns give 270, a left turn
                // from 0 gives -90. It starts from the current item's own angle. The device only
                // gets the 90 degree direction.
                rotation = mediaList.get(position).getRotation() + 90;
                rotateImage(rotation, Rotation.RIGHT_90);


                break;
            case R.id.iv_rotation_left:
                rotation = mediaList.get(position).getRotation() - 90;
                rotateImage(rotation, Rotation.LEFT_90);

                break;

        }
    }

    /**
     * Stores the new angle on the item and refreshes the pager so the local page redraws rotated.
     * It then sends the turn direction to the device if one is connected.
     */
    private void rotateImage(int rotation, final Rotation direction) {
        mediaList.get(position).setRotation(rotation);
        pagerAdapter.notifyDataSetChanged();
        if (ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
            executeTask(new Runnable() {
                @Override
                public void run() {
                    mBelneNexAPI.media().rotateImage(direction);

                }
            });
        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }




    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs on every page change, including those the slideshow and buttons cause through
     * setCurrentItem. Each change cancels the pending open, so only a page that stays selected for
     * 500 ms is sent to the device.
     */
    @Override
    public void onPageSelected(int position) {
        // Stored even when disconnected, so the index follows the pager either way.
        this.position = position;
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
            toast("请先连接设备");
        } else {
            if (future != null) {
                boolean cancel = future.cancel(true);
                Log.d(TAG, "onPageScrollStateChanged: cancel:" + cancel);
            }
            // Resets zoom on all live pages, not just the new one, so returning to a zoomed page
            // starts at normal scale.
            if (zoomViewholder != null) {
                for (int i = 0; i < zoomViewholder.getChildCount(); i++) {
                    ((ZoomImageView) zoomViewholder.getChildAt(i)).resetMatrix();
                }
            }
            future = service.schedule(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the task runs, on a pool thread.
                    openImageFile(CastScreenFragment.this.position);
                }
            }, 500, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.state = state;
        Log.d(TAG, "onPageScrollStateChanged: state:" + state);

    }

    int state = -1;

    /**
     * Files up to 32 KiB by integer division (under 33,792 bytes) are sent as they are. A file of
     * 40,000 bytes gives 39 and is first compressed through BitmapUtil. If decoding fails, the
     * original file is sent.
     */
    private void openImageFile(int position) {
        IListItem iListItem = mediaList.get(position);
        final File file = new File(iListItem.getPath());
        if ((file.length() / 1024 <= 32)) {
            mBelneNexAPI.media().openImage(file);
        } else {
            Bitmap bitmap = BitmapUtil.compressImageFromFile(file.getAbsolutePath());
            if (bitmap != null) {
                File image = BitmapUtil.compressBmpToFile(getContext(), bitmap, file);
                mBelneNexAPI.media().openImage(image);
            } else {
                mBelneNexAPI.media().openImage(file);
            }
        }
    }


    /**
     * Six-thread pool for delayed image opens; it is shut down in onDestroy.
     */
    private final ScheduledExecutorService service = Executors.newScheduledThreadPool(6);
    private SerialExecutor mSerialExecutor;

    /**
     * Moves position to the next item and returns true. It returns false and leaves position
     * unchanged when there are fewer than two items or, in order mode, when the current item is
     * the last. Random mode never returns false with two or more items.
     */
    private boolean getNextIndex() {
        boolean flag = false;
        int size = mediaList.size();
        if (size > 1) {
            if (isRandom) {
                Random random = new Random();
                position = random.nextInt(size);
            } else {
                if (position == size - 1) {
                    return flag;
                }
                position++;
                position = position % size;

            }
            flag = true;
        }
        return flag;
    }

    /**
     * Backward counterpart of getNextIndex: in order mode it stops at index 0.
     */
    private boolean getLastIndex() {
        boolean flag = false;
        int size = mediaList.size();
        if (size > 1) {
            if (isRandom) {
                Random random = new Random();
                position = random.nextInt(size);
            } else {
                if (position == 0) {
                    return flag;
                }
                position--;
                position = position % size;

            }
            flag = true;
        }
        return flag;
    }

    /**
     * Only moves the pager; onPageSelected then handles the delayed open. Lists with fewer than
     * two items are left alone.
     */
    private void clickToOpenFile(final int position) {
        if (mediaList != null && mediaList.size() >= 2) {
            viewPager.setCurrentItem(position, false);

        }
    }

    /**
     * Builds one ZoomImageView per photo, loaded with the item's stored rotation.
     */
    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mediaList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, which is how a new
            // rotation gets shown.
            return POSITION_NONE;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // The container is remembered for the zoom reset in onPageSelected.
            zoomViewholder = container;
            ZoomImageView imageView = new ZoomImageView(container.getContext());
            final ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(matchParent);

            IListItem iListItem = mediaList.get(position);
            String path = iListItem.getPath();
            int rotation = iListItem.getRotation();
            GlideUtil.loadLargeImageForPath(path, imageView, rotation);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }


    IListItem mediaItem;

    /**
     * Runs for both user drags and listener updates: 65,000 ms shows 65 s, formatted with the hour
     * flag when the maximum exceeds one hour.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ///总时间比较时长
        playTime.setText(getDuration(progress / 1000, seekBar.getMax() / 1000 > 3600));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // Sends the position where the drag stopped to the device, in the same units as the bar
        // maximum.
        final int process = seekBar.getProgress();
        executeTask(new Runnable() {
            @Override
            public void run() {
                mBelneNexAPI.media().setProgress(process);

            }
        });
    }


    /**
     * Only logs the new orientation; no layout change is made here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检查screen orientation
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, "ORIENTATION_LANDSCAPE");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, "ORIENTATION_PORTRAIT");
        }
    }

}
