/*
 * Checks that a time span picked on CalendarAcitivity is stored for the room. The helper myRooms
 * reads the account's rooms through ChatRoomService and blocks until its listener fires;
 * RoomCheckTest uses it too. The test makes a room, taps its time row on the meeting tab, adds a
 * span in the calendar and saves it. It then reads the rooms again and expects a span that starts
 * today and ends at 23:59 today.
 */
package com.welrovio.deeptalk.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.join.CalendarAcitivity;
import com.welrovio.deeptalk.talk.model.Chatrooms;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.talk.service.ChatroomsListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** The schedule of a room: its owner adds a span today on the calendar and it goes to chatroom/updatetimespan. */
@RunWith(RobolectricTestRunner.class)
public class TimeSpanTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The account's rooms as the app reads them (chatroom/list into Chatrooms). */
    static Chatrooms myRooms() throws Exception {
        // The result is handed over through an AtomicReference and polled with BackendRule.await,
        // so this works whichever thread runs the listener.
        final AtomicReference<Chatrooms> got = new AtomicReference<>();
        ChatRoomService.getInstance(RuntimeEnvironment.getApplication()).getchatroomlist(BackendRule.ACCOUNT, new ChatroomsListener() {
            @Override
            public void onSuccess(Chatrooms chatrooms) {
                got.set(chatrooms);
            }

            @Override
            public void onError(int errCode, String msg) {
                // Turns a backend error into an AssertionError that carries its code and message.
                throw new AssertionError(errCode + " " + msg);
            }
        });
        BackendRule.await(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void theOwnerAddsASpanTodayAndItIsKept() throws Exception {
        final String id = backend.room("周会");
        // Role 1 here is the same value MeetingSdkTest passes for the owner, which the time row
        // tap relies on.
        assertEquals(1, myRooms().getChatrooms().get(0).getRole());

        // The room's card on the main screen's meeting tab, its time row.
        final Activity tab = BackendRule.meetingTab();
        // Each card is tagged with its room id, so the card is looked up by tag once the tab has
        // loaded the list.
        BackendRule.await(() -> tab.getWindow().getDecorView().findViewWithTag(id) != null);
        tab.getWindow().getDecorView().findViewWithTag(id).findViewById(R.id.time).performClick();
        // The calendar is built from the intent the tap started, so it carries the room.
        final Activity calendar = Robolectric.buildActivity(CalendarAcitivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        // The add button creates a span, which the assertions below expect to fall today, and
        // rightText saves it; the calendar then finishes with RESULT_OK.
        calendar.findViewById(R.id.add).performClick();
        calendar.findViewById(R.id.rightText).performClick();
        BackendRule.await(calendar::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());

        ChatroomsBean.TimespansBean span = myRooms().getChatrooms().get(0).getTimespans().get(0);
        // Formats today with slashes the way spans are stored, and compares prefixes so the time
        // part can vary.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        assertTrue(span.getTimespan(), span.getTimespan().startsWith(today));
        // The span's end must be 23:59 on the same day.
        assertTrue(span.getTimespanend(), span.getTimespanend().startsWith(today + " 23:59"));
    }
}
