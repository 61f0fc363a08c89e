/*
 * Lists the user's chat rooms, reloading them on swipe or on resume when an account is stored, and
 * sends row taps by role: role 1 opens the manager page and role 0 asks the presenter to check the
 * room. The presenter answers through the TalkContract.View methods. The billing terms are shown
 * in a dialog, accepting sends them to Calculation, and onCalculationPass or onCalculationFailed
 * decide whether to join. Joining fills ZoomService's shared hash map with room, price, account
 * and role values and then calls the Zoom SDK's joinMeeting. The tapped room is kept in a field
 * that later callbacks read, so a row tap must come before the check-and-join path.
 */
package com.welrovio.deeptalk.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.group.AddMemoActivity;
import com.welrovio.deeptalk.pay.PayActivity;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.setting.MeetingSettings;
import com.welrovio.deeptalk.talk.meeting.wating.OtherWatingActivity;
import com.welrovio.deeptalk.talk.model.Chatrooms;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.talk.model.Checkinfo;
import com.welrovio.videoconf.custom.MeetingUserInfo;
import com.welrovio.deeptalk.talk.model.RoomCreateInfo;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.deeptalk.view.InfoDialog;
import com.welrovio.deeptalk.view.ShowMemoDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

public class DeepTalkFragment extends BaseFragment implements TalkContract.View, ZoomService.RequestUserInfoListener {

    /**
     * newInstance stores nothing under these keys, so mParam1 and mParam2 stay null when the
     * fragment is built that way.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    /**
     * onButtonPressed forwards only when this is non-null, and onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;

    private RoomCreateInfo roomCreateInfo;


    @BindView(R.id.imageButtonadd)
    TextView imageButton;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.editText)
    EditText editText;




    private InfoAdapter adapter;
    private List<ChatroomsBean> items;
    private TalkContract.TalkPresenter mTalkPresenter;
    private SharedPreferences preferences;
    /**
     * Last tapped row, null until the first tap. Page launches, onCalculationPass and both join
     * methods read it to know which room they act on.
     */
    private ChatroomsBean chatroomsBean;
    private int postion;
    /**
     * Kept so that the add button in onViewClicked can reuse the same onAddClick logic as the
     * adapter.
     */
    private InfoAdapter.OnchatroomitemClick rowClicks;

    public DeepTalkFragment() {
    }

    public static DeepTalkFragment newInstance() {
        DeepTalkFragment fragment = new DeepTalkFragment();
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
        // The "userinfo" preferences supply "account" and "username". A missing account reads as
        // the empty string throughout.
        preferences=getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_deep_talk, container, false);
        ButterKnife.bind(this,view);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_mileage));

        // The adapter holds this same list instance, and showchatroomList changes it in place;
        // replacing the reference would leave the adapter showing stale rows.
        items = new ArrayList<>();
        adapter = new InfoAdapter(items,getActivity(),this);
        // The listener is stored in rowClicks as it is installed, so the fragment and the adapter
        // share one instance.
        adapter.setOnchatroomitemClick(rowClicks = new InfoAdapter.OnchatroomitemClick() {
            @Override
            public void onchatroomitemClick(ChatroomsBean bean, int position) {
                // Saving the bean and position before dispatch lets the asynchronous presenter
                // callbacks act on the room that was tapped.
                chatroomsBean=bean;
                postion=position;
                 // Roles other than 1 and 0 make the tap do nothing.
                 if (bean.getRole() == 1){
                      toshowMeetingMangerPage();
                 }else if (bean.getRole() == 0){
                     // The presenter's check result returns through showPriceModle,
                     // showRoomIsDisable or showcheckError.
                     mTalkPresenter.otherchatroomcheck(preferences.getString("account",""),bean.getChatroom_id());
                 }
            }

            @Override
            public void onmoreClick(ChatroomsBean bean) {
                // Role 1 rooms open the memo editor and role 0 rooms only display the memo; any
                // other role does nothing.
                if (bean.getRole() == 1){
                  editmome(bean);
                }else if (bean.getRole() == 0){
                    showmome(bean);
                }
            }

            @Override
            public void onLongClick(ChatroomsBean bean) {
                // The account is read once here and captured by the dialog callback, so the delete
                // uses the account current at the long press.
                final String account =preferences.getString("account","");
                // Only role 0 rooms offer deletion on long press; other roles ignore it.
                if (bean.getRole() == 0){
                    final InfoDialog infoDialog = new InfoDialog();
                    infoDialog.setMemoTitle("提示");
                    infoDialog.setMemoContent("确定删除该会议室吗？");
                    infoDialog.setbalance_go("确定");
                    infoDialog.setbalance_continue("取消");
                    infoDialog.setListener(new InfoDialog.OnViewClicked() {
                        @Override
                        public void ongoclick() {
                            infoDialog.dismiss();
                            // The dialog is dismissed before the delete request. A successful
                            // delete comes back through showDeleteRoomOK, which reloads the list.
                            mTalkPresenter.ChatroomDelete(account,bean.getChatroom_id());
                        }

                        @Override
                        public void oncontinueclick() {
                            infoDialog.dismiss();
                        }
                    });
                    infoDialog.show(getChildFragmentManager(),"InfoDialog");
                }
            }

            @Override
            public void onAddClick(String contents) {
                // onViewClicked trims the text first, so input made only of spaces counts as empty
                // and shows the prompt.
                if (TextUtils.isEmpty(contents.toString())){
                    ToastUtils.toast(getActivity(),"请输入会议ID");
                }else {
                    if (isNetworkConnected()){
                        // With the network up, the entered ID is sent as the room to add; success
                        // reloads through showaddChatRoomOKandFresh.
                        mTalkPresenter.addChatRoom(preferences.getString("account",""),contents);
                    }else {
                        setNetwork();
                    }
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        // A pull-to-refresh reloads through updatelist, which also covers the offline case.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updatelist();
            }
        });


        return view;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onDialogConfirm(String operation) {}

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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.imageButtonadd)
    public void onViewClicked() {
        // Trimming here means an ID with stray spaces is sent without them.
        rowClicks.onAddClick(editText.getText().toString().trim());
    }



    @Override
    public void setPresenter(TalkContract.TalkPresenter presenter) {
        this.mTalkPresenter = presenter;
    }

    @Override
    public void showFresh() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideFresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showchatroomList(Chatrooms chatrooms) {
       // Clearing and refilling the shared list, then sorting it by ChatroomsBean's own ordering,
       // keeps the adapter's reference valid before notifyDataSetChanged redraws.
       items.clear();
       items.addAll(chatrooms.getChatrooms());
       Collections.sort(items);
       adapter.notifyDataSetChanged();
    }

    @Override
    public void showchatroomListError(String mes) {
        ToastUtils.toast(getActivity(),mes);

    }

    @Override
    public void toshowPriceModlePage() {
        // This page receives the room under the key "chatrooms", while the manager page and the
        // waiting activity use "chatroom".
        Intent intent=new Intent(getActivity(),DeepTalkActivity.class);
        intent.putExtra("chatrooms",chatroomsBean);
        startActivity(intent);
    }

    @Override
    public void toshowMeetingMangerPage() {
        Intent intent=new Intent(getActivity(),TalkInfoActivity.class);
        intent.putExtra("chatroom",chatroomsBean);
        startActivity(intent);
    }

    @Override
    public void showcheckError(String mes) {
        ToastUtils.toast(getActivity(),mes);
    }

    @Override
    public void showmome(ChatroomsBean mome) {
        ShowMemoDialog memoDialog=new ShowMemoDialog();
        memoDialog.show(getChildFragmentManager(),"ShowMemoDialog");
        memoDialog.setMemoTitle(mome.getTopic());
        memoDialog.setMemoContent(mome.getMemo());
    }

    @Override
    public void editmome(ChatroomsBean mome) {
        Intent intent=new Intent(getActivity(),AddMemoActivity.class);
        // Only the memo text is passed to the editor; the room itself is not put in the intent.
        intent.putExtra("memo",mome.getMemo());
        startActivity(intent);
    }

    @Override
    public void showaddmomeError(String mes) {
        ToastUtils.toast(getActivity(),mes);
    }

    @Override
    public void showaddmomeok() {
        ToastUtils.toast(getActivity(),"添加成功！");
    }

    @Override
    public void showaddChatRoomOKandFresh() {
        ToastUtils.toast(getActivity(),"添加成功！");
        // The spinner is turned on before the reload so the list shows that it is loading.
        showFresh();
        updatelist();
    }

    @Override
    public void showaddChatRoomError(String mes) {
        ToastUtils.toast(getActivity(),mes);
    }

    @Override
    public void othercheakresult() {
        ToastUtils.toast(getActivity(),"获取会议室信息成功！");
    }

    @Override
    public void showRoomIsDisable() {
        ToastUtils.toast(getActivity(),"会议室未开通！");
    }

    @Override
    public void showPriceModle(final Checkinfo checkinfo) {
        final InfoDialog infoDialog = new InfoDialog();
        infoDialog.setMemoTitle("提示");
        String type;
        String price;
        // Pay type 0 uses the platform price and 1 uses the room's own price. Any other type gets
        // placeholder text, which is why the number formatting below is skipped for it.
        if (checkinfo.getPayType()==0) {
            type = "双向收费所有主持人和参与人都按平台的通讯费收费";
            price = checkinfo.getPrice_platform();
        } else if (checkinfo.getPayType()==1) {
            type = "单向，指主持人按平台通读费收取，参会人按主持人指定的价格收费";
            price = checkinfo.getPrice();
        } else {
            type = "未指定";
            price="异常";
        }
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        df.setMaximumFractionDigits(2);//最多两位小数
        if (checkinfo.getPayType()==0 || checkinfo.getPayType()==1) {
            // For example, a price of "12.3" becomes "12.30" and "2.456" becomes "2.46". A value
            // that does not parse as a number throws here.
            price= df.format(Double.valueOf(price));
        }
        infoDialog.setMemoContent("收费方式：" + type + "\n" + "金额：" + price + "（元/分钟）");
        infoDialog.setbalance_go("接受");
        infoDialog.setbalance_continue("放弃");
        infoDialog.setListener(new InfoDialog.OnViewClicked() {
            @Override
            public void ongoclick() {
                infoDialog.dismiss();
                // Accepting the terms sends them to the presenter, which answers through
                // onCalculationPass or onCalculationFailed.
                mTalkPresenter.Calculation(checkinfo);
            }
            @Override
            public void oncontinueclick() {
                infoDialog.dismiss();
            }
        });
        infoDialog.show(getChildFragmentManager(), "InfoDialog");
    }

    @Override
    public void onCalculationPass() {
          // The owner check asks whether the room already has a meeting_id. A non-empty ID joins
          // at once; an empty one opens the waiting screen with request code 1999, which
          // onActivityResult handles.
          ChatRoomService.getInstance(getContext()).chatroom_checkowner(preferences.getString("account", "")
                  , chatroomsBean.getChatroom_id(), new BaseService.RequestListener() {
              @Override
              public void onSuccess(String result) throws RemoteException {
                  try {
                      JSONObject object=new JSONObject(result);
                      // A missing "meeting_id" key throws JSONException, which is only printed, so
                      // neither branch runs.
                      if (!TextUtils.isEmpty(object.getString("meeting_id"))){
                          onCreateRoomCreateInfoOK(object.getString("meeting_id"));
                      }else {
                          Intent intent = new Intent(getActivity(), OtherWatingActivity.class);
                          intent.putExtra("chatroom", chatroomsBean);
                          startActivityForResult(intent,1999);
                      }
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
              }

              @Override
              public void onError(int errCode, String message) throws RemoteException {
                  ToastUtils.toast(getActivity(),message);
              }
          });
        // This request is sent right after the owner check is started, not inside its callback, so
        // both requests run at the same time.
        mTalkPresenter.ChatroomCreate(preferences.getString("account", ""), chatroomsBean.getChatroom_id());
    }

    @Override
    public void onCalculationFailed(int code) {
        // Code 1234 offers only recharge or give up. Code 4321 also offers continue, which
        // re-enters onCalculationPass as if the check had passed. Any other code is ignored
        // without a message.
        switch (code) {
            case 1234:
                final InfoDialog infoDialog1 = new InfoDialog();
                infoDialog1.setMemoTitle("提示");
                infoDialog1.setMemoContent("余额不足，请先充值！");
                infoDialog1.setbalance_go("充值");
                infoDialog1.setbalance_continue("放弃");
                infoDialog1.setListener(new InfoDialog.OnViewClicked() {
                    @Override
                    public void ongoclick() {
                        infoDialog1.dismiss();
                        Intent intent =new Intent();
                        intent.setClass(getContext(), PayActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void oncontinueclick() {
                        infoDialog1.dismiss();
                    }
                });
                infoDialog1.show(getChildFragmentManager(), "InfoDialog");
                break;
            case 4321:
                final InfoDialog infoDialog = new InfoDialog();
                infoDialog.setMemoTitle("提示");
                infoDialog.setMemoContent("余额只能满足5分钟会议");
                infoDialog.setbalance_go("充值");
                infoDialog.setbalance_continue("继续");
                infoDialog.setListener(new InfoDialog.OnViewClicked() {
                    @Override
                    public void ongoclick() {
                        infoDialog.dismiss();
                        Intent intent =new Intent();
                        intent.setClass(getContext(),PayActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void oncontinueclick() {
                        infoDialog.dismiss();
                        onCalculationPass();
                    }
                });
                infoDialog.show(getChildFragmentManager(), "InfoDialog");
                break;
        }

    }

    @Override
    public void onCreateRoomCreateInfoOK(RoomCreateInfo result) {
        // Clearing first drops values left by an earlier meeting in the shared map. The guarded
        // block then writes price and price_platform a second time along with payType.
        ZoomService.getInstance(getContext()).getHashMap().clear();
        ZoomService.getInstance(getContext()).getHashMap().put("chatroomid",chatroomsBean.getChatroom_id());//会议室id
        ZoomService.getInstance(getContext()).getHashMap().put("price",""+chatroomsBean.getPrice());
        ZoomService.getInstance(getContext()).getHashMap().put("price_platform",""+chatroomsBean.getPrice_platform());
        // Only the first meeting in the result is used, so an empty meeting list throws here.
        ZoomService.getInstance(getContext()).getHashMap().put("meeting_id",result.getMeeting().get(0).getMeeting_id());
        ZoomService.getInstance(getContext()).getHashMap().put("account", preferences.getString("account", ""));
        ZoomService.getInstance(getContext()).getHashMap().put("role", "0");
        if (chatroomsBean!=null){
            ZoomService.getInstance(getContext()).getHashMap().put("payType",""+chatroomsBean.getPayType());//收费类型
            ZoomService.getInstance(getContext()).getHashMap().put("price",""+chatroomsBean.getPrice());//通讯费
            ZoomService.getInstance(getContext()).getHashMap().put("price_platform",""+chatroomsBean.getPrice_platform());//平台费
        }
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // When the SDK is not ready, only a toast is shown, and the map keeps the values just
        // written.
        if (!zoomSDK.isInitialized()) {
            Toast.makeText(getActivity(), "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
        } else {
            MeetingService meetingService = zoomSDK.getMeetingService();
            JoinMeetingOptions opts = new JoinMeetingOptions();
            opts.no_driving_mode=true;
            // The room topic is passed as the display name and the password is empty. This
            // overload does not use the username that the String overload passes.
            meetingService.joinMeeting(getActivity(), result.getMeeting().get(0).getMeeting_id(), chatroomsBean.getTopic()
                    , "", MeetingSettings.getInstance().getJoinMeetingOptions());
        }
    }

    @Override
    public void onCreateRoomCreateInfoERROR(String mes) {
        ToastUtils.toast(getActivity(),mes);
    }

    @Override
    public void showDeleteRoomOK() {
        updatelist();
        ToastUtils.toast(getActivity(),"删除成功!");
    }

    @Override
    public void showDeleteRoomERROR(String mes) {
        ToastUtils.toast(getActivity(),mes);
    }

    @Override
    public void onRoomInfoRequestSuccess(MeetingUserInfo mRoomInfo) {
    }


    @Override
    public void onRoomInfoRequestError(int errCode, String message) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty account means no one is logged in, so the list is not requested.
        if (!TextUtils.isEmpty(preferences.getString("account",""))){
            updatelist();
        }
    }

    /**
     * When offline, this falls back to setNetwork instead of sending a request.
     */
    private void updatelist() {
        final String account =preferences.getString("account","");
        if (isNetworkConnected()){
            mTalkPresenter.getchatroomList(account);
        }else {
            setNetwork();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1999 from the waiting screen is handled. Its "meeting_id"
        // extra becomes the meeting to join.
        if (resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 1999:
                    if (isNetworkConnected()){
                        onCreateRoomCreateInfoOK(data.getStringExtra("meeting_id"));
                    }else {
                        setNetwork();
                    }
                    break;
            }
        }
    }

    /**
     * Joins a meeting whose ID is already known, from the owner check or the waiting screen. It
     * fills the shared map the same way as the RoomCreateInfo overload but uses the stored
     * username as the display name.
     */
    public void onCreateRoomCreateInfoOK(String result) {
        ZoomService.getInstance(getContext()).getHashMap().clear();
        ZoomService.getInstance(getContext()).getHashMap().put("chatroomid",chatroomsBean.getChatroom_id());//会议室id
        ZoomService.getInstance(getContext()).getHashMap().put("price",""+chatroomsBean.getPrice());
        ZoomService.getInstance(getContext()).getHashMap().put("price_platform",""+chatroomsBean.getPrice_platform());
        ZoomService.getInstance(getContext()).getHashMap().put("meeting_id",result);
        ZoomService.getInstance(getContext()).getHashMap().put("account", preferences.getString("account", ""));
        ZoomService.getInstance(getContext()).getHashMap().put("role", "0");
        if (chatroomsBean!=null){
            ZoomService.getInstance(getContext()).getHashMap().put("payType",""+chatroomsBean.getPayType());//收费类型
            ZoomService.getInstance(getContext()).getHashMap().put("price",""+chatroomsBean.getPrice());//通讯费
            ZoomService.getInstance(getContext()).getHashMap().put("price_platform",""+chatroomsBean.getPrice_platform());//平台费
        }
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (!zoomSDK.isInitialized()) {
            Toast.makeText(getActivity(), "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
        } else {
            MeetingService meetingService = zoomSDK.getMeetingService();
            JoinMeetingOptions opts = new JoinMeetingOptions();
            opts.no_driving_mode=true;
            meetingService.joinMeeting(getActivity(), result, preferences.getString("username", "")
                    , "", MeetingSettings.getInstance().getJoinMeetingOptions());
        }
    }


    /**
     * onButtonPressed forwards to this interface only when mListener is set.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
