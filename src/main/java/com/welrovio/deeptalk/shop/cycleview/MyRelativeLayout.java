/*
 * Builds a banner from an inflated layout holding a ViewPager and a row of fixed indicator dots,
 * with one moving dot laid over them. setAdapter must run before anything that moves the dot: it
 * stores the pages, dot sizes and colours, creates an AllPagerAdapter, draws the fixed dots and
 * attaches the page listener. Each page selection recomputes the moving dot's margins from the
 * page index. In cycle mode the pager starts mid-range, and ImageHandler turns pages every
 * MSG_DELAY ms, pausing while the user drags.
 */
package com.welrovio.deeptalk.shop.cycleview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.tools.ThemeUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyRelativeLayout extends RelativeLayout  {

	private ViewPager viewPager;
	private LinearLayout llIndicator;
	private boolean canCycle;
	private AllPagerAdapter adapter;
	private List<View> views;
	private Context context;
	private int diameter1;
	private int diameter2;
	private int color1;
	private int margin;
	private View movePoint;
	private int color2;
	private int rlHeight;
	private ImageHandler handler; 
	private int pointWidth;
	private MyLayoutListener myLayoutListener;
	/**
	 * True until the first page selection in cycle mode, which starts the autoplay timer exactly
	 * once.
	 */
	private boolean firstEnter = true;
	private View view;
	private RelativeLayout rlIndicator;
	private boolean visible;
	public interface MyLayoutListener{
		void onPageSelcted(int current);
	}
	public MyLayoutListener getMyLayoutListener() {
		return myLayoutListener;
	}

	public void setMyLayoutListener(MyLayoutListener myLayoutListener) {
		this.myLayoutListener = myLayoutListener;
	}

	public MyRelativeLayout(Context context) {
		super(context);
		init(context);
	}
	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	private void init(Context context){
		this.context = context;
		handler = new ImageHandler(new WeakReference<>(this));
		initView(context);
		initHeight();
	}
	private void initView(Context context){
		view = inflate(context, R.layout.cycleviewpager, null);
		rlIndicator =(RelativeLayout) view.findViewById(R.id.rl_point);
		// This runs from the constructor, so visible still holds its default false and the
		// indicator row starts hidden until setPointVisible(true).
		if(visible){
			rlIndicator.setVisibility(View.VISIBLE);
		}else {
			rlIndicator.setVisibility(View.GONE);
		}
		viewPager =(ViewPager) view.findViewById(R.id.viewPager);
		llIndicator =(LinearLayout) view.findViewById(R.id.ll_point);
		movePoint = view.findViewById(R.id.dark_point);
		addView(view);
	}
	private void initHeight(){
		rlIndicator.getViewTreeObserver().addOnGlobalLayoutListener(
	            new ViewTreeObserver.OnGlobalLayoutListener() {
	                @Override
	                public void onGlobalLayout() {
	                	rlIndicator.getViewTreeObserver()
	    					.removeGlobalOnLayoutListener(this);
	                	// Measured once, after the first layout; changePoint uses it to centre the
	                	// moving dot vertically.
	                	rlHeight =rlIndicator.getHeight();
	                }
	            });
		
	}

	public ImageHandler getHandler(){
		return handler;
	}
	
	public ViewPager getViewPager() {
		return viewPager;
	}
	public AllPagerAdapter getAdapter() {
		return adapter;
	}
	public void setCurrentPage(int position){
		viewPager.setCurrentItem(position);
	}
	public void setPointVisible(boolean visible){
		this.visible = visible;
		rlIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	public void setIndicatorBelowViewpager(){
		if(viewPager!= null){			
			LayoutParams paramspager=(LayoutParams) viewPager.getLayoutParams();
			paramspager.addRule(RelativeLayout.ABOVE, R.id.rl_point);
			viewPager.setLayoutParams(paramspager);//居下
		}
	}
	public  void setHeight(final int height){
		if(rlIndicator!= null){
			rlIndicator.setMinimumHeight((int)getResources().getDimension(R.dimen.point_height36));
			
			rlIndicator.getViewTreeObserver().addOnGlobalLayoutListener(
		            new ViewTreeObserver.OnGlobalLayoutListener() {
		                @Override
		                public void onGlobalLayout() {
		                	rlIndicator.getViewTreeObserver()
		    					.removeGlobalOnLayoutListener(this);
		                	rlHeight =rlIndicator.getHeight();
		                	Log.e("MyLayot","====setHeight=000===");
		                	// Places the moving dot again at slot 0 now that the row height is
		                	// known.
		                	changePoint(0);
		                }
		            });
			
			// Resizes this widget to the requested pager height plus the indicator row's measured
			// height; the params are LinearLayout ones, so this widget is meant to sit in a
			// LinearLayout.
			this.getViewTreeObserver().addOnGlobalLayoutListener(
		            new ViewTreeObserver.OnGlobalLayoutListener() {
		                @Override
		                public void onGlobalLayout() {
		                	MyRelativeLayout.this.getViewTreeObserver()
		    					.removeGlobalOnLayoutListener(this);
		                	setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height+ rlHeight));
		                }
		            });
			
		}
	}
	public void setAdapter(boolean canCycle, List<View> views,int []diameters ,int[] colors,int margin) {
		if(views == null || views.size() == 0 || diameters == null || colors == null){
			Log.e("Exception", "参数为空");
			return;
		}
		if(diameters.length != colors.length ){
			Log.e("Exception", "半径与颜色长度不相等");
			return;
		}
			this.views = views;
			this.canCycle = canCycle;
			// Both arrays need at least two entries: index 0 sets the size and colour of the fixed
			// dots, index 1 those of the moving dot.
			diameter1 = diameters[0];
			diameter2 = diameters[1];
			color1 = colors[0];
			color2 = colors[1];
			this.margin = margin;
		// The adapter shares this list, so its add and remove calls change views too, and the
		// modulo in changePoint follows the new size.
		adapter = new AllPagerAdapter(this.views,canCycle);
		viewPager.setAdapter(adapter);
		initPoint();
		setListener();

	}
	private void initPoint(){
		setPointLayoutParams(color1, diameter1);
		//获得view需要在绘制后
				llIndicator.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								llIndicator.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								// A single dot has no neighbour to measure against, so only the
								// first slot is used.
								if (views.size() <= 1) {
									changePoint(0);
								} else {
									pointWidth = llIndicator.getChildAt(1)
											.getLeft()			
											- llIndicator.getChildAt(0).getLeft();
									if (canCycle) {
										// This is the same start position that setListener gives
										// the pager; the modulo in changePoint maps it to the slot
										// of the page shown first.
										changePoint(Integer.MAX_VALUE / 2);
									} else {
										changePoint(0);
									}
								}
							}

						});
	}
	private void setPointLayoutParams(int color,int diameter){
		//drawable生成图像
		for(int i = 0; i< views.size();i++){
			View point = new View(context);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(diameter,diameter);
			param.leftMargin = margin;
			if(i == views.size()-1 ){
				Log.e("MyLayot","===i==="+i);
				param.rightMargin = margin;
			}
			point.setLayoutParams(param);
			ThemeUtil.drawBg(point, color, diameter, diameter, diameter, diameter, 0, 0);	
			llIndicator.addView(point);
		}
		

	}
	/**
	 * Appends one fixed dot in the first colour and diameter; this changes only the indicator row,
	 * not the page list.
	 */
	public void addPoint(){
		Log.e("MyLayot","===addPoint===");
		View point = new View(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(diameter1,diameter1);	
		param.rightMargin = margin;			
		point.setLayoutParams(param);
		ThemeUtil.drawBg(point, color1, diameter1, diameter1, diameter1, diameter1, 0, 0);	
		llIndicator.addView(point);

	}
	public void removePoint(){
		if(llIndicator.getChildCount() > 1){
			llIndicator.removeViewAt(llIndicator.getChildCount() - 1);
			Log.e("MyLayot","====removePoint===="+llIndicator.getChildCount());
		}
	}
	private void changePoint(int arg0){
		Log.e("MyLayot", "====arg0=000==="+arg0);
		android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(diameter2,diameter2);	
		// The page index is reduced modulo the page count, so large cycle positions still map to a
		// dot.
		if( arg0 % views.size() == 0){
			Log.e("MyLayot", views.size()+"====arg0=111==="+arg0);
			param.leftMargin = margin+diameter1/2 - diameter2/2;
		}else{
			Log.e("MyLayot", views.size()+"====arg0=22==="+pointWidth);
			// Dot i starts at (i+1)*margin + i*diameter1, and centring the moving dot on it gives
			// this value. Example: margin 10, diameter1 8, diameter2 12, three pages, arg0 4: 4 %
			// 3 = 1, so 1*18 + 10 + 4 - 6 = 26.
			param.leftMargin = (arg0 % views.size()) *( margin +diameter1) + margin+diameter1/2 -diameter2/2;			

		}
		
		// Centres the moving dot vertically using the height recorded after layout; until then
		// rlHeight is 0.
		param.topMargin = rlHeight/2 - diameter2/2;
		movePoint.setLayoutParams(param);
		ThemeUtil.drawBg(movePoint, color2, diameter2, diameter2, diameter2, diameter2, 0, 0);	
	}

	private void setListener(){

		//设置viewPager的滑动监听，因为要刷新底部小点的状态，所以要得到触发的事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			//页面跳转完后调用；arg0是页面的位置
			@Override
			public void onPageSelected(int arg0) {
				Log.e("MyLayot", "====onPageSelected===="+arg0);
				changePoint(arg0);
				// In cycle mode the jump to the middle position at the end of setListener triggers
				// this branch, which starts autoplay.
				if(canCycle&&firstEnter){//第一次进入发送延时消息
					firstEnter = false;
					handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,ImageHandler.MSG_DELAY);
				}
				if(myLayoutListener != null){
					myLayoutListener.onPageSelcted(arg0);
				}
			}

			//滚动时调用；arg0当前页位置，arg1是当前页面偏移的百分比，arg2是当前页偏移的像素位置
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			/** 0空闲   1正在拖动   2自动滑动中 */  
			@Override  
			public void onPageScrollStateChanged(int state) {  
				if(canCycle){//可循环时才有这样的效果。
				switch (state) {  
				// Every settle, including one after an automatic turn, queues another update; the
				// duplicate is dropped when ImageHandler clears pending updates before handling
				// one.
				case ViewPager.SCROLL_STATE_IDLE:   
					//滚动结束开始发送延时消息
				    handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,ImageHandler.MSG_DELAY);
					break;  
				// MSG_KEEP_SILENT clears queued updates in ImageHandler, so autoplay stops while
				// the user drags and starts again at the next idle state.
				case ViewPager.SCROLL_STATE_DRAGGING:  
					//滚动开始时发送停止更新的消息    
				    handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
					break;  
				case ViewPager.SCROLL_STATE_SETTLING:   
					break;  
				}  
				}
			}  
		});

		//设置viewPager的初始页面位置
		if(canCycle){
			// The listener is attached first so that this jump reaches onPageSelected, and the
			// middle start leaves a long way to swipe in either direction.
			viewPager.setCurrentItem(Integer.MAX_VALUE/2);
		}
	}
}
