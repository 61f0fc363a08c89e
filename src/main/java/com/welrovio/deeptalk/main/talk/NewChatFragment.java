/*
 * Builds the screen for creating a chat room. It inflates a form, picks a random wallpaper and
 * free pricing as defaults, lets the user edit the room type, topic, price and wallpaper in other
 * activities, and sends the collected values to ChatRoomService. Wallpapers are fetched on every
 * resume into the static WallpaperActivity.bgList, which both the random default and the wallpaper
 * callback read. Topic and price come back through onActivityResult, keyed by the request codes
 * used in onViewClicked. Room creation is refused while price_type is null.
 */
package com.welrovio.deeptalk.main.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.talk.callback.SetWallpaperOnListener;
import com.welrovio.deeptalk.main.talk.mode.BgsBean;
import com.welrovio.deeptalk.main.talk.setting.PriceSeettingctivity;
import com.welrovio.deeptalk.main.talk.setting.TopicSettingActivity;
import com.welrovio.deeptalk.main.welfare.RoomTypeActivity;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.pay.GetListbgListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.deeptalk.wallpaper.WallpaperActivity;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NewChatFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewChatFragment extends Fragment {

    @BindView(R.id.do_createchatroom)
    TextView doCreatechatroom;
    @BindView(R.id.base_info_type)
    TextView baseInfoType;
    @BindView(R.id.base_info_type_edit)
    ImageView baseInfoTypeEdit;
    @BindView(R.id.base_info_topic)
    TextView baseInfoTopic;
    @BindView(R.id.base_info_topic_edit)
    ImageView baseInfoTopicEdit;
    @BindView(R.id.base_info_content)
    TextView baseInfoContent;
    @BindView(R.id.base_invite_memo)
    TextView baseInviteMemo;
    @BindView(R.id.is_can_invite)
    Switch isCanInvite;
    @BindView(R.id.base_can_invite)
    TextView baseCanInvite;
    @BindView(R.id.base_pay_memo)
    TextView basePayMemo;
    @BindView(R.id.base_pay_type)
    TextView basePayType;
    @BindView(R.id.base_pic_type)
    TextView basePicType;
    @BindView(R.id.imageView_content)
    ImageView imageViewContent;
    @BindView(R.id.base_pay_pic_edit)
    ImageView basePicEdit;
    @BindView(R.id.base_pay_type_edit)
    ImageView basePayTypeEdit;
    @BindView(R.id.topicContent)
    TextView topicContent;
    /**
     * Read in onCreate, but newInstance puts no values under these keys, so mParam1 and mParam2
     * stay null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static so the wallpaper screen can reach a live fragment's callback; each onCreate
     * overwrites it, so only the most recently created instance is notified.
     */
    public static SetWallpaperOnListener setWallpaperOnListener;
    /**
     * Index into WallpaperActivity.bgList that was picked for the default wallpaper.
     */
    private int num_random;
    Unbinder unbinder;
    /**
     * Bound to the main looper, so delayed wallpaper updates touch views on the UI thread;
     * onDestroy drops its pending tasks.
     */
    Handler handler = new Handler(Looper.getMainLooper());


    private PayService payService;
    private SharedPreferences preferences;
    private String account;
    /**
     * Set to "0", "1" or "2" in this class; null means no pricing has been chosen since attach,
     * which both blocks creation and lets onResume pick defaults.
     */
    private String price_type;
    /**
     * Price string sent with the room: "0.00" for the free choice, otherwise the raw extra from
     * the price screen.
     */
    private String price;
    /**
     * Wallpaper id sent with the room, taken from the random default or from the wallpaper
     * callback, whichever ran last.
     */
    private String bgID;
    private String mParam1;
    private String mParam2;
    /**
     * Records which listener this instance installed, so onDestroy can tell whether the static
     * field still points at it.
     */
    private SetWallpaperOnListener wallpaperListener;


    /**
     * Never assigned in this class and only cleared in onDetach, so onButtonPressed does nothing
     * unless something else sets it.
     */
    private OnFragmentInteractionListener mListener;

    public NewChatFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NewChatFragment.
     */
    public static NewChatFragment newInstance() {
        NewChatFragment fragment = new NewChatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        payService = PayService.getInstance(getContext());

        preferences = getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // This account is used for both the wallpaper fetch and room creation; a missing key gives
        // an empty string.
        account = preferences.getString("account", "");


        setWallpaperOnListener = new SetWallpaperOnListener() {
            @Override
            public void OnFinished(final String bgid, final int mode, final int delayMillis) {

                // The delay is chosen by the caller, and the list is searched when the task runs,
                // not when the callback is made.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bgID = bgid;
                        Logger.t("bgID_OnFinished").i(bgID);
                        // The whole list is scanned, so every entry with a matching id starts a
                        // load into the same view. If nothing matches, bgID still takes the new id
                        // but the image stays as it was.
                        for (int i = 0; i < WallpaperActivity.bgList.size(); i++) {
                            if (bgid.equals(WallpaperActivity.bgList.get(i).getBgid())) {
                                GlideUtil.loadImageByUrl2(WallpaperActivity.bgList.get(i).getBgurl(), imageViewContent);
                            }
                        }
                    }
                }, delayMillis);
            }
        };
        wallpaperListener = setWallpaperOnListener;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any settings screen refetches the list and
        // replaces the shared static list.
        payService.getListWallpager(account, new GetListbgListener() {
            @Override
            public void onSuccess(BgsBean bgs) {
                // Replaces the static list that the wallpaper callback searches.
                WallpaperActivity.bgList = bgs.getBgs();
                int max = WallpaperActivity.bgList.size();
                int min = 0;

                // price_type is null only until the first successful non-empty load after attach
                // (onDetach resets it). So the random wallpaper and free defaults are picked once,
                // and later resumes keep the user's choices.
                if (price_type == null && max > 0) {

                    Random random = new Random();
                    // nextInt(max) already yields 0..max-1, and with min 0 the modulo by max+1
                    // leaves it unchanged. For example, max 5 gives an index of 0 to 4. An empty
                    // list skips this block, so nextInt is never given 0.
                    num_random = random.nextInt(max) % (max - min + 1) + min;

                    price_type = "0";
                    price = "0.00";
                    bgID = WallpaperActivity.bgList.get(num_random).getBgid();
                    GlideUtil.loadImageByUrl2(WallpaperActivity.bgList.get(num_random).getBgurl(), imageViewContent);
                    Logger.t("bgID_onSuccess").i(bgID);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                // Errors are only shown as a toast; if no earlier load or price choice has set
                // price_type, creation stays blocked.
                ToastUtils.toast(getContext(), msg);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_create_room, container, false);
        // Views are bound here and unbound in onDestroyView, so the @BindView fields are usable
        // only between those two calls.
        unbinder = ButterKnife.bind(this, view);

        // The label changes only when the switch changes, so its first text comes from the layout.
        isCanInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    baseCanInvite.setText("允许参会人员邀请好友");
                } else {
                    baseCanInvite.setText("不允许参会人员邀请好友");
                }
            }
        });


        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Only price_type is cleared. price and bgID keep their old values, but the next non-empty
        // load sets all three again because the null price_type reopens the default block.
        price_type = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks keeps a delayed wallpaper task from running after this
        // instance is destroyed.
        handler.removeCallbacksAndMessages(null);
        // A newer fragment may already have replaced the static listener in its own onCreate; the
        // identity check avoids clearing that newer listener.
        if (setWallpaperOnListener == wallpaperListener) {
            setWallpaperOnListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    /**
     * Callback for passing an interaction in this fragment on to the
     * containing activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    //--------------------------------视图------------------------------------//
    @OnClick({R.id.base_info_type_edit, R.id.base_info_topic_edit, R.id.base_pay_type_edit, R.id.base_pay_pic_edit, R.id.do_createchatroom})
    public void onViewClicked(View view) {
        Intent intent_RoomTypeActivity;
        Intent intent_TopicSettingActivity;
        Intent intent_PriceSeettingctivity;
        // Each edit button starts a screen with its own request code, and onActivityResult matches
        // on the same numbers.
        switch (view.getId()) {
            case R.id.base_info_type_edit:
                //设置会议室高级房间属性
                intent_RoomTypeActivity = new Intent(getContext(), RoomTypeActivity.class);
                startActivityForResult(intent_RoomTypeActivity, 7791);
                break;
            case R.id.base_info_topic_edit:
                //修改会议主题
                intent_TopicSettingActivity = new Intent(getContext(), TopicSettingActivity.class);
                // The current topic is passed so the editor can start from it; it may be empty.
                intent_TopicSettingActivity.putExtra("topic", topicContent.getText().toString());
                startActivityForResult(intent_TopicSettingActivity, 7789);
                break;
            case R.id.base_pay_type_edit:
                //设置价格设置的界面
                intent_PriceSeettingctivity = new Intent(getContext(), PriceSeettingctivity.class);
                // The values go to the price screen as they stand, so both can be null before the
                // first successful wallpaper load.
                intent_PriceSeettingctivity.putExtra("price_type", price_type);
                intent_PriceSeettingctivity.putExtra("price", price);
                startActivityForResult(intent_PriceSeettingctivity, 7790);
                break;
            case R.id.base_pay_pic_edit:
                // Started without a request code; the chosen wallpaper comes back through the
                // static setWallpaperOnListener instead.
                Intent intent = new Intent(getActivity(), WallpaperActivity.class);
                startActivity(intent);
                break;
            case R.id.do_createchatroom:
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);//保留的小数位数为2

                if (price_type == null){
                ToastUtils.toast(getContext(),"设置费率");
                    return;
                }

                // An empty topic falls back to the stored username followed by a fixed suffix, or
                // the suffix alone if no username is saved. The filled-in text stays in the field.
                if (TextUtils.isEmpty(topicContent.getText())) {
                    topicContent.setText(preferences.getString("username", "") + "的会议室");
                }

                // bgID is sent as it stands, which can be null if no load or callback has set it.
                // Success and error messages are only shown as toasts, and the form is not reset.
                ChatRoomService.getInstance(getContext()).chatroom_createchatroom(
                        account, topicContent.getText().toString(), "1", price_type, price,
                        isCanInvite.isChecked() ? "1" : "0", bgID, "0", "",
                        "", null, null, 0, 0, new BaseService.RequestListener() {
                            @Override
                            public void onSuccess(String result) throws RemoteException {
                                ToastUtils.toast(getContext(), result);
                            }

                            @Override
                            public void onError(int errCode, String message) throws RemoteException {
                                ToastUtils.toast(getContext(), message);
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setMaximumFractionDigits(2);//保留的小数位数为2

        // Cancelled results are ignored, so the earlier topic and pricing stay.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7789:
                    // A missing or empty topic leaves the current one in place.
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("topicContent"))) {
                        topicContent.setText(data.getStringExtra("topicContent"));
                    }
                    break;
                case 7790:
                    // A missing choice leaves pricing unchanged.
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("checkbox"))) {
                        if ("checkboxFree".equals(data.getStringExtra("checkbox"))) {
                            price = "0.00";
                            price_type = "0";
                            basePayType.setText("无打赏费用");
                        } else if ("checkboxSubsidy".equals(data.getStringExtra("checkbox"))) {
                            // The raw string is stored but the formatted value is shown: "2" is
                            // stored as "2" and shown as "2.00", while "1.256" is shown as "1.26".
                            // Double.valueOf throws if the extra is missing or not a number.
                            price = data.getStringExtra("price");
                            price_type = "1";
                            basePayType.setText("补贴参会人：" + decimalFormat.format(Double.valueOf(data.getStringExtra("price"))) + "元/分钟/人");
                        } else {
                            // Any other choice is treated as "checkboxTake"
                            if ("checkboxTake".equals(data.getStringExtra("checkbox"))) {
                            }
                            // The same storage and display rule as the subsidy branch applies
                            // here, with type "2".
                            price_type = "2";
                            price = data.getStringExtra("price");
                            basePayType.setText("参会人打赏给创建者：" + decimalFormat.format(Double.valueOf(data.getStringExtra("price"))) + "元/分钟/人");
                        }
                    }
                    break;
                // A room type result is accepted, but nothing is read from it.
                case 7791:
                    break;
            }
        }

    }
}
