/*
 * Holds one scheduled meeting as delivered in JSON, with SerializedName mapping server keys onto
 * fields, and works out its timing from those raw strings. The start time and the actual end time
 * come in two different text formats, each parsed on demand into a Date. The scheduled end is the
 * start plus duration minutes. The state checks isOngoing, isOutOfDate, isOutOfDateButNotStart and
 * canJoinMeeting all build on getStartDate and getEndDate, and compare against the device clock at
 * the moment of the call.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.welrovio.videoconf.custom.model.ListItem;
import com.welrovio.videoconf.custom.model.Person;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeetingItem extends ListItem implements Serializable{
	/**
	 * Value of role that isHost treats as the meeting's creator.
	 */
	private static final int ROLE_TYPE_CREATER = 1;

	private static final String TAG = "MeetingItem";
	/**
	 * Five minutes in milliseconds (300000), so a meeting counts as joinable this long before its
	 * start.
	 */
	private static final int EARLY_ENTER_TIME = 5 * 60 * 1000;
	private static final int ROLE_TYPE_PARTICIPANT = 0;
	private String topic; //主题
	@SerializedName("option_join_list")
	private List<Person> participants;
	@SerializedName("option_join_list_count")
	private int totalCount; //总人数
	@SerializedName("option_join_yunbang_count")
	private int tvCount; //云棒人数
	@SerializedName("meeting_id")
	private String meetingId; //987766190
	@SerializedName("start_time")
	private String startTime;//开会时间
	/**
	 * Length in minutes, since getEndDate adds it as Calendar.MINUTE and getDetailedTimeInfo
	 * multiplies it by 60 * 1000.
	 */
	private long duration; //持续时间
	private boolean option_no_video_host; //入会的时候是否把主持人的摄像头设为不打开
	private boolean option_no_video_participants; //入会的时候是否把所有参会者的摄像头设为不打开
	private boolean option_jbh;
	private String role; //主持人还是参会者
	private int joinedcount;
	private String crater;

	@SerializedName("option_joined_list")
	private List<String> joinedList;

	@SerializedName("end_time")
	private String actualEndTime; //会议实际结束时间
	@SerializedName("room_name")
	private String roomName; //会议室名称
	@SerializedName("meeting_nums")
	private int roomVolume; //会议室容量
	private boolean hadLeftMeeting = false; //我是否已经离开了会议
	private boolean hadEndMeeting = false; //会议是否已结束
	private String zcode;

	@Override
	public String getDisplayName() {
		return topic;
	}

	public String getZcode() {
		return zcode;
	}

	public void setZcode(String zcode) {
		this.zcode = zcode;
	}

	public boolean isHadLeftMeeting() {
		return hadLeftMeeting;
	}

	public void setHadLeftMeeting(boolean hadLeftMeeting) {
		this.hadLeftMeeting = hadLeftMeeting;
	}

	public boolean isHadEndMeeting() {
		return hadEndMeeting;
	}

	public void setHadEndMeeting(boolean hadEndMeeting) {
		this.hadEndMeeting = hadEndMeeting;
	}

	public long getMeetingNo() {
		// Falls back to 0 when meetingId is null or not all digits, because Long.parseLong throws
		// NumberFormatException in both cases.
		long no = 0;
		try {
			no = Long.parseLong(meetingId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return no;
	}

	public String getAttendeeInfo() {
		// Joined, listed and total counts; for example 3 joined, 5 entries in participants and
		// totalCount 8 give "3/5/8".
		return joinedcount + "/" + getActual() + "/" + totalCount;
	}

	public int getActual() {
		return participants == null ? 0 : participants.size();
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTvCount() {
		return tvCount;
	}

	public void setTvCount(int tvCount) {
		this.tvCount = tvCount;
	}

	public Date getStartDate() {
		// Start times use "MM/dd/yyyy HH:mm:ss" in the device's time zone; startTime must be set,
		// and only an unparseable value is turned into null.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		Date startDate = null;
		try {
			startDate = sdf.parse(getStartTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return startDate;
	}

	public Date getEndDate() {
		// getStartDate must be non-null here; the state checks below test it before calling this.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getStartDate());
		// A 09:00 start with duration 90 gives 10:30.
		calendar.add(Calendar.MINUTE, (int) duration);

		return calendar.getTime();
	}


	public Date getActualEndDate() {
		if (TextUtils.isEmpty(actualEndTime)) return null;
		// The actual end uses a different pattern from the start time and has no seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			date = sdf.parse(actualEndTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public long getActualDuration() {
		Date start = getStartDate();
		Date end = getActualEndDate();
		if (start == null || end == null) return -1;
		// Whole minutes, truncated; a 09:00:00 start and a 10:15 end give 75, and -1 means one of
		// the two times is missing or unparseable.
		return (end.getTime() - start.getTime()) / (60 * 1000);
	}

	public String getDetailedTimeInfo() {
		StringBuffer sbDate = new StringBuffer();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		try {
			Date startDate = sdf.parse(getStartTime());
			long duration = getDuration();
			// The actual end wins when present; otherwise the scheduled end is rebuilt from the
			// duration.
			Date endDate = getActualEndDate();

			if (endDate == null) {
				endDate = new Date();
				endDate.setTime(startDate.getTime() + duration *60 * 1000);
			}
			Calendar c1 = Calendar.getInstance();
			c1.setTime(startDate);
			Calendar c2 = Calendar.getInstance();
			c2.setTime(endDate);

			int startDay = c1.get(Calendar.DAY_OF_MONTH);
			int endDay = c2.get(Calendar.DAY_OF_MONTH);
			// Only the day of the month is compared; equal days print the date once, as
			// "yyyy-MM-dd 09:00 - 10:30", otherwise both ends carry a full date.
			if (startDay == endDay) {
				// The same formatter is reused, so the pattern is switched after parsing and
				// before each format call.
				sdf.applyPattern("yyyy-MM-dd");
				sbDate.append(sdf.format(startDate));
				sbDate.append(" ");
				sdf.applyPattern("HH:mm");
				sbDate.append(sdf.format(startDate));

				sbDate.append(" - ");
				sbDate.append(sdf.format(endDate));
			} else{
				sdf.applyPattern("yyyy-MM-dd HH:mm");
				sbDate.append(sdf.format(startDate));

				sbDate.append(" - ");
				sbDate.append(sdf.format(endDate));
			}
		} catch (ParseException e) {
			// A start time that will not parse leaves the buffer empty, so the caller gets "".
			e.printStackTrace();
		}
		return sbDate.toString();
	}

	public boolean isOngoing() {
		boolean value = false;
		if (!isOutOfDate()) {
			Date startDate = getStartDate();
			if (startDate == null) return false;
			Date nowDate = new Date();
			// The window opens EARLY_ENTER_TIME before the start and closes at the scheduled end,
			// both ends exclusive; a 10:00 start of 60 minutes is ongoing after 09:55 and before
			// 11:00.
			long start = startDate.getTime() - EARLY_ENTER_TIME;
			long end = getEndDate().getTime();
			long now = nowDate.getTime();
			if (start < now && now < end) {
				value = true;
			}
		}
		return value;
	}

	public boolean isOutOfDate() {
		boolean hasActualEnd = !TextUtils.isEmpty(actualEndTime);
		Date now = new Date();
		 // An ended meeting counts as out of date even before its scheduled end, and a start time
		 // that will not parse alone never makes it out of date.
		 return hasActualEnd || (getStartDate() != null && getEndDate().getTime() <= now.getTime());
	}

	public boolean isOutOfDateButNotStart() {
		boolean value = false;
		Date startDate = getStartDate();
		if (startDate != null) {
			long endTime = getEndDate().getTime();
			Date nowDate = new Date();
			// Strictly after the end, whereas isOutOfDate already holds at the exact end instant.
			boolean outOfDate = nowDate.getTime() > endTime;
			boolean notStart = TextUtils.isEmpty(actualEndTime);
			value = outOfDate && notStart;
		}
		return value;
	}

	public boolean canJoinMeeting() {
		boolean value = true;
		// When not ongoing, only the distance to the start decides: 10 minutes ahead gives false,
		// and a start already in the past gives true because the difference is negative.
		if (!isOngoing()) {
			Date startDate = getStartDate();
			if (startDate == null) return false;
			Date nowDate = new Date();
			 value = startDate.getTime() - nowDate.getTime() <= EARLY_ENTER_TIME;
		}
		return value;
	}

	public boolean isHost() {
		boolean value = false;
		if (role != null) {
			try {
				// role arrives as text, so a non-numeric value logs the exception and leaves the
				// result false.
				value = Integer.parseInt(role) == ROLE_TYPE_CREATER;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getRoomVolume() {
		return roomVolume;
	}

	public void setRoomVolume(int roomVolume) {
		this.roomVolume = roomVolume;
	}

	public String getActualEndTime() {
		return actualEndTime;
	}

	public void setActualEndTime(String actualEndTime) {
		this.actualEndTime = actualEndTime;
	}

	public List<String> getJoinedList() {
		return joinedList;
	}

	public void setJoinedList(List<String> joinedList) {
		this.joinedList = joinedList;
	}

	public String getCrater() {
		return crater;
	}

	public void setCrater(String crater) {
		this.crater = crater;
	}

	public int getJoinedcount() {
		return joinedcount;
	}

	public void setJoinedcount(int joinedcount) {
		this.joinedcount = joinedcount;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public boolean isOption_no_video_host() {
		return option_no_video_host;
	}

	public void setOption_no_video_host(boolean option_no_video_host) {
		this.option_no_video_host = option_no_video_host;
	}

	public boolean isOption_no_video_participants() {
		return option_no_video_participants;
	}

	public void setOption_no_video_participants(boolean option_no_video_participants) {
		this.option_no_video_participants = option_no_video_participants;
	}

	public boolean isOption_jbh() {
		return option_jbh;
	}

	public void setOption_jbh(boolean option_jbh) {
		this.option_jbh = option_jbh;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public List<Person> getParticipants() {
		return participants;
	}

	public void setParticipants(List<Person> participants) {
		this.participants = participants;
	}
}
