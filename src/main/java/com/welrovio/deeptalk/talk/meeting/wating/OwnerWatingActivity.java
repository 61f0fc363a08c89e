/*
 * Shows the owner of a chat room a waiting screen and polls the server until someone is waiting to
 * join. onCreate takes the room id from the Intent and queues handler message 1, which sends one
 * chatroom_checkwaiting request and reposts itself every 5 seconds, plus message -1, which ends
 * the wait after 5 minutes. The screen closes with RESULT_OK once the waiting count is positive,
 * with RESULT_OK and a "close" extra after the room is closed on the server, or with no result on
 * quit or timeout.
 */
package com.welrovio.deeptalk.talk.meeting.wating;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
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
import com.welrovio.deeptalk.talk.service.ChatRoomService;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerWatingActivity extends MainBaseAcitivity {

    private SharedPreferences preferences;
    private String comeType;
    /**
     * Room id from the "chatroomid" extra; it is the room key sent in both the check-waiting and
     * close requests.
     */
    private String chatroomid;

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

    public OwnerWatingActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ownerwating);
        ButterKnife.bind(this);

        setBackIcon(R.mipmap.actionbar_back);
        setTitle("我的会议室");
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        if (getIntent() != null) {
            comeType = getIntent().getStringExtra("comeType");
            chatroomid = getIntent().getStringExtra("chatroomid");
        }
        // Queues the first check and the 300000 ms (five-minute) timeout; neither runs before
        // onCreate returns.
        mHandler.sendEmptyMessage(1);
        mHandler.sendEmptyMessageDelayed(-1, 5 * 60 * 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(1);
        mHandler.removeMessages(-1);
    }

    @OnClick({R.id.close, R.id.textView16, R.id.textView17})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Closing waits for the server to confirm before returning the "close" marker; on
            // error the screen stays and polling goes on.
            case R.id.close:

                ChatRoomService.getInstance(getBaseContext())
                        .chatroom_close(preferences.getString("account", ""), chatroomid, new BaseService.RequestListener() {
                            @Override
                            public void onSuccess(String result) throws RemoteException {
                                Intent intent = new Intent();
                                intent.putExtra("close", "close");
                                setResult(RESULT_OK, intent);
                                mHandler.removeMessages(1);
                                mHandler.removeMessages(-1);
                                finish();
                            }

                            @Override
                            public void onError(int errCode, String message) throws RemoteException {
                            }
                        });

                break;

            // Quit finishes without any server call; onDestroy then drops the queued poll and
            // timeout.
            case R.id.textView17:
                this.finish();
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Poll every 5 seconds until someone is waiting in the room
                    ChatRoomService.getInstance(getBaseContext())
                            .chatroom_checkwaiting(preferences.getString("account", ""), chatroomid, new BaseService.RequestListener() {
                                @Override
                                public void onSuccess(String result) throws RemoteException {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        // getInt throws JSONException on a missing or non-numeric
                                        // waitingcount, caught below so the poll keeps running; a
                                        // count of 0 or less keeps waiting.
                                        if (object.getInt("waitingcount") > 0) {
                                            // No data Intent here: RESULT_OK alone tells the
                                            // caller that a participant is waiting.
                                            setResult(RESULT_OK);
                                            mHandler.removeMessages(1);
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

                    // Reposted before any reply arrives, so checks go out every 5 seconds however
                    // slowly the server answers.
                    mHandler.sendEmptyMessageDelayed(1, 5000);
                    break;
                case -1:

                    // Timeout path clears the pending poll and finishes without setting a result.
                    mHandler.removeMessages(0);
                    mHandler.removeMessages(1);
                    finish();

                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key is consumed, so only the buttons, the timeout, a successful check or
        // finishActivity can close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void finishActivity() {
        // Unlike the joining side, no server call is made here; the base behavior runs and then
        // the queued poll and timeout are dropped.
        super.finishActivity();
        mHandler.removeMessages(1);
        mHandler.removeMessages(-1);
    }
}
