package com.welrovio.deeptalk.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

/**
 * The dots under the chat hall's pager. When the hall has rooms its pages are a copy of the
 * first room, the rooms, the create page, the join page and a copy of the join page, with one dot
 * per room plus create and join (pages - 2, so at least 3 dots): page n then lights dot n - 1 and
 * dot i opens page i + 1. With only the create and join pages (2 dots) page and dot are the same.
 */
public class YLCircleNavigator extends CircleNavigator {

    private int circleCount;

    public YLCircleNavigator(Context context) {
        super(context);
    }

    private int shift() {
        return circleCount > 2 ? 1 : 0;
    }

    @Override
    public void setCircleCount(int count) {
        circleCount = count;
        super.setCircleCount(count);
    }

    @Override
    public void setCircleClickListener(final OnCircleClickListener listener) {
        super.setCircleClickListener(listener == null ? null : new OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                listener.onClick(index + shift());
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position - shift(), positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position - shift());
    }
}
