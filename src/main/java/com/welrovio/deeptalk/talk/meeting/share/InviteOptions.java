/*
 * Builds the list of invite targets and sends invitation text that includes the current meeting's
 * PMI from ZoomService. getInviteList stores the first SMS handler and the first email handler it
 * finds, so it must run before sendSms or sendEmail. Until then the two ResolveInfo fields stay
 * null. Each send method also clears the static meetingItem, which every instance shares.
 */
package com.welrovio.deeptalk.talk.meeting.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.welrovio.deeptalk.R;
import com.welrovio.videoconf.custom.MeetingUserInfo;
import com.welrovio.deeptalk.talk.service.ZoomService;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.AndroidAppUtil;
import us.zoom.sdk.MeetingItem;

public class InviteOptions {

    /**
     * Static, so it is shared by all instances; each send or copy method resets it to null.
     */
    public static MeetingItem meetingItem;

    /**
     * One row of the invite list: an icon and its display label.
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
     * 给SMS的内容
     */
    private static final String SMS_CONTENT = "SMS";

    private ResolveInfo smsResolveInfo;
    private ResolveInfo emailResolveInfo;

    public InviteOptions() {

    }

    /**
     * The list holds one to three items in the order SMS, email, copy, so positions are not fixed.
     * With no SMS app, email is at index 0 and copy at index 1. The copy entry is always last.
     */
    public List<InviteAppItem> getInviteList(Context context) {
        List<ResolveInfo> smsActivies = AndroidAppUtil.querySMSActivities(context);
        List<ResolveInfo> emailActivites = AndroidAppUtil.queryEmailActivities(context);
        List<InviteAppItem> data = new ArrayList<InviteAppItem>();
        if (smsActivies != null && smsActivies.size() > 0) {
            // Only the first matching activity is kept, and sendSms later uses it.
            smsResolveInfo = smsActivies.get(0);
            Drawable smsIcon = AndroidAppUtil.getApplicationIcon(context, smsResolveInfo);
            String smsLabel = AndroidAppUtil.getApplicationLabel(context, smsResolveInfo);
            InviteAppItem smsItem = new InviteAppItem(smsIcon, smsLabel);
            data.add(smsItem);
        }

        if (emailActivites != null && emailActivites.size() > 0) {
            emailResolveInfo = emailActivites.get(0);
            Drawable emailIcon = AndroidAppUtil.getApplicationIcon(context, emailResolveInfo);
            String emailLabel = AndroidAppUtil.getApplicationLabel(context, emailResolveInfo);
            InviteAppItem emailItem = new InviteAppItem(emailIcon, emailLabel);
            data.add(emailItem);
        }
        //复制到剪贴板
        Drawable copyDrawable = context.getResources().getDrawable(R.mipmap.launcher_icon);
        String label = "复制到剪贴板";
        InviteAppItem copyItem = new InviteAppItem(copyDrawable, label);
        data.add(copyItem);

        return data;
    }


    public void sendSms(Activity activity) {
        // The text starts with SMS_CONTENT; the PMI is appended only when ZoomService has user
        // info.
        String text = SMS_CONTENT;
        MeetingUserInfo meetingUserInfo = ZoomService.getInstance(activity).getMeetingUserInfo();
        if (meetingUserInfo != null) {
            text += "会议号：" + meetingUserInfo.getPmi();
        }
        if (meetingItem != null) {
        }
        meetingItem = null;

        AndroidAppUtil.sendSMSVia(smsResolveInfo, activity, null, text);
    }

    public void sendEmail(Activity activity) {
        String subject = "星桥会议邀请";
        String body = "type";
        MeetingUserInfo meetingUserInfo = ZoomService.getInstance(activity).getMeetingUserInfo();
        if (meetingUserInfo != null) {
            body += "会议号：" + meetingUserInfo.getPmi();
        }
        if (meetingItem != null) {
        }
        meetingItem = null;

        // Sends through the email handler stored by getInviteList, with the fixed subject and a
        // body that carries the PMI when it is known.
        AndroidAppUtil.sendEmailVia(emailResolveInfo, activity, null, subject, body, null);
    }

    public void copyToClipboard(Context context) {
        String copiedText = "copied text";
        MeetingUserInfo meetingUserInfo = ZoomService.getInstance(context).getMeetingUserInfo();
        if (meetingUserInfo != null) {
            copiedText += "会议号：" + meetingUserInfo.getPmi();
        }
        if (meetingItem != null) {
        }
        meetingItem = null;
        // The copied text is built in the same way as the SMS text: a fixed prefix, plus the PMI
        // when known.
        AndroidAppUtil.copyText(context, copiedText);
    }

}
