/*
 * Screen that hosts the remote screen control panel. It shows MeetingControlFragment in the
 * container, sets the title and gives the header a back button that finishes the activity. While
 * the activity has focus, the hardware volume up and down keys are turned into remote changeVolume
 * calls instead of the default handling. These calls are queued through a SerialExecutor that runs
 * them one after another, each on a new thread. Every other key goes to the superclass.
 */
package com.welrovio.videoconf.custom.premeeting.fragment.control;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import com.welrovio.videoconf.widget.IconTextView;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class MeetingControlActivity extends FragmentActivity{
    private static final String TAG = "MeetingControlActivity";
    private SerialExecutor serialExecutor;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        setContentView(R.layout.activity_meeting_control);
        setTitle("大屏控制");
        initView();
        // replace removes any fragment already in the container, including one restored after
        // recreation, so only one panel is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, MeetingControlFragment.getInstance()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    private void initView() {
        ImageView back=(ImageView)findViewById(R.id.back);
        back.setImageResource(R.drawable.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingControlActivity.this.finish();
            }
        });
        IconTextView title=(IconTextView)this.findViewById(R.id.title);
        title.setText("大屏控制");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected int dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int code=event.getKeyCode();
        // Starts as true, so both volume keys count as handled here. Only the default case asks
        // the superclass.
        boolean ret=true;
        switch (code) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Holding the key repeats onKeyDown, and each repeat queues another step. The
                // executor runs the steps in press order.
                executeTask(new Runnable() {
                    @Override
                    public void run() {
                        BelneNexUtil.getInstance().media().changeVolume(true);
                    }
                });
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                executeTask(new Runnable() {
                    @Override
                    public void run() {
                        BelneNexUtil.getInstance().media().changeVolume(false);
                    }
                });
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
    protected void executeTask(Runnable task) {
        if (serialExecutor == null) {
            // Made on the first volume key and kept for the activity's lifetime. The 1 is just the
            // deque's starting capacity, not a limit.
            serialExecutor = new SerialExecutor(new ThreadPerTaskExecutor(), 1);
        }
        serialExecutor.execute(task);
    }

    class ThreadPerTaskExecutor implements Executor {
        public void execute(Runnable r) {
            // A fresh thread for each task; no thread is reused.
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
         * Wraps the task so that its completion triggers the next one. Only the first task of an
         * idle queue is started directly from here.
         */
        public synchronized void execute(final Runnable r) {
            tasks.add(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        // Runs even if the volume call throws, so one failure does not stall the
                        // queue.
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // Polling clears active when the queue runs dry, which lets the next execute call
            // start immediately.
            if ((active = tasks.poll()) != null) {
                executor.execute(active);
            }
        }
    }

}
