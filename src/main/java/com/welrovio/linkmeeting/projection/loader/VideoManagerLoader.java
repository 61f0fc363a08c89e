/*
 * Queries the platform media store for external video files with a CursorLoader and turns each row
 * into a Video. It then passes the resulting Album list to the listener given at construction.
 * onCreateLoader builds the query, and the loader's background thread wraps the returned cursor in
 * a VideoCursor. VideoCursor.loadData walks the rows, skips missing or small files, builds Video
 * objects and hands them to the base class's parseData2ArrayList. onLoadFinished forwards that
 * Album list to the listener, if one was set.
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
import com.welrovio.deeptalk.talk.meeting.bean.Video;
import com.welrovio.deeptalk.tools.TimeUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 扫描视频的文件
 */
public class VideoManagerLoader extends AbsMediaManagerLoader {

    public VideoManagerLoader(Context context, OnLoadCompleteListener onLoadCompleteListener) {
        // MEDIA_TYPE_VIDEO tells the shared base loader which media kind this instance handles.
        super(context, MEDIA_TYPE_VIDEO, onLoadCompleteListener);
    }

    @Override
    protected Uri getUri() {
        // Limits the query to videos on external storage; no selection is added later, so every
        // row under this URI is read.
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getOrderBy() {
        // Rows come back sorted by the MIME type string in descending order.
        return MediaStore.Images.Media.MIME_TYPE + " desc";
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The base call runs first; the loader returned below passes null selection and arguments,
        // so nothing is filtered at query time.
        super.onCreateLoader(id, args);
        Uri uri = getUri();
        String orderBy = getOrderBy();
        String[] projection = getProjection();
        // Subclassing CursorLoader makes the wrapping in loadInBackground run on the loader's
        // background thread, not the UI thread.
        return new CursorLoader(context, uri, projection, null, null, orderBy) {
            @Override
            public Cursor loadInBackground() {
                Cursor cursor = super.loadInBackground();
                // A null cursor is passed through as is. Otherwise the same projection is handed
                // to VideoCursor, so the mediaTable indices read below match the queried columns.
                return cursor == null ? null : new VideoCursor(cursor, getProjection());
            }
        };
    }

    @Override
    protected void onLoadFinished(ArrayList<Album> data) {
        Log.d(TAG, "onLoadFinished ");
        // The listener may be null, in which case the result is dropped.
        if (onLoadCompleteListener != null) onLoadCompleteListener.onLoadComplete(this, data);
    }


    /**
     * Adapts the raw video cursor into the Album list the base loader expects. Its columns are
     * read by their position in the projection.
     */
    protected class VideoCursor extends AbsMediaManagerLoader.AbsMediaCursor<Video> {

        public VideoCursor(Cursor cursor, String[] mediaTable) {
            super(cursor, mediaTable);
        }

        @Override
        protected ArrayList<Album> loadData() {
            Log.d(VideoManagerLoader.this.TAG, "loadData " + Thread.currentThread());
            ArrayList<Video> data = new ArrayList<>();
            // On an empty cursor moveToFirst is false, so the loop never runs and an empty list is
            // parsed.
            if (getWrappedCursor().moveToFirst()) do {
                String path = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[0]));
                // A continue inside a do-while jumps to the moveToNext test, so a skipped row
                // still moves the cursor forward.
                File file = new File(path);
                // 跳过不存在或小于 5KB 的文件
                if (!file.exists() || file.length() < MINIMUM_SIZE) continue;
                // Keeps the folder part of the path, e.g. "/sdcard/DCIM/a.mp4" gives
                // "/sdcard/DCIM".
                String parentPath = path.substring(0, path.lastIndexOf("/"));

                // Indices 1 to 11 are positions in the projection array, so changing the
                // projection's order changes which value lands in each variable.
                long dateAdded = getWrappedCursor().getLong(getWrappedCursor().getColumnIndex(mediaTable[1]));
                String mimeType = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[2]));
                String display_name = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[3]));
                String title = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[4]));
                long fileSize = getWrappedCursor().getLong(getWrappedCursor().getColumnIndex(mediaTable[5]));
                long duration = getWrappedCursor().getLong(getWrappedCursor().getColumnIndex(mediaTable[6]));

                String artist = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[7]));
                String album = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[8]));
                String description = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[9]));
                int isPrivate = getWrappedCursor().getInt(getWrappedCursor().getColumnIndex(mediaTable[10]));
                String category = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[11]));
                // These four columns are found by name, not index, so they must be among the
                // projection's columns for the lookup to succeed.
                String bucketId = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String language = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(MediaStore.Video.Media.LANGUAGE));
                getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[11]));
                String bucketDisplayName = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                long mId = getWrappedCursor().getLong(getWrappedCursor().getColumnIndex(MediaStore.Video.Media._ID));

                // Keeps only the subtype of the MIME type, e.g. "video/mp4" becomes "mp4"; a null
                // MIME type becomes "".
                mimeType = mimeType == null ? "" : mimeType.substring(mimeType.lastIndexOf("/") + 1, mimeType.length());
                String dateFormat = TimeUtil.longToString(dateAdded, "yyyy 年 MM 月 dd 日");
                final Video video = new Video(path, parentPath, dateFormat, mimeType, display_name, title, fileSize, mId, duration);
                video.setArtist(artist);
                video.setAlbum(album);
                video.setDescription(description);
                video.setIsPrivate(isPrivate);
                video.setCategory(category);
                video.setLanguage(language);
                video.setBucketId(bucketId);
                video.setBucketDisplayName(bucketDisplayName);
                // Inserting at index 0 reverses the cursor order, so the last row read ends up
                // first in the list.
                data.add(0, video);
            } while (getWrappedCursor().moveToNext());

            // The per-file Video list goes to parseData2ArrayList, and its Album list is the
            // method's result.
            return parseData2ArrayList(data);
        }
    }


}
