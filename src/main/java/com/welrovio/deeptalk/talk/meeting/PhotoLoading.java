/*
 * Turns a media cursor into a list of Image beans on a background thread, then hands the result to
 * OnDataLoadFinishListener through a Handler. The constructor gets a file product from
 * MediaProxyFactory, and onStart asks that product to load. loadImage takes a cursor and an array
 * of column names, skips a cursor identical to the previous one, shows loading and starts a worker
 * thread. spilteData reads each row through the columns named in mediaTable, drops missing files
 * and files under 5 KB, formats the date, and fills the shared fromList while holding this
 * object's lock. The three OnDataLoadListener callbacks have empty bodies.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welrovio.deeptalk.talk.meeting.bean.Image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 图片加载管理类
 */
public class PhotoLoading implements OnDataLoadListener {
    private BaseMediaProxy.FileProduct photoProduct;
    private OnDataLoadFinishListener listener;
    /**
     * Reused across loads and cleared at the start of each one; it is only touched inside the
     * synchronized spilteData.
     */
    private List<Image> fromList;
    /**
     * The last cursor passed to loadImage, kept only so a repeat call with the very same object is
     * skipped.
     */
    Cursor mCursor;
    private static final String TAG = "PhotoLoading";
    /**
     * Bound to the looper of the thread that constructs this object, so the callbacks posted from
     * spilteData run on that thread.
     */
    Handler handler = new Handler(Looper.myLooper());
    /**
     * Only used inside the synchronized spilteData, so two loads never format dates at the same
     * time.
     */
    SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy 年 MM 月 dd 日");

    public PhotoLoading(OnDataLoadFinishListener listener) {
        this.listener = listener;
        //通过 MediaProxyFactory工厂 创建不同项目的代理类
        MediaProxyFactory mediaProxyFactory = new MediaProxyFactory(listener);

        photoProduct = mediaProxyFactory.factoryFile();
    }

    public void onStart() {
        photoProduct.loadFile("", null);

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 分割数据工作
     *
     * @param cursor
     * @param mediaTable
     */
    public void loadImage(final Cursor cursor, final String[] mediaTable) {
      //防止连续的请求同一个代理类多次
        if (mCursor == cursor) {
            // The check compares object identity, so a different cursor object holding the same
            // data still reloads.
            return;
        }
        //更新一下cursor
        mCursor = cursor;
        // A null cursor is still stored in mCursor but starts no load, and a null listener also
        // starts none. showLoading runs on the caller's thread before the worker starts.
        if (listener != null && cursor != null) {
            listener.showLoading();
            //起一个线程操作数据
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    spilteData(cursor, mediaTable);
                }
            });
            // Each call starts its own thread; because spilteData is synchronized, overlapping
            // loads run one after another instead of mixing rows in fromList.
            thread.start();
        }
    }

    /**
     * 分割数据
     *
     * @param newCursor
     * @param mediaTable
     */
    private synchronized void spilteData(Cursor newCursor, String[] mediaTable) {

        Log.d(TAG, "spilteData: mediaTable:" + Arrays.toString(mediaTable)+",newCursor:"+newCursor);
        //让这个类可以多次调用
        if (fromList == null) {
            fromList = new ArrayList<>();
        }
        int count = newCursor.getCount();
        Log.d(TAG, "spilteData: count:" + count);
        fromList.clear();
        //遍历游标，获取数据，mediaTable中是数据表中保护列名的集合
        //mediaTable[0]路径 ，mediaTable[1]添加时间 ，mediaTable[2]类型 ，mediaTable[3]名称 。。。
        for (int i = 0; i < count; i++) {
            // Rows are read by absolute position, and a row whose moveToPosition fails is skipped.
            if (newCursor.moveToPosition(i)) {
                // mediaTable must hold at least 14 column names in the order read below; a shorter
                // array throws ArrayIndexOutOfBoundsException and ends the worker thread.
                String path = newCursor.getString(newCursor.getColumnIndex(mediaTable[0]));
                //当这个文件存在并且他的大小不能小于5KB
                File file = new File(path);
                // Files that no longer exist on disk, or are smaller than 5 * 1024 = 5120 bytes,
                // are left out. The check uses the file itself, not the size column.
                if (!file.exists()||file.length()<5*1024 ) {

                    continue;
                }
                //获取图片在系统的父目录
                String folderPath = path.substring(0, path.lastIndexOf("/"));

                //日期存的是一个十进制的形式此处需要转换一下
                long date = newCursor.getLong(newCursor.getColumnIndex(mediaTable[1]));

                 //获取媒体的类型
                String mimeType = newCursor.getString(newCursor.getColumnIndex(mediaTable[2]));
                //得到媒体的名称
                String name = newCursor.getString(newCursor.getColumnIndex(mediaTable[3]));
                //得到媒体的标题
                String title = newCursor.getString(newCursor.getColumnIndex(mediaTable[4]));
                //得到媒体的大小
                long fileSize = newCursor.getLong(newCursor.getColumnIndex(mediaTable[5]));
                //得到方向下面三个也方向有关系，主要MediaStore专的图片查找模块的
                int orientation = newCursor.getInt(newCursor.getColumnIndex(mediaTable[6]));
                //得到媒体的宽度
                int width = newCursor.getInt(newCursor.getColumnIndex(mediaTable[7]));
                //得到媒体的高度
                int height = newCursor.getInt(newCursor.getColumnIndex(mediaTable[8]));
                //得到媒体的描述
                String description = newCursor.getString(newCursor.getColumnIndex(mediaTable[9]));
                //是否是隐藏属性，主要也是表示哪个相册目录下有多少其他的媒体文件有关系的MediaStore的图片查询模块
                int isPrivate = newCursor.getInt(newCursor.getColumnIndex(mediaTable[10]));
                //为每个相册目录分配唯一的一个ID，主要也是表示哪个相册目录下有多少其他的媒体文件有关系的MediaStore的图片查询模块
                String bucketId = newCursor.getString(newCursor.getColumnIndex(mediaTable[11]));
                //返回目录的名称
                String bucketDisplayName = newCursor.getString(newCursor.getColumnIndex(mediaTable[12]));
                 //当前这个文件在手机中的id
                long id = newCursor.getLong(newCursor.getColumnIndex(mediaTable[13]));
                // This text stays if format throws; otherwise the formatted date replaces it.
                String dataFormat = "1970 年 01月 01日";
                try {
                   //将系统的时间戳格式化
                    dataFormat = simpleFormatter.format(new Date(date));
                } catch (Exception e) {
                }
                //得到系统存储的mimeType类型是（image/jpeg）我们要的就是类型上面的类型如 jpeg  png mp3 等
                String mimeType1 = mimeType == null ? "" : mimeType.substring(mimeType.lastIndexOf("/") + 1, mimeType.length());
                // The short MIME type is the part after the last '/', so "image/jpeg" gives
                // "jpeg". A MIME type with no '/' gives lastIndexOf -1, so it is kept whole.
                Log.e(TAG, "spilteData: path:" + path);
                Log.d(TAG, "spilteData: date:" + dataFormat);
                Log.d(TAG, "spilteData: mimeType:" + mimeType1);
                Log.d(TAG, "spilteData: name:" + name);
                Log.d(TAG, "spilteData: title:" + title);
                Log.d(TAG, "spilteData: fileSize:" + fileSize);

                Log.d(TAG, "spilteData: orientation:" + orientation);
                Log.d(TAG, "spilteData: width:" + width);
                Log.d(TAG, "spilteData: height:" + height);
                Log.d(TAG, "spilteData: description:" + description);
                Log.d(TAG, "spilteData: isPrivate:" + isPrivate);
                Log.d(TAG, "spilteData: bucketId:" + bucketId);
                Log.d(TAG, "spilteData: bucketDisplayName:" + bucketDisplayName);
                Log.d(TAG, "spilteData: id:" + id);
                //新建一个图片对象
                final Image image = new Image(path, folderPath, dataFormat, mimeType1, name, title, fileSize, id);
                //设置其他属性
                image.setOriginalDate(date);
                image.setOriginalMimeType(mimeType);
                image.setOrientation(orientation);
                image.setWidth(width);
                image.setHeight(height);
                image.setDescription(description);
                image.setIsPrivate(isPrivate);
                image.setBucketId(bucketId);
                image.setBucketDisplayName(bucketDisplayName);
                // Only rows that pass the file checks are added, so the list can be shorter than
                // count.
                fromList.add(image);
            }
        }


        //所有的数据操作完成，隐藏加载框
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.hideLoading();
            }
        });
        //所有的数据都在这里，交给监听者去处理更新UI或者存放数据源等操作
        // A copy goes to the listener on the handler's thread, as the next load refills fromList.
        final List<Image> loaded = new ArrayList<>(fromList);
        // Posted after hideLoading on the same handler, so the loading indicator is hidden before
        // the data arrives.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.updateMedia(loaded);
            }
        });
    }
}
