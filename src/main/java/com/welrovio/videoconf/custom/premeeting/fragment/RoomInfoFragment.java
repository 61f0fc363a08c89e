/*
 * Shows the free time of each meeting room for one chosen day. onCreate works out whether that day
 * is today. onCreateView attaches the adapter and starts a server query, whose answer comes back
 * through onSuccess or onError. onSuccess first marks each room's booked half-hour blocks and
 * derives free segments from them. It then replaces those segments with ones from a minute-based
 * pass (couterTimeSpanFree, getRoomFreeTime, buildTimeSegment) before handing the rooms to the
 * adapter. When the day is today, both passes leave out time that has already gone by.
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
import com.welrovio.videoconf.custom.model.ScheduledTime;
import com.welrovio.videoconf.custom.serverapi.meeting.MeetingRequestService;
import com.welrovio.videoconf.custom.serverapi.meeting.MeetingRoomDetailListListener;
import com.welrovio.videoconf.custom.serverapi.model.MeetingRoomDetailListInfo;
import com.welrovio.videoconf.custom.serverapi.model.RoomInfoDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment passes itself as the query callback, so onSuccess and onError work directly on this
 * fragment's fields.
 */
public class RoomInfoFragment extends BaseFragment implements MeetingRoomDetailListListener {
    /**
     * Argument keys. The count is stored as a string because onCreateView reads it back with
     * getString and forwards it unchanged to the query.
     */
    private static final String PARAM_COUNT = "count";
    private static final String PARAM_DATE = "date";

    private static final String TAG = "RoomInfoFragment";
    /**
     * The chosen day in yyyy-MM-dd form. It is sent to the server as is and compared with today's
     * date in onCreate.
     */
    private String date;
    private String account;
    private RecyclerView recyclerView;
    private RoomInfoAdapter adapter;
    /**
     * Rooms from the last non-null response. A null response leaves this as an earlier response
     * set it.
     */
    private List<RoomDetail> roomDetailList;
    /**
     * True only when the date argument parses to today's calendar day. It is handed to the adapter
     * and makes both free-time passes skip past time.
     */
    private boolean isToday;

    /**
     * Builds the fragment with its arguments. Both values are read back in onCreate and
     * onCreateView.
     */
    public static RoomInfoFragment getInstance(String date, int count) {
        RoomInfoFragment f = new RoomInfoFragment();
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
            // Formatting today and parsing it back gives today's midnight, the same instant the
            // parsed argument has when it names today, so equal millis mean the same day. A parse
            // failure counts as another day.
            Date date1 = format.parse(date);
            String todayStr = format.format(new Date());
            Date date2 = format.parse(todayStr);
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
        // The query runs asynchronously. Its result arrives later in onSuccess, which fills the
        // adapter attached above, or in onError.
        MeetingRequestService mrs = MeetingRequestService.getInstance(getActivity());
        String count = getArguments().getString(PARAM_COUNT);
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
        if (meetingRoomListInfo != null) {
            roomDetailList = meetingRoomListInfo.getMeetings();
        }
        if (roomDetailList == null) {
            return;
        }
        //计算具体时间
        for (int t = 0; t < roomDetailList.size(); t++) {
            RoomDetail roomDetail = roomDetailList.get(t);
            // Only the first room starts expanded.
            if (t == 0) {
                roomDetail.setExpansion(true);
            } else {
                roomDetail.setExpansion(false);
            }
            List<ScheduledTime> scheduledTimeList = roomDetail.getScheduledTimeList();
            Map<Integer, Integer> blockMap = new HashMap<>();
            List<RoomInfoDetail> detailList = new ArrayList<>();
            List<RoomInfoDetail> timeSegmentList = new ArrayList<>();

            for (ScheduledTime scheduledTime : scheduledTimeList) {
                int hour = scheduledTime.getHour();
                int minute = scheduledTime.getMinute();
                int duration = scheduledTime.getDuration();
                // Blocks are half hours counted from midnight, 0 to 47. Example: 09:15 for 60
                // minutes gives startBlock 18, inc 0, span (15+60)/30-0 = 2 and endBlock 20.
                // Blocks 18, 19 and 20 are marked busy, so the end block is included even when the
                // meeting ends exactly on its boundary.
                int startBlock = hour * 2 + minute / 30;
                int inc = minute / 30;
                int span = (minute + duration) / 30 - inc;
                int endBlock = startBlock + span;
                Log.d(TAG, "onSuccess: startBlock:" + startBlock + ",inc:" + inc + ",span:" + span + ",endBlock:" + endBlock);
                // The map serves as a set with key and value both equal to the block number, so
                // blocks shared by overlapping bookings are marked once.
                for (int i = startBlock; i <= endBlock; i++) {
                    blockMap.put(i, i);
                }

                RoomInfoDetail roomInfoDetail = new RoomInfoDetail();
                roomInfoDetail.setMinute(minute);
                roomInfoDetail.setHour(hour);
                roomInfoDetail.setStartBlock(startBlock);
                roomInfoDetail.setDuration(duration);
                roomInfoDetail.setEndBlock(endBlock);
                detailList.add(roomInfoDetail);
            }

            // HashMap iteration order is not defined, so the entries are sorted by block number
            // for the sweep below.
            List<Map.Entry<Integer,Integer>> list = new ArrayList<Map.Entry<Integer, Integer>>(
                    blockMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<Integer, Integer>>() {
                @Override
                public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                    return (o1.getValue().compareTo(o2.getValue()));
                }
            });

            // Bookings are sorted by start block so the boundary pass below visits them in time
            // order.
            Collections.sort(detailList, new Comparator<RoomInfoDetail>() {
                @Override
                public int compare(RoomInfoDetail o1, RoomInfoDetail o2) {
                    return (o1.getStartBlock() - o2.getStartBlock());
                }
            });
            //获取可用时间段
            int curTime = 0;
            // Sweeps the busy blocks in ascending order, with curTime as the first block not yet
            // accounted for. Each gap from curTime to value-1 becomes a free segment. Example: a
            // first busy block of 18 with curTime 0 yields 00:00 to 08:59, and curTime becomes 19.
            for (Map.Entry<Integer, Integer> entry : list) {
                int value = entry.getValue();
                Log.e(TAG, "curTime: entry:" + value);

                // For today, busy blocks already past are skipped, and the sweep starts no earlier
                // than the current half hour; 14:40 gives curBlock 29.
                if (isToday) {
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    Log.d(TAG, "curTime: hour:" + hour + ",minute:" + minute);
                    int curBlock = hour * 2 + minute / 30;
                    if (value < curBlock){
                        continue;
                    }else if (curTime < curBlock){
                        curTime = curBlock;
                    }
                }

                if (curTime < value) {
                    StringBuilder temp = new StringBuilder("");
                    // Converts a block to clock time: even blocks start on the hour and odd ones
                    // at half past. The start block recomputed here equals curTime.
                    int h = curTime / 2;
                    int m = (curTime % 2 == 0) ? 0 : 30;
                    RoomInfoDetail roomInfoDetail = new RoomInfoDetail();
                    roomInfoDetail.setStartBlock(h * 2 + (curTime % 2 == 0 ? 0 : 1));
                    roomInfoDetail.setMinute(m);
                    roomInfoDetail.setHour(h);
                    if (h < 10) {
                        temp.append("0" + h + ":");
                    } else {
                        temp.append(h + ":");
                    }
                    if (m < 10) {
                        temp.append("0" + m);
                    } else {
                        temp.append(m);
                    }
                    roomInfoDetail.setStartTime(temp.toString());//start time

                    temp = new StringBuilder("");
                    // The segment ends at the last free block, value-1, shown as that block's last
                    // minute (m2 + 29). Block 17 therefore reads 08:59.
                    int h2 = (value - 1) / 2;
                    int m2 = ((value - 1) % 2 == 0) ? 0 : 30;
                    roomInfoDetail.setEndBlock(h2 * 2 + ((value - 1) % 2 == 0 ? 0 : 1));
                    if (h2 < 10) {
                        temp.append("0" + h2 + ":");
                    } else {
                        temp.append(h2 + ":");
                    }
                    if (m2 + 29 < 10) {
                        temp.append("0" + (m2 + 29));
                    } else {
                        temp.append(m2 + 29);
                    }
                    roomInfoDetail.setEndTime(temp.toString());//end time
                    Log.d(TAG, "onSuccess: roomInfoDetail一些可用:" + roomInfoDetail.toString());
                    timeSegmentList.add(roomInfoDetail);
                }

                // Consecutive busy blocks leave curTime equal to the next value, so no empty
                // segment is created between them.
                curTime = value + 1;
            }

            // No busy block advanced curTime past 0, so for today the trailing segment starts at
            // the current half hour rather than at midnight.
            if (isToday && curTime == 0) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                Log.d(TAG, "curTime:最后 hour:" + hour + ",minute:" + minute);
                curTime = hour * 2 + minute / 30;
            }

            // Adds the trailing free segment from curTime to block 47, shown as ending 23:59. When
            // the last busy block is 47, curTime is 48 and nothing is added.
            if (curTime < 48) {
                StringBuilder temp = new StringBuilder("");
                int h = curTime / 2;
                int m = (curTime % 2 == 0) ? 0 : 30;
                RoomInfoDetail roomInfoDetail = new RoomInfoDetail();
                roomInfoDetail.setStartBlock(h * 2 + (curTime % 2 == 0 ? 0 : 1));
                roomInfoDetail.setMinute(m);
                roomInfoDetail.setHour(h);
                if (h < 10) {
                    temp.append("0" + h + ":");
                } else {
                    temp.append(h + ":");
                }
                if (m < 10) {
                    temp.append("0" + m);
                } else {
                    temp.append(m);
                }
                roomInfoDetail.setStartTime(temp.toString());//start time

                temp = new StringBuilder("");
                int h2 = (47) / 2;
                int m2 = ((47) % 2 == 0) ? 0 : 30;
                roomInfoDetail.setEndBlock(47);
                if (h2 < 10) {
                    temp.append("0" + h2 + ":");
                } else {
                    temp.append(h2 + ":");
                }
                if (m2 < 10) {
                    temp.append("0" + (m2 + 29));
                } else {
                    temp.append(m2 + 29);
                }
                roomInfoDetail.setEndTime(temp.toString());//end time
                Log.d(TAG, "onSuccess: roomInfoDetail都可用:" + roomInfoDetail.toString());
                timeSegmentList.add(roomInfoDetail);
            }

            for (RoomInfoDetail roomInfoDetail : timeSegmentList) {
                Log.e(TAG, "onSuccess: roomInfoDetail:" + roomInfoDetail.toString());
            }
            Log.d(TAG, "onSuccess: roomInfoDetail:detailList:" + detailList.toString());
            Log.d(TAG, "onSuccess: roomInfoDetail,DisplayName:" + roomDetail.getDisplayName());

            //处理后一个时间边界值相差一个block的
            for (int i = 0; i < detailList.size(); i++) {
                // Checks each booking against the free segments for one starting one block after
                // its end block, or ending one block before its start block. Only the first match
                // is handled before the inner loop stops. endHour and endMinute give the booking's
                // end in clock time; 09:15 for 60 minutes gives 10:15.
                RoomInfoDetail roomInfoDetail = detailList.get(i);
                int startBlock = roomInfoDetail.getStartBlock();
                int hour = roomInfoDetail.getHour();
                int minute = roomInfoDetail.getMinute();
                int endBlock = roomInfoDetail.getEndBlock();
                int duration = roomInfoDetail.getDuration();
                int endHour = hour + duration / 60 + (minute + duration % 60) / 60;
                int endMinute = (minute + duration % 60) % 60;

                for (int j = 0; j < timeSegmentList.size(); j++) {
                    RoomInfoDetail roomInfoDetail1 = timeSegmentList.get(j);
                    int startBlock1 = roomInfoDetail1.getStartBlock();
                    int endBlock1 = roomInfoDetail1.getEndBlock();
                    int duration1 = roomInfoDetail1.getDuration();
                    int hour1 = roomInfoDetail1.getHour();
                    int minute1 = roomInfoDetail1.getMinute();
                    int endHour1 = hour1 + duration1 / 60 + (minute1 + duration % 60) / 60;
                    int endMinute1 = (minute1 + duration % 60) % 60;
                    Log.d(TAG, "onSuccess: roomInfoDetail,endBlock:" + endBlock);
                    Log.d(TAG, "onSuccess: roomInfoDetail,startBlock1:" + startBlock1);
                    Log.d(TAG, "onSuccess: roomInfoDetail,hour1:" + hour1 + ",endHour1:" + endHour1);
                    Log.d(TAG, "onSuccess: roomInfoDetail,minute1:" + minute1 + ",endMinute1:" + endMinute1);

                    // For a segment right after the booking, startMinute starts as the booking's
                    // end minute. Depending on the hour comparisons, it is raised by 5 and written
                    // as the segment's start string.
                    if (startBlock1 - endBlock == 1) {
                        int temp = endMinute % 60 + 5;
                        int startHour = hour + temp / 60;
                        int startMinute = endMinute % 60;
                        Log.d(TAG, "roomInfoDetail: endHour1:" + endHour1 + ",endMinute1:" + endMinute1);
                        Log.d(TAG, "roomInfoDetail: startHour:" + startHour + ",startMinute:" + startMinute);
                        if (startHour >= hour1) {
                            if (startMinute < minute1) {
                                startMinute += 5;
                                roomInfoDetail1.setStartTime(startHour + ":" + ((startMinute < 10) ? ("0" + startMinute) : startMinute));
                            }
                        } else if (startHour < hour1) {
                            startMinute += 5;
                            roomInfoDetail1.setStartTime(startHour + ":" + ((startMinute < 10) ? ("0" + startMinute) : startMinute));
                        } else {
                            timeSegmentList.remove(roomInfoDetail1);
                        }
                        break;
                    } else if (startBlock - endBlock1 == 1) {
                        int temp = minute + 60 - 5;
                        int endMinute2 = temp % 60;
                        int endHour2 = hour + (duration) / 60 - 1 + temp / 60;
                        if (endHour2 <= hour1) {
                            if (endMinute2 > endMinute1) {
                                roomInfoDetail1.setEndTime(endHour2 + ":" + ((endMinute2 < 10) ? ("0" + endMinute) : endMinute));
                            }
                        } else if (endHour2 > hour1) {
                            roomInfoDetail1.setEndTime(endHour2 + ":" + ((endMinute2 < 10) ? ("0" + endMinute) : endMinute));
                        } else {
                            timeSegmentList.remove(roomInfoDetail1);
                        }
                        break;
                    }
                }
            }

            // Stores the block map and first-pass segments on the room. The second pass below
            // overwrites the segments if it finishes without an exception.
            roomDetail.setBlockMap(blockMap);
            roomDetail.setTimeSegmentList(timeSegmentList);
            Log.d(TAG, "onSuccess: 结束");
        }

        Log.d(TAG, "onSuccess: roomDetailList:" + roomDetailList.toString());
        //ps:新计算空闲时间算法
        try {
            // Second pass: returns one free list per room in the same order as roomDetailList, so
            // index i of each list refers to the same room.
            List<List<RoomInfoDetail>> roomFreetimes = couterTimeSpanFree(roomDetailList);
            for (int i = 0; i < roomFreetimes.size(); i++) {
                Log.d(TAG, "room      " + i);
                for (int j = 0; j < roomFreetimes.get(i).size(); j++) {
                    Log.d(TAG, "room time free:      " + roomFreetimes.get(i).get(j).getStartTime() + "到" + roomFreetimes.get(i).get(j).getEndTime());
                }

            }
            for (int i = 0; i < roomDetailList.size(); i++) {
                RoomDetail roomDetail = roomDetailList.get(i);
                List<RoomInfoDetail> detailList = roomFreetimes.get(i);
                roomDetail.setTimeSegmentList(detailList);
            }
            // The adapter gets data only here. An exception anywhere in this block is logged, and
            // the adapter is not updated for this response.
            if (adapter != null)
                adapter.setData(roomDetailList);
        } catch (Exception e) {
            Log.d(TAG, "onSuccess: e:" + e.toString());
        }
    }

    private List<List<RoomInfoDetail>> couterTimeSpanFree(List<RoomDetail> list) {
        // For other days h, m and currminute stay 0, so free time is measured from midnight. For
        // today, the current time is read from formatted text; 14:40 gives currminute 880.
        int h = 0;
        int m = 0;
        int currminute = 0;
        if (isToday) {//当前时间段过滤
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = new Date(System.currentTimeMillis());
            String[] dates = df.format(d).split(" ");
            String[] hms = dates[1].split(":");
            h = Integer.valueOf(hms[0]);
            m = Integer.valueOf(hms[1]);
            currminute = h * 60 + m;
        }
        Log.e(TAG, "current time:" + h + "," + m);
        List<List<RoomInfoDetail>> lists = new ArrayList<List<RoomInfoDetail>>();
        // Passes each room's own scheduled list, which getRoomFreeTime appends markers to.
        for (int i = 0; i < list.size(); i++) {//每个会议室遍历
            lists.add(getRoomFreeTime(list.get(i).getScheduledTimeList(), currminute, h, m));
        }
        return lists;
    }

    /*获得每一个会议室的空闲时间，输入该会议室预定列表*/
    private List<RoomInfoDetail> getRoomFreeTime(List<ScheduledTime> list, int currminute, int currentH, int currentM) {//计算从某会议室开始，包含现在时间的

        // Adds a zero-length marker at the current time. After sorting, the gap before the first
        // booking that starts after now is measured from this marker.
        ScheduledTime currenttime = new ScheduledTime();//时间值没有算边界值
        currenttime.setHour(currentH);
        currenttime.setMinute(currentM);
        currenttime.setDuration(0);
        list.add(currenttime);

        // Adds a marker at 24:00 (minute 1440) so the gap after the last booking closes at 23:55.
        ScheduledTime endtime = new ScheduledTime();//时间值没有算边界值
        endtime.setHour(24);
        endtime.setMinute(0);
        endtime.setDuration(0);
        list.add(endtime);
        // Sorts by end minute rather than start, so each item's predecessor is the item with the
        // next earlier end.
        Collections.sort(list, new Comparator<ScheduledTime>() {
            @Override
            public int compare(ScheduledTime o1, ScheduledTime o2) {
                int endMinute1 = o1.getHour() * 60 + o1.getMinute() + o1.getDuration();
                int endMinute2 = o2.getHour() * 60 + o2.getMinute() + o2.getDuration();
                return endMinute1 - endMinute2;
            }
        });
        boolean isfirst = true;
        Log.d(TAG, "getRoomFreeTime: list:" + list.toString());
        List<RoomInfoDetail> freeTime_oneroom = new ArrayList<RoomInfoDetail>();
        // Example with now at 10:00 (600) and bookings at 10:30 for 60 and 13:00 for 30. The order
        // is now (600), then 10:30 (ends 690), 13:00 (ends 810) and 24:00. The now marker is
        // skipped because it does not start after 600. The gaps that remain give 10:05-10:25,
        // 11:35-12:55 and 13:35-23:55.
        for (int i = 0; i < list.size(); i++) {
            ScheduledTime sd = list.get(i);
            // Only items starting strictly after currminute produce a gap. Bookings already under
            // way are skipped but still serve as the predecessor of the next item.
            if ((sd.getHour() * 60 + sd.getMinute()) > currminute) {//需要过滤的会议 如果当前时间在某个会议中间（剩下的），则过滤
            } else {
                continue;
            }
            // The first kept item takes its predecessor from the list, normally the now marker.
            // When that predecessor ends exactly at currminute, the gap starts at now + 5.
            if (isfirst) {//第一个时间点
                isfirst = false;
                //从现在时间到第一个会议开始
                ScheduledTime sdlast;//可能是当前时间，也可能是事件
                if (i == 0)
                    sdlast = list.get(0);
                else
                    sdlast = list.get(i - 1);

                int timeFrom;
                if ((sdlast.getHour() * 60 + sdlast.getMinute() + sdlast.getDuration()) == currminute)//如果取的正好是当前
                    timeFrom = currminute + 5;//空余时间段开始时间
                else//如果当前时间不是正好，则开始时间加5分钟
                    timeFrom = sdlast.getHour() * 60 + sdlast.getMinute() + sdlast.getDuration() + 5;

                // Each gap keeps 5 minutes clear on both sides. A gap of 10 minutes or less
                // between an end and the next start is dropped, because timeTo - timeFrom must be
                // positive.
                int timeTo = sd.getHour() * 60 + sd.getMinute() - 5;
                if (timeTo - timeFrom > 0) {
                    freeTime_oneroom.add(buildTimeSegment(timeFrom, timeTo));
                }
            } else {
                ScheduledTime sdlast = list.get(i - 1);
                int timeFrom = sdlast.getHour() * 60 + sdlast.getMinute() + sdlast.getDuration() + 5;
                int timeTo = sd.getHour() * 60 + sd.getMinute() - 5;
                if (timeTo - timeFrom > 0) {
                    freeTime_oneroom.add(buildTimeSegment(timeFrom, timeTo));
                }

            }
        }
        return freeTime_oneroom;
    }

    /**
     * Turns minute-of-day values into zero-padded HH:mm strings; 815 and 1435 give 13:35 and
     * 23:55. Hour and minute are set from the start only, and duration is the length in minutes.
     */
    private RoomInfoDetail buildTimeSegment(int timeFrom, int timeTo) {
        RoomInfoDetail rd = new RoomInfoDetail();

        StringBuilder strFrom = new StringBuilder("");
        int hour = timeFrom / 60;
        rd.setHour(hour);
        if (hour < 10)
            strFrom.append("0" + hour);
        else
            strFrom.append("" + hour);
        int minute = timeFrom - hour * 60;
        rd.setMinute(minute);
        if (minute < 10)
            strFrom.append(":0" + minute);
        else
            strFrom.append(":" + minute);

        rd.setStartTime(strFrom.toString());

        StringBuilder strTo = new StringBuilder("");
        int hourend = timeTo / 60;
        if (hourend < 10)
            strTo.append("0" + hourend);
        else
            strTo.append("" + hourend);
        int minuteend = timeTo - hourend * 60;
        if (minuteend < 10)
            strTo.append(":0" + minuteend);
        else
            strTo.append(":" + minuteend);
        rd.setEndTime(strTo.toString());
        rd.setDuration(timeTo - timeFrom);
        return rd;
    }

    @Override
    public void onError(int errCode) {
        Log.d(TAG, "onError: errCode:" + errCode);
    }
}
