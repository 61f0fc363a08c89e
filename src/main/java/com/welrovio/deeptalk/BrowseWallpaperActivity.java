/*
 * Shows the wallpapers of one type in a looping ViewPager and returns the chosen wallpaper's id to
 * the caller. onCreate reads the "mode" type and the starting "position" from the intent extras.
 * onResume rebuilds the pages from the static WallpaperActivity.bgList each time the screen comes
 * back to the front. The inner adapter reports an effectively endless page count and maps every
 * pager position onto the page list by modulo, so swiping never reaches an end. Tapping a page
 * finishes the activity with result code 1001, and the bgid is filled in only when the confirm
 * text was tapped.
 */
package com.welrovio.deeptalk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.base.BaseActivity;
import com.welrovio.deeptalk.main.talk.mode.Bg;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.wallpaper.WallpaperActivity;

import java.util.ArrayList;
import java.util.List;

public class BrowseWallpaperActivity extends BaseActivity {

    private static final String TAG = "BrowseWallpaperActivity";

    private Context mContext;



    private SharedPreferences preferences;
    private String account;
    /**
     * The Bg type to page through; only entries whose getBgtype() equals this value are shown.
     */
    private int mode;
    private List<View> listView;
    private LayoutInflater inflater;
    private int selectPostion = 0;
    private ViewPager viewPager;
    private PictureViewPagerAdapter pictureViewPagerAdapter;
    /**
     * The page to open on, taken from the "position" extra and used by onResume.
     */
    private int curren_position;
    private int clickPostion = 0;
    private int hasSelectedPostion = -1;
    private boolean hasSelected;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PayService payService;
    /**
     * The Bg entries behind the pages. Index i here matches index i in listView because both are
     * filled in the same order.
     */
    private List<Bg> currewList= new ArrayList<Bg>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsewallpaper);
        mContext = this;
        if(getIntent() == null) {
            finish();
        } else {
            mode = getIntent().getExtras().getInt("mode");
            curren_position = getIntent().getExtras().getInt("position");
            Log.i("fx_position",curren_position + "");
            listView = new ArrayList<>();
            viewPager = (ViewPager)findViewById(R.id.wallpaper_viewpager);
            inflater = LayoutInflater.from(mContext);

            // On API 21 and above, the layout is drawn under a transparent status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are cleared because onResume runs every time the activity returns, and the
        // pages would otherwise pile up.
        currewList.clear();
        listView.clear();
        Log.i("fx",WallpaperActivity.bgList.toString());
            // Repeats the full pass over bgList until at least four entries are collected, so a
            // short set gets duplicated. For example, 1 match gives 4 copies, and 3 matches give 6
            // after two passes. With no match at all, the activity finishes.
            while(currewList.size()<4) {
                for(int i=0;i<WallpaperActivity.bgList.size();i++){
                    Bg bg=WallpaperActivity.bgList.get(i);
                    if(bg.getBgtype()==mode){
                        currewList.add(bg);
                    }
                }
                if(currewList.isEmpty()){
                    finish();
                    return;
                }
            }
        for(int i=0;i<currewList.size();i++){
            View view = inflater.inflate(R.layout.picture_viewpager_item,null);
            Log.e("BrowseWallpaperActivity","currewList i:"+i);
            ImageView imageView = (ImageView)view.findViewById(R.id.image1);
            TextView textSure = (TextView)view.findViewById(R.id.text_sure);
            GlideUtil.loadImageByUrl2(currewList.get(i).getBgurl(),imageView );
            listView.add(view);
        }

        Log.e(this.TAG, "listView.size():" + listView.size());
        pictureViewPagerAdapter = new PictureViewPagerAdapter(listView,mContext);
        // Starting 100 laps in lets the user also swipe backwards. With 4 pages and position 2,
        // the pager opens at 402, and 402 % 4 is page 2.
        viewPager.setAdapter(pictureViewPagerAdapter);


        // 添加子item的时候都添加了偏移量，所以选择的时候默认是选中偏移量+position位置
        viewPager.setCurrentItem(curren_position + listView.size() * 100);
    }





    class PictureViewPagerAdapter extends PagerAdapter{

        private LayoutInflater inflater;


        /**
         * Both arguments are ignored and the adapter reads the activity's listView directly, so
         * listView must be filled before setAdapter.
         */
        public PictureViewPagerAdapter(List<View> images,Context context){
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages make the pager effectively endless; each position is folded
            // back with % listView.size().
            if(WallpaperActivity.bgList != null){
                return Integer.MAX_VALUE;
            }else{
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the shared page view that this position folds onto.
            container.removeView(listView.get(position % listView.size()));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }


        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            Log.e("----", "instantiateItem position=" + position);
            View view = listView.get(position % listView.size());
            final ImageView imageView = (ImageView)view.findViewById(R.id.image1);
            final TextView text_sure = (TextView)view.findViewById(R.id.text_sure);




            // Each page view is reused on every lap, so it may already be inside the container.
            // Adding a view that already has a parent throws, so in that case the view is only
            // brought to the front.
            ViewGroup vp = (ViewGroup)view.getParent();
            if (vp != null)
                container.bringChildToFront(view);
            else
                container.addView(view, 0);



            // Tapping the image finishes with code 1001 and the bgid extra set to a blank string.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("bgid","");
                    setResult(1001, mIntent);
                    finish();
                }
            });
            text_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    // The same modulo maps the pager position back to its Bg; for example,
                    // position 405 with 4 pages picks currewList entry 1.
                    mIntent.putExtra("bgid",currewList.get(position % listView.size()).getBgid());
                    setResult(1001, mIntent);
                    finish();
                }
            });

            return view;
        }
    }



    class ViewHolder{

        ImageView imageView;
        TextView text_sure;

    }


    /**
     * 提示信息
     * @param error
     */
    public void setToast(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }




}
