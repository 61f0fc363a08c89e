/*
 * Shows a waiting screen to a user joining someone else's chat room, and polls the server until
 * that room's meeting has started. onCreate reads the room from the Intent, fills the header and
 * price line, and queues two handler messages. Message 0 sends one chatroom_checkowner request and
 * reposts itself every 5 seconds. Message -1 fires once after 5 minutes to end the wait. The
 * screen finishes with RESULT_OK carrying meeting_id and zcode, after a chatroom_leave request
 * succeeds, or on timeout, and onDestroy drops both queued messages.
 */
package com.welrovio.deeptalk.talk.meeting.wating;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.tools.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherWatingActivity extends MainBaseAcitivity {

    /**
     * Read for the "account" string that identifies the user in each chatroom request; an absent
     * key yields an empty string.
     */
    private SharedPreferences preferences;
    private String comeType;
    /**
     * Room passed in as a Serializable extra under "chatroom"; its chatroom_id keys both the leave
     * and the check-owner requests.
     */
    private ChatroomsBean chatroomsBean;

    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.textView16)
    TextView model;
    @BindView(R.id.timetv)
    TextView timetv;
    @BindView(R.id.textView14)
    TextView content;
    @BindView(R.id.textView15)
    TextView content_more;
    @BindView(R.id.close)
    TextView close;
    @BindView(R.id.textView17)
    TextView quit;
    @BindView(R.id.gifview)
    ImageView gifview;

    public OtherWatingActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherwating);
        ButterKnife.bind(this);

        setBackIcon(R.mipmap.actionbar_back);
        setTitle("好友会议室");
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        if (getIntent() != null) {
            comeType = getIntent().getStringExtra("comeType");
            chatroomsBean = (ChatroomsBean) getIntent().getSerializableExtra("chatroom");
        }
        // Both messages are only queued here on the main thread's queue, so the first check runs
        // after onCreate returns and the room has been read.
        mHandler.sendEmptyMessage(0);
        // 5 * 60 * 1000 ms is 300000 ms, or five minutes, after which case -1 closes the screen
        // even if the meeting never starts.
        mHandler.sendEmptyMessageDelayed(-1, 5 * 60 * 1000);
        timetv.setVisibility(View.GONE);
        GlideUtil.loadImageByUrl(chatroomsBean.getPicurl(), head);
        tv.setText(chatroomsBean.getUsername());
        price.setText(chatroomsBean.getTopic());
        // Pattern "0.00" with at most two fraction digits always prints exactly two decimals, e.g.
        // 12.5 becomes "12.50" and 3 becomes "3.00".
        DecimalFormat df = new DecimalFormat("0.00");
        df.setMaximumFractionDigits(2);
        // payType 0 shows price_platform and payType 1 shows price; any other value leaves the
        // model label with its layout text.
        if (chatroomsBean.getPayType() == 0) {
            model.setText("好友模式(" + df.format(chatroomsBean.getPrice_platform()) + " 元/分钟)");
        } else if (chatroomsBean.getPayType() == 1) {
            model.setText("会议模式(" + df.format(chatroomsBean.getPrice()) + " 元/分钟)");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both queued messages stops the 5-second poll and the timeout from running
        // against a destroyed activity.
        mHandler.removeMessages(0);
        mHandler.removeMessages(-1);
    }

    /**
     * Only the quit label (textView17) is handled; clicks on close and textView16 match no case
     * and do nothing.
     */
    @OnClick({R.id.close, R.id.textView16, R.id.textView17})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textView17:
                // The screen stays open until the server confirms the leave; on error nothing
                // happens and polling continues.
                ChatRoomService.getInstance(getBaseContext())
                        .chatroom_leave(preferences.getString("account", ""), chatroomsBean.getChatroom_id(), new BaseService.RequestListener() {
                            @Override
                            public void onSuccess(String result) throws RemoteException {
                                mHandler.removeMessages(0);
                                mHandler.removeMessages(-1);
                                finish();
                            }

                            @Override
                            public void onError(int errCode, String message) throws RemoteException {
                            }
                        });
                break;
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity; codes
     * 0 (poll) and -1 (timeout) are the only ones acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Poll every 5 seconds until the owner has started the meeting
                    ChatRoomService.getInstance(getBaseContext())
                            .chatroom_checkowner(preferences.getString("account", ""), chatroomsBean.getChatroom_id(), new BaseService.RequestListener() {
                                @Override
                                public void onSuccess(String result) throws RemoteException {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        // getString throws JSONException when meeting_id is
                                        // absent, which the catch below turns into a stack trace
                                        // and another poll; an empty value likewise means the
                                        // meeting has not started.
                                        if (!TextUtils.isEmpty(object.getString("meeting_id"))) {
                                            String meeting_id = object.getString("meeting_id");
                                            String zcode = object.getString("zcode");
                                            Intent intent = new Intent();
                                            intent.putExtra("meeting_id", meeting_id);
                                            intent.putExtra("zcode", zcode);
                                            // The result Intent hands meeting_id and zcode back to
                                            // the activity that started this one for a result.
                                            setResult(RESULT_OK, intent);
                                            mHandler.removeMessages(0);
                                            mHandler.removeMessages(-1);
                                            finish();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(int errCode, String message) throws RemoteException {

                                }
                            });

                    // Rescheduled right after sending the request, not on its reply, so a request
                    // goes out every 5 seconds even while earlier ones are still pending.
                    mHandler.sendEmptyMessageDelayed(0, 5000);
                    break;
                case -1:

                    // Timeout path stops the poll and closes without calling setResult, so the
                    // caller gets the default RESULT_CANCELED.
                    mHandler.removeMessages(0);
                    finish();

                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the hardware back button cannot leave without the
        // chatroom_leave request that quit and finishActivity both send.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void finishActivity() {
        // Leaves the room on the server first; finish only happens once the leave succeeds, and an
        // error keeps the screen open.
        ChatRoomService.getInstance(getBaseContext())
                .chatroom_leave(preferences.getString("account", ""), chatroomsBean.getChatroom_id(), new BaseService.RequestListener() {
                    @Override
                    public void onSuccess(String result) throws RemoteException {
                        mHandler.removeMessages(0);
                        mHandler.removeMessages(-1);
                        finish();
                    }

                    @Override
                    public void onError(int errCode, String message) throws RemoteException {
                    }
                });


    }
}
