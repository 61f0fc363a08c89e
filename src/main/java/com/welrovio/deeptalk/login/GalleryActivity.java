/*
 * Shows a five-page swipe guide and, on its first creation, a service and privacy dialog. Page
 * changes reported by MyRelativeLayout swap which of two buttons is visible: the "into" button on
 * the last page and the "out" button elsewhere. Either button calls the inherited toLogin.
 * startMainActivity is overridden to open LinkMeetingActivity and close the guide.
 */
package com.welrovio.deeptalk.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.shop.cycleview.MyRelativeLayout;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.linkmeeting.widget.ServiceAndPrivacyDialog;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseLoginActivity implements MyRelativeLayout.MyLayoutListener {

    private MyRelativeLayout myRelativeLayout;

    private List<View> views;
    private LayoutInflater inflater;

    private int[] images = new int[]{
            R.drawable.gallery01, R.drawable.gallery02, R.drawable.gallery03, R.drawable.gallery04, R.drawable.gallery05};

    private ImageView iv_into;
    private ImageView iv_out;
    private boolean caninto = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are forced to portrait, while tablets keep whatever orientation they are in.
        if (!isTablet()&&getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
//            创建窗口时, 如果当前是横屏, 强制设置为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.guide);
        myRelativeLayout = (MyRelativeLayout) findViewById(R.id.gallery_layout);
        myRelativeLayout.setMyLayoutListener(this);
        myRelativeLayout.setPointVisible(true);
        iv_out = (ImageView) findViewById(R.id.gallery_iv_out);
        iv_into = (ImageView) findViewById(R.id.gallery_iv_into);
        iv_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLogin();
            }
        });
        iv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLogin();
            }
        });

        initPic();
        // After a configuration change the fragment manager restores the dialog itself, so showing
        // it again here would stack a second copy.
        if (savedInstanceState == null) {
            ServiceAndPrivacyDialog dialog = new ServiceAndPrivacyDialog();
            dialog.show(getSupportFragmentManager(), "ServiceAndPrivacyDialog");
        }
    }

    @Override
    public void onPageSelcted(int select_pos) {
        // With five images the last index is 4, so only that page shows the "into" button.
        if(select_pos==images.length-1){
            caninto=true;
            iv_out.setVisibility(View.GONE);
            iv_into.setVisibility(View.VISIBLE);
        }else{
            caninto=false;
            iv_into.setVisibility(View.GONE);
            iv_out.setVisibility(View.VISIBLE);
        }
    }

    public void initPic() {
        inflater = LayoutInflater.from(this);
        // With no images or no inflater the layout gets no adapter and the pager stays empty.
        if (images.length != 0 && inflater != null) {
            ImageView item;
            views = new ArrayList<>();
            views.clear();
            for (int i = 0; i < images.length; i++) {
                // Each page is inflated separately so every image has its own view instance in the
                // list.
                item = (ImageView) inflater.inflate(R.layout.image_item, null);
                GlideUtil.loadImageById(images[i], item);
                views.add(item);
            }
            int[]padding={9,12};
            int[]colors={Color.parseColor("#c9c9c9"),Color.parseColor("#ff6c00")};
            myRelativeLayout.setAdapter(false, views, padding,colors,18);
        }
    }

    @Override
    protected void startMainActivity() {
        startActivity(new Intent(this, LinkMeetingActivity.class));
        // Finishing removes the guide from the back stack, so pressing back from the meeting
        // screen does not return here.
        finish();
    }
}
