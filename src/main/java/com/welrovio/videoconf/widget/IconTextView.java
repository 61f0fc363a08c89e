/*
 * A compound LinearLayout that pairs one ImageView with one single-line TextView, built once in
 * init from XML attributes. The first drawable attribute found, checked in the order top, left,
 * right, decides orientation, child order and which padding becomes the text's margin. With none
 * of them set, no children exist. The public setters reach the children through the tv and iv
 * fields and do nothing while those are null. setSelected mirrors the selected state onto both
 * children so state-dependent colours and images follow this layout.
 */
package com.welrovio.videoconf.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.videoconf.buyboardroom.R;

public class IconTextView extends LinearLayout {
    private static final String TAG = IconTextView.class.getSimpleName();
    /**
     * Holds the value passed to the one-argument TextView.setTextSize, which reads it as sp, not
     * pixels; init converts the pixel attribute with eliminateDensity.
     */
    private int textSize;
    private int drawableTopPadding;
    private int drawableBottomPadding;
    private int drawableLeftPadding;
    private int drawableRightPadding;
    private Drawable drawableTop;
    /**
     * Both children stay null unless init found a top, left or right drawable, and every method
     * that uses them checks for null first.
     */
    private TextView tv;
    private ImageView iv;
    private int mExampleColor = Color.RED;
    private int textColor = Color.YELLOW;
    /**
     * Non-null only when the textColor attribute is set; it then replaces the plain textColor on
     * the TextView, so a selector resource can react to view state.
     */
    private ColorStateList colorStateList;
    private String text;
    private int drawablePosition;
    /**
     * Exact pixel size given to the icon's LayoutParams; 0 when the attribute is absent.
     */
    private int drawableWidth;
    private int drawableHeight;
    public IconTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.IconTextView, defStyle, 0);

        mExampleColor = a.getColor(
                R.styleable.IconTextView_exampleColor,
                mExampleColor);
        // Use getDimensionPixelSize or getDimensionPixelOffset when dealing with
        // values that should fall on pixel boundaries.
        drawableLeftPadding = a.getDimensionPixelSize(
                R.styleable.IconTextView_drawableLeftPadding, 0);
        drawableTopPadding = a.getDimensionPixelSize(
                R.styleable.IconTextView_drawableTopPadding, 0);
        drawableRightPadding = a.getDimensionPixelSize(
                R.styleable.IconTextView_drawableRightPadding, 0);
        drawableBottomPadding = a.getDimensionPixelSize(
                R.styleable.IconTextView_drawableBottomPadding, 0);
        drawableWidth = a.getDimensionPixelSize(R.styleable.IconTextView_drawableWidth, 0);
        drawableHeight = a.getDimensionPixelSize(R.styleable.IconTextView_drawableHeight, 0);
        // The paddings stay in pixels too, as they are applied as child margins.

        textColor = a.getColor(
                R.styleable.IconTextView_textColor, textColor);
        colorStateList = a.getColorStateList(R.styleable.IconTextView_textColor);
        // Worked example: a 16dp attribute on a density-2.0 screen gives 32 px here,
        // eliminateDensity turns it back into 16, and tv.setTextSize below applies it as 16sp.
        textSize = a.getDimensionPixelSize(R.styleable.IconTextView_textSize, 0);
        textSize = eliminateDensity(textSize);
        text = a.getString(R.styleable.IconTextView_text);

        Drawable drawableLeft = null;
        // hasValue guards each read so an absent attribute leaves the drawable null; setCallback
        // lets the drawable ask this view to redraw when it changes, as animated drawables do.
        if(a.hasValue(R.styleable.IconTextView_drawableLeft)) {
            drawableLeft = a.getDrawable(R.styleable.IconTextView_drawableLeft);
            drawableLeft.setCallback(this);
        }
        Drawable drawableRight = null;
        if(a.hasValue(R.styleable.IconTextView_drawableRight)) {
            drawableRight = a.getDrawable(R.styleable.IconTextView_drawableRight);
            drawableRight.setCallback(this);
        }
        if(a.hasValue(R.styleable.IconTextView_drawableTop)) {
            drawableTop = a.getDrawable(R.styleable.IconTextView_drawableTop);
            drawableTop.setCallback(this);
        }

        // Recycled only after every value, drawables included, has been read; the TypedArray must
        // not be touched afterwards.
        a.recycle();

        LinearLayout.LayoutParams ivParams = null;
        LinearLayout.LayoutParams tvParams = null;

        // Only one layout is built: top wins over left and left over right, so if both top and
        // left are given, the left drawable is ignored.
        if(drawableTop != null) {
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);

            iv = new ImageView(getContext());
            int imgW = drawableWidth;
            int imgH = drawableHeight;
            Log.e("navi", "2init, image w: " + imgW + ", imgH: " + imgH);
            // The icon box comes straight from drawableWidth and drawableHeight in pixels, and
            // FIT_XY below stretches the drawable to fill it without keeping its aspect ratio.
            ivParams = new LinearLayout.LayoutParams(imgW, imgH);
            ivParams.gravity = Gravity.CENTER_HORIZONTAL;
            iv.setImageDrawable(drawableTop);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(iv, ivParams);
            tv = new TextView(getContext());
            tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The top padding becomes the gap between the icon above and the text below it.
            tvParams.topMargin = drawableTopPadding;
            tv.setTextColor(textColor);
            // The plain colour is set first so that, when a state list exists, this second call
            // wins.
            if(colorStateList != null) {
                tv.setTextColor(colorStateList);
            }
            tv.setTextSize(textSize);
            tv.setText(text);
            tv.setMaxLines(1);
            addView(tv, tvParams);
        }else if(drawableLeft != null) {
            // Left case: icon then text in one row, vertically centred, with the left padding as
            // the gap between them.
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            iv = new ImageView(getContext());
            int imgW = drawableWidth;
            int imgH = drawableHeight;
            Log.e("navi", "init, image w: " + imgW + ", imgH: " + imgH);
            ivParams = new LinearLayout.LayoutParams(imgW, imgH);
            iv.setImageDrawable(drawableLeft);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(iv, ivParams);
            tv = new TextView(getContext());
            tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.leftMargin = drawableLeftPadding;
            tv.setTextColor(textColor);
            if(colorStateList != null) {
                tv.setTextColor(colorStateList);
            }
            tv.setTextSize(textSize);
            tv.setText(text);
            tv.setMaxLines(1);
            addView(tv, tvParams);
        }else if(drawableRight != null) {
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            // The right case adds the text before the icon so the icon ends up at the end of the
            // row.
            tv = new TextView(getContext());
            tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.rightMargin = drawableRightPadding;
            tv.setTextColor(textColor);
            if(colorStateList != null) {
                tv.setTextColor(colorStateList);
            }
            tv.setTextSize(textSize);
            tv.setText(text);
            tv.setMaxLines(1);
            addView(tv, tvParams);

            iv = new ImageView(getContext());
            int imgW = drawableWidth;
            int imgH = drawableHeight;
            Log.e("navi", "init, image w: " + imgW + ", imgH: " + imgH);
            ivParams = new LinearLayout.LayoutParams(imgW, imgH);
            iv.setImageDrawable(drawableRight);
            // FIT_CENTER keeps the icon's aspect ratio inside its box, and the icon starts GONE,
            // so it takes no space until showImageIcon is called.
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setVisibility(GONE);
            addView(iv, ivParams);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int eliminateDensity(int size) {
        // Divides a pixel size by the screen density and rounds to the nearest integer, e.g. 45 px
        // at density 3.0 gives 15, and 25 px at density 1.5 gives 16.67, rounded to 17.
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float)size/density);
    }

    public void setImageResource(int resource) {
        if(iv != null) {
            iv.setImageResource(resource);
        }
    }

    /**
     * Resolves the resource id into a Drawable, sets it on the icon and invalidates this view; a
     * no-op when no icon child exists.
     */
    public void setImageDrawable(int drawableId) {
        if(iv != null) {
            iv.setImageDrawable(getResources().getDrawable(drawableId));
            this.invalidate();
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        if(iv != null) {
            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * The size is always read as scaled pixels, the same unit init uses, so 14 gives 14sp text.
     */
    public void setTextSize(float textSize) {
        Log.d(TAG, "setText: tv:" + tv);
        if(tv != null) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public void setText(String text) {
        Log.d(TAG, "setText: tv:" + tv);
        if(tv != null) {
            tv.setText(text);
        }
    }

    public void showImageIcon() {
        // setVisibility is called only when the state actually changes; in the top and left
        // layouts the icon starts visible, so this matters only after hideImageIcon.
        if(iv != null && iv.getVisibility() != VISIBLE) {
            iv.setVisibility(VISIBLE);
        }
    }

    public void hideImageIcon() {
        if(iv != null && iv.getVisibility() != GONE) {
            iv.setVisibility(GONE);
        }
    }

    /**
     * Only the icon child receives the listener; nothing is set when no icon exists.
     */
    public void setImageIconClickListener(View.OnClickListener listener) {
        Log.d(TAG, "setImageIconClickListener: iv:" + iv);
        if(iv != null) {
            iv.setOnClickListener(listener);
        }
    }

    /**
     * Resolves the string resource and delegates, so the null check on the text child still
     * applies.
     */
    public void setText(int textId) {
        String text = getResources().getString(textId);
        setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // super updates this layout's own state first; the children are then set explicitly so a
        // colour state list on the text and a selector drawable on the icon switch along with it.
        super.setSelected(selected);
        // child views only exist when a drawable attribute was given
        if(tv != null) {
            tv.setSelected(selected);
        }
        if(iv != null) {
            iv.setSelected(selected);
        }
    }
}
