/*
 * Builds the list of invite routes and sends the invitation text through the one the user picks.
 * getInviteList stores the first SMS and email handlers it finds, and sendSms and sendEmail use
 * them, so it must run first. The text is SMS_CONTENT plus the user's personal meeting number. If
 * the static meetingItem is set, the text instead lists that meeting's topic, time and number.
 * Each send or copy clears meetingItem, so a meeting applies to one invitation only.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.welrovio.videoconf.custom.MeetingUserInfo;
import com.welrovio.videoconf.custom.R;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.AndroidAppUtil;

public class InviteOptions {

	/**
	 * Static and shared by all instances; it is set outside this class and cleared by the next
	 * send or copy.
	 */
	public static MeetingItem meetingItem;

	/**
	 * Its fields are package-visible, so ItemListDialogFragment reads them directly.
	 */
	public static class InviteAppItem {
		Drawable appIcon;
		String label;
		public InviteAppItem(Drawable appIcon, String label) {
			this.appIcon = appIcon;
			this.label = label;
		}
	}

	private static final String TAG = "InviteOptions";
	/**
	 * Null until getInviteList finds a matching app.
	 */
	private ResolveInfo smsResolveInfo, emailResolveInfo;
	private static final String SMS_CONTENT = "邀请您参加联盒会议。";

	public InviteOptions() {
	}

	/**
	 * 获取邀请列表：短信应用、邮件应用和复制到剪贴板
	 */
	public List<InviteAppItem> getInviteList(Context context){
		// The list has one to three entries: SMS if a handler exists, then email if one exists,
		// then copy to clipboard.
		List<ResolveInfo> smsList=AndroidAppUtil.querySMSActivities(context);
		List<ResolveInfo> emailList=AndroidAppUtil.queryEmailActivities(context);
		List<InviteAppItem> inviteList = new ArrayList<>();

		if(smsList!=null&&smsList.size()>0){
			// Only the first matching activity is offered and remembered.
			smsResolveInfo=smsList.get(0);
			Drawable icon=AndroidAppUtil.getApplicationIcon(context,smsList.get(0));
			String appLabel=AndroidAppUtil.getApplicationLabel(context,smsList.get(0));
			inviteList.add(new InviteAppItem(icon,appLabel));
		}

		if(emailList!=null&&emailList.size()>0){
			emailResolveInfo=emailList.get(0);
			Drawable icon=AndroidAppUtil.getApplicationIcon(context,emailList.get(0));
			String appLabel=AndroidAppUtil.getApplicationLabel(context,emailList.get(0));
			inviteList.add(new InviteAppItem(icon,appLabel));
		}

		// The clipboard entry is always appended last and reuses the launcher icon.
		Drawable icon = context.getResources().getDrawable(R.drawable.ic_launcher);
		String appLabel = "复制到剪贴板";
		InviteAppItem item = new InviteAppItem(icon, appLabel);
		inviteList.add(item);

		return inviteList;
	}


	public void sendSms(Activity activity) {
		String smsContent= SMS_CONTENT;
		MeetingUserInfo user = ZoomService.getInstance(activity).getUserInfo();
		if(user != null) {
			smsContent += "会议号：" + user.getPmi();
		}
		if(meetingItem!=null){
			// Rebuilt from SMS_CONTENT, so it drops the personal meeting number appended above.
			smsContent = SMS_CONTENT + details(meetingItem);
		}
		// Cleared, so a later invitation without a newly set meeting falls back to the personal
		// meeting number.
		meetingItem = null;
		AndroidAppUtil.sendSMSVia(smsResolveInfo, activity, null, smsContent);
	}

	public void sendEmail(Activity activity) {
		String emailTopic="联盒会议邀请";
		String emailContent=SMS_CONTENT;
		MeetingUserInfo user = ZoomService.getInstance(activity).getUserInfo();
		if(user != null) {
			 emailContent += "会议号：" + user.getPmi();
		}
		if(meetingItem!=null){
			emailContent = SMS_CONTENT + details(meetingItem);
		}
		meetingItem = null;
		AndroidAppUtil.sendEmailVia(emailResolveInfo, activity, null
				, emailTopic, emailContent, null);
	}

	public void copyToClipboard(Context ctx) {
		String text = SMS_CONTENT;
		MeetingUserInfo user = ZoomService.getInstance(ctx).getUserInfo();
		if(user != null) {
			text += "会议号：" + user.getPmi();
		}
		if(meetingItem!=null){
			text = SMS_CONTENT + details(meetingItem);
		}
		meetingItem = null;
		AndroidAppUtil.copyText(ctx, text);
	}

	/** The meeting's topic, time and number, one to a line. */
	private static String details(MeetingItem meeting) {
		// Example: a meeting with topic T, time info S and id 123 gives three lines after
		// SMS_CONTENT, holding T, S and 123 after their labels.
		return "\n议题：" + meeting.getTopic() + "\n时间：" + meeting.getDetailedTimeInfo() + "\n会议号：" + meeting.getMeetingId();
	}

} // end class InviteOptions
