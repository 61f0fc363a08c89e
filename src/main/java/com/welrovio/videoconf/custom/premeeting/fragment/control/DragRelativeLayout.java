/*
 * Turns every touch on this layout into a remote touch or mouse event and shows the single child
 * as a marker under the finger. onTouchEvent copies each event and posts it to the main-thread
 * handler. The handler passes it to one static single-thread executor, so events from all
 * instances reach the BelneNex event API in arrival order, off the main thread. The same call also
 * lays the child out centred on the touch point, kept inside the layout's bounds. The child is
 * shown on down and hidden on up or cancel. The sizes used for both the bounds and the sent events
 * are read once, in the first global layout pass, so they are zero until then.
 */
package com.welrovio.videoconf.custom.premeeting.fragment.control;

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

/**
 * Full-screen touch pad. Every touch it receives is forwarded through the BelneNex event API, and
 * its single child is drawn centred under the finger and kept inside this layout.
 */
public class DragRelativeLayout extends RelativeLayout {

    private View childView;//子View
    private float parentWidth;//父view的宽度
    private float parentHeight;//父view的高度
    private float childWidth;//子view的宽度
    private float childHeight;//子view的高度
    private Context context;
    private IEvent iEvent;
    /**
     * Static, so every instance shares this one worker thread. Sends therefore never overlap and
     * keep the order in which they were queued.
     */
    private static Executor serialExecutor=Executors.newSingleThreadExecutor();
    /**
     * Chooses mouse events over touch events in sendCommand. It is false by default, so a layout
     * that never gets toggleEvent(true) sends touches.
     */
    private boolean isMouse;
    int sendIndex=0;
    /**
     * Created on the constructing thread, normally the main thread, so posted sends run there one
     * after another.
     */
    private Handler handler=new Handler();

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
        // Each instance gets its event sender from BelneNexAPI, initialised with the application
        // context rather than the view's own context.
        iEvent = BelneNexAPI.init(context.getApplicationContext()).event();
    }

    //测量宽度和高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //设置宽度和高度
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    //当布局的资源文件初始化完成后调用，这里我们可以获取到子视图。
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //获取到子视图，因为这里我们的布局已经固定了只有一个子视图所以这样写，避免重复代码
        childView = getChildAt(0);
        //获取测量完成后子View的宽、高
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the sizes are captured only once. Later layout
                // passes, such as a resize, leave them unchanged.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Reads the child's layout-param width and height rather than its measured size,
                // so the marker size is whatever the layout declares.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
                //除以2，减少计算（在onTouchEvent里滑动时计算位置时要用到）
                childWidth = layoutParams.width/ 2.0f;
                childHeight = layoutParams.height/ 2.0f;
                //获取父view宽、高
                parentWidth = DragRelativeLayout.this.getWidth();
                parentHeight = DragRelativeLayout.this.getHeight();
            }
        });
    }

    //点击拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch, so the child never receives events and all of them reach
        // onTouchEvent below.
        return true;
    }

    public void toggleEvent(boolean isMouse){
        this.isMouse=isMouse;
    }

    /**
     * Runs on the executor thread. isMouse is read when the task runs, not when the touch arrived.
     * Width and height are the values from the first layout pass.
     */
    public void sendCommand(MotionEvent event,int index){
        Log.e("onTouchEvent","sendCommand,isMouse:"+isMouse);
        if (isMouse){
            iEvent.sendMouseEvent(event,(int)parentWidth,(int)parentHeight);
        }else {
            iEvent.sendTouchEvent(event, (int) parentWidth, (int) parentHeight);
        }
    }

    private void send(final MotionEvent event, final int index){
        serialExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.e("onTouchEvent","run---------");
                // Raised on every run. Because the executor has only one thread, it keeps this
                // priority for later tasks as well.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                sendCommand(event,index);
            }
        });
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Posted to the main queue in arrival order. A copy is sent, as the framework recycles
        // the event after this method has returned.
        final MotionEvent copy = MotionEvent.obtain(event);
        handler.post(new Runnable() {
            @Override
            public void run() {
                send(copy,sendIndex);
            }
        });

        Log.e("onTouchEvent","onTouchEvent");
        // X and Y start at 0 on every call, so the move branch works from the current point alone.
        // The child is centred on the finger rather than offset from where the finger went down.
        float X = 0;
        float Y = 0;
        boolean handled = true;
        switch (event.getAction()) {
            // Returning true for a down keeps the rest of the gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                //记录开始的位置
                X = event.getX();
                Y = event.getY();
                //点击到view时做的操作，比如更新view位置等
                int left = (int) (X - childWidth);
                int top = (int) (Y - childHeight);
                int right = (int) (X + childWidth);
                int bottom = (int) (Y + childHeight);

                //判断left、right 等位置是否在合法区域
                if (left < 0) {
                    left = 0;
                    right = (int) (left + childWidth * 2);
                }
                if (top < 0) {
                    top = 0;
                    bottom = (int) (top + childHeight * 2);
                }
                if (right > parentWidth) {
                    right = (int) parentWidth;
                    left = (int) (right - childWidth * 2);
                }
                if (bottom > parentHeight) {
                    bottom = (int) parentHeight;
                    top = (int) (bottom - childHeight * 2);
                }
                //布局view
                childView.layout(left, top, right, bottom);
                //刷新view
                childView.postInvalidate();
                // Shown only on down. The up and cancel case hides it again, so the marker is
                // visible only while a finger is down.
                childView.setVisibility(VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                //这里会一直调用
                float moveY = event.getY();
                float moveX = event.getX();
                //根据移动的距离计算view 的left、right的位置
                int xDistance = (int) (moveX - X);
                int yDistance = (int) (moveY - Y);
                // With X at 0, leftMove is the current x minus the half width. Example: moving to
                // x 300 with half width 50 gives a box from 250 to 350.
                int leftMove = (int) (X - childWidth) + xDistance;
                int topMove = (int) (Y - childHeight) + yDistance;
                int rightMove = (int) (X + childWidth) + xDistance;
                int bottomMove = (int) (Y + childHeight) + yDistance;

                //判断leftMove、rightMove 等位置是否在合法区域
                if (leftMove < 0) {
                    leftMove = 0;
                    rightMove = (int) (leftMove + childWidth * 2);
                }
                if (topMove < 0) {
                    topMove = 0;
                    bottomMove = (int) (topMove + childHeight * 2);
                }
                if (rightMove > parentWidth) {
                    rightMove = (int) parentWidth;
                    leftMove = (int) (rightMove - childWidth * 2);
                }
                if (bottomMove > parentHeight) {
                    bottomMove = (int) parentHeight;
                    topMove = (int) (bottomMove - childHeight * 2);
                }

                //布局view
                childView.layout(leftMove, topMove, rightMove, bottomMove);
                //刷新view界面
                childView.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                childView.setVisibility(INVISIBLE);
                break;
            // Other actions, such as extra pointers going down or up, are left to RelativeLayout.
            // They were still copied and sent above.
            default:
                Log.e("onTouchEvent","onTouchEvent---------");
                handled = super.onTouchEvent(event);
                break;
        }
        //按下、移动、抬起时返回true消费掉事件
        return handled;
    }
}
