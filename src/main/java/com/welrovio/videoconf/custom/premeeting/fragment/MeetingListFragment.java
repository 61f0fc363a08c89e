/*
 * Shows the signed-in user's meetings in a pull-to-refresh list and sends taps on a meeting to its
 * detail, SMS, edit, info or delete screens. onCreateView chooses between the login prompt and the
 * list, and always inflates the no-meetings view. It then asks the pre-meeting service for
 * meetings at once, or first initialises the SDK and does so from the init callback. The service
 * answers through the listener methods, and the list, schedule, update and delete results all lead
 * to updateList, which rebuilds the adapter from the service's items. Deleting takes two steps:
 * meetingItemToBeDeleted holds the chosen item until onDialogConfirm receives "delete_meeting".
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.zhumu.ZmSDK;
import com.android.zhumu.ZmSDKInitializeListener;
import com.welrovio.videoconf.MenuObserver;
import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.model.ListItem;
import com.welrovio.videoconf.custom.model.Option;
import com.welrovio.videoconf.custom.model.UserInfo;
import com.welrovio.videoconf.custom.premeeting.InfoActivity;
import com.welrovio.videoconf.custom.premeeting.ItemListDialogFragment;
import com.welrovio.videoconf.custom.premeeting.MeetingDetailActivity;
import com.welrovio.videoconf.custom.premeeting.YLPreMeetingServiceImpl;
import com.welrovio.videoconf.custom.premeeting.MeetingItem;
import com.welrovio.videoconf.custom.premeeting.ScheduleMeetingActivity;
import com.welrovio.videoconf.custom.premeeting.SmsActivity;
import com.welrovio.videoconf.custom.premeeting.YLPreMeetingService;
import com.welrovio.videoconf.custom.premeeting.YLPreMeetingServiceListener;
import com.welrovio.videoconf.custom.premeeting.ZoomService;
import com.welrovio.videoconf.custom.widget.OptionListFragment;
import com.welrovio.videoconf.custom.widget.dummy.DummyContent;

import java.util.ArrayList;
import java.util.List;

/**
 * One object takes callbacks from the meeting service, SDK initialisation, swipe refresh, the
 * option dialog and the adapter, so each of them works on the same views and adapter.
 */
public class MeetingListFragment extends BaseFragment implements View.OnClickListener, YLPreMeetingServiceListener, ItemListDialogFragment.OnOptionSelectedListener, SwipeRefreshLayout.OnRefreshListener, ZmSDKInitializeListener, MeetingsListAdapter.MeetingListListener {
    private static final String TAG = "MeetingListFragment";
    private RecyclerView mListView;
    private SwipeRefreshLayout refreshLayout;
    private MeetingsListAdapter mAdapter;
    /**
     * Set when the user picks delete for a meeting that is not ongoing. It is read later by
     * onDialogConfirm, after the confirmation popup is accepted.
     */
    private MeetingItem meetingItemToBeDeleted;

    /**
     * Assigned only when the login stub is inflated, which happens when no one is signed in at
     * creation. It stays null otherwise, which is why every use checks it.
     */
    RelativeLayout rl_empty;
    /**
     * Inflated on every onCreateView, so it is non-null once the view exists; onResume relies on
     * that.
     */
    RelativeLayout rl_empty2;

    public MeetingListFragment() {
    }

    public static MeetingListFragment newInstance() {
        return new MeetingListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_meeting_list, container, false);
        mListView = (RecyclerView) findViewById(R.id.meetingsListView);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        ViewStub stub = (ViewStub) findViewById(R.id.viewStub);
        ViewStub stub2 = (ViewStub) findViewById(R.id.viewStub2);
        // A null user or an empty account both count as signed out here and in the visibility
        // checks below.
        UserInfo userInfo = ZoomService.getInstance(getActivity()).getMUserInfo();

        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccount())) {
            View inflate = stub.inflate();
            rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty);
            inflate.findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the login screen through an implicit intent action rather than a class
                    // reference.
                    startActivity(new Intent("com.welrovio.loginacitivity"));
                }
            });
        }else {
            refreshLayout.setVisibility(View.VISIBLE);
        }

          // The no-meetings view is inflated whatever the login state, so onListMeeting can show
          // it whenever a load returns zero meetings.
          View inflate2 = stub2.inflate();
        rl_empty2 = (RelativeLayout) inflate2.findViewById(R.id.rl_empty2);

        refreshLayout.setOnRefreshListener(this);


        ZmSDK zmSDK = ZmSDK.getInstance();
        // Both branches end in the same request-and-register step. When the SDK is not ready, that
        // step runs from onZmSDKInitializeResult after initialisation.
        if (zmSDK.isInitialized()) {
            YLPreMeetingService mPreMeetingService = zoomService.getPreMeetingService();
            Log.i(TAG, "onCreate, zmSDK.isInitialized(), preMeetingService: " + mPreMeetingService);
            if (mPreMeetingService != null) {
                mPreMeetingService.listMeeting();
                mPreMeetingService.addListener(this);
            } else {
                // A null pre-meeting service is taken to mean no one is signed in, so nothing is
                // requested and no listener is registered.
                Toast.makeText(getActivity(), "User not login.", Toast.LENGTH_LONG).show();
            }
        } else {
            ZmSDK sdk = ZmSDK.getInstance();
            sdk.initSDK(getContext(), "YOUR_APP_KEY",
                    "YOUR_APP_SECRET", "launcher.zhumu.me",
                    this);
        }
        // The adapter starts empty and is filled only by updateList when a service callback
        // arrives.
        mAdapter = new MeetingsListAdapter(getContext());
        mAdapter.setMeetingListListener(this);
        mListView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        // Visibility is worked out again on every resume because the user may have signed in
        // through bt_login while away. A signed-in user's list hides the no-meetings view until
        // the reload finds none.
        UserInfo userInfo = ZoomService.getInstance(getActivity()).getMUserInfo();

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAccount())) {
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            rl_empty2.setVisibility(View.GONE);
            if (rl_empty != null) {
                rl_empty.setVisibility(View.GONE);
            }
        }else {
            if (rl_empty != null) {
                rl_empty.setVisibility(View.VISIBLE);
                // The list is hidden only on this path, where the login prompt exists because the
                // user was signed out at creation.
                refreshLayout.setVisibility(View.GONE);
                rl_empty2.setVisibility(View.GONE);
            }
        }

        // The list is requested again on every resume, so changes made in the schedule, detail or
        // info screens show once the user comes back.
        refresh();
        super.onResume();
    }

    public void onPauseFragment() {
        Log.d(TAG, "onPauseFragment: 会议");
        // Shows the add icon in the shared menu when this page is left, then applies the same
        // login-based visibility as onResume. Here rl_empty2 is hidden only when the login prompt
        // exists.
        MenuObserver.getInstance().showRightIcon(R.drawable.ic_add, View.VISIBLE);
        UserInfo userInfo = ZoomService.getInstance(getActivity()).getMUserInfo();

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAccount())) {
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (rl_empty != null) {
                rl_empty.setVisibility(View.GONE);
                rl_empty2.setVisibility(View.GONE);
            }
        }else {
            if (rl_empty != null) {
                rl_empty.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                rl_empty2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onDialogConfirm(String action) {
        // Only the action string passed to deleteMeetingPopupWindow in the options handler leads
        // to a delete; other confirmations are ignored.
        if ("delete_meeting".equals(action)) {
            deleteMeeting(meetingItemToBeDeleted);
        }
    }

    private void refresh() {
        // Sends the request only when the service exists. The result comes back through
        // onListMeeting, which also stops the spinner.
        YLPreMeetingService mPreMeetingService = zoomService.getPreMeetingService();
        if (mPreMeetingService != null) {
            mPreMeetingService.listMeeting();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Stops the pull-to-refresh spinner when the page is hidden, so it is not still spinning
        // when the page is shown again.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onListRooms(int result) {

    }

    @Override
    public void onListMeeting(int result) {
        Log.i(TAG, "onListMeeting, result =" + result);
        // A not-logged-in result stops the spinner and shows a sign-in toast, and leaves the
        // adapter as it was.
        if (result == YLPreMeetingServiceImpl.REQUEST_ERROR_NO_LOGIN) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }

            toast("请先登录");

        }else {
            YLPreMeetingService mPreMeetingService = zoomService.getPreMeetingService();
            if (mPreMeetingService != null) {
                int count = mPreMeetingService.getMeetingCount();
                Log.d(TAG, "onListMeeting: count:" + count);
                // Zero meetings swap the list for the no-meetings view. A non-zero count does not
                // make the list visible again here; onResume and onPauseFragment do that.
                if (count == 0) {
                    refreshLayout.setVisibility(View.GONE);

                    Log.d(TAG, "onListMeeting: rl_empty2:" + rl_empty2);

                    if (rl_empty2 != null) {
                        rl_empty2.setVisibility(View.VISIBLE);
                    }
                    if (rl_empty != null) {
                        rl_empty.setVisibility(View.GONE);
                    }
                }
            }
            // Runs for every other result, including an empty one, so the adapter is cleared even
            // when there is nothing to show.
            updateList();
        }

    }

    @Override
    public void onScheduleMeeting(int result, MeetingItem item) {
        Log.d(TAG, "onScheduleMeeting() called with: result = [" + result + "], item = [" + item + "]");
        // The list is rebuilt whatever the result code, so a failed schedule still redraws the
        // current items.
        updateList();
    }

    @Override
    public void onUpdateMeeting(int result, MeetingItem item) {
        Log.d(TAG, "onUpdateMeeting() called with: result = [" + result + "], item = [" + item + "]");
        // Only result 0 triggers a rebuild; any other update result leaves the list unchanged.
        if (result == 0) {
            updateList();
        }
    }

    @Override
    public void onDeleteMeeting(int errorCode) {
        Log.d(TAG, "onDeleteMeeting() called with: result = [" + errorCode + "]");
        // Rebuilds after any delete result, so a failed delete just redraws the items the service
        // still holds.
        updateList();
    }

    /**
     * Rebuilds the adapter from scratch. It stops the spinner, clears the rows, copies items by
     * index from 0 to count - 1 (a count of 3 reads indices 0, 1 and 2), then notifies once.
     * addItem and clear do not notify on their own.
     */
    private void updateList() {
        Log.d(TAG, "updateList() called");
        refreshLayout.setRefreshing(false);
        mAdapter.clear();

        YLPreMeetingService mPreMeetingService = zoomService.getPreMeetingService();
        if (mPreMeetingService != null) {
            int count = mPreMeetingService.getMeetingCount();
            Log.i(TAG, "updateList, meeting count: " + count);
            for (int i = 0; i < count; ++i) {
                MeetingItem item = mPreMeetingService.getMeetingItemByIndex(i);
                mAdapter.addItem(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        YLPreMeetingService mPreMeetingService = zoomService.getPreMeetingService();
        if (mPreMeetingService != null) {
            // Unregisters so the service stops calling updateList on this fragment after it is
            // destroyed.
            mPreMeetingService.removeListener(this);
        }
        super.onDestroy();
    }


    public void invite(View view) {
        // Opens the icon-style choice dialog. Its selection arrives in onOptionSelected on this
        // fragment.
        ItemListDialogFragment.newInstance(ItemListDialogFragment.SHOW_TYPE_ICON).show(getChildFragmentManager(), "choose_invite_dialog");
    }

    public void edit(View view) {
    }

    @Override
    public void onOptionSelected(int pos, String title, int angle) {
    }

    @Override
    public void showMeetingDetail(MeetingItem item) {
        Intent intent = new Intent(getActivity(), MeetingDetailActivity.class);
        // Every screen opened from this list receives the meeting under the same "meeting_item"
        // extra key.
        intent.putExtra("meeting_item", item);
        startActivity(intent);
    }

    @Override
    public void showMeetingOptions(MeetingItem item) {
        // Only a host gets an options sheet; a long press by an attendee does nothing here. An
        // ongoing meeting offers only SMS and an out-of-date one only delete. In any other case
        // setData is not called.
        if (item.isHost()) {
            OptionListFragment fragment = new OptionListFragment();
            if (item.isOngoing()) {
                List<Option> options = new ArrayList<>();
                options.add(new Option(DummyContent.OPTION_ID_SEND_SMS, DummyContent.MEETING_OPTIONS[0],
                        DummyContent.TYPE_TEXT));
                fragment.setData(options);
            } else if(item.isOutOfDate()) {
                List<Option> options = new ArrayList<>();
                options.add(new Option(DummyContent.OPTION_ID_DELETE_MEETING, DummyContent.MEETING_OPTIONS[2],
                        DummyContent.TYPE_TEXT));
                fragment.setData(options);
            }

            // The listener is attached after show(), which works because a selection can only come
            // from a later tap. Option 0 opens the SMS screen, option 1 opens editing, option 2
            // asks for delete confirmation and option 3 lists who joined. Options 1 and 2 are
            // refused while the meeting is ongoing.
            fragment.show(getChildFragmentManager(), "options");
            fragment.setOnOptionSelectedListener(new OptionListFragment.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(ListItem listItem) {
                    // The cast assumes the option list holds only Option items, which is what
                    // setData above provides.
                    Option option = (Option) listItem;
                    Log.d(TAG, "onOptionSelected() called with: option = [" + option + "]");
                    if (option.id == DummyContent.OPTION_ID_SEND_SMS) {
                        Intent intent = new Intent(getActivity(), SmsActivity.class);
                        intent.putExtra("meeting_item", item);
                        startActivity(intent);
                    } else if (option.id == DummyContent.OPTION_ID_EDIT_MEETING) {
                        if (item.isOngoing()) {
                            showMessage("会议已经开始，不能编辑会议", "message");
                        } else {
                            Intent intent = new Intent(getActivity(), ScheduleMeetingActivity.class);
                            intent.putExtra("meeting_item", item);
                            startActivity(intent);
                        }
                    } else if (option.id == DummyContent.OPTION_ID_DELETE_MEETING) {
                        if (item.isOngoing()) {
                            showMessage("会议已经开始，不能删除会议", "message");
                        } else {
                            deleteMeetingPopupWindow("确认删除该会议？", "delete_meeting", rootView);
                            // The item is remembered for onDialogConfirm, which deletes it only if
                            // the popup is confirmed.
                            meetingItemToBeDeleted = item;
                        }
                    } else if (option.id == DummyContent.OPTION_ID_EDIT_MEETING_INFO) {
                        Intent intent = new Intent(getActivity(), InfoActivity.class);
                        intent.putExtra("meeting_item", item);
                        startActivity(intent);
                    }
                    // The sheet closes after any choice, including one that only shows the
                    // "already started" message.
                    fragment.dismiss();
                }

                @Override
                public void onLongClick(ListItem item) {

                }
            });
        }
    }

    @Override
    public void showSelectionBar() {

    }

    private void deleteMeeting(MeetingItem item) {
        YLPreMeetingService mPreMeetingService = zoomService.getPreMeetingService();
        if (mPreMeetingService != null) {
            mPreMeetingService.deleteMeeting(item);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onZmSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.d(TAG, "onZmSDKInitializeResult() called with: errorCode = [" + errorCode + "], internalErrorCode = [" + internalErrorCode + "]");
        // The error codes are only logged; whether meetings load depends only on whether the
        // pre-meeting service is available afterwards.
        YLPreMeetingService preMeetingService = zoomService.getPreMeetingService();
        Log.i(TAG, "onZmSDKInitializeResult, zmSDK.isInitialized(), preMeetingService: " + preMeetingService);
        if (preMeetingService != null) {
            preMeetingService.listMeeting();
            preMeetingService.addListener(this);
        } else {
            Toast.makeText(getActivity(), "User not login.", Toast.LENGTH_LONG).show();
        }
    }

}
