// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.IntegrationActivity. Started with ACTION_RETURN_TO_CONF it brings the meeting
// screen of the meeting in progress back to the front, then closes.
package com.zipow.videobox;

import android.app.Activity;
import android.os.Bundle;

import com.zipow.videobox.confapp.ConfMgr;

import us.zoom.sdk.MeetingActivity;

public class IntegrationActivity extends Activity {

    public static final String ACTION_RETURN_TO_CONF = "com.zipow.videobox.action.RETURN_TO_CONF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ACTION_RETURN_TO_CONF.equals(getIntent().getAction()) && ConfMgr.getInstance().getConfContext() != null) {
            MeetingActivity.show(this);
        }
        finish();
    }
}
