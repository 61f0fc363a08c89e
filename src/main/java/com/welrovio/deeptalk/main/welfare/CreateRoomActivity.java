/*
 * Shows a room template's settings (type, topic, fee, background, invite permission), lets the
 * user edit the rows the template allows, and sends the result to the server to create a chat
 * room. onCreate reads the template from the "bannerInfo" intent extra and turns each per-field
 * switch into an enabled or disabled row with an edit or no-edit icon. onResume reloads the
 * background and category lists from the server. Editable rows open sub-screens with
 * startActivityForResult, and onActivityResult writes the returned values into price, price_type,
 * cbean and the row text. A background choice arrives through the static listener and is posted to
 * the main-thread handler. The create button sends these fields and finishes with RESULT_OK when
 * the server accepts.
 */
package com.welrovio.deeptalk.main.welfare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.Create_room_fragment;
import com.welrovio.deeptalk.main.talk.callback.SetWallpaperOnListener;
import com.welrovio.deeptalk.main.talk.mode.Bg;
import com.welrovio.deeptalk.main.talk.mode.BgsBean;
import com.welrovio.deeptalk.main.talk.mode.Categoryitem;
import com.welrovio.deeptalk.main.talk.mode.Modellist;
import com.welrovio.deeptalk.main.talk.setting.PriceSeettingctivity1;
import com.welrovio.deeptalk.main.talk.setting.TopicSettingActivity;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.pay.GetListbgListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.talk.service.CategorylistListener;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.deeptalk.wallpaper.WallpaperActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * 编辑聊天室属性 ,以及创建聊天室
 */
public class CreateRoomActivity extends MainBaseAcitivity {

    @BindView(R.id.imageView_bg)
    ImageView imageViewBg;
    //费用设置
    @BindView(R.id.base_pay_type_edit)
    TextView basePayType;
    //背景图设置
    @BindView(R.id.base_pay_pic_edit)
    TextView basePayPicEdit;
    /**
     * Read from the "userinfo" preferences in onCreate and passed to every server call made here;
     * an empty string when no account was saved.
     */
    private String account;
    //头像
    @BindView(R.id.head)
    CircleImageView head;
    //类型设置
    @BindView(R.id.base_info_type_edit)
    TextView baseInfoContent;
    //话题设置
    @BindView(R.id.base_info_topic_edit)
    TextView topicContent;
    //邀请好友
    @BindView(R.id.invitation)
    TextView invitation;
    //是否可以邀请
    @BindView(R.id.is_can_invite)
    SwitchCompat isCanInvite;
    //创建聊天室
    @BindView(R.id.do_createchatroom)
    ImageView doCreatechatroom;
    //向上支付
    private String price_type,price;
    /**
     * Opened once in onCreate; later read again for the "username" used in the default topic on
     * create.
     */
    private SharedPreferences preferences;
    private PayService payService;
    /**
     * Index into WallpaperActivity.bgList of the randomly picked background; it is only written,
     * in onResume.
     */
    private int num_random;
    /**
     * Static, so it can be reached without a reference to this activity. onCreate stores this
     * instance's listener here, and onDestroy clears it only while it still holds that same
     * listener.
     */
    public static SetWallpaperOnListener setWallpaperOnListener;
    /**
     * The listener created by this instance, kept so onDestroy can compare it against the static
     * field before nulling it.
     */
    private SetWallpaperOnListener ownWallpaperListener;
    /**
     * Background id sent on create. It is set by a random pick, by the template's bgid, or by
     * OnFinished, and stays null if none of these happen before the tap.
     */
    private String bgID;
    /**
     * Bound to the main looper, so delayed background updates run on the UI thread where
     * imageViewBg may be touched.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private String mParam1;
    private String mParam2;
    /**
     * Set true once OnFinished has run. onResume then stops replacing bgID with the template's
     * background, so a user's pick survives the reload that follows returning to this screen.
     */
    private boolean bgID_onresult;
    /**
     * Template passed in as "bannerInfo"; null when the extra is absent, in which case no row is
     * configured and the type row does nothing when tapped.
     */
    private Modellist.ModelsBean bean;
    @BindView(R.id.mframelayout)
    CardView mframelayout;

    /**
     * Category tree from the server, passed to the type picker; null until a non-empty list has
     * loaded.
     */
    private Categoryitem categoryitem;
    /**
     * Currently selected sub-type. It is null until the type row is first tapped (then built from
     * the template) or a pick returns under request code 7791; its subid is sent on create.
     */
    private Categoryitem.CategoryitemsBean.SubitemsBean cbean;
    //是否可以邀请朋友
    @BindView(R.id.base_can_invite)
    TextView baseCanInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_talk_edit_info);
        // Must run before any bound field is used; every view field below is null until this call.
        ButterKnife.bind(this);
        payService = PayService.getInstance(getBaseContext());
        preferences = getBaseContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");
        // Avatar URL also comes from the "userinfo" preferences; an empty string is passed when
        // none is stored.
        GlideUtil.loadImageByUrl(preferences.getString("pic", ""), head);

        // Registered before the template is applied, so the setChecked call further down also
        // updates the label whenever it changes the switch state.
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

        // Assigns the same instance to both fields in one expression, so the identity check in
        // onDestroy matches.
        setWallpaperOnListener = ownWallpaperListener = new SetWallpaperOnListener() {
            @Override
            public void OnFinished(final String bgid, int mode, int delayMillis) {
                // Runs after delayMillis on the main handler; onDestroy removes any still-pending
                // run so it cannot reach views of a finished activity.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bgID_onresult = true;
                        bgID = bgid;
                        Logger.t("bgID_OnFinished").i(bgID);
                        // Scans the shared list filled by onResume; every entry whose id equals
                        // bgid has its image loaded. An id missing from the list changes bgID but
                        // leaves the old picture showing.
                        for (int i = 0; i < WallpaperActivity.bgList.size(); i++) {
                            if (bgid.equals(WallpaperActivity.bgList.get(i).getBgid())) {
                                GlideUtil.loadImageByUrl2(WallpaperActivity.bgList.get(i).getBgurl(), imageViewBg);
                            }
                        }
                    }
                }, delayMillis);
            }
        };
        // Every row below is configured only when the "bannerInfo" template is present; otherwise
        // the layout's defaults stay.
        Intent bannerintent = getIntent();
        if (bannerintent != null) {
            bean = (Modellist.ModelsBean) bannerintent.getSerializableExtra("bannerInfo");
            if (bean != null) {
                setTitle(bean.getSubname());
                setBackText("放弃");
                //聊天室类型
                Drawable drawable;

                // A switch value of 0 locks the row: it is disabled and shows the no-edit icon.
                // Any other value enables it with the edit icon.
                if (bean.getCategoryswitch() == 0) {
                    baseInfoContent.setEnabled(false);
                    drawable = getResources().getDrawable(R.mipmap.un_edit);
                    // setCompoundDrawables draws with the drawable's own bounds, which start
                    // empty, so the bounds are set to the minimum size first or the icon would not
                    // show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    baseInfoContent.setCompoundDrawables(drawable, null, null, null);
                } else {
                    baseInfoContent.setEnabled(true);
                    drawable = getResources().getDrawable(R.mipmap.edit);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    baseInfoContent.setCompoundDrawables(drawable, null, null, null);
                }
                // Falls back to a fixed default label when the template has no sub-name; the same
                // pattern is used for the topic.
                baseInfoContent.setText(bean.getSubname() == null ? "默认应用" : bean.getSubname());

                //话题是否可以编辑
                if (bean.getTopicswitch() == 0) {
                    topicContent.setEnabled(false);
                    drawable = getResources().getDrawable(R.mipmap.un_edit);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    topicContent.setCompoundDrawables(drawable, null, null, null);
                } else {
                    topicContent.setEnabled(true);
                    drawable = getResources().getDrawable(R.mipmap.edit);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    topicContent.setCompoundDrawables(drawable, null, null, null);
                }
                topicContent.setText(bean.getTopic() == null ? "我的会议室" : bean.getTopic());

                //费用是否可以编辑
                if (bean.getPaytypeswitch() == 0) {
                    basePayType.setEnabled(false);
                    drawable = getResources().getDrawable(R.mipmap.un_edit);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    basePayType.setCompoundDrawables(drawable, null, null, null);
                } else {
                    basePayType.setEnabled(true);
                    drawable = getResources().getDrawable(R.mipmap.edit);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    basePayType.setCompoundDrawables(drawable, null, null, null);
                }
                // Shows two decimals, e.g. a price of 1.5 is displayed as "1.50" and 3 as "3.00".
                DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
                localDecimalFormat.setMaximumFractionDigits(2);
                // price_type is left null when paytype is none of 0, 1 or 2. The create button
                // relies on that null.
                if (bean.getPaytype() == 0) {
                    price = "0.00";
                    price_type = "0";
                    basePayType.setText("无打赏费用");
                } else if (bean.getPaytype() == 1) {
                    // The price string keeps the raw number as the template gives it; only the row
                    // text is formatted.
                    price = bean.getPrice() + "";
                    price_type = "1";
                    basePayType.setText("补贴：" + localDecimalFormat.format(Double.valueOf(bean.getPrice())) + "元/分");
                } else if (bean.getPaytype() == 2) {
                    price_type = "2";
                    price = bean.getPrice() + "";
                    basePayType.setText("打赏：" + localDecimalFormat.format(Double.valueOf(bean.getPrice())) + "元/分");
                }
                // Template value 0 means unchecked, any other value means checked.
                isCanInvite.setChecked(bean.getJoinusercaninvite()==0?false:true);
                // When the template locks invites, the switch only stops reacting to taps; its
                // checked state keeps the template's value.
                if(bean.getJoinusercaninviteswitch()==0){
                    isCanInvite.setClickable(false);
                }else {
                    isCanInvite.setClickable(true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched on every resume, including the return from the wallpaper screen.
        // Background selection depends on the result, so it happens inside onSuccess.
        payService.getListWallpager(account, new GetListbgListener() {
            @Override
            public void onSuccess(BgsBean bgs) {
                // Stored in WallpaperActivity's static field, which OnFinished also reads to turn
                // an id into a URL.
                WallpaperActivity.bgList = bgs.getBgs();
                if (bean != null) {
                    // A locked background row still needs a background: the template's bgid is
                    // used when it has one, otherwise a random one is picked.
                    if (bean.getBgidswitch() == 0) {
                        basePayPicEdit.setEnabled(false);
                        Drawable drawable1 = getResources().getDrawable(R.mipmap.un_edit);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        basePayPicEdit.setCompoundDrawables(drawable1, null, null, null);
                        // The template names no background, so one is chosen from the freshly
                        // loaded list.
                        if (bean.getBgid() == null) {
                            //编辑背景图
                            int max = WallpaperActivity.bgList.size();
                            int min = 0;
                            // A random background is picked only while no background id has
                            // been set yet and the list is not empty.
                            if (bgID == null && max > 0) {
                                Random random = new Random();
                                int num = random.nextInt(max);
                                // num is already in 0..max-1, so the modulo leaves it unchanged:
                                // with max = 5 and num = 3, 3 % 6 + 0 = 3.
                                num_random = num % (max - min + 1) + min;
                                bgID = WallpaperActivity.bgList.get(num_random).getBgid();
                                GlideUtil.loadImageByUrl2(WallpaperActivity.bgList.get(num_random).getBgurl(), imageViewBg);
                                Logger.t("bgID_onSuccess").i(bgID);
                            }
                        } else {
                            // Keeps the template's background only if OnFinished has not already
                            // set a user choice.
                            if (!bgID_onresult) {
                                for (Bg bg : WallpaperActivity.bgList) {
                                    if (bg.getBgid().equals(bean.getBgid())) {
                                        bgID = bean.getBgid();
                                        GlideUtil.loadImageByUrl2(bg.getBgurl(), imageViewBg);
                                    }
                                }
                            }
                        }
                    } else {
                        // Editable row: the template's background is applied if it exists in the
                        // list and no pick has arrived. If it is absent, bgID stays as it was.
                        basePayPicEdit.setEnabled(true);
                        Drawable drawable1 = getResources().getDrawable(R.mipmap.edit);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        basePayPicEdit.setCompoundDrawables(drawable1, null, null, null);
                        if (!bgID_onresult) {
                            for (Bg bg : WallpaperActivity.bgList) {
                                if (bg.getBgid().equals(bean.getBgid())) {
                                    bgID = bean.getBgid();
                                    GlideUtil.loadImageByUrl2(bg.getBgurl(), imageViewBg);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(CreateRoomActivity.this, msg);
            }
        });
        // Reloaded on each resume alongside the backgrounds; the type row cannot open until this
        // has produced a non-empty list.
        getCategoryList();
    }

    private void getCategoryList() {
        ChatRoomService.getInstance(getBaseContext()).chatroom_categorylist(account, new CategorylistListener() {
            @Override
            public void onSuccess(Categoryitem result) {
                // An empty category list keeps the previous categoryitem. categoryitem is only
                // assigned here, so it stays null until a non-empty list arrives.
                if (result.getCategoryitems().size() != 0) {
                    categoryitem = result;
                    // Marks the first category as expanded before the tree is handed to the type
                    // picker.
                    categoryitem.getCategoryitems().get(0).setOpen(true);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(CreateRoomActivity.this,msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including delayed OnFinished
        // runs.
        handler.removeCallbacksAndMessages(null);
        // Clears the static listener only while it still holds this instance's listener, so a
        // listener stored by another instance is left in place.
        if (setWallpaperOnListener == ownWallpaperListener) {
            setWallpaperOnListener = null;
        }
    }

    @OnClick({R.id.base_info_type_edit, R.id.base_info_topic_edit, R.id.base_pay_type_edit, R.id.base_pay_pic_edit, R.id.do_createchatroom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the type picker with the category tree, marking the current sub-type as
            // checked.
            case R.id.base_info_type_edit:
                //选择聊天室类型
                Intent intent_RoomTypeActivity = new Intent(getBaseContext(), RoomTypeActivity.class);
                // Before any pick has returned, the current sub-type is built from the template's
                // subid and subname. With no template, the tap is ignored.
                if (cbean == null) {
                    if (bean == null) {
                        break;
                    }
                    cbean = new Categoryitem.CategoryitemsBean.SubitemsBean();
                    cbean.setSubid(bean.getSubid());
                    cbean.setSubname(bean.getSubname());
                }
                // The tap is ignored until a non-empty category list has loaded.
                if (categoryitem == null) {
                    break;
                }
                // Every sub-item equal to cbean, under any category, is flagged as checked before
                // the tree is passed on.
                for (Categoryitem.CategoryitemsBean openerBean : categoryitem.getCategoryitems()) {
                    for (Categoryitem.CategoryitemsBean.SubitemsBean subitemsBean : openerBean.getSubitems()) {
                        if (subitemsBean.equals(cbean)) {
                            subitemsBean.setCheaked(true);
                        }
                    }
                }
                intent_RoomTypeActivity.putExtra("type", categoryitem);
                // 7791 is matched in onActivityResult to read the chosen sub-type.
                startActivityForResult(intent_RoomTypeActivity, 7791);
                break;
            case R.id.base_info_topic_edit:
                //话题内容
                Intent intent_TopicSettingActivity = new Intent(getBaseContext(), TopicSettingActivity.class);
                // The current row text is passed so the editor opens with it; the reply comes back
                // under 7789.
                intent_TopicSettingActivity.putExtra("topic", topicContent.getText().toString());
                startActivityForResult(intent_TopicSettingActivity, 7789);
                break;
            case R.id.base_pay_type_edit:
                //费用设置
                Intent intent_PriceSeettingctivity = new Intent(getBaseContext(), PriceSeettingctivity1.class);
                // Sends the current fee, which may still be null when the template's paytype was
                // not 0, 1 or 2; the reply comes back under 7790.
                intent_PriceSeettingctivity.putExtra("price_type", price_type);
                intent_PriceSeettingctivity.putExtra("price", price);
                startActivityForResult(intent_PriceSeettingctivity, 7790);
                break;
            case R.id.base_pay_pic_edit:
                //背景设置
                Create_room_fragment.createRoomType = 1;
                Intent intent = new Intent(this, WallpaperActivity.class);
                startActivity(intent);
                break;
            case R.id.do_createchatroom:
                //创建聊天室
                DecimalFormat localDecimalFormat1 = new DecimalFormat("0.00");
                localDecimalFormat1.setMaximumFractionDigits(2);
                // No fee type has been set by the template or the fee editor, so creation stops
                // with a prompt.
                if (price_type == null) {
                    ToastUtils.toast(getBaseContext(), "设置费率");
                    break;
                }
                // An empty topic is replaced in the view itself with the stored username plus a
                // fixed suffix, and that text is what gets sent.
                if (TextUtils.isEmpty(topicContent.getText())) {
                    topicContent.setText(preferences.getString("username", "") + "的会议室");
                }
                String subid;
                // With no selected sub-type, or one without a subid, "0" is sent instead.
                if (cbean != null && cbean.getSubid() != null) {
                    subid = cbean.getSubid();
                } else {
                    subid = "0";
                }
                // Sends account, topic, fee type, price, the invite flag as "1" or "0", bgID and
                // subid, with the remaining positions given fixed values.
                ChatRoomService.getInstance(getBaseContext()).chatroom_createchatroom(
                        account, topicContent.getText().toString(), "1", price_type, price,(isCanInvite.isChecked()?"1":"0"),
                        bgID, subid, "", "",
                        null, null,0,0, new BaseService.RequestListener() {
                            @Override
                            public void onSuccess(String result) throws RemoteException {
                                // Tells the caller the room was created, then closes this screen.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(int errCode, String message) throws RemoteException {
                                ToastUtils.toast(getBaseContext(), message);
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DecimalFormat localDecimalFormat1 = new DecimalFormat("0.00");
        localDecimalFormat1.setMaximumFractionDigits(2);
        // Cancelled or failed sub-screens change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //获取话题内容返回
                case 7789:
                    // An empty or missing topic is ignored, so the previous topic stays.
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("topicContent"))) {
                        topicContent.setText(data.getStringExtra("topicContent"));
                    }
                    break;
                //费用设置
                case 7790:
                    // Chooses the fee type from the "checkbox" extra; when it is missing or empty,
                    // the fee is unchanged.
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("checkbox"))) {
                        if ("checkboxFree".equals(data.getStringExtra("checkbox"))) {
                            price = "0.00";
                            price_type = "0";
                            basePayType.setText("无打赏费用");
                        } else if ("checkboxSubsidy".equals(data.getStringExtra("checkbox"))) {
                            // The price extra is parsed with Double.valueOf for display, so it
                            // must be a numeric string here and in the final branch.
                            price = data.getStringExtra("price");
                            price_type = "1";
                            basePayType.setText("补贴：" + localDecimalFormat1.format(Double.valueOf(data.getStringExtra("price"))) + "元/分");
                        } else {
                            if ("checkboxTake".equals(data.getStringExtra("checkbox"))) {
                            }
                            price_type = "2";
                            price = data.getStringExtra("price");
                            basePayType.setText("打赏：" + localDecimalFormat1.format(Double.valueOf(data.getStringExtra("price"))) + "元/分");
                        }
                    }
                    break;
                //获取的聊天室子类型
                case 7791:
                    // A returned sub-type replaces cbean, and its name becomes the row text; it is
                    // what the next create sends as subid.
                    if (data != null) {
                        if (data.getSerializableExtra("cbean") != null) {
                            cbean = (Categoryitem.CategoryitemsBean.SubitemsBean) data.getSerializableExtra("cbean");
                            if (cbean != null) {
                                baseInfoContent.setText(cbean.getSubname());
                            }
                        }
                    }
                    break;
            }
        }

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
