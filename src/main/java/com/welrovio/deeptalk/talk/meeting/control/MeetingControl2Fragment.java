/*
 * Control panel fragment with two mode buttons and volume up and down buttons. The radio group
 * swaps the child fragment in R.id.vp_control between MeetingTouchScreenFragment and
 * MeetingMouseFragment. It also moves the highlighted background between the two buttons, tracked
 * by currentPosition and selectPosition. Volume clicks call BelneNexUtil's media changeVolume
 * through a lazily created SerialExecutor, which runs queued tasks one after another, each on a
 * new thread. initView must run before initListener, because the listener is attached to the radio
 * group that initView looks up.
 */
package com.welrovio.deeptalk.talk.meeting.control;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.tools.BelneNexUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import com.welrovio.deeptalk.tools.ScreenUtil;

public class MeetingControl2Fragment extends Fragment implements View.OnClickListener {
    private View view;

    private static final String TAG = "MeetingControl2Fragment";

    private Vibrator vibrator;
    private List<RadioButton> list;

    /**
     * Indexes into list, 0 for rb1 and 1 for rb2; both start at 0, matching the touch-screen
     * fragment shown first.
     */
    private int selectPosition, currentPosition;
    RadioGroup radioGroup;
    RadioButton rb1, rb2;

    /**
     * Returns a new fragment on every call, with no arguments set.
     */
    public static MeetingControl2Fragment getInstance() {
        return new MeetingControl2Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_meeting_control, container, false);
        initView();
        initListener();
        return view;
    }

    private void initView() {

        view.findViewById(R.id.rl_volumn_add).setOnClickListener(this);
        view.findViewById(R.id.rl_volumn_reduce).setOnClickListener(this);
        radioGroup = view.findViewById(R.id.radioGroup2);
        rgVolumn = view.findViewById(R.id.rgVolumn);
        list = new ArrayList<>();
        list.add(rb1 = view.findViewById(R.id.rb1));
        list.add(rb2 = view.findViewById(R.id.rb2));
        // Shows the touch-screen fragment first, so the content matches the initially highlighted
        // rb1.
        getChildFragmentManager().beginTransaction().replace(R.id.vp_control, MeetingTouchScreenFragment.newInstance()).commit();
        ScreenUtil.drawBg(radioGroup, Color.parseColor("#f5f5f5"), dp2px(20), dp2px(20), dp2px(20), dp2px(20), Color.parseColor("#cccccc"), dp2px(1));
        ScreenUtil.drawBg(rgVolumn, Color.parseColor("#f5f5f5"), dp2px(20), dp2px(20), dp2px(20), dp2px(20), Color.parseColor("#cccccc"), dp2px(1));
        // Highlights the button at selectPosition, which is 0 when the view is first built.
        ScreenUtil.drawBg(list.get(selectPosition), Color.parseColor("#ff8200"), dp2px(20), dp2px(20), dp2px(20), dp2px(20), 0, 0);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 20 dp gives 30.5, which truncates to 30, and 1
     * dp gives 2.0, which becomes 2.
     */
    protected int dp2px(float value) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    private LinearLayout rgVolumn;

    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb1) {
                    // The assignment inside the call stores 0 in the field and also passes it as
                    // the new index; toggleBg then records it as currentPosition.
                    toggleBg(currentPosition, selectPosition = 0);
                    getChildFragmentManager().beginTransaction().replace(R.id.vp_control, MeetingTouchScreenFragment.newInstance()).commit();
                } else if (checkedId == R.id.rb2) {
                    toggleBg(currentPosition, selectPosition = 1);
                    getChildFragmentManager().beginTransaction().replace(R.id.vp_control, MeetingMouseFragment.newInstance()).commit();
                }
            }
        });
    }

    /**
     * Clears the previous button, highlights the new one and stores the new index; the parameters
     * shadow the fields of the same names. Selecting the current button clears it and then redraws
     * it.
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
        // The call runs off the UI thread; true raises the volume and false lowers it.
        if (v.getId() == R.id.rl_volumn_reduce) {
            executeTask(new Runnable() {
                @Override
                public void run() {
                    BelneNexUtil.getInstance().media().changeVolume(false);
                }
            });
        } else if (v.getId() == R.id.rl_volumn_add) {
            executeTask(new Runnable() {
                @Override
                public void run() {
                    BelneNexUtil.getInstance().media().changeVolume(true);
                }
            });
        }
    }

    /**
     * Created on the first click. The queue length 1 only sets the ArrayDeque's initial capacity,
     * so further clicks still queue.
     */
    protected void executeTask(Runnable r) {
        if (serialExecutor == null) {
            serialExecutor = new SerialExecutor(new ThreadPerTaskExecutor(), 1);
        }
        serialExecutor.execute(r);
    }

    private SerialExecutor serialExecutor;

    /**
     * Starts a fresh thread for each task, so ordering comes from SerialExecutor, not from this
     * class.
     */
    class ThreadPerTaskExecutor implements Executor {
        @Override
        public void execute(Runnable r) {
            new Thread(r).start();
        }
    }

    /**
     * Runs tasks strictly one after another: execute queues a wrapped task, and each wrapper calls
     * scheduleNext in finally, so the next task starts even if the current one throws.
     */
    private class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks;
        final Executor executor;
        Runnable active;

        public SerialExecutor(Executor executor) {
            this.executor = executor;
            tasks = new ArrayDeque<>();
        }

        public SerialExecutor(Executor executor, int queueLength) {
            this.executor = executor;
            // Zero or negative lengths become 1; the value is only an initial capacity.
            int i = queueLength <= 0 ? 1 : queueLength;
            tasks = new ArrayDeque<>(i);
        }


        @Override
        public synchronized void execute(final Runnable r) {
            tasks.add(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when idle; otherwise the running wrapper's finally picks up
            // the new task.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // An empty queue leaves active null, marking the executor idle so that the next
            // execute restarts the chain.
            if ((active = tasks.poll()) != null) {
                executor.execute(active);
            }
        }
    }
}
