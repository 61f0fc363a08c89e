/*
 * Uploads the rows of two local log tables and deletes them from the database once the server
 * accepts them, repeating in an endless loop. Each pass walks talbeNames in order, reads all rows
 * of one table through LogDBHelper, and posts them with LogHelper. In the success callback it
 * removes exactly the rows that were sent, by primary key. Because doPost is synchronous, one
 * table's delete finishes before the next table is read. A failed post leaves the rows in place,
 * so the next pass sends them again.
 */
package com.welrovio.linkmeeting.log.lognethelper;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.welrovio.linkmeeting.log.LogDBHelper;
import com.welrovio.linkmeeting.log.model.KaoPing;
import com.welrovio.linkmeeting.log.model.ProjectionDetail;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 每10分钟读取本地数据库中日志，发给服务器
 */
public class LogHelperThread extends Thread{
    /**
     * The order here is the upload order. Each name must also match a case in run and the table
     * name given to deleteLogs, or that table is skipped.
     */
    private static String[] talbeNames = new String[]{"Table_KaoPing","Table_ProjectionDetail"};
    private String baseUrl = "http://customlogs.example";
    private LogHelper logHelper;
    private final String TAG = "LogHelperThread";
    
    private Context mContext;
    
    public LogHelperThread(Context context) {
        super();
        setName("LogHelperThread");
        
        this.mContext = context;
        logHelper = LogHelper.getInstance();
    }
    
    @Override
    public void run() {
        // The thread was built without a Runnable target, so super.run() does nothing here.
        super.run();
        Log.i(TAG, "*************启动计时器*************");
        // The loop has no exit, so the thread keeps running until the process ends.
        while(true){
            Log.i(TAG, "*************开始工作*************");
            
            for (String k : talbeNames) {
                Log.i(TAG, k);
                switch (k){
                    case "Table_KaoPing":
                        postKaoping();
                        break;
                    case "Table_ProjectionDetail":
                        postProjectDetail();
                        break;
                    default:
                
                }
            }
            
            Log.i(TAG, "*************进入休眠*************");
            // SystemClock.sleep ignores interrupts, so interrupt() cannot wake or stop this
            // thread.
            SystemClock.sleep(10*60*1000);//10分钟
        }
    }
    
    /**
     * 发送KaoPing日志
     */
    private void postKaoping() {
        LogDBHelper dbHelper = LogDBHelper.getDBHelper(mContext, 0);
        
        // Reads every pending row at once. The delete list is built from this same list, so rows
        // inserted after this read stay for the next pass.
        List<KaoPing> info = dbHelper.getKaoPings();
        
        // With nothing to send, no request is made.
        if (info.size()==0) return ;
        logHelper.makeRequestAndDoPost(info, baseUrl + "/zmtlog/KaoPing", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            
            @Override
            public void onResponse(Call call, Response response) {
                // Runs only when doPost judged the upload successful, on this same thread. A comma
                // follows every key, so keys "3" and "7" give "3,7,".
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < info.size(); i++) {
                    ids.append(info.get(i).getPrimarykey());
                    if (i < info.size()) {
                        ids.append(",");
                    }
                }
                
                LogDBHelper dbHelper = LogDBHelper.getDBHelper(mContext, 0);
                // Rows are deleted only after a successful post, so a failed or timed-out upload
                // loses nothing.
                dbHelper.deleteLogs("Table_KaoPing", ids.toString());
            }
        });
    }
    
    /**
     * 发送投放详情的日志
     */
    private void postProjectDetail() {
        LogDBHelper dbHelper = LogDBHelper.getDBHelper(mContext, 0);
        
        List<ProjectionDetail> info = dbHelper.getProjectionDetails();
        if (info.size()==0) return ;
        
        logHelper.makeRequestAndDoPost(info, baseUrl + "/zmtlog/ProjectionDetail", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            
            @Override
            public void onResponse(Call call, Response response) {
                //上传成功后删除已上传的数据
                StringBuilder ids = new StringBuilder();
                // Same key joining and success-only delete as postKaoping, here against
                // Table_ProjectionDetail.
                for (int i = 0; i < info.size(); i++) {
                    ids.append(info.get(i).getPrimarykey());
                    if (i < info.size()) {
                        ids.append(",");
                    }
                }
                
                LogDBHelper dbHelper = LogDBHelper.getDBHelper(mContext, 0);
                dbHelper.deleteLogs("Table_ProjectionDetail", ids.toString());
            }
        });
    }
}
