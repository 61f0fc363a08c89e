/*
 * Shows a room name above a strip of 48 half-hour Block views that cover the 24 hours from the top
 * of the current hour. Each block is colored by whether a scheduled meeting starts inside it. The
 * constructor inflates the layout and builds the strip with no data; setData stores the
 * RoomDetail, sets the name and rebuilds every block. For each block, getBlock computes its start
 * time from its sequence number and checks every ScheduledTime of the room against it.
 */
package com.welrovio.videoconf.custom.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.model.RoomDetail;
import com.welrovio.videoconf.custom.model.ScheduledTime;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RoomInfoView extends LinearLayout implements IRoomInfo {

    private static final String TAG = "RoomInfoView";

    private LinearLayout timeSegmentsLayout;
    private GridLayout availableTimeSegmentsLayout;
    private TextView tvRoomName;
    private RoomDetail mData;

    /**
     * 48 blocks of 30 minutes span 24 hours.
     */
    private static final int SEGMENT_AMOUNT = 48;


    public RoomInfoView(Context context) {
        this(context, null);
    }

    public RoomInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.room_info_time_segments, this);

        tvRoomName = findViewById(R.id.tvRoomName);
        timeSegmentsLayout = findViewById(R.id.timeSegmentsLayout);
        availableTimeSegmentsLayout = findViewById(R.id.availableTimeSegmentsLayout);

        initTimeSegments(timeSegmentsLayout);
    }

    private void initTimeSegments(LinearLayout segmentsLayout) {
        // Rebuilt from scratch on each call, so repeated setData calls never stack blocks.
        segmentsLayout.removeAllViews();
        List<ScheduledTime> scheduledList = null;
        if (mData != null) {
            scheduledList = mData.getScheduledTimeList();
        }
        // Sequences start at 1, which setTimeSequence maps to an offset of 0 minutes.
        for (int i = 1; i <= SEGMENT_AMOUNT; i++) {
            Block block = getBlock(i, scheduledList);
            segmentsLayout.addView(block);
        }
    }

    @Override
    public void setData(RoomDetail room) {
        mData = room;
        // room must be non-null.
        tvRoomName.setText(room.getRoomName());

        initTimeSegments(timeSegmentsLayout);

    }

    /**
     * A block is full if any scheduled start lies inside [start, start + length). A start equal
     * to the block start counts. break keeps the first full match.
     */
    private Block getBlock(int timeSequence, List<ScheduledTime> timeList) {
        Block block = new Block(getContext());
        block.setTimeSequence(timeSequence);
        // With no schedule list, or an empty one, setStatus is never called and the block gets no
        // background color.
        if (timeList != null) {
            for (ScheduledTime time: timeList) {
                Date date = time.getDate();
                // Overwrites the block's date with the scheduled one; startTime was already
                // computed from the current time and does not change here.
                block.setDate(date);

                long scheduledTime = time.getStartTime(date).getTime();
                long blockStartTime = block.getStartTime();
                // 时长单位为分钟，换算为毫秒比较
                if (scheduledTime >= blockStartTime &&
                        (scheduledTime < (blockStartTime + block.getLength() * 60 * 1000L))) {
                    // Example: block 1 built at 14:25 covers 14:00 to 14:30, so a meeting starting
                    // at 14:10 marks it full, while one starting at 14:30 falls to block 2.
                    block.setStatus(Block.STATUS_FULL);
                    break;
                } else {
                    // A non-matching entry sets the block empty, but a later match in the list
                    // still turns it full.
                    block.setStatus(Block.STATUS_EMPTY);
                }
            }

        }
        return block;
    }

    class Block extends View {
        //时间段全部占满
        private static final int STATUS_FULL = 1;
        //没有被预约，空闲
        private static final int STATUS_EMPTY = 2;
        /**
         * Used both as the length in minutes and as the block's width and height in pixels.
         */
        private static final int TIME_LENGTH_FIXED = 30;

        private int status = STATUS_EMPTY;
        private int length = TIME_LENGTH_FIXED;
        private int timeSequence;
        private long startTime;
        private int width = TIME_LENGTH_FIXED;
        private int height = TIME_LENGTH_FIXED;
        private Date mDate;

        public Block(Context context) {
            this(context, null);
        }

        public Block(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public Block(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context, attrs);
        }

        private void init(Context context, @Nullable AttributeSet attrs) {
            // Defaults to now, so setTimeSequence counts from the current hour.
            mDate = new Date();

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's measure specs and always takes the fixed width and height.
            setMeasuredDimension(width, height);
        }

        public void setColor(int color) {
            setBackgroundColor(color);
        }

        /**
         * Values other than the two constants change status but not color.
         */
        public void setStatus(int status1) {
            status = status1;
            if (status == STATUS_EMPTY) {
                setColor(getResources().getColor(R.color.block_green));
            } else if (status == STATUS_FULL) {
                setColor(getResources().getColor(R.color.colorAccent));
            }
        }

        public int getTimeSequence() {
            return timeSequence;
        }

        /**
         * Start = top of the current hour + (seq − 1) × length; seq 3 at 14:25 gives 15:00.
         * Seconds and milliseconds are cleared. mDate is shifted, so a second call adds the
         * offset again.
         */
        public void setTimeSequence(int timeSequence) {
            this.timeSequence = timeSequence;

            int minutes = (this.timeSequence - 1) * length;

            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.add(Calendar.MINUTE, minutes);
            mDate = cal.getTime();

            startTime = mDate.getTime();
        }

        public void setDate(Date date) {
            mDate = date;
        }

        public Date getDate() {
            return mDate;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getLength() {
            return length;
        }

        /**
         * Only affects start times computed by later setTimeSequence calls and the window that
         * getBlock checks.
         */
        public void setLength(int length) {
            this.length = length;
        }

    }
}
