/*
 * Shows a list of rooms, each as a 48dp row that can expand to reveal two nested lists: a strip of
 * 48 half-hour blocks coloured as past, occupied or free, and a two-column grid of available time
 * segments. Only one row is expanded at a time, tracked through lastExpandItemPosition and each
 * RoomDetail's expansion flag. When isToday is set, segments that ended before now are removed
 * when a row's holder is created, blocks before the current half hour are greyed, and a segment
 * that has already started is shown as starting now. Because the view type is the position, each
 * row gets its own holder rather than a recycled one.
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.model.RoomDetail;
import com.welrovio.videoconf.custom.serverapi.model.RoomInfoDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RoomInfoAdapter extends RecyclerView.Adapter<RoomInfoAdapter.ViewHolder> {
    private static final String TAG = "RoomInfoAdapter";
    private final static int time_segment_size = 24;
    /**
     * Read in onCreateViewHolder and in both nested adapters at bind time, so it should be set
     * before data is bound for it to take effect.
     */
    private boolean isToday;

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }
    private List<RoomDetail> items = new ArrayList<>();
    private final Context context;

    /**
     * Width is used only to size the half-hour block cells; both values are read once in the
     * constructor, so later display size changes are not picked up.
     */
    private int mScreenWidth;//屏幕的宽和高
    private int mScreenHeight;

    private void screenSize() {
        WindowManager wm = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
    }
    public RoomInfoAdapter(Context context) {
        this.context = context;
        screenSize();
    }

    /**
     * A null list is ignored and leaves the current rows in place. Otherwise the rows are replaced
     * and the expanded index is reset, since the old index no longer refers to the same room.
     */
    public void setData(List<RoomDetail> data) {
        Log.d(TAG, "setData: data:" + data);
        if (data != null) {
            items.clear();
            items.addAll(data);
            lastExpandItemPosition = -1;
            Log.d(TAG, "setData: items:" + items.size());
            notifyDataSetChanged();
        }

    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Rounds to the nearest pixel; for example 0.3dp at density 3 gives 0.9 + 0.5 = 1.4, so 1px,
     * while at density 1.5 it gives 0.95, so 0px.
     */
    protected int dp2px(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View inflate = View.inflate(context, R.layout.room_info_time_segments2, null);

        // viewType equals the adapter position, so this is the room for the row being created.
        final RoomDetail roomDetail = items.get(viewType);
        List<RoomInfoDetail> roomInfoDetails = roomDetail.getTimeSegmentList();


        //判断一下前面的segment需要删减
        if (isToday) {
            Calendar instance = Calendar.getInstance();
            int hour = instance.get(Calendar.HOUR_OF_DAY);
            int minute = instance.get(Calendar.MINUTE);
            // Removal goes through the iterator of the list returned by getTimeSegmentList, so
            // pruning happens while walking it without a concurrent modification error.
            Iterator<RoomInfoDetail> segmentIterator = roomInfoDetails.iterator();
            while (segmentIterator.hasNext()) {
                RoomInfoDetail roomInfoDetail = segmentIterator.next();
                String startTime1 = roomInfoDetail.getStartTime();
                String endTime1 = roomInfoDetail.getEndTime();

                Log.d(TAG, "onCreateViewHolder: hour:" + hour + ",minute:" + minute);
                Log.d(TAG, "onCreateViewHolder: startTime:" + startTime1 + ",endTime:" + endTime1);
                // Zero-padding to "HH:mm" (for example 9:05 becomes "09:05") makes string
                // comparison follow clock order, provided the segment times use the same format.
                String curTime = (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;  //当前时间
                int end = endTime1.compareTo(curTime);
                Log.d(TAG, "onCreateViewHolder: end:" + end);
                Log.d(TAG, "onBindViewHolder: 当前" + curTime);
                // A segment ending exactly now compares as 0 and is kept.
                if (end < 0) { //如果endtime 小于当前时间  则移除
                    segmentIterator.remove();

                }
            }

        }


        int size = roomInfoDetails.size();
        int i = size / 2;
        int i1 = size % 2;

        // Collapsed height is 48dp with a 10dp gap above; expandItem and shrinkItem later resize
        // this same params object.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48));
        layoutParams.topMargin = dp2px(10);
        inflate.setLayoutParams(layoutParams);

        return new ViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: position:" + position);
        // Captured as final so the click listener below toggles this room's own expansion flag.
        final RoomDetail item = items.get(position);
        Map<Integer, Integer> blockMap = item.getBlockMap();
        List<RoomInfoDetail> timeSegmentList = item.getTimeSegmentList();
        holder.blockAdapter.setMap(blockMap);

        holder.availableAdapter.setList(timeSegmentList);
        holder.roomName.setText(item.getRoomName());


        // The listener is replaced on every bind, so the captured position always matches the
        // row's current binding.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isExpansion()) {
                    //展开状态是折叠
                    item.setExpansion(false);
                    Log.d(TAG, "onClick: 收缩：positon:" + position);
                    lastExpandItemPosition = -1;
                    notifyItemChanged(position);
                } else {
                    //折叠状态时展开
                    item.setExpansion(true);
                    Log.d(TAG, "onClick: 展开：positon:" + position);
                    // The previous index is saved before being overwritten so that the formerly
                    // expanded room can be collapsed and redrawn.
                    int previousPosition = lastExpandItemPosition;
                    lastExpandItemPosition = position;
                    Log.d(TAG, "onClick: temPosition:" + previousPosition);
                    if (previousPosition != -1) {
                        //这是展开了一个item时，再展开另一个item的逻辑
                        if (previousPosition != position) {
                            //展开了另一个item
                            RoomDetail roomDetail = items.get(previousPosition);
                            roomDetail.setExpansion(false);
                            if (previousPosition < position) {
                                // The refreshed range spans both rows; for example, if row 2 was
                                // expanded and row 5 is clicked, rows 2 through 5 (count 4) are
                                // rebound.
                                notifyItemRangeChanged(previousPosition, position - previousPosition + 1);
                            } else {
                                notifyItemRangeChanged(position, previousPosition - position + 1);
                            }
                        } else {
                            //展开了同一个item
                            notifyItemChanged(position);
                        }
                    } else {
                        notifyItemChanged(position);
                    }
                }
            }
        });


        Log.d(TAG, "onBindViewHolder: onClick:展开" + item.isExpansion() + ",position:" + position);
        // The row's height and content visibility are set from the model flag on every bind, so a
        // rebound row shows the right state.
        if (item.isExpansion()) {
            //展开状态，
            holder.selectView.setSelected(true);
            expandItem(holder, item, timeSegmentList);
        } else {
            //折叠状态，
            holder.selectView.setSelected(false);
            shrinkItem(holder);
        }


    }

    /**
     * Returns the row to the 48dp collapsed height and hides the nested lists.
     */
    private void shrinkItem(ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = dp2px(48);
        holder.itemView.setLayoutParams(layoutParams);
        holder.contentLayout.setVisibility(View.GONE);
    }

    private void expandItem(ViewHolder holder, RoomDetail item, List<RoomInfoDetail> timeSegmentList) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        int segmentCount = timeSegmentList.size();
        int fullRows = segmentCount / 2;
        int extraRow = segmentCount % 2;
        // The row count is the number of segments divided by two, rounded up; for example, 5
        // segments give 2 + 1 = 3 rows, so the height is 165.4 + 72 = 237.4dp.
        int rowCount = fullRows + extraRow;
        // two time segments per row, 24dp per row
        layoutParams.height = dp2px(165.4f + rowCount * 24);
        holder.itemView.setLayoutParams(layoutParams);
        holder.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * -1 means no row is expanded; otherwise it holds the index of the single expanded row.
     */
    int lastExpandItemPosition = -1;

    /**
     * Each holder builds its own block and segment adapters once; binding only swaps their data
     * through setMap and setList.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView roomName;
        TextView textView4;
        RecyclerView rvBlock;
        BlockAdapter blockAdapter;
        RecyclerView rvAvailable;
        AvailableAdapter availableAdapter;
        TextView selectView;
        View itemLayout;
        View contentLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_item);


            selectView = itemView.findViewById(R.id.tv_exspand);

            contentLayout = itemView.findViewById(R.id.contentLayout);
            // Starts hidden so a new holder matches the collapsed 48dp height until a bind expands
            // it.
            contentLayout.setVisibility(View.GONE);


            roomName = itemView.findViewById(R.id.tvRoomName);
            textView4 = itemView.findViewById(R.id.textView4);
            rvBlock = itemView.findViewById(R.id.rv_block);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvBlock.setLayoutManager(linearLayoutManager);
            rvBlock.setAdapter(blockAdapter = new BlockAdapter());

            rvAvailable = itemView.findViewById(R.id.rv_available);
            // Two columns here match the two-segments-per-row height used in expandItem.
            GridLayoutManager availableLayoutManager = new GridLayoutManager(context, 2);
            rvAvailable.setLayoutManager(availableLayoutManager);
            rvAvailable.setAdapter(availableAdapter = new AvailableAdapter());
        }
    }


    /**
     * Shows one cell for each half hour of the day. A position counts as occupied when it is a key
     * in blockMap; the map's values are not read here.
     */
    class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.BlockViewHolder> {
        Map<Integer, Integer> blockMap = new HashMap<>();

        public void setMap(Map<Integer, Integer> map) {
            blockMap.clear();
            // Copies the entries, so the caller's map is not held; a null map would throw from
            // HashMap.putAll.
            blockMap.putAll(map);
            notifyDataSetChanged();
        }


        @Override
        public BlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(context);
            // Subtracts the 12dp, 10dp and 5dp margins on each side, splits the remainder across
            // 48 cells, and then takes off the 0.3dp side margins. For example, 1080px at density
            // 3 gives (1080 - 72 - 60 - 30) / 24 / 2 - 2 = 38 / 2 - 2 = 17px, with integer
            // division dropping fractions at each step.
            int item_width = (mScreenWidth - dp2px(12) * 2 - dp2px(10) * 2 - dp2px(5) * 2) / 24 / 2 - dp2px(0.3f) * 2;
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(item_width
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = dp2px(0.3f);
            layoutParams.leftMargin = dp2px(0.3f);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_block));
            textView.setGravity(Gravity.CENTER);
            return new BlockViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(BlockViewHolder holder, int position) {
            Log.d(TAG, "onBindViewHolder: position:" + position);
            if (isToday) {
                Calendar instance = Calendar.getInstance();
                int hour = instance.get(Calendar.HOUR_OF_DAY);
                int minute = instance.get(Calendar.MINUTE);
                Log.d(TAG, "onBindViewHolder: hour:" + hour + ",minute:" + minute);
                // For example, 13:59 gives 26 + 1 = 27, so blocks 0 through 26 count as past and
                // block 27 is the current half hour.
                int currentBlock = hour * 2 + minute / 30;   //比如当前是13：59分，先准备好界面，如果有会议使用“占用”背景色，空闲的就用“空闲”的背景色

                // The past check comes first, so a past block is greyed even if it was occupied.
                if (position < currentBlock) {
                    //过期
                    holder.itemView.setBackgroundColor(Color.parseColor("#e5e5e5"));
                } else if (blockMap.containsKey(position)) {
                    //占用
                    holder.itemView.setBackgroundColor(Color.parseColor("#ff8200"));
                } else {
                    //空闲
                    holder.itemView.setBackgroundColor(Color.parseColor("#08e935"));
                }
            } else if (blockMap.containsKey(position)) {
                //占用
                holder.itemView.setBackgroundColor(Color.parseColor("#ff8200"));
            } else {
                //空闲
                holder.itemView.setBackgroundColor(Color.parseColor("#08e935"));
            }
        }

        @Override
        public int getItemCount() {
            // A fixed count of 48, one for each half hour, whatever the map contains.
            return 48;
        }

        class BlockViewHolder extends RecyclerView.ViewHolder {
            public BlockViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * Lists a room's time segments as "start至end" text, shifting the shown start to the current
     * time for segments already in progress today.
     */
    class AvailableAdapter extends RecyclerView.Adapter<AvailableAdapter.AvailabeViewHolder> {
        List<RoomInfoDetail> list = new ArrayList<>();

        @Override
        public AvailabeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(context, R.layout.room_info_time_segment, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(24));
            inflate.setLayoutParams(layoutParams);
            return new AvailabeViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(AvailabeViewHolder holder, int position) {
            RoomInfoDetail roomInfoDetail = list.get(position);
            String startTime = roomInfoDetail.getStartTime();
            String endTime = roomInfoDetail.getEndTime();
            if (isToday) {
                Calendar instance = Calendar.getInstance();
                int hour = instance.get(Calendar.HOUR_OF_DAY);
                int minute = instance.get(Calendar.MINUTE);

                Log.d(TAG, "onBindViewHolder: hour:" + hour + ",minute:" + minute);
                Log.d(TAG, "onBindViewHolder: startTime:" + startTime + ",endTime:" + endTime);
                String startHourString;
                String startMinuteString;
                if (hour < 10) {
                    startHourString = "0" + hour + ":";
                } else {
                    startHourString = hour + ":";
                }
                if (minute < 10) {
                    startMinuteString = "0" + minute;
                } else {
                    startMinuteString = minute + "";
                }

                // Built as zero-padded "HH:mm", the same as in onCreateViewHolder, so that string
                // comparison against segment times follows time order.
                String curTime = startHourString + "" + startMinuteString;  //当前时间
                int start = startTime.compareTo(curTime);
                int end = endTime.compareTo(curTime);
                Log.d(TAG, "onBindViewHolder: curTime:" + curTime);
                if (end >= 0) {


                    // The segment has started but not ended, so it is displayed from now until its
                    // end.
                    if (start < 0) {
                        Log.d(TAG, "onBindViewHolder: 小于");
                        // Writes the current time back into the shared RoomInfoDetail, so later
                        // binds and other readers of this object see the shortened start.
                        roomInfoDetail.setStartTime(curTime);
                        holder.time.setText(curTime + "至" + endTime);
                    } else {
                        Log.d(TAG, "onBindViewHolder: 大于");
                        holder.time.setText(startTime + "至" + endTime);
                    }
                } else {
                    // A segment that has already ended is shown unchanged.
                    holder.time.setText(startTime + "至" + endTime);
                }
            } else {
                holder.time.setText(startTime + "至" + endTime);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Copies the segments into this adapter's own list, so pruning or clearing the caller's
         * list later does not change what is shown until the next setList.
         */
        public void setList(List<RoomInfoDetail> roomInfoDetails) {
            list.clear();
            list.addAll(roomInfoDetails);
            notifyDataSetChanged();
        }

        class AvailabeViewHolder extends RecyclerView.ViewHolder {
            TextView time;

            public AvailabeViewHolder(View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.tvAvailableTime);
                time.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
    }


}
