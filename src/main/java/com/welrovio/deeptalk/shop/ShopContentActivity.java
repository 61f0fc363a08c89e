/*
 * Shows the accessory screen titled 购买配件; tapping the combo row opens the PopWindowUtil picker
 * anchored to the bottom of the content view.
 */
package com.welrovio.deeptalk.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;

public class ShopContentActivity extends MainBaseAcitivity implements View.OnClickListener {


    private RelativeLayout choose_combo_layout;
    private LinearLayout buy_layout;
    private View view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.shop_content);
        setTitle("购买配件");
        setBackIcon(R.drawable.back);
        hideMoreIcon();
        choose_combo_layout = (RelativeLayout) findViewById(R.id.shop_content_choose_combo_layout);
        buy_layout=(LinearLayout)findViewById(R.id.lin_shop_content_main_bottom);
        choose_combo_layout.setOnClickListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Passing this activity reuses the same helper while the activity lives, so repeated taps
        // show the cached window; the popup sits at the bottom, raised 180 px.
        PopWindowUtil.getInstance(this).getComboWindow().showAtLocation(getContentview(),Gravity.BOTTOM,0,180);
    }
}
