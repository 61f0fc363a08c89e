/*
 * Wraps one OkHttpClient and one Gson instance for two jobs: posting lists of log records as JSON,
 * and fetching a connected device's identifiers. makeRequestAndDoPost serializes the list and
 * hands the request to doPost, which runs it synchronously on the caller's thread and reports the
 * outcome through the given callback. getLauncherInfo instead runs a GET in the background and
 * writes BaseID, YunPH and Chipid into static Constant fields, which new log records copy when
 * they are built. The singleton makes every caller share one client.
 */
package com.welrovio.linkmeeting.log.lognethelper;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welrovio.linkmeeting.log.Constant;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LogHelper {
    private final String mSkipField= "primarykey";  //跳过的属性字段
    
    private final String TAG= "LogHelper";
    public static LogHelper instance;
    /**
     * Connect timeout in milliseconds. Only the connect phase is set on the builder, so reads and
     * writes keep OkHttp's default limits.
     */
    private final int mTimeOut = 3000;
    
    /**
     * Synchronized so that concurrent first calls, from the receiver and from the upload thread,
     * cannot build two clients. The first call creates the instance and later calls return it.
     */
    public static synchronized LogHelper getInstance(){
        if (instance == null) {
            instance = new LogHelper();
        }
        return instance;
    }
    
    /**
     * Content type of every POST body built in makeRequestAndDoPost.
     */
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;
    private Gson gson;
    
    private LogHelper(){
        client = new OkHttpClient.Builder()
                .connectTimeout(mTimeOut ,TimeUnit .MILLISECONDS)
                .build();
        gson = new  GsonBuilder().create();
    }
    
    
    /**
     * Blocks until the server answers or the call fails, so it must run off the main thread. The
     * callback fires on this same thread before the method returns, and both of its arguments are
     * always null, so callers learn only success or failure.
     */
    public void doPost(Request request,final Callback back){
    
        try {
            Response response = client.newCall(request).execute();
            // Success needs a 2xx status and a body containing the text "100" anywhere. For
            // example, a 200 reply with body {"code":100} succeeds, while a 200 reply with
            // {"code":200} goes to onFailure. The && leaves the body unread when the status is not
            // 2xx.
            if (response.isSuccessful()&&response.body().string().contains("100")) {
                Log.i(TAG, "url:"+request.url().toString()+"\tresponse:"+"Successful");
                back.onResponse(null, null);
            }else{
                // Releases the connection on this path. On the success path, string() has already
                // consumed and closed the body.
                response.close();
                Log.i(TAG, "url:"+request.url().toString()+"\tresponse:"+"onFailure");
                back.onFailure(null, null);
            }
        } catch (Exception e) {
            // Any exception, such as a connect timeout, ends in onFailure just like a rejected
            // reply, so callers cannot tell network errors from server refusals.
            Log.i(TAG, "url:"+request.url().toString()+"\tresponse:"+"onFailure");
            e.printStackTrace();
            back.onFailure(null, null);
        }
    }
    
    /**
     * 根据url生成一个请求并执行
     * @param url
     */
    public void makeRequestAndDoPost(List<?> data,String url,Callback back){
        //转换成json
        String jsonBody = gson.toJson(data);
        Log.i(TAG, "url:"+url);
        Log.i(TAG, "参数:"+jsonBody);
        // jsonBody is the whole list as one JSON array. Gson writes every non-transient field,
        // superclass fields included, so keys are the model field names and each record's
        // primarykey is sent too.
        RequestBody body = RequestBody.create(JSON, jsonBody);
        //执行请求
        Request request = new Request.Builder()
            .url(url)
            .post(body)
            .build();
        
        // The callback has run by the time this returns, because doPost is synchronous.
        doPost(request, back);
    }
    /**
     * 设备连接成功后，联网获取启动项信息，从中获取Chipid,BaseID,YunPH等字段
     */
    public void getLauncherInfo(String ip){
        //发请求获取盒子信息
        String url="http://"+ip+":18283/yunbang_msg";
        Log.i(TAG, "url:"+url);
        Request request = new Request.Builder()
            .url(url)
            .get()
            .build();
        
        // The GET runs on an OkHttp background thread. A failed call is ignored, so the Constant
        // fields keep their previous values.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
        
            }
    
            /**
             * 接收启动项返回的信息BaseID,YunPH等
             * @param call
             * @param response
             * @throws IOException
             */
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i(TAG, "getLauncherInfo():"+result);
                //存储启动项相关字段
                try {
                    JSONObject obj = new JSONObject(result);
                    // optString falls back to "" for a missing key, so a reply without one of
                    // these names blanks that field. A body that is not a JSON object throws at
                    // the constructor above, before any field is written.
                    Constant.BASEID = obj.optString("BaseID", "");
                    Constant.YUNPH = obj.optString("YunPH", "");
                    Constant.CHIPID = obj.optString("Chipid", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
       
            }
        });
    }
}
