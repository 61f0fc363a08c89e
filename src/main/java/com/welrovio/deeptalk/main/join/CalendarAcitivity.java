/*
 * Shows a month calendar of meeting time spans grouped by the day they start on, and lets the user
 * view, add, retime and delete the spans for the selected day. onCreate indexes the incoming spans
 * into cacheMap (day to list) and cacheCount (month index to count), which feed the calendar's
 * month counts and the ring decoration. Selecting a date swaps that day's spans into the adapter,
 * and adding or deleting a span updates both maps so the counts and rings stay in step. The
 * confirm action gathers every day's list through getCache and either uploads it as JSON in edit
 * mode or returns it in the result intent.
 */
package com.welrovio.deeptalk.main.join;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarUtils;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.join.adapter.TimeSpanAdapter;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.talk.RecycleViewDivider;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.tools.DateUtil;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CalendarAcitivity extends MainBaseAcitivity implements OnDateSelectedListener, OnMonthChangedListener {

    @BindView(R.id.calendarView)
    MonthCountCalendarView calendarView;
    @BindView(R.id.js)
    RadioButton js;
    @BindView(R.id.setting)
    RadioButton setting;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.setting_title)
    TextView settingTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.add)
    TextView add;
    @BindView(R.id.content)
    ScrollView content;

    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    private static final SimpleDateFormat SIMPLEDATEFORMAT = DateUtil.getDateFormat();
    /**
     * These spans are static but are only assigned in onCreate, and the static decorators below
     * read them, so decorators must not render before onCreate has run.
     */
    private static TextAppearanceSpan white, org, gray;
    /**
     * Scratch reference to whichever day list was touched last; after onCreate it is the adapter's
     * initial empty list, and onViewClicked points it at the selected day's list in cacheMap.
     */
    private List<ChatroomsBean.TimespansBean> cache;
    /**
     * Keyed by the CalendarDay of each span's start Calendar; being a HashMap, it keeps no day
     * order, so getCache returns days in unspecified order.
     */
    private HashMap<CalendarDay, List<ChatroomsBean.TimespansBean>> cacheMap;
    private List<ChatroomsBean.TimespansBean> cache_show;
    /**
     * Keyed only by Calendar.MONTH (0 to 11) with no year, so spans in March of two different
     * years add to the same entry.
     */
    private HashMap<Integer, Integer> cacheCount;
    private WithdataDecorator decortor;
    private TimeSpanAdapter adapter;
    private SharedPreferences sharedPreferences;
    private SelectDayDecorator selectDay;
    private Handler mainHandler = new Handler();
    private ChatroomsBean chatroomsBean;
    /**
     * True only when a bean was passed in with role 1; it switches onRightClick from returning the
     * list to uploading it.
     */
    private boolean isEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "account" entry from these preferences identifies the user in the upload call in
        // onRightClick.
        sharedPreferences = getBaseContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        cacheMap = new HashMap<>();
        cacheCount = new HashMap<>();
        cache = new ArrayList<>();
        white = new TextAppearanceSpan(getBaseContext(), R.style.style_white);
        org = new TextAppearanceSpan(getBaseContext(), R.style.style_org);
        gray = new TextAppearanceSpan(getBaseContext(), R.style.style_gray);
        setContentView(R.layout.activity_calendar_acitivity);
        ButterKnife.bind(this);
        setTitle("会议时间表");
        setBackText("关闭");
        setRightText("确认");

        // Three modes: no bean means create, role 1 means edit, and any other role is read-only.
        if (getIntent() != null) {
            chatroomsBean = (ChatroomsBean) getIntent().getSerializableExtra("ChatroomsBean");
            if (chatroomsBean != null) {
                // Read-only: no confirm text, no add button and no radio group, so the user can
                // only browse the spans.
                if (chatroomsBean.getRole() != 1) {
                    setTitle("查看会议时间表");
                    setRightText("");
                    add.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.GONE);
                } else {
                    setTitle("编辑会议时间表");
                    isEditMode = true;
                    radioGroup.setVisibility(View.GONE);
                }
                // With null timespans nothing is indexed, so both maps stay empty and no day gets
                // a ring.
                if (chatroomsBean.getTimespans() != null) {
                    if (decortor != null) {
                        calendarView.removeDecorator(decortor);
                    }
                    decortor = new WithdataDecorator(chatroomsBean.getTimespans());
                    calendarView.addDecorator(decortor);

                    // Parses both stored strings into Calendars, because the day key, the month
                    // count and the time pickers all read the Calendars rather than the strings.
                    for (ChatroomsBean.TimespansBean item : chatroomsBean.getTimespans()) {
                        Calendar ca = Calendar.getInstance();
                        ca.setTime(DateUtil.strToDate(item.getTimespan()));
                        item.setStartcal(ca);

                        Calendar c = Calendar.getInstance();
                        c.setTime(DateUtil.strToDate(item.getTimespanend()));
                        item.setEndcal(c);


                        // Appends to the start day's list, creating it on first use; for example,
                        // two spans starting on the same day end up in one list in their incoming
                        // order.
                        if (cacheMap.get(CalendarDay.from(item.getStartcal())) != null) {
                            cache = cacheMap.get(CalendarDay.from(item.getStartcal()));
                            cache.add(item);
                            cacheMap.put(CalendarDay.from(item.getStartcal()), cache);
                        } else {
                            cache = new ArrayList<>();
                            cache.add(item);
                            cacheMap.put(CalendarDay.from(item.getStartcal()), cache);
                        }
                        // Counts spans per start month; for example, three spans starting in month
                        // index 4 leave cacheCount as {4=3}.
                        if (cacheCount.get(item.getStartcal().get(Calendar.MONTH)) != null) {
                            int count = cacheCount.get(item.getStartcal().get(Calendar.MONTH));
                            count++;
                            cacheCount.put(item.getStartcal().get(Calendar.MONTH), count);
                        } else {
                            Integer count = new Integer(1);
                            cacheCount.put(item.getStartcal().get(Calendar.MONTH), count);
                        }
                    }
                }
            } else {
                // Create mode starts with the first radio option checked and the time-span section
                // hidden until "setting" is chosen.
                setTitle("创建会议时间表");
                js.setChecked(true);
                content.setVisibility(View.GONE);
            }
        }

        calendarView.setupMonth(cacheCount);
        // Greys out and disables past days; the selected-day decorator is added after it.
        calendarView.addDecorator(new PrimeDayDisableDecorator());
        selectDay = new SelectDayDecorator(CalendarDay.today());
        calendarView.addDecorator(selectDay);
        calendarView.setOnDateChangedListener(this);
        // Selecting today up front gives the title a date and makes the add button work without a
        // tap, since onViewClicked reads the selected date.
        calendarView.setSelectedDate(CalendarUtils.getInstance());

        calendarView.setOnMonthChangedListener(this);

        settingTitle.setText("设置（" + getSelectedDatesString() + "）时间段");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getBaseContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_mileage));
        // The adapter starts on an empty list; day lists are swapped in later with setItems.
        cache = new ArrayList<>();
        // Rows are editable in create mode or for role 1; isEditMode is passed separately so the
        // adapter can tell edit from create.
        adapter = new TimeSpanAdapter(cache, getBaseContext(), chatroomsBean == null ? true : chatroomsBean.getRole() == 1, isEditMode);
        adapter.setOnShowTimePicker(new TimeSpanAdapter.onShowTimePicker() {
            @Override
            public void onshowStart(final ChatroomsBean.TimespansBean bean, final int position) {
                // The picker writes into the bean's own start Calendar and changes only hour,
                // minute, second and millisecond, so the day key in cacheMap still matches; the
                // string is then re-formatted from that Calendar.
                Calendar c = bean.getStartcal();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                new TimePickerDialog(CalendarAcitivity.this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minute);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        Logger.t("OnTimeSetListener").i(c.getTime().toString());
                        bean.setTimespan(SIMPLEDATEFORMAT.format(c.getTime()));
                        adapter.notifyItemChanged(position, bean);
                    }
                }, hour, minute, true).show();
            }

            @Override
            public void onshowEnd(final ChatroomsBean.TimespansBean bean, final int position) {
                // Same as the start picker, but for the end Calendar and timespanend.
                Calendar c = bean.getEndcal();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                new TimePickerDialog(CalendarAcitivity.this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minute);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        Logger.t("OnTimeSetListener").i(c.getTime().toString());
                        bean.setTimespanend(SIMPLEDATEFORMAT.format(c.getTime()));
                        adapter.notifyItemChanged(position, bean);
                    }
                }, hour, minute, true).show();
            }

            @Override
            public void ondelete(ChatroomsBean.TimespansBean bean, int position) {
                // The day's list may become empty but its key stays in the map; getCache then adds
                // nothing for it. Unboxing the month count relies on every span in the map having
                // been counted when it was added.
                cacheMap.get(CalendarDay.from(bean.getStartcal())).remove(bean);
                int count = cacheCount.get(CalendarDay.from(bean.getStartcal()).getMonth());
                count--;
                cacheCount.put(CalendarDay.from(bean.getStartcal()).getMonth(), count);
                calendarView.setupMonth(cacheCount);

                // The ring decorator is rebuilt from the remaining spans, so a day loses its ring
                // once its last span is deleted.
                if (decortor != null) {
                    calendarView.removeDecorator(decortor);
                }
                decortor = new WithdataDecorator(getCache());
                calendarView.addDecorator(decortor);
            }
        });
        mRecyclerView.setAdapter(adapter);

        // Only reachable in create mode, because the group is hidden otherwise.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.js:
                        content.setVisibility(View.GONE);
                        break;
                    case R.id.setting:
                        content.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Shows today's spans at start; the adapter gets a copy, not the map's list.
        if (cacheMap.get(CalendarDay.today()) != null) {
            cache_show = new ArrayList<>();
            cache_show.addAll(cacheMap.get(CalendarDay.today()));
            adapter.setItems(cache_show);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // The month counts are passed to the calendar again each time the visible month changes.
        calendarView.setupMonth(cacheCount);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        settingTitle.setText("设置（" + getSelectedDatesString() + "）时间段");
        if (decortor != null) {
            calendarView.removeDecorator(decortor);
        }
        decortor = new WithdataDecorator(getCache());
        calendarView.addDecorator(decortor);

        if (selectDay != null) {
            calendarView.removeDecorator(selectDay);
        }
        selectDay = new SelectDayDecorator(date);
        calendarView.addDecorator(selectDay);

        cache_show = new ArrayList<>();
        if (cacheMap.get(date) != null) {
            cache_show.addAll(cacheMap.get(date));
        }
        adapter.setItems(cache_show);
        adapter.notifyDataSetChanged();

        Logger.t("onDateSelected").i(cacheCount.toString());
        Logger.t("onDateSelected").i(cacheMap.toString());

    }

    /**
     * Returns an empty string when no date is selected, otherwise the date in the platform's
     * default date format for the locale.
     */
    private String getSelectedDatesString() {
        CalendarDay date = calendarView.getSelectedDate();
        if (date == null) {
            return "";
        }
        return FORMATTER.format(date.getDate());
    }


    @OnClick(R.id.add)
    public void onViewClicked() {
        ChatroomsBean.TimespansBean bean = new ChatroomsBean.TimespansBean();
        Calendar cal = CalendarDay.from(calendarView.getSelectedDate().getCalendar()).getCalendar();
        if (calendarView.getSelectedDate().equals(CalendarDay.today())) {
            cal.setTimeInMillis(System.currentTimeMillis());
        }
        bean.setStartcal(cal);
        bean.setTimespan(SIMPLEDATEFORMAT.format(cal.getTime()));

        Calendar calendar = CalendarDay.from(calendarView.getSelectedDate().getCalendar()).getCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        bean.setEndcal(calendar);
        bean.setTimespanend(SIMPLEDATEFORMAT.format(calendar.getTime()));

        // The new span goes to the head of its day's list, so it appears as the first row.
        if (cacheMap.get(CalendarDay.from(bean.getStartcal())) != null) {
            cache = cacheMap.get(CalendarDay.from(bean.getStartcal()));
            cache.add(0, bean);
            cacheMap.put(CalendarDay.from(bean.getStartcal()), cache);
        } else {
            cache = new ArrayList<>();
            cache.add(0, bean);
            cacheMap.put(CalendarDay.from(bean.getStartcal()), cache);
        }
        // Unlike delete, adding always increments, creating the month entry at 1 if absent.
        if (cacheCount.get(bean.getStartcal().get(Calendar.MONTH)) != null) {
            int count = cacheCount.get(bean.getStartcal().get(Calendar.MONTH));
            count++;
            cacheCount.put(bean.getStartcal().get(Calendar.MONTH), count);
        } else {
            Integer count = new Integer(1);
            cacheCount.put(bean.getStartcal().get(Calendar.MONTH), count);
        }

        // Here the adapter receives the map's own list rather than a copy. When the day already
        // had spans, all rows are rebound; for example, going from 2 to 3 spans inserts at 0 and
        // then rebinds positions 0 to 3.
        adapter.setItems(cache);
        adapter.notifyItemInserted(0);
        if (cache.size() - 1 != 0) {
            adapter.notifyItemRangeChanged(0, 0 + cache.size());
        }
        // The scroll is posted with a 30 ms delay so it runs after the list has laid out the new
        // row.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 30);


        Logger.t("onViewClicked").i(cacheCount.toString());
        Logger.t("onViewClicked").i(cacheMap.toString());
    }

    @Override
    protected void onRightClick() {
        // Edit mode uploads every span and closes only on success; on error it shows the server
        // message and stays open.
        if (isEditMode) {
            // protected fields are left out of the uploaded JSON
            final Gson mGson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
            // The account falls back to an empty string when none is stored.
            ChatRoomService.getInstance(getBaseContext()).chatroomUpdatetimespan(sharedPreferences.getString("account", ""), chatroomsBean.getChatroom_id(), mGson.toJson(getCache()), new BaseService.RequestListener() {
                @Override
                public void onSuccess(String result) throws RemoteException {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(int errCode, String message) throws RemoteException {
                    ToastUtils.toast(getBaseContext(), message);
                }
            });

        } else {
            // In create mode, choosing "setting" with no spans is refused; otherwise the activity
            // returns the spans and whether "setting" was checked.
            if (setting.isChecked() && getCache().size() == 0) {
                ToastUtils.toast(getBaseContext(), "请选择时间");
            } else {
                Intent intent = new Intent();
                // The cast holds because getCache returns an ArrayList.
                intent.putExtra("date", (Serializable) getCache());
                intent.putExtra("type", setting.isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both collections are emptied and dropped once the activity is destroyed.
        cache.clear();
        cache = null;
        cacheMap.clear();
        cacheMap = null;
    }

    public List<ChatroomsBean.TimespansBean> getCache() {
        // Each call builds a new flat list by concatenating every day's list in map iteration
        // order, so empty day lists contribute nothing.
        List<ChatroomsBean.TimespansBean> date = new ArrayList<>();
        Iterator<Map.Entry<CalendarDay, List<ChatroomsBean.TimespansBean>>> iter = cacheMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<CalendarDay, List<ChatroomsBean.TimespansBean>> entry = iter.next();
            List<ChatroomsBean.TimespansBean> val = entry.getValue();
            date.addAll(val);
        }
        Logger.t("getCache").i(cacheCount.toString());
        Logger.t("getCache").i(cacheMap.toString());
        return date;
    }

    /**
     * Fills the selected day with an orange circle
     */
    private static class SelectDayDecorator implements DayViewDecorator {

        /**
         * The single day to fill; onDateSelected replaces the decorator rather than changing this
         * field.
         */
        private CalendarDay date;

        public SelectDayDecorator(@NonNull CalendarDay dates) {
            this.date = dates;
        }

        @Override
        public boolean shouldDecorate(@NonNull CalendarDay day) {
            return date != null && day.equals(date);
        }

        @Override
        public void decorate(DayViewFacade view) {
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.getPaint().setColor(Color.parseColor("#ff8a03"));
            drawable.getPaint().setStyle(Paint.Style.FILL);

            view.setBackgroundDrawable(drawable);

            // The white text span comes from the static field set in onCreate.
            view.addSpan(white);

        }

    }

    /**
     * Outlines days that have time spans with an orange ring
     */
    private static class WithdataDecorator implements DayViewDecorator {

        /**
         * The spans captured when this decorator was built; later changes only show once a new
         * decorator replaces it.
         */
        private List<ChatroomsBean.TimespansBean> lists;

        public WithdataDecorator(@NonNull List<ChatroomsBean.TimespansBean> dates) {
            this.lists = dates;
        }

        @Override
        public boolean shouldDecorate(@NonNull CalendarDay day) {
            // A day gets a ring when its short date text occurs anywhere in the list's combined
            // toString text, so the match depends on what TimespansBean.toString prints; it is
            // recomputed for each day checked.
            return lists.toString().contains(DateUtil.getDateShort(day.getDate()));
        }

        @Override
        public void decorate(DayViewFacade view) {
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.getPaint().setColor(Color.parseColor("#ff8a03"));
            drawable.getPaint().setStyle(Paint.Style.STROKE);

            view.setBackgroundDrawable(drawable);

            view.addSpan(org);

        }

    }

    /**
     * Disables past days by comparing each day's Calendar with the moment exactly one day ago;
     * today is never before that moment, so it stays selectable.
     */
    private static class PrimeDayDisableDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(@NonNull CalendarDay day) {
            Calendar ca = Calendar.getInstance();
            ca.add(Calendar.DATE, -1);
            return day.getCalendar().before(ca);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Disabled days also get the grey text span.
            view.setDaysDisabled(true);

            view.addSpan(gray);
        }
    }

}
