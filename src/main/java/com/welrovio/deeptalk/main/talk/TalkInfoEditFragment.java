/*
 * Shows one chat room as a card built from a ChatroomsBean passed in the arguments, and lets the
 * user enter it, invite people, delete it, or toggle the auto-mute settings. Entering first checks
 * the account's balance through PayService. The host path then goes crateRoom, then
 * ZoomService.requestUserInfo, then onRoomInfoRequestSuccess, then startMeeting. Others go through
 * go_in_other_room and then joinMeeting. Both paths first fill the shared ZoomService hash map
 * with room, price and role data. They also register a single MeetingServiceListener that
 * refreshes the parent ChatHallFragment. The views are filled again on every resume and whenever
 * the parent calls updateUI.
 */
package com.welrovio.deeptalk.main.talk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.MeetingPersonActivity;
import com.welrovio.deeptalk.main.MainTalkActivity;
import com.welrovio.deeptalk.pay.model.Balance;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.pay.BalanceListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.setting.MeetingSettings;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.videoconf.custom.MeetingUserInfo;
import com.welrovio.deeptalk.talk.model.RoomCreateInfo;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.talk.service.RoomCreateListener;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.deeptalk.view.DeleteRoomFragment;
import com.welrovio.deeptalk.view.InfoDialog;
import com.zipow.videobox.util.PreferenceUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;

public class TalkInfoEditFragment extends Fragment implements ZoomService.RequestUserInfoListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.mframelayout)
    CardView mframelayout;
    @BindView(R.id.textView_time)
    TextView textViewTime;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.imageView_bg)
    ImageView imageViewBg;
    @BindView(R.id.topic)
    TextView topic;
    @BindView(R.id.join_count)
    TextView joinCount;
    @BindView(R.id.go_in_room)
    ImageView goInRoom;
    @BindView(R.id.invitation)
    TextView invitation;
    @BindView(R.id.pic_animation)
    ImageView picAnimation;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.selector_speaker)
    ImageView selectorSpeaker;
    @BindView(R.id.selector_mic)
    ImageView selectorMic;
    @BindView(R.id.selector_video)
    ImageView selectorVideo;
    @BindView(R.id.imageView_delete)
    TextView imageViewDelete;
    @BindView(R.id.price)
    TextView price;
    private Unbinder unbinder;
    /**
     * Room shown by this card, restored from the "ChatroomsBean" argument in onCreate; most
     * methods dereference it, so the fragment must be created through newInstance with a non-null
     * bean.
     */
    private ChatroomsBean chatroomsBean;
    /**
     * Private "userinfo" preferences; only the "account" and "username" keys are read, each
     * falling back to an empty string when absent.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Holds the meeting id between crateRoom and the later onRoomInfoRequestSuccess callback,
     * which receives only the user info and so needs the id stored here.
     */
    private String meeting_id;
    /**
     * The listener currently registered with the Zoom MeetingService, kept so it can be removed
     * before a new one is added and again in onDestroy.
     */
    private MeetingServiceListener meetingListener;


    public TalkInfoEditFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the bean as a Serializable under the key "ChatroomsBean", the same key onCreate reads
     * back; arguments survive fragment re-creation, unlike constructor parameters.
     */
    public static TalkInfoEditFragment newInstance(ChatroomsBean queryEntity) {
        TalkInfoEditFragment fragment = new TalkInfoEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("ChatroomsBean", queryEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chatroomsBean = (ChatroomsBean) getArguments().getSerializable("ChatroomsBean");
        }
        // getActivity() must be non-null here, which holds in onCreate while the fragment is
        // attached.
        sharedPreferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_talkinfo, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Tags the root view with the room id so other code can find this card by room; this line
        // requires chatroomsBean to be non-null.
        view.setTag(chatroomsBean.getChatroom_id());
        return view;
    }

    /**
     * Fills every bound view from chatroomsBean and the Zoom preferences. It does nothing when the
     * bean is null, and only logs when the views are unbound, that is, after onDestroyView has
     * run.
     */
    private void initView() {
        if (chatroomsBean != null) {
            // textViewTime stands in for all bound views: once unbind has run every @BindView
            // field is null, so none of them is touched.
            if (textViewTime == null) {
                Logger.t("TalkInfoFragment").i("textViewTime==null");
            } else {
                int duration_room = chatroomsBean.getDuration_room();
                int duration_self = chatroomsBean.getDuration_self();

                int duration_room_hour = 0;
                int duration_room_min = 0;

                int duration_self_hour = 0;
                int duration_self_min = 0;

                // Durations are split into hours and minutes; zero or negative values leave both
                // parts at 0.
                if (duration_room > 0) {
                    duration_room_hour = duration_room / 60;
                    duration_room_min = duration_room % 60;
                }
                if (duration_self > 0) {
                    duration_self_hour = duration_self / 60;
                    duration_self_min = duration_self % 60;
                }
                DecimalFormat dfInt = new DecimalFormat("00");

                // Only the self duration is shown, with seconds fixed at 00. For example,
                // duration_self 125 gives 2 hours and 5 minutes, shown as "02:05:00" by the "00"
                // pattern.
                textViewTime.setText(dfInt.format(duration_self_hour) + ":" + dfInt.format(duration_self_min) + ":00");
                GlideUtil.loadImageByUrl2(chatroomsBean.getPicurl(), head);
                GlideUtil.loadImageByUrl2(chatroomsBean.getBgurl(), imageViewBg);
                topic.setText(chatroomsBean.getTopic() == null ? "" : chatroomsBean.getTopic());
                name.setText(chatroomsBean.getUsername() == null ? "" : chatroomsBean.getUsername());
                // The Zoom PreferenceUtil is read only once the SDK is initialized. The mic is
                // selected by default (default true) and the video is not (default false).
                if (ZoomSDK.getInstance().isInitialized()) {
                    Class zoomClass = PreferenceUtil.class;
                    try {
                        // If the field lookup throws, the stack trace is printed and the
                        // preference reads below still run.
                        Field sContextField = zoomClass.getDeclaredField("s_context");
                        if (sContextField == null) return;
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    boolean autoMuteAudio = PreferenceUtil.readBooleanValue("auto_mute_audio", true);
                    selectorMic.setSelected(autoMuteAudio);
                    boolean autoMuteVideo = PreferenceUtil.readBooleanValue("auto_mute_video", false);
                    selectorVideo.setSelected(autoMuteVideo);
                }

                // Formats the price with exactly two decimals, so 1.5 is shown as "1.50" and 0.456
                // as "0.46".
                DecimalFormat format = new DecimalFormat("0.00");
                format.setMaximumFractionDigits(2);

                // Pay type 0 hides the price. Types 1 and 2 show it as a per-minute amount, each
                // with its own icon; other non-zero types show the view but leave its text
                // unchanged.
                if (chatroomsBean.getPayType() == 0) {
                    price.setVisibility(View.GONE);
                } else {
                    price.setVisibility(View.VISIBLE);
                }

                if (chatroomsBean.getPayType() == 1) {
                    price.setText(format.format(chatroomsBean.getPrice()) + "元/分钟");
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.tie);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    price.setCompoundDrawables(drawable, null, null, null);
                }
                if (chatroomsBean.getPayType() == 2) {
                    price.setText(format.format(chatroomsBean.getPrice()) + "元/分钟");
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.shang);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    price.setCompoundDrawables(drawable, null, null, null);
                }
                // The frame animation is set as the background and restarted on every call, so
                // each resume starts it again.
                picAnimation.setBackgroundResource(R.drawable.pic_animation);
                AnimationDrawable frameAnimation =
                        (AnimationDrawable) picAnimation.getBackground();
                frameAnimation.start();
                // Shows joined and invited counts, e.g. 3 joined of 10 invited reads "3/10人在线".
                joinCount.setText(chatroomsBean.getOption_joined_count() + "/" + chatroomsBean.getOption_invited_count() + "人在线");
                // Role 1 always sees the invite button. Any other role sees it only when
                // joinusercaninvite is the string "1"; null or any other value hides it.
                if (chatroomsBean.getRole() != 1) {
                    if ("1".equals(chatroomsBean.getJoinusercaninvite())) {
                        invitation.setVisibility(View.VISIBLE);
                    } else {
                        invitation.setVisibility(View.GONE);
                    }
                } else {
                    invitation.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the @BindView fields are null until the next onCreateView, which initView
        // relies on through its null check.
        unbinder.unbind();
    }

    /** Replaces this fragment's meeting listener, so only one is registered at a time. */
    private void listenForMeetingEnd(MeetingService meetingService) {
        if (meetingListener != null) {
            meetingService.removeListener(meetingListener);
        }
        // On a meeting event with status 0 the parent is refreshed. The cast requires this
        // fragment to be a child of ChatHallFragment, and getParentFragment() must still be
        // non-null when the event arrives.
        meetingListener = new MeetingServiceListener() {
            @Override
            public void onMeetingEvent(int status, int errorCode, int internalErrorCode) {
                if (status == 0) {
                    ((ChatHallFragment) getParentFragment()).updateUI();
                }
            }
        };
        meetingService.addListener(meetingListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed only if the SDK is initialized, since getMeetingService is only
        // reached through an initialized SDK here; otherwise the field keeps its reference.
        if (meetingListener != null && ZoomSDK.getInstance().isInitialized()) {
            ZoomSDK.getInstance().getMeetingService().removeListener(meetingListener);
            meetingListener = null;
        }
    }

    @OnClick({R.id.selector_video, R.id.selector_mic, R.id.imageView_delete, R.id.invitation, R.id.go_in_room, R.id.selector_speaker})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selector_video:
                // Each toggle reads the current preference, writes its inverse through
                // MeetingSettings, and selects the view with that inverse value directly rather
                // than reading the preference again.
                boolean autoMuteVideo = PreferenceUtil.readBooleanValue("auto_mute_video", false);
                MeetingSettings.getInstance().setAutoMuteVideo(!autoMuteVideo);
                selectorVideo.setSelected(!autoMuteVideo);
                break;
            case R.id.selector_mic:
                boolean autoMuteAudio = PreferenceUtil.readBooleanValue("auto_mute_audio", true);
                MeetingSettings.getInstance().setAutoMuteAudio(!autoMuteAudio);
                selectorMic.setSelected(!autoMuteAudio);
                break;
            case R.id.imageView_delete:
                // The room is deleted only from the dialog's confirm callback, which first
                // dismisses the dialog and then calls deleteRoom.
                DeleteRoomFragment deleteDialog = new DeleteRoomFragment();
                deleteDialog.setDoDeleteRoom(new DeleteRoomFragment.DoDeleteRoom() {
                    @Override
                    public void do_delete() {
                        deleteDialog.dismiss();
                        deleteRoom();
                    }
                });
                deleteDialog.show(getChildFragmentManager(), "InfoDialog");
                break;
            case R.id.invitation:
                // Passes the same bean, as a Serializable extra under the same "ChatroomsBean"
                // key, to the invite screen.
                Intent intent = new Intent(getContext(), MeetingPersonActivity.class);
                intent.putExtra("ChatroomsBean", chatroomsBean);
                startActivity(intent);
                break;
            case R.id.go_in_room://获取用户数量

                if (chatroomsBean != null) {
                    // Role 1 goes through the host check, which ends in crateRoom; any other role
                    // goes through the joining check, which ends in go_in_other_room. A null bean
                    // makes the click do nothing.
                    if (chatroomsBean.getRole() == 1) {
                        cheakUserCount();
                    } else {
                        cheakUserCount_othertype();
                    }

                }
                break;
        }
    }

    //是否收费房间 收费 ， 免费
    private void cheakUserCount() {
        // Fetches the current account's balance and calls crateRoom only if it passes the pay-type
        // check; otherwise showDialog(null) offers a top-up.
        PayService.getInstance(getContext()).getBalance(sharedPreferences.getString("account", ""), new BalanceListener() {
            @Override
            public void onSuccess(Balance balance) {
                if (chatroomsBean.getPayType() == 1) {//计时
                    // Timed rooms first need cancash plus cash to exceed price times joined count
                    // times 5. For example, price 0.5 with 4 joined needs more than 10; with 8
                    // plus 5, lefta is 3. Then lefta plus largess and cashgift must exceed
                    // price_platform times 5: with largess 1, cashgift 0 and platform 0.2, 3 + 1 -
                    // 1 = 3 > 0, so the room is created.
                    double lefta = (balance.getCancashbalance() + balance.getCashbalance() - chatroomsBean.getPrice() * chatroomsBean.getOption_joined_count() * 5);
                    if (lefta > 0.0) {
                        if ((lefta + balance.getLargessbalance() + balance.getCashgiftbalance() - chatroomsBean.getPrice_platform() * 5) > 0.0) {
                            crateRoom();
                        } else {
                            showDialog(null);
                        }
                    } else {
                        showDialog(null);
                    }
                } else {
                    // Any other pay type only requires all four balances together to exceed
                    // price_platform times 5.
                    if ((balance.getCancashbalance() + balance.getCashbalance() + balance.getLargessbalance() + balance.getCashgiftbalance() - chatroomsBean.getPrice_platform() * 5) > 0.0) {
                        crateRoom();
                    } else {
                        showDialog(null);
                    }
                }
            }

            // This error variant is ignored; only the variant with a message shows a toast.
            @Override
            public void onError(int errCode) {

            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(getContext(), msg);
            }
        });
    }

    //是否收费房间 收费 ， 免费
    private void cheakUserCount_othertype() {
        // Balance check for a user who is not the host, ending in go_in_other_room. For timed
        // rooms it makes a second request to confirm the host's own balance.
        PayService.getInstance(getContext()).getBalance(sharedPreferences.getString("account", ""), new BalanceListener() {
            @Override
            public void onSuccess(Balance balance) {
                if (chatroomsBean.getPayType() == 2) {//求赏
                    // For pay type 2 the user is checked with the same two-step rule the host
                    // check applies to timed rooms, including the joined-count term.
                    double lefta = (balance.getCancashbalance() + balance.getCashbalance() - chatroomsBean.getPrice() * chatroomsBean.getOption_joined_count() * 5);
                    if (lefta > 0.0) {
                        if ((lefta + balance.getLargessbalance() + balance.getCashgiftbalance() - chatroomsBean.getPrice_platform() * 5) > 0.0) {
                            go_in_other_room();
                        } else {
                            showDialog(null);
                        }
                    } else {
                        showDialog(null);
                    }
                } else {
                    // Other pay types count cash, cancash and cashgift, but not largess, against
                    // price_platform times 5. For example, 2 + 0 + 0 against platform 0.3 gives 2
                    // - 1.5 = 0.5 > 0, which passes.
                    if ((balance.getCashbalance() + balance.getCancashbalance() + balance.getCashgiftbalance() - chatroomsBean.getPrice_platform() * 5) > 0.0) {
                        if (chatroomsBean.getPayType() == 1) {//计时
                            // the host's balance must cover the subsidy
                            PayService.getInstance(getContext()).getBalance(chatroomsBean.getAccount(), new BalanceListener() {
                                @Override
                                public void onSuccess(Balance balance) {
                                    // This balance is the host's, fetched by the room's account.
                                    // Cash plus cancash must exceed price times 5, e.g. price 1
                                    // needs more than 5; otherwise a host-specific message is
                                    // shown without a top-up button.
                                    if ((balance.getCashbalance() + balance.getCancashbalance() - chatroomsBean.getPrice() * 5) > 0.0) {
                                        go_in_other_room();
                                    } else {
                                        showDialog("主持人余额不足支付补贴费用！");
                                    }

                                }

                                @Override
                                public void onError(int errCode) {

                                }

                                @Override
                                public void onError(int errCode, String msg) {
                                    ToastUtils.toast(getContext(), msg);
                                }
                            });
                        } else {
                            go_in_other_room();
                        }
                    } else {
                        showDialog(null);
                    }
                }
            }

            @Override
            public void onError(int errCode) {

            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(getContext(), msg);
            }
        });
    }

    private void go_in_other_room() {
        // Asks the server for the meeting with the host's account as owner and the current account
        // as the one joining, then joins the first returned meeting.
        ChatRoomService.getInstance(getContext()).chatroomCreate(chatroomsBean.getAccount(), chatroomsBean.getChatroom_id(), sharedPreferences.getString("account", ""),
                new RoomCreateListener() {
                    @Override
                    public void onSuccess(RoomCreateInfo info) {
                        // The shared map is cleared and refilled on each entry so nothing from an
                        // earlier room carries over. Role "0" marks the user as a participant, and
                        // the meeting list must hold at least one entry for get(0).
                        ZoomService.getInstance(getContext()).getHashMap().clear();
                        ZoomService.getInstance(getContext()).getHashMap().put("chatroomid", chatroomsBean.getChatroom_id());
                        ZoomService.getInstance(getContext()).getHashMap().put("price", "" + chatroomsBean.getPrice());
                        ZoomService.getInstance(getContext()).getHashMap().put("price_platform", "" + chatroomsBean.getPrice_platform());
                        ZoomService.getInstance(getContext()).getHashMap().put("meeting_id", info.getMeeting().get(0).getMeeting_id());
                        ZoomService.getInstance(getContext()).getHashMap().put("account", sharedPreferences.getString("account", ""));
                        ZoomService.getInstance(getContext()).getHashMap().put("role", "0");//参与者
                        if (chatroomsBean != null) {
                            ZoomService.getInstance(getContext()).getHashMap().put("payType", "" + chatroomsBean.getPayType());//0:免费  1：计时  2：赏
                            ZoomService.getInstance(getContext()).getHashMap().put("price", "" + chatroomsBean.getPrice());
                            ZoomService.getInstance(getContext()).getHashMap().put("price_platform", "" + chatroomsBean.getPrice_platform());
                        }
                        ZoomSDK zoomSDK = ZoomSDK.getInstance();
                        if (!zoomSDK.isInitialized()) {
                            Toast.makeText(getActivity(), "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
                        } else {

                            MeetingService meetingService = zoomSDK.getMeetingService();

                            // Registered before joining so the end-of-meeting refresh is in place
                            // when the meeting emits events.
                            listenForMeetingEnd(meetingService);

                            JoinMeetingOptions opts = new JoinMeetingOptions();
                            opts.no_driving_mode = true;

                            // Joins with the options from MeetingSettings, which carry the mute
                            // choices toggled on this card, and with an empty password.
                            meetingService.joinMeeting(getActivity(), info.getMeeting().get(0).getMeeting_id(), sharedPreferences.getString("username", ""), "", MeetingSettings.getInstance().getJoinMeetingOptions());
                        }
                    }

                    @Override
                    public void onError(int errCode, String mes) {
                        ToastUtils.toast(getContext(), mes);
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The card is refilled on every resume, so changes made while another screen was in front,
        // such as mute settings, are shown again.
        initView();
    }

    /**
     * Public entry point for the parent to re-render this card with the current bean.
     */
    public void updateUI() {
        initView();
    }

    /**
     * A null content means insufficient balance: the default top-up text plus a "充值" button. Any
     * other text is shown with an empty label for that button. Cancel only dismisses the dialog.
     */
    private void showDialog(String content) {
        InfoDialog infoDialog = new InfoDialog();
        if (content == null) {
            content = "余额不足，请先充值！";
            infoDialog.setbalance_go("充值");
        } else {
            infoDialog.setbalance_go("");
        }
        infoDialog.setMemoTitle("提示");
        infoDialog.setMemoContent(content);
        infoDialog.setbalance_continue("取消");
        infoDialog.setListener(new InfoDialog.OnViewClicked() {
            @Override
            public void ongoclick() {
                infoDialog.dismiss();
                // The top-up screen is opened only when the hosting activity is MainTalkActivity;
                // in any other activity the button just closes the dialog.
                if (getActivity() != null && getActivity() instanceof MainTalkActivity) {
                    ((MainTalkActivity) getActivity()).show_cash();
                }
            }

            @Override
            public void oncontinueclick() {
                infoDialog.dismiss();
            }
        });
        infoDialog.show(getChildFragmentManager(), "InfoDialog");
    }

    private void crateRoom() {
        // The current account is passed both as owner and as caller. The zcode of the first
        // meeting is then used to fetch Zoom user credentials, which arrive through this
        // fragment's RequestUserInfoListener methods.
        ChatRoomService.getInstance(getContext()).chatroomCreate(sharedPreferences.getString("account", ""), chatroomsBean.getChatroom_id(), sharedPreferences.getString("account", ""),
                new RoomCreateListener() {
                    @Override
                    public void onSuccess(RoomCreateInfo info) {
                        if (info.getMeeting().get(0) != null) {
                            String code = info.getMeeting().get(0).getZcode();
                            // Saved before the asynchronous request because
                            // onRoomInfoRequestSuccess needs it and does not receive it.
                            meeting_id = info.getMeeting().get(0).getMeeting_id();
                            ZoomService.getInstance(getContext()).requestUserInfo(code, TalkInfoEditFragment.this);
                        }
                    }

                    @Override
                    public void onError(int errCode, String mes) {
                        ToastUtils.toast(getContext(), mes);
                    }
                });
    }


    /**
     * Completes the host path. The shared map gets role "1" (host) along with the room, meeting
     * and account; it is cleared only when the bean is non-null, though the lines after the null
     * check still dereference the bean.
     */
    @Override
    public void onRoomInfoRequestSuccess(final MeetingUserInfo userInfo) {
        if (chatroomsBean != null) {
            ZoomService.getInstance(getContext()).getHashMap().clear();
            ZoomService.getInstance(getContext()).getHashMap().put("payType", "" + chatroomsBean.getPayType());//0:免费  1：计时  2：赏
            ZoomService.getInstance(getContext()).getHashMap().put("price", "" + chatroomsBean.getPrice());
            ZoomService.getInstance(getContext()).getHashMap().put("price_platform", "" + chatroomsBean.getPrice_platform());
        }

        ZoomService.getInstance(getContext()).getHashMap().put("chatroomid", chatroomsBean.getChatroom_id());
        ZoomService.getInstance(getContext()).getHashMap().put("meeting_id", meeting_id);
        ZoomService.getInstance(getContext()).getHashMap().put("account", sharedPreferences.getString("account", ""));
        ZoomService.getInstance(getContext()).getHashMap().put("role", "1");//主持人
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (!zoomSDK.isInitialized()) {
            Toast.makeText(getContext(), "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
        } else {


            MeetingService meetingService = zoomSDK.getMeetingService();
            // Same single-listener registration as the join path, so starting again after joining
            // never leaves two refresh listeners.
            listenForMeetingEnd(meetingService);
            int STYPE = 99;
            // Starts the meeting using the id and token from the fetched user info, the meeting id
            // saved in crateRoom, and the start options from MeetingSettings.
            meetingService.startMeeting(getContext(), userInfo.getId(), userInfo.getToken(), STYPE, meeting_id, sharedPreferences.getString("username", ""), MeetingSettings.getInstance().getStartMeetingOptions());
        }
    }

    @Override
    public void onRoomInfoRequestError(int errCode, String message) {
        ToastUtils.toast(getContext(), message);
    }

    public void deleteRoom() {
        // Deletes the room on the server for the current account and, on success, asks the parent
        // list to refresh.
        ChatRoomService.getInstance(getContext()).chatroom_delete(sharedPreferences.getString("account", ""), chatroomsBean.getChatroom_id(), new BaseService.RequestListener() {
            @Override
            public void onSuccess(String result) throws RemoteException {
                // Any exception from the parent cast or refresh, such as a missing parent after
                // detach, is caught and printed so the success callback does not throw.
                try {
                    //删除刷新列表
                    ((ChatHallFragment) getParentFragment()).updateUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String message) throws RemoteException {
                ToastUtils.toast(getContext(), message);
            }
        });
    }

}
