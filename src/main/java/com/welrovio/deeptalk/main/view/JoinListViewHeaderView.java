/*
 * Header shown above the room list, holding an ad carousel layout, a room count and two sort check
 * boxes. Each sort box reports its new checked state to its own listener on every click, while the
 * owner drives the selected state through setPopularSelected, setTimeSortSelected and
 * resetSortButtonStatus.
 */
package com.welrovio.deeptalk.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.shop.cycleview.MyRelativeLayout;

/**
 * 该控件用来显示在房间列表界面的顶部. 顶部有轮播广告图片, 和排序信息栏.
 */
public class JoinListViewHeaderView extends LinearLayout {

    private MyRelativeLayout adRelativeLayout;
    private TextView chatRoomCountTextView;
    private CheckBox popularCheckBox; // 人气最高按钮
    private CheckBox sortTimeCheckBox; // 最新时间排序按钮

    public JoinListViewHeaderView(Context context) {
        this(context, null);
    }

    public JoinListViewHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoinListViewHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.layout_join_listview_header, this, true);
        adRelativeLayout = findViewById(R.id.ad_relative_layout);
        chatRoomCountTextView = findViewById(R.id.chat_room_count_textview);

        popularCheckBox = findViewById(R.id.popular_checkbox);
        sortTimeCheckBox = findViewById(R.id.sort_time_checkbox);

        popularCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popularListener != null) {// 每次点击都触发一次监听
                    // CompoundButton toggles its checked state before the click listener runs, so
                    // isChecked here is the value after the click.
                    popularListener.onSortTypeSelected(popularCheckBox.isChecked());
                }
            }
        });

        sortTimeCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSortListener != null) {// 每次点击都触发一次监听
                    timeSortListener.onSortTypeSelected(sortTimeCheckBox.isChecked());
                }
            }
        });
    }

    /**
     * Writes the count as plain decimal text, so 0 shows as "0".
     */
    public void setChatRoomCount(int count) {
        chatRoomCountTextView.setText(String.valueOf(count));
    }

    // 重置本区域内容. 还原到原始状态.
    public void resetSortButtonStatus() {
        // Clears only the selected state; the checked state, which the click listeners report, is
        // left as it was.
        popularCheckBox.setSelected(false);
        sortTimeCheckBox.setSelected(false);
    }

    /**
     * Sets the checked state to isTrueDown and marks this box selected; the time box's selected
     * state is not touched, so resetSortButtonStatus is needed to clear it.
     */
    public void setPopularSelected(boolean isTrueDown) {
        popularCheckBox.setChecked(isTrueDown);
        popularCheckBox.setSelected(true);
    }

    public void setTimeSortSelected(boolean isTrueDown) {
        sortTimeCheckBox.setChecked(isTrueDown);
        sortTimeCheckBox.setSelected(true);
    }

    private OnSortTypeSelectedListener popularListener;
    private OnSortTypeSelectedListener timeSortListener;

    /**
     * Both listeners are replaced together; passing null for one stops that box's clicks from
     * being reported.
     */
    public void setOnSortListener(OnSortTypeSelectedListener popularListener, OnSortTypeSelectedListener timeSortListener) {
        this.popularListener = popularListener;
        this.timeSortListener = timeSortListener;
    }

    public interface OnSortTypeSelectedListener {
        void onSortTypeSelected(boolean value);
    }

    public MyRelativeLayout getAdRelativeLayout() {
        return adRelativeLayout;
    }

    public void setOnPageSelectedListener(MyRelativeLayout.MyLayoutListener myLayoutListener) {
        adRelativeLayout.setMyLayoutListener(myLayoutListener);
    }
}
