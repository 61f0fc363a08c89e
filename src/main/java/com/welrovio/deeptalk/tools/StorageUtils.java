/*
 * Scans every mounted storage volume for pdf, Word, Excel and PowerPoint files of at least 5 KB
 * and reports them to an OnDataLoadFinishListener, grouped by folder. getFirstDirectory2 lists
 * each volume root on the calling thread, collects matching root-level files itself, and hands
 * each first-level subfolder to a fixed thread pool. In the pool, getFile recurses and fills a
 * per-folder list in the shared static map. As each task completes, the calling thread, which
 * blocks until all are done, rebuilds the documents map through initData and notifies the
 * listener. The pool, counters and flags are static, and a new scan starts only while no pool
 * exists.
 */
package com.welrovio.deeptalk.tools;

import android.text.TextUtils;
import android.util.Log;

import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.deeptalk.talk.meeting.OnDataLoadFinishListener;
import com.welrovio.deeptalk.talk.meeting.bean.Document;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;

public class StorageUtils {

    /**
     * Minimal file size allowed
     */
    public static final int MINIMAL_FILE_SIZE = 5 * 1024;
    /**
     * Count of found documents that triggers the single early listener callback before all folders
     * are scanned.
     */
    public static final int UPDATE_NUM = 10;
    private static final String TAG = "StorageUtils";
    /**
     * Folder path to its documents, written from worker threads (one entry per first-level
     * subfolder, plus one per volume root that holds matching files), hence the concurrent map.
     */
    private static Map<String,List<Document>> map = new ConcurrentHashMap<>();
    /**
     * Snapshot handed to the listener: the non-empty entries of map. The same instance is cleared
     * and refilled on each initData, so a listener that keeps it sees later rebuilds.
     */
    private static volatile Map<String,List<Document>> documents = new HashMap<>();
    private static List<Callable<String>> tasks = new ArrayList<>();
    private static int count;
    /**
     * Non-null while a scan is in progress; getFirstDirectory2 does nothing while it is set.
     */
    private static ExecutorService service ;
    private static Callable<String> task;
    private static List<String> files = Arrays.asList(".pdf",".docx",".doc",".xlsx",".xls",".pptx",".ppt");
    /**
     * Receives futures in completion order, so take() returns whichever folder finished first.
     */
    static BlockingQueue<Future<String>> queue;
    static CompletionService<String> completionService;
    /**
     * Number of folder tasks submitted in the current scan; initData treats index sum - 1 as the
     * final update.
     */
    static int sum;
    /**
     * True until the early notification at UPDATE_NUM documents has been sent.
     */
    static boolean fisrt;
    /**
     * 1 while a scan is running and 0 otherwise; volatile so getStatus on another thread sees the
     * change.
     */
    static volatile int status = 0;
    /**
     * SimpleDateFormat is not thread-safe and formatTime is called from pool threads, so
     * formatTime locks on this instance.
     */
    static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy 年 MM 月 dd 日");
    /**
     * When true, both the folder skip list and the minimum size apply; each check has a branch for
     * false.
     */
    static final boolean FLITER = true;
    static final int SIZE = MINIMAL_FILE_SIZE;
    public static int getStatus()
    {
        return status;
    }

    private static String formatTime(long millis) {
        synchronized (simpleDateFormat) {
            return simpleDateFormat.format(new Date(millis));
        }
    }

    /**
     * True if item begins with any of the prefixes; an empty array gives false.
     */
    private static boolean StartsWith(String[] s, String item)
    {
        boolean flag = false;
        for (String aS : s) {
            if (item.startsWith(aS)) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    /**
     * Returns true only if close completed; a null argument and an IOException both give false,
     * and the exception is dropped.
     */
    private static boolean close(final Closeable closeable) {
        boolean closed = false;
        if (closeable != null) {
            try {
                closeable.close();
                closed = true;
            } catch (IOException e) {
            }
        }
        return closed;
    }

    /**
     * One File per path from MountPointUtil, in the same order; existence is not checked here, so
     * an unmounted path only fails later at root.isDirectory().
     */
    private static ArrayList<File> getStorageDirectories() {
        final ArrayList<File> list= new ArrayList<>();
        //遍历所有的挂载点
        String[] paths = MountPointUtil.getVolumePaths(AppConfig.getContext());
        Log.i(TAG, "getStorageDirectories: 遍历所有的挂载点:"+ Arrays.toString(paths));
        for (int i = 0; i < paths.length; i++) {
            File f = new File(paths[i]);
            list.add(f);

        }
        return list;
    }

    /**
     * Returns the name when the folder should be scanned, or "" to skip it, and callers test for
     * emptiness. Skipped are hidden folders (a leading dot, which also covers . and ..), Android,
     * LOST.DIR and a fixed set of app folder names, all compared without case. A null or empty
     * name also gives "".
     */
    private static String ignoreDirectory(String name){
        if(TextUtils.isEmpty(name)){
            name = "";
        }else if (name.equals(".")||name.equals("..")||
                name.equalsIgnoreCase("Android")||
                name.equalsIgnoreCase("LOST.DIR")||
                name.equalsIgnoreCase("tencentmapsdk")||
                name.equalsIgnoreCase("taobao")||
                name.equalsIgnoreCase("alipay")||
                name.equalsIgnoreCase("navione")||
                name.equalsIgnoreCase("picstore")||
                name.equalsIgnoreCase("qzone")||
                name.equalsIgnoreCase("brut.googlemaps")||
                name.startsWith(".")||!FLITER) {
            name = "";
        }
        return name;
    }

    /**
     * Returns the matched extension without its dot, or "" when nothing matches. For example
     * "Report.PDF" is lowercased to "report.pdf", matches ".pdf" and returns "pdf", which becomes
     * the Document type.
     */
    private static String careFile(String name){
        String lowerName = name.toLowerCase();
        String suffix = "";
        for (String file : files) {
            if(lowerName.endsWith(file)){
                suffix = file.substring(1,file.length());
                Log.d(TAG, "careFile: name:"+lowerName+",b:"+suffix);
                break;
            }
        }
        return suffix;
    }

    /**
     * Runs on the caller's thread and blocks until every submitted folder has been scanned, which
     * would stall a UI thread.
     */
    public void getFirstDirectory2(OnDataLoadFinishListener listener) {
        if (service == null) {
            ArrayList<File> directories = getStorageDirectories();
            Log.i(TAG, "getFirstDirectory2,directories"+directories.toString());
            if (!directories.isEmpty()) {

                this.listener = listener;

                // Pool size is twice the core count plus two; for example 4 cores give 10 threads.
                count = Runtime.getRuntime().availableProcessors()*2+2;
                service = Executors.newFixedThreadPool(count);
                queue = new LinkedBlockingDeque<Future<String>>();
                completionService = new ExecutorCompletionService<>(service,queue);
                // Shared state is cleared before any task is submitted, so results of an earlier
                // scan do not leak into this one.
                map.clear();
                tasks.clear();
                documents.clear();
                Long start = System.currentTimeMillis();
                sum = 0;
                fisrt = true;
                for(int f = 0;f<directories.size();f++) {
                    String path = directories.get(f).getAbsolutePath();
                    if(!TextUtils.isEmpty(path)){
                        status = 1;
                        File root = new File(path);
                        Log.i(TAG, "getFirstDirectory2,根目录: " + root.getAbsolutePath());
                        Log.i(TAG, "getFirstDirectory2,线程数：" + count + "==sdcard路径：" + path);
                        if (root.isDirectory()) {
                            File[] files = root.listFiles();
                            if (files != null) {
                                Log.i(TAG, root.getAbsolutePath() + "=getFirstDirectory2,大小: " + "files:" + files.length);
                            }
                            if (files != null && files.length > 0) {
                                // Holds the matching files that sit directly in this volume root;
                                // they are stored under the root path, so they appear as one
                                // folder.
                                List<Document> d = new ArrayList<>();
                                for (final File file : files) {
                                    if (file.isDirectory()) {
                                        if(!TextUtils.isEmpty(ignoreDirectory(file.getName()))) {
                                            try {
                                                // 每个一级子目录交给线程池扫描
                                                completionService.submit(new Callable<String>() {
                                                    @Override
                                                    public String call() throws Exception {
                                                        List<Document> fileList = new CopyOnWriteArrayList<>();
                                                        String folderPath = file.getAbsolutePath();
                                                        map.put(folderPath,fileList);
                                                        getFile(folderPath, fileList, folderPath);
                                                        return Thread.currentThread().getName(); //返回执行的线程名称
                                                    }
                                                });
                                                // An exception from submit skips this increment, so
                                                // sum counts only tasks really queued, and the wait
                                                // loop below takes exactly that many.
                                                sum++;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    } else {
                                        String mimeType = careFile(file.getName());
                                        if(!TextUtils.isEmpty(mimeType)) {
                                            Log.i(TAG, path + "==过滤的文件111====" + file.getName());
                                            String time = formatTime(file.lastModified());
                                            Log.i(TAG, "=getFirstDirectory2,根目录的子文件：" + file.getAbsolutePath());
                                            if (FLITER) {
                                                // Files smaller than SIZE, 5120 bytes, are dropped.
                                                if (file.length() >= SIZE) {
                                                    Document document = new Document(file.getAbsolutePath(),
                                                            file.getParent(), time, mimeType, file.getName(), file.length());
                                                    d.add(document);
                                                    // The same list is put again on every match; the
                                                    // entry first appears with the first matching file.
                                                    map.put(root.getAbsolutePath(), d);
                                                }
                                            } else {
                                                Document document = new Document(file.getAbsolutePath(),
                                                        file.getParent(), time, mimeType, file.getName(), file.length());
                                                d.add(document);
                                                map.put(root.getAbsolutePath(), d);
                                            }
                                        }
                                        else{
                                            Log.i(TAG, "==getFirstDirectory2===="+file.getAbsolutePath());
                                        }
                                        Log.w(TAG, "getFirstDirectory2: 路径："+d.toString());
                                    }
                                }
                                Log.i(TAG, map.size() + "====for完成耗时==" + (System.currentTimeMillis() - start));

                            }
                        }
                    }
                }
                Log.i(TAG, "一共线程数：====" + sum);
                // take() blocks until the next task finishes, then initData(i) rebuilds the
                // snapshot, and i reaching sum - 1 marks the last task. A task that failed or was
                // interrupted still advances i.
                for (int i = 0; i < sum; i++) {
                    try {
                        Future<String> future = completionService.take();
                        Log.i(TAG, future.get() + "扫描用了"+(System.currentTimeMillis()-start)+"毫秒====" +i);
                        initData(i);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
                // With no subfolder submitted but root-level files found, initData(-1) matches sum
                // - 1 = -1, so the final update is still sent.
                if (sum == 0 && !map.isEmpty()) {
                    initData(sum - 1);
                }
                // shutdown lets running tasks finish, and a null service lets the next call start
                // a fresh scan.
                if (service != null) {
                    service.shutdown();
                    service = null;
                    status = 0;
                    this.listener = null;
                }
            }
        }
    }

    /**
     * Already-submitted tasks keep running, because shutdown does not interrupt them. Clearing
     * listener silences any further callbacks, and a null service lets a new scan start.
     */
    public void stopLoading(){
        if (service != null) {
            service.shutdown();
            service = null;
            status = 0;
            this.listener = null;
        }
    }

    /**
     * Recursively adds matching documents under path to files. root is passed down unchanged, so
     * every document records the first-level folder as its folder; for example
     * /sdcard/Docs/Work/a.pdf gets /sdcard/Docs.
     */
    private static void getFile(String path,List<Document> files,String root){
        if(!TextUtils.isEmpty(path)){
            File root1 = new File(path);
            if(root1.isDirectory()){
                File[] f = root1.listFiles();
                // listFiles returns null for an unreadable folder or on an I/O error.
                if (f == null) {
                    return;
                }
                for(File file:f){
                    if(file.isDirectory()){
                        if(!TextUtils.isEmpty(ignoreDirectory(file.getName()))) {
                            getFile(file.getAbsolutePath(), files, root);
                        }
                    }else {
                        String mimeType =careFile(file.getName());
                        if(!TextUtils.isEmpty(mimeType)) {
                            Log.i(TAG, path + "==过滤的文件111====" + file.getName());
                            String time = formatTime(file.lastModified());
                            if (FLITER) {
                                if(file.length()>=SIZE) {
                                    Document document = new Document(file.getAbsolutePath(),
                                            root, time, mimeType, file.getName(), file.length());
                                    files.add(document);
                                }
                            }else {
                                Document document = new Document(file.getAbsolutePath(),
                                        root, time, mimeType, file.getName(), file.length());
                                files.add(document);
                            }
                        }
                    }
                }
            }else {
                // When path names a file rather than a folder, that file is checked as a single
                // candidate.
                String mimeType = careFile(root1.getName());
                String time = formatTime(root1.lastModified());
                if(!TextUtils.isEmpty(mimeType)) {
                    Log.i(TAG, path + "==过滤的文件====" + root1.getName());
                    if (FLITER) {
                        if (root1.length() >= SIZE) {
                            Document document = new Document(root1.getAbsolutePath(),
                                    root, time, mimeType, root1.getName(), root1.length());
                            files.add(document);
                        }

                    } else {
                        Document document = new Document(root1.getAbsolutePath(),
                                root, time, mimeType, root1.getName(), root1.length());
                        files.add(document);
                    }
                }
            }
        }
    }
    /**
     * Set for each scan and cleared at its end or by stopLoading; read by initData on the scanning
     * thread.
     */
    OnDataLoadFinishListener listener;

    /**
     * Rebuilds documents from the non-empty lists in map and counts their entries. The listener is
     * notified the first time the count reaches UPDATE_NUM (for example, two folders with 4 and 7
     * files give 11) and again when number is the last index. That gives one callback if the total
     * stays below UPDATE_NUM and two otherwise, even when both fire on the same call.
     */
    private void initData(int number) {
        int total = 0;
        Log.i(TAG, total+"==initData111===="+map.size());
        documents.clear();
        for(Map.Entry<String,List<Document>> entry:map.entrySet()){
            int folderCount = entry.getValue().size();
            if(folderCount>=1) {
                Log.w(TAG, entry.getKey() + "==文件夹对应的文件个数====" + folderCount);
                documents.put(entry.getKey(),entry.getValue());
                total+=folderCount;
            }
        }
        Log.i(TAG, number+"=="+total+"==initData222===="+map.size());
        if(total >=UPDATE_NUM && fisrt) {
            fisrt = false;
            Log.i(TAG, "================================更新====文件大于"+UPDATE_NUM+"================================"+listener);
            if (listener != null) {
                listener.onSuccess(documents);
            }
        }
        if(number == sum-1){
            Log.i(TAG, "总的================================更新======全部=============================="+listener);
            if (listener != null) {
                listener.onSuccess(documents);
            }
        }

    }

    /**
     * Same rebuild as initData, without counting or notifying anyone.
     */
    private static void initData2() {
        Log.i("refresh", "================================更新====================================");
        documents.clear();
        for(Map.Entry<String,List<Document>> entry:map.entrySet()){
            if(entry.getValue().size()!=0)
                documents.put(entry.getKey(),entry.getValue());
        }
    }


}
