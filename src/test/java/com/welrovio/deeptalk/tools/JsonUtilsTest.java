package com.welrovio.deeptalk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welrovio.deeptalk.talk.model.RoomCreateInfo;

import org.junit.Test;

/** The backend's answer to chatroom/create becomes the room the meeting is started with. */
public class JsonUtilsTest {

    @Test
    public void parsesTheCreatedRoom() {
        RoomCreateInfo info = JsonUtils.toEntity(
                "{\"code\":100,\"meeting\":[{\"meeting_id\":\"812345678\",\"zcode\":\"zc-1\",\"timespan\":60}]}",
                RoomCreateInfo.class);
        assertEquals(100, info.getCode());
        assertEquals("812345678", info.getMeeting().get(0).getMeeting_id());
        assertEquals("zc-1", info.getMeeting().get(0).getZcode());
    }

    @Test
    public void aBrokenAnswerGivesNull() {
        assertNull(JsonUtils.toEntity("<html>502</html>", RoomCreateInfo.class));
        assertNull(JsonUtils.toEntity("", RoomCreateInfo.class));
    }
}
