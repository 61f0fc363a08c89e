/*
 * Loads images from external MediaStore storage, newest DATE_TAKEN first, and reports them as
 * folder albums. Its CursorLoader wraps each result in a PictureCursor on the background thread,
 * and that cursor parses the rows as it is constructed. The base class then hands the list to
 * onLoadFinished here, which forwards it to the listener. Each Image keeps its raw date and full
 * MIME type alongside their display forms.
 */
package com.welrovio.linkmeeting.projection.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.deeptalk.talk.meeting.bean.Image;
import com.welrovio.deeptalk.tools.TimeUtil;

import java.io.File;
import java.util.ArrayList;

public class PictureManagerLoader extends AbsMediaManagerLoader {

    public PictureManagerLoader(Context context, OnLoadCompleteListener loadCompleteListener) {
        super(context, MEDIA_TYPE_PHOTO, loadCompleteListener);
    }

    @Override
    protected Uri getUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getOrderBy() {
        return MediaStore.Images.Media.DATE_TAKEN + " desc";
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        super.onCreateLoader(id, args);
        Uri uri = getUri();
        String orderBy = getOrderBy();
        String[] projection = getProjection();
        // A null query result stays null, so the base onLoadFinished skips it and the listener is
        // not called.
        return new CursorLoader(context, uri, projection, null, null, orderBy) {
            @Override
            public Cursor loadInBackground() {
                Cursor cursor = super.loadInBackground();
                return cursor == null ? null : new PictureCursor(cursor, getProjection());
            }
        };
    }

    @Override
    protected void onLoadFinished(ArrayList<Album> arrayList) {
        Log.d(TAG, "onLoadFinished ");
        if (onLoadCompleteListener != null) {
            onLoadCompleteListener.onLoadComplete(this, arrayList);
        }
    }

    protected class PictureCursor extends AbsMediaCursor<Image> {

        public PictureCursor(Cursor cursor, String[] mediaTable) {
            super(cursor, mediaTable);
        }

        /**
         * Rows are read by position in the PHOTO row of MEDIA_CONFIG: 0 is the path, 1 DATE_TAKEN,
         * 2 the MIME type, up to 13 for _ID. Changing that row means changing these indices too.
         */
        protected ArrayList<Album> loadData() {
            // A cursor with no rows gives an empty list, because parseData2ArrayList adds no
            // all-items album for empty input.
            if (!getWrappedCursor().moveToFirst()) return parseData2ArrayList(new ArrayList<Image>());
            ArrayList<Image> data = new ArrayList<>();
            do {
                String path = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[0]));
                File file = new File(path);
                // Missing files and files under MINIMUM_SIZE are skipped; continue lands on
                // moveToNext, so the cursor still advances.
                if (!file.exists() || file.length() < MINIMUM_SIZE) continue;
                // /sdcard/DCIM/Camera/a.jpg gives the parent /sdcard/DCIM/Camera, which is later
                // grouped under album Camera.
                String parentPath = path.substring(0, path.lastIndexOf("/"));
                long date = getWrappedCursor().getLong(getWrappedCursor().getColumnIndex(mediaTable[1]));
                String mimeType = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[2]));
                String name = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[3]));
                String title = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[4]));
                long fileSize = getWrappedCursor().getLong(getWrappedCursor().getColumnIndex(mediaTable[5]));
                int orientation = getWrappedCursor().getInt(getWrappedCursor().getColumnIndex(mediaTable[6]));
                int width = getWrappedCursor().getInt(getWrappedCursor().getColumnIndex(mediaTable[7]));
                int height = getWrappedCursor().getInt(getWrappedCursor().getColumnIndex(mediaTable[8]));
                String description = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[9]));
                int isPrivate = getWrappedCursor().getInt(getWrappedCursor().getColumnIndex(mediaTable[10]));
                String bucketId = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[11]));
                String bucketDisplayName = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[12]));
                long id = getWrappedCursor().getLong(getWrappedCursor().getColumnIndex(mediaTable[13]));
                // image/jpeg becomes jpeg for display, while setOriginalMimeType keeps the full
                // type. A null type becomes an empty subtype.
                String subMimeType = mimeType == null ? "" : mimeType.substring(mimeType.lastIndexOf("/") + 1, mimeType.length());
                // DATE_TAKEN is already in milliseconds, so unlike the audio date it is formatted
                // without scaling; the raw value is stored with setOriginalDate.
                String dateString = TimeUtil.longToString(date, "yyyy 年 MM 月 dd 日");

                Image image = new Image(path, parentPath, dateString, subMimeType, name, title, fileSize, id);
                image.setOriginalDate(date);
                image.setOriginalMimeType(mimeType);
                image.setOrientation(orientation);
                image.setWidth(width);
                image.setHeight(height);
                image.setDescription(description);
                image.setIsPrivate(isPrivate);
                image.setBucketId(bucketId);
                image.setBucketDisplayName(bucketDisplayName);
                data.add(image);
            } while (getWrappedCursor().moveToNext());
            return parseData2ArrayList(data);
        }

    }
}
