/*
 * Presenter contract for photos that hands a Cursor and string array to image loading.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.database.Cursor;

public interface PhotoPresenter extends MediaBasePresenter {

    void swapCursor(Cursor data, String[] mTable);
}
