/*
 * Shows one chat room's invite list and lets the owner set the room's charging mode and topic,
 * check their balance, and then start a video meeting through the Zoom SDK. onCreate reads the
 * room from the intent and fills the labels, and every onResume or pull-to-refresh reloads the
 * invitees into the adapter. The commit button branches on the room's payType. A room with no mode
 * yet goes through a confirmation dialog and setpaytype. Otherwise cheakRoom and docheak compare
 * the balance against per-minute prices, then open OwnerWatingActivity, whose result leads to
 * createRoom, requestUserInfo and startMeeting. The fields type, price_text, topic_content and
 * date carry state between these steps, and the ZoomService hash map passes meeting details on to
 * other screens.
 */
package com.welrovio.deeptalk.talk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.group.SmsContentActivity;
import com.welrovio.deeptalk.group.model.InvitesInfo;
import com.welrovio.deeptalk.pay.PayActivity;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.chatroom.ChatRoomService;
import com.welrovio.deeptalk.setting.MeetingSettings;
import com.welrovio.deeptalk.talk.meeting.wating.OwnerWatingActivity;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.talk.model.Checkinfo;
import com.welrovio.deeptalk.talk.model.Invites;
import com.welrovio.videoconf.custom.MeetingUserInfo;
import com.welrovio.deeptalk.talk.model.RoomCreateInfo;
import com.welrovio.deeptalk.talk.service.InvitesListListener;
import com.welrovio.deeptalk.talk.service.RoomCheakListener;
import com.welrovio.deeptalk.talk.service.RoomCreateListener;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.deeptalk.view.InfoDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;

/**
 * The notice button reaches this class's own sendSms through the click binding. Row long presses
 * are handled by the anonymous listener installed in onCreate, not by the empty overrides below.
 */
public class TalkInfoActivity extends MainBaseAcitivity implements ZoomService.RequestUserInfoListener, InvitesAdapter.OnchatroomitemClick {

    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.type_name)
    TextView typeName;
    @BindView(R.id.topic_name)
    TextView topicName;

    /**
     * Room passed in the "chatroom" extra. Its payType is -1 until a charging mode is saved, and
     * it is updated locally after setpaytype or a server room check.
     */
    private ChatroomsBean chatroomsBean;
    /**
     * Topic chosen in EditTopicActivity. While empty, the room's own topic is shown and sent
     * instead.
     */
    private String topic_content = "";
    /**
     * Per-minute price as text formatted to two decimals. It must parse as a number whenever type
     * is "1", because freshButton parses it then.
     */
    private String price_text = "";
    /**
     * Charging mode as text: "1" is meeting mode and "0" is friend mode. It stays empty when the
     * room arrives with payType -1 and no mode has been picked yet.
     */
    private String type = "";
    private SharedPreferences preferences;
    /**
     * Last invite list from the server. It is null until the first refresh succeeds, and its size
     * feeds the meeting-mode balance threshold and the attendee check.
     */
    private Invites date;
    /**
     * Filled by createRoom and read in onRoomInfoRequestSuccess, so it is only valid after a
     * successful create call.
     */
    private String meeting_id;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.notice)
    TextView notice;

    /**
     * Rebuilt on each refresh with invitees whose join state is "1". Only its size is used, to
     * enable or disable the notice button.
     */
    private ArrayList<Invites.InvitesBean> list;
    private InvitesAdapter adapter;
    @BindView(R.id.top)
    LinearLayout top;
    /**
     * Backing list shared with the adapter. It is refilled in place so the adapter keeps the same
     * reference.
     */
    private List<Invites.InvitesBean> mInvitesBeans;
    /**
     * Kept so the previous listener can be removed before a new one is added, and again in
     * onDestroy.
     */
    private MeetingServiceListener mMeetingServiceListener;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_info);
        ButterKnife.bind(this);

        // The extra is required. Without it this is null and the payType check on the next line
        // throws.
        chatroomsBean = (ChatroomsBean) getIntent().getSerializableExtra("chatroom");
        // Meeting mode (1) shows the room's own price and friend mode (0) shows the platform
        // price. Any other payType, such as -1, leaves type, price_text and the label untouched.
        if (chatroomsBean.getPayType() == 1) {
            type = chatroomsBean.getPayType() + "";
            price_text = chatroomsBean.getPrice() + "";

            // The "0.00" pattern always writes two decimals, for example 1.5 becomes "1.50" and
            // 0.456 becomes "0.46". Double.valueOf throws if the price text is not a number.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setMaximumFractionDigits(2);
            price_text = decimalFormat.format(Double.valueOf(price_text));

            typeName.setText(type.equals(Integer.valueOf(1)) ? "会议模式" : "好友模式（" + price_text + "元/分钟）");
        } else if (chatroomsBean.getPayType() == 0) {

            type = chatroomsBean.getPayType() + "";
            price_text = chatroomsBean.getPrice_platform() + "";

            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setMaximumFractionDigits(2);
            price_text = decimalFormat.format(Double.valueOf(price_text));

            typeName.setText(type.equals(Integer.valueOf(1)) ? "会议模式" : "好友模式（" + price_text + "元/分钟）");

        }
        // This store supplies "account", the user key in every server call here, and "username",
        // the display name used when starting the meeting.
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);


        super.setTitle("视频会议");
        super.setBackIcon(R.mipmap.actionbar_back);
        super.setRightIcon(R.mipmap.card_add);

        // The SMS notice starts disabled and gray until a refresh finds at least one invitee whose
        // join state is "1".
        notice.setEnabled(false);
        notice.setTextColor(Color.GRAY);
        notice.setBackground(getResources().getDrawable(R.drawable.shape_gray_radiu_no_solid));  // 短信邀请
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, R.drawable.divider_mileage
        ));
        mInvitesBeans = new ArrayList<>();
        adapter = new InvitesAdapter(mInvitesBeans, this);
        // This listener replaces any click handling set through the constructor. Only long press
        // has an effect here.
        adapter.setOnchatroomitemClick(new InvitesAdapter.OnchatroomitemClick() {
            @Override
            public void onchatroomitemClick(Invites.InvitesBean bean, int p) {

            }


            @Override
            public void sendSms() {

            }

            @Override
            public void onLongClick(final Invites.InvitesBean bean) {

                // Rows whose join state is "0" ignore long presses. Any other value, including
                // null, gets the delete prompt.
                if (!"0".equals(bean.getJoindstate())) {
                    final InfoDialog infoDialog = new InfoDialog();
                    infoDialog.setMemoTitle("提示");
                    infoDialog.setMemoContent("确定删除未参会人员");
                    infoDialog.setbalance_go("确定");//确定
                    infoDialog.setbalance_continue("放弃");//放弃
                    infoDialog.setListener(new InfoDialog.OnViewClicked() {
                        @Override
                        public void ongoclick() {
                            infoDialog.dismiss();
                            deletebean(bean);

                        }

                        @Override
                        public void oncontinueclick() {
                            infoDialog.dismiss();
                        }
                    });
                    infoDialog.show(getSupportFragmentManager(), "InfoDialog");
                }

            }
        });
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh uses the same path as onResume, so both show and hide the same spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reFresh();
            }
        });
    }

    /**
     * Wraps the single invitee's name and phone in a one-element list and serializes it with Gson.
     * The TypeToken keeps the generic list type. This call goes through the serverapi
     * ChatRoomService, unlike the talk.service one used elsewhere. Success reloads the list and
     * failure shows the server message.
     */
    private void deletebean(Invites.InvitesBean bean) {
        List<InvitesInfo> list_invite = new ArrayList<>();
        InvitesInfo invitesInfo = new InvitesInfo();
        invitesInfo.setContactName(bean.getContactName());
        invitesInfo.setPhone(bean.getPhone());
        list_invite.add(invitesInfo);
        Gson gs = new Gson();
        TypeToken<List<InvitesInfo>> list_invite_typeToken = new TypeToken<List<InvitesInfo>>() {
        };
        String list_invites_json = gs.toJson(list_invite, list_invite_typeToken.getType());
        ChatRoomService.getInstance(getBaseContext()).deleteFriend(preferences.getString("account", ""), chatroomsBean.getChatroom_id(), list_invites_json, new BaseService.RequestListener() {
            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(getBaseContext(), msg);
            }

            @Override
            public void onSuccess(String result) throws RemoteException {
                reFresh();
            }
        });
    }

    /**
     * Reloading here also picks up changes made on screens opened from this one, such as SMS
     * sending, payment or topic editing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 刷新列表
        reFresh();
    }

    private void reFresh() {
        // The spinner is cleared in both callbacks, so every request ends with it hidden.
        mSwipeRefreshLayout.setRefreshing(true);
        com.welrovio.deeptalk.talk.service.ChatRoomService.getInstance(getBaseContext()).chatroom_listinvites(preferences.getString("account", ""), chatroomsBean.getChatroom_id(), new InvitesListListener() {
            @Override
            public void onSuccess(Invites invites) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (invites.getInvites() != null) {

                }
                // Replaced on every success, so the balance checks and sendSms always use the
                // latest server list.
                date = invites;
                // The list is cleared first so that a response with no invites empties the view
                // rather than keeping old rows.
                mInvitesBeans.clear();
                if (invites.getInvites() != null) {
                    mInvitesBeans.addAll(invites.getInvites());
                }
                adapter.notifyDataSetChanged();

                list = new ArrayList<Invites.InvitesBean>();
                list.clear();
                for (Invites.InvitesBean bean : mInvitesBeans) {
                    if ("1".equals(bean.getJoindstate())) {
                        list.add(bean);
                    }
                }
                if (list.size() > 0) {
                    notice.setEnabled(true);
                    notice.setTextColor(Color.parseColor("#528dff"));
                    notice.setBackground(getResources().getDrawable(R.drawable.shape_blue_radiu_no_solid));   // 短信邀请
                } else {
                    notice.setEnabled(false);
                    notice.setTextColor(Color.GRAY);
                    notice.setBackground(getResources().getDrawable(R.drawable.shape_gray_radiu_no_solid));  // 短信邀请
                }
            }

            // On failure the previous list and date are kept, and only the notice styling is
            // grayed.
            @Override
            public void onError(int errCode, String mes) {
                mSwipeRefreshLayout.setRefreshing(false);

                notice.setTextColor(Color.GRAY);
                notice.setBackground(getResources().getDrawable(R.drawable.shape_gray_radiu_no_solid));  // 短信邀请
            }
        });
    }

    @Override
    protected void onRightClick() {
    }

    /**
     * A room with no mode saved gets the create confirmation. Any saved mode is first rechecked on
     * the server before entering.
     */
    private void doCommit() {
        if (chatroomsBean.getPayType() == -1) {
            showCommitInfo();
        } else {
            cheakRoom();

        }

    }

    /**
     * The dialog summarizes the topic, mode and price that setpaytype will send once the user
     * confirms.
     */
    private void showCommitInfo() {

        final InfoDialog infoDialog = new InfoDialog();
        String title = chatroomsBean.getUsername() + "的新建会议室";
        infoDialog.setMemoTitle(title);

        String type1 = "";
        String price = "";

        // Meeting mode uses the chosen price. Friend mode, and the case where no mode was chosen,
        // use the platform price.
        if ("1".equals(type)) {
            type1 = "会议模式";
            price = price_text;
        } else if ("0".equals(type)) {
            type1 = "好友模式";
            price = chatroomsBean.getPrice_platform()+"";
        } else {
            // This fallback writes type "0" and price_text, so setpaytype never sends an empty
            // mode and Integer.valueOf(type) in its success handler can parse.
            type1 = "好友模式";
            price = chatroomsBean.getPrice_platform()+"";
            type="0";
            price_text=price;
        }

        // The room's own topic is used when the user never edited one, and it is also what gets
        // sent to the server.
        if(TextUtils.isEmpty(topic_content)){
            topic_content=chatroomsBean.getTopic();
        }



        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setMaximumFractionDigits(2);
        // For example, a platform price of "2" is shown as "2.00".
        price = decimalFormat.format(Double.valueOf(price));

        infoDialog.setMemoContent("会议议题：" + topic_content + "\n收费模式：" + type1 + "（" + price + "元/分钟）");
        infoDialog.setbalance_go("确定");//确定
        infoDialog.setbalance_continue("放弃");//放弃
        infoDialog.setListener(new InfoDialog.OnViewClicked() {
            @Override
            public void ongoclick() {
                infoDialog.dismiss();
                // The button text changes before the server confirms. freshButton then sets the
                // final text from payType on success.
                commit.setText("创建我的会议室");
                setpaytype();
            }

            @Override
            public void oncontinueclick() {
                infoDialog.dismiss();
            }
        });
        infoDialog.show(getSupportFragmentManager(), "InfoDialog");
    }


    /**
     * The server's view of the room decides the flow. A payType of -1 there means the room still
     * has no mode, so nothing starts.
     */
    private void cheakRoom() {
        com.welrovio.deeptalk.talk.service.ChatRoomService.getInstance(getBaseContext()).chartroomcheak(preferences.getString("account", ""), chatroomsBean.getChatroom_id(), new RoomCheakListener() {
            @Override
            public void onSuccess(Checkinfo chatrooms) {

                if (chatrooms.getPayType() == -1) {
                    //判断是否生成会议
                    ToastUtils.toast(getBaseContext(), "请先创建会议");
                } else {
                    // The local payType is synced first so that freshButton shows the enter label
                    // before the balance check runs.
                    chatroomsBean.setPayType(chatrooms.getPayType());
                    freshButton();
                    docheak(chatrooms);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(getBaseContext(), "启动失败，请稍候再试");
            }
        });

    }

    /**
     * Clearing the shared map drops keys from any earlier meeting. onRoomInfoRequestSuccess adds
     * the remaining keys later in the same flow.
     */
    private void docheak(Checkinfo info) {
        if (chatroomsBean != null) {
            ZoomService.getInstance(getBaseContext()).getHashMap().clear();
            ZoomService.getInstance(getBaseContext()).getHashMap().put("payType", info.getPayType() + "");
            ZoomService.getInstance(getBaseContext()).getHashMap().put("price", info.getPrice());

            ZoomService.getInstance(getBaseContext()).getHashMap().put("price_platform", info.getPrice_platform());

        }

        // Friend mode charges one platform price per minute. For example, at 2.00 per minute a
        // balance of 7 is under 10 (five minutes) but at least 2, so code 4321 is used. A balance
        // of 1.5 gives 1234, and a balance of 10 passes.
        if (info.getPayType() == 0) {
            if (Double.valueOf(info.getBalance()) < Double.valueOf(info.getPrice_platform()) * 5) {


                if (Double.valueOf(info.getBalance()) < Double.valueOf(info.getPrice_platform())) {
                    //余额不足5分钟小于1分钟
                    onCalculationFailed(1234);

                } else {
                    //余额不足5分钟大于1分钟
                    onCalculationFailed(4321);
                }


            } else {
                //余额充足
                onCalculationPass();
            }
        } else if (info.getPayType() == 1) {
            // Meeting mode scales both thresholds by the invitee count. For example, at 1.00 per
            // minute with 3 invitees the limits are 15 and 3, so a balance of 10 gives 4321. With
            // no list loaded the limit is 0, and onCalculationPass then asks for attendees. Other
            // payType values do nothing.
            if (Double.valueOf(info.getBalance()) < Double.valueOf(info.getPrice_platform()) * 5 * (date == null ? 0 : date.getInvites().size())) {

                if (Double.valueOf(info.getBalance()) < Double.valueOf(info.getPrice_platform()) * (date == null ? 0 : date.getInvites().size())) {
                    //余额不足5分钟小于1分钟
                    onCalculationFailed(1234);

                } else {
                    //余额不足5分钟大于1分钟
                    onCalculationFailed(4321);
                }
            } else {
                //余额充足
                onCalculationPass();
            }
        }
    }


    //余额不足dialog
    private void onCalculationFailed(int failenum) {

        // Code 1234 blocks entry and offers only recharge or give up. Code 4321 also offers
        // continue, which enters anyway. Any other code shows nothing.
        switch (failenum) {
            case 1234:
                final InfoDialog infoDialog1 = new InfoDialog();
                infoDialog1.setMemoTitle("提示");
                infoDialog1.setMemoContent("余额不足，请先充值！");
                infoDialog1.setbalance_go("充值");
                infoDialog1.setbalance_continue("放弃");//放弃
                infoDialog1.setListener(new InfoDialog.OnViewClicked() {
                    @Override
                    public void ongoclick() {

                        infoDialog1.dismiss();

                        // Recharging leaves this screen in place, and onResume reloads the list on
                        // return.
                        Intent intent = new Intent();
                        intent.setClass(getBaseContext(), PayActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void oncontinueclick() {
                        infoDialog1.dismiss();
                    }
                });
                infoDialog1.show(getSupportFragmentManager(), "InfoDialog");
                break;
            case 4321:
                final InfoDialog infoDialog = new InfoDialog();
                infoDialog.setMemoTitle("提示");
                infoDialog.setMemoContent("余额只能满足5分钟会议，请及时充值。");
                infoDialog.setbalance_go("充值");
                infoDialog.setbalance_continue("继续");
                infoDialog.setListener(new InfoDialog.OnViewClicked() {
                    @Override
                    public void ongoclick() {

                        infoDialog.dismiss();

                        Intent intent = new Intent();
                        intent.setClass(getBaseContext(), PayActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void oncontinueclick() {
                        infoDialog.dismiss();
                        // The user accepts the five-minute warning, so the attendee check and
                        // waiting screen follow.
                        onCalculationPass();


                    }
                });
                infoDialog.show(getSupportFragmentManager(), "InfoDialog");
                break;
        }
    }

    //余额计算之后进入会议
    private void onCalculationPass() {
        // At least one invitee must be in the last loaded list. The waiting screen's result then
        // arrives under code 2000 in onActivityResult.
        if (date == null || date.getInvites().size() < 1) {

            ToastUtils.toast(getBaseContext(), "请先选择参会人员");
        } else {

            Intent intent = new Intent(this, OwnerWatingActivity.class);
            intent.putExtra("chatroomid", chatroomsBean.getChatroom_id());
            startActivityForResult(intent, 2000);


        }
    }

    /**
     * Sends the pending mode, price and topic. On success the mode text becomes the local payType,
     * which by now is "0" or "1", and the button switches to enter.
     */
    private void setpaytype() {
        com.welrovio.deeptalk.talk.service.ChatRoomService.getInstance(getBaseContext()).chatroom_setpaytype(preferences.getString("account", ""), chatroomsBean.getChatroom_id(), type, price_text, topic_content, new BaseService.RequestListener() {
            @Override
            public void onSuccess(String result) throws RemoteException {
                chatroomsBean.setPayType(Integer.valueOf(type));
                freshButton();
            }

            @Override
            public void onError(int errCode, String message) throws RemoteException {
                ToastUtils.toast(getBaseContext(), message);
            }
        });
    }


    /**
     * Only RESULT_OK results are handled. A cancelled topic edit, mode choice or waiting screen
     * leaves everything as it was.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // EditTopicActivity returns the topic under the "date" key.
                    topic_content = data.getStringExtra("date");
                    topicName.setText(topic_content);
                    break;
                case 101:
                    type = data.getStringExtra("type");
                    price_text = data.getStringExtra("price_text");
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    decimalFormat.setMaximumFractionDigits(2);
                    // The chosen price is re-formatted so that later parsing in freshButton always
                    // sees two-decimal text.
                    price_text = decimalFormat.format(Double.valueOf(price_text));

                    // Meeting mode shows the chosen price, while friend mode always shows the
                    // platform price whatever price_text holds.
                    typeName.setText("1".equals(type) ? "会议模式（" + price_text + "元/分钟）" : "好友模式（" + decimalFormat.format(Double.valueOf(chatroomsBean.getPrice_platform())) + "元/分钟）");
                    break;
                case 2000:
                    // The waiting screen either asks to close this screen or lets the meeting be
                    // created.
                    if (data != null && "close".equals(data.getStringExtra("close"))) {
                        finish();
                    } else {
                        createRoom();
                    }
                    break;


            }
        }
    }

    protected void onStart() {
        super.onStart();
        // This runs before onResume's refresh, so the button text matches the room state each time
        // the screen becomes visible.
        freshButton();
    }

    private void freshButton() {
        if (chatroomsBean != null) {
            // A payType of -1 keeps the create label. Any other value shows the saved mode, price
            // and topic with the enter label.
            if (-1 == chatroomsBean.getPayType()) {
                commit.setText("创建我的会议室");
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);
                // price_text is parsed only in the meeting-mode branch, because the ternary
                // evaluates just the chosen side.
                typeName.setText("1".equals(type) ? "会议模式（" + decimalFormat.format(Double.valueOf(price_text)) + "元/分钟）" : "好友模式（" + decimalFormat.format(Double.valueOf(chatroomsBean.getPrice_platform())) + "元/分钟）");
                topicName.setText(TextUtils.isEmpty(topic_content) ? chatroomsBean.getTopic() : topic_content);
                commit.setText("进入我的会议室");
            }

        }
    }

    //zoom创建会议
    public void createRoom() {
        //向服务器申请这个会议的密码和会议id
        com.welrovio.deeptalk.talk.service.ChatRoomService.getInstance(getBaseContext()).chatroomCreate(preferences.getString("account", ""), chatroomsBean.getChatroom_id(), preferences.getString("account", ""), new RoomCreateListener() {
            // The first meeting entry supplies the password passed to requestUserInfo and the
            // meeting id kept for startMeeting. The SDK user data then comes back through
            // onRoomInfoRequestSuccess or onRoomInfoRequestError.
            @Override
            public void onSuccess(RoomCreateInfo info) {
                if (info.getMeeting().get(0) != null) {
                    String passWord = info.getMeeting().get(0).getZcode();
                    meeting_id = info.getMeeting().get(0).getMeeting_id();


                    ZoomService.getInstance(getBaseContext()).requestUserInfo(passWord, TalkInfoActivity.this);
                }
            }

            @Override
            public void onError(int errCode, String mes) {
                ToastUtils.toast(getBaseContext(), "启动失败，请稍候再试");
            }
        });
    }

    @Override
    public void onRoomInfoRequestSuccess(MeetingUserInfo userInfo) {
        // These keys join the mode and price keys written by docheak, so that step must have run
        // first in this flow.
        ZoomService.getInstance(getBaseContext()).getHashMap().put("chatroomid", chatroomsBean.getChatroom_id());
        ZoomService.getInstance(getBaseContext()).getHashMap().put("meeting_id", meeting_id);
        ZoomService.getInstance(getBaseContext()).getHashMap().put("account", preferences.getString("account", ""));
        //创建人 角色１
        ZoomService.getInstance(getBaseContext()).getHashMap().put("role", "1");

        // 开始会议
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // If the SDK is not ready, the map keys above are already written but no meeting starts.
        if (!zoomSDK.isInitialized()) {
            Toast.makeText(getBaseContext(), "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
            return;
        }
        MeetingService meetingService = zoomSDK.getMeetingService();
        int STYPE = 99;
        // Removing the old listener first stops repeated starts from stacking handlers on the
        // shared meeting service.
        if (mMeetingServiceListener != null) {
            meetingService.removeListener(mMeetingServiceListener);
        }
        // The meeting service keeps this listener after the call returns, which is why it is
        // stored in a field.
        mMeetingServiceListener = new MeetingServiceListener() {

            @Override
            public void onMeetingEvent(int meetingEvent, int errorCode,
                                       int internalErrorCode) {
                if (meetingEvent == 2) {
                    finish();
                }
            }
        };
        meetingService.addListener(mMeetingServiceListener);

        // This call uses the SDK user id and token from the user info, the server's meeting id,
        // the "username" display name (empty if unset) and the shared start options.
        meetingService.startMeeting(getBaseContext(), userInfo.getId(), userInfo.getToken(),
                STYPE, meeting_id,
                preferences.getString("username", ""), MeetingSettings.getInstance().getStartMeetingOptions());//开启会议
    }

    @Override
    public void onRoomInfoRequestError(int errCode, String mes) {
        ToastUtils.toast(getBaseContext(), "启动失败，请稍候再试");
    }

    @Override
    protected void onDestroy() {
        // The listener is detached only when the SDK is initialized, since the meeting service is
        // only reached then.
        if (mMeetingServiceListener != null && ZoomSDK.getInstance().isInitialized()) {
            ZoomSDK.getInstance().getMeetingService().removeListener(mMeetingServiceListener);
        }
        super.onDestroy();
    }

    @Override
    public void onchatroomitemClick(Invites.InvitesBean bean, int p) {

    }

    /**
     * Builds a recipient string of joined invitees. For example, phones 111 and 222 with state "1"
     * give "smsto:111;222;". If no invitee has state "1", just "smsto:" is sent on. The room bean
     * goes along for the message content.
     */
    @Override
    public void sendSms() {
        if (date != null && date.getInvites() != null) {
            if (date.getInvites().size() > 0) {
                StringBuffer sb = new StringBuffer();
                sb.append("smsto:");
                for (Invites.InvitesBean bean : date.getInvites()) {
                    if (bean.getJoindstate().equals("1")) {
                        sb.append(bean.getPhone()).append(";");
                    }
                }
                String contacts = sb.toString();

                Intent intent = new Intent(TalkInfoActivity.this, SmsContentActivity.class);
                intent.putExtra("contacts", contacts);
                intent.putExtra("chatroomBean", chatroomsBean);
                startActivity(intent);
            } else {
                // A loaded but empty list and a list not yet loaded both give the same prompt.
                ToastUtils.toast(TalkInfoActivity.this, "请先添加参会人");
            }

        } else {
            ToastUtils.toast(TalkInfoActivity.this, "请先添加参会人");
        }
    }

    @Override
    public void onLongClick(Invites.InvitesBean bean) {

    }

    @OnClick({R.id.commit, R.id.type_name, R.id.topic_name, R.id.notice})
    public void onViewClicked(View view) {
        // The mode picker opens only while no mode is saved. The topic editor always opens, and
        // the notice click works only while a refresh has enabled it.
        switch (view.getId()) {
            case R.id.commit:
                doCommit();
                break;
            case R.id.type_name:
                if (chatroomsBean.getPayType() == -1) {
                    Intent intent = new Intent(TalkInfoActivity.this, DeepTalkActivity.class);
                    intent.putExtra("chatrooms", chatroomsBean);
                    startActivityForResult(intent, 101);
                } else {
                    ToastUtils.toast(getBaseContext(), "您已设置会议模式！");
                }

                break;
            case R.id.topic_name:
                Intent intent = new Intent(TalkInfoActivity.this, EditTopicActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.notice:
                sendSms();
                break;
        }
    }
}
