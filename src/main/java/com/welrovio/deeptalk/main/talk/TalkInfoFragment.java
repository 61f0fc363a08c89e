/*
 * A hall page built on TalkInfoEditFragment's card. It reads its room from the "ChatroomsBean"
 * argument and adds panel toggles, a speaker toggle, a favourite toggle, and links to the
 * invitation list, details, memo and calendar. initPops redraws the panels and labels from the
 * preferences, the meeting settings and the bean; it runs on every onResume and updateUI. Clicks
 * on this class's own ids are handled here, and all other ids fall through to the card's
 * onViewClicked.
 */
package com.welrovio.deeptalk.main.talk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.MeetingPersonActivity;
import com.welrovio.deeptalk.main.EditDetailContentActivity;
import com.welrovio.deeptalk.main.join.CalendarAcitivity;
import com.welrovio.deeptalk.main.join.model.CategoryManager;
import com.welrovio.deeptalk.setting.MeetingSettings;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.serverapi.chatroom.ChatRoomService;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.deeptalk.view.ShowMemoDialog;
import com.welrovio.pinye.http.AppConfig;
import com.zipow.videobox.util.PreferenceUtil;

/**
 * One room's page in the chat hall. It is the room card of TalkInfoEditFragment (going in checks
 * the balance, then starts or joins the meeting) with two side pop-ups: the left one (speaker,
 * camera, microphone) and the right one (invite, details, times, favourite). Whether each pop-up
 * shows is kept in the "userinfo" preferences and applied to every page of the hall at once.
 */
public class TalkInfoFragment extends TalkInfoEditFragment {

    /**
     * initPops checks only popLeft for null before using popRight, add, detailConentTextView and
     * selectorSpeaker, so these views are expected to be set together.
     */
    ImageView showLeftPop;
    ImageView showRightPop;
    TextView add;
    LinearLayout popLeft;
    LinearLayout popRight;
    LinearLayout LinearLayoutInvitation;
    TextView times;
    TextView detailConentTextView;
    ImageView imageButtonInfo;

    /**
     * The room shown; if no arguments were given it stays null, and initPops, goinPersonActivity
     * and showInfoDialog then do nothing.
     */
    private ChatroomsBean bean;
    /**
     * The userinfo preferences: they hold the two panel flags and the account used for favourites.
     */
    private SharedPreferences preferences;

    /**
     * Storing the room in the arguments under "ChatroomsBean" lets it survive re-creation;
     * onCreate reads it back under the same key.
     */
    public static TalkInfoFragment newInstance(ChatroomsBean queryEntity) {
        TalkInfoFragment fragment = new TalkInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("ChatroomsBean", queryEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = (ChatroomsBean) getArguments().getSerializable("ChatroomsBean");
        }
        preferences = getActivity().getSharedPreferences(AppConfig.FILE_USERINFO, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on resume, so a panel flipped on another page shows the stored state here as
        // well.
        initPops();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Runs after the card has redrawn, so the panels and the collect label follow the
        // refreshed bean.
        initPops();
    }

    private void initPops() {
        // A null popLeft means the views are not there yet, so early calls leave everything
        // untouched.
        if (popLeft == null || bean == null) {
            return;
        }
        // Both panels count as shown when no flag has been stored yet.
        popLeft.setVisibility(preferences.getBoolean(AppConfig.ISSHOWLEFTPOP, true) ? View.VISIBLE : View.GONE);
        popRight.setVisibility(preferences.getBoolean(AppConfig.ISSHOWRIGHTPOP, true) ? View.VISIBLE : View.GONE);
        // Selected means device audio connects automatically, which defaults to true; the speaker
        // click flips this same setting.
        selectorSpeaker.setSelected(PreferenceUtil.readBooleanValue(MeetingSettings.AUTO_CONNECT_DEVICE_AUDIO, true));
        // Only an iscollected of 1 counts as collected; any other value shows the collect label.
        add.setText(bean.getIscollected() == 1 ? R.string.talk_info_collected : R.string.talk_info_collect);
        // The details link appears only for a non-empty instruction URL, the one the
        // detail_content_textview click opens.
        detailConentTextView.setVisibility(TextUtils.isEmpty(bean.getIntructionurl()) ? View.GONE : View.VISIBLE);
    }

    public void show_left_pop() {
        if (popLeft != null) {
            popLeft.setVisibility(View.VISIBLE);
        }
    }

    public void hold_left_pop() {
        if (popLeft != null) {
            popLeft.setVisibility(View.GONE);
        }
    }

    public void show_right_pop() {
        if (popRight != null) {
            popRight.setVisibility(View.VISIBLE);
        }
    }

    public void hold_right_pop() {
        if (popRight != null) {
            popRight.setVisibility(View.GONE);
        }
    }

    /** Flips a pop-up on every page of the hall (only this page outside it) and keeps the state. */
    private void togglePop(boolean left) {
        LinearLayout pop = left ? popLeft : popRight;
        // The new state is the opposite of what this page shows now. For example, a visible left
        // panel gives show = false, which is stored as ISSHOWLEFTPOP = false.
        boolean show = pop.getVisibility() != View.VISIBLE;
        preferences.edit().putBoolean(left ? AppConfig.ISSHOWLEFTPOP : AppConfig.ISSHOWRIGHTPOP, show).apply();
        // Inside a ChatHallFragment, the change goes through the parent's methods rather than this
        // page's own show and hold methods.
        if (getParentFragment() instanceof ChatHallFragment) {
            ChatHallFragment hall = (ChatHallFragment) getParentFragment();
            if (left) {
                if (show) hall.showleftPop(); else hall.holdleftPop();
            } else {
                if (show) hall.showrightPop(); else hall.holdrightPop();
            }
        } else if (left) {
            if (show) show_left_pop(); else hold_left_pop();
        } else {
            if (show) show_right_pop(); else hold_right_pop();
        }
    }

    /** The camera and microphone choice made outside the card (1 = on) for the next meeting. */
    public void updateBean(int isOpenCanera, int isOpenMicrophone) {
        if (bean != null) {
            bean.setIsOpenCanera(isOpenCanera);
            bean.setIsOpenMicrophone(isOpenMicrophone);
        }
        // The settings store mute flags, so 1 (on) becomes false and any other value becomes true;
        // the selectors show the same mute state, selected meaning muted.
        MeetingSettings.getInstance().setAutoMuteVideo(isOpenCanera != 1);
        MeetingSettings.getInstance().setAutoMuteAudio(isOpenMicrophone != 1);
        // Guarded because this can be called before the views exist. Only selectorVideo is
        // checked, and selectorMic is used with it.
        if (selectorVideo != null) {
            selectorVideo.setSelected(isOpenCanera != 1);
            selectorMic.setSelected(isOpenMicrophone != 1);
        }
    }

    /** Goes into the room: the host starts its meeting, others join (after the balance check). */
    public void goinRoom() {
        if (goInRoom != null) {
            // Passes goInRoom straight to the card's handler, skipping this class's switch, whose
            // default case would send that id to the card anyway.
            super.onViewClicked(goInRoom);
        }
    }

    public void goinPersonActivity() {
        if (bean == null || getContext() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), MeetingPersonActivity.class);
        // The whole bean travels as the "ChatroomsBean" extra, the same key the calendar screen
        // receives.
        intent.putExtra("ChatroomsBean", bean);
        startActivity(intent);
    }

    public void showInfoDialog() {
        if (bean == null) {
            return;
        }
        ShowMemoDialog dialog = new ShowMemoDialog();
        dialog.setMemoTitle(bean.getTopic() == null ? "" : bean.getTopic());
        // A null or empty memo shows the talk_info_no_memo text instead.
        dialog.setMemoContent(TextUtils.isEmpty(bean.getMemo()) ? getString(R.string.talk_info_no_memo) : bean.getMemo());
        dialog.show(getChildFragmentManager(), "ShowMemoDialog");
    }

    private void toggleCollect() {
        // Uses an empty string when no account is stored; the request is sent with it as it is.
        final String account = preferences.getString("account", "");
        String collectCategoryId = CategoryManager.getInstance().getCollectCategoryId();
        ChatRoomService.OnCollectListener listener = new ChatRoomService.OnCollectListener() {
            @Override
            public void onSuccess() {
                // The flag is flipped locally only once the service reports success, and then
                // initPops relabels the button. For example, 1 becomes 0 and the label reads
                // collect again.
                bean.setIscollected(bean.getIscollected() == 1 ? 0 : 1);
                initPops();
            }

            @Override
            public void onError(int errCode, String mes) {
                // On failure the flag stays as it was and only the message is shown.
                ToastUtils.toast(getContext(), mes);
            }
        };
        // The current flag picks the call: 1 removes the room from the collect category, and any
        // other value adds it.
        if (bean.getIscollected() == 1) {
            ChatRoomService.getInstance(getContext()).removeCategoryFromCollect(account, bean.getChatroom_id(), collectCategoryId, listener);
        } else {
            ChatRoomService.getInstance(getContext()).addCategoryToCollect(account, bean.getChatroom_id(), collectCategoryId, listener);
        }
    }

    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.show_left_pop:
                togglePop(true);
                break;
            case R.id.show_right_pop:
                togglePop(false);
                break;
            case R.id.selector_speaker:
                // Reads the stored setting rather than the selector's state, so the toggle follows
                // the setting even if the view is out of date.
                boolean speaker = PreferenceUtil.readBooleanValue(MeetingSettings.AUTO_CONNECT_DEVICE_AUDIO, true);
                MeetingSettings.getInstance().setAutoConnectDeviceAudio(!speaker);
                selectorSpeaker.setSelected(!speaker);
                break;
            case R.id.LinearLayout_invitation:
                goinPersonActivity();
                break;
            case R.id.imageButtonInfo:
                showInfoDialog();
                break;
            case R.id.detail_content_textview:
                EditDetailContentActivity.newInstanceForView(getContext(), bean.getIntructionurl());
                break;
            case R.id.time:
                Intent intent = new Intent(getContext(), CalendarAcitivity.class);
                intent.putExtra("ChatroomsBean", bean);
                startActivity(intent);
                break;
            case R.id.add:
                toggleCollect();
                break;
            default:
                // camera, microphone, invitation and going in are the card's own
                super.onViewClicked(view);
                break;
        }
    }
}
