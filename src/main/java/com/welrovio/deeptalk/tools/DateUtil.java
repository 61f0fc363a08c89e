package com.welrovio.deeptalk.tools;

import com.welrovio.deeptalk.talk.model.ChatroomsBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates of the chat rooms' time spans, which the backend writes as "yyyy/MM/dd HH:mm:ss".
 */
public class DateUtil {

    public static final String PATTERN = "yyyy/MM/dd HH:mm:ss";

    /** A new format each call: SimpleDateFormat is not thread-safe. */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat(PATTERN, Locale.getDefault());
    }

    /** null when the text is null or not in PATTERN. */
    public static Date strToDate(String str) {
        if (str == null) {
            return null;
        }
        try {
            return getDateFormat().parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** "yyyy/MM/dd HH:mm" */
    public static String dateToStr(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(date);
    }

    /** "yyyy-MM-dd HH:mm:ss", for logs. */
    public static String dateToStrLong(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /** "HH:mm" */
    public static String dateToHourStr(Date date) {
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /** "yyyy/MM/dd", the day part of a time span as the calendar looks it up. */
    public static String getDateShort(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date);
    }

    public static boolean IsToday(String time) throws ParseException {
        return isDayFromToday(time, 0);
    }

    public static boolean IsTomorrow(String time) throws ParseException {
        return isDayFromToday(time, 1);
    }

    /** Throws when time is not a "yyyy/MM/dd HH:mm" date, so a caller can keep its raw text. */
    private static boolean isDayFromToday(String time, int days) throws ParseException {
        Date date = getDateFormat().parse(time);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /** A span is valid when it ends after it starts and has not ended yet. */
    public static boolean isValid(Calendar start, Calendar end) {
        if (start == null || end == null) {
            return false;
        }
        return end.after(start) && end.after(Calendar.getInstance());
    }

    /**
     * The earliest span that has not ended yet (marked isLatest, with its calendars filled); null
     * when every span is over or none parses.
     */
    public static ChatroomsBean.TimespansBean getLatestDay(List<ChatroomsBean.TimespansBean> spans) {
        if (spans == null) {
            return null;
        }
        ChatroomsBean.TimespansBean latest = null;
        Date latestStart = null;
        Date now = new Date();
        for (ChatroomsBean.TimespansBean span : spans) {
            span.setLatest(false);
            Date start = strToDate(span.getTimespan());
            if (start == null) {
                continue;
            }
            Date end = strToDate(span.getTimespanend());
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(start);
            span.setStartcal(startCal);
            if (end != null) {
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(end);
                span.setEndcal(endCal);
            }
            Date over = end != null ? end : start;
            if (over.before(now)) {
                continue;
            }
            if (latestStart == null || start.before(latestStart)) {
                latest = span;
                latestStart = start;
            }
        }
        if (latest != null) {
            latest.setLatest(true);
        }
        return latest;
    }

    /** The months ("yyyy/MM") that the spans fall in, each once, in the order met. */
    public static List<String> getMonthList(List<ChatroomsBean.TimespansBean> spans) {
        List<String> months = new ArrayList<>();
        if (spans == null) {
            return months;
        }
        SimpleDateFormat month = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
        for (ChatroomsBean.TimespansBean span : spans) {
            Date start = strToDate(span.getTimespan());
            if (start != null && !months.contains(month.format(start))) {
                months.add(month.format(start));
            }
        }
        return months;
    }
}
