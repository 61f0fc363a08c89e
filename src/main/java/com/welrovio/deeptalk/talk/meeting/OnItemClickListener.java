/*
 * Click callback giving the clicked view, its item and its position.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.view.View;

public interface OnItemClickListener<T> {

    void onItemClick(View view, T album, int position);
}
