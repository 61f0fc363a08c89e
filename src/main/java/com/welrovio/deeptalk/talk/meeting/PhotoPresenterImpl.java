/*
 * Connects a PhotoView to a PhotoLoading worker, which is constructed with this presenter.
 * swapCursor passes the cursor and string array to the loader. updateMedia hands the resulting
 * image list to the view, and showLoading and hideLoading open and close the view's loading
 * dialog.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.database.Cursor;
import android.util.Log;

import com.welrovio.deeptalk.talk.meeting.bean.Image;

import java.util.List;
import java.util.Map;

public class PhotoPresenterImpl implements PhotoPresenter, OnDataLoadFinishListener<List<Image>> {
    private PhotoLoading photoLoading;
    private PhotoView photoView;
    private static final String TAG = "PhotoPresenterImpl";
    public PhotoPresenterImpl(PhotoView photoView) {
        this.photoView = photoView;
        // The loader is given this presenter as its constructor argument.
        photoLoading = new PhotoLoading(this);
    }

    @Override
    public void swapCursor(Cursor data, String[] mTable) {
        Log.d(TAG, "swapCursor: 图片加载");
        photoLoading.loadImage(data, mTable);
    }

    @Override
    public void onSuccess(Map<String, List<Image>> map) {

    }

    @Override
    public void onFailure() {
    }

    @Override
    public void updateMedia(List<Image> list) {
        // list.size() is called before the view sees the list, so a null list throws here; an
        // empty list logs 0 and is passed on.
        Log.d(TAG, "updateMedia: list:"+list.size());
        photoView.updateImage(list);
    }

    @Override
    public void showLoading() {
        photoView.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        photoView.hideLoadingDialog();
    }


}
