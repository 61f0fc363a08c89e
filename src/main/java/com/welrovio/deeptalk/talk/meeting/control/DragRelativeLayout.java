/*
 * Touch surface that shows its first child as a marker under the finger and forwards every touch
 * event through the BelneNexAPI event interface. Each event is copied, posted to the Handler, then
 * queued on a static single-thread executor that calls sendCommand. sendCommand picks the mouse or
 * touch sender by the flag set in toggleEvent. The child's half-size and this layout's size are
 * captured once, after the first layout; until then they are 0, so earlier events report a 0 by 0
 * area. onInterceptTouchEvent claims all touches, so children never receive them.
 */
package com.welrovio.deeptalk.talk.meeting.control;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.belnenex.api.BelneNexAPI;
import com.belnenex.api.IEvent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DragRelativeLayout extends RelativeLayout {

    /**
     * Half the child's size and the full size of this layout, in pixels, all set by the one-shot
     * global layout listener; the halves offset the marker from the touch point.
     */
    private float childWidth, childHeight, parentWidth, parentHeight;

    private View childView;


    /**
     * Event sender from BelneNexAPI, set up with the application context in every constructor.
     */
    private IEvent iEvent;

    private Context context;

    /**
     * When true, events go out through sendMouseEvent, otherwise through sendTouchEvent; false
     * until toggleEvent is called.
     */
    private boolean isMouse;

    /**
     * Static, so all instances share one worker thread and events from any of them are sent one at
     * a time in the order queued.
     */
    private static Executor serialExecutor = Executors.newSingleThreadExecutor();

    /**
     * Passed through send and sendCommand unchanged; it stays 0.
     */
    int i = 0;

    /**
     * Bound to the looper of the thread that constructs the view; posted runnables run on that
     * thread.
     */
    private Handler handler = new Handler();

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DragRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        iEvent = BelneNexAPI.init(context.getApplicationContext()).event();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The marker is the first child; with no children, childView is null and the layout
        // listener would throw.
        childView = getChildAt(0);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so sizes are captured once and later size changes are
                // not picked up.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
                // Uses the declared layout width, so the child needs a fixed pixel size: 80 gives
                // childWidth 40, while MATCH_PARENT (-1) would give -0.5.
                childWidth = layoutParams.width / 2f;
                childHeight = layoutParams.height / 2f;
                parentWidth = getWidth();
                parentHeight = getHeight();
            }
        });
    }

    /**
     * Only changes which sender is used; events already queued read the flag when they run on the
     * executor.
     */
    public void toggleEvent(boolean isMouse) {
        this.isMouse = isMouse;
    }

    /**
     * Sizes are truncated to int; before the first layout both are 0.
     */
    public void sendCommand(MotionEvent event, int i) {
        Log.e("onTouchEvent", "sendCommand,isMouse:" + isMouse);
        if (isMouse) {
            iEvent.sendMouseEvent(event, (int) parentWidth, (int) parentHeight);
        } else {
            iEvent.sendTouchEvent(event, (int) parentWidth, (int) parentHeight);
        }
    }

    /**
     * Runs on the shared executor thread and raises that thread's priority each time.
     */
    private void send(final MotionEvent event, final int i) {
        serialExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.e("onTouchEvent", "run---------");
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                sendCommand(event, i);
            }
        });
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Posted to the main queue and then handed to the serial executor, so sending
        // happens off the UI thread in arrival order.
        final MotionEvent copy = MotionEvent.obtain(event);
        // The posted runnable holds the copy made above, because the framework may recycle the
        // original event once dispatch returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                send(copy, i);
            }
        });
        Log.e("onTouchEvent", "onTouchEvent");
        boolean ret = false;
        float rawX = 0, rawY = 0;
        int left, top, right, bottom;
        switch (event.getAction()) {
            // Centres the marker on the touch point, then shifts it back inside the layout. With a
            // parent 400 wide and childWidth 40, x = 10 gives left -30, which is clamped to left 0
            // and right 80.
            case MotionEvent.ACTION_DOWN:
                rawX = event.getX();
                rawY = event.getY();
                left = (int) (rawX - childWidth);
                top = (int) (rawY - childHeight);
                right = (int) (rawX + childWidth);
                bottom = (int) (rawY + childHeight);
                if (left < 0) {
                    left = 0;
                    right = (int) (childWidth * 2);
                }
                if (top < 0) {
                    top = 0;
                    bottom = (int) (childHeight * 2);
                }
                // Right-edge case with the same sizes: x = 390 gives right 430, which is clamped
                // to right 400 and left 320.
                if (right > parentWidth) {
                    right = (int) parentWidth;
                    left = (int) (parentWidth - childWidth * 2);
                }
                if (bottom > parentHeight) {
                    bottom = (int) parentHeight;
                    top = (int) (parentHeight - childHeight * 2);
                }
                childView.layout(left, top, right, bottom);
                childView.postInvalidate();
                ret = true;
                // The marker becomes visible on press and stays visible until UP or CANCEL.
                childView.setVisibility(VISIBLE);
                break;
            // rawX and rawY are locals reset to 0 on each call, so the offsets equal the current
            // coordinates and the marker is recentred on the finger, clamped as on DOWN.
            case MotionEvent.ACTION_MOVE:
                //按住后移动并连续发送事件
                float moveY = event.getY();
                float moveX = event.getX();
                int offsetX = (int) (moveX - rawX);
                int offsetY = (int) (moveY - rawY);
                left = (int) (rawX - childWidth) + offsetX;
                top = (int) (rawY - childHeight) + offsetY;
                right = (int) (rawX + childWidth) + offsetX;
                bottom = (int) (rawY + childHeight) + offsetY;
                if (left < 0) {
                    left = 0;
                    right = (int) (childWidth * 2);
                }
                if (top < 0) {
                    top = 0;
                    bottom = (int) (childHeight * 2);
                }
                if (right > parentWidth) {
                    right = (int) parentWidth;
                    left = (int) (parentWidth - childWidth * 2);
                }
                if (bottom > parentHeight) {
                    bottom = (int) parentHeight;
                    top = (int) (parentHeight - childHeight * 2);
                }
                childView.layout(left, top, right, bottom);
                childView.postInvalidate();
                ret = true;
                break;
            // Release or cancel hides the marker but keeps its last position.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                childView.setVisibility(INVISIBLE);
                ret = true;
                break;
            // Other actions, such as extra pointers, fall back to RelativeLayout handling, though
            // they were already queued for sending above.
            default:
                Log.e("onTouchEvent", "onTouchEvent---------");
                ret = super.onTouchEvent(event);
                break;
        }
        return ret;
    }

    /**
     * Always intercepts, so child views never get touches and this layout's onTouchEvent handles
     * every gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
