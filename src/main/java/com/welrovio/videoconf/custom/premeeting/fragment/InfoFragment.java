/*
 * Shows the participants of the meeting passed in the activity intent, split into those still to
 * invite, who can be checked, and those already joined. It then sends an SMS invitation to the
 * checked ones. onCreateView reads the MeetingItem under meeting_item and wires the views.
 * onStart, which the lifecycle runs after onCreateView, fetches the meeting details for the
 * current account and hands the first meeting to showParticipantsList, which rebuilds both
 * adapters. sendSms turns the selection into an smsto address list and a message shown by
 * SmsContentFragment.
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.tools.JsonUtils;
import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.model.Person;
import com.welrovio.videoconf.custom.premeeting.MeetingItem;
import com.welrovio.videoconf.custom.serverapi.meeting.MeetingDistanceListener;
import com.welrovio.videoconf.custom.serverapi.meeting.MeetingRequestService;
import com.welrovio.videoconf.custom.serverapi.model.MeetingListInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A simple {@link Fragment} subclass.
 * Use the {InfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InfoFragment extends BaseFragment {
    private static final String TAG = "SmsFragment";
    private RecyclerView recyclerView,recyclerView1;
    private LinearLayout top;
    private TextView topicTv,timeTV;
    private TextView hostTv, attendeeTv;
    private InfoAdapter adapter;
    private InfoAdapter1 adapter1;
    private Button btnSendSms;
    private TextView selectAllTv;
    private CheckBox checkBox;
    private boolean updateCheckAllStateOnly = false;

    private OnFragmentInteractionListener mListener;

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    public InfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onOptionsItemSelected receive the meeting_send_sms action, which does the same as
        // the send button.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.meeting_send_sms) {
            sendSms();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The only prompt this fragment raises is the select-contacts notice, so confirming does
     * nothing further.
     */
    @Override
    protected void onDialogConfirm(String operation) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_info, container, false);
        top = (LinearLayout)rootView.findViewById(R.id.top);
        // Hidden until showParticipantsList finds at least one person still to invite.
        top.setVisibility(View.GONE);
        topicTv = (TextView) findViewById(R.id.topic);
        timeTV = (TextView) findViewById(R.id.time);
        hostTv = (TextView) findViewById(R.id.host);
        attendeeTv = (TextView) findViewById(R.id.attendee);
        btnSendSms = (Button) findViewById(R.id.btnSendSms);
        btnSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        selectAllTv = (TextView) findViewById(R.id.selectAll);
        checkBox = (CheckBox) findViewById(R.id.checkbox);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView1 = (RecyclerView)findViewById(R.id.recyclerView1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Select-all acts on click rather than on checked change. setSelectAllChecked changes the
        // box from code, which fires checked-change listeners but not click listeners, so adapter
        // updates never loop back into selectAll or unselectAll. Before the data arrives adapter
        // is null and a click only toggles the box.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter != null){
                    if (checkBox.isChecked()) {
                        adapter.selectAll();
                    }else{
                        adapter.unselectAll();
                    }
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // onStart and sendSms both dereference meeting, so the intent must carry this extra.
        meeting = (MeetingItem) getActivity().getIntent().getSerializableExtra("meeting_item");

        displayMeetingInfo(meeting);
        return rootView;
    }

    private MeetingItem meeting;
    private void displayMeetingInfo(MeetingItem item){
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    /**
     * Drops the listener so it does not outlive the activity; super also dismisses the loading
     * dialog.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Optional callback for activities that host this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void setSelectAllChecked(boolean checked){
        // Called by InfoAdapter; the null check covers calls made before onCreateView has created
        // the box.
        if(checkBox != null) checkBox.setChecked(checked);
    }

    /**
     * Splits participants into two lists. joinedList holds those whose phone is in the joined
     * list, marked disabled. notJoinedList holds everyone else. The entry whose phone equals the
     * current account is dropped from both.
     */
    private void showParticipantsList(MeetingItem info){
        List<Person> data = info.getParticipants();
        List<Person> joinedList =new ArrayList<Person>();
        List<Person> notJoinedList =new ArrayList<Person>(data);
        joinedList.clear();
        List<String> phones = info.getJoinedList();
        Person host = null;
        // The current account's entry is set aside as host and skipped, so it is never marked
        // disabled. For participants A (this account), B and C with joined phones [C], the result
        // is joinedList [C] and notJoinedList [B].
        for(Person p:data){
            if(p.getPhone().equals(zoomService.getYlAccount())){
                host = p;
                continue;
            }
            if(phones != null){
                for(String phone:phones){
                    if(phone.equals(p.getPhone())) {
                        // Marking joined persons as disabled keeps them out of getNewSelectedList
                        // even when they are checked.
                        p.setDisabled(true);
                        joinedList.add(p);
                        notJoinedList.remove(p);
                        break;
                    }
                }
            }
        }

        if(host != null){
            // notJoinedList started as a full copy of data, so host stays in it until it is
            // removed here.
            joinedList.remove(host);
            notJoinedList.remove(host);
        }
        if(notJoinedList.size()>0){
            top.setVisibility(View.VISIBLE);
        }else{
            top.setVisibility(View.GONE);
        }
        adapter = new InfoAdapter(notJoinedList, getActivity(),InfoFragment.this);
        adapter1 = new InfoAdapter1(joinedList, getActivity(),InfoFragment.this);

        recyclerView.setAdapter(adapter);

        recyclerView1.setAdapter(adapter1);
    }

    private void sendSms(){
        // The participant list is loaded asynchronously in onStart
        Set<Person> persons = adapter == null ? null : adapter.getNewSelectedList();
        // An empty selection, or data not yet loaded, shows a notice instead of opening the SMS
        // dialog.
        if(persons == null || persons.isEmpty()){
            showMessage("请选择联系人","message");
            return;
        }

        StringBuffer sb = new StringBuffer();
        // Each selected phone is followed by a semicolon, so phones 123 and 456 give
        // smsto:123;456; in HashSet iteration order.
        sb.append("smsto:");
        for(Person p:persons){
            sb.append(p.getPhone());
            sb.append(";");
        }

        String contacts = sb.toString();

        // The body holds the invitation heading, then topic, host from getCrater and time on
        // separate lines, a blank line, and the app download hint.
        StringBuffer buffer = new StringBuffer("邀请您参加如下会议：\n");
        buffer.append("议题：").append(meeting.getTopic()).append("\n");
        buffer.append("主持：").append(meeting.getCrater()).append("\n");
        buffer.append("时间：").append(meeting.getDetailedTimeInfo());

        buffer.append("\n\n");
        buffer.append("提示：如尚未安装联盒会议APP，请点击链接：http://www.meetingapp.example:88/meetingappdown.aspx"
        );

        String smsContent = buffer.toString();

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Any dialog already shown under the tag dialog is removed in the same transaction, and
        // the back-stack entry lets Back undo it, so only one SMS dialog is open at a time.
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        SmsContentFragment.newInstance(contacts,smsContent).show(ft,"dialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen requests the meeting info again and
        // rebuilds the lists.
        final String account = zoomService.getYlAccount();
        MeetingRequestService.getInstance(getContext()).getMeetingInfo(account, meeting.getMeetingId(), new MeetingDistanceListener() {
            @Override
            public void onSuccess(String result) {

                Log.i("aaaaaaaa", "account" +account+ result);
                MeetingListInfo info = JsonUtils.toEntity(result, MeetingListInfo.class);
                showParticipantsList(info.getMeetings().get(0));
            }

            @Override
            public void onError(int errCode, String msg) {
                // On failure the host activity is closed and a toast asks the user to retry.
                finish();
                toast("获取参会情况失败，请重试");
            }
        });
    }
}
