/*
 * Streams microphone audio from a connected device and draws its level as bars in a WaveView. If
 * the device is connected, onViewCreated asks the shared AudioRecordFunc to open its client. The
 * onSocketConnect callback then calls record(), which starts recording and a one-second timer.
 * Audio arrives in recordData or recordData2, where it is cut into one value per bar and handed to
 * WaveView.refreshCanvas. The fragment receives the bar count through itemNum and a busy flag
 * through state, and it skips incoming frames until the bar count is known and while the view is
 * animating. onStop ends recording through stop().
 */
package com.welrovio.linkmeeting.phonecontrol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.videoconf.custom.device.ConnectionStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceFragment extends BaseFragment implements AudioRecordFunc.IAudioRecordState,
        WaveView.IWaveView {


    private View view;
    /**
     * Static, so each call to newInstance overwrites the values for every instance; nothing in
     * this class reads them back.
     */
    private static String status;
    private static String title;
    public static VoiceFragment newInstance(String str, String title) {
        VoiceFragment.status = str;
        VoiceFragment.title = title;
        return new VoiceFragment();
    }

    @BindView(R.id.waveView)
    WaveView voiceLineView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_voice, container, false);
        ButterKnife.bind(this, view);
        // The handler is created before any recording can start, because the timer task and the
        // wave callbacks send through it.
        uiHandler = new UIHandler();
        voiceLineView.setLisenter(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.e(TAG, "onTouch: 按下:" );
        // Recording is only requested when the device is connected; otherwise only a toast appears
        // and nothing else happens.
        if(ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED){
            ToastUtils.toast(getActivity(), "请先连接设备");
        }else {
            // isDown is passed to the recorder so it knows a session is active; onBeginOfSpeech
            // only prompts the user while it is true.
            isDown = true;
            AudioRecordFunc mRecord = AudioRecordFunc.getInstance(getContext());
            mRecord.setRecordStateCallBack(this);
            mRecord.setDown(isDown);
            // Recording does not start here; it starts once the client reports onSocketConnect.
            mRecord.createClient();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
        stop();
    }

    private static final String TAG = "AudioRecordFunc";
    private static final int FLAG_WAV = 0;// 录音标识：wav
    private static final int CMD_RECORDING_TIME = 2000;// 录音计时
    private static final int CMD_RECORDFAIL = 2001;// 录音失败
    private static final int CMD_STOP = 2002;// 识别停止
    private static final int CMD_WAVE_DRAW = 2003;

    private UIHandler uiHandler = null;                // UI Handler

    /**
     * -1 means idle; while recording it holds the flag passed to record (FLAG_WAV), which stop()
     * uses to pick the recorder to stop.
     */
    private int mState = -1;                        // 录音状态（闲置、录音中、录音器申请中）

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds elapsed, increased by the timer task and reset to 0 in stopTimer.
     */
    private int count = 0;

    private boolean isDown = false;

    private boolean noHandle = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (uiHandler != null) {
            // Setting uiHandler to null makes recordData and recordData2 stop drawing after the
            // view is gone.
            uiHandler.removeMessages(CMD_RECORDING_TIME);
            uiHandler = null;
        }
    }

    @Override
    protected String getPageName() {
        return "CursorFragment";
    }

    // 开始录音

    private void record(int mFlag) {
        // Called from onSocketConnect once the recorder's client is connected.
        Log.e(TAG, "开始录音");
        int mResult = -1;
        // A second start while recording is reported as E_STATE_RECODING and does not restart.
        if (mState != -1) {
            onErrorOfRecord(ErrorCode.E_STATE_RECODING);
        } else {
            switch (mFlag) {
                case FLAG_WAV:
                    AudioRecordFunc mRecord = AudioRecordFunc.getInstance(getContext());
                    mResult = mRecord.startRecordAndFile();
                    break;
            }

            // SUCCESS is the only result treated as success; any other code goes to onErrorOfRecord,
            // which calls stop().
            if (mResult == ErrorCode.SUCCESS) {
                // mState is set only after a successful start, so a failed start leaves the
                // fragment idle and stop() takes its else branch.
                mState = mFlag;
                startTimer();
            } else {
                onErrorOfRecord(mResult);
            }
        }
    }

    private void startTimer() {
        Log.i(TAG, "启动定时器");
        // Reuses an existing timer or task, so a second call schedules the same task again on the
        // same timer.
        if (mTimer == null)
            mTimer = new Timer();
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread; the count reaches the UI only through uiHandler,
                    // whose looper is the main one.
                    count++;
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    b.putInt(UIHandler.KEY_CMD, CMD_RECORDING_TIME);
                    b.putInt(UIHandler.KEY_MESSAGE, count);
                    msg.setData(b);
                    uiHandler.sendMessage(msg);

                }
            };
        }

        // First tick after 1000 ms, then every 1000 ms, so count equals whole seconds recorded.
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 1000, 1000);
    }

    private void stopTimer() {
        Log.i(TAG, "停止定时器 ");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // Cancelling both the Timer and the task and nulling them lets a later startTimer build
        // fresh ones.
        count = 0;
    }


    // 停止录音
    private void stop() {
        // Cleared first so the recorder is told the session is over in both branches.
        isDown = false;
        if (mState != -1) {
            Log.e(TAG, "停止录音: ");
            switch (mState) {
                case FLAG_WAV:
                    AudioRecordFunc mRecord = AudioRecordFunc.getInstance(getContext());
                    mRecord.setDown(isDown);
                    mRecord.stopRecordAndFile();
                    break;
            }

            stopTimer();
            // Back to idle, so a later record() is allowed again.
            mState = -1;
            onEndOfSpeech();
        } else {
            // When nothing is recording, the recorder is only told the session ended; no toast is
            // shown.
            AudioRecordFunc mRecord = AudioRecordFunc.getInstance(getContext());
            mRecord.setDown(isDown);
        }
    }

    @Override
    public void onBeginOfSpeech() {
        if(isDown){
            ToastUtils.toast(getContext(), "请开始说话");
        }
    }

    @Override
    public void onTimeChanged(int times) {
    }

    /**
     * 识别结束后，UI处理
     */
    @Override
    public void onEndOfSpeech() {
        Log.e(TAG, "onEndOfSpeech: " );
        ToastUtils.toast(getActivity(), "录音已停止");
    }

    //**********************************录音接口部分********************

    @Override
    public void onMicrConflit() {
        ToastUtils.toast(getContext(), "麦克风资源已被占用");
    }

    @Override
    public void onErrorOfRecord(int errorCode) {
        ToastUtils.toast(getContext(), ErrorCode.getErrorInfo(getContext(), errorCode));
        // Because stop() runs here, an E_STATE_RECODING report from record() also ends the
        // recording in progress.
        stop();
    }

    @Override
    public void onSocketConnect() {
        Log.e(TAG, "Socket连接成功: "+isDown);
        record(FLAG_WAV);
    }

    @Override
    public void onSocketInterrupt() {
        ToastUtils.toast(getContext(), "连接已断开");
    }

    ArrayList<Double> amplitudeList ;
    /**
     * Number of bars in WaveView, set by itemNum after layout; 0 means layout has not happened
     * yet.
     */
    int divider = 0;
    @Override
    public void recordData(byte[] data, int length) {
        // Frames are dropped until the bars are measured and while WaveView is running its decay
        // animation.
        if(divider == 0 || refreshing){
          return;
        }
        Log.e(TAG, "recordData,开始222:  " + length+",data:"+data.length);
        decibelSum(data, length);

        // Chunk size is the ceiling of length / divider. Example: 1000 bytes and 30 bars give 33
        // remainder 10, so len is 34, which yields 30 chunks starting at 0, 34, …, 986.
        int len = length / divider;

        if(length % divider > 0){
            len++;
        }
        Log.i(TAG, "recordData,len:"+len );
        amplitudeList = new ArrayList<>();
        // For each chunk, sums of squared bytes build up in v and readsize, and decibel() turns
        // each finished chunk into one root-mean-square value.
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                v = 0;
                readsize = 0;
                accumulate(data[i]);
            } else if (i % len == 0) {
                decibel(i);
                v = 0;
                readsize = 0;
                accumulate(data[i]);
            } else if (i == (length - 1)) {
                accumulate(data[i]);
                decibel(i);
                v = 0;
                readsize = 0;
            } else {
                accumulate(data[i]);
            }
        }
        Message message = Message.obtain();
        message.obj = amplitudeList;
        Bundle b = new Bundle();
        b.putInt(UIHandler.KEY_CMD, CMD_WAVE_DRAW);
        message.setData(b);

        // handleMessage is invoked directly rather than posted, so the bars are updated on the
        // thread that delivered the audio.
        if (uiHandler != null) {
            uiHandler.handleMessage(message);
        }
    }

    @Override
    public void recordData2(short[] data) {
        Log.e(TAG, "setCurAmplitude.绘画状态: "+refreshing);
        if(divider == 0 || refreshing){
            return;
        }
        Log.e(TAG, "recordData,data:" + data.length);
        // The samples are copied before they are read, so later changes by the caller to its array
        // do not affect the values taken here.
        short[] record = new short[data.length];
        System.arraycopy(data, 0, record, 0, data.length);
        // Same ceiling division as recordData. Example: 1024 samples and 30 bars give len 35, so
        // the samples taken are 0, 35, …, 1015, which is 30 values. The raw signed samples are
        // kept, and WaveView takes their absolute value.
        int len = data.length / divider;
        if(data.length % divider > 0){
            len++;
        }
        Log.i(TAG, "recordData,len:"+len );
        amplitudeList = new ArrayList<>();
        for (int i = 0; i < record.length; i+=len) {
            amplitudeList.add((double) record[i]);
        }
        Log.w(TAG, "setCurAmplitude.handle发送: ");
        Message message = Message.obtain();
        message.obj = amplitudeList;
        Bundle b = new Bundle();
        b.putInt(UIHandler.KEY_CMD, CMD_WAVE_DRAW);
        message.setData(b);
        if (uiHandler != null) {
            uiHandler.handleMessage(message);
        }
    }
    long v = 0;
    /**
     * Running sum of squares and byte count for the current chunk in recordData, reset at each
     * chunk boundary.
     */
    int readsize = 0;
    private void accumulate(byte b) {
        Log.d(TAG, "accumulate: v:"+v);
        v += b * b;
        readsize++;
    }

    private void decibel(  int i) {
        // v / readsize is integer division of two integers, so the mean is truncated before the
        // square root. Example: squares summing to 1000 over 3 bytes give 333, so the volume is
        // about 18.25.
        double mean = v / readsize;
        double volume = Math.sqrt(mean);
        Log.e(TAG, "recordData,分贝值:" + volume + ",i:" + i + ",readsize:" + readsize+",size:"+amplitudeList.size());
        amplitudeList.add(volume);
    }

    /**
     * Computes the root-mean-square of the whole buffer and only logs it; recordData does not use
     * the result.
     */
    private void decibelSum(byte[] audiodata, int readsize) {
        long v = 0;
        for (int i= 0; i < readsize; i++) {
            v += audiodata[i] * audiodata[i];
        }
        double mean = v / readsize;
        double volume = Math.sqrt(mean);
        Log.e(TAG, "recordData,遍历:"+ Arrays.toString(audiodata));
        Log.e(TAG, "recordData,总得:" +volume+",readsize:"+readsize);

    }

    class UIHandler extends Handler {
        public static final String KEY_CMD = "cmd";
        public static final String KEY_MESSAGE = "msg";

        public UIHandler() {
            // Bound to the main looper, so posted messages such as the timer ticks are handled on
            // the UI thread.
            super(Looper.getMainLooper());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle b = msg.getData();
            // The command is read from the bundle, not from msg.what; an absent key reads as 0 and
            // matches no case.
            int vCmd = b.getInt(KEY_CMD);    // 消息类型

            switch (vCmd) {
                case CMD_RECORDING_TIME: {
                    int vTime = b.getInt(KEY_MESSAGE);
                    onTimeChanged(vTime);
                }
                break;
                case CMD_STOP: {
                    int vFileType = b.getInt(KEY_MESSAGE);
                    switch (vFileType) {
                        default:
                            break;
                    }
                }
                break;
                case CMD_RECORDFAIL:
                    break;
                case CMD_WAVE_DRAW:
                    // Drops any queued draw so that only the list in this message is drawn.
                    removeMessages(CMD_WAVE_DRAW);
                    ArrayList<Double> list = (ArrayList<Double>) msg.obj;
                    voiceLineView.refreshCanvas(list);
                    break;
            }
        }
    }

    @Override
    public void itemNum(int sum) {
      // Called by WaveView once its bar count is known; from then on recordData and recordData2
      // produce that many values or fewer.
      divider = sum;
        Log.e(TAG, "recordData,itemSize: "+divider);
    }

    boolean refreshing;
    @Override
    public void state(boolean refreshing) {
        // True from refreshCanvas until WaveView finishes its decay steps; while it is true,
        // incoming frames are ignored.
        this.refreshing = refreshing;
    }
}
