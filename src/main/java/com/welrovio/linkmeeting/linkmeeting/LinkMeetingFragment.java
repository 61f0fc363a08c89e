package com.welrovio.linkmeeting.linkmeeting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.main.talk.ChatHallFragment;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.talk.model.NoUseChatroomsBean;
import com.welrovio.linkmeeting.define.OnChildrenSelectPageChange;
import com.welrovio.linkmeeting.define.OnFragmentInteractionListener;
import com.zipow.videobox.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Shows the currently selected meeting room above an embedded ChatHallFragment and forwards the
 * info, invite and enter clicks to a registered listener. Selection arrives through
 * notifyCheckState or notifyEmptyListsState. These set the labels and the enter icon, remember the
 * room, and load the room's camera and mic flags. A choice stored for that room in an
 * account-specific SharedPreferences file wins over the room's own default. The refresh button
 * spins its icon on a background thread until either notify call or onDestroyView clears the
 * volatile loading flag. Clicks reach the host only after registerListener.
 */
public class LinkMeetingFragment extends BaseFragment implements OnChildrenSelectPageChange<ChatroomsBean> {
    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onDialogConfirm(String operation) {

    }

    @BindView(R.id.showMeetingInfo)
    ImageView showMeetingInfo;
    @BindView(R.id.invite)
    ImageView invite;
    @BindView(R.id.selector_video)
    ImageView selectorVideo;
    @BindView(R.id.selector_video_holder)
    LinearLayout selectorVideoHolder;
    @BindView(R.id.selector_mic)
    ImageView selectorMic;
    @BindView(R.id.selector_mic_holder)
    LinearLayout selectorMicHolder;
    @BindView(R.id.enter)
    ImageView enter;
    @BindView(R.id.meeting_topic)
    TextView meetingTopic;
    @BindView(R.id.meeting_owner)
    TextView meetingOwner;
    @BindView(R.id.refreshMeetingInfo)
    ImageView refreshMeetingInfo;
    @BindView(R.id.contentFrameLayout)
    FrameLayout contentFrameLayout;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.meetingContentHolder)
    LinearLayout meetingContentHolder;
    @BindView(R.id.bottom_holder)
    LinearLayout bottomHolder;
    Unbinder unbinder;
    /**
     * This is the position sent to the listener. It starts at 1, becomes 0 when the lists are
     * empty, and otherwise takes the position from notifyCheckState.
     */
    private int nowposition = 1;
    /**
     * One instance is created with the fragment and is placed again by every replace call, so it
     * keeps its own state across them.
     */
    ChatHallFragment chatHallFragment = new ChatHallFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_link_meeting, container, false);
        ButterKnife.bind(this, view);
        // The preference file is named after the stored account, with "default_name" as the
        // fallback. An account "abc" gives the file "abc_sl", so per-room choices are kept apart
        // per account.
        String caneSharedFile = getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .getString("account", "default_name") ;
        preferences =getContext().getSharedPreferences(caneSharedFile +
                "_sl", Context.MODE_PRIVATE);
        // PreferenceUtil must be initialized before the reads below. Muted audio defaults to true
        // and muted video to false, and these only set the selectors' selected state.
        PreferenceUtil.initialize(getContext());
        boolean autoMute=PreferenceUtil.readBooleanValue("auto_mute_audio",true);
        selectorMic.setSelected(autoMute);
        boolean autoMuteVideo=PreferenceUtil.readBooleanValue("auto_mute_video",false);
        selectorVideo.setSelected(autoMuteVideo);
        // commitAllowingStateLoss lets the transaction run even after state is saved, at the cost
        // of it being lost if the fragment is later restored.
        getChildFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, chatHallFragment).
                commitAllowingStateLoss();
        showActionInLK();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag ends the spin thread's loop, so it stops posting rotations to a view
        // that is being torn down.
        stopLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A single handler serves six buttons and branches on the clicked view's id.
     */
    @OnClick({R.id.showMeetingInfo, R.id.invite,  R.id.refreshMeetingInfo,R.id.selector_video, R.id.selector_mic, R.id.enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.showMeetingInfo:
                if (interactionListener!=null){
                    interactionListener.onFragmentInteraction(OnFragmentInteractionListener.ONSHOWINFOCLICKACTION,nowposition,null,null);
                }
                break;
            case R.id.refreshMeetingInfo:
                // The spin keeps going until a notify call or onDestroyView runs stopLoading.
                // updateUI on the child is what is expected to lead to such a call.
                rotate(refreshMeetingInfo);
                if (chatHallFragment!=null) {
                    chatHallFragment.updateUI();
                }
                break;
            case R.id.invite:
                if (interactionListener!=null){
                    interactionListener.onFragmentInteraction(OnFragmentInteractionListener.ONINVITECLICKACTION,nowposition,null,null);
                }
                break;
            // The toggle treats only 1 as on: 1 becomes 0 and any other value becomes 1. With no
            // room remembered, the flag still flips, but the icon and stored value are left as
            // they were.
            case R.id.selector_video:
                if (cachIsOpenCanera == 1) {
                    cachIsOpenCanera = 0;
                } else {
                    cachIsOpenCanera = 1;
                }
                if (chatroomsBean!=null) {
                    // The key uses the room id, for example "Video_42", so each room keeps its own
                    // camera choice.
                    preferences.edit().putInt("Video_"+chatroomsBean.getChatroom_id(),cachIsOpenCanera).apply();
                    changeCaneraIcon(cachIsOpenCanera);
                }
                break;
            case R.id.selector_mic:
                if (cachIsOpenMicrophone == 1) {
                    cachIsOpenMicrophone = 0;
                } else {
                    cachIsOpenMicrophone = 1;
                }
                if (chatroomsBean!=null) {
                    preferences.edit().putInt("Mic_"+chatroomsBean.getChatroom_id(),cachIsOpenMicrophone).apply();
                   changeMicrophoneIcon(cachIsOpenMicrophone);
                }
                break;
            case R.id.enter:
                // The host receives the flags as the strings "0" or "1", plus any other value
                // loaded from the room.
                Map<String, String> map=new HashMap<>();
                map.put("isOpenCanera",""+cachIsOpenCanera);
                map.put("isOpenMicrophone",""+cachIsOpenMicrophone);
                if (interactionListener!=null){
                   // When the host calls back, the chat hall is refreshed, placed again in the
                   // content frame, and the room action row is shown.
                   interactionListener.onFragmentInteraction(OnFragmentInteractionListener.ONENTERCLICKACTION,nowposition,map, new OnFragmentInteractionListener.CallBack() {
                       @Override
                       public void onChangeToFreshState(boolean realFresh) {
                           chatHallFragment.updateUI();
                           getChildFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, chatHallFragment).
                                   commitAllowingStateLoss();
                           showActionInLK();

                       }
                   });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides every room action except enter, which the callers set themselves.
     */
    private void holdActionInLK() {
        meetingContentHolder.setVisibility(View.GONE);
        selectorVideoHolder.setVisibility(View.GONE);
        selectorMicHolder.setVisibility(View.GONE);
        invite.setVisibility(View.GONE);
        showMeetingInfo.setVisibility(View.GONE);
        bottomHolder.setVisibility(View.GONE);
        refreshMeetingInfo.setVisibility(View.GONE);
    }

    /**
     * meetingContentHolder stays hidden here as well, so it is hidden in both states.
     */
    private void showActionInLK() {
        meetingContentHolder.setVisibility(View.GONE);
        selectorVideoHolder.setVisibility(View.VISIBLE);
        selectorMicHolder.setVisibility(View.VISIBLE);
        invite.setVisibility(View.VISIBLE);
        bottomHolder.setVisibility(View.VISIBLE);
        showMeetingInfo.setVisibility(View.VISIBLE);
        refreshMeetingInfo.setVisibility(View.VISIBLE);

    }

    /**
     * A NoUseChatroomsBean is a placeholder entry. CREATE shows the add icon, and any other type
     * hides enter. Neither case replaces chatroomsBean, so the flags below come from the last real
     * room, if there is one.
     */
    @Override
    public void notifyCheckState(int position, ChatroomsBean backData) {
        stopLoading();
        enter.setVisibility(View.VISIBLE);
        if (backData instanceof NoUseChatroomsBean) {
            holdActionInLK();
            if (((NoUseChatroomsBean) backData).getType() == NoUseChatroomsBean.CREATE) {
                enter.setImageResource(R.drawable.selector_add_room);
                subTitle.setText("创建会议");
            } else {
                subTitle.setText("加入会议");
                enter.setVisibility(View.GONE);
            }
        } else {
            chatroomsBean = backData;
            // The duration is written as quotient and remainder of 60 without zero padding, so 125
            // gives "2:5".
            String content = backData.getTopic() + "\n主持人：" + backData.getUsername() + "  时长：" + backData.getDuration_room() / 60 +
                    ":" + backData.getDuration_room() % 60;
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            RelativeSizeSpan smallSizeText = new RelativeSizeSpan(0.7f);
            // The span starts right after the topic, so the host and duration part is drawn at 70%
            // size.
            ssb.setSpan(smallSizeText, backData.getTopic().length(), content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            subTitle.setText(ssb);
            showActionInLK();
            enter.setImageResource(R.drawable.selector_enter_meeting);
        }
        try {
            nowposition = position;
            meetingTopic.setText(backData.getTopic());
            meetingOwner.setText("主持人：" + backData.getUsername());
            // Role 1 can always invite. Any other role can invite only when joinusercaninvite is
            // exactly "1".
            if (backData.getRole() != 1) {
                if ("1".equals(backData.getJoinusercaninvite())) {
                    invite.setEnabled(true);
                } else {
                    invite.setEnabled(false);
                }
            } else {
                invite.setEnabled(true);
            }
            // The method stops here only if no real room has been remembered yet, leaving the
            // flags and icons unchanged.
            if (chatroomsBean == null) return;
            Logger.t(this.getClass().getName()).i("Video_"+chatroomsBean.getChatroom_id()+"***"+preferences.getInt("Video_"+chatroomsBean.getChatroom_id(), -1));
            Logger.t(this.getClass().getName()).i("Video_"+chatroomsBean.getChatroom_id()+"***"+chatroomsBean.getIsOpenCanera());
            Logger.t(this.getClass().getName()).i("Mic_"+chatroomsBean.getChatroom_id()+"***"+preferences.getInt("Mic_"+chatroomsBean.getChatroom_id(), -1));
            Logger.t(this.getClass().getName()).i("Mic_"+chatroomsBean.getChatroom_id()+"***"+chatroomsBean.getIsOpenMicrophone());

            // a stored per-room choice (>= 0) overrides the room's default
            if (preferences.getInt("Video_"+chatroomsBean.getChatroom_id(), -1) > -1) {
                cachIsOpenCanera = preferences.getInt("Video_"+chatroomsBean.getChatroom_id(), -1);
                changeCaneraIcon(preferences.getInt("Video_"+chatroomsBean.getChatroom_id(), -1));
            } else {
                cachIsOpenCanera = backData.getIsOpenCanera();
                changeCaneraIcon(backData.getIsOpenCanera());
            }
            if (preferences.getInt("Mic_"+chatroomsBean.getChatroom_id(), -1) > -1) {
                cachIsOpenMicrophone = preferences.getInt("Mic_"+chatroomsBean.getChatroom_id(), -1);
                changeMicrophoneIcon(preferences.getInt("Mic_"+chatroomsBean.getChatroom_id(), -1));
            } else {
                cachIsOpenMicrophone = backData.getIsOpenMicrophone();
                changeMicrophoneIcon(backData.getIsOpenMicrophone());
            }
        } catch (Exception e) {
            // Any exception in the block above hides the enter button instead of leaving it active
            // with partial data.
            enter.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    /**
     * Only 1 shows the enabled icon. 0, -1 or any other value shows the disabled one.
     */
    private void changeCaneraIcon(int isOpen) {
        if (isOpen == 1) {
            selectorVideo.setImageResource(R.drawable.camera_able);
        } else {
            selectorVideo.setImageResource(R.drawable.camera_unbale);
        }
    }
    private void changeMicrophoneIcon(int isOpen) {
        if (isOpen == 1) {
            selectorMic.setImageResource(R.drawable.mic_able);
        } else {
            selectorMic.setImageResource(R.drawable.mic_unbale);
        }
    }

    /**
     * These are the camera and mic flags for the remembered room, 1 meaning on. Both start at 0
     * until a room is loaded or a button is toggled.
     */
    int cachIsOpenCanera;
    int cachIsOpenMicrophone;
    private ChatroomsBean chatroomsBean;
    @Override
    public void notifyEmptyListsState() {
        stopLoading();
        nowposition = 0;
        meetingContentHolder.setVisibility(View.GONE);
        invite.setVisibility(View.GONE);
        holdActionInLK();
        enter.setImageResource(R.drawable.selector_add_room);
        subTitle.setText("创建会议");
    }

    private OnFragmentInteractionListener interactionListener;

    public void registerListener(OnFragmentInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * The argument is ignored, and whichever listener is registered is cleared.
     */
    public void unregisterListener(OnFragmentInteractionListener interactionListener) {
        this.interactionListener = null;
    }

    private SharedPreferences preferences;
    /**
     * The flag is volatile because the spin thread reads it while the main thread sets and clears
     * it.
     */
    private volatile boolean loading;

    private void stopLoading(){
        loading=false;
    }

    // spins the view until stopLoading() is called
    private void rotate(final View view){
        // The guard lets only one spin thread run at a time. Each pass adds 10 degrees and then
        // sleeps 20 ms, which is about 500 degrees per second.
        if (!loading) {
            loading=true;
            new Thread(new Runnable(){
                @Override
                public void run() {
                    while (loading) {
                        // The rotation is read on the worker thread but applied through post on
                        // the UI thread, so each step builds on the last value already applied.
                        final float degrees = view.getRotation() + 10;
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setRotation(degrees);
                            }
                        });
                        try {
                            // An interrupt is only printed. The loop ends solely when loading
                            // becomes false.
                            TimeUnit.MILLISECONDS.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }
}
