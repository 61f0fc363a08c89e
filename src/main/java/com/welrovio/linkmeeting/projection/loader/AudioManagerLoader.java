/*
 * Loads audio rows from external MediaStore storage, newest modification first, and reports them
 * grouped into albums. onCreateLoader builds a CursorLoader whose background load wraps the cursor
 * in an AudioCursor, which parses the rows as it is constructed. The base class then passes the
 * finished list to onLoadFinished here, which forwards it to the listener.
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
import com.welrovio.deeptalk.talk.meeting.bean.Audio;
import com.welrovio.deeptalk.tools.TimeUtil;

import java.io.File;
import java.util.ArrayList;

public class AudioManagerLoader extends AbsMediaManagerLoader {

    public AudioManagerLoader(Context context, OnLoadCompleteListener loadCompleteListener) {
        super(context, MEDIA_TYPE_MUSIC, loadCompleteListener);
    }

    @Override
    protected Uri getUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getOrderBy() {
        return MediaStore.Audio.Media.DATE_MODIFIED + " desc";
    }

    /**
     * The anonymous CursorLoader holds a reference to this loader, and the lint warning about that
     * is suppressed. A null query result is passed on unwrapped, so the base onLoadFinished skips
     * it and no albums are reported.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        super.onCreateLoader(id, args);
        Uri uri = getUri();
        String orderBy = getOrderBy();
        String[] projection = getProjection();
        return new CursorLoader(context, uri, projection, null, null, orderBy) {
            @Override
            public Cursor loadInBackground() {
                Cursor cursor = super.loadInBackground();
                return cursor == null ? null : new AudioCursor(cursor, getProjection());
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

    protected class AudioCursor extends AbsMediaCursor<Audio> {

        public AudioCursor(Cursor cursor, String[] mediaTable) {
            super(cursor, mediaTable);
        }

        @Override
        protected ArrayList<Album> loadData() {
            Log.d(TAG, "loadData " + Thread.currentThread());
            ArrayList<Audio> data = new ArrayList<>();
            if (getWrappedCursor().moveToFirst()) do {
                String path = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[0]));
                File file = new File(path);
                // Inside a do-while, continue jumps to the moveToNext condition, so a skipped row
                // still advances the cursor.
                if (!file.exists() || file.length() < MINIMUM_SIZE) continue;
                // Takes everything before the last slash: /sdcard/Music/a.mp3 gives /sdcard/Music,
                // which is later grouped under album Music.
                String parentPath = path.substring(0, path.lastIndexOf("/"));
                long date = getWrappedCursor().getLong(getWrappedCursor().getColumnIndex(mediaTable[1]));
                String mimeType = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[2]));
                String name = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[3]));
                String title = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[4]));
                long fileSize = getWrappedCursor().getLong(getWrappedCursor().getColumnIndex(mediaTable[5]));
                long duration = getWrappedCursor().getLong(getWrappedCursor().getColumnIndex(mediaTable[6]));
                String artist = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[7]));
                String album = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[8]));
                String year = getWrappedCursor().getString(getWrappedCursor().getColumnIndex(mediaTable[9]));
                int isMusic = getWrappedCursor().getInt(getWrappedCursor().getColumnIndex(mediaTable[10]));
                long id = getWrappedCursor().getLong(getWrappedCursor().getColumnIndex(mediaTable[11]));
                // Keeps only the subtype, so audio/mpeg becomes mpeg; a null MIME type becomes an
                // empty string.
                mimeType = mimeType == null ? "" : mimeType.substring(mimeType.lastIndexOf("/") + 1, mimeType.length());
                // DATE_MODIFIED is in seconds, so it is multiplied by 1000 to milliseconds before
                // being formatted as a year-month-day string.
                String dateString = TimeUtil.longToString(date * 1000, "yyyy 年 MM 月 dd 日");
                Audio audio = new Audio(path, parentPath, dateString, mimeType, name, title, fileSize, id, duration);
                audio.setArtist(artist);
                audio.setAlbum(album);
                audio.setYear(year);
                audio.setIs_music(isMusic);
                data.add(audio);
            } while (getWrappedCursor().moveToNext());
            return parseData2ArrayList(data);
        }
    }
}
