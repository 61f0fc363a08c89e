/*
 * Polls a chat-room endpoint on a background thread and turns each response into broadcasts on the
 * "com.welrovio.videoconf.heartbeat" action, each with a "logout" extra. onStartCommand copies
 * room, account, role and pricing extras into fields and schedules the first poll after time_span
 * seconds. ForkHandler then calls ChatRoomService with this service as the listener and queues the
 * next poll 60 s later. onSuccess and onError read the pricing fields to decide which broadcasts
 * to send. onDestroy clears the handler field, so a poll already running does not queue another.
 */
package com.welrovio.deeptalk.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.tools.DateUtil;

import java.util.Date;

import org.json.JSONObject;

/**
 * Description:
 * 轮询页面的service.
 * 轮询间隔为60s
 */

public class HeartBeatForkService extends Service implements BaseService.RequestListener{
    private static final String TAG = "HeartBeatForkService";

    private static final String URL_TOKEN = "http://bind.example:88/check/userloginstate.aspx";

    private SharedPreferences preferences;

    private LocalBinder binder = new LocalBinder();
    /**
     * Written on the main thread in onDestroy and read on the handler thread in handleMessage;
     * volatile makes the null written at shutdown visible there.
     */
    private volatile ForkHandler forkHandler;
    private Looper looper;
    private static final int MSG_FORK = 101;
    /**
     * 60,000 ms is the gap between polls once the first poll, timed by time_span, has run.
     */
    private static final int TIME_SECOND = 60 * 1000;

    /**
     * These fields are set from the start intent's extras. price and price_platform stay strings
     * and are parsed with Double.valueOf on every response.
     */
    private  String chatroomid;
    private  String meeting_id;
    private  String account;
    public  String payType;


    public String price;

    public String price_platform;

    private String role;

    /**
     * Bound clients get the running service instance through getService.
     */
    public class LocalBinder extends Binder{
        HeartBeatForkService getService(){
            return HeartBeatForkService.this;
        }
    }


    @Override
    public void onSuccess(String data) throws RemoteException {
        try{
            JSONObject obj=new JSONObject(data);
            // optInt yields 0 when the key is absent, while the getInt and getDouble calls below
            // throw and send control to the catch block.
            int joindedcount_expreferential = obj.optInt("joindedcount_expreferential");
            int ispreferential = obj.optInt("ispreferential");
            // Code 203 does nothing here, and any code other than 100 is ignored.
            if(203 == obj.getInt("code")){

            }else if(100 == obj.getInt("code")){
                // This check is independent of the ones below, so one response can send a
                // "leave_state" broadcast plus an open/close broadcast and a balance broadcast.
                if(1 == obj.getInt("currentuser_state")){//离开状态
                    Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                    intent.putExtra("logout","leave_state");
                    sendBroadcast(intent);//发送广播
                }
                // Every code-100 response sends exactly one of "close_1" (one or no participant)
                // or "open_1".
                if(obj.getInt("joindedcount")<=1){//房间内只有一人的情况
                    Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                    intent.putExtra("logout","close_1");
                    sendBroadcast(intent);//发送广播
                }else{
                    Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                    intent.putExtra("logout","open_1");
                    sendBroadcast(intent);//发送广播
                }
                Logger.t("onSuccess").i(("1".equals(role)?"自己的会议室，参数role为"+role:"好友的会议室，参数role为"+role)+("1".equals(payType)?"自定义打赏"+payType:"标准费率"+payType));
                // Three branches: role "1" is the own room, otherwise payType "2", otherwise the
                // last branch. A branch sends a "leave_5" or "leave_owner" broadcast only when a
                // check fails; passing every check sends nothing.
                if("1".equals(role)) {//自己的会议室
                    if("1".equals(payType)){//自定义打赏
                        // The custom rate is charged per counted participant for 5 units. For
                        // example, cashbalance 100, price "2" and joindedcount_expreferential 3
                        // give 100 - 2*3*5 = 70.
                        double cashleft = obj.getDouble("cashbalance") - Double.valueOf(price) * joindedcount_expreferential * 5;
                        if(cashleft >= 0){
                            // The platform share is price_platform * chatpay_rate * 5, taken from
                            // cashgiftbalance plus the cash left. With price_platform "10" and
                            // chatpay_rate 0.4 that is 20, so 70 cash plus 0 gift leaves 50.
                            double giftleft = obj.getDouble("cashgiftbalance") + cashleft - Double.valueOf(price_platform) * obj.getDouble("chatpay_rate") * 5;
                            if(giftleft >= 0){
                                // The remaining (1 - chatpay_rate) share, 10*0.6*5 = 30 in the
                                // example, must be covered by largessbalance plus giftleft. Only a
                                // shortfall broadcasts.
                                if(!(obj.getDouble("largessbalance") + giftleft - Double.valueOf(price_platform) * (1 - obj.getDouble("chatpay_rate")) * 5 >= 0)){
                                    Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                                    intent.putExtra("logout","leave_5");
                                    intent.putExtra("content","剩余现金和优惠券不足会议5分钟");
                                    intent.putExtra("money",""+giftleft);
                                    sendBroadcast(intent);//发送广播
                                }
                            }else{
                                Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                                intent.putExtra("logout","leave_5");
                                intent.putExtra("content","剩余现金不足会议5分钟");
                                intent.putExtra("money",giftleft+"");
                                sendBroadcast(intent);//发送广播
                            }
                        }else{
                            Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                            intent.putExtra("logout","leave_5");
                            // Unlike the two broadcasts above, this one reports cashleft, the
                            // value before gift balance is added.
                            intent.putExtra("content","剩余金额不足补贴5分钟");
                            intent.putExtra("money",cashleft+"");
                            sendBroadcast(intent);//发送广播
                        }
                    }else{//标准费率
                        double cashleft;
                        // At the standard rate, cash and gift balance are pooled before the
                        // platform share is taken. Example: 30 + 0 - 10*0.4*5 = 10.
                        cashleft = obj.getDouble("cashbalance") + obj.getDouble("cashgiftbalance") - Double.valueOf(price_platform) * obj.getDouble("chatpay_rate") * 5;
                        if(cashleft >= 0){
                            if(!(obj.getDouble("largessbalance") + cashleft - Double.valueOf(price_platform) * (1 - obj.getDouble("chatpay_rate")) * 5 >= 0)){
                                Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                                intent.putExtra("logout","leave_5");
                                intent.putExtra("content","剩余现金和优惠券不足会议5分钟");
                                intent.putExtra("money",""+cashleft);
                                sendBroadcast(intent);//发送广播
                            }
                        }else{
                            Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                            intent.putExtra("logout","leave_5");
                            intent.putExtra("content","剩余金额不足会议5分钟");
                            intent.putExtra("money",""+cashleft);
                            sendBroadcast(intent);//发送广播
                        }
                    }
                }else if("2".equals(payType)){//好友的会议室
                    double cashleft;
                    // When ispreferential is 0 no room price is deducted, so only the platform
                    // shares below are checked.
                    if(ispreferential == 0){
                        cashleft = obj.getDouble("cashbalance") - 5 * 0d;
                    }else{
                        cashleft = obj.getDouble("cashbalance") - 5 * Double.valueOf(price);
                    }
                    if(cashleft >= 0){
                        // cashleft is reused here: it now holds gift balance plus the cash left
                        // after the room price.
                        cashleft = obj.getDouble("cashgiftbalance") + cashleft - Double.valueOf(price_platform) * obj.getDouble("chatpay_rate") * 5;
                        if(cashleft >= 0){
                            if(!(obj.getDouble("largessbalance") + cashleft - Double.valueOf(price_platform) * (1 - obj.getDouble("chatpay_rate")) * 5 >= 0)){
                                Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                                intent.putExtra("logout","leave_5");
                                intent.putExtra("content","剩余现金和优惠券不足会议5分钟");
                                intent.putExtra("money",""+cashleft);
                                sendBroadcast(intent);//发送广播
                            }
                        }else{
                            Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                            intent.putExtra("logout","leave_5");
                            intent.putExtra("content","剩余现金不足会议5分钟");
                            intent.putExtra("money",cashleft+"");
                            sendBroadcast(intent);//发送广播
                        }
                    }else{
                        // This broadcast carries no "money" extra.
                        Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                        intent.putExtra("logout","leave_5");
                        intent.putExtra("content","剩余金额不足打赏5分钟");
                        sendBroadcast(intent);//发送广播
                    }
                }else{//好友的会议室
                    // Same pooled platform-share check as the standard-rate branch. The host's
                    // cashbalance_owner check inside runs only when this participant passes both
                    // share checks and payType is "1".
                    double left=obj.getDouble("cashbalance")+obj.getDouble("cashgiftbalance")-Double.valueOf(price_platform)*obj.getDouble("chatpay_rate")*5;
                    if(left>=0){
                        if(obj.getDouble("largessbalance") + left - Double.valueOf(price_platform) * (1 - obj.getDouble("chatpay_rate")) * 5 >= 0){
                            //自定义打赏时检查主持人的余额
                            if("1".equals(payType) && !(obj.getDouble("cashbalance_owner")-Double.valueOf(price)*joindedcount_expreferential*5 >= 0)){
                                Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                                intent.putExtra("logout","leave_owner");
                                intent.putExtra("content","主持人剩余金额不足补贴5分钟");
                                sendBroadcast(intent);//发送广播
                            }
                        }else{
                            Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                            intent.putExtra("logout","leave_5");
                            intent.putExtra("content","剩余现金和优惠券不足会议5分钟");
                            sendBroadcast(intent);//发送广播
                        }
                    }else{
                        Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
                        intent.putExtra("logout","leave_5");
                        intent.putExtra("content","剩余现金不足会议5分钟");
                        intent.putExtra("money",left+"");
                        sendBroadcast(intent);//发送广播
                    }

                }
            }
        }catch(Exception e){
            // A missing key or an unparsable price ends processing of this response. Broadcasts
            // already sent stay sent, and polling continues.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String message) throws RemoteException {
        // Only code 203 is acted on; it reports a "money" of "0".
        if (code == 203){
            Intent intent=new Intent("com.welrovio.videoconf.heartbeat");
            intent.putExtra("logout","leave_5");
            intent.putExtra("content","当前用户的余额不足，扣费失败");
            intent.putExtra("money","0");
            sendBroadcast(intent);//发送广播
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A dedicated HandlerThread makes every poll and its rescheduling run off the main thread.
        HandlerThread handlerThread=new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        looper = handlerThread.getLooper();
        forkHandler = new ForkHandler(looper);
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(TAG, "onStartCommand: 开始轮询");
        // A null intent, as on a sticky restart, leaves the fields unchanged and schedules no new
        // poll.
        if(null != intent){
            chatroomid =intent.getStringExtra("chatroomid");
            meeting_id =intent.getStringExtra("meeting_id");
            account =intent.getStringExtra("account");
            payType =intent.getStringExtra("payType");
            price =intent.getStringExtra("price");
            price_platform =intent.getStringExtra("price_platform");
            role =intent.getStringExtra("role");
            // time_span is in seconds, so 30 becomes 30,000 ms. If it is missing or not numeric, a
            // NumberFormatException is thrown. Each start replaces any pending poll, so only one
            // polling chain runs.
            int time_span = Integer.valueOf(intent.getStringExtra("time_span"));

            // Clearing queued polls first keeps a single chain of polls running, whatever the
            // number of starts.
            forkHandler.removeMessages(MSG_FORK);
            forkHandler.sendEmptyMessageDelayed(MSG_FORK,time_span*1000 );
            Logger.t("onStartCommand_time_span").i("time_span="+time_span);
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null makes a poll already running skip its reschedule, since
        // handleMessage checks a copy of this field.
        if(null != forkHandler){
            forkHandler.removeMessages(MSG_FORK);
            forkHandler = null;
        }
        if(null != looper){
            // quit drops pending messages and ends the thread, so no poll runs after destruction.
            looper.quit();
        }
    }

    private final class ForkHandler extends Handler{
        public ForkHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.t("handleMessage_time").i(DateUtil.dateToStrLong(new Date()));
            super.handleMessage(msg);
            switch(msg.what){
                case MSG_FORK:
                    // This service is passed as the RequestListener, so the response arrives in
                    // onSuccess or onError.
                    ChatRoomService.getInstance(getBaseContext()).
                            chatroomGetJoindedCount(account,chatroomid,meeting_id,HeartBeatForkService.this);
                    // The volatile field is read once into a local, so the null check and the send
                    // both use the same value.
                    ForkHandler handler = forkHandler;
                    if(null != handler){
                        handler.sendEmptyMessageDelayed(MSG_FORK, TIME_SECOND);
                    }
                    break;
            }
        }
    }
}
