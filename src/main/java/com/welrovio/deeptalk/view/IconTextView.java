/*
 * Builds an icon-and-label layout in code from XML attributes, with one ImageView and one
 * single-line TextView as its children. init reads sizes, paddings, colours, text and up to three
 * drawables, then picks one arrangement by priority. A top drawable gives an icon-over-text
 * column; otherwise a left drawable gives icon then text in a row; otherwise a right drawable
 * gives text then a hidden icon. With none of these, no children are added and tv and iv stay
 * null, so each public setter checks for null and does nothing. setSelected passes the selected
 * state to both children so state-based colours and drawables follow it.
 */
package com.welrovio.deeptalk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;

public class IconTextView extends LinearLayout {

  private static final String TAG = "IconTextView";

  /**
   * Non-null whenever the textColor attribute is set, since a plain colour also yields a state
   * list; only without the attribute does the label keep the default textColor.
   */
  private ColorStateList colorStateList;

  private String text;

  private int mExampleColor = Color.RED;

  private int drawableBottomPadding;
  private int drawableTopPadding;
  private int drawableRightPadding;
  private int drawableLeftPadding;

  /**
   * Used directly as the icon's layout width and height; when unset they stay 0, which gives the
   * icon no size.
   */
  private int drawableWidth;
  private int drawableHeight;

  /**
   * Holds the size in dp after eliminateDensity, not in pixels.
   */
  private int textSize;
  private int textColor = Color.YELLOW;
  private TextView tv;

  private ImageView iv;

  private Drawable drawableTop;

  private int drawablePosition;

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
    // defStyle is passed as the default style attribute, so a theme style can supply values the
    // XML leaves out.
    final TypedArray a = getContext().obtainStyledAttributes(
        attrs, R.styleable.IconTextView, defStyle, 0);

    mExampleColor = a.getColor(R.styleable.IconTextView_exampleColor, mExampleColor);
    // Use getDimensionPixelSize or getDimensionPixelOffset when dealing with
    // values that should fall on pixel boundaries.
    drawableLeftPadding = a.getDimensionPixelSize(R.styleable.IconTextView_drawableLeftPadding, 0);
    drawableTopPadding = a.getDimensionPixelSize(R.styleable.IconTextView_drawableTopPadding, 0);
    drawableRightPadding = a.getDimensionPixelSize(R.styleable.IconTextView_drawableRightPadding, 0);
    drawableBottomPadding = a.getDimensionPixelSize(R.styleable.IconTextView_drawableBottomPadding, 0);

    drawableWidth = a.getDimensionPixelSize(R.styleable.IconTextView_drawableWidth, 0);
    drawableHeight = a.getDimensionPixelSize(R.styleable.IconTextView_drawableHeight, 0);

    // Paddings, width and height stay in pixels, as they are applied as margins and sizes.

    textColor = a.getColor(R.styleable.IconTextView_textColor, textColor);
    // Uses the same attribute as textColor. When a color state list is present, it replaces the plain
    // color below so selected and pressed states show.
    colorStateList = a.getColorStateList(R.styleable.IconTextView_textColor);
    textSize = a.getDimensionPixelSize(R.styleable.IconTextView_textSize, 0);
    // Converts the pixel size back to dp so it can be applied with COMPLEX_UNIT_DIP below: 16dp at
    // density 2.0 is read as 32 px, 32/2.0 rounds to 16, and the label gets 16 dip.
    textSize = eliminateDensity(textSize);
    text = a.getString(R.styleable.IconTextView_text);

    Drawable drawableLeft = null, drawableRight = null;

    if (a.hasValue(R.styleable.IconTextView_drawableLeft)) {
      drawableLeft = a.getDrawable(R.styleable.IconTextView_drawableLeft);
      // setCallback lets an animated or state drawable ask this view to redraw.
      drawableLeft.setCallback(this);
    }

    if(a.hasValue(R.styleable.IconTextView_drawableRight)) {
      drawableRight = a.getDrawable(R.styleable.IconTextView_drawableRight);
      drawableRight.setCallback(this);
    }

    if (a.hasValue(R.styleable.IconTextView_drawableTop)) {
      drawableTop = a.getDrawable(R.styleable.IconTextView_drawableTop);
      drawableTop.setCallback(this);
    }

    // The TypedArray must not be read after recycling, so this comes only after every attribute
    // has been taken.
    a.recycle();

    DisplayMetrics dm = getResources().getDisplayMetrics();
    float scaledDensity = dm.scaledDensity;

    // Only one branch runs, so a top drawable wins over left and right, and left wins over right.
    if (drawableTop != null) {
      //上下布局
      setOrientation(LinearLayout.VERTICAL);
      // CENTER already includes horizontal centring, so the children are centred both ways in the
      // column.
      setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
      iv = new ImageView(getContext());
      int imgW = drawableWidth;
      int imgH = drawableHeight;
      Log.e("navi", "2init, image w: " + imgW + ", imgH: " + imgH);
      LayoutParams ivParams = new LayoutParams(imgW, imgH);
      ivParams.gravity = Gravity.CENTER_HORIZONTAL;
      iv.setImageDrawable(drawableTop);
      iv.setScaleType(ImageView.ScaleType.FIT_XY);
      addView(iv, ivParams);
      tv = new TextView(getContext());
      LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      tvParams.gravity = Gravity.CENTER_HORIZONTAL;
      // drawableTopPadding becomes the gap below the icon and above the label.
      tvParams.topMargin = drawableTopPadding;
      tv.setTextColor(textColor);
      if (colorStateList != null)
        tv.setTextColor(colorStateList);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
      tv.setText(text);
      // One line only; longer text is cut off rather than wrapped.
      tv.setMaxLines(1);
      addView(tv, tvParams);

    } else if (drawableLeft != null) {
      //左右布局
      setOrientation(LinearLayout.HORIZONTAL);
      setGravity(Gravity.CENTER_VERTICAL);

      iv = new ImageView(getContext());
      int imgW = drawableWidth;
      int imgH = drawableHeight;
      Log.e("navi", "init, image w: " + imgW + ", imgH: " + imgH);
      LayoutParams ivParams = new LayoutParams(imgW, imgH);
      iv.setImageDrawable(drawableLeft);
      iv.setScaleType(ImageView.ScaleType.FIT_XY);
      addView(iv, ivParams);
      tv = new TextView(getContext());
      LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // The left padding becomes the gap between the icon and the label.
      tvParams.leftMargin = drawableLeftPadding;
      tv.setTextColor(textColor);
      if (colorStateList != null)
        tv.setTextColor(colorStateList);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
      tv.setText(text);
      tv.setMaxLines(1);
      addView(tv, tvParams);

    }  else if (drawableRight != null) {
      //左右布局
      setOrientation(LinearLayout.HORIZONTAL);
      setGravity(Gravity.CENTER_VERTICAL);

      // The label is added first so that it sits to the left of the icon.
      tv = new TextView(getContext());

      LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // The right padding becomes the gap between the label and the icon.
      tvParams.rightMargin = drawableRightPadding;
      tv.setTextColor(textColor);
      if (colorStateList != null)
        tv.setTextColor(colorStateList);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
      tv.setText(text);
      tv.setMaxLines(1);
      addView(tv, tvParams);

      iv = new ImageView(getContext());
      int imgW = drawableWidth;
      int imgH = drawableHeight;
      Log.e("navi", "init, image w: " + imgW + ", imgH: " + imgH);
      LayoutParams ivParams = new LayoutParams(imgW, imgH);
      iv.setImageDrawable(drawableRight);
      iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
      // The right icon starts hidden until showImageIcon makes it visible.
      iv.setVisibility(View.GONE);
      addView(iv, ivParams);
    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Rounds to the nearest whole dp, so 21 px at density 2.0 gives 10.5, which becomes 11.
   */
  private int eliminateDensity(int size) {
    float density = getResources().getDisplayMetrics().density;
    size = Math.round(size / density);
    return size;
  }


  public void setImageResource(int resourceId) {
    if(this.iv != null)
      this.iv.setImageResource(resourceId);
  }

  public void setImageDrawable(int id) {
    if (iv != null){
        this.iv.setImageDrawable(getResources().getDrawable(id));
        // Asks this container to redraw after the icon changes.
        invalidate();
    }

  }

  public void setImageBitmap(Bitmap bitmap){
      if(this.iv != null)
          this.iv.setImageBitmap(bitmap);
  }


  /**
   * Unlike the XML path, this size is taken in sp, so it follows the user's font scale.
   */
  public void setTextSize(float size){
    Log.d(TAG, "setText: tv:" + this.tv);
      if(this.tv != null)
          this.tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

  }

  public void setText(String text){
      Log.d(TAG, "setText: tv:" + this.tv);
      if(this.tv != null)
        this.tv.setText(text);
  }
  /**
   * 显示图标
   */
  public void showImageIcon(){
    // Sets visibility only when it differs from the current value.
    if(iv != null && iv.getVisibility() != View.VISIBLE){
      iv.setVisibility(View.VISIBLE);
    }

  }
  /**
   * 隐藏图标
   */
  public void hideImageIcon(){
    if(iv != null && iv.getVisibility() != View.GONE){
      iv.setVisibility(View.GONE);
    }
  }

  /**
   * Only the icon gets the listener; clicks on the label are not passed to it.
   */
  public void setImageIconClickListener(final OnClickListener listener){
      Log.d(TAG, "setImageIconClickListener: iv:" + iv);
      if(iv != null){
        iv.setOnClickListener(listener);
      }
  }

  public void setText(int resourceId) {
    // Resolves the string and goes through setText(String), so it too does nothing when there is
    // no label.
    setText(getResources().getString(resourceId));
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    // Both children are also set explicitly, so their state-list colours and drawables change
    // together with this view.
    if (this.tv != null)
      this.tv.setSelected(selected);
    if (this.iv != null)
      this.iv.setSelected(selected);
  }
}
