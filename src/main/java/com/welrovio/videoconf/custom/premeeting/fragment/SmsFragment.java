/*
 * Shows the meeting passed in the host activity's intent and lists its participants so the user
 * can pick whom to invite. The creator, matched by phone against the logged-in account, is dropped
 * from the list. Participants already in the joined list are disabled. The select-all checkbox
 * drives the adapter's select and unselect calls. Sending, from the button or the menu item,
 * collects the newly selected people into an smsto URI. It then opens SmsContentFragment with a
 * prefilled invitation built from the meeting fields.
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.model.Person;
import com.welrovio.videoconf.custom.premeeting.MeetingItem;

import java.util.List;
import java.util.Set;

/**
 * Lets the user pick participants of a meeting and invite them by SMS.
 * Use the {@link SmsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SmsFragment extends BaseFragment {
    private static final String TAG = "SmsFragment";


    /**
     * Set only when the host activity implements the interface, and cleared on detach so the
     * activity is not held afterwards.
     */
    private OnFragmentInteractionListener mListener;

    private TextView topicTv, timeTV, selectAllTv, hostTv, attendeeTv;
    private CheckBox checkBox;
    private RecyclerView recyclerView;
    private Button btnSendSms;

    private MeetingItem meeting;
    /**
     * Stays null until showParticipantsList runs. The checkbox click handler checks for null, but
     * sendSms does not.
     */
    private ParticipantsAdapter adapter;

    private boolean updateCheckAllStateOnly = false;

    public SmsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SmsFragment.
     */
    public static SmsFragment newInstance() {
        return new SmsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the send-SMS menu item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        // The menu item and btnSendSms share one code path through sendSms().
        if (id == R.id.meeting_send_sms) {
            sendSms();
            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDialogConfirm(String operation) {
        // nothing to do
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sms, container, false);
        topicTv = (TextView) findViewById(R.id.topic);
        timeTV = (TextView) findViewById(R.id.time);
        hostTv = (TextView) findViewById(R.id.host);
        attendeeTv = (TextView) findViewById(R.id.attendee);
        btnSendSms = ((Button) findViewById(R.id.btnSendSms));
        btnSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        selectAllTv = (TextView) findViewById(R.id.selectAll);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A click listener is used instead of the check-change listener. Only a user tap selects
        // or unselects everything, while setSelectAllChecked can update the box without touching
        // the adapter's selection.
        checkBox.setOnClickListener(new View.OnClickListener() {
            // 点击选中状态变化时通知子项也变化
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    if (checkBox.isChecked()) {
                        adapter.selectAll();
                    }
                    else {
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


        // The meeting must be present under "meeting_item". displayMeetingInfo uses it right away
        // and fills the list.
        meeting = (MeetingItem) getActivity().getIntent().getSerializableExtra("meeting_item");
        displayMeetingInfo(meeting);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Changes only the box's visual state. setChecked fires the empty change listener, not the
     * click handler, so participant selections are left as they are.
     */
    public void setSelectAllChecked(boolean selected) {
        if (checkBox != null) {
            checkBox.setChecked(selected);
        }
    }

    private void displayMeetingInfo(MeetingItem meetingItem) {
        topicTv.setText("议题: " + meetingItem.getTopic());
        timeTV.setText("时间: " + meetingItem.getDetailedTimeInfo());
        attendeeTv.setText("参会者：" + meetingItem.getAttendeeInfo());
        hostTv.setText("主持：" + meetingItem.getCrater());
        selectAllTv.setText("全选");
        showParticipantsList();
    }

    /**
     * Edits the Person objects in the meeting's participant list directly. It sets their disabled
     * flags and removes the creator entry from that list.
     */
    private void showParticipantsList() {
        List<Person> data = meeting.getParticipants();
        List<String> phones = meeting.getJoinedList();
        Person host = null;
        for (Person p : data) {
            // The creator is found by phone equality. If several entries match, only the last one
            // is remembered and removed.
            if (p.getPhone().equals(zoomService.getYlAccount())) {
                host = p;
                // 将创建者从列表中去除
                continue;
            }

            // A participant whose phone appears in the joined list is disabled, e.g. joined ["A"]
            // disables the person with phone "A".
            if (phones != null) {
                for (String phone : phones) {
                    if (phone.equals(p.getPhone())) {
                        // 已参加，设置为不可用
                        p.setDisabled(true);
                        break;
                    }
                }
            }
        }

        // Removal happens after the loop because removing during the for-each would throw
        // ConcurrentModificationException.
        if (host != null) {
            data.remove(host);
        }
        adapter = new ParticipantsAdapter(data, getActivity(), this);
        recyclerView.setAdapter(adapter);
    }

    private void sendSms() {
        // Only selections returned by getNewSelectedList are invited. A null or empty set gets a
        // prompt instead.
        Set<Person> persons = adapter.getNewSelectedList();
        if (persons == null || persons.isEmpty()) {
            showMessage("请选择联系人", "message");
        }
        else {
            // Each phone is followed by a semicolon, so phones A and B give "smsto:A;B;". That is
            // the URI SmsContentFragment passes to ACTION_SENDTO.
            StringBuffer sb = new StringBuffer();
            sb.append("smsto:");
            for (Person p : persons) {
                sb.append(p.getPhone());
                sb.append(";");
            }

            String contacts = sb.toString();
            // 在应用内编辑短信
            String smsContent = "邀请您参加如下会议：\n" +
                    "议题：" + meeting.getTopic() + "\n" +
                    "主持：" + meeting.getCrater() + "\n" +
                    "时间：" + meeting.getDetailedTimeInfo() + "\n" +
                    "\n" +
                    "提示：如尚未安装联盒会议APP，请点击链接：http://www.meeting-download.example:88/meetingappdown.aspx";
            // Any dialog already shown under the "dialog" tag is removed first so two editors
            // never stack. The back stack entry lets Back close the dialog by reversing this
            // transaction.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            SmsContentFragment.newInstance(contacts, smsContent).show(ft, "dialog");
        }
    }


    /**
     * Can be implemented by the hosting activity to receive
     * interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
