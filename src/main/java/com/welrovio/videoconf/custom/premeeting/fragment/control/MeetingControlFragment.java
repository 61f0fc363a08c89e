/*
 * Remote screen control panel shown by MeetingControlActivity. It inflates
 * fragment_meeting_control, puts a touch-screen fragment in vp_control and lets the radio group
 * swap that area for the mouse fragment. toggleBg moves the highlight from the button at
 * currentPosition to the newly checked one. The volume add and reduce areas send changeVolume
 * calls through a SerialExecutor built on first click. It keeps the calls in click order, runs at
 * most one at a time and runs each on its own new thread, away from the main thread.
 */
package com.welrovio.videoconf.custom.premeeting.fragment.control;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.device.BelneNexUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class MeetingControlFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MeetingControlFragment";
    RadioGroup radioGroup;
    RadioButton rb1;
    RadioButton rb2;
    LinearLayout rgVolumn;
    private View view;
    private SerialExecutor serialExecutor;

    private List<RadioButton> list;
    private int currentPosition;
    private int selectPosition;
    private Vibrator vibrator;

    public static MeetingControlFragment getInstance() {
        return new MeetingControlFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching, and it is stored before initView, which looks
        // every child up through it.
        view = inflater.inflate(R.layout.fragment_meeting_control, container, false);
        initView();
        initListener();
        return view;
    }

    private void initView() {
        view.findViewById(R.id.rl_volumn_add).setOnClickListener(this);
        view.findViewById(R.id.rl_volumn_reduce).setOnClickListener(this);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup2);
        rgVolumn = (LinearLayout) view.findViewById(R.id.rgVolumn);
        list = new ArrayList<>();
        list.add(rb1 = (RadioButton) view.findViewById(R.id.rb1));
        list.add(rb2 = (RadioButton) view.findViewById(R.id.rb2));
        // The touch-screen fragment is placed first, so the panel opens in touch mode with rb1
        // highlighted below.
        getChildFragmentManager().beginTransaction().replace(R.id.vp_control, MeetingTouchScreenFragment.newInstance()).commit();

        //大屏控制选项切换区域
        ScreenUtil.drawBg(radioGroup, Color.parseColor("#f5f5f5"), dp2px(20), dp2px(20), dp2px(20), dp2px(20), Color.parseColor("#cccccc"), dp2px(1));
        ScreenUtil.drawBg(rgVolumn, Color.parseColor("#f5f5f5"), dp2px(20), dp2px(20), dp2px(20), dp2px(20), Color.parseColor("#cccccc"), dp2px(1));

        // With selectPosition at its default of 0, this highlights rb1, the first entry in list.
        ScreenUtil.drawBg(list.get(selectPosition), Color.parseColor("#ff8200"), dp2px(20), dp2px(20), dp2px(20), dp2px(20), 0, 0);
    }

    /**
     * Converts dp to whole pixels, rounding half up for non-negative input. Example: 20 dp at
     * density 3.0 gives 60.5, cast to 60.
     */
    protected int dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation; the panel is not rebuilt here.
        Log.d(TAG, "onConfigurationChanged: new:"+newConfig.orientation);
    }

    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb1){
                    // selectPosition is set to 0 inside the call, and toggleBg then copies it into
                    // currentPosition for the next switch.
                    toggleBg(currentPosition, selectPosition=0);
                    getChildFragmentManager().beginTransaction().replace(R.id.vp_control, MeetingTouchScreenFragment.newInstance()).commit();
                }else if (checkedId == R.id.rb2){
                    toggleBg(currentPosition, selectPosition=1);
                    // A fresh MeetingMouseFragment replaces whatever is in vp_control, so the
                    // mouse pad starts with a new layout each time.
                    getChildFragmentManager().beginTransaction().replace(R.id.vp_control, MeetingMouseFragment.newInstance()).commit();
                }
            }
        });
    }

    /**
     * Clears the previously highlighted button before drawing the new highlight, so the order
     * matters when both indices are equal. Afterwards currentPosition records the new index.
     */
    public void toggleBg(int currentPosition, int selectPosition) {
        list.get(currentPosition).setBackgroundColor(Color.TRANSPARENT);
        ScreenUtil.drawBg(list.get(selectPosition), Color.parseColor("#ff8200"), dp2px(20), dp2px(20), dp2px(20), dp2px(20), 0, 0);
        this.currentPosition = selectPosition;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Both volume areas share this listener, so each is told apart by its id.
        if (v.getId() == R.id.rl_volumn_reduce){
            executeTask(new Runnable() {
                @Override
                public void run() {
                    BelneNexUtil.getInstance().media().changeVolume(false);
                }
            });
        }else if (v.getId() == R.id.rl_volumn_add){
            executeTask(new Runnable() {
                @Override
                public void run() {
                    BelneNexUtil.getInstance().media().changeVolume(true);
                }
            });
        }
    }

    /**
     * Lazily built and then reused, so every press from this fragment joins one queue.
     */
    protected void executeTask(Runnable task) {
        if (serialExecutor == null) {
            // A queue length of 1 only sizes the deque at the start. More presses are still
            // accepted and run in turn.
            serialExecutor = new SerialExecutor(new ThreadPerTaskExecutor(), 1);
        }
        serialExecutor.execute(task);
    }

    class ThreadPerTaskExecutor implements Executor {
        /**
         * Every task gets a new thread; ordering comes from SerialExecutor, not from this class.
         */
        public void execute(Runnable r) {
            new Thread(r).start();
        }
    }
    // 串行执行线程
    private class SerialExecutor implements Executor {

        final ArrayDeque<Runnable> tasks;
        final Executor executor;
        Runnable active;

        public SerialExecutor(Executor executor) {
            this.executor = executor;
            tasks = new ArrayDeque<Runnable>();
        }

        public SerialExecutor(Executor executor, int queueLength) {
            this.executor = executor;
            tasks = new ArrayDeque<Runnable>(queueLength <= 0 ? 1 : queueLength);
        }

        /**
         * The wrapper added here calls scheduleNext when the task ends, which chains each task to
         * the next one.
         */
        public synchronized void execute(final Runnable r) {
            tasks.add(new Runnable() {
                public void run() {
                    try {
                        // The task runs inside try, so scheduleNext in finally still fires if the
                        // volume call throws.
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Starts work only when nothing is running. A queued task otherwise waits for the
            // active one's finally block.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // poll returns null on an empty queue, which leaves active null, and that null is the
            // idle signal checked in execute.
            if ((active = tasks.poll()) != null) {
                executor.execute(active);
            }
        }
    }
}
