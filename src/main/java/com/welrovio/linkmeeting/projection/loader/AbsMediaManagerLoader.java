/*
 * Base for LoaderManager callbacks that query one MediaStore table and turn its rows into albums.
 * A subclass supplies the content URI, the sort order and an AbsMediaCursor, and its CursorLoader
 * wraps the raw cursor on the background thread. The wrapper parses the rows inside its own
 * constructor. The final onLoadFinished then takes that ready list and passes it to the subclass
 * hook, which in the shown subclasses forwards it to OnLoadCompleteListener. A non-empty result
 * starts with a "全部" album holding every item, followed by one album per parent folder name.
 */
package com.welrovio.linkmeeting.projection.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public abstract class AbsMediaManagerLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    protected final String TAG = getClass().getSimpleName();

    protected static final int MEDIA_TYPE_PHOTO = 0;
    protected static final int MEDIA_TYPE_VIDEO = 1;
    protected static final int MEDIA_TYPE_MUSIC = 2;
    protected static final int MEDIA_TYPE_DOC = 3;
    /**
     * Files below 5 * 1024 = 5120 bytes are dropped by the cursors' loadData, so a 4 KB file is
     * skipped and a 6 KB file is kept.
     */
    protected static final int MINIMUM_SIZE = 1024 * 5; // 5kb

    /**
     * One projection per media type, indexed by the MEDIA_TYPE constants: row 0 is photos, row 1
     * video, row 2 audio. The cursors read columns by their position in a row, so inserting or
     * reordering an entry shifts every later index used in loadData.
     */
    private static final String[][] MEDIA_CONFIG = {
            {
                    Images.Media.DATA,           // 文件的绝对路径
                    Images.Media.DATE_TAKEN,     // 媒体拍摄时间
                    Images.Media.MIME_TYPE,      // 媒体类型
                    Images.Media.DISPLAY_NAME,   // 显示名
                    Images.Media.TITLE,          // 媒体的名称
                    Images.Media.SIZE,           // 媒体大小
                    Images.Media.ORIENTATION,    // 方向
                    Images.Media.WIDTH,          // 媒体对象的宽
                    Images.Media.HEIGHT,         // 媒体对象的高
                    Images.Media.DESCRIPTION,    // 媒体的描述
                    Images.Media.IS_PRIVATE,     // 私人媒体
                    Images.Media.BUCKET_ID,      // 包含上媒体文件的文件夹的Id
                    Images.Media.BUCKET_DISPLAY_NAME,    // 包含上媒体文件的文件夹路径名称
                    Images.Media._ID,
            },
            {
                    Video.Media.DATA,
                    Video.Media.DATE_TAKEN,
                    Video.Media.MIME_TYPE,
                    Video.Media.DISPLAY_NAME,
                    Video.Media.TITLE,
                    Video.Media.SIZE,
                    Video.Media.DURATION,
                    Video.Media.ARTIST,
                    Video.Media.ALBUM,
                    Video.Media.DESCRIPTION,
                    Video.Media.IS_PRIVATE,
                    Video.Media.CATEGORY,
                    Video.Media.LANGUAGE,
                    Video.Media.MINI_THUMB_MAGIC,
                    Video.Media.BUCKET_ID,
                    Video.Media.BUCKET_DISPLAY_NAME,
                    Video.Media._ID,
            },
            {
                    Audio.Media.DATA,
                    Audio.Media.DATE_MODIFIED,
                    Audio.Media.MIME_TYPE,
                    Audio.Media.DISPLAY_NAME,
                    Audio.Media.TITLE,
                    Audio.Media.SIZE,
                    Audio.Media.DURATION,
                    Audio.Media.ARTIST,
                    Audio.Media.ALBUM,
                    Audio.Media.YEAR,
                    Audio.Media.IS_MUSIC,
                    Audio.Media._ID,
            }
    };

    protected final Context context;

    protected abstract String getOrderBy();

    protected abstract Uri getUri();

    private final int mediaType;
    protected OnLoadCompleteListener onLoadCompleteListener;

    protected AbsMediaManagerLoader(Context context, int type, OnLoadCompleteListener loadCompleteListener) {
        this.context = context;
        this.mediaType = type;
        this.onLoadCompleteListener = loadCompleteListener;
    }

    protected abstract void onLoadFinished(ArrayList<Album> arrayList);

    /**
     * Returns the shared row itself rather than a copy, so callers must not modify it.
     */
    protected final String[] getProjection() {
        return MEDIA_CONFIG[mediaType];
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader id:" + id + " --- " + Thread.currentThread());
        return null;
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Log.d(TAG, "onLoadFinished id:" + loader.getId() + " --- " + Thread.currentThread());
        if (cursor instanceof AbsMediaCursor) {
            AbsMediaCursor photoCursor = (AbsMediaCursor) cursor;
            onLoadFinished(photoCursor.arrayList);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG, "onLoaderReset id:" + loader.getId() + " --- " + Thread.currentThread());
    }

    public interface OnLoadCompleteListener {
        /**
         * Passes the loader instance along with the albums, so one listener can tell several
         * loaders apart.
         */
        void onLoadComplete(AbsMediaManagerLoader loader, ArrayList<Album> arrayList);
    }

    public abstract class
    AbsMediaCursor<T extends IListItem> extends CursorWrapper {

        /**
         * Starts empty, so a failure in loadData still leaves a usable empty result.
         */
        protected ArrayList<Album> arrayList = new ArrayList<>();

        protected final String[] mediaTable;

        /**
         * loadData runs inside this constructor, before any subclass field initialisers, so
         * implementations may rely only on mediaTable and the wrapped cursor. Any exception is
         * printed and swallowed.
         */
        public AbsMediaCursor(Cursor cursor, String[] mediaTable) {
            super(cursor);
            this.mediaTable = mediaTable;
            try {
                arrayList = loadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected abstract ArrayList<Album> loadData();

        /**
         * Sorts data in place, newest first by getDate, then groups the items by the last segment
         * of their parent path. Because grouping walks the sorted list, each folder album keeps
         * newest-first order.
         */
        ArrayList<Album> parseData2ArrayList(ArrayList<T> data) {
            ArrayList<Album> totalAlbumList;
            if (data != null && !data.isEmpty()) {
                Collections.sort(data, new Comparator<T>() {
                    @Override
                    public int compare(T o1, T o2) {
                        return o2.getDate().compareTo(o1.getDate());
                    }
                });
                HashMap<String, Album> listItemHashMap = new HashMap<>();
                for (T item : data) {
                    File parent = new File(item.getParentPath());
                    // The key is the folder name alone, so /a/Camera and /b/Camera merge into one
                    // Camera album.
                    Album album = listItemHashMap.get(parent.getName());
                    if (album == null) {
                        album = new Album(parent.getName(), new ArrayList<IListItem>());
                        listItemHashMap.put(parent.getName(), album);
                    }
                    album.add(item);
                }
                totalAlbumList = new ArrayList<>();
                // The all-items album wraps data itself, the list that was just sorted.
                totalAlbumList.add(new Album("全部", data));
                ArrayList<Album> tmpList = new ArrayList<>(listItemHashMap.values());
                // Folder albums follow in ascending name order, so Camera comes before Download.
                // Null or empty input gives an empty list with no all-items album.
                Collections.sort(tmpList, new Comparator<Album>() {
                    @Override
                    public int compare(Album o1, Album o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                totalAlbumList.addAll(tmpList);
            } else {
                totalAlbumList = new ArrayList<>();
            }
            return totalAlbumList;
        }
    }

}
