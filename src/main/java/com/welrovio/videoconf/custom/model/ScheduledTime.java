package com.welrovio.videoconf.custom.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One booking of a room (an entry of a room's timelist): the day ("yyyy-MM-dd"), the start hour and
 * minute and the length in minutes.
 */
public class ScheduledTime implements Serializable {

    private String date;
    private int hour;
    private int minute;
    private int duration;

    public void setDate(String date) {
        this.date = date;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The booked day at midnight; today when date is missing or not "yyyy-MM-dd".
     */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The start of the booking on the given day: day at hour:minute. For 9:40 on 2018-05-20 that
     * is 2018-05-20 09:40:00.
     */
    public Date getStartTime(Date day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Override
    public String toString() {
        return "ScheduledTime{" +
                "date='" + date + '\'' +
                ", hour=" + hour +
                ", minute=" + minute +
                ", duration=" + duration +
                '}';
    }
}
