/*
 * Scans every mounted storage volume for PDF and office documents and reports them as folder
 * albums. startFileLoader runs fileLoaderRunnable on a new thread. There, classifyFiles submits
 * one pool task per directory entry, recursing into subdirectories, and records each Future in
 * futureQueue. Worker threads append matches to one shared list under LOCK_OBJECT and post a
 * partial snapshot after every fifth document. After the queue is drained, the pool shuts down and
 * the full result is posted, then onScanComplete; every listener call goes through mHandler.
 */
package com.welrovio.linkmeeting.projection.loader;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.deeptalk.talk.meeting.bean.Document;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.tools.TimeUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public class FileAsyncLoader extends Thread {

    private static final String TAG = "FileAsyncLoader";

    /**
     * Matched against the lower-cased file name; careFile returns the matching suffix without its
     * dot.
     */
    private static final List<String> FILE_SUFFIX = Arrays.asList(".pdf", ".docx", ".doc", ".xlsx", ".xls", ".pptx", ".ppt", ".ppsx", ".ppsm");

    private static final int MINIMAL_FILE_SIZE = 1024 * 5; // 5kb

    /**
     * 初始状态
     */
    private static final int STATE_INIT = 0;

    /**
     * 开始扫描
     */
    private static final int STATE_START = 1;

    /**
     * 扫描完成
     */
    private static final int STATE_COMPLETE = 2;

    /**
     * @param context 上下文环境
     * @param listener 监听事件回调
     * @throws NullPointerException
     */
    public FileAsyncLoader(Context context, OnScanCallbackListener listener) {
        this.context = context;
        this.state = STATE_INIT;

        // Callbacks use the listener without a null check, so null is rejected here, after context
        // and state have already been set.
        if (listener == null) {
            throw new NullPointerException("listener must be not null");
        }
        mOnScanCallbackListener = listener;
    }

    /**
     * True from the moment startFileLoader accepts a request until the scan thread finishes.
     */
    public boolean isLoading() {
        return state == STATE_START;
    }

    private Context context;

    /**
     * Moves from INIT to START when a scan is accepted and to COMPLETE when it ends; a new scan
     * may start from either INIT or COMPLETE.
     */
    private int state;

    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper; that
     * thread needs one, and all listener callbacks run on it.
     */
    private Handler mHandler = new Handler();

    private OnScanCallbackListener mOnScanCallbackListener;

    /**
     * Sized to the processor count. run shuts it down after each scan, and startFileLoader
     * replaces it before the next one.
     */
    private ExecutorService fixedThreadPool =Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    private Runnable fileLoaderRunnable = new Runnable() {
        @Override
        public void run() {
            state = STATE_START;
            Log.d(TAG, "开启扫描...");

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOnScanCallbackListener.onStart();
                }
            });

            final ArrayList<Document> allFileList = new ArrayList<>();
            // For a volume root, classifyFiles only submits tasks for its children; the real
            // walking continues on the pool.
            ArrayList<File> directories = getStorageDirectories();
            for (File directory : directories) {
                classifyFiles(directory, allFileList);
            }
            SystemClock.sleep(1000);
            // Drain the queue until it is empty; remove() throws once nothing is left
            do {
                try {
                    // Each directory task puts its children's futures before it finishes, so once
                    // get() returns, that subtree's work is already queued. The queue is empty
                    // only when every task has finished.
                    Future future = futureQueue.remove();
                    try {
                        // A failed task is logged and draining moves on to the next future.
                        future.get();
                    } catch (InterruptedException | ExecutionException e) {
                        Log.d(TAG, ""+e);
                    }
                } catch (Exception e) {
                    Log.d(TAG, ""+e);
                    break;
                }
            }while (true);
            fixedThreadPool.shutdown();
            // All tasks are done at this point, so allFileList is read without the lock.
            final ArrayList<Album> array = parseData2ArrayList(allFileList);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOnScanCallbackListener.onScanCallback(array);
                    mOnScanCallbackListener.onScanComplete();
                }
            });

            Log.d(TAG, "文档扫描结束");
            // Set after the final post, so isLoading stays true until the result is queued.
            state = STATE_COMPLETE;
        }
    };

    private BlockingQueue<Future> futureQueue = new LinkedBlockingQueue<>();

    /**
     * Synchronized, so two concurrent calls cannot both see a non-START state. Setting START
     * before the thread starts makes an immediate second call return false.
     */
    public synchronized boolean startFileLoader() {
        if (state == STATE_START) {
            Log.d(TAG, "正在扫描...");
            return false;
        } else {
            state = STATE_START;
            if (fixedThreadPool.isShutdown()) {
                fixedThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            }
            new Thread(fileLoaderRunnable).start();
            return true;
        }
    }

    public interface OnScanCallbackListener {
        void onScanCallback(ArrayList<Album> albums);
        void onStart();
        void onScanComplete();
    }

    private void printFile(File file) {
        if (file.isDirectory() && !ignoreDirectory(file.getName())) {
            Log.d(TAG, file.toString());
            File[] child = file.listFiles();
            for (File f : child) {
                printFile(f);
            }
        }
    }

    /**
     * Sorts the list in place, newest first, and groups it by parent folder name like the media
     * loaders. Here, though, folder albums come in descending name order, so Work comes before
     * Download. Empty input still gives one all-items album with no entries.
     */
    private ArrayList<Album> parseData2ArrayList(ArrayList<Document> arrayList) {
        Collections.sort(arrayList, new Comparator<Document>() {
            @Override
            public int compare(Document o1, Document o2) {
                return o2.getDate().compareTo(o1.getDate());
            }
        });
        HashMap<String, Album> listItemHashMap = new HashMap<>();
        for (Document item : arrayList) {
            File parent = new File(item.getParentPath());
            Album album = listItemHashMap.get(parent.getName());
            if (album == null) {
                album = new Album(parent.getName(), new ArrayList<IListItem>());
                listItemHashMap.put(parent.getName(), album);
            }
            album.add(item);
        }
        ArrayList<Album> totalAlbumList = new ArrayList<>();
        totalAlbumList.add(new Album("全部", arrayList));
        ArrayList<Album> tmpList = new ArrayList<>(listItemHashMap.values());
        Collections.sort(tmpList, new Comparator<Album>() {
            @Override
            public int compare(Album o1, Album o2) {
                return o2.getName().compareTo(o1.getName());
            }
        });
        totalAlbumList.addAll(tmpList);
        return totalAlbumList;
    }

    /**
     * Calls StorageManager.getVolumePaths by reflection. A missing service or any reflection
     * failure returns null, which leaves the scan with no directories.
     */
    private static String[] getVolumePaths(Context context) {
        String[] paths = null;
        try {
            StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (mStorageManager == null) return null;
            Method mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
            paths = (String[]) mMethodGetPaths.invoke(mStorageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    private ArrayList<File> getStorageDirectories() {
        ArrayList<File> list = new ArrayList<>();
        String[] volumePaths = getVolumePaths(context);
        if (volumePaths != null) {
            Log.i(TAG, "遍历所有的挂载点:" + Arrays.toString(volumePaths));
            for (String path : volumePaths) {
                if (!TextUtils.isEmpty(path)) {
                    list.add(new File(path));
                }
            }
        }
        return list;
    }

    /**
     * Matches a fixed list of folder names case-insensitively, plus empty names, the . and ..
     * entries, and any hidden name starting with a dot.
     */
    private static boolean ignoreDirectory(String name) {
        return TextUtils.isEmpty(name) || name.equals(".") || name.equals("..") || name.equalsIgnoreCase("Android")
                || name.equalsIgnoreCase("LOST.DIR") || name.equalsIgnoreCase("tencentmapsdk") || name.equalsIgnoreCase("taobao")
                || name.equalsIgnoreCase("alipay") || name.equalsIgnoreCase("navione") || name.equalsIgnoreCase("picstore")
                || name.equalsIgnoreCase("qzone") || name.equalsIgnoreCase("brut.googlemaps") || name.startsWith(".");
    }

    /**
     * Report.PDF is lower-cased to report.pdf and returns pdf. A name with no matching suffix
     * returns an empty string, which classifyFiles treats as not a document.
     */
    private static String careFile(String name) {
        name = name.toLowerCase();
        for (String suffix : FILE_SUFFIX) {
            if (name.endsWith(suffix)) {
                return suffix.substring(1, suffix.length());
            }
        }
        return "";
    }

    private final Object LOCK_OBJECT = new Object();

    private void classifyFiles(File file, ArrayList<Document> arrayList) {
        if (file.isDirectory()) {
            if (ignoreDirectory(file.getName())) {
                Log.w(TAG, "忽略 " + file.toString());
            } else {
                File[] files = file.listFiles();
                // listFiles gives null for an unreadable directory; that case and an empty
                // directory both end here.
                if (files == null || files.length == 0) return;
                try {
                    for (final File child : files) {
                        futureQueue.put(fixedThreadPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                classifyFiles(child, arrayList);
                            }
                        }));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            String mimeType = careFile(file.getName());
            // A document must have a known suffix and be at least 5120 bytes.
            if (!TextUtils.isEmpty(mimeType) && file.length() >= MINIMAL_FILE_SIZE) {
                String dateString = TimeUtil.longToString(file.lastModified(), "yyyy 年 MM 月 dd 日");
                final Document document = new Document(file.getAbsolutePath(), file.getParent(), dateString, mimeType, file.getName(), file.length());
                // Worker threads share arrayList, so both the append and the snapshot run under
                // LOCK_OBJECT.
                synchronized (LOCK_OBJECT) {
                    arrayList.add(document);
                    // At sizes 5, 10, 15 and so on, posts a partial result built from a copy, so
                    // the listener never holds the list the workers are still filling.
                    if (arrayList.size() % 5 == 0) {
                        final ArrayList<Album> array = parseData2ArrayList(new ArrayList<>(arrayList));
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnScanCallbackListener.onScanCallback(array);
                            }
                        });
                    }

                }
            }
        }
    }

}
