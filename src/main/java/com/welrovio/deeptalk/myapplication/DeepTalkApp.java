package com.welrovio.deeptalk.myapplication;

import android.content.Context;

import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.videoconf.custom.MeetingApplication;
import com.welrovio.videoconf.custom.device.BelneNexUtil;

/**
 * The application: MeetingApplication's set-up (its context, PreferenceUtil, the lifecycle counts)
 * plus what the shell's screens expect before any of them runs: the backend address, the box API
 * and the phone's identity. Also holds the album that the share screens hand to each other.
 */
public class DeepTalkApp extends MeetingApplication {
    private static Context context;
    private Album album;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AppConfig.init(this);
        PayUrlApi.setContext(this);
        com.welrovio.videoconf.buyboardroom.serverapi.meeting.PayUrlApi.setContext(this);
        BelneNexUtil.init(this);
    }

    public static Context getContext() {
        return context;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }
}
