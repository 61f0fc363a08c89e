/*
 * Supplies a ViewPager with pages from a caller-owned list of ready-made views, either as a finite
 * list or, when cycling, as an effectively endless sequence wrapping over the same views. remove
 * and add change that list in place and call notifyDataSetChanged; since getItemPosition reports
 * every page as gone, the pager then rebuilds all pages.
 */
package com.welrovio.deeptalk.shop.cycleview;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class AllPagerAdapter extends PagerAdapter {
	private List<View> viewlist;
	boolean canCycle;
	
	public AllPagerAdapter(List<View> viewlist,boolean canCycle){
		this.viewlist = viewlist;
		this.canCycle = canCycle;
		Log.e("all", viewlist.size()+"==canCycle==="+canCycle);
	}
	public void remove(View view){
		if(viewlist.size() != 0){
			viewlist.remove(view);
			this.notifyDataSetChanged();
		}
		
	}
	public void remove(int index){
		if(viewlist.size() != 0){
			viewlist.remove(index);
			Log.e("pager", "===allpager====="
					+ viewlist.size());
			this.notifyDataSetChanged();
		}
		
	}
	public void add(View view){
		viewlist.add(view);
		this.notifyDataSetChanged();
	}
	public List<View> getViewlist(){
		return viewlist;
	}
	@Override
	public int getCount() {
		// In cycle mode the pager sees Integer.MAX_VALUE pages, and instantiateItem folds each
		// position back onto the real list.
		return canCycle ? Integer.MAX_VALUE:viewlist.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (!canCycle) {//不循环时才注销页卡
			Log.e("pager", viewlist.size() + "===2222====="
					+ position);
			if (position < viewlist.size()) {
				Log.e("pager",  viewlist.get(position) + "===2222="+object);
				container.removeView(viewlist.get(position));
			} else if (object != null) {
				container.removeView((View)object);
			}
		}
  }
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE; //数据变化时重新创建所有页面

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		if (canCycle) {
			// Example with three views: the start position Integer.MAX_VALUE / 2 = 1073741823
			// gives 1073741823 % 3 = 0, the first view.
			int newPosition = position % viewlist.size();
			if (newPosition < 0) {
				newPosition = newPosition + viewlist.size();
			}

			view = viewlist.get(newPosition);
			// One view serves many positions and a view can have only one parent, so it is
			// detached from where it was last added before being added here.
			ViewParent vp = view.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(view);
			}
			container.addView(view);
		} else {
			Log.e("pager", "===position=====" + position);
			if (position < viewlist.size()) {
				container.addView(viewlist.get(position));
			}
			view = viewlist.get(position);
		}
		return view;
	}
}
