/*
 * Custom view that draws a row of vertical bars, each mirrored about the horizontal centre line,
 * from amplitude lists, then lets them decay back toward the centre. The first global layout
 * measures the view, works out how many bars fit and their x positions, and reports that count
 * through IWaveView.itemNum. refreshCanvas turns each amplitude into a bar height and calls
 * state(true). After the next draw, WaveHandler runs three shrink steps and then calls
 * state(false). The caller must send at most itemNum values and should hold back new data while
 * state is true.
 */
package com.welrovio.linkmeeting.phonecontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.welrovio.deeptalk.R;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

    private static final String TAG = "WaveView";
    private int middleCircleColor = Color.BLACK;                              //圆颜色
    private float middleCircleRadiu = 1.0f;                              //圆半径
    private int lineColor = Color.BLACK;        //左右线颜色
    private float lineStroke = 2f;                              //线粗
    /**
     * Default spacing of twice the circle radius; initAtts replaces it with the lineSpace
     * attribute.
     */
    private float lineSpace = middleCircleRadiu * 2;      //线与线距离
    private float lineOff = 0f;                 //绘制区域据上下留空
    private float viewMargin = 0f;
    private float maxVolume = 100f;                //最大音量
    private int MODE_LINE = 0;
    private int MODE_CURVE = 1;
    private int viewMode = MODE_LINE;
    private Paint circlePaint;
    private Paint linePaint;
    private IWaveView lisenter;
    private int width = 0;
    private int height = 0;
    private int baseLine = 0;
    /**
     * Amplitude units per pixel, computed on layout; the 1 used before layout is never applied
     * because centerList does not exist until then.
     */
    private int rateY = 1;
    /**
     * circleNum is the bar count; margin is the leftover width split equally on both sides so the
     * row is centred.
     */
    private int circleNum = 0;
    private int margin = 0;
    private List<LineConfig> centerList;
    private boolean refreshing = false;

    public WaveView(Context context) {
        super(context);
    }

    /**
     * Only the constructors that take attributes run initAtts, and initAtts is what creates the
     * paints, layout listener and WaveHandler.
     */
    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAtts(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAtts(context, attrs);
    }

    private void initAtts(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.waveView);
        // waveView_lineWidth is not read.
        viewMode = typedArray.getInt(R.styleable.waveView_viewMode, 0);
        middleCircleColor = typedArray.getColor(R.styleable.waveView_middleCircleColor, Color.BLACK);
        lineColor = typedArray.getColor(R.styleable.waveView_lineColor, Color.BLACK);
        middleCircleRadiu = typedArray.getDimension(R.styleable.waveView_middleCircleRadius, 1);
        // Bar width follows the circle radius, so a bar at least matches the size of the dot it
        // replaces.
        lineStroke = middleCircleRadiu + 1;
        lineSpace = typedArray.getDimension(R.styleable.waveView_lineSpace, 2);
        lineOff = typedArray.getDimension(R.styleable.waveView_lineOff, 0);
        viewMargin = typedArray.getDimension(R.styleable.waveView_viewMargin, 0);
        maxVolume = typedArray.getFloat(R.styleable.waveView_maxVolume, 100f);
        Log.e(TAG, "onGlobalLayout: lineStroke:"+lineStroke+",middleCircleRadiu:"+middleCircleRadiu+",lineSpace:"+lineSpace+",viewMargin:"+viewMargin);
        typedArray.recycle();
        // init must run after the attributes are read, because the paints take their colours and
        // stroke width from them.
        init();
        lock = new Object();
        handler = new WaveHandler();
    }

    public void init() {
        circlePaint = new Paint();
        circlePaint.setColor(middleCircleColor);
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineStroke);
        linePaint.setAntiAlias(true);
        linePaint.setFilterBitmap(true);
        linePaint.setStyle(Paint.Style.FILL);
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so measurement and the itemNum
                // report happen once; later size changes are not recomputed.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                width = WaveView.this.getWidth();
                height = WaveView.this.getHeight();
                int drawArea = (int) (height - lineOff*2);
                // Turns a 16-bit sample magnitude (up to 32768) into pixels by dividing by rateY.
                // Full scale spans half of drawArea on each side of baseLine. Example: height 200
                // and lineOff 10 give drawArea 180 and rateY 364 (integer division).
                rateY = 65536/(drawArea);
                baseLine = height/2;
                // Each bar takes radius + lineSpace. Example: width 305, radius 1, lineSpace 2 and
                // viewMargin 0 give (305 − 3) / 3 = 100.67, so 100 bars.
                circleNum = (int) ((width - middleCircleRadiu - lineSpace - 2* viewMargin)/(middleCircleRadiu+lineSpace));
                // Continuing the example, (302 − 300) / 2 gives a margin of 1 pixel.
                margin = (int) ((width - middleCircleRadiu - lineSpace - 2* viewMargin - circleNum *(middleCircleRadiu+lineSpace))/2f);

                Log.e(TAG, "onGlobalLayout: width:" + width+",height:"+height+",rateY:"+rateY+",baseLine:"+baseLine+",circleNum:"+circleNum+",margin:"+margin);
                // Bars are laid out before itemNum is called, so the listener is only told a count
                // once centerList exists.
                center();
                if(lisenter !=null)
                lisenter.itemNum(circleNum);

            }
        });
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private void center() {
        centerList = new ArrayList<>();
        for (int i = 0; i < circleNum; i++) {
            LineConfig config = new LineConfig();
            // With the example above, bar 0 sits at x = 0 + 1 + 3 = 4 and bar 99 sits at x = 301.
            float x = viewMargin+ margin+ (lineSpace + middleCircleRadiu) * (i + 1);
            Log.i(TAG, "center: x:"+ x );
            config.setX(x);
            config.setY(baseLine);
            // Height holds the y coordinate of the bar's lower end; baseLine means silence and is
            // drawn as a dot.
            config.setHeight(baseLine);
            centerList.add(config);
        }
    }

    /**
     * Set by refreshCanvas and cleared by the next onDraw, so each refresh starts exactly one
     * decay sequence.
     */
    boolean reset = false;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only MODE_LINE draws anything; any other viewMode leaves the canvas blank.
        if(viewMode == MODE_LINE){
            canvas.drawARGB(255,255,255,255);
            drawRect(canvas);
        }
        if (reset) {
            reset = false;
            // The first decay step starts 50 ms after the frame showing the new heights is drawn.
            handler.sendEmptyMessageDelayed(1,50);
        }
    }

    /**
     * Bars are drawn in pairs from both ends toward the centre, with the middle bar last when the
     * count is odd; every bar is drawn exactly once.
     */
    private void drawRect(Canvas canvas) {
        int size = centerList.size();
        Log.e(TAG, "drawRect: size:" + size);
        if(centerList.size()%2==0) {
            for (int i = 0; i < size / 2; i++) {
                drawMethod(canvas, i);
                drawMethod(canvas, size - 1 - i);
            }
        }else{
            for (int i = 0; i < size / 2; i++) {
                drawMethod(canvas, i);
                drawMethod(canvas, size - 1 - i);
            }
            drawMethod(canvas, size / 2);
            Log.w(TAG, "drawRect: size / 2:"+size / 2 );
        }
    }

    /**
     * Same bars as drawRect, but drawn from the centre pair outward.
     */
    private void drawRect2(Canvas canvas) {
        int size = centerList.size();
        Log.e(TAG, "drawRect: size:" + size);
        if(centerList.size()%2==0) {
          for (int i = size / 2 - 1; i >= 0; i--) {
                drawMethod(canvas, i);
                drawMethod(canvas, size - 1 - i);
            }
        }else{
            for (int i = size / 2 - 1; i >= 0; i--) {
                drawMethod(canvas, i);
                drawMethod(canvas, size - 1 - i);
            }
            drawMethod(canvas, size / 2);
            Log.w(TAG, "drawRect: size / 2:"+size / 2 );
        }
    }

    private void drawMethod(Canvas canvas, int i) {
        int volumn = centerList.get(i).getHeight();
        Log.i(TAG, "drawRect:x: "+centerList.get(i).getX()+",下标:"+i);
        // Bars within three radii of the centre line are drawn as a dot. Example: with radius 1, a
        // height of 102 against baseLine 100 is still a dot.
        if (Math.abs(volumn-baseLine) < middleCircleRadiu*3) {
            canvas.drawCircle(centerList.get(i).getX(), centerList.get(i).getY(), middleCircleRadiu, circlePaint);
        } else {
            // The upper segment mirrors the lower one about the centre line. Example: height 200,
            // baseLine 100 and volumn 150 give segments from 50 to 100 and from 100 to 150.
            canvas.drawLine(centerList.get(i).getX(), height - volumn, centerList.get(i).getX(), baseLine, linePaint);
            canvas.drawLine(centerList.get(i).getX(), baseLine, centerList.get(i).getX(),  volumn, linePaint);
        }
    }

    // 用于相应绘画以及后续的动画处理
    public void refreshCanvas(ArrayList<Double> list) {
        Log.i(TAG, "setCurAmplitude.handl接收: ");
        // The animation is only armed when a listener is set, because the end of the animation
        // reports back through it.
        if(lisenter != null){
            lisenter.state(true);
            reset = true;
        }
        int size = list.size();
        int size1 = centerList.size();
        // When the list is shorter than the bar count, the bars with no value fall back to
        // baseLine; extra values in a longer list are ignored.
        if (size < size1) {
            for (int i = 0; i < size; i++) {
                Double aDouble = Math.abs(list.get(i));
                Log.i(TAG, "setList,aDouble:" + aDouble);
                // Infinite values are drawn as silence rather than turned into a pixel height.
                if (aDouble.isInfinite()) {
                    Log.e(TAG, "setList,无穷大:" );
                    centerList.get(i).setHeight(baseLine);
                    continue;
                }
                // Example: amplitude 18200 with rateY 364 gives 50, so baseLine 100 becomes 150.
                int height = (int) (aDouble / rateY + baseLine);
                Log.e(TAG, "setList,height:" + height + ",aDouble:" + aDouble);
                centerList.get(i).setHeight(height);
            }
            for (int i = size; i < size1; i++) {
                centerList.get(i).setHeight(baseLine);
            }
        } else {
            for (int i = 0; i < size1; i++) {
                Double aDouble = Math.abs(list.get(i));
                Log.i(TAG, "setList,aDouble:" + aDouble);
                if (aDouble.isInfinite()) {
                    Log.e(TAG, "setList,无穷大:" );
                    centerList.get(i).setHeight(baseLine);
                    continue;
                }
                int height = (int) (aDouble / rateY + baseLine);
                Log.e(TAG, "setList,height:" + height + ",aDouble:" + aDouble);
                centerList.get(i).setHeight(height);
            }
        }
        Log.w(TAG, "setCurAmplitude.开始绘画: ");
        // postInvalidate allows this method to be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setLisenter(IWaveView lisenter) {
        this.lisenter = lisenter;
    }

    private Object lock ;
    WaveHandler handler;
    //动画效果
    public void waveAnim() {
            // Each step lowers every bar by height / 60 pixels, but never below baseLine. Example:
            // a 200-pixel view moves bars 3 pixels per step, so three steps take a bar from 150 to
            // 141.
            for (LineConfig config:centerList) {
                int i = config.getHeight() - height / 60;
                if (i < baseLine) {
                    i = baseLine;
                }
                config.setHeight(i);
            }
            postInvalidate();
    }
    int num = 0;
    /**
     * Handles message 1: three waveAnim steps 10 ms apart, then the end of the animation. num
     * counts the steps and is reset to 0 for the next refresh.
     */
    class WaveHandler extends Handler {

        public WaveHandler(){
            super(Looper.getMainLooper());
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (num < 3) {
                        Log.i(TAG, "setCurAmplitude.进行中num: "+num);
                        num++;
                        waveAnim();
                        sendEmptyMessageDelayed(1, 10);
                    } else {
                        Log.i(TAG, "setCurAmplitude.完成num: "+num);
                        num = 0;
                        // removeMessages drops any queued step, and state(false) lets the fragment
                        // accept audio frames again.
                        if(lisenter != null){
                            Log.e(TAG, "setCurAmplitude.动画绘画完成: ");
                            removeMessages(1);
                            reset = false;
                            lisenter.state(false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * state reports true when new heights are applied and false when the decay ends; itemNum is
     * called once, after the first layout.
     */
    public interface IWaveView{
        void state(boolean refreshing);
        void itemNum(int itemSize);
    }

}
