package com.welrovio.deeptalk.main.join;

import android.content.Context;
import android.util.AttributeSet;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * The calendar of the schedule screen: its title shows, beside the month, how many time spans fall
 * in that month (setupMonth takes the counts keyed by Calendar.MONTH).
 */
public class MonthCountCalendarView extends MaterialCalendarView {
    private final Map<Integer, Integer> monthCounts = new HashMap<>();

    public MonthCountCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupMonth(HashMap<Integer, Integer> counts) {
        monthCounts.clear();
        monthCounts.putAll(counts);
        setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                Integer count = monthCounts.get(day.getMonth());
                String title = day.getYear() + "年" + (day.getMonth() + 1) + "月";
                return count == null ? title : title + " (" + count + ")";
            }
        });
    }
}
