/*
 * Image button whose touchable area is its non-transparent pixels and which repeats a key while
 * held. A down on an opaque pixel vibrates and sends keyCode to the listener once. If the listener
 * returns true, it schedules MSG_SEND after 700 ms. The handler then sends again and reschedules
 * itself every 100 ms until up or cancel removes the pending message. Downs on transparent pixels
 * go to the normal ImageButton handling.
 */
package com.welrovio.linkmeeting.projection.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TrapezoidImageButton extends AppCompatImageButton {
    private final long DELAY_SEND_MILLIS = 700;//按下到开始连续发送的延迟时间
    private final long INTERVAL_SEND_MILLIS = 100;//连续发送的时间间隔
    private static final int MSG_SEND = 3;//消息码：发送远程命令
    private OnSendContinuousKeyEventListener onSendContinuousKeyEventListener;//发送远程命令的回调
    private Vibrator vibrator;//震动器
    private int keyCode;//按键码

    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND:
                    if (onSendContinuousKeyEventListener != null) {
                        onSendContinuousKeyEventListener.onSendContinuousKeyEvent(keyCode);
                    }
                    sendEmptyMessageDelayed(MSG_SEND, INTERVAL_SEND_MILLIS);
                    break;
                default:
                    break;
            }
        }
    };

    public TrapezoidImageButton(Context context) {
        this(context, null);
    }

    public TrapezoidImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public TrapezoidImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumeEvent = true;
        int action = event.getAction();
        // The pixel test only decides down events. Moves, ups and cancels always take the else
        // branch, so lifting the finger over a transparent area still stops the repeat.
        if (!isTouchPointInView(event.getX(), event.getY()) && action == MotionEvent.ACTION_DOWN) {
            consumeEvent = super.onTouchEvent(event);
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    vibrator.vibrate(50);
                    if (onSendContinuousKeyEventListener != null) {
                        // A false return sends the key once, with no repeat.
                        if (onSendContinuousKeyEventListener.onSendContinuousKeyEvent(keyCode)) {
                            timeoutHandler.sendEmptyMessageDelayed(MSG_SEND, DELAY_SEND_MILLIS);
                        }
                    }
                    setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    timeoutHandler.removeMessages(MSG_SEND);
                    setPressed(false);
                    break;
                default:
                    break;
            }
        }
        return consumeEvent;
    }

    protected boolean isTouchPointInView(float x, float y) {
        // Renders the whole view into a new ARGB bitmap on each call so the alpha at the touch
        // point can be read. Points outside the bounds count as misses.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        boolean touch = false;
        int px = (int) x;
        int py = (int) y;
        if (px >= 0 && px < getWidth() && py >= 0 && py < getHeight()) {
            int color = bitmap.getPixel(px, py);
            // Masks the alpha byte: 0x00FFFFFF gives 0, a miss, while 0x01000000 or any other
            // non-zero alpha counts as a hit.
            int alpha = 0xff000000 & color;
            if (alpha != 0x00000000) {
                touch = true;
            }
        }
        return touch;
    }

    public void setOnSendContinuousKeyEventListener(OnSendContinuousKeyEventListener OnSendContinuousKeyEventListener) {
        this.onSendContinuousKeyEventListener = OnSendContinuousKeyEventListener;
    }

    public interface OnSendContinuousKeyEventListener {
        boolean onSendContinuousKeyEvent(int keyCode);
    }
}
