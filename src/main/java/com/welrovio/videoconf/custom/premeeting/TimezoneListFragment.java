/*
 * Builds the whole zone list from the platform's time zone IDs and shows it in a RecyclerView
 * whose layout depends on the column count given to newInstance. The host context is captured as
 * the listener in onAttach and dropped in onDetach, so only taps between those two calls reach it.
 * The host receives the same map object the adapter binds for that row, so a host that changes it
 * changes what the row shows on its next bind.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The list of time zones to pick from, in one or more columns. Each item is a HashMap with "id"
 * (e.g. "Asia/Shanghai"), "name" (its long display name) and "gmt" (e.g. "GMT+08:00"), ordered by
 * offset and then name. A tap hands the item to the host, which must implement
 * OnTimezoneSelectedListener.
 */
public class TimezoneListFragment extends Fragment {

    /**
     * Bundle key that newInstance writes and onCreate reads back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * One column until the arguments say otherwise.
     */
    private int mColumnCount = 1;
    /**
     * Set only in onAttach and cleared in onDetach; the click handler checks it for null so late
     * taps do nothing.
     */
    private OnTimezoneSelectedListener mListener;

    public TimezoneListFragment() {
    }

    /**
     * The count travels in the arguments bundle so it is still there when the system recreates the
     * fragment.
     */
    public static TimezoneListFragment newInstance(int columnCount) {
        TimezoneListFragment fragment = new TimezoneListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to 1 when the key is absent.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_timezone_list, container, false);
        Context context = recyclerView.getContext();
        // Zero or negative counts also take the linear layout, since GridLayoutManager needs a
        // span count of at least one.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The list is rebuilt on each onCreateView, for example when the view is created again
        // after the fragment comes back from the back stack.
        recyclerView.setAdapter(new TimezoneAdapter(loadTimezones()));
        return recyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity itself must implement the interface; otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnTimezoneSelectedListener) {
            mListener = (OnTimezoneSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnTimezoneSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Region zones only ("Area/City"); the "Etc/" and "SystemV/" aliases are left out.
     */
    static List<HashMap<String, Object>> loadTimezones() {
        List<TimeZone> zones = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            // indexOf greater than 0 keeps only IDs with a slash after at least one character, so
            // bare IDs without a slash, such as "UTC", are dropped.
            if (id.indexOf('/') > 0 && !id.startsWith("Etc/") && !id.startsWith("SystemV/")) {
                zones.add(TimeZone.getTimeZone(id));
            }
        }
        Collections.sort(zones, new Comparator<TimeZone>() {
            @Override
            public int compare(TimeZone a, TimeZone b) {
                // Raw offset ignores daylight saving, so each zone is placed by its standard
                // offset whatever the current date.
                if (a.getRawOffset() != b.getRawOffset()) {
                    return a.getRawOffset() < b.getRawOffset() ? -1 : 1;
                }
                // Equal offsets fall back to ID order, e.g. at +08:00 "Asia/Hong_Kong" comes
                // before "Asia/Shanghai".
                return a.getID().compareTo(b.getID());
            }
        });
        List<HashMap<String, Object>> items = new ArrayList<>();
        for (TimeZone zone : zones) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("id", zone.getID());
            // Standard-time long name in the device locale, so the text changes with the device
            // language.
            item.put("name", zone.getDisplayName(false, TimeZone.LONG, Locale.getDefault()));
            // Uses the same raw offset as the sort, so the labels rise in step with the list
            // order.
            item.put("gmt", formatGmt(zone.getRawOffset()));
            items.add(item);
        }
        return items;
    }

    /**
     * 28800000 ms gives "GMT+08:00", -12600000 gives "GMT-03:30".
     */
    static String formatGmt(int offsetMillis) {
        // Works on the absolute value so the sign is added once; integer division drops leftover
        // seconds, e.g. -12600000 gives 210 minutes, shown as "-" then 03:30.
        int minutes = Math.abs(offsetMillis) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", offsetMillis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    public interface OnTimezoneSelectedListener {
        void onTimezoneSelected(HashMap<String, Object> item);
    }

    private class TimezoneAdapter extends RecyclerView.Adapter<TimezoneAdapter.ViewHolder> {
        private final List<HashMap<String, Object>> items;

        TimezoneAdapter(List<HashMap<String, Object>> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timezone, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Captured final so the click handler set on this bind delivers this row's own map
            // even after the holder is reused.
            final HashMap<String, Object> item = items.get(position);
            holder.gmtTv.setText(item.get("gmt").toString());
            holder.nameTv.setText(item.get("name").toString());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTimezoneSelected(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView gmtTv;
            final TextView nameTv;

            ViewHolder(View itemView) {
                super(itemView);
                gmtTv = (TextView) itemView.findViewById(R.id.timezone_gmt_tv);
                nameTv = (TextView) itemView.findViewById(R.id.timezone_name_tv);
            }
        }
    }
}
