/*
 * Shows a join screen with three parts: a six-digit room number entry, an ad image carousel and a
 * list of pushed chat rooms. onCreateView binds the views, reads the account from the "userinfo"
 * preferences and wires the number field and the list adapter, whose callbacks open detail or
 * calendar screens or join a room. It then either fetches the ads or rebuilds the carousel from
 * ads cached earlier, and reloads the room list. Joining by typed number goes through chatRoomAdd,
 * reached from the continue button or from an "onEnterClickAction" event of a parent
 * LinkMeetingFragment. That event listener is registered in onResume and unregistered in
 * onDestroy, and the soft keyboard is hidden in onInvisible and onStop.
 */
package com.welrovio.deeptalk.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.main.join.CalendarAcitivity;
import com.welrovio.deeptalk.main.join.adapter.JoinInfoAdapter;
import com.welrovio.deeptalk.main.talk.ChatHallFragment;
import com.welrovio.deeptalk.main.welfare.BannerDetailsActivity;
import com.welrovio.deeptalk.main.welfare.WebActivity;
import com.welrovio.deeptalk.main.welfare.model.AdBean;
import com.welrovio.deeptalk.pay.utils.NumberEditText;
import com.welrovio.deeptalk.serverapi.ad.AdListListener;
import com.welrovio.deeptalk.serverapi.ad.AdService;
import com.welrovio.deeptalk.shop.cycleview.MyRelativeLayout;
import com.welrovio.deeptalk.talk.RecycleViewDivider;
import com.welrovio.deeptalk.talk.model.Chatrooms;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.talk.service.ChatroomsListener;
import com.welrovio.deeptalk.talk.service.RoomAddListener;
import com.welrovio.deeptalk.tools.DateUtil;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.linkmeeting.define.OnFragmentInteractionListener;
import com.welrovio.linkmeeting.linkmeeting.LinkMeetingFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link JoinFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class JoinFragment extends BaseFragment implements MyRelativeLayout.MyLayoutListener {
    /**
     * Bundle keys read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    @BindView(R.id.myRelativeLayout)
    MyRelativeLayout myRelativeLayout;

    private OnFragmentInteractionListener mListener;
    Unbinder unbinder;
    /**
     * Image views handed to the carousel; rebuilt on every initPic call.
     */
    private List<View> views;

    /**
     * Cached in onCreate so initPic can inflate ad images even when it runs from the asynchronous
     * ad callback; initPic does nothing while this is null.
     */
    LayoutInflater inflater;

    public JoinFragment() {
    }

    /**
     * The bundle is set but left empty, so getArguments() is non-null in onCreate and both
     * getString calls return null.
     */
    public static JoinFragment newInstance() {
        JoinFragment fragment = new JoinFragment();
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
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join, container, false);
        // Fills every @BindView field, so it must run before number, mRecyclerView or
        // myRelativeLayout are touched; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        preferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Read once per view creation and used by getAdList; the other server calls read the
        // preference again each time, with an empty string when no account is stored.
        account = preferences.getString("account", "");

        // The continue button is only clickable once a 6-digit number has been entered
        number.setOnEditTextListener(new NumberEditText.OnEditTextListener() {
            @Override
            public void inputComplete(int inputContent,String editNumber) {
                // A null value counts as incomplete, so "12345" (length 5) leaves the button
                // unclickable and "123456" makes it clickable.
                if(editNumber==null||editNumber.length()!=6){
                    balanceContinue.setClickable(false);
                }else {
                    balanceContinue.setClickable(true);
                }
            }
        });



        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Lets a scrolling parent handle the scroll instead of the list itself.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_mileage));
        // The adapter holds this same list, so updatelist changes it in place and then notifies;
        // replacing the reference would leave the adapter showing a stale list.
        items = new ArrayList<>();
        adapter = new JoinInfoAdapter(items, getContext());
        adapter.setOnchatroomitemClick(new JoinInfoAdapter.OnchatroomPushitemClick() {
            @Override
            public void onchatroomitemClick(ChatroomsBean bean, int position) {
                Intent intent = new Intent(getContext(), BannerDetailsActivity.class);
                // putExtra accepts the bean only as a Serializable or Parcelable; receivers read
                // it under the key "ChatroomsBean".
                intent.putExtra("ChatroomsBean", bean);
                startActivity(intent);
            }

            @Override
            public void onshowdate(ChatroomsBean bean) {
                Intent intent = new Intent(getContext(), CalendarAcitivity.class);
                intent.putExtra("ChatroomsBean",bean);
                startActivity(intent);
            }

            @Override
            public void onAddClick(ChatroomsBean bean) {
                // Joins the tapped room by its chatroom id; success refreshes nothing here and a
                // failure shows the server message as a toast.
                ChatRoomService.getInstance(getContext()).chatroomAdd(preferences.getString("account",""), bean.getChatroom_id(), new RoomAddListener() {
                    @Override
                    public void onSuccess(String pr_id) {
                    }

                    @Override
                    public void onError(int errCode, String mes) {
                        ToastUtils.toast(getContext(), mes);
                    }
                });
            }

            @Override
            public void onLongClick(ChatroomsBean bean) {

            }
        });
        mRecyclerView.setAdapter(adapter);
        myRelativeLayout.setMyLayoutListener(this);
        // ad_list belongs to the fragment, not the view, so a recreated view reuses the ads
        // already loaded instead of requesting them again.
        if (ad_list == null) {
            getAdList();
        } else {
            initPic();
        }
        // The room list is requested again every time the view is created.
        updatelist();
        return view;
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
        // number is null before the view is bound and after onDestroyView unbinds it, so both
        // guards are needed.
        if (getContext() != null && number != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(number.getWindowToken(), 0);
            }
        }
    }


    @Override
    protected void onDialogConfirm(String operation) {

    }

    /**
     * Requests the pushed room list for the stored account, with null as the second argument; a
     * response whose room list is null leaves the current items untouched.
     */
    private void updatelist() {
        ChatRoomService.getInstance(getContext()).getchatroompushlist(preferences.getString("account", ""), null, new ChatroomsListener() {
            @Override
            public void onSuccess(Chatrooms chatrooms) {

                if (chatrooms.getChatrooms() != null) {
                    // Clearing first makes repeated refreshes replace the entries instead of
                    // appending duplicates.
                    items.clear();
                    for (int i = 0; i < chatrooms.getChatrooms().size(); i++) {
                        Log.e("-----", "第：" + i + "个列表");

                        DateUtil.getLatestDay(chatrooms.getChatrooms().get(i).getTimespans());
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        String str1 = "2017-12-1 21:25:00";
                        String str2 = "2017-12-1 21:26:00";
                        String str3= "2017-12-1 21:45:00";
                        String str4= "2017-12-1 21:25:00";
                        String str5= "2017-12-1 21:25:00";
                        String str6= "2017-12-4 21:25:00";
                        try {
                            Date date1 = sdf.parse(str1);
                            Date date2 = sdf.parse(str2);
                            Date date3 = sdf.parse(str3);
                            Date date4 = sdf.parse(str4);
                            Date date5 = sdf.parse(str5);
                            Date date6 = sdf.parse(str6);
                            Calendar c1 =  Calendar.getInstance();
                            Calendar c2 =  Calendar.getInstance();
                            Calendar c3 =  Calendar.getInstance();
                            Calendar c4 =  Calendar.getInstance();
                            Calendar c5 =  Calendar.getInstance();
                            Calendar c6 =  Calendar.getInstance();

                            c1.setTime(date1);
                            c2.setTime(date2);
                            c3.setTime(date3);
                            c4.setTime(date4);
                            c5.setTime(date5);
                            c6.setTime(date6);
                            Log.e("------","1"+DateUtil.isValid(c1,c2));
                            Log.e("------","2"+DateUtil.isValid(c3,c4));
                            Log.e("------","3"+DateUtil.isValid(c5,c6));

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        DateUtil.getMonthList(chatrooms.getChatrooms().get(i).getTimespans());
                    }
                    items.addAll(chatrooms.getChatrooms());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errCode, String mes) {
                // The reply can arrive after the fragment has detached, when getContext() returns
                // null.
                if (getContext() != null) {
                    ToastUtils.toast(getContext(), mes);
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // ButterKnife resets the bound fields to null here, which is why later callbacks check
            // views for null.
            unbinder.unbind();
            unbinder = null;
        }
    }

    @BindView(R.id.balance_continue)
    ImageView balanceContinue;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onResume registered.
     */
    OnFragmentInteractionListener listener;
    private SharedPreferences preferences;
    private String account;
    private JoinInfoAdapter adapter;
    private List<ChatroomsBean> items;
    @BindView(R.id.balance_title)
    TextView balanceTitle;
    @BindView(R.id.number)
    NumberEditText number;
    @BindView(R.id.topic)
    TextView topic;

    @OnClick(R.id.balance_continue)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.balance_continue:
                // An empty number stops here; otherwise the join runs with no callback.
                if (TextUtils.isEmpty(number.getEditNumber())) {
                    return;
                } else {
                    chatRoomAdd(null);
                }
                break;
        }
    }

    /**
     * Joins the room whose number is currently typed; on success it refreshes the parent
     * ChatHallFragment, sets LinkMeetingActivity's static selectPosition to 1, and reports success
     * to the callback when one is given.
     */
    private void chatRoomAdd(OnFragmentInteractionListener.CallBack callBack){
        ChatRoomService.getInstance(getContext()).chatroomAdd(preferences.getString("account",""), number.getEditNumber(), new RoomAddListener() {
            @Override
            public void onSuccess(String pr_id) {


                ((ChatHallFragment) getParentFragment()).updateUI();
                LinkMeetingActivity activity = (LinkMeetingActivity) getActivity();
                // selectPosition is static, so this value is shared by every LinkMeetingActivity.
                LinkMeetingActivity.selectPosition = 1;

                // The callback is null when the join comes from the continue button and non-null
                // when it comes from the parent's event.
                if (callBack != null) {
                    callBack.onChangeToFreshState(true);
                }
            }

            @Override
            public void onError(int errCode, String mes) {
                ToastUtils.toast(getContext(), mes);
            }
        });
    }




    @Override
    public void onPageSelcted(int position) {

    }

    private void getAdList() {
        // Passes the stored account and the literal "5"; the reply both caches the ads and builds
        // the carousel.
        AdService.getInstance((getContext())).getADlist(
                account, "5", new AdListListener() {
                    @Override
                    public void onSuccess(AdBean adBean) {
                        ad_list = adBean.getAditems();
                        initPic();
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        if (getContext() != null) {
                            ToastUtils.toast(getContext(), msg);
                        }
                    }
                }
        );
    }

    public void initPic() {
        // An empty or missing ad list leaves the carousel unchanged.
        if (ad_list == null || ad_list.size() == 0) {
            return;
        }
        // After onDestroyView the bound layout is null, so a late ad reply ends here without
        // touching views.
        if (inflater == null || myRelativeLayout == null) {
            return;
        }
        views = new ArrayList<>();
        views.clear();
        // Indicator dots show only when there is more than one image: one ad hides them, three ads
        // show them.
        if (ad_list.size() > 1) {
            if (myRelativeLayout != null) myRelativeLayout.setPointVisible(true);
        } else {
            if (myRelativeLayout != null) myRelativeLayout.setPointVisible(false);
        }
        for (int i = 0; i < ad_list.size(); i++) {
            // Final so each click listener opens the ad it was built for.
            final AdBean.AdItem adItem = ad_list.get(i);
            // Inflated with no parent, and the layout's root must be an ImageView for the cast to
            // succeed.
            ImageView item = (ImageView) inflater.inflate(R.layout.image_item, null);
            GlideUtil.loadImageByUrl2(adItem.getSpic(), item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("aditem", adItem);
                    startActivity(intent);
                }
            });
            views.add(item);
        }
        // Color.parseColor converts the hex strings and throws IllegalArgumentException if one is
        // malformed.
        myRelativeLayout.setAdapter(false, views, new int[]{9, 12}, new int[]{Color.parseColor("#c9c9c9"), Color.parseColor("#ff6c00")}, 18);
    }

    private List<AdBean.AdItem> ad_list;


    @Override
    public void onResume() {
        super.onResume();
        // The parent's enter action is wired only when this fragment is hosted inside a
        // LinkMeetingFragment.
        if (getParentFragment() instanceof LinkMeetingFragment) {
            listener = new OnFragmentInteractionListener() {
                @Override
                public void onFragmentInteraction(String eventType, int currentIndex, Map<String, String> data, CallBack callBack) {
                    // Other event types are ignored; the parent's callback is passed on so it
                    // learns when the join succeeds.
                    if (eventType.equals("onEnterClickAction")) {
                        chatRoomAdd(callBack);
                    }
                }
            };
            ((LinkMeetingFragment) getParentFragment()).registerListener(listener);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(number.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same parent-type check as onResume so the listener is removed from the fragment
        // it was registered with.
        if (getParentFragment() instanceof LinkMeetingFragment) {
            ((LinkMeetingFragment) getParentFragment()).unregisterListener(listener);
        }
        listener = null;
    }
}
