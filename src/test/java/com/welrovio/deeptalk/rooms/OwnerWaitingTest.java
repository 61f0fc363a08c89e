/*
 * Drives OwnerWatingActivity against the backend that BackendRule provides. Each test seeds a room
 * through backend calls, opens the waiting screen with the room id as its only extra, and polls
 * until the screen finishes. One test has another account check in first, so the wait ends with
 * RESULT_OK and no result data. The other taps close, then checks the result extra, the cleared
 * meeting id and the account's chat list.
 */
package com.welrovio.deeptalk.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.meeting.wating.OwnerWatingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host waits in the room (chatroom/checkwaiting) until someone comes, or closes it (chatroom/close). */
@RunWith(RobolectricTestRunner.class)
public class OwnerWaitingTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * setup() takes the screen through create, start and resume before the test touches it; the
     * room reaches it only through the "chatroomid" extra.
     */
    private Activity waitIn(String room) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerWatingActivity.class).putExtra("chatroomid", room);
        return Robolectric.buildActivity(OwnerWatingActivity.class, intent).setup().get();
    }

    @Test
    public void aFriendWaitingEndsTheHostsWait() throws Exception {
        String room = backend.room("周会");
        // A second account enters the room before the screen opens, so the host's first wait check
        // can already find someone there.
        backend.call("chatroom/checkowner", "account", "13900000002", "chatroomid", room);
        final Activity waiting = waitIn(room);
        // The screen finishes only after a backend answer, so the test polls instead of asserting
        // right after setup.
        BackendRule.await(waiting::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(waiting).getResultCode());
        assertNull(shadowOf(waiting).getResultIntent());
    }

    @Test
    public void closingTheRoomEndsItsMeeting() throws Exception {
        String room = backend.room("周会");
        // The owner opens the room's meeting first, so closing has a meeting to end; otherwise the
        // empty meeting_id checked below would prove nothing.
        backend.call("chatroom/create", "account", BackendRule.ACCOUNT, "chatroomid", room);
        final Activity waiting = waitIn(room);
        waiting.findViewById(R.id.close).performClick();
        BackendRule.await(waiting::isFinishing);
        assertEquals("close", shadowOf(waiting).getResultIntent().getStringExtra("close"));
        // An empty meeting_id from chatroom/checkowner shows that the close also ended the meeting
        // on the backend.
        assertEquals("", backend.call("chatroom/checkowner", "account", BackendRule.ACCOUNT, "chatroomid", room).get("meeting_id").getAsString());
        assertEquals(1, backend.call("chat/chatlist", "account", BackendRule.ACCOUNT).getAsJsonArray("chats").size());
    }
}
