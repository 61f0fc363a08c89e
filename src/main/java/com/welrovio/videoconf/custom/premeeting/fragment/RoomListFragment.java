/*
 * Loads the room list from the pre-meeting service when the view is created and shows it in a
 * vertical RecyclerView. If there are no rooms it only shows a toast and leaves the list
 * untouched. Tapping a room casts the selected item back to Room and builds a label from its name
 * and meeting size.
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
import com.welrovio.videoconf.custom.model.ListItem;
import com.welrovio.videoconf.custom.model.Room;
import com.welrovio.videoconf.custom.premeeting.YLPreMeetingService;
import com.welrovio.videoconf.custom.widget.MyOptionListRecyclerViewAdapter;
import com.welrovio.videoconf.custom.widget.OptionListFragment;

import java.util.List;

/**
 * Shows the list of meeting rooms.
 */
public class RoomListFragment extends BaseFragment {
    private static final String TAG = "RoomListFragment";
    private MyOptionListRecyclerViewAdapter roomAdapter;
    private RecyclerView recyclerView;
    private boolean isEdit;


    public RoomListFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_room_list, container, false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs on every view creation, so recreating the view reattaches the same adapter to the
        // new RecyclerView.
        showRoomList();
        return rootView;
    }

    @Override
    protected void onDialogConfirm(String operation) {

    }

    private void showRoomList() {
        // zoomService is inherited from BaseFragment and must already be set before onCreateView
        // runs.
        YLPreMeetingService preMeetingService = zoomService.getPreMeetingService();
        List<Room> roomList = preMeetingService.getRoomList();
        // Null and empty lists are treated the same. The RecyclerView keeps its layout visibility
        // and gets no adapter.
        if (roomList == null || roomList.isEmpty()) {
            toast("请先添加或购买会议室");
        }
        else {
            Log.i(TAG, "onListRooms, roomList: " + roomList.size());
            // The adapter is built only once, so it keeps the first list it was given. A later
            // call with a different list still shows the old rows.
            if (roomAdapter == null) {
                roomAdapter = new MyOptionListRecyclerViewAdapter(roomList, new OptionListFragment.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(ListItem option) {
                        Log.d(TAG, "onOptionSelected() called with: " + "option = [" + option + "]");
                        Room room = ((Room) option);
                        // For a room named A with 5 seats the label becomes "A(5方)".
                        String roomNums = room.getRoomName() + "(" + room.getMeetingNums() + "方" + ")";

                    }

                    @Override
                    public void onLongClick(ListItem option) {

                    }
                });
            }
            recyclerView.setAdapter(roomAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

}
