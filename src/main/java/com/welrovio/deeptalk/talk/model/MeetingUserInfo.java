package com.welrovio.deeptalk.talk.model;

/**
 * The meeting-service user of a chat room, as the chat-room screens read it.
 */
public class MeetingUserInfo extends com.welrovio.videoconf.custom.MeetingUserInfo {
}
