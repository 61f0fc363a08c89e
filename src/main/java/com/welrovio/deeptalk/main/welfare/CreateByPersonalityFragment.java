/*
 * Builds the form for creating a chat room and sends the chosen topic, category, schedule,
 * pricing, wallpaper, detail content and invite, camera and microphone switches to
 * ChatRoomService.chatroom_createchatroom. Most settings come from other screens started with a
 * request code (7789 to 7792, 8324), and onActivityResult reads them back. The channel category
 * comes from a popup instead. On each resume the fragment loads the wallpaper list, seeding
 * default pricing and a random local wallpaper if none is set, then loads the category list. If
 * the parent is a LinkMeetingFragment, it also registers so the parent's enter action can create
 * the room. A null price_type marks pricing as unset: doCreateRoom refuses to send, and onDetach
 * puts it back to null.
 */
package com.welrovio.deeptalk.main.welfare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.join.CalendarAcitivity;
import com.welrovio.deeptalk.main.Create_room_fragment;
import com.welrovio.deeptalk.main.EditDetailContentActivity;
import com.welrovio.deeptalk.main.talk.NewChatFragment;
import com.welrovio.deeptalk.main.talk.callback.SetWallpaperOnListener;
import com.welrovio.deeptalk.main.talk.mode.Bg;
import com.welrovio.deeptalk.main.talk.mode.BgsBean;
import com.welrovio.deeptalk.main.talk.mode.Categoryitem;
import com.welrovio.deeptalk.main.talk.setting.PriceSeettingctivity;
import com.welrovio.deeptalk.main.talk.setting.TopicSettingActivity;
import com.welrovio.deeptalk.main.view.ChannelSelectPopupWindow;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.pay.GetListbgListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.talk.service.CategorylistListener;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.tools.DateUtil;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.deeptalk.wallpaper.WallpaperActivity;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.linkmeeting.define.OnFragmentInteractionListener;
import com.welrovio.linkmeeting.linkmeeting.LinkMeetingFragment;

import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CreateByPersonalityFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "CreateByPersonalityFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Bound to the main looper, so wallpaper callbacks posted here run on the UI thread, where
     * imageViewBg may be touched.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static so that code outside this instance can report a chosen wallpaper; onDestroy clears it
     * only while it still holds this fragment's own listener.
     */
    public static SetWallpaperOnListener setWallpaperOnListener;
    private SetWallpaperOnListener wallpaperListener;
    private SharedPreferences preferences;


    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.base_can_invite)
    TextView baseCanInvite;
    @BindView(R.id.is_can_invite)
    SwitchCompat isCanInvite;
    @BindView(R.id.select_channel_textview)
    TextView selectChannelTextView;
    @BindView(R.id.set_pay_tips_textview)
    TextView setPayTipsTextView;
    @BindView(R.id.do_createchatroom)
    ImageView doCreatechatroom;
    private PayService payService;
    /**
     * Index into the filtered local wallpaper list from the last random pick.
     */
    private int num_random;
    private String account;
    /**
     * price, price_type and chatType are set together, either by the price screen result (7790) or
     * by the defaults "0.00", "1" and "0" when price_type is still null.
     */
    private String price;
    private String price_type;
    private String chatType;
    /**
     * Subcategory returned by the type screen under 7791; when null, doCreateRoom sends subid "0".
     */
    private Categoryitem.CategoryitemsBean.SubitemsBean cbean;
    /**
     * 0 means an instant room and 1 a scheduled one, set from the 8324 result; it is sent as a
     * string.
     */
    private int chatroomtype;
    /**
     * JSON list of scheduled time spans, or "" for an instant room; doCreateRoom blanks it again
     * when chatroomtype is 0.
     */
    private String timespans;
    private Categoryitem categoryitem;
    /**
     * Stays null until a wallpaper is chosen; the random pick in getListWallpager only runs while
     * it is null, so a user's choice is not overwritten on later resumes.
     */
    private String bgID;
    @BindView(R.id.pop_left)
    LinearLayout popLeft;
    @BindView(R.id.base_pay_pic_edit)
    TextView basePayPicEdit;
    @BindView(R.id.price_take)
    EditText priceTake;
    @BindView(R.id.price_take_nuit)
    TextView priceTakeNuit;
    @BindView(R.id.checkbox_take)
    CheckBox checkboxTake;
    @BindView(R.id.tack_holder)
    LinearLayout tackHolder;
    @BindView(R.id.price_subsidy)
    EditText priceSubsidy;
    @BindView(R.id.price_subsidy_unit)
    TextView priceSubsidyUnit;
    @BindView(R.id.checkbox_subsidy)
    CheckBox checkboxSubsidy;
    @BindView(R.id.subsidy_holder)
    LinearLayout subsidyHolder;
    @BindView(R.id.pop_right)
    LinearLayout popRight;
    private NewChatFragment.OnFragmentInteractionListener mListener;

    public CreateByPersonalityFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty, so onCreate finds no ARG_PARAM1 or ARG_PARAM2 and both params
     * stay null.
     */
    public static CreateByPersonalityFragment newInstance() {
        CreateByPersonalityFragment fragment = new CreateByPersonalityFragment();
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
        // A missing account reads as an empty string and is sent as is.
        preferences = getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");
        Logger.t("loadImageByUrl").i(preferences.getString("pic", ""));
        // The same listener goes to the static field and to the instance field, so onDestroy can
        // tell whether the static one is still its own.
        setWallpaperOnListener = wallpaperListener = new SetWallpaperOnListener() {
            @Override
            public void OnFinished(String bgid, int mode, int delayMillis) {
                // After delayMillis, records the chosen id and loads the image of each entry in
                // WallpaperActivity.bgList whose id equals bgid.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bgID = bgid;
                        Logger.t("bgID_OnFinished").i(bgID);
                        for (int i = 0; i < WallpaperActivity.bgList.size(); i++) {
                            if (bgid.equals(WallpaperActivity.bgList.get(i).getBgid())) {
                                GlideUtil.loadImageByUrl2(WallpaperActivity.bgList.get(i).getBgurl(), imageViewBg);
                            }
                        }
                    }
                }, delayMillis);

            }
        };
    }

    /**
     * Replaces the shared WallpaperActivity.bgList with the server list and keeps only entries
     * with bgtype 0 as candidates for a random default. Default pricing is applied on success and
     * on error alike, and the category request is started right after this request, without
     * waiting for it.
     */
    private void getListWallpager() {
        payService.getListWallpager(account, new GetListbgListener() {
            @Override
            public void onSuccess(BgsBean bgs) {
                WallpaperActivity.bgList = bgs.getBgs();
                List<Bg> loaclbgList = new ArrayList<>();
                for (int i = 0; i < WallpaperActivity.bgList.size(); i++) {
                    Bg bg = WallpaperActivity.bgList.get(i);
                    if (bg.getBgtype() == 0) {
                        loaclbgList.add(bg);
                    }
                }
                int max = loaclbgList.size();
                int min = 0;
                // Defaults are only applied while pricing is unset, so a price chosen on the price
                // screen survives later resumes.
                if (price_type == null) {
                    chatType = "0";
                    price_type = "1";
                    price = "0.00";
                    updatePayTips();
                }
                // Pick a random local wallpaper when none has been chosen yet
                if (bgID == null && max > 0) {
                    Random random = new Random();
                    // With min 0, nextInt(max) already lies in 0..max-1 and the modulo by max+1
                    // leaves it unchanged; for max 5 the index is one of 0 to 4.
                    num_random = (random.nextInt(max) % (max - min + 1) + min);
                    bgID = loaclbgList.get(num_random).getBgid();
                    GlideUtil.loadImageByUrl2(loaclbgList.get(num_random).getBgurl(), imageViewBg);
                }

            }

            // Even without wallpapers the pricing defaults are seeded so creation is not blocked;
            // the toast is skipped once the fragment has no context.
            @Override
            public void onError(int errCode, String msg) {
                if (price_type == null) {
                    chatType = "0";
                    price_type = "1";
                    price = "0.00";
                    updatePayTips();
                }
                if (getContext() != null) {
                    ToastUtils.toast(getActivity(), msg);
                }
            }
        });
        getCategoryList();

    }

    /**
     * Writes one summary line from chatType, price_type and price. With the defaults "0", "1",
     * "0.00" each ternary takes its first wording and the amount reads 0.00. It is skipped while
     * the view is not bound.
     */
    private void updatePayTips() {
        if (setPayTipsTextView != null) {
            setPayTipsTextView.setText(String.format("当前设置：%s + %s打赏 %s 元",
                    TextUtils.equals(chatType, "0") ? "参会免费" : "各付各费",
                    TextUtils.equals(price_type, "1") ? "主持方" : "参会方",
                    price));
        }
    }

    /**
     * Keeps the server result only when it has categories and marks the first as open; the stored
     * categoryitem is later handed to RoomTypeActivity.
     */
    private void getCategoryList() {
        ChatRoomService.getInstance(getContext()).chatroom_categorylist(account,
                new CategorylistListener() {
                    @Override
                    public void onSuccess(Categoryitem result) {
                        // An empty category list keeps the previous categoryitem. When the list is
                        // taken, the first category is marked open.
                        if (result.getCategoryitems().size() != 0) {
                            categoryitem = result;
                            categoryitem.getCategoryitems().get(0).setOpen(true);
                        }
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        if (getContext() != null) {
                            ToastUtils.toast(getActivity(), msg);
                        }
                    }
                });
    }

    private String mParam1;
    private String mParam2;
    @BindView(R.id.base_info_topic_edit)
    TextView topicContent;
    @BindView(R.id.base_info_type_edit)
    TextView baseInfoContent;
    @BindView(R.id.base_time_edit)
    TextView baseTimeEdit;
    @BindView(R.id.isOpenMicrophone)
    SwitchCompat isOpenMicrophone;
    @BindView(R.id.isOpenCanera)
    SwitchCompat isOpenCanera;
    @BindView(R.id.edit_detail_textview)
    TextView editDetailTextView;
    @BindView(R.id.mframelayout)
    CardView mframelayout;
    @BindView(R.id.imageView_bg)
    ImageView imageViewBg;

    private View mRootView;

    /**
     * Inflates and binds the form, fills the host name from preferences and the channel label from
     * categoryName, and wires the two price checkboxes to onCheckedChanged and the two price
     * fields to input limits.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_talk_edit_info, container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        // Only swaps the label text; the switch state itself is read at creation time in
        // doCreateRoom.
        isCanInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    baseCanInvite.setText("允许参会人邀请好友");
                } else {
                    baseCanInvite.setText("不允许参会人邀请好友");
                }

            }
        });

        name.setText(preferences.getString("username", ""));
        ZoomService.getInstance(getContext()).getUserInfo();
        selectChannelTextView.setText(String.format("类别：%s", categoryName));
        checkboxTake.setOnCheckedChangeListener(this);
        checkboxSubsidy.setOnCheckedChangeListener(this);

        // Keeps the subsidy amount at most 1000 with at most two decimals by dropping the last
        // typed character. For example, "10005" becomes "1000". Because setText runs this watcher
        // again on the new text, the trim repeats until the text passes. Text that does not parse,
        // such as "" or ".", throws NumberFormatException, which is caught, and the text stays.
        priceSubsidy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    try {
                        if (Double.valueOf(s.toString()) > 1000) {
                            priceSubsidy.setText(s.subSequence(0, s.length() - 1));
                            priceSubsidy.setSelection(priceSubsidy.getText().length());
                        }

                        if (s.toString().contains(".")) {
                            String[] split = s.toString().split("\\.");
                            // At most two decimals are allowed, so "12.345" is cut back to
                            // "12.34". The cursor goes to the end of the text the field now
                            // holds.
                            if (split.length == 2 && split[1] != null && split[1].length() > 2) {
                                priceSubsidy.setText(s.subSequence(0, s.length() - 1));
                                priceSubsidy.setSelection(priceSubsidy.getText().length());
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same limits as the subsidy field: above 1000 or more than two decimals, the last
        // character is removed and the cursor moved to the end.
        priceTake.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    try {
                        if (Double.valueOf(s.toString()) > 1000) {
                            priceTake.setText(s.subSequence(0, s.length() - 1));
                            priceTake.setSelection(priceTake.getText().length());
                        }
                        if (s.toString().contains(".")) {
                            String[] split = s.toString().split("\\.");
                            if (split.length == 2 && split[1] != null && split[1].length() > 2) {
                                priceTake.setText(s.subSequence(0, s.length() - 1));
                                priceTake.setSelection(priceTake.getText().length());
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        return mRootView;
    }


    /**
     * Forwards to mListener, which this fragment never assigns a non-null value; onDetach sets it
     * to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    /**
     * Resetting price_type here makes the next getListWallpager seed default pricing again and
     * makes doCreateRoom refuse until it does.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        price_type = null;
    }

    Unbinder unbinder;

    /**
     * Releases the ButterKnife bindings made in onCreateView; callbacks arriving later see null
     * views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Default channel category passed to the popup and sent with the room until the popup reports
     * another selection.
     */
    private String categoryId = "2WD23";
    private String categoryName = "综合";
    /**
     * Dispatches taps on the bound form rows; each row either starts a screen for a result, starts
     * the wallpaper screen, opens the channel popup or creates the room.
     */
    @OnClick({R.id.base_info_topic_edit, R.id.setpay_textview, R.id.base_info_type_edit, R.id.select_channel_textview, R.id.base_pay_pic_edit, R.id.base_time_edit, R.id.do_createchatroom, R.id.edit_detail_textview})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Before passing categoryitem on, it flags the subitem equal to the current cbean as
            // checked so the type screen can show the previous choice; the result returns under
            // 7791.
            case R.id.base_info_type_edit:
                intent = new Intent(getContext(), RoomTypeActivity.class);
                if (cbean != null) {
                    for (Categoryitem.CategoryitemsBean items : categoryitem.getCategoryitems()) {
                        for (Categoryitem.CategoryitemsBean.SubitemsBean item : items.getSubitems()) {
                            if (item.equals(cbean)) {
                                item.setCheaked(true);
                            }
                        }
                    }
                }
                intent.putExtra("type", categoryitem);
                startActivityForResult(intent, 7791);
                break;
            // The price screen gets the current chatType, price_type and price and answers under
            // 7790.
            case R.id.setpay_textview:
                PriceSeettingctivity.newInstance(getActivity(), this, account, chatType, price_type, price, 7790);
                break;
            case R.id.base_info_topic_edit:
                intent = new Intent(getContext(), TopicSettingActivity.class);
                intent.putExtra("topic", topicContent.getText().toString());
                startActivityForResult(intent, 7789);
                break;
            case R.id.base_pay_pic_edit:
                // Sets a shared flag on Create_room_fragment before opening the wallpaper screen,
                // which is started without a result; the choice returns through the static
                // setWallpaperOnListener instead.
                Create_room_fragment.createRoomType = 2;
                intent = new Intent(getActivity(), WallpaperActivity.class);
                startActivity(intent);
                break;
            case R.id.base_time_edit:
                // The schedule screen in its create mode; its spans come back under 8324.
                startActivityForResult(new Intent(getContext(), CalendarAcitivity.class), 8324);
                break;
            // A tap on the create button passes no callback, unlike the parent's enter action in
            // onResume.
            case R.id.do_createchatroom:
                doCreateRoom(null);
                break;
            // The detail editor gets the current detailContentUrl and returns a new one under
            // 7792.
            case R.id.edit_detail_textview:
                EditDetailContentActivity.newInstance(getContext(), this, detailContentUrl, 7792);
                break;
            // The popup opens with the current id and name, and its selection callback updates
            // both fields and the label.
            case R.id.select_channel_textview:
                ChannelSelectPopupWindow popupWindow = new ChannelSelectPopupWindow(getContext());
                popupWindow.setCurrentCategory(categoryId, categoryName);
                popupWindow.setOnSelectedCategoryListener(new ChannelSelectPopupWindow.OnSelectedCategoryListener() {
                    @Override
                    public void onSelectedCategory(String cId, String cName) {
                        categoryId = cId;
                        categoryName = cName;
                        selectChannelTextView.setText(String.format("类别：%s", cName));
                    }
                });
                popupWindow.showAtLocation(mRootView, Gravity.TOP, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the room form to the server when pricing is set, else only shows a toast. An empty
     * topic is replaced by a default title first. callBack may be null. On success it is told to
     * switch to the fresh state, after LinkMeetingActivity.selectPosition is set to 1.
     */
    public void doCreateRoom(OnFragmentInteractionListener.CallBack callBack) {

        DecimalFormat df = new DecimalFormat("0.00");
        df.setMaximumFractionDigits(2);
        if (price_type == null) {
            if (getActivity() != null) {
                ToastUtils.toast(getActivity(), "设置费率");
            }
        } else {
            if (TextUtils.isEmpty(topicContent.getText())) {
                topicContent.setText("我的会议室");
            }
            // Falls back to "0" both when no subcategory was chosen and when the chosen one has no
            // subid.
            final String subid = cbean != null&&cbean.getSubid()!=null ? cbean.getSubid() : "0";
            // For an instant room no time spans are sent, even if an earlier schedule result
            // filled them.
            if (chatroomtype == 0) {
                timespans = "";
            }
            Logger.t("bgID_create").i(bgID);

            // Switch states are encoded as "1"/"0" strings for invite and as ints 1/0 for camera
            // and microphone, in the order the service method takes them.
            ChatRoomService.getInstance(getContext()).chatroom_createchatroom(account, topicContent.getText().toString(), chatType, price_type, price,
                    isCanInvite.isChecked() ? "1" : "0", bgID, subid, chatroomtype + "", timespans, categoryId,
                    detailContentUrl,
                    isOpenCanera.isChecked() ? 1 : 0, isOpenMicrophone.isChecked() ? 1 : 0, new BaseService.RequestListener() {
                        @Override
                        public void onSuccess(String result) throws RemoteException {
                            // Skipped once the fragment is detached, so selectPosition and the
                            // callback are untouched then.
                            if (getActivity() != null) {
                                LinkMeetingActivity activity = (LinkMeetingActivity) getActivity();
                                LinkMeetingActivity.selectPosition = 1;
                                if (callBack != null) {
                                    callBack.onChangeToFreshState(true);
                                }
                            }
                        }

                        @Override
                        public void onError(int errCode, String message) throws RemoteException {
                            Log.w(TAG, "errCode:" + errCode + ", message:" + message);
                            ToastUtils.toast(getActivity(), message);
                        }
                    });
        }
    }

    /**
     * Handles only RESULT_OK; each request code updates one part of the form, and a missing or
     * empty extra leaves the previous value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DecimalFormat df = new DecimalFormat("0.00");
        df.setMaximumFractionDigits(2);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The three pricing fields are replaced only when a non-empty price type is
                // returned, then the summary line is rebuilt.
                case 7790:
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("com.welrovio.deeptalk.main.talk.setting.PriceSeettingctivity.EXTRA_PRICE_TYPE"))) {
                        price = data.getStringExtra("com.welrovio.deeptalk.main.talk.setting.PriceSeettingctivity.EXTRA_PRICE");
                        price_type = data.getStringExtra("com.welrovio.deeptalk.main.talk.setting.PriceSeettingctivity.EXTRA_PRICE_TYPE");
                        chatType = data.getStringExtra("com.welrovio.deeptalk.main.talk.setting.PriceSeettingctivity.EXTRA_CHAT_TYPE");
                        updatePayTips();
                    }
                    break;
                case 7789:
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("topicContent"))) {
                        topicContent.setText(data.getStringExtra("topicContent"));
                    }
                    break;
                // The returned subcategory is kept for doCreateRoom and later passes to the type
                // screen.
                case 7791:
                    if (data != null && data.getSerializableExtra("cbean") != null) {
                        cbean = (Categoryitem.CategoryitemsBean.SubitemsBean) data.getSerializableExtra("cbean");
                        if (cbean != null)
                            baseInfoContent.setText("分类：" + cbean.getSubname());
                    }
                    break;
                case 7792:
                    if (data != null) {
                        detailContentUrl = data.getStringExtra("com.welrovio.deeptalk.main.EditDetailContentActivity.EXTRA_IMAGE_URL");
                    }
                    break;
                // A true "type" extra marks a scheduled room: the label shows the latest span as
                // "today HH", "tomorrow HH" or a full date, and the spans are stored as JSON. A
                // false one makes the room instant and clears the spans.
                case 8324:
                    if (data != null && data.getSerializableExtra("date") != null) {
                        List<ChatroomsBean.TimespansBean> date = (List<ChatroomsBean.TimespansBean>) data.getSerializableExtra("date");
                        boolean type = data.getBooleanExtra("type", false);

                        if (type) {
                            chatroomtype = 1;
                            // If no latest day is found, the label keeps its old text but the
                            // spans are still stored.
                            ChatroomsBean.TimespansBean latestDay = DateUtil.getLatestDay(date);
                            if (latestDay != null) {
                                baseTimeEdit.setText("时间：" + latestDay.getTimespan());
                                try {
                                    if (DateUtil.IsToday(latestDay.getTimespan()))
                                        baseTimeEdit.setText("时间：今天 " + DateUtil.dateToHourStr(DateUtil.strToDate(latestDay.getTimespan())));
                                    else if (DateUtil.IsTomorrow(latestDay.getTimespan())) {
                                        baseTimeEdit.setText("时间：明天 " + DateUtil.dateToHourStr(DateUtil.strToDate(latestDay.getTimespan())));

                                    } else
                                        baseTimeEdit.setText("时间：" + DateUtil.dateToStr(DateUtil.strToDate(latestDay.getTimespan())));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Protected fields of the span beans are left out of the JSON sent as
                            // timespans.
                            Gson mGson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED)
                                    .create();
                            timespans = mGson.toJson(date);
                            Logger.t("date").i(timespans);

                        } else {
                            // Any earlier schedule is dropped so the room is created as instant.
                            chatroomtype = 0;
                            timespans = "";
                            baseTimeEdit.setText("时间：即时");
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Starts empty and is replaced by the 7792 result; a null extra there stores null.
     */
    private String detailContentUrl = "";


    OnFragmentInteractionListener listener;

    /**
     * Runs each time the fragment resumes: the wallpaper list and the category list are requested
     * again, and a new listener is built and registered with a LinkMeetingFragment parent.
     */
    @Override
    public void onResume() {
        super.onResume();
        getListWallpager();
        // The parent's "onEnterClickAction" creates the room and passes the parent's callback
        // through; other actions are ignored.
        if (getParentFragment() instanceof LinkMeetingFragment) {
            listener = new OnFragmentInteractionListener() {
                @Override
                public void onFragmentInteraction(String action, int p, Map<String, String> map, OnFragmentInteractionListener.CallBack callBack) {
                    if (action.equals("onEnterClickAction")) {
                        doCreateRoom(callBack);
                    }
                }
            };
            ((LinkMeetingFragment) getParentFragment()).registerListener(listener);
        }
    }

    /**
     * Unregisters from the parent, drops pending wallpaper posts on the handler and clears the
     * static wallpaper listener only if another instance has not replaced it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getParentFragment() instanceof LinkMeetingFragment) {
            ((LinkMeetingFragment) getParentFragment()).unregisterListener(listener);
        }
        listener = null;
        handler.removeCallbacksAndMessages(null);
        if (setWallpaperOnListener == wallpaperListener) {
            setWallpaperOnListener = null;
        }
        wallpaperListener = null;
    }

    /**
     * Makes the take and subsidy checkboxes exclusive: checking one unchecks the other, clears and
     * disables its price field, enables and focuses its own, and swaps the unit colours.
     * Unchecking does nothing, so the nested call from setChecked(false) changes nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.checkbox_take:
                    checkboxSubsidy.setChecked(false);
                    priceSubsidy.setText("");
                    priceSubsidy.clearFocus();
                    priceSubsidy.setEnabled(false);
                    priceTake.setEnabled(true);
                    // 获取焦点并弹出键盘
                    priceTake.requestFocus();
                    // The keyboard is requested 100 ms later, and only while the fragment is still
                    // attached, so the field can finish taking focus first.
                    getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                priceTake.requestFocus();
                                imm.showSoftInput(priceTake, 0);
                            }
                        }
                    }, 100);

                    // Dark text marks the active unit and light grey the inactive one.
                    priceTakeNuit.setTextColor(Color.parseColor("#333333"));
                    priceSubsidyUnit.setTextColor(Color.parseColor("#c8c8c8"));
                    break;
                case R.id.checkbox_subsidy:

                    checkboxTake.setChecked(false);
                    priceTake.clearFocus();
                    priceTake.setText("");
                    priceTake.setEnabled(false);
                    priceSubsidy.setEnabled(true);
                    // 获取焦点并弹出键盘
                    priceSubsidy.requestFocus();
                    getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                priceSubsidy.requestFocus();
                                imm.showSoftInput(priceSubsidy, 0);
                            }
                        }
                    }, 100);
                    priceTakeNuit.setTextColor(Color.parseColor("#c8c8c8"));
                    priceSubsidyUnit.setTextColor(Color.parseColor("#333333"));
                    break;
            }
        }
    }

}
