/*
 * Collects the settings for a new chat room (topic, charge mode and amount, invite permission and
 * wallpaper) and sends them to ChatRoomService when the create view is clicked. On each resume it
 * fetches the wallpaper list from PayService into the shared WallpaperActivity.bgList. The first
 * successful load after attach also picks a random wallpaper and the free charge defaults. A
 * wallpaper picked in WallpaperActivity comes back through the static setWallpaperOnListener,
 * which posts to the main-thread handler to update bgID and the preview. Topic and price can also
 * come back from TopicSettingActivity and PriceSeettingctivity, and whichever checkbox is checked
 * at submit time decides the final price_type and price.
 */
package com.welrovio.deeptalk.main.talk;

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
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
 * Fragment for creating a new chat room: topic, price setting and background.
 * Use the {@link NewChatFragment2#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewChatFragment2 extends Fragment implements CompoundButton.OnCheckedChangeListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys read in onCreate. newInstance puts an empty bundle, so mParam1 and mParam2
     * stay null unless a caller adds these keys itself.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Cleared in onDetach; onButtonPressed forwards only while this is non-null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView. Unbinding clears the
     * bound view fields, which is why the delayed wallpaper update checks imageView8 for null.
     */
    Unbinder unbinder;
    /**
     * The "userinfo" preferences supply the account sent with every request and the username used
     * for the default topic.
     */
    private SharedPreferences preferences;
    private String account;
    /**
     * Static, so other screens can reach the current fragment's callback without a reference to
     * it. Each onCreate overwrites it with the newest instance's listener.
     */
    public static SetWallpaperOnListener setWallpaperOnListener;
    /**
     * Keeps this instance's own listener so onDestroy can tell whether the static slot still holds
     * it or a newer fragment has replaced it.
     */
    private SetWallpaperOnListener ownWallpaperListener;


    /**
     * Source of the wallpaper list loaded in onResume.
     */
    private PayService payService;

    /**
     * Wallpaper id sent with the create request. It is set either by the random pick in onResume
     * or by the wallpaper callback.
     */
    private String bgID;
    private String price; //收费金额
    private String price_type; //收费类型 0:免费；1：补贴；2：打赏
    /**
     * Index into WallpaperActivity.bgList, set only by the random pick.
     */
    private int num_random;  //背景图片下标
    @BindView(R.id.checkbox_free)
    CheckBox checkboxFree;
    @BindView(R.id.textView25)
    TextView textView25;
    @BindView(R.id.textView26)
    TextView textView26;
    @BindView(R.id.checkbox_subsidy)
    CheckBox checkboxSubsidy;
    @BindView(R.id.price_subsidy)
    EditText priceSubsidy;
    @BindView(R.id.price_subsidy_unit)
    TextView priceSubsidyUnit;
    @BindView(R.id.checkbox_take)
    CheckBox checkboxTake;
    @BindView(R.id.price_take)
    EditText priceTake;
    @BindView(R.id.price_take_nuit)
    TextView priceTakeNuit;
    @BindView(R.id.is_allow_other_invite)
    SwitchCompat isAllowOtherInvite;
    @BindView(R.id.do_createchatroom)
    TextView doCreatechatroom;
    @BindView(R.id.imageView7)
    ImageView imageView7;
    @BindView(R.id.edit_topic)
    TextView editTopic;
    @BindView(R.id.imageView8)
    ImageView imageView8;
    @BindView(R.id.edit_bg)
    TextView editBg;
    @BindView(R.id.imageView9)
    ImageView imageView9;
    @BindView(R.id.edit_price)
    TextView editPrice;
    @BindView(R.id.parentView)
    RelativeLayout parentView;
    @BindView(R.id.price_titile)
    TextView priceTitile;
    @BindView(R.id.price_content)
    TextView priceContent;
    @BindView(R.id.topic_content)
    TextView topicContent;
    @BindView(R.id.linearLayout6)
    LinearLayout linearLayout6;
    @BindView(R.id.linearLayout7)
    LinearLayout linearLayout7;
    @BindView(R.id.subsidy_holder)
    LinearLayout subsidyHolder;
    @BindView(R.id.tack_holder)
    LinearLayout tackHolder;
    /**
     * Bound to the main looper, so the wallpaper update and the keyboard toggle run on the UI
     * thread. onDestroy drops every pending callback on it.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public NewChatFragment2() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NewChatFragment2.
     */
    public static NewChatFragment2 newInstance() {
        // Builds the fragment with an empty argument bundle; nothing is passed in at creation.
        NewChatFragment2 fragment = new NewChatFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads optional arguments. With newInstance's empty bundle both reads return null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The service instance and preferences need a Context, so they are set here and not in the
        // constructor.
        payService = PayService.getInstance(getContext());
        preferences = getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Falls back to an empty account when none is stored; the empty value is still sent to the
        // services.
        account=preferences.getString("account","");


        // Both fields hold the same object, so onDestroy can clear the static slot by reference
        // comparison.
        setWallpaperOnListener = ownWallpaperListener = new SetWallpaperOnListener() {
            @Override
            public void OnFinished(final String bgid, int mode, int delaytime) {
                // Defers the update by delaytime milliseconds on the main thread, whatever thread
                // the caller used.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // bgID is stored before the view check, so the choice is still sent on
                        // create even if the preview can no longer be drawn.
                        bgID = bgid;
                        Logger.t("bgID_OnFinished").i(bgID);
                        // The view is null once onDestroyView has unbound it; skipping avoids
                        // loading into a released view.
                        if (imageView8 == null) {
                            return;
                        }

                        // Linear search of the shared list by id. Every matching entry loads into
                        // the preview. If the id is not in the list, the preview keeps its old
                        // image while bgID still changes.
                        for (int i = 0; i < WallpaperActivity.bgList.size(); i++) {
                            if (bgid.equals(WallpaperActivity.bgList.get(i).getBgid())) {
                                GlideUtil.loadImageByUrl2(WallpaperActivity.bgList.get(i).getBgurl(), imageView8);
                            }
                        }
                    }
                }, delaytime);
            }
        };


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the shared list is refreshed each time the fragment becomes
        // visible.
        payService.getListWallpager(account, new GetListbgListener() {
            @Override
            public void onSuccess(BgsBean bgs) {
                // Replaces the static list that the wallpaper callback and WallpaperActivity read.
                WallpaperActivity.bgList = bgs.getBgs();
                Random random = new Random();

                // price_type is still null only before the first successful load after attach, so
                // a random wallpaper and the free defaults are chosen once; later resumes refresh
                // bgList but keep the user's choice. An empty list skips this, since nextInt(0)
                // throws IllegalArgumentException.
                int max = WallpaperActivity.bgList.size(), min = 0;
                //随机获取一个壁纸
                if (price_type == null && max > 0) {
                    // nextInt(max) already lies in 0..max-1, so with min 0 the modulo by max+1 and
                    // the offset leave it unchanged. With 5 wallpapers and nextInt giving 3, the
                    // index is 3 % 6 + 0 = 3.
                    num_random = (random.nextInt(max) % (max - min + 1)) + min;
                    price_type = "0";
                    price = "0.00";
                    bgID = WallpaperActivity.bgList.get(num_random).getBgid();
                    GlideUtil.loadImageByUrl2(WallpaperActivity.bgList.get(num_random).getBgurl(), imageView8);
                    Logger.t("bgID_onSuccess").i(bgID);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                // A failed load only shows the server message; price_type stays as it was, so if
                // it is still null, create keeps refusing.
                ToastUtils.toast(getContext(), msg);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_chat, container, false);
        // Binding must happen before the field setup below, because those fields are null until
        // bound.
        unbinder = ButterKnife.bind(this, view);

        // Both amount fields start disabled; onCheckedChanged enables only the one whose checkbox
        // is checked.
        priceSubsidy.setEnabled(false);
        priceTake.setEnabled(false);

        // All three checkboxes share this fragment's onCheckedChanged, which keeps them mutually
        // exclusive.
        checkboxFree.setOnCheckedChangeListener(this);
        checkboxSubsidy.setOnCheckedChangeListener(this);
        checkboxTake.setOnCheckedChangeListener(this);
        return view;
    }

    /**
     * Forwards a Uri to the host listener when one is set.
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

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Resetting price_type makes the next successful onResume pick a fresh random wallpaper
        // and free defaults.
        price_type = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view bindings while the fragment itself may live on, for example on the back
        // stack.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending wallpaper updates and keyboard toggles so none run against a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null);
        // Clears the static slot only if it still holds this instance's listener. A newer fragment
        // created meanwhile keeps its own.
        if (setWallpaperOnListener == ownWallpaperListener) {
            setWallpaperOnListener = null;
        }
    }


    @OnClick({R.id.edit_topic, R.id.edit_price, R.id.edit_bg, R.id.do_createchatroom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.do_createchatroom:
                // The "0.00" pattern always shows exactly two decimals, e.g. 12.5 shows as 12.50.
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);
                // price_type is null until the first wallpaper load succeeds (or after detach), so
                // creation is blocked with a prompt until then.
                if (price_type == null) {
                    ToastUtils.toast(getContext(), "设置费率");
                    return;
                }
                // An empty topic is replaced with the stored username followed by a fixed suffix,
                // so a topic is always sent.
                if (TextUtils.isEmpty(topicContent.getText())) {
                    topicContent.setText(preferences.getString("username","")+"的会议室");
                }
                // onCheckedChanged unchecks the other two, so at most one of these branches
                // applies. With none checked, price and price_type keep the onResume defaults or
                // the values from the price screen.
                if (checkboxFree.isChecked()) {
                    price = "0.00";
                    price_type = "0";
                    priceContent.setText("0.00");
                    priceTitile.setText("未设置");
                }
                if (checkboxSubsidy.isChecked()) {
                    if (TextUtils.isEmpty(priceSubsidy.getText())) {
                        ToastUtils.toast(getContext(), "请输入补贴金额！");
                        return;
                    }
                    // The raw text is sent to the server, while the label shows it rounded to two
                    // places: "5" shows as "5.00", "3.456" as "3.46". Text that is not a number
                    // shows the prompt and creates nothing.
                    double subsidyValue;
                    try {
                        subsidyValue = Double.valueOf(priceSubsidy.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtils.toast(getContext(), "请输入补贴金额！");
                        return;
                    }
                    price = priceSubsidy.getText().toString();
                    price_type = "1";
                    priceTitile.setText("补贴");
                    priceContent.setText(decimalFormat.format(subsidyValue));
                }
                // Same validation as the subsidy branch: empty or non-numeric text shows the same
                // prompt and stops before any request.
                if (checkboxTake.isChecked()) {
                    if (TextUtils.isEmpty(priceTake.getText())) {
                        ToastUtils.toast(getContext(), "请输入补贴金额！");
                        return;
                    }
                    double takeValue;
                    try {
                        takeValue = Double.valueOf(priceTake.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtils.toast(getContext(), "请输入补贴金额！");
                        return;
                    }
                    price_type = "2";
                    priceTitile.setText("打赏");
                    price = priceTake.getText().toString();
                    priceContent.setText(decimalFormat.format(takeValue));
                }

                // The request carries the account, topic, a fixed "1", the charge type and raw
                // amount, "1" or "0" from the invite switch, the wallpaper id, and fixed trailing
                // values.
                ChatRoomService.getInstance(getContext()).chatroom_createchatroom(account,
                        topicContent.getText().toString(),
                        "1",
                        price_type,
                        price,
                        isAllowOtherInvite.isChecked() ? "1" : "0",
                        bgID,
                        "0","","",null,null,0,0, new BaseService.RequestListener() {
                            @Override
                            public void onSuccess(String result) throws RemoteException {
                                // Both outcomes just show the server's text as a toast; the
                                // fragment's state is not changed.
                                ToastUtils.toast(getContext(), result);
                            }

                            @Override
                            public void onError(int errCode, String message) throws RemoteException {
                                ToastUtils.toast(getContext(), message);
                            }
                        });
                break;


            case R.id.edit_topic:
                //topic
                Intent intent_TopicSettingActivity = new Intent(getContext(), TopicSettingActivity.class);
                // The current topic goes out as the "topic" extra. The edited value comes back in
                // onActivityResult under request code 7789.
                intent_TopicSettingActivity.putExtra("topic", topicContent.getText().toString());

                startActivityForResult(intent_TopicSettingActivity, 7789);
                break;
            case R.id.edit_price:
                //price
                Intent intent_PriceSeettingctivity = new Intent(getContext(), PriceSeettingctivity.class);
                //put exta type and price if exists
                intent_PriceSeettingctivity.putExtra("price_type", price_type);
                intent_PriceSeettingctivity.putExtra("price", price);

                startActivityForResult(intent_PriceSeettingctivity, 7790);
                break;
            case R.id.edit_bg:
                // Started without a result code; the chosen wallpaper comes back through the
                // static setWallpaperOnListener.
                Intent intent = new Intent(getActivity(), WallpaperActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Dims the activity window to 60% alpha and shows a focusable popup from the price_setting
     * layout, anchored at the bottom of the screen. It then opens the keyboard; dismissing the
     * popup restores full alpha and hides the keyboard.
     */
    private void showEditPriceView() {

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.price_setting, null);

        final EditText price_content = (EditText) view.findViewById(R.id.price_content);
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        PopupWindow pop = new PopupWindow(view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.popup_animation);
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(editTopic, Gravity.BOTTOM, 0, 0);
        // Posting with zero delay runs the toggle after showAtLocation returns, once the popup
        // window is attached.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);


        // Window alpha belongs to the whole activity, so it must be put back to 1.0 on dismiss or
        // the screen stays dimmed.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                imm.hideSoftInputFromWindow(price_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
    }

    /**
     * Same popup flow as showEditPriceView, using the topic_setting layout and its topic_content
     * field.
     */
    private void showEditTpocView() {

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.topic_setting, null);

        final EditText topic_content = (EditText) view.findViewById(R.id.topic_content);
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        PopupWindow pop = new PopupWindow(view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.popup_animation);
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(editTopic, Gravity.BOTTOM, 0, 0);

        // Zero-delay post, as in the price popup, so the keyboard toggle follows the popup being
        // shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);


        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                imm.hideSoftInputFromWindow(topic_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
    }

    /**
     * i use shorter log
     */
    public void loge(String target, String content) {
        // Logs at error level under the given tag.
        Log.e(target, content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gives returned amounts two decimals for display, e.g. "12.5" shows as 12.50.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setMaximumFractionDigits(2);
        loge("----", "111111");
        // Cancelled or failed results leave topic and price as they were.
        if (resultCode == Activity.RESULT_OK) {


            switch (requestCode) {
                // Topic result: an empty or missing "topicContent" keeps the current topic.
                case 7789:
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getStringExtra("topicContent"))) {
                            //Return value from topic setting
                            topicContent.setText(data.getStringExtra("topicContent"));
                        }
                    }
                    loge("----", "22222");
                    break;
                // Price result: the "checkbox" extra names the chosen mode and "price" carries the
                // amount as text.
                case 7790:
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getStringExtra("checkbox"))) {
                            //Return value from price_setting

                            if ("checkboxFree".equals(data.getStringExtra("checkbox"))) {
                                price = "0.00";
                                price_type = "0";
                                priceContent.setText("0.00");
                                priceTitile.setText("未设置");
                            } else if ("checkboxSubsidy".equals(data.getStringExtra("checkbox"))) {
                                // The raw text is kept for the request, while the label shows the
                                // two-decimal form.
                                price = data.getStringExtra("price");
                                price_type = "1";
                                priceTitile.setText("补贴");
                                priceContent.setText(decimalFormat.format(Double.valueOf(data.getStringExtra("price"))));
                            } else {
                                if ("checkboxTake".equals(data.getStringExtra("checkbox"))) {

                                }
                                // Any "checkbox" value other than free or subsidy, including
                                // "checkboxTake", ends up as reward type "2".
                                price_type = "2";
                                priceTitile.setText("打赏");
                                price = data.getStringExtra("price");
                                priceContent.setText(decimalFormat.format(Double.valueOf(data.getStringExtra("price"))));
                            }

                        }
                    }

                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking is handled. The setChecked(false) calls below re-enter this method with
        // isChecked false and do nothing, so the cascade stops after one level.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.checkbox_free:
                    //免费
                    checkboxTake.setChecked(false);
                    checkboxSubsidy.setChecked(false);
                    priceTake.setText("");
                    priceSubsidy.setText("");
                    priceSubsidy.clearFocus();
                    priceSubsidy.setEnabled(false);
                    priceTake.clearFocus();
                    priceTake.setEnabled(false);

                    priceTakeNuit.setTextColor(Color.parseColor("#c8c8c8"));
                    priceSubsidyUnit.setTextColor(Color.parseColor("#c8c8c8"));
                    subsidyHolder.setBackground(null);
                    tackHolder.setBackground(null);
                    break;

                // Subsidy: clears and disables the reward field but keeps any subsidy text typed
                // earlier, then focuses the subsidy field and borders its holder.
                case R.id.checkbox_subsidy:
                    //补贴
                    checkboxTake.setChecked(false);

                    checkboxFree.setChecked(false);
                    priceTake.setText("");
                    priceTake.setEnabled(false);
                    priceTake.clearFocus();
                    priceSubsidy.setEnabled(true);
                    priceSubsidy.requestFocus();
                    priceTakeNuit.setTextColor(Color.parseColor("#c8c8c8"));
                    priceSubsidyUnit.setTextColor(Color.parseColor("#333333"));
                    subsidyHolder.setBackground(getResources().getDrawable(R.drawable.orange_border_pressed));
                    tackHolder.setBackground(null);
                    break;
                // Reward: the mirror of subsidy. It clears the subsidy field, enables and focuses
                // the reward field and moves the border to its holder.
                case R.id.checkbox_take:
                    checkboxFree.setChecked(false);
                    checkboxSubsidy.setChecked(false);
                    priceSubsidy.setText("");
                    priceSubsidy.clearFocus();
                    priceSubsidy.setEnabled(false);
                    priceTake.setEnabled(true);
                    priceTake.requestFocus();
                    priceTakeNuit.setTextColor(Color.parseColor("#333333"));
                    priceSubsidyUnit.setTextColor(Color.parseColor("#c8c8c8"));
                    subsidyHolder.setBackground(null);
                    tackHolder.setBackground(getResources().getDrawable(R.drawable.orange_border_pressed));
                    break;

            }

        }
    }

    /**
     * Callback for passing interaction events from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Lets the host receive a Uri from onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
