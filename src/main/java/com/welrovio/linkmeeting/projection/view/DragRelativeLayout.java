/*
 * Turns touches on this layout into a visible drag marker and a stream of forwarded touch events.
 * Because onInterceptTouchEvent claims every gesture, the children never receive touches.
 * onTouchEvent posts a copy of each event to the handler, which passes it with the layout's size
 * to the registered listener. It then moves the first child so the child stays centred under the
 * finger and inside the layout. The sizes that both paths use are read once, at the first global
 * layout after inflation, so events that arrive earlier see zeros.
 */
package com.welrovio.linkmeeting.projection.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class DragRelativeLayout extends RelativeLayout {
    private final String TAG = getClass().getSimpleName();
    private View childView;//子视图（拖动视图的子视图，拖动点）
    /**
     * Stores half of the child's layout-params width, not the full width; the clamping code
     * doubles it back.
     */
    private float childWidth;//子视图的宽
    private float childHeight;//子视图的高

    private float parentWidth;//父视图的宽
    private float parentHeight;//父视图的高

    private Handler handler = new Handler();
    private OnSendTouchEventCommandListener onSendTouchEventCommandListener;//发送触屏事件的回调接口

    public DragRelativeLayout(Context context) {
        this(context, null);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout needs at least one child in XML; the first child becomes the marker.
        childView = this.getChildAt(0);
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the sizes are captured only once and later
                // resizes of the layout are not picked up.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childView.getLayoutParams();
                // Reads the declared layout-params size, so the marker needs a fixed pixel size in
                // XML. The halves are kept so the marker's centre can be placed on the touch
                // point.
                childWidth = params.width / 2f;
                childHeight = params.height / 2f;
                parentWidth = getWidth();
                parentHeight = getHeight();
            }
        });
    }


    /**
     * Sends the parent size as ints so the receiver can relate the coordinates to the area; does
     * nothing while no listener is set.
     */
    private void send(final MotionEvent event) {
        if (onSendTouchEventCommandListener != null) {
            onSendTouchEventCommandListener.onSendTouchEventCommand(event, (int) parentWidth, (int) parentHeight);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every action is forwarded, including those left to the default branch. The send runs
        // after this method returns, so a copy is sent in arrival order.
        final MotionEvent copy = MotionEvent.obtain(event);
        handler.post(new Runnable() {
            @Override
            public void run() {
                send(copy);
            }
        });
        // getAction keeps the pointer-index bits, so secondary-pointer actions match no case and
        // go to the default branch.
        int action = event.getAction();
        boolean consumeEvent = true;
        float moveX = 0;//拖动点x坐标
        float moveY = 0;//拖动点y坐标
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Up or cancel only hides the marker; its last position is kept.
                childView.setVisibility(View.INVISIBLE);
                break;
            }
            // Centres the marker on the touch point: with half-width 20 and x=100, left is 80 and
            // right is 120.
            case MotionEvent.ACTION_DOWN: {
                moveX = event.getX();
                moveY = event.getY();
                int left = (int) (moveX - childWidth);
                int top = (int) (moveY - childHeight);
                int right = (int) (moveX + childWidth);
                int bottom = (int) (moveY + childHeight);
                // The clamps keep the marker at full size. With x=10, left is -10, so the marker
                // shifts to 0..40. With parentWidth 500 and x=490, right 510 becomes 500 and left
                // becomes 460. Right and bottom are checked last, so they win when the marker is
                // larger than the layout.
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
                childView.setVisibility(View.VISIBLE);
                break;
            }
            // moveX and moveY are still 0 here, so each offset equals the touch point. The marker
            // is re-centred on the finger exactly as for a down event, then clamped the same way.
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                float x = event.getX();
                int offsetX = (int) (x - moveX);
                int offsetY = (int) (y - moveY);
                int left = (int) (moveX - childWidth) + offsetX;
                int top = (int) (moveY - childHeight) + offsetY;
                int right = (int) (moveX + childWidth) + offsetX;
                int bottom = (int) (moveY + childHeight) + offsetY;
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
                break;
            }
            default: {
                consumeEvent = super.onTouchEvent(event);
                break;
            }
        }
        return consumeEvent;
    }

    /**
     * Returning true takes every event away from the children, so the marker child never handles
     * touches itself.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setOnSendTouchEventCommandListener(OnSendTouchEventCommandListener onSendTouchEventCommandListener) {
        this.onSendTouchEventCommandListener = onSendTouchEventCommandListener;
    }

    public interface OnSendTouchEventCommandListener {
        void onSendTouchEventCommand(MotionEvent event, int parentWidth, int parentHeight);
    }

}
