/*
 * Builds the same day-based room list screen as RoomInfoFragment up to the server query. It works
 * out whether the date is today, attaches an adapter and requests the room list. Its onSuccess
 * only stores the returned rooms, so no free time is computed and the adapter is never given room
 * data. onError and onDialogConfirm only log.
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.model.RoomDetail;
import com.welrovio.videoconf.custom.serverapi.meeting.MeetingRequestService;
import com.welrovio.videoconf.custom.serverapi.meeting.MeetingRoomDetailListListener;
import com.welrovio.videoconf.custom.serverapi.model.MeetingRoomDetailListInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RoomInfoFragment2 extends BaseFragment implements MeetingRoomDetailListListener {
    private static final String PARAM_COUNT = "count";
    private static final String PARAM_DATE = "date";

    /**
     * This tag matches the one in RoomInfoFragment, so log lines from both classes appear under
     * the same name.
     */
    private static final String TAG = "RoomInfoFragment";
    private String date;
    private String account;
    private RecyclerView recyclerView;
    private RoomInfoAdapter adapter;
    private List<RoomDetail> roomDetailList;
    private boolean isToday;

    /**
     * Stores the date and the count as string arguments, which onCreate and onCreateView read
     * back.
     */
    public static RoomInfoFragment2 getInstance(String date, int count) {
        RoomInfoFragment2 f = new RoomInfoFragment2();
        Bundle args = new Bundle();
        args.putString(PARAM_DATE, date);
        args.putString(PARAM_COUNT, String.valueOf(count));
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = zoomService.getYlAccount();
        date = getArguments().getString(PARAM_DATE);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = format.parse(date);
            String todayStr = format.format(new Date());
            Date date2 = format.parse(todayStr);
            // Equal millis mean the same calendar day, because both dates are parsed from
            // yyyy-MM-dd text. A parse failure counts as another day.
            isToday = date1.getTime() == date2.getTime();
            Log.d(TAG, "onCreate: isToday:" + isToday);
        } catch (ParseException e) {
            isToday = false;
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_room_info, container, false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RoomInfoAdapter(getActivity());
        adapter.setIsToday(isToday);
        recyclerView.setAdapter(adapter);
        MeetingRequestService mrs = MeetingRequestService.getInstance(getActivity());
        String count = getArguments().getString(PARAM_COUNT);
        // Its answer arrives asynchronously in onSuccess or onError.
        mrs.queryRoomDetailList(account, date, count, this);
        return rootView;
    }

    @Override
    protected void onDialogConfirm(String operation) {
        Log.d(TAG, "onDialogConfirm: operation:" + operation);
    }

    @Override
    public void onSuccess(MeetingRoomDetailListInfo meetingRoomListInfo) {
        Log.d(TAG, "onSuccess: meetingRoomListInfo:" + meetingRoomListInfo);
        // A null response keeps whatever list an earlier response stored.
        if (meetingRoomListInfo != null) {
            roomDetailList = meetingRoomListInfo.getMeetings();
        }
    }

    private void caculateTimeBlock() {
    }

    @Override
    public void onError(int errCode) {
        // Failures are only logged.
        Log.d(TAG, "onError: errCode:" + errCode);
    }
}
